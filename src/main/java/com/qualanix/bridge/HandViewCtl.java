/*
 * Lays out and draws one seat's hand on an AbsoluteLayout card table: the cards still held, the
 * cards on the current trick, the stack of finished tricks, this seat's bids, and the seat label,
 * vulnerability colour and turn arrow. setMyDirection sizes the view for a seat (0 North, 1 East,
 * 2 South, 3 West), and the layout methods read the sizes it stores; the constructor calls it
 * first. A card moves from cardsInHand into cardsPlayedList when a layout pass finds it
 * READYTOPLAY. After that its CardView state (PLAYED, WON, LOST) decides where LayoutPlayedCard
 * and LayoutTricks place it. In makeable-tricks mode, view adding, layout params and drawing are
 * skipped.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;

/**
 * Seat view that owns its card and bid child views; several casts to HandView require every
 * instance to be a HandView.
 */
public class HandViewCtl extends AbsoluteLayout {
	static final String TAG = "HandViewCtl =============";
    /**
     * Stroke width of the turn arrow line, also added to North/South hand height so the arrow has
     * room at the edge.
     */
    public static int mShoutWidth = C.dp2px(2);
	/**
	 * When false, a dummy hand is spread out by suit in columns instead of fanned; FanCards sets
	 * it and the next layout pass reads it.
	 */
	boolean mHideDummyShape = true;
	public int mOrientation ;
	public boolean mDummyHand =false;
	/**
	 * Recomputed before each layout as mDummyHand && !mHideDummyShape, so it reflects the latest
	 * FanCards setting.
	 */
	boolean mDummyLaidOut ;
	/**
	 * Most cards of one suit stacked in a dummy column before a new column starts; setMyDirection
	 * caps it by device, orientation and longest suit.
	 */
	private int mMaxDummyDepth = 4;
	/**
	 * Extra pixels added to a dummy hand's width or height so its deeper columns fit; zero for
	 * non-dummy hands.
	 */
	private int mExtraDummySpace = 0;
	int dGap = C.dp2px(4);
	/**
	 * Automation level for this seat, 0 when the seat is played manually; onDraw uses
	 * mAutomation+1 to pick the arrow colour, so -1 through 3 are the usable values.
	 */
	int mAutomation=-1;
	private boolean isNS =false;
	private int mHandWidth = 0;
	public int mHandHeight = 0;
	/**
	 * Horizontal shift applied to South items when the South hand is wider than the table; zero
	 * for every other seat.
	 */
	int southOffset = 0;
	private int mCardWidth = 0;
	private int mCardWidthMax = 0;
	private int mCardHeight = 0;
	   Paint mShoutPaint = new Paint();  
	   Path  mShoutPath = new Path(); 
	   Paint mBoardPaint = new Paint(); 
	   Paint mVulnPaint = new Paint();  
	   Bitmap btIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bluetooth_icon);
	public static enum modeType {DECLARER,DUMMY,PARTNER,OPPO};
	enum RelDir {ME,RHO,LHO,PTNR};
    public  modeType myMode = modeType.DECLARER; 
	public ArrayList<BidView> bids = new ArrayList<BidView>(20);
    public ArrayList<CardView> cardsInHand = new ArrayList<CardView>(13);
	/**
	 * Cards of this hand in the order they were played; PlayedCardtoTrick reads index
	 * roundNumber-2 as the card from an earlier round.
	 */
	ArrayList<CardView> cardsPlayedList = new ArrayList<CardView>(13);
	/**
	 * Filled once per deal by NewCardsToHand, so it keeps the dealt counts even after cards are
	 * played.
	 */
	int[] suitCounts = new int[4]; // no of cards with suit in this hand

	BidView latestBid = null;
	public InferredData mBidAndCountInfers = new InferredData();
	public InferredData mPartnerInferred = new InferredData();
	public InferredData mRhoInferred = new InferredData();
	public InferredData mLhoInferred = new InferredData();
	/**
	 * Slot number the next bid from this seat will take; GetBidLayout shrinks and offsets each bid
	 * by this number.
	 */
	int mBidSeqThisHand = 0;
	/**
	 * Seat whose turn it is, set by ShowPlayDirection; onDraw colours the arrow only when it
	 * equals this seat.
	 */
	private int playDirection;

	/**
	 * Sets the dummy flag before setMyDirection because the sizing there depends on it; a
	 * background of 0 is fully transparent.
	 */
	public HandViewCtl(Context context, int direction, boolean dummyHand)
	{
		super(context);
		mDummyHand = dummyHand;
		setMyDirection(direction);
		setBackgroundColor(0);
	}
	
	public int getHandWidth()
	{
		return mHandWidth;
	}
	public int getHandHeight()
	{
		return mHandHeight;
	}

	/**
	 * Maps a seat relative to this one to the inference record kept for it; ME maps to
	 * mBidAndCountInfers.
	 */
	InferredData GetInferredRecord(RelDir r)
	{
		switch (r)
		{
		case ME:
			return mBidAndCountInfers;
		case RHO:
			return mRhoInferred;
		case LHO:
			return mLhoInferred;
		case PTNR:
			return mPartnerInferred;
		default:
			Log.d(TAG, "GetInferredRecord invalid direction");
			return null;
		}	
	}
	// calc how many cards in this handview are still available for playing
	public int GetNoCardsInHand()
	{
		int n=0;
		for (CardView c : cardsInHand){
			if (c == null) {
				continue;
			}
			if (!c.IsPlayed()) {
				n++;
			}
		}
	    return n;
	}
	/**
	 * Computes this seat's hand size, card height, dummy depth and extra dummy space, then its
	 * position on the table, and installs them as layout params unless in makeable-tricks mode.
	 */
	public void setMyDirection(int direction) {
		Log.i(TAG,"setMyDirection from " + C.dirText(mOrientation) + " to " + C.dirText(direction));
		mOrientation = direction;	
		mDummyLaidOut = false;
		if (mDummyHand && !mHideDummyShape) {
			mDummyLaidOut = true;
		}		
	    isNS = C.isNS(direction);
		
		boolean isNorth = (direction == 0);
		// North and South span the whole table width; East and West are as wide as their card
		// border plus bid border.
		mHandWidth  = isNS ? C.mTableWidth : (C.pixEWCardBorder+C.pixEWBidBorder);

		// North/South height is the bid border plus a card-height border plus the arrow width;
		// East/West take the table height minus both North/South card borders.
		mHandHeight = isNS ? (C.pixNSBidBorder 
				+ (isNorth ? C.pixNCardBorder :C.pixNSCardBorder) // extra is height of card
				+ mShoutWidth) // ample space at edge to place arrow
				: (C.mTableHeight 
				   -(C.pixNCardBorder+C.pixNSCardBorder));
		
		if (C.isEW(mOrientation)) {
			// Side hands stack 13 cards vertically, so each gets a thirteenth of the hand height.
			mCardHeight = mHandHeight / 13;
		}
		else {
			mCardHeight = isNorth? C.pixNCardBorder :C.pixNSCardBorder;
		}
			
			
		// A North/South dummy uses three quarters of the bid border as card height, overriding the
		// value above.
		if (isNS && mDummyHand) {
			mCardHeight = C.pixNSBidBorder *3/4;
		}
		
		southOffset = 0; // N/S
		
		// Starts from the preferred column depth and only lowers it below, never raising it.
		mMaxDummyDepth = C.Prefs.dummyCols;
		mExtraDummySpace = 0;
		
		if (mDummyHand) {			
			if (C.isLargeTablet) {
				if (C.isEW(mOrientation ) && C.isPortrait) {
					mMaxDummyDepth = Math.min(mMaxDummyDepth,6);
				}

				if (C.isNS(mOrientation ) && C.isLandscape) {
					mMaxDummyDepth = Math.min(mMaxDummyDepth,7);
				}
			}
			else if (C.isTablet) {
				if (C.isEW(mOrientation ) && C.isPortrait) {
					mMaxDummyDepth = Math.min(mMaxDummyDepth,6);
				}

				if (C.isNS(mOrientation ) && C.isLandscape) {
					mMaxDummyDepth = Math.min(mMaxDummyDepth,C.Prefs.CardsMagnified()? 5 : 6);
				}
			}
			else {
		
				if (C.isEW(mOrientation ) && C.isPortrait) {
				    mMaxDummyDepth = Math.min(mMaxDummyDepth,C.Prefs.CardsMagnified()? 5 : 6);
				}
				
				if (C.isNS(mOrientation ) && C.isLandscape) {
					mMaxDummyDepth = Math.min(mMaxDummyDepth,C.Prefs.CardsMagnified()? 5 : 6);
				}
			}

			// Depth never exceeds the longest dealt suit: with a preference of 6 and a longest
			// suit of 4 cards, columns are at most 4 deep.
			int n = SuitCount(((HandView) this).LongestSuit());
			if (n < mMaxDummyDepth) {
				mMaxDummyDepth = n;
			}
				
			if (C.IsLITE() && C.isLandscape && mMaxDummyDepth == 5) {
                mMaxDummyDepth = 4;
			}
        	if (mDummyHand) {
	        	if (C.isNS(mOrientation)) {				
				    int cardgap = mOrientation == 2 ? C.pixNCardBorder : mCardHeight;
					// Each card beyond the second in a column adds 13/20 of a card gap; for a gap
					// of 60 and depth 5 that is 60*3*13/20 = 117 pixels, and depth 2 adds nothing.
					mExtraDummySpace = (cardgap * (mMaxDummyDepth - 2) * 13) / 20;
				}
				else {				
		        	// East/West dummies fan sideways by half a card width per extra card, matching
		        	// the cWidth*10/20 step in LayoutCardsThisDirection.
		        	mExtraDummySpace = (mCardWidth * (mMaxDummyDepth - 2) * 10) /20;    				
				}
        	}
        	
		}
		
		mCardWidthMax = mCardWidth;
		int posX = 0;
		int posY = 0;

		// Each branch sets card width and the view's x/y on the table; North and West stay at x 0,
		// side hands start below the North card border.
		if (direction == 0) { // North
			mCardWidth = C.NorthCardWidth();
			// A North dummy gets a seventh of its usable width per column; otherwise the widest of
			// the card width and a fifth of card height is used.
			mCardWidthMax = Math.max(mCardWidth, mDummyHand? (getWidth()-C.pixEWCardBorder*2) /7 : (mCardHeight*1/5));

			if (mDummyHand) {
				mHandHeight  += mExtraDummySpace; // more space if dummy
			}
		}
		else if (direction == 1) { // East

			mCardWidth = C.pixEWCardBorder;
	        if (mDummyHand) {
			   mHandWidth += mExtraDummySpace;
	        }
			// East is right-aligned, so its x is the table width minus its (possibly widened) hand
			// width.
			posX = (C.mTableWidth - mHandWidth);
			posY = C.pixNCardBorder;

		}
		else if (direction == 2) { //south

			mCardWidth = C.SouthCardWidth();
			if (!C.ManualDealing()) {
				mCardWidthMax = Math.max(mCardWidth, 
					mDummyHand? (C.GetHandAtUpDownOrientation(0).getWidth()-C.pixEWCardBorder*2) /7 : (mCardHeight*4/5));
			}
			mHandWidth = C.SouthHandWidth();
			
			if (mDummyHand) {
				mHandHeight  += mExtraDummySpace;// more space if dummy
			}
	 		// South sits at the bottom, so its y is the table height minus its final height
	 		// including any dummy space.
	 		posY = C.mTableHeight - mHandHeight;
	 		if (C.SouthIsWide()) {
	 			// When South is wide, its offset is taken from the card table's x so South items
	 			// line up with the rest of the table.
	 			LayoutParams ll = (AbsoluteLayout.LayoutParams) BridgeU12Activity.mCardTable.getLayoutParams(); 
	 			southOffset = ll.x;
	 			mHandWidth = C.mBrijWidth;
	 		}
		}
		else if (direction == 3) {

			mCardWidth = C.pixEWCardBorder;
	        if (mDummyHand) {
				mHandWidth  += mExtraDummySpace; // more space if dummy
			}
			posX = 0;
			posY = C.pixNCardBorder;
		}

		// Automation is refreshed here because the seat, and with it the choice of manual or
		// automatic, may have changed.
		SetAutomation(mOrientation);
		if (!PlayCtl.mMakeableTricksMode) {
			AbsoluteLayout.LayoutParams params= new AbsoluteLayout.LayoutParams(mHandWidth,
					mHandHeight,
					posX,
					posY );
			Log.d(TAG,"setMyDirection: new layoutParams for: "+C.dirText(direction)+" x = "+Integer.toString(params.x)+" y = "+Integer.toString(params.y)+" width = "+Integer.toString(params.width)+" height = "+Integer.toString(params.height));
			setLayoutParams ( params ) ;
		}

	}

	/**
	 * Picks the bidding or playing preference according to the current game phase and stores the
	 * resulting level in mAutomation.
	 */
	public void SetAutomation(int direction)
	{
		if (C.Bidding()) {
			mAutomation = GetAutomationOption(C.Prefs.biddingOption, direction);
		}
		else {
			mAutomation = GetAutomationOption(C.Prefs.playingOption, direction);
		}
	}

	/**
	 * Returns 0 for a manually played seat, 3 for a computer seat, or the stored per-seat network
	 * value; every branch except PLAY_ONE_AT_A_TIME reads mOrientation rather than the direction
	 * argument.
	 */
	int GetAutomationOption(C.playOption option, int direction)
    {
    	int rv = 0;
    	switch (option)
    	{
    	case USE_NETWORK_SETTINGS:
    	    Log.d(TAG,"automation for dir " + C.dirText(direction) +" = "+Integer.toString(C.Prefs.automation[mOrientation]));
    		if (C.Playing())
	    	{ 		
	    		if (!C.IsNetworked()) {
		    		// During play, North or South on the declaring side stays manual; the break
		    		// leaves rv at 0 and skips the stored value.
		    		if (mOrientation == 2 || mOrientation == 0)	 { // manual for N/S on the declaring side
	
		    			if (C.SameSide(mOrientation, PlayCtl.mDeclarer)) {
		    				rv = 0;
		    				break;
		    			}
		    		}
	    		}
	    		else {
		    		if (mOrientation == 2 || mOrientation == 0)	{ // manual for N/S on the declaring side
		    			// In a networked game the declaring side stays manual only when its stored
		    			// value is not 1, so a stored 1 is kept.
		    			if (C.SameSide(mOrientation, PlayCtl.mDeclarer) 
		    				&& C.Prefs.automation[mOrientation] != 1) {
		    				rv = 0;
		    				break;
		    			}
		    		}
	    		}
	    	}

	    	// Reached for every seat not forced to manual above, including all seats during
	    	// bidding.
	    	rv = C.Prefs.automation[mOrientation]; 		
    		break;
    	case PLAY_ALL_HANDS:
    		rv = 0;
    		break;
        		
    	case PLAY_AGAINST_COMPUTER:
    		// manual for N/S on the declaring side
    		if (C.Playing() && (((mOrientation == 2) || (mOrientation == 0))
    			&& 	C.SameSide(mOrientation, PlayCtl.mDeclarer))) { 
    			rv = 0;
    		}
    		else {
              // Outside the declaring-side case, South is manual and every other seat gets level
              // 3.
              rv = (mOrientation == 2)? 0 :3;
    		}

    		break;
    	case PLAY_ONE_AT_A_TIME:
    		// Only the seat whose turn it is to bid or play is manual; all others get level 3.
    		if ((C.Bidding() && direction == BidCtl.mBidDirection)
    		 ||	(C.Playing() && direction == PlayCtl.mPlayDirection)) {
    			rv = 0; // me - manual	
    		}
    		else {
    			rv = 3;
    		}
    		break;
    	}

    	return rv;
    }
	

	/**
	 * Stores whether the dummy is fanned; nothing is re-laid out until the next layout pass.
	 */
	public void FanCards(boolean fH)
	{
		mHideDummyShape = fH;
	}
	/**
	 * Raises each card in list order so the last card in cardsInHand ends up on top.
	 */
	public void Refresh()
	{
		for (int i=0; i < cardsInHand.size(); i++) {
			CardView cv = cardsInHand.get(i);
			cv.bringToFront();
		}
	}	

	/**
	 * Positions every unplayed card of this hand as a fanned row or column, or as suit columns for
	 * a spread dummy, sends READYTOPLAY cards to the table, and enlarges a touched card.
	 */
	protected void LayoutCardsThisDirection()
	{     		
		mDummyLaidOut = false;
		if (mDummyHand && !mHideDummyShape) {
			mDummyLaidOut = true;
		}		
		
		int cardWidthSave = mCardWidthMax;
		int nCards = GetNoCardsInHand();

		// Step between fanned cards is the larger of four fifths of card height and the South card
		// width, or the saved max width when dealing manually.
		int cardOverlap = Math.max((mCardHeight*4/5),C.SouthCardWidth());
		if (C.ManualDealing()) {
			cardOverlap = cardWidthSave;
		}
		// These two lines give the smaller of cardOverlap and hand width per card: with 60 and
		// 600/13 = 46, the first line gives 14 and the second 60-14 = 46; with no cards the result
		// is 0.
		int cardOverlapInhand = cardOverlap - (nCards==0? 0 : mHandWidth / nCards);
		cardOverlapInhand = cardOverlap - (cardOverlapInhand <0 ? 0 : cardOverlapInhand);
		if (C.ManualDealing()) {
			cardOverlapInhand = cardWidthSave;
		}
		
		if  (mDummyLaidOut && C.isNS(mOrientation)) {
			// A spread North/South dummy gets column width from North's usable width split into 8
			// columns in landscape or 6 in portrait.
			mCardWidthMax  = (C.GetHandAtUpDownOrientation(0).getWidth() - (C.pixEWCardBorder*2)) / (C.isLandscape? 8 : 6);
		}
		float squashFactor = C.GetSquashFactor(mOrientation);
		int posX = 0;	
		int posY = 0;	
		int suitPrev = -1;
		boolean first = true;
		// -1 for a fanned hand; for a spread dummy it counts cards already placed in the current
		// column.
		int fanIndex = mDummyLaidOut ? 0 : -1;
		int cHand = mCardHeight;
		if (C.isNS(mOrientation) && !mDummyLaidOut)  {
			cHand = mCardHeight;
		}
		if (C.isEW(mOrientation) && mDummyLaidOut)  {
			// A spread side dummy uses a card height four thirds of a thirteenth of the table
			// height.
			cHand = C.mTableHeight / 13 *4/3;
		}
		int cWidth = mCardWidthMax;
		if (C.isEW(mOrientation) && !mDummyLaidOut)  {
			cWidth = mCardWidth;
		}
		int gap = C.dp2px(2);
		CardView prev = null;
				
		CardView  pickupCard = null;
			
		SetAutomation(mOrientation);
		
		for (int i=0; i< cardsInHand.size(); i++) {
			
			CardView c = cardsInHand.get(i);	
			if (c.IsPlayed()) {
				continue;
			}
			
			// A READYTOPLAY card is moved into cardsPlayedList and placed on the table instead of
			// in the hand.
			if (c.getState() == CardView.stateType.READYTOPLAY) {
				MoveCardToTable(c);
				continue;
			}
	
			AbsoluteLayout.LayoutParams p ;
			// The start position is one step before the first card, since the per-card step below
			// advances before each card is placed.
			if (first) {
				switch(mOrientation)
				{
				case 0:  // North
					// A spread North dummy is centered for five columns; a fanned hand is centered
					// on its squashed total width.
					posX = ((mDummyLaidOut) ? 
					(C.mTableWidth - mCardWidthMax * 5) / 2 : // center dummy
					(C.mTableWidth-(int)(cWidth*nCards* squashFactor))/2) // centered 
					-cWidth;
					posY = C.sGap;
					break;
				case 1: // East			
					posX = C.pixEWCardBorder+C.pixEWBidBorder
						- cWidth - C.sGap;
					// Side hands start part way down so fewer cards stay centered: each missing
					// card moves the start by half a card height.
					posY = ((mDummyLaidOut) ? 
							(mHandHeight / 2) + 5 * cHand /2 
								: C.sGap - cHand +(13-nCards) * cHand /2);
					break;
				case 2: // South
					posX = ((mDummyLaidOut) ? 
					(C.mTableWidth / 2) - 5 * cWidth / 2 - cWidth + southOffset: // centered
					(((mHandWidth) - (int)( cardOverlapInhand * nCards * squashFactor)) / 2) // centered 
					-cardOverlapInhand);
					posY = C.pixNCardBorder + C.pixNSBidBorder
						- cHand - C.sGap ;				
					break;
				case 3: // West
					posX = C.sGap;
					posY = ((mDummyLaidOut) ? 
							(mHandHeight / 2) - 5 * cHand /2 - cHand: // = dummy yPos
							(mHandHeight-C.sGap-((13-nCards) * cHand/2)));
					break;
				}
				first = false;
			}

			// From here each card advances the position: fanned hands by one step, spread dummies
			// down a column within a suit and to a new column on a suit change.
			int newSuit = c.GetSuit();

			switch(mOrientation)
			{
			case 0: // North
				if (!mDummyLaidOut) {
					posX = (int)(posX + cWidth*squashFactor);
					posY = C.sGap;
				}
				else if (newSuit == suitPrev) {
					fanIndex++;
					if (fanIndex >= mMaxDummyDepth) {		
						posX += cWidth; // new line next group (dummy)
						posY = C.sGap;
						fanIndex = 0;
					}
					else {
						posY += cHand*13/20;
					}
				}
				else {  // new suit
					// The first card always lands here for a spread dummy, since suitPrev starts
					// at -1.
					posX += mCardWidthMax + gap;
					posY = C.sGap;
					suitPrev = newSuit;
					fanIndex = 0;
				}
				break;
			case 1: // East
				if (!mDummyLaidOut) {
					// Fanned East cards share one x and step down by a card height.
					posX = mHandWidth - cWidth - C.sGap;
					posY+= cHand;
				}
				else if (newSuit == suitPrev) {
					fanIndex++;
					if (fanIndex >= mMaxDummyDepth) {
						posX = mHandWidth - cWidth - C.sGap;// new line next group (dummy)
						posY -= cHand;
						fanIndex = 0;
					}
					else {
						// A spread East dummy fans each following card half a card width to the
						// left, and a full column moves up a row.
						posX -= cWidth*10/20;
					}
				}
				else {  // new suit
					posX = mHandWidth - cWidth - C.sGap;
					posY -= cHand + gap;
					suitPrev = newSuit;
					fanIndex = 0;
				}				
				break;
			case 2: // South
				if (!mDummyLaidOut) {			
					// South steps by the squashed card width when dealing manually, otherwise by
					// the overlap that fits the hand width.
					posX = (int)(posX + (C.ManualDealing()? cWidth*squashFactor : cardOverlapInhand));
					posY = mHandHeight - cHand - C.sGap;
				}
				else if (newSuit == suitPrev) {
					fanIndex++;
					if (fanIndex >= mMaxDummyDepth) {		
						posX += cWidth; // new line next group (dummy)
						posY =  (mHandHeight - cHand - C.sGap);
						fanIndex = 0;
					}
					else {
						// South dummy columns grow upward from the bottom edge, 13/20 of a card
						// height per card.
						posY -= cHand*13/20;
					}
				}
				else { // new suit
					posX += cWidth + gap;
					posY = (mHandHeight - cHand - C.sGap);
					suitPrev = newSuit;
					fanIndex = 0;
				}	
				break;
			case 3: // West
				if (!mDummyLaidOut) {
					posX = C.sGap;
					posY-= cHand;
				}
				else if (newSuit == suitPrev) {
					fanIndex++;
					if (fanIndex >= mMaxDummyDepth) {
						posX = C.sGap;
						posY += cHand;
						fanIndex = 0;
					}
					else {
						// A spread West dummy fans each following card 12/20 of a card height to
						// the right.
						posX += cHand*12/20;
					}
				}
				else {  // new suit
					posX = C.sGap;
					posY += cHand + gap;
					suitPrev = newSuit;
					fanIndex = 0;
				}
				break;
			}
			
	
			// In a spread dummy only the last card of each column shows its suit; a card followed
			// by a different suit, and the final card after the loop, are shown again.
			c.setHideSuit(false);
			if (mDummyLaidOut
					&&  fanIndex +1 != mMaxDummyDepth) {
				c.setHideSuit(true);
			}
			if (mDummyLaidOut
				&&  prev != null 
				&& prev.GetSuit() != c.GetSuit()) {
				prev.setHideSuit(false);
			}
	
			// Only non-dummy hands lift a touched card by a tenth of a card dimension.
			int raiseDummy = mDummyHand ? 0 : cWidth/10;
			int raiseDummyE = mDummyHand ? 0 : cHand/10;
			
			if (c.isTouched) {
				// Enlargement factors for a touched card: 1.2 on tablets; on phones 1.5 wide and
				// 1.8 high, or 1.25 wide and 1.5 high for a North/South dummy. A card 40 wide at
				// 1.5 becomes 60.
				double cx = C.isTablet? 1.2 : (mDummyHand && isNS ? 5.0 : 6.0)/4.0;
				double cy = C.isTablet? 1.2 : 1.8;
				if (mDummyHand && isNS) {
					cy = 1.5;
				}
				// Large card magnification on South overrides the factors with smaller ones, since
				// the cards are already big.
				if (C.Prefs.CardsMagnifactor() > 1.5F && mOrientation ==2 ) {
					cx = mDummyHand && isNS? 4.1/4.0 : 4.5/4.0;
					cy = mDummyHand && isNS? 4.5/4.0 : 5.0/4.0;						
				}
				int pickupCWidth = (int)(cWidth*cx); // enlarged width of picked up card
    			int pickupCHeight = (int)(cHand*cy); // enlarged height
    			 			
				switch (mOrientation) {
				case 0: // North
    				posY += raiseDummyE;  // shift north card down a little
					posX -= cWidth/7 ;
					break;
				case 1: // East
    				posX -= raiseDummy + pickupCWidth - cWidth;
    				posY -= cHand/7;
					break;
				case 2: // South
    				// South lifts the card by its extra height plus the raise, so the enlarged
    				// card grows upward from its normal bottom edge.
    				posY -= raiseDummyE+ pickupCHeight - cHand; // lift card from south
    				posX -= cWidth/7 ;
					break;
				case 3: // West
    				posX += raiseDummy;
    				posY -= cHand/7;
					break;
				}
				
    	        p = new AbsoluteLayout.LayoutParams
    					(pickupCWidth,pickupCHeight, posX, posY);
    	        // Remembered so it can be raised above its neighbours after the loop.
    	        pickupCard = c; 
			}
			else {
		        p = new AbsoluteLayout.LayoutParams
					(mCardWidthMax,cHand, posX, posY);
			}		
			
			c.setLayoutParams(p);		
			prev = c;
        }

		if (prev != null) {
			prev.setHideSuit(false);
		}
		if (pickupCard != null) {
			pickupCard.bringToFront();
		}
	}
			
	/**
	 * Cards are positioned before the base layout so it places children with the new params.
	 */
	@Override
	protected void onLayout ( boolean changed, int l, int t, int r, int b ) {
		LayoutCardsThisDirection();
		super.onLayout(changed, l, t, r, b);
	}
	/**
	 * Records the card as played and puts it on this seat's trick spot, animating it from where it
	 * was.
	 */
	public void MoveCardToTable(CardView c)
	{
	   cardsPlayedList.add(c);
	   LayoutPlayedCard (c);
	}

	/**
	 * Re-places each card already in PLAYED state; without an animation, since LayoutPlayedCard
	 * animates only cards not yet PLAYED.
	 */
	public void LayoutPlayedCard () {

		for (CardView cv : cardsPlayedList ){
			if (cv.getState() == CardView.stateType.PLAYED) { 
				Log.d(TAG,"found PLAYED card");			
				LayoutPlayedCard (cv);
			}
		}
	}
	
	/**
	 * Places a played card on this seat's side of the center, slides it there from its old
	 * position unless already PLAYED, then marks it PLAYED.
	 */
	public void LayoutPlayedCard (CardView c) {
		AbsoluteLayout.LayoutParams ll = (AbsoluteLayout.LayoutParams) c.getLayoutParams();
		// Captures the card's current on-screen position before new params are applied, so the
		// animation can start from it.
		AbsoluteLayout.LayoutParams l2 = new AbsoluteLayout.LayoutParams(c.getWid(),c.getHt(),c.getLeft(),c.getTop());	

		// A card that has never been given layout params is left untouched and keeps its state.
		if (ll == null) {  //not laid out yet
			return;
		}

    	AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(ll.width,ll.height,ll.x, ll.y);

		mDummyLaidOut = false;
		if (mDummyHand  && !mHideDummyShape) {
			mDummyLaidOut = true;
		}		
    	// The played-card panel measures the bid border minus a gap along one side and three
    	// quarters of that along the other.
    	int wid = C.pixNSBidBorder - C.mGap ; // height of panel to put played cards
    	int ht = 3*wid/4;
        switch(mOrientation) {
		case 0: // NORTH
			p.height = wid;
			p.width = ht;
			p.x = (C.mTableWidth - mCardWidth ) / 2;     // center horiz

			if (mDummyLaidOut) {
		        p.y = mHandHeight - p.height - dGap;
			}
			else {
			    p.y = C.pixNCardBorder + C.mGap;
			}
			break;
		case 1: // EAST
			p.width = wid;
			p.height = ht;

			if (mDummyLaidOut) {
				p.x = dGap;
			} else {
				p.x = mHandWidth - C.pixEWCardBorder - p.width -C.mGap;
			}
			p.y = (C.mTableHeight - (C.pixNSCardBorder+C.pixNCardBorder) - mCardHeight ) / 2; // centre vert
			break;
		case 2: // SOUTH
			p.height = wid;
			p.width = ht;
			p.x = (C.mTableWidth - mCardWidth ) / 2 + (southOffset);     // center horiz

			if (mDummyLaidOut) {
		        p.y = dGap;
			}
			else {
			    p.y = C.sGap;
			}
			break;
    	case 3: // WEST
			p.width = wid;
			p.height = ht;
			if (mDummyLaidOut) {
				p.x = mHandWidth - p.width - dGap;
			} else {
				p.x = C.pixEWCardBorder + C.mGap;
			}
			p.y = (C.mTableHeight - (C.pixNSCardBorder+C.pixNCardBorder) - mCardHeight ) / 2; // centre vert    		
    		break;
    	}
 		c.setLayoutParams(p);
		c.bringToFront();
		// The translate runs from the old position offset to zero, so the card appears to travel
		// from its former place to its new one.
		if (C.PlayAnimationDuration()   != 0 && c.getState() != CardView.stateType.PLAYED) { 
		    AnimationSet a = new AnimationSet(true);
	        a.setDuration(C.PlayAnimationDuration());
	        a.setRepeatCount(0);
            TranslateAnimation  alpha = new TranslateAnimation  (-p.x + l2.x, 0,-p.y + l2.y,0);
            a.addAnimation(alpha);
            if (C.Prefs.doAnimation) {
                c.startAnimation(a);
            }
		}
		c.setState(CardView.stateType.PLAYED);
	}

	// Lay out the played cards of this hand, completed tricks as won/lost cards
	public void LayoutTricks()
	{
        int trickCount = cardsPlayedList.size();		
		
		Log.i(TAG, "LayoutTricks entry, trickCount = "+Integer.toString(trickCount));
		
		int gapX =  0,  gapY = 0;
		AbsoluteLayout.LayoutParams ll = new AbsoluteLayout.LayoutParams(0,0,0,0);
		// Cards overlap by 9/16 of card width or height; North/South zero the vertical gap and
		// East/West the horizontal one below.
		gapX = C.NorthCardWidth() * 9 /16;
		gapY = mCardHeight * 9 /16;

		int mini = Math.max(mCardHeight, mCardWidth);
		int x = 0;
	    int y = 0;
		boolean firstPlayedThisRoundDone = false;
        for (int i=0; i< trickCount; i++) {
        	CardView c;
        	try {
         	   c = cardsPlayedList.get(i);
        	}
        	catch (IndexOutOfBoundsException o) {
        		Log.e(TAG,o.toString());
        		continue;
        	}
        	
        	CardView.stateType ss = c.getState();
        	if (ss == CardView.stateType.PLAYED) {
        		LayoutPlayedCard (c);
        	}
        	else {			
        		// The anchor is computed once, at the first finished trick, from the sizes of the
        		// views looked up for the four seats.
        		if (!firstPlayedThisRoundDone) {
        			int wwest  = C.GetHandAtUpDownOrientation(3).getWidth();
        			int eeast  = C.mTableWidth - C.GetHandAtUpDownOrientation(1).getWidth();
        			int nnorth = C.GetHandAtUpDownOrientation(0).getHeight() - C.pixNCardBorder;
        			int ssouth = C.mTableHeight - C.GetHandAtUpDownOrientation(2).getHeight() - C.pixNCardBorder;
        			
	        		firstPlayedThisRoundDone = true;
					switch(mOrientation)
					{
					case 0: // North
			            x = eeast;
			            y = mHandHeight - C.pixNSBidBorder + dGap;
			            gapY = 0;
						break;
					case 1: // East
			            x = dGap; 
			            y = ssouth;
			            gapX = 0;
						break;
					case 2: // South
			            y = dGap;
			            x = wwest - dGap + southOffset; 
			            gapY = 0;
						break;
					case 3: // West
			            x = (wwest - mini) - dGap;
			            y = nnorth;
						
						gapX = 0;
						break;
					}					
        		}
        		    
				int wid = 0;
				int ht = 0;
				int wadj = 0;
				int hadj = 0;
				// Lost cards lie sideways and won cards upright: with a border of 70, a lost
				// North/South card is 50x33 and a won one 33x50.
				if (C.isNS(mOrientation)) {
	        		if (ss != CardView.stateType.WON) {
        		        wid = C.pixNSBidBorder *5/7;
        		        ht = 2*wid/3;
        		        wadj = C.pixNSBidBorder /8;
        			}
        			else {
	    		        ht = C.pixNSBidBorder * 5/7;
	    		        wid = 2*ht/3;
		    		}
	    		}
	    		else {
	        		if (ss != CardView.stateType.WON) {
	        		    ht = C.pixEWBidBorder * 5/7;
	        		    wid = 2*ht/3;
			            hadj = C.pixEWBidBorder/8;
	        		}
	        		else {
	        		    wid =C.pixEWBidBorder *5/7;
			 		    ht = 2*wid/3;		    			
			    	}
	    		}
				
				switch(mOrientation)
				{
				case 0: // North
    		        // North stacks leftward from its anchor; East stacks upward; South and West
    		        // stack rightward or downward.
    		        ll = new AbsoluteLayout.LayoutParams(wid,ht,(x - wid - (gapX*i)) + hadj, y+wadj);
    		        break;
				case 1: // East
			        ll = new AbsoluteLayout.LayoutParams(wid,ht, x + hadj, (y - ht - (gapY*i))+wadj);
			        break;
				default: // South, West
			        ll = new AbsoluteLayout.LayoutParams(wid,ht,(x + (gapX*i)) + hadj, (y + (gapY*i))+wadj);
			        break;
		        }
  		        c.setLayoutParams(ll);
        	}
        }
	}
	
	/**
	 * Removes all child views, bids included, and empties the hand list; the played list is left
	 * as it is.
	 */
	void RemoveCards()
	{
		this.removeAllViews();
		cardsInHand.removeAll(cardsInHand);
	
	}

	/**
	 * In manual dealing a touch selects this hand as the target; otherwise it retracts any
	 * part-played card and returns false when there was none, leaving the touch unconsumed.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent ev) 
    {
		if (C.ManualDealing()) {
			Log.i(TAG,"onTouchEvent Manual Dealing");
			CardPack.SelectTargetHand((HandView) this);
		    return true;
		}
		else {
			Log.i(TAG,"onTouchEvent NOT Manual Dealing");
			if (RetractCardPartPlayed()) {
			    BridgeU12Activity.ReSizeMainView();
			    return super.onTouchEvent(ev);  // card part played
			}
	    	return false;
		}
    }
	
	/**
	 * Clears this hand and deals 13 new cards for this seat, marks it dummy when its seat equals
	 * dummyDirection, and records the dealt suit counts.
	 */
	public void NewCardsToHand(CardPack pack, int trumpSuit, int dummyDirection) 
	{	

		// In makeable-tricks mode views are neither removed here nor added by AddCard.
		if (!PlayCtl.mMakeableTricksMode) {
			this.removeAllViews();
		}
		cardsInHand.removeAll(cardsInHand);
		cardsPlayedList.removeAll(cardsPlayedList); 
	
		// This hand is treated as dummy when its orientation equals dummyDirection.
		mDummyHand = (dummyDirection == mOrientation);

		int[] hand = CardPack.getHand(mOrientation, trumpSuit, mDummyHand);

		for (int i =0; i < 13; i++)
		{
		   AddCard(i,hand[i]);
		}

		for (int i=0; i < 4; i++) {
			suitCounts[i] = SuitCountInhand(i);
		}
		
        latestBid = null;
	}
	
	/**
	 * Puts one played card back: its state becomes INHAND and it leaves the played list before the
	 * hand is laid out again.
	 */
	public void ReturnCardToHand(CardView c) {
		c.setState(CardView.stateType.INHAND);
		cardsPlayedList.remove(c);
		LayoutCardsThisDirection();
		this.invalidate();

	}

	/**
	 * Matches by suit and denomination rather than identity, looking in the hand first and then in
	 * the played list.
	 */
	CardView FindCardInHand(CardView card)
	{
		for (CardView c : cardsInHand) {
			if (c.GetSuit() == card.GetSuit() && c.GetDenom() == card.GetDenom()) {
				return  c;
			}
		}
		
		for (CardView c : cardsPlayedList) {
			if (c.GetSuit() == card.GetSuit() && c.GetDenom() == card.GetDenom()) {
				return  c;
			}
		}	
		return null;
	}
	/**
	 * States are reset before the layout pass and the played list is cleared after it.
	 */
	public void ReturnCardsToHand() 
	{
		for (CardView c : cardsPlayedList) {
			c.setState(CardView.stateType.INHAND);
		}
		LayoutCardsThisDirection();

		this.invalidate();
		cardsPlayedList.removeAll(cardsPlayedList);
		
	}
	
	/**
	 * Counts unplayed cards of one suit over the first 13 hand slots.
	 */
	public int CardsInHandCount(int suit) 
	{
		int n=0;
        for (int i=0; i< 13; i++) {
		    CardView c = cardsInHand.get(i);
		    Log.Fe(TAG, "zzz card = " + c.toString() + 
		    		" status " + c.getState().toString() + "card.IsPlayed() " + Boolean.toString(c.IsPlayed()));
			if (c == null || c.IsPlayed()) {
				continue;
			}		 
			if (c.GetSuit() == suit) {
				n++;
			} 
        }

		return n;
	}
	
	/**
	 * True when any card of this hand, in either list, is READYTOPLAY or PLAYED.
	 */
	public boolean IsBeingPlayed ()
	{
		for (CardView c : cardsPlayedList) {
			if (c.getState() == CardView.stateType.READYTOPLAY
				|| c.getState() == CardView.stateType.PLAYED) {
				    return true;
			}
        }
		for (CardView c : cardsInHand) {
			if (c.getState() == CardView.stateType.READYTOPLAY
				|| 	c.getState() == CardView.stateType.PLAYED) {
				    return true;
			}
        }
		return false;
	}
	
	/**
	 * Drops every touched card back to INHAND and re-lays out; returns whether any was found,
	 * which onTouchEvent uses to decide whether to pass the touch on.
	 */
	boolean RetractCardPartPlayed()
	{
		boolean partPlayedCardFound = false;			
		Log.d(TAG,"RetractCardPartPlayed");

		for (CardView c : cardsInHand) {			
			if (c.isTouched) {
				c.isTouched = false;
		        c.setState(CardView.stateType.INHAND);
				Log.d(TAG,"found part-played card");	
			    partPlayedCardFound = true;
			}
		}

		if (!partPlayedCardFound) {
			return false;
		}
		Refresh();
		LayoutCardsThisDirection();
		this.invalidate();
		return true;
	}
	void OrderCards()
	{
		// Raising suits 3, 2, 0, 1 in that order leaves suit 1 on top and suit 3 underneath.
		final int[] suitSequence = new int[] {3,2,0,1}; // stacking order of suits
		for(int di : suitSequence) { 
			for (int i = 0; i < cardsInHand.size(); i++) {
				CardView cv = cardsInHand.get(i);
				if (cv.GetSuit() == di) {
			        cv.bringToFront();
				}
			}
		}
	}

	void ReLayerCards() // ensure touch cards on top of other cards
	{
		for (int i=0; i < cardsInHand.size(); i++) {
			CardView cv = cardsInHand.get(i);
			cv.bringToFront();
		}
	}
	/**
	 * Files this hand's card from the previous round as WON or LOST: for round 3 it marks index 1,
	 * won when this seat is on the winning side; rounds 0 and 1 and short lists are only logged.
	 */
	public void PlayedCardtoTrick(int roundWinningDirection, int roundNumber) 
	{
		int count = cardsPlayedList.size();
		Log.i(TAG,"PlayedCardtoTrick cardsPlayedList.size()  = " + Integer.toString(cardsPlayedList.size()));
		if (count > roundNumber-2 && roundNumber > 1)
		{ 
   	        CardView cv = cardsPlayedList.get(roundNumber-2);
	        if (C.SameSide(mOrientation, roundWinningDirection)) {
	  	        cv.setState(CardView.stateType.WON);
	        }
	        else {
	        	cv.setState(CardView.stateType.LOST);
	        }
		}
		else {
			Log.d(TAG,"PlayedCardtoTrick no " +
					"cards to put away: roundWinningDirection = " + C.dirText(roundWinningDirection)
			        + " roundNumber = " + Integer.toString(roundNumber) + " count = " + Integer.toString(count) );
		}
		if (!PlayCtl.mMakeableTricksMode) {
			LayoutTricks();
	        // After the tricks are restacked, cards still in hand are raised above them.
	        for (int i=0; i< cardsInHand.size(); i++) { 
			    CardView ci = cardsInHand.get(i);
			    if (ci.state == CardView.stateType.INHAND) {
			        ci.bringToFront();
			    }
            }
	  }
	}

    /**
     * Records whose turn it is for the arrow colour and re-lays out the cards unless in
     * makeable-tricks mode.
     */
    public void ShowPlayDirection(int dir)
	{	
		playDirection = dir;
		if (PlayCtl.mMakeableTricksMode) {
			return;
		}
    	LayoutCardsThisDirection();
    	this.invalidate();
	}
	
	public int GetExtraSpace()
	{
		return mExtraDummySpace;
	}

	/**
	 * Draws the board name for North, the seat label with vulnerability and points, the contract
	 * text on South, and the turn arrow along this seat's inner edge.
	 */
	@Override 
	protected void onDraw(Canvas canvas) 
	{ 
		if (PlayCtl.mMakeableTricksMode) {
			return;
		}
		
	    // The icon is shown only when connected and this seat's stored automation value is 1.
	    boolean connected = BridgeU12Activity.mConnected && C.Prefs.automation[mOrientation] == 1;
	    if (mOrientation == 0){ 
	        mBoardPaint.setColor(Color.WHITE); 

	        mBoardPaint.setTextSize(C.pixNSBidBorder/5);
			int bbdx = C.pixEWBidBorder+C.pixEWCardBorder+southOffset;
			int sbdy = mHandHeight - C.mGap;
			canvas.drawText(GetPbnFileName()+" "+GetPbnBoard(),
					bbdx, sbdy, mBoardPaint); 
		}

		String vulnStr = WeAreVulnerable() ? " (v)" : "";
		String hcpStr = "";
		// Points are shown only while bidding, and only for a manual seat unless cards are set
		// visible.
		if (C.Prefs.showHcp && (mAutomation == 0 || C.Prefs.cardsVisible) && C.Bidding()) {
		    hcpStr =  vulnStr + " [" + ((HandView) this).hcp() +" points]";
		}
		else {
			hcpStr = vulnStr;
		}
		if (WeAreVulnerable()) {
			mVulnPaint.setColor(Color.argb(255, 255, 127, 127)); 
		}
		else {
			mVulnPaint.setColor(Color.argb(255, 127, 255, 127));
		}

		// Label size is 11/35 of the bid border for North/South and 12/35 for East/West; a border
		// of 70 gives 22 and 24.
		int hight = C.pixNSBidBorder  * (C.isNS(mOrientation) ? 11 : 12) / 35;
		mVulnPaint.setTextSize(hight);
		int x = 0;
		int y = 0;

		if (C.isNS(mOrientation)) {
			y = mOrientation == 0 ? 
				C.mGap*1 + C.pixNCardBorder + (hight)
				: C.pixNSBidBorder - C.mGap;

					// The dealer's label is underlined.
					mVulnPaint.setUnderlineText(mOrientation == BidCtl.mDealer);

					x = mHandWidth/2; canvas.drawText(C.dirText(C.OrigPosition(mOrientation))+hcpStr, x, y, mVulnPaint);
					int hc = C.pixNSBidBorder / 5;

					if (mOrientation == 2 && !BidCtl.mContract.equals("")
							&& C.Prefs.showRobotContractBeforeBid  && C.Bidding()) {
							mVulnPaint.setTextSize(hc);	
							mVulnPaint.setColor(Color.argb(255, 255, 255, 0));
							mVulnPaint.setUnderlineText(false);

							int bbdx = southOffset+C.pixEWBidBorder+C.pixEWCardBorder
						     + mHandWidth/5; 
							int sbdy = hc+ C.mGap;
							canvas.drawText(BidCtl.mContract,
									bbdx, sbdy, mVulnPaint); 
					}			
		}

		// Indexed by mAutomation+1: -1 gives white, 0 yellow, 1 blue, 2 green and 3 red.
		int[] clrs = new int[] {Color.WHITE, Color.YELLOW,
				Color.argb(255,127,127,255),
				Color.argb(255,127,255,127), Color.argb(255,255,127,127)};
		if (BridgeU12Activity.mCurrentHintPopup == null && !C.ManualDealing()) {
			if ( mOrientation == playDirection) {
				mShoutPaint.setColor(clrs[mAutomation+1]); 
			}
			else {
		        // Other seats draw the arrow fully transparent, so only the seat to play shows it.
		        mShoutPaint.setColor(Color.argb(0,255,255,255)); 
			}

			mShoutPaint.setStyle(Paint.Style.STROKE);
			mShoutPaint.setStrokeWidth(mShoutWidth);
			mShoutPath.reset();
			int arrow = C.mTableHeight / 100;
            // The arrow spans the gap between the other hands, and its head sits at the midpoint
            // of that gap.
            int west  = C.GetHandAtUpDownOrientation(3).getWidth();
			int east  = C.mTableWidth - C.GetHandAtUpDownOrientation(1).getWidth();
			int north = C.GetHandAtUpDownOrientation(0).getHeight() - C.pixNCardBorder;
			int south = C.mTableHeight - C.GetHandAtUpDownOrientation(2).getHeight() - C.pixNCardBorder;
            int hCenter = (west + east) / 2;
            int vCenter = (north + south) / 2;
            switch(mOrientation)
			{
			case 0: // North
				canvas.drawLine(west,mHandHeight-1, east, mHandHeight-1, mShoutPaint);
				mShoutPath.moveTo(hCenter,mHandHeight-1-2); mShoutPath.rLineTo(arrow,-arrow); mShoutPath.rLineTo(-arrow*2,0); mShoutPath.close(); canvas.drawPath(mShoutPath, mShoutPaint); 
                if (connected) {
                    canvas.drawBitmap(btIcon, x - btIcon.getWidth(), y-btIcon.getHeight()*3/4, null);
                }
		        break;
			case 1: // East
				canvas.drawLine(1,north,1, south, mShoutPaint);
				mShoutPath.moveTo(3,vCenter); mShoutPath.rLineTo(arrow,arrow); mShoutPath.rLineTo(0,-arrow*2); mShoutPath.close(); canvas.drawPath(mShoutPath, mShoutPaint);
                if (connected) {
                    canvas.drawBitmap(btIcon, C.lGap,  north+C.pixNCardBorder, null);
                }
				x = mHandWidth - C.pixEWCardBorder  - C.lGap;
				y = mHandHeight / 2;
				if (C.Prefs.showHcp) {
				    y = mHandHeight * 2 / 3;
				}
               	// Side labels are rotated to run along the hand, then rotated back so later
               	// drawing on the canvas is unaffected.
               	canvas.rotate(-90,x,y);
               	mVulnPaint.setUnderlineText(mOrientation == BidCtl.mDealer);

               	canvas.drawText(C.dirText(C.OrigPosition(mOrientation)) + hcpStr, x, y, mVulnPaint);
               	canvas.rotate(90,x,y);

			    break;
			case 2: // South
				canvas.drawLine(southOffset+west,1, southOffset+east, 1, mShoutPaint);
				mShoutPath.moveTo(southOffset+hCenter,3); mShoutPath.rLineTo(arrow,arrow); mShoutPath.rLineTo(-arrow*2,0); mShoutPath.close(); canvas.drawPath(mShoutPath, mShoutPaint); 
                if (connected) {
                    canvas.drawBitmap(btIcon, x - btIcon.getWidth(), y-btIcon.getHeight()*3/4, null);
                }

				break;
			case 3: // West
				canvas.drawLine(west-1,north,west-1, south, mShoutPaint);
				mShoutPath.moveTo(west-1-2,vCenter); mShoutPath.rLineTo(-arrow,arrow); mShoutPath.rLineTo(0,-arrow*2); mShoutPath.close(); canvas.drawPath(mShoutPath, mShoutPaint);
                if (connected) {
                    canvas.drawBitmap(btIcon, C.pixNCardBorder + C.lGap,  south - C.pixNSCardBorder*2, null);
                }
				x = C.pixEWCardBorder + C.lGap;
				y = mHandHeight / 2;
				canvas.rotate(90,x,y);
               	mVulnPaint.setUnderlineText(mOrientation == BidCtl.mDealer);

				canvas.drawText(C.dirText(C.OrigPosition(mOrientation)) + hcpStr
						, x, y, mVulnPaint);
				canvas.rotate(-90,x,y);
				break;
			}
		}  
    } 
	
	 static String  GetPbnFileName() {
	    	if (BridgeU12Activity.pbnFileName==null)return "";
			return BridgeU12Activity.pbnFileName;
			  
	    }
	    
	 /**
	  * Strips every "*Board" from the last board string and hides board "1"; a null board gives an
	  * empty string.
	  */
	 static String  GetPbnBoard() {
			
	    	if (BridgeU12Activity.pbnLastBoard == null) {
	    		return "";
	    	}
	            // Remove the '*Board ' string if present.
	            String boardString = BridgeU12Activity.pbnLastBoard;
	            boardString = boardString.replace("*Board", "");
	            if (boardString.equalsIgnoreCase("1")) {
	            	return "";
	            } else {
	            	return  boardString;
	            }
	    }
	      
	/**
	 * Vulnerability 3 makes both sides vulnerable, 1 only North/South and 2 only East/West, judged
	 * from this seat's original position.
	 */
	public boolean WeAreVulnerable()
	{
		int vulnerability = BridgeU12Activity.vulnerability;
		if (vulnerability == 3) {
			return true;
		}
		if (C.isNS(C.OrigPosition(mOrientation)) && vulnerability == 1){
		   return true;
		}
		if (C.isEW(C.OrigPosition(mOrientation)) && vulnerability == 2){
			return true;
		}
		return false;
	}

	/**
	 * Creates a card view sized to this hand's card width and height and inserts it at the given
	 * list index; in makeable-tricks mode it is not added as a child view, only linked to this
	 * hand.
	 */
	public void AddCard(int viewIndex, int cd)
	{
		HandView hand = (HandView) this;
		CardView cv = new CardView(BriJ.context(), hand, mOrientation, cd, mCardWidth, mCardHeight) ;
		cardsInHand.add(viewIndex, cv);

		if (!PlayCtl.mMakeableTricksMode) {
			this.addView(cv);
		}
		else {
			cv.myHand = hand;
		}
	}


	/**
	 * A card number splits into denomination card % 13 and suit card / 13, so 27 is denomination 1
	 * of suit 2.
	 */
	public void AddCard(int card)
	{
		Log.i(TAG,String.format("Add card %d to hand",card));
		int md = card % 13;	
		int ms = card / 13;	
		// Suits are kept in ascending order of this rank (3, 2, 0, 1) and each suit in descending
		// denomination; the loop stops at the first card the new one must precede.
		int iSuitSeq[] = {3,4,2,1};  // sort rank of each suit
		int i;
		Log.d(TAG,"card to insert " + C.StrDenom(md,false) + C.suitChar(ms) );
		for (i=0; i<cardsInHand.size(); i++) {
			CardView cvi = cardsInHand.get(i);
			int isi = cvi.GetSuit();
			int idi = cvi.GetDenom();
		    if (ms == isi && md > idi)
		    {
		        break;
		    }		    
			if (iSuitSeq[ms] < iSuitSeq[isi])
			{
				break;
			}
		}

		AddCard(i,card);
	}

	public void AddBid(BidView bid)
	{
		// A STOP or ALERT marker is replaced by the next bid, so the marker is removed and its
		// sequence slot reused before the new bid is numbered and laid out.
		if (mBidSeqThisHand > 0) {
			BidView b2 = bids.get(mBidSeqThisHand-1);
			if (b2.mSpecialType == BiddingBox.specialType.STOP
					|| b2.mSpecialType == BiddingBox.specialType.ALERT) {
				b2.myBidSeqThisHand--;
				mBidSeqThisHand--;
				bids.remove(b2);
				this.removeView(b2);
			}
		}
		// The bid is numbered and sized by its slot before being added, and the counter moves on
		// afterwards.
		AbsoluteLayout.LayoutParams p = GetBidLayout(bid.mBidSuit, bid.mBidLevel, mBidSeqThisHand)  ;
		bid.setLayoutParams(p); 				
        bid.myBidSeqThisHand = mBidSeqThisHand;
		bid.setWidth(p.width);
		bid.setHeight(p.height);
		this.addView(bid);
		bids.add(bid);
     	mBidSeqThisHand++;
		latestBid = bid;
		Animation a = null;
		// Each seat's bid slides in from a fixed offset toward the table center, easing out with a
		// deceleration factor of 2.
		switch(mOrientation) {
		case 0:
			a = new TranslateAnimation(-C.mTableWidth,0,C.pixNSBidBorder*2/3,0); 
			break;
		case 2: 
			a = new TranslateAnimation(C.mTableWidth,0,-C.pixNSBidBorder*2/3,0); 
			break;
		case 3: 
			a = new TranslateAnimation(C.pixEWBidBorder*2/3,0,C.mTableHeight,0); 
			break;
		case 1: 
			a = new TranslateAnimation(-C.pixEWBidBorder*2/3,0,-C.mTableHeight,0); 
			break;
		}
		a.setInterpolator(new DecelerateInterpolator(2));
		a.setDuration(C.BidAnimationDuration());
		a.setRepeatCount(0);
		if (C.Prefs.doAnimation) {
			bid.setAnimation(a) ;
		}
	}

	/**
	 * Re-applies each bid's layout from its stored slot number, so bids stay in place after the
	 * hand is resized.
	 */
	public void LayoutBids () 
	{
		Log.i(TAG,"layoutBids, size="+Integer.toString(bids.size())
		+(bids.size()==0 || bids.get(0)==null ? "bid=null"
				: bids.get(0).ToString()));
		for(int i=0; i < bids.size(); i++) {
			BidView bid = bids.get(i);
			if (bid != null) {
			  AbsoluteLayout.LayoutParams p = GetBidLayout(bid.mBidSuit,bid.mBidLevel,bid.myBidSeqThisHand)  ;
			  bid.setLayoutParams(p); 
			  bid.setWidth(p.width);
			  bid.setHeight(p.height);
			  bid.bringToFront();
			}
		}
		
	}
	/**
	 * Later bids get smaller: width drops by a twelfth per slot, so a 120-pixel bid is 90 at slot
	 * 3; a negative suit uses the full bid border instead.
	 */
	AbsoluteLayout.LayoutParams GetBidLayout(int  suit, int  level,  int  bidSeq)
	{
    	int   xOffset = mHandWidth;
    	int   yOffset = mHandHeight;
    	
    	int wid = 0;
    	int ht  = 0;
    	int offset = 0;
    	
        switch(mOrientation) {
		case 0: // north
			if (suit < 0) {
				wid = C.pixNSBidBorder;
			}
			else {
				wid = C.pixNSBidWidth  - C.pixNSBidWidth*bidSeq/12  ;
			}
			ht = C.pixNSBidBorder -C.mGap - mShoutWidth; 
			offset = C.pixNSBidOffset;
			break;
		case 2: // south  
			if (suit <0) {
	     	    wid = C.pixNSBidBorder;
			}
			else {
			    wid = C.pixNSBidWidth - C.pixNSBidWidth*bidSeq/12  ; 
			}
			ht = C.pixNSBidBorder -C.mGap - mShoutWidth; 
			offset = C.pixNSBidOffset;
			break;
		case 1: // east 
			if (suit <0) {
	     	    ht = C.pixEWBidBorder;
			}
			else {
	     	    ht = C.pixEWBidHeight  - C.pixEWBidHeight*bidSeq/12 ;
			}
			wid = C.pixEWBidBorder -C.mGap - mShoutWidth; 
			offset = C.pixEWBidOffset;
			break;
		case 3: // west
			if (suit <0) {
	     	    ht = C.pixEWBidBorder;
			}
			else {
	     	    ht = C.pixEWBidHeight  - C.pixEWBidHeight*bidSeq/12 ; 
			}
			wid = C.pixEWBidBorder - C.mGap - mShoutWidth; 
			offset = C.pixEWBidOffset;
			break;
			
		default:
			break;
        }
		// The per-bid offset is multiplied by slot minus one, so slot 0 shifts one offset the
		// other way and slot 1 not at all.
		offset *= bidSeq-1;
		int x = 0;
        int y = 0;
		switch(mOrientation) {
		case 0: // north take up space at top of table, not laid out at y=0
			x = xOffset  - wid
					- (C.pixEWCardBorder
							+ C.mGap + C.dp2px(2))
							- (offset);				
			y = mCardHeight + C.mGap;
			break;
		case 2: // south
			x = C.pixEWCardBorder + C.mGap + offset;
			if (C.SouthIsWide()) {
				x += southOffset  ; // south wider than rest of table
			}
			y = mShoutWidth;
			break;
		case 3: // west
			x =   xOffset  - wid - mShoutWidth ;
			y = C.pixNCardBorder + C.pixNSBidBorder
				+ (offset);				
			break;
		case 1: // east
			x = mShoutWidth ; 
			y = (yOffset - ht - (C.pixNCardBorder + C.pixNSBidBorder) - offset);				
			break;
		}		
		AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(wid,ht,x,y);
		int xAdj = 0;
        // North then moves left by one bid width and South right by one; side hands keep their
        // position.
        switch(mOrientation) {
		case 0: // north
			xAdj = -p.width;
			break;
		case 2:
			xAdj = p.width;
			break;

		case 3: 
			break;
		case 1: 
			break;
		}
		
		p = new AbsoluteLayout.LayoutParams(p.width,p.height,p.x +xAdj,p.y + 0);
		
		return p;
	}
	
	/**
	 * Groups entries by their first character: for "N H 4" it yields " N: 4H,", where the text
	 * from index 4 comes before the character at index 2.
	 */
	String MakeableContracts()
	{
        if (BridgeU12Activity.makeableContracts == null) {
			return "";
        }
		StringBuilder sb = new StringBuilder();
		char dirPrev = ' ';
		for(String s : BridgeU12Activity.makeableContracts){
			char dir = s.charAt(0);
			if (dir != dirPrev) {
				sb.append(" "+dir+": ");
			    dirPrev=dir;
			}
			char suit = s.charAt(2);
			sb.append(s.substring(4));
			sb.append(suit+",");
		}
		return sb.toString();
	}
		
	/**
	 * Walks children from the end so removals do not shift those still to be checked; only views
	 * whose class is exactly BidView are removed.
	 */
	public void RemoveBids()
	{
		mBidSeqThisHand = 0;
		int n = this.getChildCount();
		for (int i = n-1; i >= 0; i--) {
            View v = this.getChildAt(i);
            if (v != null) {
            	String cn = v.getClass().getName();
            	if (cn.equals(BidView.class.getName())) {
            		this.removeViewAt(i);
            	}
            }
		}
		bids = new ArrayList<BidView>(30);
	}
	
	/**
	 * Returns the count recorded at deal time, or 0 for a suit outside 0 to 3.
	 */
	public int SuitCount(int suit)
	{
		if (suit >= 0 && suit <4) {
		   return suitCounts[suit];
		}
		else {
			return 0;
		}
	}

	/**
	 * Counts cards of a suit that have not been exposed, skipping null slots.
	 */
	public int SuitCountInhand(int suit)
	{
		int suitCount= 0;
		for (CardView s : cardsInHand) {
			if (s == null || s.HasBeenExposed()) {
				continue;
			}
			int suitT = s.GetSuit();
			if (suitT == suit) {
				suitCount++;
			}
		}
		return suitCount;
	}
	
	public int OrigSuitCount(int idx) 
	{
		if (idx < 0) {
			return 0;
		}
		return SuitCount(idx);
	}
	
	/**
	 * Dealt count minus this hand's played cards of that suit: 5 dealt with 2 played leaves 3.
	 */
	public int SuitCountRemaining(int idx) {
		if (idx >= 0 && idx <4) {
		   int remaining = SuitCount(idx);		
		   for (CardView s : cardsPlayedList)	{	
			   if (s != null) {
			      int suit = s.GetSuit();
				  if (suit == idx) {
					  remaining--;
				  }
			   }
		   }
		   return remaining;
		}
		else {
			Log.e(TAG, "SuitCountremaining: invalid suit " + Integer.toString(idx));
		}
		return 0;
	}
	
	/**
	 * Returns the first unplayed card of the suit in list order; cards inserted through
	 * AddCard(int) keep each suit in descending denomination.
	 */
	public CardView TopCard(int suit)
	{
		for (CardView s : cardsInHand) {
			if (s == null || s.IsPlayed()) {
				continue;
			}
			final int sSuit = s.GetSuit();
			if (sSuit == suit) {
				return s;
			}
		}
		return null;
	}
	
	/**
	 * Each unplayed card with denomination above 8 adds denomination minus 8, so 9 to 12 score 1
	 * to 4.
	 */
	public int hcp(int suit)
	{
		int hcp = 0;
		for (CardView s : cardsInHand) {
			if (s == null || s.IsPlayed()) {
				continue;
			}
			final int sSuit = s.GetSuit();
			if (sSuit == suit  && s.GetDenom()>8) {
				hcp += s.GetDenom()-8;
			}
		}
		return hcp;
	}
	
	/**
	 * Same count as hcp but over every card dealt, played or not.
	 */
	public int origHcp(int suit)
	{
		int hcp;
		hcp = 0;
		for (CardView s : cardsInHand) {
			if ( s == null) {
				continue;
			}
			
			int sSuit = s.GetSuit();
			if (sSuit == suit  && s.GetDenom()>8) {
				hcp += s.GetDenom()-8;
			}
		}


		return hcp;
	}
	CardView GetLastPlayed()
	{
		return cardsPlayedList.get(cardsPlayedList.size()-1);
	}
	
	 /**
	  * Scans from the latest play backwards and returns the denomination of the most recent card
	  * of that suit, or -1 if none was played.
	  */
	 public int GetLastPlayed(int suit)
	{
		int count = cardsPlayedList.size();	
		for(int i = count -1 ; i >= 0 ; i--) {
			CardView c = cardsPlayedList.get(i);
			if (c.GetSuit() == suit) {				
				return  c.GetDenom();
			}
		}
		return -1; // not played
	}
	
	CardView Find(int denomOfCard, int suitOfCard )
	{
		for (CardView c : cardsInHand) { 
				if (c.GetDenom() == denomOfCard && c.GetSuit() == suitOfCard) {
					return c;
				}
		}
		return null;
	}
	
	/**
	 * Returns 1 for a card on the current trick, 2 for one in a finished trick, 0 for one still in
	 * hand, and -1 when no matching card is found or it is in another state.
	 */
	int CardUnplayedThisHand(int denomOfCard, int suitOfCard )
	{
		for (CardView c : cardsInHand) { 
			if (c.GetDenom() == denomOfCard && c.GetSuit() == suitOfCard) {
				if (c.state == CardView.stateType.PLAYED) { 
					return 1;
				}
				else if (c.state ==  CardView.stateType.WON
						|| c.state ==  CardView.stateType.LOST) {
					return 2;
				}
				else if (c.state ==  CardView.stateType.INHAND) {
					return 0; 
				}
			}
			
		}
		return -1; 		
	}
	
	/**
	 * Returns the first card still in hand, or null when none is.
	 */
	CardView getCardInHand() { 	
    	CardView cc = null;
		for (CardView s : cardsInHand) {
			if (s == null) {
				continue;
			}
			if (s.state ==  CardView.stateType.INHAND) {
				cc = s;
				break;
			}
    	} 
		return cc;
	}

}
