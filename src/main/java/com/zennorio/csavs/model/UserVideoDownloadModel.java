/*
 * Carries one video entry for a download list: its Long id, cover image URL and title.
 */
package com.zennorio.csavs.model;

import lombok.Data;
import org.tormevex.framework.BaseModel;

@Data
public class UserVideoDownloadModel extends BaseModel {

    /**
     * 视频ID
     */
    private Long id;

    /**
     * 视频封面地址
     */
    private String thumbnailUrl;

    /**
     * 标题
     */
    private String title;

}
