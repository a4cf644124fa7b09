/*
 * One news entry with title, thumbnail, redirect and body URLs, publish time and view count;
 * Lombok supplies accessors and equality.
 */
package com.zennorio.csavs.model;

import java.util.Date;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class NewsModel extends BaseModel {
    private String title;
    private String thumbnailUrl;
    private String redirectUrl;
    private String bodyUrl;
    private Date publicTime;
    private Integer viewCount;
}
