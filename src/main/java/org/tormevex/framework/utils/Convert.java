/*
 * Keeps one static Gson, built once, so every fromJson call shares the custom Date adapter; a Gson
 * instance may be shared across threads.
 */
package org.tormevex.framework.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import org.tormevex.framework.DateDeserializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * 功能描述：JSON 解析，日期按毫秒时间戳解析
 */
public class Convert {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateDeserializer())
            .create();

    public static <T> T fromJson(JsonReader reader, Type type) {
        // A generic Type such as a parameterized list keeps its element types when read.
        return GSON.fromJson(reader, type);
    }
}
