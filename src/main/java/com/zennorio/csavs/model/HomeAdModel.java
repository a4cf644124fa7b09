/*
 * One home-screen advertisement with title, thumbnail URL and redirect URL, as a Lombok data bean.
 */
package com.zennorio.csavs.model;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class HomeAdModel extends BaseModel {
    private String title;
    private String thumbnailUrl;
    private String redirectUrl;
}
