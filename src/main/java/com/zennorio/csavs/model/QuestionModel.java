/*
 * One question entry with title, body, answer status label, body URL and publish time, shaped the
 * same as CustomerServiceModel.
 */
package com.zennorio.csavs.model;

import java.util.Date;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class QuestionModel extends BaseModel {
    private String title;
    private String body;
    private String answerStatusName;
    private String bodyUrl;
    private Date publicTime;
}
