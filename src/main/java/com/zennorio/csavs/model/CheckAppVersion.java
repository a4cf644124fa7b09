/*
 * Version check result: an outdated flag and the server version string, exposed through Lombok
 * accessors.
 */
package com.zennorio.csavs.model;

import org.tormevex.framework.BaseModel;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CheckAppVersion extends BaseModel {
    private boolean appVersionIsOld;
    private String serverAppVersion;
}
