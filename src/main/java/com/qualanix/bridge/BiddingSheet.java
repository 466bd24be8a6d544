/*
 * A single bid card in the bidding box, drawn as a coloured rounded gradient showing either a
 * level and suit or a special call's text. The constructor picks the gradient from the suit or,
 * for special calls, from the special type. Touching the card shows a gray pressed background, and
 * releasing it checks whose turn it is. It then compares the choice with the bid engine's
 * suggestion and submits a BidView through BidCtl. The Paint objects and the overlap offset are
 * static, so every card shares them, and each onDraw reconfigures the paints before use.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class BiddingSheet  extends View
{
	String TAG = "->>>>>>>-BiddingSheet";
	/**
	 * Suit index as used by the constructor: 0 clubs, 1 diamonds, 2 hearts, 3 spades, 4 no-trump;
	 * also indexes C.suitColour.
	 */
	public int mSuit;
	public int mLevel;
	/**
	 * Static, so setOverlap on any card shifts the text of every non-NT card.
	 */
	static  int mOverlap;
	Drawable mShape;
	/**
	 * Shared by all cards; onDraw resets colour, size and style on each call, so settings from one
	 * card never carry over to another.
	 */
	static Paint mBlackPaint = new Paint();
	static Paint mGrayPaint = new Paint();
	static Paint mGrayFillPaint = new Paint();
	static Paint mLevelPaint = new Paint();
	static Paint mSuitPaint = new Paint();
	static Paint mNTPaint = new Paint();
	static Paint mSpecialPaint = new Paint();
	static Paint mSpecialBgPaint = new Paint();
	static int mFontSize;
	boolean mFirstTime = true;
	boolean mIsTouched = false;
	boolean mSelected = false;
	int mWidth = 0;
	int mHeight = 0;
	static Path path1 = new Path();
	static Path path2 = new Path();
	static Path path3 = new Path();
	/**
	 * Background held while the card is pressed, so a release can restore the suit gradient.
	 */
	GradientDrawable mSavegd = null;
	/**
	 * NONE marks an ordinary level/suit bid; any other value selects a special gradient, special
	 * corners and text drawing.
	 */
	public BiddingBox.specialType mSpecial = BiddingBox.specialType.NONE;
	String mExplain = "";

	/**
	 * Corner radii derive from width; for width 120, radius is 15 and shortradius 10.
	 */
	public BiddingSheet( Context context, int  suit, int  level, BiddingBox.specialType mSpecial, String explain, float width, float  height, boolean selected){
		super(context);
		int radius = (int)(width / 8);
		int shortradius = (int)(width / 12);
		int bordersz = getResources().getDimensionPixelSize(R.dimen.bidsheet_stroke);
		this.mSuit = suit;
		this.mLevel = level;
		this.mSpecial = mSpecial;
		mExplain = explain;
		mWidth = (int) width;
		mHeight = (int) height;
		GradientDrawable gd = null;
		switch (suit){
			case 0:	// club
				gd = new GradientDrawable ( GradientDrawable.Orientation.LEFT_RIGHT, new int[] { Color.argb(255,180,255,180), Color.argb(255,223,255,223), Color.argb(255,180, 255,223)  } );
				break;
			case 1:	// diamond
				gd = new GradientDrawable ( GradientDrawable.Orientation.LEFT_RIGHT, new int[] {Color.argb(255,255,233,180), Color.argb(255,255,255,233), Color.argb(255,255,233,180) } );
				break;
			case 2:	// heart
				gd = new GradientDrawable ( GradientDrawable.Orientation.LEFT_RIGHT, new int[] {Color.argb(255,233,180,180), Color.argb(255,255,234,234), Color.argb(255,255,200,200)} );
				break;
			case 3:	// spade
				gd = new GradientDrawable ( GradientDrawable.Orientation.LEFT_RIGHT, new int[] {Color.argb(255,180,180,255), Color.argb(255,223,223,255), Color.argb(255,223,223,255) } );
				break;
			case 4:	// NT
				gd = new GradientDrawable ( GradientDrawable.Orientation.LEFT_RIGHT, new int[] {Color.argb(255,180,180,180), Color.argb(255,223,223,223), Color.argb(255,200, 200, 200)} );
				break;
		}

		// For special calls this replaces the suit gradient, so their colour does not depend on
		// suit.
		switch ( mSpecial ) {
			case STOP:
				gd = new GradientDrawable ( GradientDrawable.Orientation.LEFT_RIGHT, new int[] { Color.argb(255, 140,0,0), Color.argb(255, 255,0,0), Color.argb(255, 255,0,0)} );
				break;
			case REDOUBLE:
				gd = new GradientDrawable ( GradientDrawable.Orientation.LEFT_RIGHT, new int[] {Color.argb(255, 0,0,140), Color.argb(255, 0,0,255), Color.argb(255, 0,0,255)} );
				break;
			case PASS:
				gd = new GradientDrawable ( GradientDrawable.Orientation.LEFT_RIGHT, new int[] {Color.argb(255, 0,180,0), Color.argb(255, 0,255,0)} );
				break;
			case ALERT:
				gd = new GradientDrawable ( GradientDrawable.Orientation.LEFT_RIGHT, new int[] {Color.argb(255, 63,0,140), Color.argb(255, 0,0,255), Color.argb(255, 0,0,255)} );
				break;
			case DOUBLE:
				gd = new GradientDrawable ( GradientDrawable.Orientation.LEFT_RIGHT, new int[] {Color.argb(255, 180,0,0), Color.argb(255, 255,0,0), Color.argb(255, 255,0,0)} );
				break;
		}

		// setCornerRadii takes x/y pairs for top-left, top-right, bottom-right, bottom-left. For
		// width 120 and height 60, top-left is 15×15, top-right is 20 wide by 60 tall, and the
		// bottom corners are square.
		if ( mSpecial == BiddingBox.specialType.NONE) {
			float[] shape;
			gd.setStroke(bordersz, C.DARKERGREEN);
			shape = new float[8];
			shape[0] = shape[1] = (float) radius;
			shape[2] = (float) (mWidth / 6);
			shape[3] = (float) mHeight;
			shape[4] = 0.0f;
			shape[5] = 0.0f;
			shape[6] = 0.0f;
			shape[7] = 0.0f;
			gd.setCornerRadii(shape);
		}
		else {
			// Special cards round only the two top corners, both with shortradius.
			gd.setStroke( bordersz, C.DARKERGREEN );// stroke width and color
			float[] arr = new float[8];
			arr[ 0 ] = shortradius;
			arr[ 1 ] = shortradius;
			arr[ 2 ] = shortradius;
			arr[ 3 ] = shortradius;
			arr[ 4 ] = 0;
			arr[ 5 ] = 0;
			arr[ 6 ] = 0;
			arr[ 7 ] = 0;
			gd.setCornerRadii ( arr );
		}
		gd.setBounds( new Rect(-50, -30, mWidth+10, mHeight+100) );
		gd.setSize( mWidth, mHeight+100 );
		setBackgroundDrawable ( gd );
	}
	void setOverlap( int ov ) {
		mOverlap = ov;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		HintView.HideActionBar();
		if (BridgeU12Activity.mCurrentHintPopup != null) {
			return super.onTouchEvent(motionEvent);
		}
		if (C.ManualDealing())
			return super.onTouchEvent(motionEvent);
		BridgeU12Activity.CancelTip();
		if (HintView.IsBusyWithMakeables()) {
			Toast.makeText(BriJ.context(), "please wait for BriJ target display to complete", Toast.LENGTH_LONG).show();
			return true;
		}
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			Log.d(TAG, "bidding box touched - ACTION_DOWN");
			mIsTouched = true;
			mSavegd = (GradientDrawable) getBackground();
			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.argb(255, 180, 180, 180), Color.argb(255, 100, 100, 100), Color.argb(255, 180, 255, 223)});
			setBackgroundDrawable(gd);
			invalidate();
			return true;
		}

		if (mIsTouched && (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_MOVE)) {
			Log.d(TAG, "bidding box touched - ACTION_UP");
			mIsTouched = false;
			setBackgroundDrawable(mSavegd);
			// only a hand without automation (or no hand at all) may bid manually
			if ( BidCtl.endOfBiddingReached || ( C.GetHandAtUpDownOrientation( BidCtl.mBidDirection ) != null
					&& C.GetHandAtUpDownOrientation( BidCtl.mBidDirection ).mAutomation != 0 ) ) {
				Log.e(TAG, "not your turn");
				Toast.makeText(BriJ.context(), getContext().getString(R.string.not_your_turn_),
						  Toast.LENGTH_LONG).show();
			}
			else {
				mIsTouched = false;
				BidView bv = BidCtl.Suggest(BidCtl.mBidDirection);
				String agree = getContext().getString( R.string.manual_bid_agrees_ );
				// Keeps the agreeing text unless the suggestion is a different special call, or is
				// a non-special bid differing in suit or level. In that case the text names the
				// suggested bid.
				if ( ( bv.IsSpecial() && bv.mSpecialType != mSpecial ) ||
					  ( ( bv.mBidSuit != mSuit ) || ( bv.mBidLevel != mLevel ) ) && ! bv.IsSpecial() ) {
					agree = getContext().getString(R.string.manual_bid_maybe_) + bv.ToString() + ". ";
				}
				// The explanation is the agreement text followed by the engine's explanation of
				// its own suggestion, not mExplain.
				BidView bidview = new BidView(agree + bv.explain, mLevel, mSuit, mSpecial);
				bidview.SetInferredInfoFromBidEngine();
				// if the bid is legal i.e. higher than previous one, validates
				if (BidCtl.CheckAndRegisterBid(bidview, BidCtl.mBidDirection)) {
					C.PlaySound( getContext(), C.soundType.SND_SWISH );
					// Runs only once BidCtl has accepted the bid as legal.
					RemoveBidSheet();
				} else {
					// else undo swipe ..
					C.PlaySound( getContext(), C.soundType.SND_UNDO );
					invalidate();
				}
			}
		}

		return true;

	}

	/**
	 * For ordinary bids, records this card's suit as the bidding box's current suit; special calls
	 * leave it unchanged. The view itself is not removed here.
	 */
	void RemoveBidSheet() {
		if ( mSpecial == BiddingBox.specialType.NONE) {
			updateToNextLevelSuit: {
				// update the suit - depending on the suit which has been selected
				BidCtl.mBiddingBox.currentSuit = mSuit;
			}
		}
	}

	/**
	 * Starts at 5/12 of the height and measures "WNT" as sample text. If that is wider than the
	 * card, the size is scaled by mWidth/width using integer maths. For height 60, the start size
	 * is 25; a measured 150 against a width of 120 gives 25*120/150 = 20.
	 */
	int CalculateFontSize( Canvas canvas ) {
		final String levelText = "WNT";
		int size2 = ((mHeight*5)/12);
		mLevelPaint.setTextSize(size2);

		mLevelPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mLevelPaint.setAntiAlias(true);

		int fontSize = 0;

		int width = (int) mLevelPaint.measureText(levelText);
		if (width > mWidth && width > 0) {
			fontSize = size2 * mWidth / width;
		} else {
			fontSize = size2;
		}
		return fontSize;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Suit glyphs use 11/16 of this size; NT and special text use 2/3.
		mFontSize = CalculateFontSize( canvas );
		mBlackPaint.setColor(Color.BLACK);
		mBlackPaint.setStyle( Paint.Style.STROKE );
		mGrayPaint.setColor(Color.GRAY);
		mGrayPaint.setStyle( Paint.Style.STROKE );
		mGrayPaint.setStrokeWidth(1);
		mGrayPaint.setAntiAlias(true);
		mGrayPaint.setDither(true);
		mGrayFillPaint.setColor(Color.GRAY);
		mGrayFillPaint.setStyle( Paint.Style.FILL );
		mGrayFillPaint.setStrokeWidth(1);
		mGrayFillPaint.setShadowLayer(15,2,3,Color.argb(40,60,60,100));
		mLevelPaint.setColor(Color.BLACK);
		mLevelPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mLevelPaint.setAntiAlias(true);
		mLevelPaint.setSubpixelText(true);
		mLevelPaint.setTextSize( mFontSize );
		mSuitPaint.setTextSize( (mFontSize*11)/16 );
		mSuitPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mSuitPaint.setAntiAlias(true);
		mSuitPaint.setSubpixelText(true);
		mNTPaint.setTextSize( (mFontSize*2)/3 );
		mNTPaint.setColor( C.suitColour[ 4 ] );
		mNTPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mNTPaint.setAntiAlias(true);
		mNTPaint.setSubpixelText(true);
		mSpecialPaint.setTextSize( (mFontSize*2)/3  );
		mSpecialPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mSpecialBgPaint.setStyle( Paint.Style.FILL );
		mFirstTime = false;
		// Special calls draw only their text and skip the level and suit.
		if ( mSpecial != BiddingBox.specialType.NONE) {
			DrawSpecial(canvas);
			return;
		}


		int width = getWidth();
		int height = mHeight;

		mLevelPaint.setColor( C.suitColour[ mSuit ] );
		mSuitPaint.setColor( C.suitColour[ mSuit ] );
		int levelTextWidth = (int) mLevelPaint.measureText( Integer.toString(mLevel) );
		int offset = 0;
		// NT cards ignore the shared overlap offset.
		if ( mSuit == 4 )
			offset = 0;
		else
			offset = mOverlap;
		// For width 100, height 60 and overlap 0: x is 10, the baseline is 36 and the gap is 2.
		int xPos = (width / 10) + offset;
		int yPos = (height*9) / 15;
		int spaceWidth = width / 40;
		canvas.drawText( Integer.toString(mLevel), xPos, yPos, mLevelPaint);
		Bitmap sbm = null;
		// Suit bitmaps are used only for suits 0–3 and are sized at 9/30 of the height. Their top
		// sits at 2h/3 − h/3 = h/3, so for h = 60 that is an 18-pixel image at y 20.
		if (C.Prefs.imagesForSuits) {
			if (mSuit >= 0 && mSuit < 4)
				sbm = C.GetBitmapSuit(mSuit, (mHeight * 9) / 30, 0);
			if (sbm != null) {
				canvas.drawBitmap(sbm, xPos + levelTextWidth + spaceWidth, (mHeight * 2) / 3 - mHeight / 3, mSuitPaint);
			}
		}
		// Falls back to the suit character for NT, or when no bitmap was produced.
		if (mSuit == 4 || sbm == null) {
			canvas.drawText(C.suitChar(mSuit), xPos + levelTextWidth + spaceWidth, (mHeight * 9) / 15, (mSuit == 4) ? mNTPaint : mSuitPaint);
		}
		super.onDraw(canvas);
	}

	@SuppressLint("WrongCall")
	private void DrawSpecial( Canvas canvas ) {
		if ( BidCtl.mBiddingBox == null )
			return;
		BiddingBox.Specs [][] specs = BidCtl.mBiddingBox.specs;
		int width = getWidth();
		Path mypath = new Path();

		mypath.moveTo ( (float) 4, (float) 3 );
		mypath.lineTo (  (float) width - 4, (float) 3 );
		mypath.lineTo (  (float) width - 4, (float) mHeight - 3);
		mypath.lineTo ( (float) 4, (float) mHeight - 3 );
		mypath.lineTo ( (float) 4, (float) 3 );
		int which = mSpecial.ordinal();

		mSpecialPaint.setColor(specs[C.isPortrait ? 0 : 1][which].textColour);
		String special = specs[C.isPortrait ? 0 : 1][which].text;
		mGrayPaint.setColor(Color.LTGRAY);
		mGrayPaint.setStyle( Paint.Style.STROKE );
		mGrayPaint.setStrokeWidth(C.dp2px(1));
		mSpecialBgPaint.setTextAlign(Paint.Align.LEFT);
		int specialTextWidth = (int) mSpecialPaint.measureText( special );
		int xPos = (getWidth() - specialTextWidth)/2;
		canvas.drawText( special, xPos, (mHeight*13)/24, mSpecialPaint);

		super.onDraw( canvas );
	}
}
