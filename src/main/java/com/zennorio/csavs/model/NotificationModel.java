/*
 * Notification payload: a type string, a nullable video id, and a link URL with its title;
 * equality ignores BaseModel.
 */
package com.zennorio.csavs.model;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class NotificationModel extends BaseModel {
    private String type;
    private Integer videoId;
    private String linkUrl;
    private String linkTitle;
}
