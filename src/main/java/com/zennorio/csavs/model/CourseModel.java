/*
 * One course or course order, with listing data, trade number, address, price, and order, start
 * and end times; Lombok names the flag's accessors isPackage() and setPackage().
 */
package com.zennorio.csavs.model;

import java.math.BigDecimal;
import java.util.Date;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class CourseModel extends BaseModel {
    private Long id;
    private String title;
    private String thumbnailUrl;
    private String outTradeNo;
    private String address;
    /**
     * BigDecimal keeps the price exact, which a double would not.
     */
    private BigDecimal price;
    /**
     * Whether the course is a package of courses.
     */
    private boolean isPackage;
    private Date orderTime;
    private Date startTime;
    private Date endTime;
}
