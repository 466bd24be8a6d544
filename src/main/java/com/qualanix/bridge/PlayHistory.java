/*
 * Keeps an in-memory log of up to 100 played cards, together with the trick count at the time of
 * each play, in static arrays shared by all callers. Record appends at playCount and is ignored in
 * replay mode. SetPlayCount and RemoveCard let callers rewind or clear entries, and ToString
 * prints all recorded plays or, in replay mode, the first replayCount.
 */
package com.qualanix.bridge;


public class PlayHistory {
    private static String TAG = "PlayHistory";
    private static CardView plays[];
    private final static int MAXENTRIES = 100;
    private static boolean replayMode = false;
    private static int replayCount = 0;
    private static int playCount;
    private static int[] tricksMade;

    /**
     * Replaces the card array and zeroes both counters; tricksMade keeps its old values until
     * Record overwrites them.
     */
    public static void Restart() {
        plays = new CardView[MAXENTRIES];
        playCount = 0;
        replayCount = 0;
    }

    public static void Record(CardView cardView, int direction) {
        Log.i(TAG, "Record entry");
        if (IsReplayMode()) {
            Log.d(TAG, "replayRound set so don't record");
            return;
        }
        // Writes only while playCount is within 0..99, and further plays are dropped. The card and
        // PlayCtl.mTricksMade share the same index.
        if (playCount >= 0 && playCount < MAXENTRIES) {
            plays[playCount] = cardView;
            tricksMade[playCount] = PlayCtl.mTricksMade;
            Log.d(TAG, "stored " + cardView.toString() + " direction " + C.dirText(direction) + " playCount index " + Integer.toString(playCount));
            ++playCount;
        }
    }

    public static void SetReplayMode(boolean flag) {
        replayMode = flag;
    }

    public static boolean IsReplayMode() {
        return (replayMode);
    }

    static {
        // Allocates both arrays once when the class loads, so Record works before any Restart.
        plays = new CardView[MAXENTRIES];
        tricksMade = new int[MAXENTRIES];
    }
    public static int GetPlayCount() {
        return (playCount);
    }

    public static void SetPlayCount(int index) {
        playCount = index;
    }

    /**
     * index must lie within 0..99 or the array access throws; slots that were never recorded or
     * have been removed return null.
     */
    public static CardView GetCard(int index) {
        return (plays[index]);
    }

    public static void RemoveCard(int index) {
        plays[index] = null;
    }

    public static String ToString() {
        // In replay mode only the first replayCount plays are printed; a null slot among them ends
        // the output with the text null.
        if (playCount == 0) return("no cards played");
        String replay = "";
        int count = playCount;
        if (IsReplayMode()) {
            count = replayCount;
        }
        int index;
        for (index = 0; index < count; ++index) {
            CardView cc = plays[index];
            if (cc == null) {
                Log.e(TAG, "ToString playIndex " + Integer.toString(index) + " is null");
                return("null");
            }
            String dir = C.dirText(cc.getMyDirection());
            replay += dir + ": " + cc.toString() + " | ";
        }
        Log.d(TAG, "Plays: " + replay);
        return (replay);
    }

    public static int GetTricksMade(int index) {
        return(tricksMade[index]);
    }
}
