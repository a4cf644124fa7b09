/*
 * One category with its integer id, display name and icon URL, as a Lombok data bean.
 */
package com.zennorio.csavs.model;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class CategoryModel extends BaseModel {
    private Integer id;
    private String name;
    private String iconUrl;
}
