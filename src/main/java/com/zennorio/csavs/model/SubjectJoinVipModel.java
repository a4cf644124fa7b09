/*
 * Carries a subject's id and name together with its VIP price options, each held as a
 * SubjectJoinVipPriceModel.
 */
package com.zennorio.csavs.model;

import java.util.List;

import lombok.Data;
import org.tormevex.framework.BaseModel;

/**
 * 科目VIP信息
 *
 */
@Data
public class SubjectJoinVipModel extends BaseModel {

    private Integer id;

    /**
     * 课程名称
     */
    private String  name;

    /**
     * vip 选项
     */
    private List<SubjectJoinVipPriceModel> priceList;

}
