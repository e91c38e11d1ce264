/*
 * Works with text files under a "system" folder on external storage, and checks whether a file
 * exists. writeSystemFile creates the folder and file as needed and overwrites the contents.
 * readSystemFile returns the first line of the file, or "" when the file is missing or empty. The
 * directory paths are built once, when the class loads.
 */
package cn.lannenia.calendar.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 内部、外部存储空间相关
 */
public class StorageUtils {

    /**
     * The path is read from Environment once, when the class is initialized.
     */
    public static String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * 存放临时文件的地址
     */
    public static final String tmpDir = externalStorageDir + "/wlweather/tmp/";

    /**
     * 系统文件夹
     */
    public static final String systemDir = Environment.getExternalStorageDirectory().getPath() + "/system/";


    /**
     * 判断文件是否存在
     *
     * @param file file
     * @return 文件是否存在
     */
    public static boolean fileExists(File file) {
        if (file == null) {
            return false;
        }
        return file.exists();
    }

    /**
     * 写入系统文件
     */
    public static void writeSystemFile(String data, String fileName) {
        // Null or empty data writes nothing, so an existing file keeps its old contents.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        File file = new File(systemDir);
        if (!file.exists())
            file.mkdirs();
        // systemDir ends with "/", so fileName is simply appended, as in ".../system/" + "a.txt".
        file = new File(systemDir + fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /*写入Txt文件*/
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            // The bytes use the platform default charset. An OutOfMemoryError during the write is
            // caught and ignored.
            bos.write((data).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
        }
    }

    /**
     * 读取系统文件
     *
     * @param fileName 文件名
     * @return data
     */
    public static String readSystemFile(String fileName) {
        File file = new File(systemDir + fileName);
        String data = "";
        if (file.exists()) {
            //读取Txt文件
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                // Only the first line is read. An empty file gives null here, which the check
                // below turns into "".
                data = bufferedReader.readLine();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(data)) {
            data = "";
        }
        return data;
    }
}
