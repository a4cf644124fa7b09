/*
 * Wraps a whole category list with no total count, unlike the paged list models beside it.
 */
package com.zennorio.csavs.model;

import java.util.List;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class CategoryListModel extends BaseModel {
    private List<CategoryModel> list;
}
