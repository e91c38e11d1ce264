/*
 * Maps a cache key to a file name. Implementations decide the format.
 */
package cn.lannenia.calendar.naming;

/**
 * Turns a cache key into the name of its file.
 */
public interface FileNameGenerator {
    /**
     * The same key must always give the same name, or a cached file can't be found again.
     */
    String generate(String key);
}
