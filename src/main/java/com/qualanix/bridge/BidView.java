/*
 * Represents one call of the auction as an Android view. A call is either a normal bid, held as a
 * level and a suit number (suit 4 is handled as NT), or a special call such as pass, double or
 * redouble. Each bid also carries the hint explanation and strength and shape data copied from the
 * bidding engines' static state. Constructors either take the bid as given or search upward from a
 * reference bid for the lowest level that beats it, falling back to a pass. Drawing picks its
 * layout from the view's direction, read from its HandView parent when attached. Touching a bid
 * moves the hint popup to it, and the popup's next and previous buttons step through
 * BidEngine.bids by position.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

// view for a particular bid/ call - holds bid data and displays coloured view
// also holds inferred info and hint popup info
//------------------------------------------------------------------------------------
@SuppressLint("ViewConstructor")
public class BidView extends View {
    private static final String TAG = "BidView ++++++++++++++++++++ ";
    // data specifying bid-----------------------------------
    int myBidSeq = 0;
    int myBidSeqThisHand = 0;


    /**
     * Bidding status after this bid; it stays noPrevBid unless set elsewhere, and isNaturalSuit
     * switches on it.
     */
    public BidEngineCtl.statusType Status = BidEngineCtl.statusType.noPrevBid;      // status after bid

    /**
     * openingBid is read by IsBenj2.
     */
    public boolean openingBid = false;
    public boolean dbl = false;
    public boolean redbl = false;

    // for hint display - why is this bid being made; not part of .ToString
    public String explain;
    // accumulated inferred info - this bid
    // all in us terms
    int minTotHcp;
    /**
     * These strength values are snapshots taken by SetInferredInfoFromBidEngine from the matching
     * static fields of BidEngineSuggest, so they hold whatever that class held at the time of the
     * call.
     */
    int maxTotHcp;
    int hcp;
    // all in us terms
    int minTotLtc;
    int ltc;
    /**
     * When set, ToString appends the alertable text after any bid or call; ToPbnString ignores it.
     */
    public boolean alertable = false;
    //--------------- hand specific info-----------------

    InferredData myInf;
    /**
     * Per-seat copies of the engine's inferred data, made by SetInferredInfoFromBidEngine; they
     * stay null until then, or become null when no hand sits at up-down orientation 0.
     */
    InferredData partnerInf;
    InferredData rhoInf;
    InferredData lhoInf;

    /**
     * Strength adjustment taken from BidEngineSuggest.mAdjStrengthEntry; zeros and an empty reason
     * mean no adjustment was applied.
     */
    int adjHcp;
    int adjLtc;
    String adjReason;

    // bid data
    public int mBidSuit;
    /**
     * Suit numbers run 0 to 4, with 4 treated as NT by isGame and the NT font factor. A pass made
     * by NewBid keeps the default level and suit of 0, while the pass-string constructor stores
     * level 1, suit 0.
     */
    public int mBidLevel;
    /**
     * Refreshed from the bidding box on every draw and indexed as [0][ordinal of the special type]
     * for a special call's colours and text.
     */
    BiddingBox.Specs[][] mSpecLayouts;
    int specialNo;
    // view size
    private int mWidth;
    /**
     * View size in pixels, set by the sized constructor or by setWidth/setHeight; the other
     * constructors leave both at 0.
     */
    private int mHeight;
    // layout factors
    double mFontHeightFactor = 0.6;
    /**
     * Each factor is a fraction of the height when C.isNS holds for the direction, and of the
     * width otherwise.
     */
    double mFontNTHeightFactor = 0.45;
    double mFontWidthFactor = 0.39;
    double mSpecialHeightFactor = 0.2;
    double mSpecialWidthFactor = 0.3;
    double mUpDownFactor = 0.6;
    double mSpecialUpDownFactor = 0.9;
    /**
     * Fallback direction from the hPos argument; the opposition-pass colour and text tests read it
     * directly, even once a HandView parent exists.
     */
    int myDirection;
    public BiddingBox.specialType mSpecialType = BiddingBox.specialType.NONE;
    /**
     * Set by Highlight and cleared by RemoveHighlight; onDraw paints a cyan background while it is
     * true.
     */
    boolean highLit = false;
    /**
     * Paint, rectangle and path objects are created once and reconfigured on every draw.
     */
    Paint bkPaint = new Paint();
    Paint outlinePaint = new Paint();
    Paint txtPaint = new Paint();
    Paint suitPaint = new Paint();
    RectF rectF = new RectF();
    Path path = new Path();
    // data to access display/hint-----------------------------
    HintPopup mHintPopup;

    public void SetMyOrientation(int direction) {
        myDirection = direction;
    }

    /**
     * Casts the parent to HandView, so a bid must only be added to a HandView; any other parent
     * type would throw ClassCastException. Returns null while the view is detached.
     */
    public HandView GetMyHand() {
        ViewParent parent = getParent();
        if (parent != null)
            return (HandView) parent;
        else
            return null;
    }

    /**
     * Prefers the parent hand's orientation, so a bid placed in a HandView reports that hand's
     * direction rather than its stored one.
     */
    public int getMyDirection() {
        HandView handView = GetMyHand();
        if (handView != null)
            return handView.mOrientation;
        else
            return myDirection;   // don't have hand yet
    }

    /**
     * Same fallback as getMyDirection, but an attached bid maps its hand orientation through
     * C.OrigPosition, while a detached bid returns myDirection unmapped.
     */
    public int getMyNSEWDirection() {
        HandView handView = GetMyHand();
        if (handView != null)
            return C.OrigPosition(handView.mOrientation);
        else
            return myDirection;   // don't have hand yet
    }

    // display-----------------------------------
    public void setWidth(int width) {
        // Only stores the size; no redraw is requested, so the new size appears on the next draw.
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * The only constructor that sets size and sequence number; it stores the bid as given, without
     * checking it against the auction.
     */
    public BidView(Context context, int hPos, int bidSuit, int bidLevel, BiddingBox.specialType specialType, String explain, int width, int height, int myBidSeqIn) {
        super(context);
        SetMyOrientation(hPos);
        mWidth = width;
        mHeight = height;
        mBidSuit = bidSuit;
        mBidLevel = bidLevel;
        mSpecialType = specialType;
        this.explain = explain;

        myBidSeq = myBidSeqIn;

        Log.i(TAG, "New bid: " + ToString());
    }

    // bid above BidEngineSuggest.currentBid, at most level 7
    public BidView(String explain, int level, int bidSuitIn) {
        super(BriJ.context());
        // BidEngineSuggest.currentBid must be non-null, because NewBid dereferences it for logging
        // before the search.
        NewBid(explain, level, bidSuitIn, BidEngineSuggest.currentBid, 7);
    }

    public BidView(String explain, int level, int bidSuitIn, BidView initBid, int maxLevel) {
        super(BriJ.context());

        // The search runs from level up to maxLevel; if level is above maxLevel the loop never
        // runs and the result is a pass.
        NewBid(explain, level, bidSuitIn, initBid, maxLevel);
    }

    public BidView(String explain, int level, int bidSuitIn, BiddingBox.specialType specialType) {
        super(BriJ.context());
        this.explain = explain;
        this.mSpecialType = specialType;
        // Level and suit are stored only for a normal bid; a special call keeps level and suit at
        // 0.
        if (specialType == BiddingBox.specialType.NONE)
            setBid(level, bidSuitIn);
        Log.i(TAG, "New bid: " + ToString());
    }

    public BidView(String explain, String pass) {
        super(BriJ.context());
        this.explain = explain;
        // Any string other than "pass" yields a normal bid of level 8, suit 0, and is logged as
        // unknown.
        if (pass.equals("pass")) {
            this.mSpecialType = BiddingBox.specialType.PASS;
            this.mBidLevel = 1;
            this.mBidSuit = 0;
        } else {
            setBid(8, 0);
            Log.i(TAG, "unkown bid suggestion: " + explain);
        }
        Log.i(TAG, "New bid: " + ToString());

    }

    public boolean IsSpecial() {
        if (mSpecialType != BiddingBox.specialType.NONE)
            return true;
        else
            return false;
    }

    /**
     * This is the exact negation of IsSpecial; pass is excluded only because pass is itself a
     * special type.
     */
    public boolean IsNormalNonPass() {
        return (mSpecialType == BiddingBox.specialType.NONE);
    }

    public boolean IsPass() {
        return (mSpecialType == BiddingBox.specialType.PASS);
    }

    public boolean IsDouble() {
        return (mSpecialType == BiddingBox.specialType.DOUBLE);
    }

    public boolean IsReDouble() {
        return (mSpecialType == BiddingBox.specialType.REDOUBLE);
    }

    // lowest level (up to maxLevel) at which the suit is above initBid, otherwise a pass
    private void NewBid(String explain, int startLevel, int bidSuitIn, BidView initBid, int maxLevel) {
        // initBid must be non-null, because it is dereferenced here for logging.
        Log.i(TAG, String.format("New bid %s %d%s currentBid %s maxLevel %d", explain, startLevel, C.suitChar(bidSuitIn), initBid.ToString(), maxLevel));

        // The special type is forced to NONE first, so a successful search leaves a normal bid;
        // the fallback below replaces it with PASS.
        this.mSpecialType = BiddingBox.specialType.NONE;
        // startLevel is the first level tried and maxLevel the
        // highest level tried; e.g. start 1, limit 7, suit 2 over a current bid of 2 of suit 3
        // gives 3 of suit 2.
        for (int level = startLevel; level <= maxLevel; level++) {
            // LowerThan compares the reference bid by level and then suit number, so each step up
            // raises only the level while the suit stays fixed.
            if (initBid.LowerThan(level, bidSuitIn)) {
                this.explain = explain;
                setBid(level, bidSuitIn);
                Log.i(TAG, "New bid: " + ToString());
                return;
            } else
                this.explain = explain + " bump level";
        }

        // Reached only when no level up to maxLevel beats initBid. The explanation is rebuilt from
        // the original text, which drops any bump-level suffix, and level and suit stay as they
        // were (0 for a fresh view).
        this.explain = explain + BriJ.context().getString(R.string.no_bidding_space_) + Integer.toString(maxLevel);
        mSpecialType = BiddingBox.specialType.PASS;
        Log.i(TAG, "New bid: " + ToString());
    }

    //-----------------------------------------------------------------------------------------------
    // make use of what BidEngineSuggest has to say about adjustments
    public void SetInferredInfoFromBidEngine( ){
        // if passed thru an adjustment, there'll be details in mAdjStrengthEntry
        Log.i(TAG, "SetInferredInfoFromBidEngine");
        // Snapshot of BidEngineSuggest's static strength fields, so this must be called after the
        // engine has produced the suggestion for this bid; later engine runs do not change these
        // copies.
        maxTotHcp = BidEngineSuggest.maxTotHcp;
        minTotHcp = BidEngineSuggest.minTotHcp;
        minTotLtc = BidEngineSuggest.minTotLtc;
        hcp = BidEngineSuggest.hcp;
        ltc = BidEngineSuggest.ltc;

        // A null adjustment entry means no adjustment, so the three adjustment fields are reset
        // rather than kept from an earlier call.
        if (BidEngineSuggest.mAdjStrengthEntry == null) {
            Log.d(TAG, "SetInferredInfoFromBidEngine - no adjustment to ltc/hcp");
            adjHcp = 0;
            adjLtc = 0;
            adjReason = "";
        } else {
            adjHcp = BidEngineSuggest.mAdjStrengthEntry.hcpAdj;
            adjLtc = BidEngineSuggest.mAdjStrengthEntry.ltcAdj;
            adjReason = BidEngineSuggest.mAdjStrengthEntry.adjReason;
            Log.d(TAG, String.format("SetInferredInfoFromBidEngine - adjustment to hcp: %d / ltc: %d 'cos %s", adjHcp, adjLtc, adjReason));
        }

        // The four copies are made only when BidEngineCtl.myInf exists; otherwise earlier copies
        // or nulls remain. The other three seat sources must then be non-null, because
        // CopyInferredInfoFromHand reads their fields.
        if (BidEngineCtl.myInf != null) {
            myInf = CopyInferredInfoFromHand(BidEngineCtl.myInf);
            partnerInf = CopyInferredInfoFromHand(BidEngineCtl.partnerInf);
            rhoInf = CopyInferredInfoFromHand(BidEngineCtl.rhoInf);
            lhoInf = CopyInferredInfoFromHand(BidEngineCtl.lhoInf);
        }
    }

    private InferredData CopyInferredInfoFromHand(InferredData infoFrom) {
        // Nothing is copied until a hand exists at up-down orientation 0; that hand is only
        // checked, not read.
        HandView brijHand = C.GetHandAtUpDownOrientation(0);
        if (brijHand == null) {
            Log.e(TAG, "BidView can't set inferred info");
            return null;
        }

        InferredData infoTo = new InferredData();
        infoTo.ltc = infoFrom.ltc;
        infoTo.hcpMin = infoFrom.hcpMin;      // all in us terms
        infoTo.hcpMax = infoFrom.hcpMax;      // all in us terms
        // Suit-count ranges are copied element by element into the new object's arrays for the
        // four suits, rather than by assigning the source arrays.
        for (int s = 0; s < 4; s++) {
            infoTo.suitCountsMin[s] = infoFrom.suitCountsMin[s];
            infoTo.suitCountsMax[s] = infoFrom.suitCountsMax[s];
        }
        infoTo.Status = infoFrom.Status;
        infoTo.fitSuit = infoFrom.fitSuit;

        // new String gives the copy its own string object for the explanation.
        infoTo.SetExplain(new String(infoFrom.GetExplain()));
        Log.Fe(TAG, "RRR inferred copied from BidEngine: " + infoTo.ToSummary());
        return infoTo;

    }

    /**
     * Overwrites fit suit, status, suit-count ranges and explanation of myInf from
     * BidEngineConfirm.mInf, and leaves its hcp and ltc untouched. It does nothing until
     * SetInferredInfoFromBidEngine has created myInf.
     */
    public void SetMyInferrableInfo() {
        if (myInf == null)
            return;
        Log.i(TAG, "BidView copying myInf data values new Status " + BidEngineConfirm.mInf.Status.toString());
        myInf.fitSuit = BidEngineConfirm.mInf.fitSuit;
        myInf.Status = BidEngineConfirm.mInf.Status;
        for (int s = 0; s < 4; s++) {
            myInf.suitCountsMin[s] = BidEngineConfirm.mInf.suitCountsMin[s];
            myInf.suitCountsMax[s] = BidEngineConfirm.mInf.suitCountsMax[s];
        }
        myInf.SetExplain(new String(BidEngineConfirm.mInf.GetExplain()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While HintView is busy, every touch is consumed and only a toast is shown, so no popup
        // can open.
        if (HintView.IsBusyWithMakeables()) {
            Toast.makeText(BriJ.context(), "please wait for BriJ target display to complete", Toast.LENGTH_LONG).show();
            return true;      // swallow event
        }
        // Only ACTION_DOWN acts; returning true for it keeps the rest of the gesture coming to
        // this view, where those events are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // turn off any hint popup & highlighting
            for (BidView w : BidEngine.bids) {
                if (w != null) {
                    if (w.mHintPopup != null) {
                        w.mHintPopup.ClosePopup();
                        w.RemoveHighlight();
                    }
                }
            }

            // Highlights this bid and opens its popup, then records a tracking event and hides the
            // action bar.
            Highlight();
            CreateHintPopup();
            BriJ.TrackEvent(BriJ.ProgName(), "bidPopup");
            HintView.HideActionBar();
        }
        return true;
    }

    void CreateHintPopup() {
        // A fresh popup is created each time and stored both in
        // BridgeU12Activity.mCurrentHintPopup and in this bid's field, so the activity and the bid
        // refer to the same popup.
        BtMsg.Initialise();
        BridgeU12Activity.mCurrentHintPopup = mHintPopup = new HintPopup(BriJ.context(), BidCtl.mBiddingBox, 0, 0, 0, 0);
        mHintPopup.SetExitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoveHighlight();
                mHintPopup.ClosePopup();
                BridgeU12Activity.mCurrentHintPopup = null;
                // during review mode, go on to play
                if (BridgeU12Activity.mReviewMode) {
                    // In review mode, leaving the hints starts play with the contract held in
                    // BidCtl: declarer, level, suit and double/redouble flags.
                    Log.d(TAG, "exit Review Hints: onClick Exit");
                    BridgeU12Activity.PreStartGamePlay(BridgeU12Activity.mDeclarer, BidCtl.mCurrentLevel, BidCtl.mCurrentSuit, BidCtl.mLatestBidWasDoubled, BidCtl.mLatestBidWasRedoubled);
                }
            }
        });
        final BidView bidHinted = this;     // popup will be invoked on this
        mHintPopup.SetNextOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "next onClick");
                PopupNextHint(bidHinted);
            }
        });
        mHintPopup.SetPreviousOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "previous onClick");
                PopupPreviousHint(bidHinted);
            }
        });
        // Shows this bid's explanation, positioned by the bid's current direction, and passes this
        // bid to the popup.
        mHintPopup.ShowHint(this.explain, false, true, getMyDirection(), this, null);
    }

    /**
     * Finds bidHinted in BidEngine.bids by identity. The next entry is highlighted and gets its
     * own popup before this popup closes; for the last entry, the popup is told the sequence has
     * ended and stays open. With bids [1 of suit 0, pass, 1 of suit 2] and the hint on the pass,
     * index 1 matches and index 2 gets the popup.
     */
    void PopupNextHint(BidView bidHinted) {
        bidHinted.RemoveHighlight();
        for (int seq = 0; seq < BidEngine.bids.size(); seq++) {
            Log.d(TAG, "PopupNextHint seq=" + Integer.toString(seq));
            BidView bid = BidEngine.bids.get(seq);
            if (bid == bidHinted) {
                // if another one exists, pop it up
                if (seq + 1 < BidEngine.bids.size()) {
                    BidView bidNext = BidEngine.bids.get(seq + 1);
                    if (bidNext != null) {
                        bidNext.Highlight();
                        bidNext.CreateHintPopup();
                    }
                    mHintPopup.ClosePopup();
                } else // end of sequence
                    mHintPopup.EndNextHintSequence();
            }
        }

    }

    /**
     * Mirror of PopupNextHint that scans from the end; at the first entry the popup is told the
     * backward sequence has ended.
     */
    void PopupPreviousHint(BidView bidHinted) {
        bidHinted.RemoveHighlight();
        for (int seq = BidEngine.bids.size() - 1; seq >= 0; seq--) {
            Log.d(TAG, "PopupPreviousHint seq=" + Integer.toString(seq));
            BidView bid = BidEngine.bids.get(seq);
            if (bid == bidHinted) {
                if (seq > 0) {
                    BidView bidPrevious = BidEngine.bids.get(seq - 1);
                    if (bidPrevious != null) {
                        bidPrevious.Highlight();
                        bidPrevious.CreateHintPopup();
                    }
                    mHintPopup.ClosePopup();
                } else // end of sequence
                    mHintPopup.EndPreviousHintSequence();
            }
        }
    }

    /**
     * invalidate schedules onDraw, which reads highLit to pick the background colour.
     */
    void Highlight() {
        highLit = true;
        invalidate();
    }

    void RemoveHighlight( ) {
        highLit = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without the bidding box there are no spec layouts to read, so nothing is drawn.
        if (BidCtl.mBiddingBox == null)
            return;     // during startup for example
        mSpecLayouts = BidCtl.mBiddingBox.specs;
        // The enum ordinal indexes the spec layouts, so the specs' column order must match the
        // specialType order.
        specialNo = mSpecialType.ordinal();

        // some settings from BiddingBox.Specs[][]

        int xStart;
        int yStart;

        // With a 100-pixel side, fontSize is 60, or 45 when the suit is 4.
        double height = C.isNS(getMyDirection()) ? mHeight : mWidth;
        int fontSize = (int) (mFontHeightFactor * height);
        // levels for NT don't need so much room
        if (mBidSuit == 4)
            fontSize = (int) (mFontNTHeightFactor * (C.isNS(getMyDirection()) ? mHeight : mWidth));

        // corner radius
        final int radius = (mWidth + mHeight) / 18;

        // Highlight wins over a special call's own colour, and the opposition-pass check after it
        // wins over both: a pass with odd myDirection is dark grey even when highlighted. The
        // corner radius above is (width+height)/18, e.g. 10 for a 60 by 120 view.
        int bkgColour = C.BIDCARDCOLOUR;
        if (highLit)
            bkgColour = Color.CYAN;
        else if (mSpecialType != BiddingBox.specialType.NONE)
            bkgColour = highLit ? Color.CYAN : mSpecLayouts[0][specialNo].bkColour;
        if (C.Prefs.oppositionPasses && mSpecialType == BiddingBox.specialType.PASS && (myDirection % 2 == 1)) {
            bkgColour = Color.DKGRAY;     // different from standard pass to indicate opposition pass
        }
        bkPaint.setColor(bkgColour);
        bkPaint.setStyle(Paint.Style.FILL);
        outlinePaint.setColor(C.BIDBORDERCOLOUR);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(C.dp2px(1));
        // The fill is inset one pixel inside the outline rectangle, and the outline is drawn
        // second so it lies on top.
        rectF.set(1, 1, mWidth - 1, mHeight - 1);
        canvas.drawRoundRect(rectF, radius, radius, bkPaint);
        rectF.set(0, 0, mWidth - 1, mHeight - 1);
        canvas.drawRoundRect(rectF, radius, radius, outlinePaint);

        // Special calls draw their own text and skip the level and suit drawing below.
        if (mSpecialType != BiddingBox.specialType.NONE) {
            DrawSpecialBid(canvas);
            return;
        }

        // colour of number & suit
        suitPaint.setColor(C.suitColour(mBidSuit));
        suitPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The suit text is 10/16 of fontSize and the level number 14/16, using integer division;
        // fontSize 60 gives 37 and 52.
        suitPaint.setTextSize(fontSize * 10 / 16);
        suitPaint.setAntiAlias(true);
        suitPaint.setSubpixelText(true);
        // size of level number
        txtPaint.setTextSize(fontSize * 14 / 16);

        path.reset();
        final double widthOrHeight = (C.isNS(getMyDirection()) ? mHeight : mWidth);
        // availWidth is used only to place direction 0's text in from the right edge.
        int availWidth = (int) (mFontWidthFactor * widthOrHeight);

        // Start points by direction: 0 places text at the right near the top, 2 at the left near
        // the top, 3 at the left one level-font height down, and 1 at the left near the bottom;
        // any other value draws at the origin.
        switch (getMyDirection()) {
            case 0:
                xStart = mWidth - availWidth;
                yStart = mHeight / 20;
                break;
            case 3:
                xStart = C.mGap;
                yStart = fontSize * 14 / 16;
                break;
            case 2:
                xStart = C.mGap;
                yStart = mHeight / 20;
                break;
            case 1:
                xStart = C.mGap;
                yStart = mHeight - C.mGap;
                break;
            default:
                xStart = 0;
                yStart = 0;
        }
        txtPaint.setColor(suitPaint.getColor());

        // Vertical views stack the level digit and suit character one per line in suitPaint at 0.6
        // of fontSize; other views draw them side by side, using txtPaint for the level.
        if (C.isNS(getMyDirection())) {     // vert orientation
            String levelSuit = Integer.toString(mBidLevel) + C.suitChar(mBidSuit);
            DrawUpDown(levelSuit, canvas, suitPaint, xStart, yStart, true, (int) (fontSize * mUpDownFactor));
        } else
            DrawLeftRight(canvas, xStart, yStart);
    }

    // ----------------------------------------------------------

    // draws the text one character per line, going down
    void DrawUpDown(String levelSuit, Canvas canvas, Paint paint, int xStart, int yStart, boolean bPrint, int fontSize) {
        // Line spacing equals fontSize; with bPrint the first baseline moves down one spacing,
        // because drawText positions text by its baseline.
        int fontSpacing = fontSize;

        int availWidth = (int) paint.measureText("W");
        int lngth = levelSuit.length();
        int yNext = yStart;
        if (bPrint)
            yNext += fontSpacing;
        for (int i = 0; i < lngth; i++) {
            String chars = levelSuit.substring(i, i + 1);
            // After centring, each character is shifted left by 3 dp.
            float xChars = (availWidth - paint.measureText(chars)) / 2 - C.dp2px(3);     // centred in the width of a "W"
            int xNext = xStart + (int) xChars;
            // Single-character string comparison picks out digits, which are always drawn as text;
            // letters and suit characters go to the branch below.
            if (chars.compareTo("0") >= 0 && chars.compareTo("9") <= 0)     // numeric
                canvas.drawText(chars, xNext, yNext, paint);
            else {
                // put up a bitmap of a suit card?
                Bitmap b = null;
                if (C.Prefs.imagesForSuits) {
                    // Bitmap width is 4/11 of the smaller side, e.g. 20 for a 55-pixel side. The
                    // bitmap is placed at a fixed height near the bottom, not at yNext.
                    int drawWidth = 4 * Math.min(mWidth, mHeight) / (4 + 7);

                    {
                        if (mBidSuit >= 0 && mBidSuit < 4 && mSpecialType == BiddingBox.specialType.NONE)
                            b = C.GetBitmapSuit(mBidSuit, drawWidth, 0);
                    }
                    if (b != null)
                        canvas.drawBitmap(b, xNext, mHeight - drawWidth - mHeight / 8, paint);
                }
                // Special-call text, such as the letters of a pass, is always drawn as text, as is
                // a suit character when no bitmap was made.
                if ((b == null) || (mSpecialType != BiddingBox.specialType.NONE))
                    canvas.drawText(chars, xNext, yNext, paint);
            }

            yNext += fontSpacing;
        }
    }

    // level number followed by the suit, left to right
    void DrawLeftRight(Canvas canvas, int xStart, int yStart) {
        // The suit starts one digit width after the level, measured on a 4, so this layout assumes
        // a single-digit level.
        int fontSpacing = (int) txtPaint.measureText("4");

        txtPaint.setColor(suitPaint.getColor());

        int xNext = xStart;
        canvas.drawText(Integer.toString(mBidLevel), xNext, yStart, txtPaint);

        Bitmap b = null;
        if (C.Prefs.imagesForSuits) {
            // Bitmap width is 9/22 of the smaller side. It is aligned from the right edge and up
            // from the level's baseline, independent of xStart.
            int drawWidth = 9 * Math.min(mWidth, mHeight) / (9 + 13);
            if (mBidSuit >= 0 && mBidSuit < 4) {
                b = C.GetBitmapSuit(mBidSuit, drawWidth, 0);
                canvas.drawBitmap(b, mWidth - drawWidth - mWidth / 10, yStart - drawWidth + mWidth / 40, suitPaint);
            }
        }
        // Suit 4 gets no bitmap and is always drawn as text.
        if ((mBidSuit == 4) || (b == null))
            canvas.drawText(C.suitChar(mBidSuit), xNext + fontSpacing, yStart, suitPaint);
    }


    // ----------------------------------------------------------

    void DrawSpecialBid(Canvas canvas) {
        int xStart;
        int yStart;
        int yNext;

        double height = C.isNS(getMyDirection()) ? mHeight : mWidth;
        // levelNo is the text size for the call, 0.2 of the direction-dependent side; textSize,
        // 0.3 of it, only offsets direction 0 from the right edge. A 100-pixel side gives 20 and
        // 30.
        int levelNo = (int) (mSpecialHeightFactor * height);
        double straddleFactor = 2;
        double width = C.isNS(getMyDirection()) ? mHeight : mWidth;
        int textSize = (int) (mSpecialWidthFactor * width);
        int bidNum = specialNo;

        String bidText = mSpecLayouts[0][bidNum].text;
        int textColour = mSpecLayouts[0][bidNum].textColour;

        // overide default
        if (C.Prefs.oppositionPasses && mSpecialType == BiddingBox.specialType.PASS && (myDirection % 2 == 1)) {
            // Opposition passes under this preference show white "No bidding" at 85% size,
            // matching the dark grey background chosen in onDraw.
            levelNo = (int) (levelNo * 0.85);
            bidText = "No bidding";
            textColour = Color.WHITE;

        }
        txtPaint.setColor(textColour);
        txtPaint.setTypeface(Typeface.DEFAULT_BOLD);
        txtPaint.setAntiAlias(true);
        txtPaint.setSubpixelText(true);

        // double and redouble are drawn larger
        if (mSpecialType == BiddingBox.specialType.DOUBLE || mSpecialType == BiddingBox.specialType.REDOUBLE) {
            // A text size of 20 becomes 40, and the vertical spacing used below grows with it.
            textSize = (int) (textSize * straddleFactor);

            levelNo = (int) (levelNo * straddleFactor);
        }

        txtPaint.setTextSize(levelNo);
        suitPaint.setTextSize(levelNo);

        switch (getMyDirection()) {
            case 0:
                xStart = mWidth - textSize;
                yStart = C.mGap;
                break;
            case 3:
                xStart = 0;
                yStart = 0;
                path.moveTo(0, yStart + levelNo);
                path.lineTo(mWidth, yStart + levelNo);
                break;
            case 2:
                xStart = C.mGap;
                yStart = C.mGap;
                break;
            case 1:
                xStart = 0;
                yStart = 0;
                path.moveTo(0, mHeight - C.mGap);
                path.lineTo(mWidth, mHeight - C.mGap);
                break;
            default:
                xStart = 0;
                yStart = 0;
        }

        yNext = yStart;

        // Directions 0 and 2 stack the text vertically, with spacing 0.9 of the text size;
        // direction 3 draws one line below the top, and direction 1 or any other value draws on a
        // baseline near the bottom.
        if (getMyDirection() == 0 || getMyDirection() == 2)      // vertical text
            DrawUpDown(bidText, canvas, txtPaint, xStart, yNext, true, (int) (levelNo * mSpecialUpDownFactor));
        else {
            if (getMyDirection() == 3)
                canvas.drawText(bidText, xStart + C.mGap, yNext + levelNo + C.mGap, txtPaint);
            else
                canvas.drawText(bidText, xStart + C.mGap, mHeight - C.lGap, txtPaint);
        }
    }

    /**
     * Sets the text and the bid without touching the special type, so a special call stays
     * special.
     */
    public void SetBidDetails(String explain, int level, int bidSuitIn) {
        this.explain = explain;
        setBid(level, bidSuitIn);
    }


    /**
     * No range check: level and suit are stored as given.
     */
    public void setBid(int level, int bidSuitIn) {
        mBidLevel = level;
        mBidSuit = bidSuitIn;
    }

    /**
     * Matches only a normal bid; a special call returns false whatever its stored level and suit.
     */
    public boolean Is(int level, int bidSuitIn) {
        if (IsNormalNonPass() && level == mBidLevel && bidSuitIn == mBidSuit)
            return true;
        else
            return false;
    }

    // suit 5 matches any suit, level -1 matches any level
    public boolean Is(int level, int bidSuitIn, BiddingBox.specialType specialType) {
        // Wildcards apply only when both sides are normal bids; otherwise only the special types
        // are compared, so a pass tested with NONE and a normal bid tested with PASS both fail.
        // Is(-1, 5, NONE) is true for every normal bid.
        if (mSpecialType == BiddingBox.specialType.NONE && specialType == BiddingBox.specialType.NONE) {
            boolean suitEqual = bidSuitIn == 5 || bidSuitIn == mBidSuit;
            boolean levelEqual = (level == -1) || (level == mBidLevel);
            return (suitEqual && levelEqual) ? true : false;
        } else
            return (specialType == mSpecialType) ? true : false;
    }

    // true if the bid reaches game level
    boolean isGame(){
        // Game thresholds by suit number: level 5 for suits 0 and 1, 4 for suits 2 and 3, 3 for
        // suit 4. For example, 4 of suit 2 is game but 4 of suit 0 is not.
        switch (mBidSuit){
            case 0:
            case 1:
                return mBidLevel >= 5;
            case 2:
            case 3:
                return mBidLevel >= 4;
            case 4:
                return mBidLevel >= 3;
            default:
                // should never happen
                return false;
        }
    }

    /**
     * A special call is never higher; otherwise level decides and suit number breaks ties, so 2 of
     * suit 1 beats both 1 of suit 4 and 2 of suit 0.
     */
    public boolean HigherThan(int level, int suit) {
        if (mSpecialType != BiddingBox.specialType.NONE)
            return false;
        else return (
                (mBidLevel > level) ||
                        (mBidLevel == level && mBidSuit > suit));
    }

    public boolean HigherThan(BidView other) {
        // A pass on either side counts as higher, so any bid passes this test over a pass; a
        // double or redouble on the other side falls through to its stored level and suit.
        if (IsPass() || other.IsPass())
            return true;
        return HigherThan(other.mBidLevel, other.mBidSuit);
    }

    /**
     * Unlike HigherThan, this ignores the special type, so a pass compares by its stored level and
     * suit; a pass built by NewBid has level 0 and is lower than any bid.
     */
    public boolean LowerThan(int level, int bidSuitIn) {
        Log.d(TAG, Integer.toString(mBidLevel) + C.suitChar(mBidSuit) + " LowerThan: " + Integer.toString(level) + C.suitChar(bidSuitIn));
        return (
                (mBidLevel < level) ||
                        (mBidLevel == level && mBidSuit < bidSuitIn));
    }

    /**
     * Ignores the special type, so two calls compare equal whenever their stored level and suit
     * match.
     */
    public boolean EqualTo(BidView other) {
        return (mBidLevel == other.mBidLevel && mBidSuit == other.mBidSuit);
    }

    // true if more than one full level above the other bid
    public boolean OverTheBarrier(BidView other) {
        if (mSpecialType != BiddingBox.specialType.NONE)
            return false;
        // Each bid maps to one position, level times 5 plus suit, and a gap above 5 means more
        // than one level. 3 of suit 0 (15) over 1 of suit 4 (9) gives 6, so true; over 2 of suit 4
        // (14) it gives 1, so false.
        int myPos = mBidLevel * 5 + mBidSuit;
        int otherPos = other.mBidLevel * 5 + other.mBidSuit;
        return (myPos - otherPos) > 5;
    }

    /**
     * Same position test against a level and suit, but without the special-call check of the other
     * overload.
     */
    public boolean OverTheBarrier(int level, int suit) {
        int myPos = mBidLevel * 5 + mBidSuit;
        int otherPos = level * 5 + suit;
        return (myPos - otherPos) > 5;
    }

// ----------------------------------------------------------
    public boolean IsBenj2() {
        // True only when openingBid is set and the suit is 2 or 3.
        return  (openingBid &&
                (mBidSuit == 3 || mBidSuit == 2 )) ?  true : false;
    }

// false for artificial/conventional bids and for NT
    public boolean isNaturalSuit() {
        // Any status not listed here, such as the initial noPrevBid, reaches the default branch,
        // where only suit 4 returns false.
        switch (this.Status) {
            case transfer1:
            case minortransfer1:
            case stayman1:
            case transferAfter2NT:
            case puppetStayman:
            case afterPuppetStayman4cMajor:
            case benjStrong1:
            case benjStrong2:
            case benjStrongRelay:
            case elhE:
            case elhL:
            case elhH:
            case asptro:
            case landy:
            case BlackwoodKey1:
            case BlackwoodKey2:
            case BlackwoodKey3:
            case BlackwoodKey4:
            case afterAsptro:
            case afterLandyResponse:
            case afterLandyRebid:
            case splinter:
            case transfer2:
            case transfer3:
            case stayman2:
            case ogustResponse:
            case jacobySplinter:
            case ucb:
            case after2NTNoMajor:
            case baron3C:
            case afterBaron3CNoSuit:
            case afterPuppetStaymanNoMajor:
            case Gerber1:
            case Gerber2:
            case Gerber3:
            case Gerber4:
            case GerberAlways:
            case phonyClub:
            case crowhurst2C:
            case crowhurstFinal:
            case nmf2minor:
            case fourthSuitForcing:
                return false;
            default:
                if (mBidSuit == 4)
                    return false;

        }
        return true;
    }

// ----------------------------------------------------------
    // display text of the bid, e.g. "1C"
    public String ToString() {

        // Special calls use the fixed pass text or localized strings, and normal bids use the
        // level plus C.suitChar of the suit; the alertable suffix is added after either form.
        String str = "";
        if (mSpecialType != BiddingBox.specialType.NONE) {
            switch (this.mSpecialType) {
                case PASS:
                    str += "pass";
                    break;
                case DOUBLE:
                    str += BriJ.context().getString(R.string.dbl);
                    break;
                case REDOUBLE:
                    str += BriJ.context().getString(R.string.redouble);
                    break;
                case ALERT:
                    str += BriJ.context().getString(R.string.alert);
                    break;
                case STOP:
                    str = BriJ.context().getString(R.string.stop_bid);
                    break;
            }
        } else
            str = Integer.toString(mBidLevel) + C.suitChar(mBidSuit);
        if (alertable)
            str += BriJ.context().getString(R.string._alertable_);
        return str;
    }

    // bid in PBN notation
    public String ToPbnString() {

        // Pass, double and redouble map to Pass, X and XX; ALERT and STOP have no case and give an
        // empty string, and the alertable flag is not included.
        String str = "";
        if (mSpecialType != BiddingBox.specialType.NONE) {
            switch (this.mSpecialType) {
                case PASS:
                    str += "Pass";
                    break;
                case DOUBLE:
                    str += "X";
                    break;
                case REDOUBLE:
                    str += "XX";
                    break;
            }
        } else
            str = Integer.toString(mBidLevel) + C.suitLetter(mBidSuit);
        return str;
    }

// validity just vs last bid
    public boolean IsValid(BidView lastBid) {
        // Pass, double and redouble are accepted without checks, as is any bid when there is no
        // last bid. Otherwise the bid must be HigherThan the last bid, which is always true when
        // the last bid was a pass.
        if (mSpecialType != BiddingBox.specialType.NONE) {
            // pass/dbl/redbl not validated here
            return true;
        } else if (lastBid != null) {
            // On failure the user sees a short toast and the error is logged before false is
            // returned.
            if (!HigherThan(lastBid)) {
                Toast.makeText(BriJ.context(), "Invalid Bid; last bid " + lastBid.ToString() +
                        "current is: " + ToString(), Toast.LENGTH_SHORT).show();
                Log.e(TAG , "IsValid(): Invalid Bid; last bid " + lastBid.ToString() +
                    " currentBid is: " + ToString());

                return false;

            }
        }

        return true;
    }

}
