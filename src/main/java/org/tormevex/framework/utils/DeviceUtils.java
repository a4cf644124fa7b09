/*
 * Reads the device model, OS release and a derived identifier from android.os.Build, rereading
 * Build on each call with nothing cached.
 */
package org.tormevex.framework.utils;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 功能描述：设备信息
 */
public class DeviceUtils {

    /**
     * 由设备的硬件与系统信息生成的设备标识，同一设备每次相同
     */
    public static String getUniqueId() {
        // The fields are joined without separators, and a null field becomes the text "null".
        String info = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        // nameUUIDFromBytes builds an MD5-based version-3 UUID, so equal input strings give the
        // same id.
        return UUID.nameUUIDFromBytes(info.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSRelease() {
        return Build.VERSION.RELEASE;
    }
}
