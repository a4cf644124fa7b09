/*
 * One home-screen top entry with id, numeric type code, title, image URL and redirect URL, as a
 * Lombok bean.
 */
package com.zennorio.csavs.model;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class HomeTopModel extends BaseModel {
    private Long id;
    /**
     * 1 link, 2 video, 3 activity, 4 specialist.
     */
    private Integer type;
    private String title;
    private String imageUrl;
    private String redirectUrl;
}
