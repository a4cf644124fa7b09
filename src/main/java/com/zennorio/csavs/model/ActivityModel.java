/*
 * Carries one listed item's id, title, thumbnail and body URLs, publish time and view count;
 * Lombok's equals never calls BaseModel's.
 */
package com.zennorio.csavs.model;

import java.util.Date;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ActivityModel extends BaseModel {
    private Long id;
    private String title;
    private String thumbnailUrl;
    private String bodyUrl;
    private Date publicTime;
    private Integer viewCount;
}
