/*
 * Copies the bytes at a URL into a new file under the app's pictures directory and returns the
 * file's absolute path.
 */
package com.example.xhc.zijidedian.util;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 把网络图片下载到本地，返回本地路径（失败为 null）；会阻塞，不要在主线程调用
 */
public class ImageSaver {

    public static String saveImage(Activity activity, String url) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so the file goes to
        // internal storage instead.
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        // The millisecond stamp keeps names apart between calls, as in share_1234.jpg. The .jpg
        // extension is fixed whatever the content is.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
