/*
 * Answers subtitle queries from two parallel arrays: timesUs[i] is when cues[i] takes effect, and
 * a null cue means nothing is shown from that time. The binary searches need timesUs sorted
 * ascending. At most one cue is returned for any time.
 */
package cn.lannenia.calendar.subtitle;

import cn.lannenia.calendar.assertions.Assertions;
import cn.lannenia.calendar.common.BinarySearchUtil;
import cn.lannenia.calendar.text.Cue;
import cn.lannenia.calendar.text.Subtitle;

import java.util.Collections;
import java.util.List;

final class CueSubtitle implements Subtitle {

    private final Cue[] cues;
    private final long[] timesUs;

    public CueSubtitle(Cue[] cues, long[] timesUs) {
        this.cues = cues;
        this.timesUs = timesUs;
    }

    @Override
    public int getEventTimeCount() {
        return timesUs.length;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = BinarySearchUtil.binarySearchCeil(timesUs, timeUs, false, false);
        // -1 signals that no event time remains at or after the searched position.
        return index < timesUs.length ? index : -1;
    }

    @Override
    public long getEventTime(int index) {
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < timesUs.length);
        return timesUs[index];
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        // The floor search finds the last event time up to timeUs, and that event's cue stays in
        // effect until the next event time.
        int index = BinarySearchUtil.binarySearchFloor(timesUs, timeUs, true, false);
        if (index == -1 || cues[index] == null) {
            // timeUs is earlier than the start of the first cue, or the cue at that index is null.
            return Collections.emptyList();
        } else {
            return Collections.singletonList(cues[index]);
        }
    }

}
