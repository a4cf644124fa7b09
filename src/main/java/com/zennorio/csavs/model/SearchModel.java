/*
 * One search hit of any article type, with id, type code and display name, title, body, redirect
 * URL and thumbnail URL.
 */
package com.zennorio.csavs.model;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class SearchModel extends BaseModel {
    private Long id;
    /**
     * See ArticleTypeEnumeration.
     */
    private Integer type;
    private String typeName;
    private String title;
    private String body;
    private String redirectUrl;
    private String thumbnailUrl;
}
