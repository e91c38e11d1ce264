/*
 * Builds the app's DiskCache as a FileCache over two directories named data_cache, one in the
 * cache directory and one in the files directory, with files named by the given generator.
 */
package cn.lannenia.calendar.util;

import android.content.Context;

import cn.lannenia.calendar.cache.DiskCache;
import cn.lannenia.calendar.cache2.FileCache;
import cn.lannenia.calendar.naming.FileNameGenerator;

import java.io.File;

/**
 * Makes the disk cache: files under the app's cache directory, with the files directory as backup.
 * maxSize and fileCount are not enforced; the app stores only a few small entries.
 */
public class DiskCacheFactory {

    public static DiskCache create(Context context, FileNameGenerator generator, long maxSize, int fileCount) {
        // The system may clear the cache directory when storage runs low, while the files
        // directory stays until the app's data is cleared.
        File cacheDir = new File(context.getCacheDir(), "data_cache");
        File backupDir = new File(context.getFilesDir(), "data_cache");
        return new FileCache(cacheDir, backupDir, generator);
    }
}
