/*
 * Holds an ad schedule: a copy of the ad group times, one AdGroup per time with each ad's state,
 * and the content duration. The lookup methods walk the time array together with the parallel
 * adGroups array to find the group to play next or the last group already passed, and they skip
 * groups with no ads left. Equality and hashing cover every field, including each group's arrays.
 */
package cn.lannenia.calendar.ads;

import android.net.Uri;

import cn.lannenia.calendar.assertions.Assertions;

import java.util.Arrays;

public final class AdPlaybackState {

    /**
     * One ad group. A count of -1 means the number of ads is unknown, and the constructor checks
     * that states and uris have equal lengths.
     */
    public static final class AdGroup {
        public final int count;
        public final Uri[] uris;
        public final int[] states;
        public final long[] durationsUs;

        public AdGroup() {
            this(/* count= */ -1, new int[0], new Uri[0], new long[0]);
        }

        private AdGroup(int count, int[] states, Uri[] uris, long[] durationsUs) {
            Assertions.checkArgument(states.length == uris.length);
            this.count = count;
            this.states = states;
            this.uris = uris;
            this.durationsUs = durationsUs;
        }

        /**
         * Returns the first index after index whose state is 0 or 1, or states.length when there
         * is none; for states {2, 0, 1} and index 0 it returns 1.
         */
        public int nextPendingIndexAfter(int index) {
            int nextIndex = index + 1;
            while (nextIndex < states.length) {
                // states 0 and 1 are the ones still waiting to be played
                if (states[nextIndex] == 0
                        || states[nextIndex] == 1) {
                    break;
                }
                nextIndex++;
            }
            return nextIndex;
        }

        public int getNextPendingIndex() {
            return nextPendingIndexAfter(-1);
        }

        public boolean hasRemainingAds() {
            // An unknown count always counts as remaining. Otherwise ads remain while the first
            // pending index is below count, so an empty states array with count 2 gives 0 < 2,
            // which is true.
            return count == -1 || getNextPendingIndex() < count;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || AdGroup.class != obj.getClass()) {
                return false;
            }

            AdGroup adGroup = (AdGroup) obj;
            return count == adGroup.count
                    && Arrays.equals(uris, adGroup.uris)
                    && Arrays.equals(states, adGroup.states)
                    && Arrays.equals(durationsUs, adGroup.durationsUs);
        }

        @Override
        public int hashCode() {
            int result = count;
            result = 31 * result + Arrays.hashCode(uris);
            result = 31 * result + Arrays.hashCode(states);
            result = 31 * result + Arrays.hashCode(durationsUs);
            return result;
        }
    }

    public static final AdPlaybackState NONE = new AdPlaybackState();

    public final int adGroupCount;
    public final long[] adGroupTimesUs;
    public final AdGroup[] adGroups;
    public final long adResumePositionUs;
    public final long contentDurationUs;

    /**
     * The times are copied, every group starts with an unknown count, and the content duration
     * starts unset.
     */
    public AdPlaybackState(long... adGroupTimesUs) {
        adGroupCount = adGroupTimesUs.length;
        this.adGroupTimesUs = Arrays.copyOf(adGroupTimesUs, adGroupCount);
        adGroups = new AdGroup[adGroupCount];
        for (int i = 0; i < adGroupCount; i++) {
            adGroups[i] = new AdGroup();
        }
        adResumePositionUs = 0;
        contentDurationUs = -9223372036854775807L;
    }

    /**
     * Returns the first group still ahead of the position that has ads left, or stops at a
     * Long.MIN_VALUE time even if that group is done. For times {0, 10000000} and position
     * 5000000, group 0 is passed and group 1 is returned. Returns -1 at the end of the source, at
     * or past a known period duration, or when no group matches.
     */
    public int getAdGroupIndexForPositionUs(long positionUs, long periodDurationUs) {
        // Long.MIN_VALUE marks the end of the source, -9223372036854775807L an unset time
        if (positionUs == Long.MIN_VALUE) {
            return -1;
        }
        if (periodDurationUs != -9223372036854775807L && positionUs >= periodDurationUs) {
            return -1;
        }
        int i = 0;
        while (i < adGroupTimesUs.length) {
            if (adGroupTimesUs[i] == Long.MIN_VALUE) {
                break;
            }
            if (positionUs < adGroupTimesUs[i] && adGroups[i].hasRemainingAds()) {
                break;
            }
            i++;
        }
        return i < adGroupTimesUs.length ? i : -1;
    }

    /**
     * Walks back from the last group while the position is still before it, and returns the group
     * it reaches only if that group has ads left. Earlier groups are not tried, so a finished
     * nearest group gives -1.
     */
    public int getAdGroupIndexBeforePositionUs(long positionUs) {
        int index = adGroupTimesUs.length - 1;
        while (index >= 0 && isPositionBeforeAdGroup(positionUs, index)) {
            index--;
        }
        return index < 0 || !adGroups[index].hasRemainingAds() ? -1 : index;
    }

    private boolean isPositionBeforeAdGroup(long positionUs, int adGroupIndex) {
        if (positionUs == Long.MIN_VALUE) {
            return false;
        }
        long[] adGroupTimesUs = this.adGroupTimesUs;
        // A Long.MIN_VALUE group time places the group at the end, so the position is before it
        // unless a known content duration has been reached.
        return (adGroupTimesUs[adGroupIndex] == Long.MIN_VALUE)
                ? (contentDurationUs == -9223372036854775807L || positionUs < contentDurationUs)
                : (positionUs < adGroupTimesUs[adGroupIndex]);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || AdPlaybackState.class != o.getClass()) {
            return false;
        }

        AdPlaybackState that = (AdPlaybackState) o;
        return adGroupCount == that.adGroupCount
                && adResumePositionUs == that.adResumePositionUs
                && contentDurationUs == that.contentDurationUs
                && Arrays.equals(adGroupTimesUs, that.adGroupTimesUs)
                && Arrays.equals(adGroups, that.adGroups);
    }

    @Override
    public int hashCode() {
        int result = adGroupCount;
        // Both long fields are cut to their low 32 bits before mixing.
        result = 31 * result + (int) adResumePositionUs;
        result = 31 * result + (int) contentDurationUs;
        result = 31 * result + Arrays.hashCode(adGroupTimesUs);
        result = 31 * result + Arrays.hashCode(adGroups);
        return result;
    }
}
