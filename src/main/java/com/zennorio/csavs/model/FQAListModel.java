/*
 * Carries two separate FQAModel lists; Lombok equality ignores BaseModel fields and compares only
 * these lists.
 */
package com.zennorio.csavs.model;

import java.util.List;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class FQAListModel extends BaseModel {
    private List<FQAModel> listCommon;
    private List<FQAModel> listGuess;
}
