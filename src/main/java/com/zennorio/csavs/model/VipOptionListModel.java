/*
 * Wraps a list of VipOptionModel entries in a single BaseModel object.
 */
package com.zennorio.csavs.model;

import java.util.List;

import lombok.Data;
import org.tormevex.framework.BaseModel;

/**
 * vip彩页数据
 */
@Data
public class VipOptionListModel extends BaseModel {

    private List<VipOptionModel> list;

}
