package cn.lannenia.calendar.cache2;

import cn.lannenia.calendar.cache.DiskCache;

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
    public File getFile(String str) {
        File file;
        String fileName = this.fileNameGenerator.generate(str);
        File file2 = this.cacheDir;
        // The backup directory is used only when cacheDir is missing, cannot be created, and
        // backupDir is non-null and exists or can be made. Otherwise cacheDir is returned even if
        // mkdirs failed.
        if (!file2.exists() && !this.cacheDir.mkdirs() && (file = this.backupDir) != null && (file.exists() || this.backupDir.mkdirs())) {
            file2 = this.backupDir;
        }
        return new File(file2, fileName);
    }

    @Override
    public <V> V get(String str, cn.lannenia.calendar.decoder.FileDecoder<V> aVar) {
        File file = getFile(str);
        if (file == null || !file.exists()) {
            return null;
        }
        return aVar.decode(file);
    }

    @Override
    public void close() {

    }

    @Override
    public File getDirectory() {
        return this.cacheDir;
    }

    @Override
    public boolean remove(String str) {
        return getFile(str).delete();
    }

    @Override
    public <V> boolean put(String str, cn.lannenia.calendar.encoder.StreamEncoder<V> bVar, V v) throws IOException {
        File file = getFile(str);
        // The value is written to a ".tmp" sibling and then renamed, so a failed encode never
        // leaves a partial file under the real name.
        File file2 = new File(file.getAbsolutePath() + ".tmp");
        boolean z = bVar != null && bVar.encode(new FileOutputStream(file2), v);
        if (z && !file2.renameTo(file)) {
            z = false;
        }
        // The temp file is deleted when the encoder is null, encoding returns false, or the rename
        // fails.
        if (!z) {
            file2.delete();
        }
        return z;
    }

    @Override
    public <V> boolean putWithMaxAge(String str, cn.lannenia.calendar.encoder.StreamEncoder<V> bVar, V v, long j) throws IOException {
        // The max age is ignored here; this behaves exactly like put.
        return put(str, bVar, v);
    }
}
