/*
 * Wraps a single image URL string, as a Lombok data bean.
 */
package com.zennorio.csavs.model;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class UploadImageModel extends BaseModel {
    private String imgUrl;
}
