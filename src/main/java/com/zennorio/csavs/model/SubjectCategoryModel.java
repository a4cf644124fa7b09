/*
 * Category node with count and text fields; children nests the same type, forming a tree of any
 * depth.
 */
package com.zennorio.csavs.model;

import java.util.List;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class SubjectCategoryModel extends BaseModel {
    private Integer id;
    private Integer pid;
    private String name;
    private String iconUrl;
    private String body;
    private Integer totalVideo;
    private Integer totalViewCount;
    /**
     * Lombok equals and hashCode recurse through children.
     */
    private List<SubjectCategoryModel> children;
}
