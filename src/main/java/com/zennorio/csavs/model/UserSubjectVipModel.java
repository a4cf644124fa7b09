/*
 * Describes a user's VIP period for one subject: start and end times, subject name and a flag for
 * a period with no end.
 */
package com.zennorio.csavs.model;

import java.util.Date;

import lombok.Data;
import org.tormevex.framework.BaseModel;

@Data
public class UserSubjectVipModel extends BaseModel {

    /**
     * 开始时间
     */
    private Date startTime;

    /**
     * 结束时间
     */
    private Date endTime;

    /**
     * 科目名称
     */
    private String name;

    /**
     * 是否是永远
     */
    private boolean isForever;

}
