/*
 * Holds one fixed list of cues that getCues returns for every time; it reports a single event time
 * of zero and no next event index, so the cues never change with playback position.
 */
package cn.lannenia.calendar.subtitle.pgs;

import cn.lannenia.calendar.text.Cue;
import cn.lannenia.calendar.text.Subtitle;

import java.util.List;

final class PgsSubtitle implements Subtitle {

    private final List<Cue> cues;

    public PgsSubtitle(List<Cue> cues) {
        this.cues = cues;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return cues;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        return -1;
    }

    @Override
    public long getEventTime(int index) {
        return 0;
    }
}
