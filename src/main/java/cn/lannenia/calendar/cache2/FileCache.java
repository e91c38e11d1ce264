/*
 * Keeps one file per key under a cache directory, naming each file with a FileNameGenerator. It
 * falls back to a backup directory when the cache directory can't be created. Writes go to a
 * temporary file that is then renamed into place.
 */
package cn.lannenia.calendar.cache2;

import cn.lannenia.calendar.cache.DiskCache;
import cn.lannenia.calendar.decoder.FileDecoder;
import cn.lannenia.calendar.encoder.StreamEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache implements DiskCache {
    protected final File cacheDir;
    protected final File backupDir;
    protected final cn.lannenia.calendar.naming.FileNameGenerator fileNameGenerator;

    public FileCache(File cacheDir, File backupDir, cn.lannenia.calendar.naming.FileNameGenerator fileNameGenerator) {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }
        this.cacheDir = cacheDir;
        this.backupDir = backupDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    /**
     * 返回文件路径
     * 先判断主目录是否存在
     */
    @Override
    public File getFile(String key) {
        String fileName = this.fileNameGenerator.generate(key);
        File directory = this.cacheDir;
        // The backup is used only when the cache directory is missing and can't be made, and the
        // backup exists or can be made. If both fail, the path still points into cacheDir.
        if (!directory.exists() && !this.cacheDir.mkdirs() && this.backupDir != null && (this.backupDir.exists() || this.backupDir.mkdirs())) {
            directory = this.backupDir;
        }
        return new File(directory, fileName);
    }

    @Override
    public <V> V get(String key, FileDecoder<V> decoder) {
        File file = getFile(key);
        if (file == null || !file.exists()) {
            return null;
        }
        return decoder.decode(file);
    }

    @Override
    public void close() {

    }

    @Override
    public File getDirectory() {
        // Always the primary directory, even when files land in the backup.
        return this.cacheDir;
    }

    @Override
    public boolean remove(String key) {
        return getFile(key).delete();
    }

    @Override
    public <V> boolean put(String key, StreamEncoder<V> encoder, V value) throws IOException {
        File file = getFile(key);
        // Encoding into a .tmp sibling first means a failed encode leaves any earlier file for the
        // key in place.
        File tmpFile = new File(file.getAbsolutePath() + ".tmp");
        boolean written = encoder != null && encoder.encode(new FileOutputStream(tmpFile), value);
        if (written && !tmpFile.renameTo(file)) {
            written = false;
        }
        // The temp file is removed when there is no encoder, encoding fails, or the rename fails.
        if (!written) {
            tmpFile.delete();
        }
        return written;
    }

    @Override
    public <V> boolean putWithMaxAge(String key, StreamEncoder<V> encoder, V value, long maxAge) throws IOException {
        // The max age is ignored, and the value is stored as put would store it.
        return put(key, encoder, value);
    }
}
