/*
 * Wraps a list of SubjectOrderModel entries in a single BaseModel object.
 */
package com.zennorio.csavs.model;

import java.util.List;

import lombok.Data;
import org.tormevex.framework.BaseModel;

@Data
public class SubjectOrderListModel extends BaseModel {

    private List<SubjectOrderModel> list;

}
