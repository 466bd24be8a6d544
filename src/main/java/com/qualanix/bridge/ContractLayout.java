/*
 * Shows the contract panel in the middle of the card table: the contract line, tricks made,
 * optional targets and an auto-bid comparison, plus the auto-play, rebid, replay and new-game
 * buttons. Nearly all state is static, so static methods such as DisplayContractProgress,
 * SetTricksMade and EndPlay can refresh this single panel from other classes. They rely on
 * Initialise having inflated the layout and stored the text views and buttons. SetContract and
 * SetBriJTarget record the played contract and the auto-bid contract, and DisplayContractProgress
 * renders both and compares them field by field. FixTextAndButtons takes its sizes from the width
 * and height that ChangeLayout sets, so before ChangeLayout runs they are zero.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ContractLayout extends AbsoluteLayout {
    /**
     * Each tap in DoClickAuto moves to the next stage: STOPPED to RUNNING_SLOW, then RUNNING_FAST,
     * then back to STOPPED.
     */
    enum autoState { STOPPED, RUNNING_SLOW, RUNNING_FAST };
    static String TAG = "ContractLayout: ";

    static int mDeclarer;
    static int mContractlevel;
    static int mContractSuit;
    static boolean mDoubled;
    static boolean mRedoubled;
    /**
     * Set only through SetTricksMade, which also redraws the panel.
     */
    static int  mTricksMade;
    static boolean mEarly;
    /**
     * mTarget and mOtherTarget are supplied by setMakeables and shown as the target and Adv/prev
     * values.
     */
    static int mTarget;
    static int mOtherTarget;
    static boolean mPlayIsFinished = false;
    static TextView txtContractLevel;
    static Button btnRebid;
    static Button btnReplay;
    static Button btnNewGame;
    static Button btnAutoPlay;
    static TextView txtAutobid;
    /**
     * The last on/off value accepted by SetAutoState, so a repeated request for the same value
     * returns early without touching the button.
     */
    static boolean  mAutoPressed = false;
    static autoState autoStage = autoState.STOPPED;


    /**
     * The contract reached by auto-bid, recorded by SetBriJTarget. While mBriJTarget is null,
     * DisplayContractProgress leaves txtAutobid untouched.
     */
    static int mBriJDeclarer;
    static int mBriJContractLevel;
    static int mBriJContractSuit;
    static boolean mBriJDoubled;
    static boolean mBriJRedoubled;
    static String mBriJTarget;


    int mButtonHeight = 22;
    /**
     * Text sizes are in pixels, because every AbsoluteSizeSpan below is built with dip set to
     * false.
     */
    static int mLargerTextSize;
    static int mStdTextSize;
    static int mSmallerTextSize;
    static int mTinyTextSize;
    /**
     * width and height are the panel size from ChangeLayout. FixTextAndButtons reads them.
     */
    int width;
    int height;

    public ContractLayout(Context context) {
        super(context);

        // ViewGroups skip onDraw by default, and this makes the invalidate in ChangeLayout trigger
        // a redraw of this view.
        setWillNotDraw(false);
    }

    /**
     * Returns false when auto-play cannot be switched: in makeable-tricks mode, after the last
     * trick, or when play is not ready. It returns true if the requested state already holds or
     * was applied.
     */
    static boolean SetAutoState(boolean on) {
        if (PlayCtl.mMakeableTricksMode)
            return false;

        // A round number above 13 means all thirteen tricks are done. The button label is reset
        // whether turning on or off, but the toast appears only on an attempt to start.
        if (PlayCtl.mRoundNumber > 13) {
            autoStage = autoState.STOPPED;
            btnAutoPlay.setText(R.string.btnAutoPlay);
            if (on)
                Toast.makeText(BriJ.context(),
                        BriJ.context().getString(R.string.game_finished_can_t_start_auto_play),
                        Toast.LENGTH_LONG).show();

            return false;
        }

        if (mAutoPressed==on)
            return true;

        if (on) {
            // Starting needs PlayCtl ready and no pending put-away handler. Otherwise the state is
            // left unchanged, with a toast and an undo sound.
            if (!PlayCtl.NotReadyForMe() && PlayCtl.mPutAwayHandler == null) {
                mAutoPressed = on;
                // Auto-play always starts slow and the button is relabelled "faster", so the next
                // tap goes through DoClickAuto's RUNNING_SLOW case. Play then begins from the
                // current play direction and lead suit.
                autoStage = autoState.RUNNING_SLOW;
                btnAutoPlay.setText(R.string.faster);
                Log.i(TAG, "SetAutoStat() triggering DoAutoPlay in ContractLayout");
                C.SetSlowAutoPlay();
                PlayCtl.DoAutoPlay(PlayCtl.mPlayDirection, PlayCtl.mLeadSuit);
            } else{
                Toast.makeText(BriJ.context(), "please wait until tricks are put away", Toast.LENGTH_SHORT).show();
                C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
                return false;
            }
        } else {
            mAutoPressed = on;
            autoStage = autoState.STOPPED;
            btnAutoPlay.setText(R.string.btnAutoPlay);
            // Stopping restores slow speed, so a later start is slow again.
            C.SetSlowAutoPlay();
        }

        return true;
    }

    /**
     * The STOPPED case repeats the readiness check so the toast appears without starting anything.
     * Starting and stopping go through HintView.SetAutoState, while the slow-to-fast change is
     * done here directly, leaving mAutoPressed true.
     */
    private void DoClickAuto() {
        switch (autoStage) {
            case STOPPED:
                if (!PlayCtl.NotReadyForMe() && PlayCtl.mPutAwayHandler == null)
                    HintView.SetAutoState(true);
                else {
                    Toast.makeText(BriJ.context(), "please wait until tricks are put away", Toast.LENGTH_SHORT).show();
                }
                break;
            case RUNNING_SLOW:
                autoStage = autoState.RUNNING_FAST;
                btnAutoPlay.setText(R.string.stop);
                C.SetFastAutoPlay();
                break;
            case RUNNING_FAST:
                HintView.SetAutoState(false);
                break;
        }
    }



    /**
     * Fills the gap between the four hands. Orientation 3 gives the left margin, 0 the top, 1 the
     * right and 2 the bottom. Example: a 1000x800 table with hands 150 wide at left and right, 120
     * high on top and 200 below gives x=150, y=120, w=700, h=480.
     */
    public void ChangeLayout() {
        //  Reposition this view
        int x, y, w, h;

        x = C.GetHandAtUpDownOrientation(3).getHandWidth();
        y = C.GetHandAtUpDownOrientation(0).getHandHeight();

        h = C.mTableHeight - y;
        w = C.mTableWidth - x;

        w -= C.GetHandAtUpDownOrientation(1).getHandWidth();
        h -= C.GetHandAtUpDownOrientation(2).getHandHeight();

        width = w;
        height = h;

        LayoutParams layoutParams = new LayoutParams(
                w,
                h,
                x,
                y);

        this.setLayoutParams(layoutParams);
        // Keeps the panel drawn above the hand views it sits between.
        this.bringToFront();

        invalidate();
    }

    /**
     * Inflates without attaching, then clears this view before adding the layout, so a repeat call
     * replaces the old content instead of stacking it. The found views are stored in static fields
     * that the static display methods use.
     */
    void Initialise() {
        mPlayIsFinished = false;
        LayoutInflater inflater = LayoutInflater.from(BriJ.context());
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.contract, this, false);

        txtContractLevel = (TextView) layout.findViewById(R.id.txtContractLevel);
        txtAutobid = (TextView) layout.findViewById(R.id.txtAutobid);

        btnAutoPlay = (Button) layout.findViewById(R.id.btnAutoPlay);
        btnAutoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("gm", "Tapped " );
                DoClickAuto();
            }
        });
        btnRebid = (Button) layout.findViewById(R.id.btnRebid);
        btnRebid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               BidCtl.Rebid();
            }
        });
        btnNewGame = (Button) layout.findViewById(R.id.btnNewGame);
        btnNewGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current dealer becomes the vulnerability value, and C.Rotate of the dealer
                // is passed as the dealer for the new game.
                BridgeU12Activity.vulnerability = BidCtl.mDealer;
                BridgeU12Activity.PrepareAndStartNewGame(C.Rotate(BidCtl.mDealer));
            }
        });
        btnReplay = (Button) layout.findViewById(R.id.btnReplay);
        btnReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BridgeU12Activity.RestartGamePlayNetwork();
            }
        });

        // Must follow the findViewById calls, since it styles and shows or hides the stored
        // buttons.
        FixTextAndButtons();

        this.removeAllViews();
        addView(layout);
    }

    void FixTextAndButtons() {
        // A weighted size, (h + 3w) / 4, scaled by mBrijHeight / mDeviceHeight in integer steps.
        // Example: w=700, h=480 gives 645; with 1000/1200 that is 537, and the button height below
        // becomes 537/8 = 67.
        int buttonBaseHeight = (height + width*3)/4 * C.mBrijHeight /C.mDeviceHeight;

        // enlarge the text slightly
        mLargerTextSize = (int) (getResources().getDimensionPixelSize(R.dimen.contract_larger_font_size)*1.05f);
        mStdTextSize = (int) (getResources().getDimensionPixelSize(R.dimen.contract_std_font_size)*1.05f);
        mSmallerTextSize = (int) (getResources().getDimensionPixelSize(R.dimen.contract_smaller_font_size)*1.05f);
        mTinyTextSize = (int) (getResources().getDimensionPixelSize(R.dimen.contract_tiny_font_size)*1.05f);
        mButtonHeight = buttonBaseHeight/8;

        Log.d(TAG, "FixTextAndButtons: C.isNS(C.HandPosition(mBriJDeclarer))=" +
                Boolean.toString(C.isNS(C.HandPosition(mBriJDeclarer)))+" C.isLandscape=" +
                Boolean.toString(C.isLandscape));
        // The compound multiplies on ints truncate, for example a 30 px size times 0.7 gives 21.
        if (C.isLargeTablet && C.isNS(C.OrigPosition(mBriJDeclarer)) &&
                C.isLandscape) {
            mLargerTextSize *= 0.7;
            mStdTextSize *= 0.7;
            mSmallerTextSize *= 0.7;
            mTinyTextSize *= 0.8;
            mButtonHeight *= 0.8;
        }

        SetButtonStyle(btnAutoPlay);
        SetButtonStyle(btnRebid);
        SetButtonStyle(btnReplay);
        SetButtonStyle(btnNewGame);
        // Runs after SetButtonStyle, so this decides the final visibility of the auto-play button.
        if (BridgeU12Activity.mConnected && !BtMsg.mDecoupled) {
            btnAutoPlay.setVisibility(GONE);
        } else {
            btnAutoPlay.setVisibility(VISIBLE);
        }

        DisplayContractProgress();
    }

    // Build the styled contract line
    static StyleableSpannableStringBuilder GetContractString() {
        StyleableSpannableStringBuilder ssb = new StyleableSpannableStringBuilder();
        StyleableSpannableStringBuilder styledStr = new StyleableSpannableStringBuilder();

        String strContract = Integer.toString(mContractlevel)+
                C.suitChar(mContractSuit);

        styledStr.append(strContract);

        styledStr.setSpan(new ForegroundColorSpan(
                C.suitColour(mContractSuit)), 0, styledStr.length(), 0);
        strContract = "";
        // Doubled is checked first, so if both flags are set only the double text appears.
        if (mDoubled)
            strContract = BriJ.context().getString(R.string._dbl_);
        else if (mRedoubled)
            strContract = BriJ.context().getString(R.string._redbl_);

        styledStr.append(strContract);
        styledStr.setSpan(new AbsoluteSizeSpan(mLargerTextSize, false),
                0, styledStr.length(), 0);

        ssb.appendBold(styledStr);

        // styledStr is reused for each part and cleared after each append.
        styledStr.clear();
        strContract = "("+Integer.toString(mContractlevel + 6) +
                BriJ.context().getString(R.string._tricks_);
        styledStr.append(strContract);
        styledStr.setSpan(new ForegroundColorSpan(Color.BLACK),
                0, styledStr.length(), 0);
        styledStr.setSpan(new AbsoluteSizeSpan(mTinyTextSize, false),
                0, styledStr.length(), 0);

        ssb.append(styledStr);
        styledStr.clear();

        strContract = BriJ.context().getString(R.string._by_);
        styledStr.append(strContract);
        styledStr.setSpan(new ForegroundColorSpan(Color.BLACK),
                0, styledStr.length(), 0);

        styledStr.setSpan(new AbsoluteSizeSpan(mSmallerTextSize, false),
                0, styledStr.length(), 0);

        ssb.append(styledStr);

        styledStr.clear();

        strContract = C.dirText(mDeclarer);
        styledStr.append(strContract);
        styledStr.setSpan(new ForegroundColorSpan(Color.BLUE),
                0, styledStr.length(), 0);
        styledStr.setSpan(new AbsoluteSizeSpan(mLargerTextSize, false),
                0, styledStr.length(), 0);

        ssb.appendBold(styledStr);

        return ssb;
    }

    /**
     * Stores the values shown by DisplayContractProgress. A positive optarget makes its label read
     * "prev" instead of "Adv".
     */
    public static void setMakeables(int target, int optarget) {
        mTarget = target;
        mOtherTarget = optarget;
    }

    /**
     * Rebuilds the contract line, adds a centred black line with tricks made and optionally the
     * target, then refreshes the auto-bid line when one was recorded.
     */
    public static void DisplayContractProgress() {
        StyleableSpannableStringBuilder ssb = GetContractString();

        StyleableSpannableStringBuilder styledStr = new StyleableSpannableStringBuilder();
        String strContract;
        strContract = "\n"+BriJ.context().getString(R.string.tricks_made_)+Integer.toString(mTricksMade);

        int target, other;
        target = mTarget;
        other = mOtherTarget;
        if (C.Prefs.showTargetTricksBeforePlay ||
                C.Prefs.showRobotContractBeforeBid) {
            String adv = " Adv:";

            if (other>0)
                adv = " prev:";

            // With a North/South declarer in landscape the target stays on the tricks line after a
            // comma; otherwise it starts a new line.
            if (C.isNS(C.OrigPosition(mBriJDeclarer)) &&
                    C.isLandscape) {
                strContract += ", " + BriJ.context().getString(R.string.your_target_) +
                        Integer.toString(target);
            }else
                strContract += "\n" + BriJ.context().getString(R.string.your_target_) +
                        Integer.toString(target);

            if (C.Prefs.comparePrevDeclResult) {
                strContract += adv + Integer.toString(other);
            }
        }

        styledStr.append(strContract);

        styledStr.setSpan(new AbsoluteSizeSpan(mStdTextSize, false),
                0, styledStr.length(), 0);
        styledStr.setSpan(new ForegroundColorSpan(Color.BLACK),
                0, styledStr.length(), 0);
        styledStr.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                0, styledStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.append(styledStr);

        txtContractLevel.setText(ssb);

        if (mBriJTarget!=null) {
            Log.d(TAG, String.format("bid: %d %d %d %b %b, auto: %d %d %d %b %b",
                    mBriJContractLevel,
                    mBriJContractSuit,
                    mBriJDeclarer,
                    mBriJDoubled,
                    mBriJRedoubled,
                    mContractlevel,
                    mContractSuit,
                    mDeclarer,
                    mDoubled,
                    mRedoubled));
            // A match on all five fields replaces mBriJTarget with the same-contract message.
            // Because the field itself is overwritten, later calls show that message even if the
            // contract changes.
            if ( mBriJContractLevel == mContractlevel &&
                mBriJContractSuit == mContractSuit &&
                mBriJDeclarer == mDeclarer &&
                mBriJDoubled == mDoubled &&
                mBriJRedoubled == mRedoubled) {
                mBriJTarget = BriJ.context().getString(R.string._brij_reaches_the_same_contract_);
            }

            // Cleared whatever the preference, so with showTargetTricksBeforePlay off txtAutobid
            // is set to empty text.
            ssb.clear();
            if (C.Prefs.showTargetTricksBeforePlay) {
                ssb.append(mBriJTarget);
                ssb.setSpan(new AbsoluteSizeSpan(mSmallerTextSize, false),
                        0, ssb.length(), 0);
                ssb.setSpan(new ForegroundColorSpan(C.MAHOGONY),
                        0, ssb.length(), 0);
                ssb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                        0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            txtAutobid.setText(ssb);
        }
    }

    static void SetTricksMade(int tricks)
    {
        mTricksMade = tricks;
        // Redraws right away so the panel follows each trick.
        DisplayContractProgress();
    }

    /**
     * Records the auto-bid contract for the comparison in DisplayContractProgress. A negative makeableTricks
     * leaves out the "making" part.
     */
    String SetBriJTarget(int level, int strain, int declarer,
                         int makeableTricks, int other,
                         boolean dbl, boolean redbl)
    {
        // The declarer is stored raw for the comparison with mDeclarer, but the text uses
        // C.OrigPosition of it. The making part ends with ")". For example, level 3 with
        // makeableTricks 9 ends in the making text followed by "9)". The string returned is also
        // the one stored.
        String strTarget;
        Log.i(TAG, "yyyy SetBriJTarget makeabletricks = "+Integer.toString(makeableTricks));
        mBriJDeclarer = declarer;
        mBriJContractSuit = strain;
        mBriJContractLevel = level;
        mBriJDoubled = dbl;
        mBriJRedoubled = redbl;
        String oth = " Adv:";
        if (other>0)
            oth = " Prev:";

        strTarget = BriJ.context().getString(R.string.auto_bid_)+Integer.toString(level)+
                C.suitChar(strain) +
                (dbl ? BriJ.context().getString(R.string._dbl_) : "") +
                (redbl ? BriJ.context().getString(R.string._redbl_) : "") +
                getContext().getString(R.string._by_) +
                C.dirText(C.OrigPosition(declarer))+(makeableTricks>=0 ? BriJ.context().getString(R.string._making_) +
                Integer.toString(makeableTricks)+")":"")+(C.Prefs.comparePrevDeclResult ? oth+Integer.toString(other):"");
        mBriJTarget = strTarget;

        return strTarget;
    }

    void SetButtonStyle(Button b)
    {
        // Padding is zeroed so the text fits the reduced height taken from mButtonHeight.
        b.setPadding(0,0,0,0);
        ViewGroup.LayoutParams layoutParams = b.getLayoutParams();
        layoutParams.height = mButtonHeight;
        b.setLayoutParams(layoutParams);
        // Hidden on a client device. In decoupled mode replay and auto-play are forced visible
        // whichever button is being styled, which needs both fields already set.
        if (BridgeU12Activity.mClient)
            b.setVisibility(GONE);
        else
            b.setVisibility(VISIBLE);
        if (BtMsg.mDecoupled){
            btnReplay.setVisibility(VISIBLE);
            btnAutoPlay.setVisibility(VISIBLE);

        }
    }
    /**
     * Only records the contract: tricksMade is not stored and nothing is redrawn, so SetTricksMade
     * or DisplayContractProgress must follow to show it.
     */
    void SetContract(int Declarer,
                     int  ContractLevel,
                     int  ContractSuit,
                     boolean  isDoubled,
                     boolean  isRedoubled,
                     int  tricksMade,
                     boolean Early)
    {
        mDeclarer = Declarer;
        mContractlevel = ContractLevel;
        mContractSuit = ContractSuit;
        mDoubled = isDoubled;
        mRedoubled = isRedoubled;
        mEarly = Early;
    }

    static void EndPlay()
    {
        BriJ.TrackEvent(BriJ.ProgName(), "End Play");
        // Auto-play is switched off before scoring. The score uses PlayCtl.mDeclarer as declarer,
        // while vulnerability is taken from this class's mDeclarer.
        mPlayIsFinished = true;
        HintView.SetAutoState(false);
        Log.d(TAG,"EndPlay set BRIJ_ score MYGAME");
        BridgeU12Activity.mScoreSheet.SetScores(ScoreSheet.scoreTypes.MYGAME,
                BriJ.context().getString(R.string.my_game),
                mContractlevel,
                mContractSuit,
                mDoubled,
                mRedoubled,
                PlayCtl.mDeclarer,
                mTricksMade,
                false,
                C.IsVulnerable(mDeclarer));
        BridgeU12Activity.mScoreSheet.EndPlay();
        // Redraws the panel after the score sheet has been updated.
        DisplayContractProgress();
    }
}
