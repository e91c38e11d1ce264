/*
 * Runs one maintenance pass on a JournalCache while holding the cache's own monitor. It does
 * nothing once journalWriter is null; otherwise it trims by size, then by file count, and rebuilds
 * the journal when one is required.
 */
package cn.lannenia.calendar.cache3;

import java.util.concurrent.Callable;

class TrimTask implements Callable<Void> {

    final JournalCache journalCache;

    TrimTask(JournalCache journalCache) {
        this.journalCache = journalCache;
    }

    @Override
    public Void call() throws Exception {
        synchronized (this.journalCache) {
            if (this.journalCache.journalWriter == null) {
                return null;
            } else {
                this.journalCache.trimToSize();
                this.journalCache.trimToFileCount();
                if (this.journalCache.journalRebuildRequired()) {
                    this.journalCache.rebuildJournal();
                    // A rebuilt journal starts with no redundant entries, so the count starts
                    // again at zero.
                    this.journalCache.redundantOpCount = 0;
                }
                return null;
            }
        }
    }
}
