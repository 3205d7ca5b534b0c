package com.ralrotix.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Images a page hands over: base64 to bitmap, and saving a bitmap as a JPEG in the app's pictures
 * folder.
 */
public final class ImageUtil {
    private ImageUtil() {
    }

    /**
     * Accepts plain base64 or a data URL; null when it does not decode.
     */
    public static Bitmap stringtoBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        int comma = base64.indexOf("base64,");
        String data = comma >= 0 ? base64.substring(comma + "base64,".length()) : base64;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Returns the saved file, or null when there is nothing to save or the write fails.
     */
    public static File saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = ContextUtil.get().getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
