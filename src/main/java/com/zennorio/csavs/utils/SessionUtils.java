/*
 * Persists the logged-in user as Gson JSON in one private app file and reads it back. A user
 * counts as logged in exactly when that file opens and reads without an IOException and parses to
 * a non-null user. save, clear and getUser share the same file name, and the role checks reread
 * the file on each call.
 */
package com.zennorio.csavs.utils;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.zennorio.csavs.enmuration.UserRoleEnumeration;
import com.zennorio.csavs.model.UserModel;
import com.lzy.okgo.utils.IOUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class SessionUtils {

    private static String fileName = "csavs_session_data";

    /**
     * Overwrites the whole file; synchronized so concurrent saves do not interleave, though reads
     * are not synchronized.
     */
    public static synchronized void save(Activity activity, UserModel user) {
        FileOutputStream fos = null;
        try {
            //获取FileOutputStream对象
            fos = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] contents = new Gson().toJson(user).getBytes("UTF-8");
            fos.write(contents);
            //关闭文件输出流
            IOUtils.closeQuietly(fos);
        } catch (FileNotFoundException e) {
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void clear(Activity activity) {
        activity.deleteFile(fileName);
    }

    /**
     * Returns null when the file is absent or unreadable, so after clear this gives null;
     * malformed JSON is not caught here.
     */
    public static UserModel getUser(Activity activity) {
        try {
            //创建FileInputStream对象
            FileInputStream fis = activity.openFileInput(fileName);
            //创建byte[]数组
            byte[] contents = new byte[fis.available()];
            //将文件内容读入数组
            fis.read(contents);
            String json = new String(contents, "UTF-8");
            IOUtils.closeQuietly(fis);
            UserModel user = new Gson().fromJson(json, UserModel.class);
            return user;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isLogin(Activity activity) {
        return getUser(activity) != null ;
    }

    public static boolean isVeterinary(Activity activity) {
        return isLogin(activity) && Integer.valueOf(UserRoleEnumeration._兽医.getIndex()).equals(getUser(activity).getRole());
    }

    public static boolean isVipUser(Activity activity) {
        // Compares the stored level id against 2, with a null level id counting as 0.
        return isLogin(activity) && IntegerUtils.getInteger(getUser(activity).getUserLevelId()) == 2;
    }

}
