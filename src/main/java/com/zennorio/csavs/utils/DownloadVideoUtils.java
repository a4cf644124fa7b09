/*
 * Builds per-user download tags: getVideoTag(42L, "abc") yields "userVideoDownloadTag-42-abc", and
 * getPrefixTag gives the shared prefix.
 */
package com.zennorio.csavs.utils;

public class DownloadVideoUtils {

    private static String tag="userVideoDownloadTag-%s-";

    public static String getPrefixTag(Long userId){
        return String.format(tag,userId);
    }

    public static String getVideoTag(Long userId,String videoId){
        return getPrefixTag(userId).concat(videoId);
    }

}
