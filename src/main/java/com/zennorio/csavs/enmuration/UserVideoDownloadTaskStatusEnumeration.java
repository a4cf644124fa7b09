/*
 * Maps download status codes 1 to 3 to names through a static LinkedHashMap that is filled once,
 * when the enum class initialises. of, contains and getName(int) are single map lookups that give
 * null or false for unknown codes. The list getters return copies of the map's values, keys or
 * names in declaration order.
 */
package com.zennorio.csavs.enmuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户视频下载进度状态
 */
public enum UserVideoDownloadTaskStatusEnumeration {

    //  状态
    _全部(1, "全部"),
    _已完成(2, "已完成"),
    _下载中(3, "下载中");


    private String name;
    private int index;
    /**
     * Keyed by code. A second constant with the same code would replace the first, since put
     * overwrites.
     */
    private static final Map<Integer, UserVideoDownloadTaskStatusEnumeration> map = new LinkedHashMap<>();

    static {
        // The static block runs after every constant has been constructed, so values() is complete
        // here. The constructor cannot fill the map, because an enum's static fields are not yet
        // initialised when its constants are built.
        UserVideoDownloadTaskStatusEnumeration[] enumArr= UserVideoDownloadTaskStatusEnumeration.values();
        for (UserVideoDownloadTaskStatusEnumeration item : enumArr){
            map.put(item.getIndex(), item);
        }
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the shared map itself, not a copy, so changes made through it affect every later
     * lookup.
     */
    public static Map<Integer, UserVideoDownloadTaskStatusEnumeration> getMap() {
        return map;
    }

    UserVideoDownloadTaskStatusEnumeration(int index, String name) {
        this.name = name;
        this.index = index;
    }

    /**
     * A code with no constant, such as 4, returns null. The parameter is a primitive int, so a
     * null code cannot be passed.
     */
    public static UserVideoDownloadTaskStatusEnumeration of(int index){
        return map.get(index);
    }

    public static boolean contains(int index) {
        return map.get(index) != null;
    }

    public static String getName(int index) {
        UserVideoDownloadTaskStatusEnumeration element = map.get(index);
        return element == null ? null : element.getName();
    }

    public static List<UserVideoDownloadTaskStatusEnumeration> getElementList() {
        // The new ArrayList copies the values, so edits to the returned list leave the map
        // unchanged, and the order follows declaration.
        List<UserVideoDownloadTaskStatusEnumeration> result = new ArrayList<>(map.values());
        return result;
    }

    public static List<Integer> getIndexList() {
        List<Integer> result = new ArrayList<>(map.keySet());
        return result;
    }

    public static List<String> getNameList() {
        List<String> result = new ArrayList<>();
        for (UserVideoDownloadTaskStatusEnumeration item : map.values()){
            result.add(item.getName());
        }
        return result;
    }

}
