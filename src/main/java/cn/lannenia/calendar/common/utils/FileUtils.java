/*
 * Resolves paths under the app's files directory, reads bundled assets as streams or UTF-8 text,
 * and extracts zip streams there. Assets that cannot be opened or read give null rather than an
 * exception. unzip reports failures by throwing IOException and always closes the stream it was
 * given.
 */
package cn.lannenia.calendar.common.utils;

import cn.lannenia.calendar.AppContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Relative paths are taken under the app's files dir.
 */
public class FileUtils {

    public static File getFile(String path) {
        return new File(AppContextHolder.appContext.getFilesDir(), path);
    }

    public static File getFileByPath(String path) {
        return getFile(path);
    }

    /**
     * Null when the asset is missing.
     */
    public static InputStream openAsset(String name) {
        try {
            return AppContextHolder.appContext.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The asset as UTF-8 text; null when it is missing.
     */
    public static String readAsset(String name) {
        InputStream in = openAsset(name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // copy reads to the end of the stream, so the whole asset is held in memory before
            // decoding.
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // The asset stream is closed on every path, including a failed read.
            closeQuietly(in);
        }
    }

    /**
     * Extracts every entry into dir (relative to the files dir) and closes the stream.
     */
    public static void unzip(InputStream inputStream, String dir) throws IOException {
        File target = getFile(dir);
        // The trailing separator keeps a sibling folder such as files/data2 from passing the
        // prefix check for files/data.
        String targetPath = target.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(inputStream);
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                // Canonical paths resolve ".." parts, so an entry named ../x lands outside target
                // and is rejected before anything is written.
                if (!file.getCanonicalPath().startsWith(targetPath)) {
                    throw new IOException("Bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created because an entry may name a file without, or before,
                // a directory entry for its folder.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    // copy stops at the end of the current entry, since ZipInputStream returns -1
                    // there, and the next getNextEntry moves on.
                    copy(zip, out);
                } finally {
                    out.close();
                }
            }
        } finally {
            closeQuietly(zip);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
