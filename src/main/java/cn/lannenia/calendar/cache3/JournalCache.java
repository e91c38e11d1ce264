/*
 * Keeps the bookkeeping for a directory cache limited by bytes and by file count. lruEntries maps
 * each key to its file length in access order, and size and fileCount hold their totals. Each
 * eviction deletes the eldest entry's file and appends a REMOVE line to the journal. Once
 * redundant lines pile up, journalRebuildRequired reports that rebuildJournal should rewrite the
 * journal as one CLEAN line per live entry. remove, and so both trim methods, write through
 * journalWriter, so the journal must be open first.
 */
package cn.lannenia.calendar.cache3;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A disk cache bounded by total size and by file count. Each entry is a file in the directory, and
 * a journal records the entries so the least recently used ones are dropped first.
 */
final class JournalCache {

    /**
     * The journal and its temporary rebuild target sit inside the cache directory, beside the
     * entry files.
     */
    private static final String JOURNAL_FILE = "journal";
    private static final String JOURNAL_FILE_TEMP = "journal.tmp";
    /**
     * Line prefixes. A CLEAN line reads prefix, key, length; a REMOVE line reads prefix, key.
     */
    private static final String CLEAN = "CLEAN";
    private static final String REMOVE = "REMOVE";
    /**
     * The journal is rebuilt once this many lines describe entries that are gone or rewritten.
     */
    private static final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;
    private static final Charset US_ASCII = Charset.forName("US-ASCII");

    private final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    private final long maxSize;
    private final int maxFileCount;
    /**
     * Running totals kept in step with lruEntries: the sum of the stored lengths and the number of
     * entries.
     */
    private long size;
    private int fileCount;
    /**
     * Key to file length, in access order: the eldest entry is the least recently used.
     */
    private final LinkedHashMap<String, Long> lruEntries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Null until the journal is opened.
     */
    Writer journalWriter;
    /**
     * Counts journal lines that no longer describe a live entry. remove adds one per eviction.
     */
    int redundantOpCount;

    JournalCache(File directory, long maxSize, int maxFileCount) {
        this.directory = directory;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TEMP);
        this.maxSize = maxSize;
        this.maxFileCount = maxFileCount;
    }

    void trimToSize() throws IOException {
        // Evicts the eldest entries until the byte total fits. For example, with maxSize 100, size
        // 130 and eldest lengths 20 then 15, two entries go and size ends at 95.
        while (size > maxSize) {
            remove(lruEntries.keySet().iterator().next());
        }
    }

    void trimToFileCount() throws IOException {
        // Same eviction order as trimToSize but by count. With maxFileCount 50 and fileCount 52,
        // the two eldest entries are removed.
        while (fileCount > maxFileCount) {
            remove(lruEntries.keySet().iterator().next());
        }
    }

    /**
     * Rebuilds only when the journal has grown past the threshold and at least doubled what the
     * live entries need.
     */
    boolean journalRebuildRequired() {
        // With 2500 redundant lines and 1000 live entries this returns true. With 2500 redundant
        // lines and 3000 live entries it returns false.
        return redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD && redundantOpCount >= lruEntries.size();
    }

    /**
     * Writes a journal of the live entries alone to a temporary file, swaps it in and reopens the
     * writer on it.
     */
    void rebuildJournal() throws IOException {
        // Closed first so nothing more is appended to the old file while it is being replaced.
        if (journalWriter != null) {
            journalWriter.close();
        }
        // The new journal goes to journalFileTmp, so the old one stays untouched until the new one
        // is fully written.
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFileTmp), US_ASCII));
        try {
            for (Map.Entry<String, Long> entry : lruEntries.entrySet()) {
                // Iterating in access order keeps the eldest entry first in the rebuilt journal.
                writer.write(CLEAN + ' ' + entry.getKey() + ' ' + entry.getValue() + '\n');
            }
        } finally {
            writer.close();
        }
        // The old journal is deleted first, so renameTo never has to replace an existing file.
        if (journalFile.exists() && !journalFile.delete()) {
            throw new IOException("failed to delete " + journalFile);
        }
        if (!journalFileTmp.renameTo(journalFile)) {
            throw new IOException("failed to rename " + journalFileTmp);
        }
        // Reopened in append mode so later REMOVE lines follow the CLEAN lines just written.
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), US_ASCII));
    }

    private void remove(String key) throws IOException {
        Long length = lruEntries.remove(key);
        File file = new File(directory, key);
        // A file that is already missing is not an error; the entry's counts are still taken off.
        if (file.exists() && !file.delete()) {
            throw new IOException("failed to delete " + file);
        }
        size -= length;
        fileCount--;
        redundantOpCount++;
        // The REMOVE line is written after the totals change, so the journal records each eviction
        // in order.
        journalWriter.append(REMOVE + ' ' + key + '\n');
    }
}
