package com.zennorio.csavs.model;

import java.util.Date;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok names the flag's accessors isCanPlay() and setCanPlay(); the flag reads false until set.
 * The Integer millisecond durations top out near 24.8 days.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class VideoModel extends BaseModel {
    private Long id;
    private String title;
    private String thumbnailUrl;
    private String bodyUrl;
    private String videoUrl;
    /**
     * Trial clip played when the user may not play videoUrl.
     */
    private String previewVideoUrl;
    private Date publicTime;
    private Integer viewCount;
    /**
     * Whether the user may play the whole video.
     */
    private boolean isCanPlay;
    /**
     * Boxed; null when unset, so unboxing it into a long throws.
     */
    private Long nextVideoId;
    /**
     * Watched position, in milliseconds.
     */
    private Integer viewDuration;
    /**
     * Length of the video, in milliseconds.
     */
    private Integer totalDuration;
    private Integer categoryLevel1;
    private String categoryLevel1Name;
}
