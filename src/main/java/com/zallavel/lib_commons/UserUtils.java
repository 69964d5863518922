/*
 * Shows agreement, privacy and support text from the app's assets in a dialog. initAssets reads a
 * whole asset file as UTF-8 into a static map keyed by file name, and showUserPrivate looks the
 * text up by that same name. A file must therefore be read before it is shown; otherwise the map
 * yields null and the dialog has no message.
 */
package com.zallavel.lib_commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

//用户协议、隐私政策、客服信息弹框
public class UserUtils {
    //assets文件名 -> 文本
    private static final Map<String, String> assetTexts = new HashMap<String, String>();

    //读取assets中的文本，供showUserPrivate展示
    public static void initAssets(Activity activity, String fileName) {
        // try-with-resources closes the asset stream whether reading ends normally or fails.
        try (InputStream in = activity.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1; only the n bytes actually read are
            // written, since the last chunk is usually short.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded once after all bytes are in, so a multi-byte UTF-8 character split across
            // two chunks stays whole; reading the same name again replaces the text.
            assetTexts.put(fileName, out.toString(StandardCharsets.UTF_8.name()));
        } catch (IOException e) {
            // A failed read is only logged and nothing is stored, so a later show of that name
            // finds no text.
            Log.e("UserUtils", "initAssets: " + fileName, e);
        }
    }

    //弹框展示initAssets读取的文本
    public static void showUserPrivate(Activity activity, String fileName, String title) {
        // Needs a live activity to build the dialog; the OK button has no listener and just closes
        // it.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(assetTexts.get(fileName))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
