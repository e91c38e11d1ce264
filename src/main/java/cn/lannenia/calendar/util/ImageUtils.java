/*
 * Converts Bitmaps to PNG data, either written to a file in a folder or returned as a byte array,
 * and decodes a Bitmap back from a file. The methods share no state.
 */
package cn.lannenia.calendar.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片相关工具类
 */
public class ImageUtils {

    /**
     * 把Bitmap保存成图片
     *
     * @param path     保存的路径
     * @param bitmap   图片对象
     * @param fileName 文件名称
     * @return 保存图片的返路径
     */
    public static String saveBitmap(String path, Bitmap bitmap, String fileName) {
        // Returns null on a null bitmap or on any IO failure, and the absolute file path only
        // after the PNG is written and flushed.
        if (bitmap == null) {
            return null;
        }
        File f = null;
        FileOutputStream fOut = null;
        String imgPath = null;
        try {
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // ".png" is always appended, so passing "a" writes "a.png". Any existing file is
            // overwritten by the stream.
            f = new File(path, fileName + ".png");
            f.createNewFile();
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            imgPath = f.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on success and on failure alike.
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imgPath;
    }

    /**
     * 将bitmap转换为byte[]
     *
     * @param bitmap    bitmap
     * @param isRelease 是否释放bitmap，true 释放，false 不释放
     * @return byte[]
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean isRelease) {
        ByteArrayOutputStream byte_data = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byte_data);
        // Recycling comes after compress because the pixels must still be valid while they are
        // encoded.
        if (isRelease) {
            bitmap.recycle();
        }
        byte[] bytes = byte_data.toByteArray();
        try {
            byte_data.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 从file指向的文件中解码出Bitmap
     *
     * @param file file
     * @return Bitmap
     */
    public static Bitmap decodeBitmap(File file) {
        // Returns null for a null file, and BitmapFactory also returns null when the file cannot
        // be decoded.
        if (file != null) {
            String fileName = file.getPath();
            return BitmapFactory.decodeFile(fileName);
        } else {
            return null;
        }
    }
}
