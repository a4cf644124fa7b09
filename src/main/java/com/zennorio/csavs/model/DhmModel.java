/*
 * Plain Lombok @Data holder of a title and three Date fields.
 */
package com.zennorio.csavs.model;

import java.util.Date;

import lombok.Data;

@Data
public class DhmModel {
    private String title;
    private Date exchangeTime;
    private Date startTime;
    private Date endTime;
}
