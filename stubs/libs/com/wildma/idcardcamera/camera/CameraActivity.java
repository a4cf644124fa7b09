package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * STAND-IN for IDCardCamera's CameraActivity (com.wildma:IDCardCamera is not served): there is no
 * camera, so it takes no photo and shows no screen. Started with startActivityForResult and the int
 * extra "take_type" (1 = front of the ID card, 2 = back), it draws a plain 856x540 card picture
 * naming the side, saves it as a JPEG in the app's cache folder (cache/idcard/), and finishes at
 * once with RESULT_CODE and the file's path, which getImagePath(Intent) reads. If the file cannot
 * be written it finishes with RESULT_CANCELED.
 */
public class CameraActivity extends Activity {

    /** Result code when a picture was "taken". */
    public static final int RESULT_CODE = 0x14;

    private static final String TAKE_TYPE = "take_type";
    private static final String IMAGE_PATH = "image_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int takeType = getIntent().getIntExtra(TAKE_TYPE, 1);
        Bitmap bitmap = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFE8F0F8);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFF8FA8C0);
        canvas.drawRoundRect(20, 20, 836, 520, 24, 24, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(48);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(takeType == 2 ? "身份证反面" : "身份证正面", 428, 290, paint);

        File dir = new File(getCacheDir(), "idcard");
        File file = new File(dir, String.format("idcard_%d_%d.jpg", takeType, System.currentTimeMillis()));
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra(IMAGE_PATH, file.getAbsolutePath());
        setResult(RESULT_CODE, data);
        finish();
    }

    /** The path of the picture in a result of this activity, or "" when there is none. */
    public static String getImagePath(Intent data) {
        if (data == null) {
            return "";
        }
        String path = data.getStringExtra(IMAGE_PATH);
        return path != null ? path : "";
    }
}
