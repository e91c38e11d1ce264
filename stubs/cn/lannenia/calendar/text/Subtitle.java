// Stand-in for ExoPlayer's text.Subtitle (com.google.android.exoplayer2), which no registry serves.
package cn.lannenia.calendar.text;

import java.util.List;

public interface Subtitle {

    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<Cue> getCues(long timeUs);
}
