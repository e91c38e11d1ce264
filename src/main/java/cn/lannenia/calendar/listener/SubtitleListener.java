/*
 * Callback contract receiving the current list of subtitle Cue objects.
 */
package cn.lannenia.calendar.listener;

import cn.lannenia.calendar.text.Cue;

import java.util.List;

public interface SubtitleListener {
    void onCues(List<Cue> cues);
}
