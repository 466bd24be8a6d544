/*
 * Holds what is inferred about one player's hand: a losing-trick count, a high-card point range, a
 * length range and void flag per suit, a fit suit, the bid status, and the last card played with
 * its explanation. Initialise sets the open defaults (0 to 40 points, 0 to 13 cards per suit).
 * InferVoid and UpdateInferredCounts then narrow or shrink these ranges as cards are seen, and
 * CopyInferredData snapshots the state. ToSummary and ToPlaySummary turn the ranges into text,
 * printing only bounds that differ from those defaults; the play summary ends with
 * GetPlayInference.
 */
package com.qualanix.bridge;

import android.content.Context;

import com.qualanix.bridge.BidEngineCtl.statusType;
import com.qualanix.bridge.PlayEngineConfirm.PlayType;

public class InferredData {
    public int ltc;
    /**
     * An hcpMax of 40 means no upper bound is known: UpdateInferredCounts leaves it unchanged and
     * both summaries omit it.
     */
    public int hcpMin, hcpMax, fitSuit;
    public int[] suitCountsMin;
    /**
     * Per suit, a maximum of 13 plays the same open-bound role as hcpMax 40.
     */
    public int[] suitCountsMax;
    public boolean[] suitsVoid;
    /**
     * One entry per suit, set to -1 by both constructors and by Initialise.
     */
    public int[] prevDenom;
    private CardView lastPlayed;
    public statusType Status;
    private String mExplain;
    private PlayType playType;
    static final String TAG = "InferredData";

    public InferredData() {
        suitCountsMin = new int[4];
        suitCountsMax = new int[4];
        suitsVoid = new boolean[4];
        prevDenom = new int[4];
        Initialise();
    }

    /**
     * Fills the arrays straight from the arguments; Status, the explanation, play type and last
     * played card are not set here, so they keep Java's default null, unlike the no-argument
     * constructor.
     */
    public InferredData(int ltc, int handPointsMin, int handPointsMax, int fitSuit, int s0Lo,
                 int s0Hi, int s1Lo, int s1Hi, int s2Lo, int s2Hi, int s3Lo, int s3Hi) {
        suitCountsMin = new int[4];
        suitCountsMax = new int[4];
        suitsVoid = new boolean[4];
        prevDenom = new int[4];
        this.ltc = ltc;
        this.hcpMin = handPointsMin;
        this.hcpMax = handPointsMax;
        this.fitSuit = fitSuit;
        suitCountsMin[0] = s0Lo;
        suitCountsMax[0] = s0Hi;
        suitCountsMin[1] = s1Lo;
        suitCountsMax[1] = s1Hi;
        suitCountsMin[2] = s2Lo;
        suitCountsMax[2] = s2Hi;
        suitCountsMin[3] = s3Lo;
        suitCountsMax[3] = s3Hi;
        for (int i = 0; i < 4; i ++) {
            suitsVoid[i] = false;
            prevDenom[i] = -1;
        }
    }
    public CardView GetLastPlayed() {
        return lastPlayed;
    }
    /**
     * c must be non-null, because its toString is called for the log before it is stored.
     */
    public void SetLastPlayed(CardView c) {
        Log.d("InferredData","SetLastPlayed to " + c.toString());
        lastPlayed = c;
    }
    public void SetPlayType(PlayType inType) {
        playType = inType;
    }
    /**
     * Joins the strings with no separator; a null explanation, as left by the twelve-argument
     * constructor, is replaced rather than appended to.
     */
    public void AppendExplain(String inpExplain) {
        if (GetExplain() == null) {
            mExplain = inpExplain;
        } else {
            mExplain = mExplain + inpExplain;
        }
    }
    public void SetExplain(String inpExplain) {
        Log.i(TAG,"SetExplain by: " + inpExplain);
        mExplain = inpExplain;
    }
    public String GetExplain() {
        return mExplain;
    }
    public void Initialise() {
        Status = statusType.noPrevBid;
        ltc = 10;
        hcpMin = 0;
        hcpMax = 40;
        fitSuit = -1;
        int i;
        for (i = 0; i < 4; i ++) {
            suitCountsMin[i] = 0;
            suitCountsMax[i] = 13;
            suitsVoid[i] = false;
            prevDenom[i] = -1;
        }
        mExplain = "";
        lastPlayed = null;
        playType = PlayType.NOTPLAYEDYET;
    }

    /**
     * Clears only the play state; the point, length, fit and status inferences carry into the next
     * round.
     */
    public void InitialiseForNewRound() {
        playType = PlayType.NOTPLAYEDYET;
        lastPlayed = null;
        mExplain = "";
    }
    /**
     * Copies the arrays element by element, so the copy can be narrowed without changing this
     * object; lastPlayed is the same CardView reference in both.
     */
    InferredData CopyInferredData() {
        InferredData newId = new InferredData();
        newId.ltc = ltc;
        newId.hcpMin = hcpMin;
        newId.hcpMax = hcpMax;
        newId.fitSuit = fitSuit;
        newId.Status = Status;
        int i;
        for (i = 0; i < 4; i ++) {

            newId.suitCountsMin[i] = suitCountsMin[i];
            newId.suitCountsMax[i] = suitCountsMax[i];
            newId.suitsVoid[i] = suitsVoid[i];
            newId.prevDenom[i] = prevDenom[i];
        }
        newId.mExplain = new String(mExplain);
        newId.playType = playType;
        newId.lastPlayed = lastPlayed;
        return newId;
    }

    /**
     * Writes a suit line only when its minimum equals its maximum, e.g. "5-5" followed by
     * C.suitChar; the void marker is added for each void suit whether or not that line was
     * written.
     */
    public String ToString() {
        String s = "ltc=" + Integer.toString(ltc) + " hcpMin=" + Integer.toString(hcpMin) +
                " hcpMax=" + Integer.toString(hcpMax) + " fitSuit=" + C.suitChar(fitSuit);
         for (int i = 0; i < 4; i ++) {
             if (suitCountsMin[i] == suitCountsMax[i]) {
                s = s + "\n" + Integer.toString(suitCountsMin[i]) +
                        (suitCountsMin[i] == suitCountsMax[i] ? "-" + Integer.toString(suitCountsMax[i]) : "") +
                        C.suitChar(i);
             }
            if (suitsVoid[i])
                s = s + "(void)";
        }
        return s;
    }
    public String ToPlaySummary() {
        Context c = BriJ.context();
        String s = c.getString(R.string.points);
        StringBuilder sNew = new StringBuilder();
        // The points clause appears only when the range is narrower than 0 to 40: 0 to 11 gives
        // the label then " < 12 ", 13 to 40 gives "13+ " then the label, and 12 to 12 gives "12 "
        // then the label.
        if (hcpMin > 0 ||hcpMax < 40) {
            if (hcpMin == 0) {
                sNew.append(s + " < " + Integer.toString(hcpMax + 1) + " ");
            } else if (hcpMax == 40) {
                sNew.append(Integer.toString(hcpMin) + "+ " + s + " ");
            } else if (hcpMax == hcpMin) {
                sNew.append( Integer.toString(hcpMin) + " " + s);
            } else {
                sNew.append( Integer.toString(hcpMin) + "-" + Integer.toString(hcpMax) + " " + s);
            }
        }
        for (int i = 0; i < 4; i++) {
            int sLo = suitCountsMin[i];
            int sHi = suitCountsMax[i];
            // An exact count prints " n", so a void prints " 0"; 5 to 13 prints " 5+", 0 to 3
            // prints " <4", and 0 to 13 prints nothing; the suit's C.suitChar follows only when
            // some bound is known.
            if (sLo == sHi) {
                sNew.append(" " + Integer.toString(sLo));
            } else if (sLo == 0 || sHi == 13) {
                // Suit Lo only or Hi only
                if (sLo != 0) {
                    sNew.append(" " + Integer.toString(sLo) + "+");
                } else if (sHi != 13) {
                    sNew.append(" <" + Integer.toString(sHi + 1));
                }
            } else {
                sNew.append(" " + Integer.toString(sLo) + "-" + Integer.toString(sHi));
            }
            if (sLo != 0 || sHi != 13)
                sNew.append(C.suitChar(i));
            if (suitsVoid[i])
                sNew.append("(" + c.getString(R.string._void) + ")");
        }
        // The play inference is appended last, directly after the suit text.
        s = sNew.append(GetPlayInference()).toString();
        return s;
    }
    String GetPlayInference() {
        String expl = GetExplain();
        String retString = "";
        // Yields ". ", the card, then the explanation, or two spaces and the played label when the
        // explanation is empty; expl must be non-null whenever lastPlayed is set.
        if (lastPlayed != null) retString = ". " + lastPlayed + " " + (expl.equals("") ? " " + BriJ.context().getString(R.string.played) : expl);
        return retString;
    }
    void InferVoid(int vSuit) {
        Log.i("InferredData","infer void in " + C.suitChar(vSuit));
        // A negative suit index is ignored, though it has already been logged.
        if (vSuit < 0) return;
        suitCountsMin[vSuit] = 0;
        suitCountsMax[vSuit] = 0;
        suitsVoid[vSuit] = true;
    }
    void UpdateInferredCounts(CardView playedCard) {
        Log.i("InferredData","UpdateInferredData from card just played: " + playedCard.toString() +
                "summary " + ToPlaySummary());
        int suit = playedCard.GetSuit();
        int denom = playedCard.GetDenom();
        // A maximum of 13 stays as the open bound; otherwise both bounds drop by the card just
        // played, clamped at 0. For example, 3 to 5 becomes 2 to 4.
        if (suitCountsMax[suit] != 13)
            suitCountsMax[suit] = Math.max(suitCountsMax[suit] - 1, 0);
        suitCountsMin[suit] = Math.max(suitCountsMin[suit] - 1, 0);
        // Points drop by C.Hcp of the card's denomination, leaving the 40 ceiling alone and
        // clamping at 0; 12 to 14 with C.Hcp giving 4 becomes 8 to 10.
        if (hcpMax != 40)
            hcpMax = Math.max(hcpMax - C.Hcp(denom), 0);
        hcpMin = Math.max(hcpMin - C.Hcp(denom), 0);
    }
    public String ToSummary() {
        Context c = BriJ.context();
        String pointsS = c.getString(R.string.points);
        String ltcS = c.getString(R.string.ltc);

        StringBuilder sNew = new StringBuilder();
        // The bid-status hint leads the summary only when Status is something other than
        // noPrevBid.
        if (Status != statusType.noPrevBid) {
            sNew.append(BidEngineCtl.GetHint(Status,null) + ". ");
        }
        // Unlike ToPlaySummary there is no exact-value case, so 12 to 12 prints "12-12" and the
        // label.
        if (hcpMin > 0 ||hcpMax < 40) {
            if (hcpMin == 0) {
                sNew.append(pointsS + " < " + Integer.toString(hcpMax + 1) + " ");
            } else if (hcpMax == 40) {
                sNew.append(Integer.toString(hcpMin) + "+ " + pointsS + " ");
            } else {
                sNew.append( Integer.toString(hcpMin) + "-" + Integer.toString(hcpMax) + " " + pointsS);
            }
        }
        // The default count of 10 suppresses this clause; ltc 7 appends ", ", the label and " <
        // 8.".
        if (ltc < 10) {
            sNew.append(", " + ltcS + " < " + Integer.toString(ltc+1) + ".");
        }
        // Suit lengths follow the ToPlaySummary rules but without void labels.
        for (int i = 0; i < 4; i++) {
            int sLo = suitCountsMin[i];
            int sHi = suitCountsMax[i];
            if (sLo == sHi) {
                sNew.append(" " + Integer.toString(sLo));
            } else if (sLo == 0 || sHi == 13) {
                // Suit Lo only or Hi only
                if (sLo != 0) {
                    sNew.append(" " + Integer.toString(sLo) + "+");
                } else if (sHi != 13) {
                    sNew.append(" <" + Integer.toString(sHi + 1));
                }
            } else {
                sNew.append(" " + Integer.toString(sLo) + "-" + Integer.toString(sHi));
            }
            if (sLo != 0 || sHi != 13)
                sNew.append(C.suitChar(i));
        }
        // The Initialise default of -1 leaves out the fit clause.
        if (fitSuit >= 0)
            sNew.append(c.getString(R.string._suit_fit_in_) + C.suitChar(fitSuit));
        String s = sNew.toString();
        // Adds a closing period unless the text already ends with one; text of length 0 or 1 is
        // returned unchanged.
        if (s.length() > 1 && !s.substring(s.length()-1,s.length()).equals("."))
            s = s + ".";
        return s;
    }
}
