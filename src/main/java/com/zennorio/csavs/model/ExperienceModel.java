/*
 * One experience post with id, title, body and a list of image strings, with Lombok-generated
 * accessors.
 */
package com.zennorio.csavs.model;

import java.util.List;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ExperienceModel extends BaseModel {
    private Long id;
    private String title;
    private String body;
    private List<String> imgList;
}
