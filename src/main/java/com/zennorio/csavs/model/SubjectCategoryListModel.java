/*
 * Holds a list of SubjectCategoryModel entries; Lombok equality compares only that list, ignoring
 * BaseModel.
 */
package com.zennorio.csavs.model;

import java.util.List;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class SubjectCategoryListModel extends BaseModel {
    private List<SubjectCategoryModel> list;
}
