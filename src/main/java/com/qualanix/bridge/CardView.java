/*
 * Implements one playing card as an Android view that paints either its face (denomination and
 * suit, positioned by the owning hand's direction and layout) or a card-back bitmap, and turns
 * touches into card plays. The card number is split into suit (cardNo / 13) and denomination
 * (cardNo % 13), which drawing, ordering and text output all read. A touch passes through bidding,
 * manual-dealing and turn checks, and then plays the card after one touch or two, depending on a
 * preference; PlayCard asks PlayCtl for a suggestion and then reports the play. Touching a played
 * card opens a hint popup that can step through PlayHistory. Paints and the current popup are
 * static, so every card shares them.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Array;

public class CardView extends View {

	private static final String TAG = "CardView+++++++++++++++";
	/**
	 * Taken from the layout params in setLayoutParams; every size and position in onDraw is
	 * derived from these two values.
	 */
	public int width, height;
	/**
	 * Suit and denom are cached from this by GetSuit and GetDenom; for example cardNo 27 gives
	 * suit 2 and denom 1.
	 */
	private int cardNo;
	private int suit;
	private int denom;
	/**
	 * Reused by every onDraw so drawing allocates no rectangle; its starting values are
	 * overwritten by set() before first use.
	 */
	RectF rectF = new RectF(0, 1, 0, 0);
	/**
	 * Shared by all cards. The constructor resets their colour and style, and onDraw sets text
	 * size, scale and colour before each use, so no card may rely on values another card left
	 * behind.
	 */
	static Paint whitePaint = new Paint(), highLightPaint = new Paint(),
			denomPaint = new Paint(), outlinePaint = new Paint(),
			suitPaint = new Paint();
	HandView myHand;
	CardView robotCard = null;
	private String explain;
	private String mRobotExplain;
	/**
	 * INHAND becomes HALF_PLAYED on the first of two touches and READYTOPLAY in PlayCard; IsPlayed
	 * counts every state except INHAND and READYTOPLAY.
	 */
	public enum stateType {
		INHAND, READYTOPLAY, HALF_PLAYED, PLAYED, WON, LOST
	};
	public stateType state = stateType.INHAND;
	private boolean hideSuit = false;
	boolean isTouched = false;
	Bitmap mCardBackImg;
	/**
	 * A 4 × 13 snapshot indexed [suit][denom], filled by CopyCardsSeen.
	 */
	private boolean[][] mCardsSeen = (boolean[][]) Array.newInstance(boolean.class, 4, 13);
	/**
	 * One inferred-data slot per relative direction, written by SetInferred and read by
	 * GetInferred; ME maps to this slot.
	 */
	private InferredData mBidAndCountInfers = new InferredData();
	private InferredData mPartnerInferred = new InferredData();
	private InferredData mRhoInferred = new InferredData();
	private InferredData mLhoInferred = new InferredData();
	HintPopup hintPopup;
	/**
	 * Static so that a touch on any card can close whichever card's popup is currently open.
	 */
	static HintPopup mCurrentHintPopup = null;
	TextView txtHintPopup;
	/**
	 * Layout metrics recomputed in onDraw whenever the size or style changes.
	 */
	int topSpace, bottomSpace, NSsuitGap, NSleftSpace, EWleftSpace,
			EWsuitGap, NSsuitAlign, tenExtraWidth;
	/**
	 * The last size the metrics were computed for; starting at 0 forces a computation on the first
	 * draw at a nonzero size.
	 */
	int savWidth = 0, savHeight = 0;
	/**
	 * When set, onDraw fills with the highlight paint and skips the hidden check, so the face is
	 * always shown.
	 */
	boolean highLit = false;

	/**
	 * Leaves myHand null, in which case getMyDirection returns 0, and does not configure the
	 * shared paints.
	 */
	public CardView(Context context) {
		super(context);
	}

	public CardView(Context context, HandView handView, int id, int cardNo,
			int wid, int ht) {
		// Suit and denom are derived first, and the card back is created at the requested size
		// before the first draw.
		super(context);
		this.cardNo = cardNo;
		suit = GetSuit();
		denom = GetDenom();
		myHand = handView;
		mCardBackImg = C.GetBitmapCardBack(C.GetCardBack(), wid, ht);

		whitePaint.setColor(Color.WHITE);
		whitePaint.setStyle(Paint.Style.FILL);

		highLightPaint.setColor(Color.CYAN);
		highLightPaint.setStyle(Paint.Style.FILL);

		outlinePaint.setColor(Color.GRAY);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(C.dp2px(1));

		denomPaint.setColor(Color.BLACK);
		denomPaint.setAntiAlias(true);
		denomPaint.setSubpixelText(true);
		denomPaint.setTypeface(Typeface.DEFAULT_BOLD);

		suitPaint.setAntiAlias(true);
		suitPaint.setSubpixelText(true);
		suitPaint.setTypeface(Typeface.MONOSPACE);

	}

	public int getWid() {
		return width;
	}

	public int getHt() {
		return height;
	}

	public int getMyDirection() {
		if (myHand == null) {
			return 0;
		}
		return myHand.mOrientation;
	}

	public int getCardNo() {
		return cardNo;
	}

	/**
	 * Recomputes and stores the cached suit as well as returning it; for example cardNo 40 gives
	 * 3.
	 */
	public int GetSuit() {
		suit = cardNo / 13;
		return suit;
	}

	public int GetDenom() {
		denom = cardNo % 13;
		return denom;
	}

	/**
	 * onDraw narrows the text for this value and shifts it left by tenExtraWidth.
	 */
	private boolean IsTen() {
		return (denom == 8);
	}

	public String getExplain() {
		return explain;
	}

	public CardView getRobotCard() {
		return robotCard;
	}

	public String getRobotExplain() {
		return mRobotExplain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public stateType getState() {
		return state;
	}

	public void setState(stateType newState) {
		state = newState;
	}

	public void setHideSuit(boolean hide) {
		// While a card is mid-touch its suit is always shown, whatever the caller asks for.
		if (isTouched) {
			hideSuit = false;
		} else {
			hideSuit = hide;
		}
	}

	public boolean[][] GetCardsSeen() {
		return mCardsSeen;
	}

	/**
	 * Copies element by element into this card's own array, so the caller's array must be at least
	 * 4 × 13.
	 */
	void CopyCardsSeen(boolean[][] cardsSeen) {
		for (int Suit = 0; Suit < 4; ++Suit) {
			for (int Denom = 0; Denom < 13; ++Denom) {
				mCardsSeen[Suit][Denom] = cardsSeen[Suit][Denom];
			}
		}
	}

	void SetInferred(HandViewCtl.RelDir direction, InferredData inferredData) {
		// An unknown direction is only logged and leaves every slot unchanged.
		switch (direction) {
		case ME:
			mBidAndCountInfers = inferredData.CopyInferredData();
			break;
		case PTNR:
			mPartnerInferred = inferredData.CopyInferredData();
			break;
		case RHO:
			mRhoInferred = inferredData.CopyInferredData();
			break;
		case LHO:
			mLhoInferred = inferredData.CopyInferredData();
			break;
		default:
			Log.d(TAG, "SetInferred invalid direction");
		}
	}

	public InferredData GetInferred(HandViewCtl.RelDir direction) {
		switch (direction) {
		case ME:
			return mBidAndCountInfers;
		case PTNR:
			return mPartnerInferred;
		case RHO:
			return mRhoInferred;
		case LHO:
			return mLhoInferred;
		default:
			Log.d(TAG, "GetInferred invalid direction");
		}
		// Reached only for an unmatched direction; it falls back to the ME data.
		return mBidAndCountInfers;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams lp) {
		// In makeable-tricks mode the call is ignored entirely, so both the cached size and the
		// view's real params keep their old values.
		if (PlayCtl.mMakeableTricksMode) {
            return;
        }
        width = lp.width;
		height = lp.height;
		super.setLayoutParams(lp);
		return;
	}

	/**
	 * Every path returns true, so this view consumes every event it receives.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		HintView.HideActionBar();
		// During bidding no card can be played; the touch is rejected with a message and an undo
		// sound.
		if (C.Bidding()) {
			Toast.makeText(
					BriJ.context(),
					BriJ.context().getString(
							R.string.please_choose_a_bid_from_the_bidding_box),
					Toast.LENGTH_SHORT, 4).show();
			isTouched = false;
			Log.i(TAG, "can't play card during bidding");
			C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
			return true;
		}
		// Clears any highlight on the cards this hand has already played before the touch is
		// handled.
		for (CardView card : myHand.cardsPlayedList) {
			if (card.highLit) {
				card.RemoveHighlight();
			}
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mCurrentHintPopup != null) {
				mCurrentHintPopup.ClosePopup();
				mCurrentHintPopup = null;
				BridgeU12Activity.mCurrentHintPopup = null;
			}
		}
		BridgeU12Activity.CancelTip();
		// In manual dealing, a release gives the card back to the pack, and it leaves the hand
		// only if the pack accepts it.
		if (C.ManualDealing() && event.getAction() == MotionEvent.ACTION_UP) {
			Log.i(TAG, "onTouchEvent Manual Dealing");
			if (BridgeU12Activity.mCardPack.ReturnCardToPack(CardView.this)) {
				myHand.removeView(this);
				myHand.cardsInHand.remove(CardView.this);
			}
			return true;
		}
		// Touching a card that has already been played closes every popup in the play history, so
		// only this card ends up highlighted with its hint shown.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& (state == stateType.PLAYED || state == stateType.WON || state == stateType.LOST)) {
			for (int idx = 0; idx < PlayHistory.GetPlayCount(); ++idx) {
				CardView card = PlayHistory.GetCard(idx);
				if (card != null && card.hintPopup != null) {
					card.hintPopup.ClosePopup();
					card.RemoveHighlight();
				}
			}
			Highlight();
			CreateHintPopup();
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& !C.ManualDealing() && !isTouched) {
			// Pending cleared plays are flushed first; if PlayCtl still is not ready for this
			// hand, the touch is swallowed.
			if (PlayCtl.mPutAwayHandler != null) {
				PlayCtl.TriggerClearPlays();
				if (PlayCtl.NotReadyForMe()) {
					return true;
				}
			}

			C.PlaySound(BriJ.context(), C.soundType.SND_CLICK);

			// Only one card per hand can be in play at a time.
			if (myHand.IsBeingPlayed()) {
				Toast.makeText(
						BriJ.context(),
						BriJ.context()
								.getString(
										R.string.a_card_has_already_been_played_from_this_hand),
						Toast.LENGTH_SHORT).show();
				C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
				Log.i(TAG, "IsBeingPlayed");
				return true;
			}
			isTouched = true;
			Log.d(TAG, "ACTION_DOWN for card " + this.toString());
			// isTouched is set before this check and reset when the check fails, so a rejected
			// touch leaves no half-played state behind.
			if (PlayCtl.NotReadyForMe() || C.IsBusy(BriJ.context())) {
				isTouched = false;
				Log.i(TAG, "NotReadyForMe or IsBusy");
				C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
				Toast.makeText(BriJ.context(),
						getContext().getString(R.string.not_your_turn_to_play_a_card),
						Toast.LENGTH_LONG).show();
				return true;
			}
			// For a legal card in hand, the first touch only relays out the hand. In two-touch
			// mode it also marks the card HALF_PLAYED, so the next down event goes to the
			// second-touch branch below; in one-touch mode the release completes the play.
			if (state == stateType.INHAND) {
				if (PlayCtl.IsCardLegit(this, 4)) {
					Log.d(TAG, "legit play recognised");
					float currentXPosition = event.getX();
					float currentYPosition = event.getY();

					myHand.LayoutCardsThisDirection();
					if (C.Prefs.twoTouchPlay) {
						state = stateType.HALF_PLAYED;
					}
					return true;
				}
			}
			isTouched = false;
			C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
		}

		// Second touch in two-touch play: the card is played if it is still legal, and any
		// part-played card in the hand is retracted either way.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& !C.ManualDealing() && isTouched) {
			isTouched = false;
			C.PlaySound(BriJ.context(), C.soundType.SND_SWISH);
			if (state == stateType.INHAND || state == stateType.HALF_PLAYED) {
				if (PlayCtl.IsCardLegit(this, 4)) {
					PlayCard();
				}
			}
			myHand.RetractCardPartPlayed();
		}

		if (event.getAction() == MotionEvent.ACTION_UP
				&& !C.Prefs.twoTouchPlay) {
			Log.d(TAG, "UP isTouched = "
					+ Boolean.toString(isTouched));
			if (C.IsBusy(getContext())) {
				Log.i(TAG, "IsBusy");
				return true;
			}
			if (isTouched && !C.Prefs.twoTouchPlay) {
				Log.i(TAG, "isTouched true");
				isTouched = false;
				// Coordinates are relative to the card. For a 60 × 90 card, a release 200 px down
				// exceeds 150 and cancels the play, while one within 150 plays the card.
				if (Math.abs(event.getY() - 0) > (height + width)
						|| Math.abs(event.getX() - 0) > (width + height)) {
					myHand.requestLayout();
					C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
					myHand.Refresh();
				} else {
					C.PlaySound(BriJ.context(), C.soundType.SND_SWISH);
					if (state == stateType.INHAND) {
						if (PlayCtl.IsCardLegit(this, 4)) {
							PlayCard();
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Flushes pending plays, brings the card to the front, and records the robot's suggestion and
	 * its explanation before reporting the play.
	 */
	void PlayCard() {
		PlayCtl.TriggerClearPlaysForCardTouched();
		bringToFront();
		robotCard = PlayCtl.Suggest();
		state = stateType.READYTOPLAY;
		if (robotCard != null) {
			mRobotExplain = robotCard.explain;
		} else {
			mRobotExplain = "failed to find suggested play";
		}
		explain = "";
		// When cardPlayed returns false, the state goes back to INHAND, and the card is still
		// added to the hand's played list and laid out as played.
		if (!PlayCtl.cardPlayed(this, getMyDirection())) {
			explain = "";
			state = stateType.INHAND;
			myHand.cardsPlayedList.add(CardView.this);
			myHand.LayoutPlayedCard(CardView.this);
		}
	}

	void DismissHint() {
		Log.d(TAG, "DismissHint");
	}

	boolean IsPlayed() {
		// True for HALF_PLAYED, PLAYED, WON and LOST.
		return (state != stateType.INHAND && state != stateType.READYTOPLAY);
	}

	boolean HasBeenExposed() {
		return (state != stateType.INHAND);
	}

	/**
	 * The popup fills the table area left after the bid and card borders; for example wid is the
	 * table width minus twice the east-west bid and card borders. It is registered in both static
	 * slots so either this class or the activity can close it.
	 */
	void CreateHintPopup() {
		BriJ.TrackEvent(BriJ.ProgName(), "Card Popup Hint");
		int wid = C.mTableWidth - 2 * (C.pixEWBidBorder + C.pixEWCardBorder);
		int ht = C.mTableHeight
				- (2 * C.pixNSBidBorder + C.pixNSCardBorder + C.pixNCardBorder);
		int startX = C.pixEWBidBorder + C.pixEWCardBorder;
		int startY = C.pixNSBidBorder + C.pixNCardBorder;
		final CardView cardHinted = this;
		hintPopup = new HintPopup(BriJ.context(),
				BridgeU12Activity.mCardTable, wid, ht, startX, startY);
		hintPopup.ShowHint(getExplain(), false, false, getMyDirection(), null,
				this);
		mCurrentHintPopup = hintPopup;
		BridgeU12Activity.mCurrentHintPopup = hintPopup;
		hintPopup.SetExitOnClick(new OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG, "exit onClick");
				RemoveHighlight();
				hintPopup.ClosePopup();
				mCurrentHintPopup = null;
				BridgeU12Activity.mCurrentHintPopup = null;
			}
		});
		hintPopup.SetNextOnClick(new OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG, "next onClick");
				PopupNextHint(cardHinted);
			}
		});
		hintPopup.SetPreviousOnClick(new OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG, "previous onClick");
				PopupPreviousHint(cardHinted);
			}
		});
	}

	/**
	 * Finds lastCard in PlayHistory by identity. The following card is highlighted and given its
	 * own popup before this popup closes; when lastCard is the final entry (for example index 4 of
	 * 5), the popup is told the sequence has ended instead.
	 */
	void PopupNextHint(CardView lastCard) {
		Log.d(TAG, "PopupNextHint");
		lastCard.RemoveHighlight();
		int playSequence;
		int maxPlays = PlayHistory.GetPlayCount();
		for (playSequence = 0; playSequence < maxPlays; ++playSequence) {
			Log.Fe(TAG, "PopupNextHint seq=" + Integer.toString(playSequence)
					+ ", count = " + Integer.toString(maxPlays));
			if (lastCard == PlayHistory.GetCard(playSequence)) {
				int nextSequence = playSequence + 1;
				if (nextSequence < maxPlays) {
					CardView nextCard = PlayHistory.GetCard(nextSequence);
					if (nextCard != null) {
						nextCard.Highlight();
						nextCard.CreateHintPopup();
					}
					hintPopup.ClosePopup();
				} else {
					hintPopup.EndNextHintSequence();
				}
			}
		}
	}

	/**
	 * Mirrors PopupNextHint backwards; finding lastCard at index 0 ends the previous-hint sequence
	 * instead of moving on.
	 */
	void PopupPreviousHint(CardView lastCard) {
		Log.d(TAG, "PopupPreviousHint");
		lastCard.RemoveHighlight();
		int playSequence;
		int maxPlays = PlayHistory.GetPlayCount();
		for (playSequence = maxPlays - 1; playSequence >= 0; --playSequence) {
			Log.Fe(TAG,
					"PopupNextHint seq="
							+ Integer.toString(playSequence));
			if (lastCard == PlayHistory.GetCard(playSequence)) {
				if (playSequence > 0) {
					CardView prevCard = PlayHistory.GetCard(playSequence - 1);
					if (prevCard != null) {
						prevCard.Highlight();
						prevCard.CreateHintPopup();
					}
					hintPopup.ClosePopup();
				} else {
					hintPopup.EndPreviousHintSequence();
				}
			}
		}
	}

	void Highlight() {
		highLit = true;
		// Forces a redraw so onDraw picks up the new fill paint.
		invalidate();
	}

	void RemoveHighlight() {
		highLit = false;
		invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		if (PlayCtl.mMakeableTricksMode) {
            return;
        }

        // A highlighted card never goes through IsCardHidden, so its face always shows.
        Boolean hidden = false;

        if (!highLit) {
			hidden = IsCardHidden();
		}

		int smallSize, largeSize;
		float sizeFactor = 0.65f;

		// A size or style change also rebuilds the card back at the new size.
		if (width != savWidth || height != savHeight || C.mStyleChanged) {
			topSpace = 1 * height / 70;
			bottomSpace = 2 * height / 40;
			NSsuitGap = 2 * height / 40;
			NSleftSpace = 7 * width / 40;
			EWleftSpace = 4 * width / 40;
			mCardBackImg = C.GetBitmapCardBack(C.GetCardBack(), width, height);
			savWidth = width;
			savHeight = height;
		}

		// North-south faces use smaller text. For height 100 the large size is 39 (36 once dummy
		// is laid out), and the small size is 39 × 13 / 16 = 31.
		if (C.isNS(getMyDirection())) {
			sizeFactor = 0.39f;
			if (myHand.mDummyLaidOut) {
				sizeFactor = 0.36f;
			}
		}
		largeSize = (int) (height * sizeFactor);
		smallSize = largeSize * 13 / 16;

		// For a 60 × 90 card the radius is 150 / 15 = 10.
		int cornerRadius = ((width + height) / 15);
		RectF local = rectF;
		local.set(1, 1, width - 1, height - 1);
		canvas.drawRoundRect(local, cornerRadius, cornerRadius,
				highLit ? highLightPaint : whitePaint);

		// The fill is inset by 1 px; the outline then uses the same right and bottom edges but
		// starts at 0, 0.
		local.left = 0;
		local.top = 0;
		canvas.drawRoundRect(local, cornerRadius, cornerRadius, outlinePaint);

		// && binds tighter than ||, so the face is drawn when cards are visible and the card is
		// not won or lost, or else whenever it is not hidden.
		if (C.Prefs.cardsVisible && state != stateType.WON
				&& state != stateType.LOST || !hidden) {

			if (state == stateType.WON || state == stateType.LOST) {
				// Won or lost cards use 40% of the shorter side; a 60 × 90 card gets large 24 and
				// small 19.
				largeSize = 4 * Math.min(width, height) / 10;
				smallSize = largeSize * 13 / 16;
			}
			if (C.isEW(myHand.mOrientation) && myHand.mDummyLaidOut
					&& state != stateType.PLAYED) {
				largeSize = largeSize * 4 / 5;
				smallSize = smallSize * 3 / 4;
			}

			denomPaint.setTextSize(largeSize);
			suitPaint.setTextSize(smallSize);
			// Only the ten is squeezed to 70% width.
			denomPaint.setTextScaleX(IsTen() ? (float) 0.7 : 1.0f);

			// Adds up to the first two glyph widths of the denomination text; entries that are not
			// written stay 0.
			float[] widths = { 0.0f, 0.0f };
			denomPaint.getTextWidths(C.StrDenomTrans(denom, false), widths);
			int denomWidth = (int) (widths[0] + widths[1]);
			denomPaint.setColor(C.suitColour[suit]);
			suitPaint.setColor(C.suitColour[suit]);
			// Suit width is always measured on the same symbol, so the spacing does not vary by
			// suit.
			suitPaint.getTextWidths(C.suitChar(2), widths);
			int suitWidth = (int) widths[0];
			EWsuitGap = (suitWidth * 2) / 15;
			NSsuitAlign = denomWidth / 5;
			tenExtraWidth = IsTen() ? (denomWidth / 6) : 0;
			// Default positions, which the normal branch leaves unchanged for direction 0.
			int denomX = NSleftSpace + NSsuitAlign - tenExtraWidth;
			int denomY = largeSize;
			int suitX = NSleftSpace;
			int suitY = topSpace + 2 * largeSize;

			if (myHand.mDummyLaidOut && state == stateType.INHAND) {
				switch (getMyDirection()) {
				case 3:
					denomX = EWleftSpace - tenExtraWidth;
					denomY = topSpace + largeSize;
					suitX = width - 5 * largeSize / 6 - width / 10;
					suitY = largeSize / 4;
					break;
				case 1:
					denomX = width - denomWidth - EWleftSpace + tenExtraWidth;
					denomY = topSpace + largeSize;
					suitX = width / 10;
					suitY = largeSize / 4;
					break;
				case 2:
					denomY = height - bottomSpace;
					suitY = NSsuitGap + largeSize + topSpace;
					break;
				}
			} else if (state == stateType.WON || state == stateType.LOST) {
				switch (getMyDirection()) {
				case 0:
					denomX = width - denomWidth - 2 * EWleftSpace;
					suitX = denomX - NSsuitAlign;
					denomY = largeSize;
					suitY = NSsuitGap + 2 * largeSize;
					break;
				case 1:
					suitX = width - largeSize;
					denomX = EWleftSpace - tenExtraWidth;
					denomY = height - topSpace * 3;
					suitY = height - 5 * largeSize / 6;
					break;
				case 3:
					denomX = EWleftSpace;
					denomY = largeSize;
					suitY = largeSize;
					suitX = denomWidth + denomX + NSsuitGap;
					break;
				}
			} else {
				switch (getMyDirection()) {
				case 0:
					break;
				case 1:
				case 3:
					denomX = EWleftSpace - tenExtraWidth;
					denomY = topSpace + largeSize;
					suitX = width - suitWidth * 6 / 5;
					suitY = largeSize / 4;
					break;
				case 2:
					suitX = largeSize / 9;
					denomX = suitX + (suitWidth - denomWidth) / 2;
					denomY = largeSize;
					break;
				}
			}
			canvas.drawText(C.StrDenomTrans(denom, false), denomX, denomY,
					denomPaint);
			// The suit is skipped only for an in-hand card of a laid-out dummy whose hideSuit is
			// set.
			if (state != stateType.INHAND || !myHand.mDummyLaidOut
					|| !hideSuit) {
				Bitmap suitBmp = null;
				if (C.Prefs.imagesForSuits) {
					int size = largeSize * 5 / 6;
					// Bitmaps exist only for suits 0 to 3; any other suit falls back to text
					// below.
					if (suit >= 0 && suit < 4) {
						suitBmp = C.GetBitmapSuit(suit, size, 0);
					}
					if (suitBmp != null) {
						switch (getMyDirection()) {
						case 3:
							canvas.drawBitmap(suitBmp, suitX, suitY, suitPaint);
							break;
						case 1:
							canvas.drawBitmap(suitBmp, suitX, suitY, suitPaint);
							break;
						case 2:
							canvas.drawBitmap(
									suitBmp,
									suitX,
									(myHand.mDummyLaidOut && state == stateType.INHAND) ? (height * 6 / 30)
											: height - 11 * largeSize / 9,
									suitPaint);
							break;
						case 0:
							canvas.drawBitmap(
									suitBmp,
									suitX,
									height
											- ((myHand.mDummyLaidOut && state == stateType.INHAND) ? (13 * largeSize)
													: 11 * largeSize) / 9,
									suitPaint);
						}
					}
				}
				// The text fallback shifts the baseline down by 5/6 of the large size for
				// east-west hands.
				if (suit == 4 || suitBmp == null) {
					if (C.isNS(getMyDirection())) {
						canvas.drawText(C.suitChar(suit), suitX, suitY,
								suitPaint);
					} else {
						canvas.drawText(C.suitChar(suit), suitX, suitY
								+ (5 * largeSize) / 6, suitPaint);
					}
				}
			}
		} else {
			Bitmap bkBmp = mCardBackImg;
			if (bkBmp != null) {
				// The back is drawn at 2, 2, inside the outline; without a back bitmap nothing is
				// drawn over the fill.
				canvas.drawBitmap(bkBmp, 2, 2, null);
			}
		}
	}

	boolean IsCardHidden() {
		boolean hidden = false;

		// This rule comes first, so it hides east-west cards during bidding even when cards are
		// visible.
		if (C.Bidding() && C.Prefs.oppositionPasses
				&& C.isEW(getMyDirection())) {
			return true;
		}
		if (C.Prefs.cardsVisible) {
			return false;
		}
		// cardsVisible has already returned by this point, so both WON and LOST hide here.
		if (state == stateType.WON || state == stateType.LOST
				&& !C.Prefs.cardsVisible) {
			return true;
		}
		if (myHand.mAutomation == 0) {
			return false;
		} else if (state == stateType.READYTOPLAY
				|| state == stateType.PLAYED) {
			return false;
		} else if (myHand.mDummyLaidOut) {
			// A laid-out dummy stays hidden only until the opening lead, that is while the round
			// number is below 2 and no lead suit is set.
			hidden = (PlayCtl.mRoundNumber < 2 && PlayCtl.mLeadSuit == C.NOSUIT);
		} else {
			if (C.Playing()) {
				if (C.Prefs.playingOption == C.playOption.PLAY_ONE_AT_A_TIME) {
					// Playing one at a time, the declaring side's cards show while that side is to
					// play.
					if (C.SameSide(PlayCtl.mPlayDirection, PlayCtl.mDeclarer)) {
						if (C.SameSide(getMyDirection(), PlayCtl.mDeclarer)) {
							return false;
						}
					}
				} else if (getMyDirection() == PlayCtl.mDeclarer) {
					if (C.GetHandAtUpDownOrientation(
							C.Partner(getMyDirection())).mAutomation == 0) {
						return false;
					}
				}
			}
			// Hidden unless it is this hand's turn to bid under one-at-a-time bidding with the
			// pause hidden; then, during play, hidden unless it is this hand's turn under
			// one-at-a-time play.
			hidden = !C.Bidding()
					|| !(C.Prefs.biddingOption == C.playOption.PLAY_ONE_AT_A_TIME)
					|| (getMyDirection() != BidCtl.mBidDirection)
					|| (C.pauseIsVisible);
			hidden = hidden
					&& (!C.Playing()
							|| !(C.Prefs.playingOption == C.playOption.PLAY_ONE_AT_A_TIME) || (getMyDirection() != PlayCtl.mPlayDirection));
		}
		return hidden;
	}

	/**
	 * cardNo and state change here, and the cached suit and denom are recomputed from the new
	 * cardNo, since onDraw and toString read the cached fields.
	 */
	public void Reset(int card) {
		cardNo = card;
		GetSuit();
		GetDenom();
		state = stateType.INHAND;
		// Redraws the view with the new face and state.
		invalidate();
	}

	public String toString() {
		// Reads the cached suit and denom, so these must track cardNo, as Reset keeps them.
		return C.StrDenom(denom, false) + C.suitChar(suit);
	}

	public String toStringTrans() {
		return C.suitChar(suit) + C.StrDenomTrans(denom, false);
	}

	/**
	 * Portable Bridge Notation order: suit letter first, then the denomination.
	 */
	public String ToPbnString() {
		return C.suitLetter(suit) + C.StrDenom(denom, true);
	}

	/**
	 * A null card is always beaten. In the same suit the higher denom wins, and equal denoms do
	 * not beat. Otherwise this card wins only if it is in the lead suit; for example, with lead
	 * suit 1, a suit-1 card beats a suit-2 card, but not the reverse.
	 */
	public boolean Beats(CardView otherCard, int leadSuit) {
		boolean forcedWin = false;
		if (otherCard == null) {
			return true;
		}
		if (GetSuit() == otherCard.GetSuit()) {
			if (GetDenom() > otherCard.GetDenom()) {
				forcedWin = true;
			}
		} else if (GetSuit() == leadSuit) { // card is in suit and other isn't
			forcedWin = true;
		}
		return forcedWin;
	}

	/**
	 * Writes field by field into the hand's existing object rather than replacing it, so that
	 * object and its suit arrays must already exist with at least four entries.
	 */
	void CopyInferredToHand(HandView hand) {
		InferredData destInferred;
		if (hand == null) {
			Log.e(TAG,
					"cannot copy inferred data to hand as parent hand is unknown");
			return;
		}
		destInferred = hand.mBidAndCountInfers;
		destInferred.ltc = mBidAndCountInfers.ltc;
		destInferred.hcpMin = mBidAndCountInfers.hcpMin;
		destInferred.hcpMax = mBidAndCountInfers.hcpMax;
		destInferred.fitSuit = mBidAndCountInfers.fitSuit;
		for (int suit = 0; suit < 4; ++suit) {
			destInferred.suitCountsMin[suit] = mBidAndCountInfers.suitCountsMin[suit];
			destInferred.suitCountsMax[suit] = mBidAndCountInfers.suitCountsMax[suit];
			destInferred.suitsVoid[suit] = mBidAndCountInfers.suitsVoid[suit];
		}
		destInferred.Status = mBidAndCountInfers.Status;
	}
}
