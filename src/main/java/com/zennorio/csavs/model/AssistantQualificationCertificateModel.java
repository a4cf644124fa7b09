/*
 * Title, body text and body URL of one certificate entry, with Lombok accessors and equality that
 * ignores BaseModel.
 */
package com.zennorio.csavs.model;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class AssistantQualificationCertificateModel extends BaseModel {
    private String title;
    private String body;
    private String bodyUrl;
}
