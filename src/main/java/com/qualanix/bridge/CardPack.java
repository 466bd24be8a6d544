package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.Toast;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Random;

/**	This is the View that displays all the cards to be found in a normal deck of cards that is not being used.
 * Provides the basic deck of cards for a user to deal himself a hand.
 */
public class CardPack extends AbsoluteLayout {
	private static final String TAG = "CardPack";
	
	Paint linePaint = new Paint();
	Button btnFinish;
	
	// following are needed for dealing.
	static boolean[][] mAvailable = new boolean[4][13];
	// this array remembers the cards that have been dealt to the users hand.
	public static int [][] mHand = new int[4][13];
	// following variables are set by SetDimensions() and onDraw(), so they are known regardless of form size/screen rotation
	int mFrameWidth;
	int mFrameHeight;
	
	float mSuitWidth;
	float mDenomHeight;
	Paint fillPaint = new Paint();
	Paint cardMissingPaint = new Paint();
	Paint suitPaint = new Paint();
	/**
	 * Used as the number of cards in a hand and of denominations in a suit; sizes mSortedHand, the
	 * scratch arrays and the fourteen grid rows.
	 */
	private static final int CARDS_PER_HAND = 13;
	
	// the most recently sorted hand, returned by getHand
    private static int mSortedHand[] = new int[CARDS_PER_HAND];
    // records which card numbers have already been picked while shuffling
    private static boolean[]picked = new boolean [52];

    boolean cardsStartedVisible;
   
	public CardPack(Context context)
	{
		super(context);
		// mark all cards as unavailable
		for (boolean[] j : mAvailable)
			for (int i=0; i<CARDS_PER_HAND; i++)
				j[i] = false;
			
		btnFinish = new Button(BriJ.context());

		addView(btnFinish);
		btnFinish.setText(R.string.deal_rest_randomly_and_finish);
		btnFinish.setTextSize(0, C.dp2px(10));
		btnFinish.setTextColor(Color.BLACK);
		btnFinish.setBackgroundResource(R.drawable.btn_default_normal_lblue);
    	
   		btnFinish.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnFinishClicked();
			}

    	});
	}

	// cell on which the finger last went down
	int hitSuit;
	int hitDenom;
	static PointF moveFromPt;
	static int mCurrentDirection;

	/** Start a manual deal by showing and initializing all the relevant things.
	 */
	void NewManualDeal(int backgroundColor, int frameWidth, boolean CardsVisible)
	{
		setBackgroundColor(backgroundColor);
       	bringToFront();
    	
		btnFinish.setWidth( frameWidth);
		
		EmptyHands();
		ShowHands();
	}
    

	/** Amend a manual deal by showing and initializing all the relevant things.
	 */
	void AmendManualDeal(int backgroundColor, int frameWidth) {
		setBackgroundColor(backgroundColor);
       	bringToFront();
    	
		btnFinish.setWidth( frameWidth);
		
		ShowHands();
		AmendHands();
	}

	void EmptyHands()
	{
		for ( HandView H: BridgeU12Activity.hands ) H.RemoveCards();
		for (boolean[] j : mAvailable)
			for (int i=0; i<CARDS_PER_HAND; i++)
				j[i] = true;
		C.GetHandAtUpDownOrientation(mCurrentDirection).setBackgroundColor(Color.argb(100, 255, 255, 0));
	}
	/** to allow selection, it is necessary that the cards be visible
	 * This must be able to be undone after the selection is finished
	 */
	void ShowHands()
	{
		// Remembers the starting visibility so TerminateManualDeal can hide the cards again. Cards
		// must be visible while choosing.
		cardsStartedVisible = C.Prefs.cardsVisible;
		if (C.Prefs.cardsVisible) return;
		C.Prefs.ToggleVisibility();
		HintView.SetCardVisibility(C.Prefs.cardsVisible);
	}
	/** Routine to do stuff needed when, while amending a hand, a new player is selected
	 * 
	 * hidden cards should remain hidden.
	 */
	void AmendHands()
	{
		// Amending always restarts with North as the target hand.
		mCurrentDirection = C.NORTH_HAND;
		invalidate();
		return;
	}
    
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Dimensions must be known before the button is positioned in the bottom row, which is
		// mDenomHeight tall.
		SetDimensions();
		Log.Fe(TAG,String.format("onLayout: frame width %d and height %d", mFrameWidth, mFrameHeight));
		Log.Fe(TAG,String.format("onLayout: cell width %f and height %f", mSuitWidth, mDenomHeight));
		SetDimensions();
		int LButtonHeight = (int) mDenomHeight;
		btnFinish.setLayoutParams(new AbsoluteLayout.LayoutParams( LayoutParams.MATCH_PARENT, LButtonHeight, 0, mFrameHeight - LButtonHeight ));
		btnFinish.invalidate();
		super.onLayout(changed, l, t, r, b);
	}
	
	private void btnFinishClicked()
	{
		DisposeOfUnusedCards();
		PbnReader.showSavePbnDialog(BridgeU12Activity.pbnFileName, C.OrigPosition(BidCtl.mDealer), BridgeU12Activity.vulnerability );
		Log.e(TAG,"btnFinishClicked before TerminateManualDeal. PbnReader.saveDealFileName=" + PbnReader.mSaveDealFileName);
		TerminateManualDeal();
	}
	/** Complete the manual deal by tidying up.
	 * Tie up any loose ends that are lying around. The hands on the table become the deal
	 * (mHand) that is bid, targeted and played, whatever the save dialog's answer.
	 */
	void TerminateManualDeal() {
		Log.i(TAG,"TerminateManualDeal entered");
		((ViewGroup)this.getParent()).removeView(this);
		for ( HandView H: BridgeU12Activity.hands ) {
			H.setBackgroundColor(Color.TRANSPARENT);
			H.OrderCards();
			for (int i=0; i<CARDS_PER_HAND; i++)
				mHand[C.OrigPosition(H.mOrientation)][i] = H.cardsInHand.get(i).GetSuit()*13 + H.cardsInHand.get(i).GetDenom();
		}
		BridgeU12Activity.ReinstateOrientation();
		C.SetBiddingMode();
		// if cards were hidden at start of amending, then hide them again now.
		if (!cardsStartedVisible) {
			C.Prefs.ToggleVisibility();
			HintView.SetCardVisibility(C.Prefs.cardsVisible);
		}
		HintView.ClearMakeablesInfo();
		BidCtl.StartBidding(BidCtl.mDealer);
		BridgeU12Activity.ReSizeMainView();
	}
	/** Called after the position has been finalized using the card pack. It distributes the remaining cards
	 * randomly amongst the hands that still have room.
	 */
	public void DisposeOfUnusedCards()
	{
		Log.i(TAG,"DisposeOfUnusedCards");
		Random gen = new Random();
		for (int Sut=0; Sut<4; Sut++)
			for (int Den=0; Den<13; Den++)
				if (mAvailable[Sut][Den]) {
					// Each leftover card gets up to 1000 random draws to land in a hand with fewer
					// than 13 cards. Card numbers run from 0 to 51 as Sut*13+Den.
					int maxTries = 1000;
					for( int i=0; i<maxTries; i++) {
						// try to place this card with a random member at the table.
						int orientation = gen.nextInt(4);
						HandView H = C.GetHandAtUpDownOrientation(orientation);
						if ( H.cardsInHand.size() >= 13 ) continue;
						H.AddCard(Sut*13+Den);
						mAvailable[Sut][Den]= false;
						break;
					}
				}
		
	}
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
			moveFromPt  = new PointF( event.getX(), event.getY() );
			// Maps the touch to a grid cell. For example, with mSuitWidth 100 and mDenomHeight 50,
			// a touch at (250, 120) is suit 2, denomination 2.
			hitSuit = (int) (moveFromPt.x / mSuitWidth);
			hitDenom = (int)(moveFromPt.y / mDenomHeight);
			// The bottom row (index 13) holds the finish button, so touches there or past the last
			// suit column are rejected. hitSuit -1 makes the MOVE and UP branches ignore the rest
			// of the gesture.
			if ( hitSuit > 3 || hitDenom > 12) {
				Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.out_of_range), Toast.LENGTH_LONG).show();
				hitSuit = -1;
				return true;
			}
			if ( mAvailable[hitSuit][hitDenom]) {
				// card available for dealing
			} else {
				// don't allow the same card to be selected twice
				Toast.makeText(BriJ.context(),
						C.StrDenomTrans(hitDenom, false) + C.suitChar(hitSuit) + BriJ.context().getString(R.string._is_not_available), 
						Toast.LENGTH_SHORT).show();
				hitSuit = -1;
				return true;
			}
			HandView hand = C.GetHandAtUpDownOrientation(mCurrentDirection);
			// The full hand is checked before the card is taken. The target then moves to the next
			// direction, so the user can carry on with the next hand.
			if (hand.GetNoCardsInHand() >= 13) {
				Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.no_room_in_the_) + C.dirText(mCurrentDirection) 
						+ BriJ.context().getString(R.string._hand), Toast.LENGTH_SHORT).show();
				hitSuit = -1;
				ResetTargetHand(C.Rotate(mCurrentDirection), null);
				return true;
			}
			// The card leaves the pack on ACTION_DOWN, but it only joins a hand on ACTION_UP.
			// Between the two, a swipe may change which hand receives it.
			mAvailable[hitSuit][hitDenom] = ! mAvailable[hitSuit][hitDenom];
			invalidate();
		}
		if (event.getAction() ==  MotionEvent.ACTION_MOVE && hitSuit != -1) {
			// A drag of more than two cell heights retargets the card. ResetTargetHand moves
			// moveFromPt to the current point, so each further two-cell drag is measured from
			// there.
			if (event.getX() - moveFromPt.x > mDenomHeight*2 ) {
				ResetTargetHand( C.EAST_HAND,  event);
			}
			if (event.getX() - moveFromPt.x < -mDenomHeight*2 ) {
				ResetTargetHand(C.WEST_HAND, event );
			}
			if (event.getY() - moveFromPt.y > mDenomHeight*2 ) {
				ResetTargetHand(C.SOUTH_HAND, event);
			}
			if (event.getY() - moveFromPt.y < -mDenomHeight*2 ) {
				ResetTargetHand(C.NORTH_HAND, event);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP && hitSuit != -1) {
			HandView hand = C.GetHandAtUpDownOrientation(mCurrentDirection);
			Log.d(TAG,String.format("hitSuit %d hitDenom %d: %s", hitSuit, hitDenom, C.StrDenom(hitDenom, false)) + C.suitChar(hitSuit));
			// The hand is checked again on UP because the swipe may have switched to a different
			// hand.
			if (hand.GetNoCardsInHand() < 13) {
				hand.AddCard( hitSuit*13 + hitDenom );
			} else {
				mAvailable[hitSuit][hitDenom] = true;
				invalidate();
				Toast.makeText(BriJ.context(), 
					BriJ.context().getString(R.string.no_room_in_the_) + C.dirText(mCurrentDirection) + BriJ.context().getString(R.string._hand), 
					Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}

	/** Return card to pack.
	 * 
	 * @param C the card to return
	 * @return true if the card came from the current target hand and is back in the pack,
	 * or false if the target hand has been switched to the card's hand instead.
	 */
	public boolean ReturnCardToPack(CardView C) {
		// A card can only go back to the pack from the current target hand. Otherwise the target
		// switches to the card's hand and the card stays where it is.
		if ( C.getMyDirection() == mCurrentDirection ) {
			mAvailable[C.GetSuit()][C.GetDenom()] = true;
			invalidate();
			return true;
		} else {
			// let the user know from which hand this card is coming
			SelectTargetHand(C.myHand);
			return false;
		}
	}

	public static void SelectTargetHand(HandView handView) {
		if (handView.mOrientation == mCurrentDirection) return;
		ResetTargetHand(handView.mOrientation, null);
	}

	/**
	 * moveFromPt is updated even when the direction does not change, so the swipe baseline follows
	 * the finger.
	 */
	static void ResetTargetHand(int mNewDirection, MotionEvent event) {
		if( event != null ) {
			moveFromPt.x = (int) event.getX();
			moveFromPt.y = (int) event.getY();
		}
		if ( mNewDirection == mCurrentDirection ) return;
		Log.i(TAG,"ResetTargetHand " + C.dirText(mNewDirection) );
        HandView newHand = C.GetHandAtUpDownOrientation(mNewDirection);
        newHand.setBackgroundColor(Color.argb(100,255,255,0));
        newHand.invalidate();
        // Clears the highlight on the old hand before mCurrentDirection is overwritten. After
        // that, the old hand could no longer be found.
        C.GetHandAtUpDownOrientation(mCurrentDirection).setBackgroundColor(Color.TRANSPARENT);
        mCurrentDirection = mNewDirection;
	}

	/**	Set height and width parameters of card block window
	 */
	private void SetDimensions()
	{
		mFrameWidth = this.getWidth();
		mFrameHeight = BridgeU12Activity.mCardTable.mBottom - BridgeU12Activity.mCardTable.mTop - C.pixNSCardBorder; 
		// Both values use integer division. For example, a frame height of 710 with dp2px(10)=10
		// gives 700/14 = 50 per row: 13 denominations plus the button row.
		mSuitWidth = mFrameWidth / 4;
		mDenomHeight = (mFrameHeight - C.dp2px(10))/(CARDS_PER_HAND+1); 
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// These are recomputed here because the width may change without a new layout.
		// mFrameHeight comes only from SetDimensions.
		mFrameWidth = this.getWidth();
		Log.i(TAG,String.format("frame width %d and height %d", mFrameWidth, mFrameHeight));
		mSuitWidth = mFrameWidth / 4;
		mDenomHeight = (mFrameHeight - C.dp2px(10))/(CARDS_PER_HAND+1); 
		Log.i(TAG,String.format("frame width %d and height %d", mFrameWidth, mFrameHeight));
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(1);
		linePaint.setTextSize(mFrameHeight / 28);

		suitPaint.setTextSize(mFrameHeight / 20);
		
		fillPaint.setColor(Color.WHITE);
		
		cardMissingPaint.setColor(Color.DKGRAY);
		for (int Sut=0; Sut<4; Sut++) for (int Den=0; Den<13; Den++) {
			float suitLeft = Sut*mSuitWidth;
			float denomBottom = (Den + 1) * mDenomHeight;
			
			if ( mAvailable[Sut][Den])
				canvas.drawRect(suitLeft, denomBottom - mDenomHeight, suitLeft + mSuitWidth -1, denomBottom - 1, fillPaint);
			else 
				canvas.drawRect(suitLeft, denomBottom - mDenomHeight, suitLeft + mSuitWidth -1, denomBottom - 1, cardMissingPaint);
			suitPaint.setColor( C.suitColour(Sut) );
			if ( mAvailable[Sut][Den])
				canvas.drawText(C.StrDenomTrans(Den, false) + C.suitChar(Sut), suitLeft + C.mGap, denomBottom - mDenomHeight*1/5, suitPaint);
			else 
				canvas.drawText(C.StrDenomTrans(Den, false) + C.suitChar(Sut), suitLeft + C.mGap, denomBottom - mDenomHeight*1/5, linePaint);
		}
		// Darkens the bottom row behind the finish button.
		canvas.drawRect(0, mFrameHeight-mDenomHeight, mFrameWidth, mFrameHeight, cardMissingPaint);

		
		for (int Sut=1; Sut<4; Sut++)
			canvas.drawLine(Sut*mSuitWidth, 0, Sut*mSuitWidth, mFrameHeight-mDenomHeight, linePaint);

		for (int Den=1; Den<CARDS_PER_HAND+1; Den++)
			canvas.drawLine(0, Den*mDenomHeight, mFrameWidth, Den*mDenomHeight, linePaint);
		
		super.onDraw(canvas);
	}
	

    
    
	public void Shuffle()
    {
    	Log.i( TAG, "shuffle cards");
    	Random gen = new Random();
    	
    	// A card number is used only if it is not yet marked in picked. picked is cleared in
    	// getHand, not here.
    	for ( int currentHand=0; currentHand<4; currentHand++ ) {
    		for ( int currentPosition=0; currentPosition<CARDS_PER_HAND; currentPosition++ ) {
    			for (int tries=0; tries<1000; tries++ ) {
    				int pick = gen.nextInt(52); 
    				if (! picked[ pick]) {
    					mHand[currentHand][currentPosition] = pick;
    					picked[pick] = true;
    					break;
    				}
    			}
    		}
    	}
    }
    

	private static int suitOrder[][] = {
		{0,2,3,1},
		{1,3,2,0},
		{2,3,1,0},
		{3,2,0,1},
		{3,2,0,1}, // not dummy
		{2,3,1,0}, // dummy, trump suit 0
		{3,2,0,1},
		{3,1,0,2},
		{2,0,1,3}, // dummy, trump suit 3
		{3,2,0,1}  // dummy, no trump suit
	};
	/** Provides the hand at the given orientation, ordered by suit and highest card first within each suit.
	 * @param orientation
	 * @param trumpSuit
	 * @param isDummy
	 * @return the sorted hand
	 */
	public static int[] getHand ( int  orientation, int trumpSuit, boolean isDummy) 
	{
		Log.d(TAG, "getHand orientation=" + Integer.toString( orientation ) + " isDummy=" + Boolean.toString(isDummy));
		
		// index of the suitOrder entry, before the dummy offset is added
		int n;
 		if (isDummy && trumpSuit != -1) {
 			n = trumpSuit;
 		} else {
 			// not dummy, or no trump suit
 			n = 4;
 		}
		int[] suitOrderI;
		// dummy entries follow the first five entries of suitOrder
	    suitOrderI = suitOrder[n + (isDummy?5:0)];

		int[] scratch = new int[CARDS_PER_HAND];
	    Arrays.fill(picked, false);
    	int n2;
		Log.d(TAG, "getHand orientation " + Integer.toString(orientation) + " dummy " + Boolean.toString(isDummy));
    	n2 = orientation;
		Log.d(TAG, "unsorted hand " + C.dirText(orientation) +  " " + Arrays.toString(mHand[orientation]));
		// dummy at orientation 0 is laid out with the suits in reverse order
		if (isDummy && orientation == 0) {
			int ord = 0;
			for ( int i=3; i>=0; i--) {
				ord = SortSuits(suitOrderI, i, n2, scratch, ord);
			}
		} else {
			int ord = 0;
			for ( int i=0; i <4; i++ ) {
				ord = SortSuits( suitOrderI, i, n2, scratch, ord );
			}
		}

    	Log.i( TAG, "sorted numbers = " + Arrays.toString(mSortedHand));
    	// This returns the shared static array, so the next call overwrites it.
    	return mSortedHand;
	}

	static int SortSuits(int[] suitOrderI, int suit, int orientation, int scratch[], int i) 
	{
		int suitLowHi = suitOrderI[suit];
		int S = 0;
		// first collect this suit's cards in the scratch array and sort them ascending
		for ( int Den=0; Den<CARDS_PER_HAND; Den++ ) {	
				// The row of mHand is chosen through C.OrigPosition, not the orientation directly.
				int card = mHand[C.OrigPosition(orientation)][Den];
				// The suit is card/13. For example, card 27 is suit 2.
				if ( card / 13 == suitLowHi ) {
					scratch[S] = card;
					S++;
				}
		}
		int [] tmpHandTrimmed = new int[S];

		for ( int Den=0; Den<S; Den++ )
			tmpHandTrimmed[Den] = scratch[Den];

		Arrays.sort( tmpHandTrimmed );
		// now reverse into high to low order
		int sj = S - 1;
		// Sorting is ascending, so this swaps from both ends towards the middle to put the highest
		// card first.
		for ( int Den=0; Den<sj; Den++ ) {	
		    // swap Den and sj
		    int Tmp = tmpHandTrimmed[Den];
		    tmpHandTrimmed[Den] = tmpHandTrimmed[sj];
		    tmpHandTrimmed[sj--] = Tmp;
		}
		// Appends this suit at offset i of mSortedHand and returns the next free offset, so the
		// suits are laid out one after another.
		System.arraycopy(tmpHandTrimmed, 0, mSortedHand, i, S);
		i += S;
		return i;
	}

}
