package com.qualanix.bridge;

import android.content.Context;

import java.lang.reflect.Array;

/**
 * Extends HandViewCtl with bidding evaluation and play-time card tracking; suits are indexed 0..3
 * with 2 and 3 treated as majors, and denoms 0..12 with 12 the ace.
 */
public class HandView extends HandViewCtl {
	
	/**
	 * mCardsSeen is only used for the play of a hand (PlayEngine) 
	 * true if the card has been in play, or has been seen
	 * (inc exposed by dummy).
	 */
	private boolean[][] mCardsSeen;
	
	public boolean[][] GetCardsSeen() {
		return mCardsSeen;
	}


	// ============================ Methods ===================================

	public HandView(Context context, int iHand, boolean live) {
		super(context, iHand, live);
		// Initialise mCardsSeen
		int[] dims = {4, 13};
		// Java zero-fills the array, so every card starts unseen until SetCardsSeen runs.
		mCardsSeen = (boolean[][])Array.newInstance(boolean.class, dims );
	}
	
	void InitCardsSeen() {
		for(int iSuit = 0; iSuit < 4; iSuit++) {
			for(int iDenom = 0; iDenom < 13; iDenom++) {
				mCardsSeen[iSuit][iDenom] = false;
				}
			}	
	}

	/**
	 * The card argument may be null, in which case only unseen higher cards in iSuit count; iDenom
	 * 12 leaves no higher denom, so only the card argument can beat it.
	 */
	boolean CanCardBeBeaten(CardView card, int iDenom, int iSuit) {
		// returns true if card with iDenom/iSuit can be beaten by the given card
		// or by any higher card in iSuit that has not yet been seen
		Log.i("HandViewCtl =============", "CanCardBeBeaten? " + C.StrDenom(iDenom, false) + C.suitChar(iSuit));
		
		if (card != null) {
			if (card.GetSuit() == iSuit) {
				if (card.GetDenom() > iDenom) {
					return true;  // this card makes it an easy win
					}
				}
			}

		for(int i = iDenom+1; i < 13; i++) {
			if (!mCardsSeen[iSuit][i]) {
				Log.d("HandViewCtl =============", " card has not been seen, so this one CAN be beaten") ;
				return true;
				}
			}
		Log.d("HandViewCtl =============", " all higher cards HAVE been seen, so this one can't be beaten") ;
		return false;
		} // end CanCardBeBeaten
	
	
	/**
	 * A return of 0 is ambiguous: it means either only the lowest card is unseen or every card is
	 * seen; callers compare with ">", so a deuce never counts as a winner here.
	 */
	int TopDenomUnseen(int iSuit) {
		// returns top unseen denom in iSuit (0 if all seen)
		for(int iDenom=12; iDenom >= 0; iDenom--) {
			if (!mCardsSeen[iSuit][iDenom]) {
				return iDenom;
				}
			}
		return 0;
		}

	/**
	 * With bOtherToo false, returns the first card above every unseen card of its suit; with
	 * bOtherToo true, that card must also beat the top card of otherHand.
	 */
	CardView FindWinner(int iSuit, boolean bOtherToo, HandView otherHand) {
		// we have a top card in this hand in iSuit? (if iSuit -1, then any iSuit)
		// bOtherToo = also beats top card of otherHand in the suit
		CardView card;
		int denom;

		for(CardView childView : cardsInHand ) { 
			if((childView.state == CardView.stateType.INHAND) && ((iSuit == -1) || (childView.GetSuit() == iSuit))) {
				card = childView;
				int cardsuit = card.GetSuit();
				denom = card.GetDenom();
				// The card's own suit is used rather than iSuit, so the test still works when
				// iSuit is -1.
				if (denom > TopDenomUnseen(cardsuit)) {
					Log.d("HandViewCtl =============", "checking card " + card.toString() + " IS ouright winner");
					if (bOtherToo) {
						// is it also beating top card in suit for enemy?
						if (card.Beats(otherHand.TopCard(cardsuit), 4) ) {
							return card; // found our winner
							}
						}
					else
						return card;
					}
				}
			}
		return null;
		}
		

	/**
	 * Counts denoms 9..12 as 1..4 points, e.g. ace 12-8=4 and jack 9-8=1, giving the usual 10
	 * points per suit.
	 */
	public int hcp() {
		// high card points
		int hcp;
		hcp = 0;
		
		for (CardView childView : cardsInHand ) {
			if ((childView != null) && (!childView.HasBeenExposed()) && (childView.GetDenom() > 8)) {
				hcp = hcp + childView.GetDenom() - 8;
				}
			}

		return hcp;
		}

	public boolean IsBalancedIsh() {
		// no singletons or voids, majors at most 5 cards,
		// and at most one doubleton without two of the top 3 honours
		int i, iSdCt, iMinorTwos;
		iMinorTwos = 0;

		for (i = 0; i < 4; i++) {
			iSdCt = SuitCount(i);

			if (iSdCt < 2) {
				return false;
			}
			if (i > 1) {
				// this is a major
				if (iSdCt > 5) {
					return false; // not singular, but not balanced, either!
				}
			}
			// A doubleton counts as weak unless it holds two of the top three honours, e.g. AK or
			// KQ.
			if ((iSdCt == 2) && (Top3Hons(i) < 2)) {
				// only one weak two allowed
				if (++iMinorTwos > 1)
					return false;
			}
		}
		return true;
	}

	/**
	 * iExcl still faces the major length limit; pass -1 to exclude no suit.
	 */
	public boolean IsBalancedIsh(int iExcl) {
		// as IsBalancedIsh(), but
		// iExcl is a suit excluded from the short suit checks
		int i, iSdCt, iMinorTwos;
		iMinorTwos = 0;

		for (i = 0; i < 4; i++) {
			iSdCt = SuitCount(i);

			if ((iSdCt < 2) && (i != iExcl)) {
				return false;
			}
			if (i > 1) {
				// this is a major
				if (iSdCt > 5) {
					return false; // not singular, but not balanced, either!
				}
			}
			if ((iSdCt == 2) && (Top3Hons(i) < 2) && (i != iExcl)) {
				// only one weak two allowed
				if (++iMinorTwos > 1)
					return false;
			}
		}
		return true;
	} // end IsBalancedIsh(int iExcl)

	public boolean IsBalanced() {
		int i, iSdCt, iMinorTwos, iLongM;
		iMinorTwos = 0;

		// LongestMajor returns 2 when the hand has no major, so the check below then reads suit 2.
		iLongM = LongestMajor(); // longest major (or 2 if neither)
		// Rejects a five-card or longer major holding at least 3 points in that suit.
		if ((SuitCount(iLongM) > 4) && (hcp(iLongM) >= 3))
			return false;

		for (i = 0; i < 4; i++) {
			iSdCt = SuitCount(i);

			if (iSdCt < 2) {
				return false;
			}
			if ((iSdCt > 4) && (i > 1)) {
				// this is a major
				return false;
			}
			if ((iSdCt > 5) && (i < 2)) {
				// this is a minor
				return false;
			}
			// Unlike IsBalancedIsh, any second doubleton fails here, whatever honours it holds.
			if (iSdCt == 2) {
				if (++iMinorTwos > 1)
					return false;
			}
		}
		Log.d("HandViewCtl =============", "Is balanced");
		return true;
	} // end IsBalanced

	/**
	 * Rebuilds the table from scratch on each call, so calling it again after more cards are
	 * played gives a fresh picture.
	 */
	void SetCardsSeen(int bidder, boolean bDummyPlacedVert) {
		// update mCardsSeen, which is an array of boolean
		// denoting whether a card has been seen in a hand
		// bDummyPlacedVert = true if dummy is visible
		// cards in hand are added when ready to play or played,
		// and all cards of a known hand are added

		int iH;
		CardView card;
		HandViewCtl theHand;

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 13; j++) {
				mCardsSeen[i][j] = false;
			}
		}

		int partner = C.Partner(PlayCtl.mDeclarer);

		for (iH = 0; iH < 4; iH++) {
			theHand = C.GetHandAtUpDownOrientation(iH);

			// add cards in hand, if ready to play
			for (CardView childView : theHand.cardsInHand) {
				if (childView.getState() == CardView.stateType.READYTOPLAY) {
					card = childView;
					mCardsSeen[card.GetSuit()][card.GetDenom()] = true;
				}
			}

			// add cards played
			for (CardView cardPlayed : theHand.cardsPlayedList) {
				mCardsSeen[cardPlayed.GetSuit()][cardPlayed.GetDenom()] = true;
			}

			// A hand's unplayed cards are added only when that hand is known to the bidder: the
			// bidder's own hand, dummy once laid out, or declarer's hand when the bidder is dummy.
			if (((iH == partner) && bDummyPlacedVert) // dummy is visible
					|| ((bidder == partner) && (iH == PlayCtl.mDeclarer)) // declarer is visible as bidder is dummy
					|| (iH == bidder)) // cards from the bidder's own hand
			{
				for (CardView childView : theHand.cardsInHand) {
					card = childView;
					mCardsSeen[card.GetSuit()][card.GetDenom()] = true;
				}
			}
		}
	} // end SetCardsSeen(int bidder, boolean bDummyPlacedVert)

	/**
	 * Minors may hold up to 5 cards but majors only 4, matching the limits IsBalanced applies.
	 */
	public void InferBalanced() {
		// set inferred suit length limits for a balanced hand
		mBidAndCountInfers.suitCountsMin[0] = 2;
		mBidAndCountInfers.suitCountsMin[2] = 2;
		mBidAndCountInfers.suitCountsMin[1] = 2;
		mBidAndCountInfers.suitCountsMin[3] = 2;
		mBidAndCountInfers.suitCountsMax[0] = 5;
		mBidAndCountInfers.suitCountsMax[1] = 5;
		mBidAndCountInfers.suitCountsMax[2] = 4;
		mBidAndCountInfers.suitCountsMax[3] = 4;
	}

	/**
	 * Looks at up to three cards per suit and counts a loser for each missing ace, king or queen;
	 * e.g. a void adds 0 and Kxx adds 2.
	 */
	public int ltc() {
		// Losing Trick Count
		int ltc = 0;
		for (int suit = 0; suit < 4; suit++) {
			int suitCnt = SuitCount(suit);
			if (suitCnt > 3)
				suitCnt = 3;
			for (int i = 0; i < suitCnt; i++) {
				if (!Holds(12 - i, suit))
					ltc++;
			}
		}
		return ltc;
		}

	public boolean Holds(int denom, int suit) {
		// Has card with specified suit, denom is in hand
		if (Get(denom, suit) == null)
			return false;
		Log.d("HandViewCtl =============", "Holds returns true for " + C.StrDenom(denom, false) + C.suitChar(suit));
		return true;
	}

	/**
	 * Skips exposed cards, so a card shown to the table is reported as not held.
	 */
	public CardView Get(int denom, int suit) {
		// fetchs specific card object
		// returns null if not possible
		for (CardView childView : cardsInHand) {
			if ((childView != null) && (!childView.HasBeenExposed())) {
				CardView aCard = childView;
				if ((aCard.GetDenom() == denom) && (aCard.GetSuit() == suit)) {
					return aCard;
					} 
				}
			}
		return null; // card not found
		} // end Get(iD, iS)

	/**
	 * Only cards in state INHAND match, so a card set ready to play is not returned.
	 */
	public CardView IsInHand(int denom, int suit) {
		// returns specific card in hand WITHOUT checking for having been
		// exposed
		for (CardView childView : cardsInHand ) {
			if ((childView != null) && (childView.state == CardView.stateType.INHAND)) {
				CardView card = childView;
				if ((card.GetDenom() == denom) && (card.GetSuit() == suit)) {
					return card;
				}
			}
		}
		return null; // card not found
	}

	public int StrongestSuit() {
		int si, sh;

		si = -1;
		sh = 0;
		for (int i = 0; i < 4; i++) {
			// Every suit gets the same hcp() term, so length alone decides; a suit shorter than 5
			// cards only wins if total hcp offsets the negative term, otherwise the result is -1.
			if (((SuitCount(i) - 5) * 3) + hcp() > sh) {
				sh = ((SuitCount(i) - 5) * 3) + hcp();
				si = i;
			}
		}
		return si;
	}

	public int LongestMajor() {
		return LongestMajMinor(true, false);
	}

	public int LongestMinor() {
		return LongestMajMinor(false, true);
	}

	/**
	 * Ties keep the lowest-numbered suit because ">" is strict; with no cards in the chosen group,
	 * the fallback is 2 for majors and 0 for minors.
	 */
	public int LongestMajMinor(boolean bMajors, boolean bMinors) {
		int i, si, sh;

		si = -1;
		sh = 0;
		for (i = 0; i < 4; i++) {
			if (((bMajors) && ((i == 3) || (i == 2))) ||
					((bMinors) && ((i == 0) || (i == 1)))) {
				if (SuitCount(i) > sh) {
					sh = SuitCount(i);
					si = i;
				}
			}
		}

		if (si >= 0)
			return si;
		else {
			if (bMajors)
				return 2;
			else
				return 0;
		}
	}

	public int LongestSuit() {
		return LongestSuit(-1);
		}
	
	/**
	 * Uses ">=", so ties go to the higher suit; returns -1 only if every other suit is empty, and
	 * never when notThisSuit is out of range.
	 */
	public int LongestSuit(int notThisSuit) {
		// notThisSuit = number of suit not to report on
		int i, si, sh;

		si = -1;
		sh = 0; // ensures that any decent length over 0 returns
		for (i = 0; i < 4; i++) {
			if (i != notThisSuit) { // starting with 0 in clubs
				if (SuitCount(i) >= sh) {
					sh = SuitCount(i);
					si = i;
					}
				}
			}

		return si;
		}
	
	/**
	 * Returns -1 when both excluded suits cover every suit that holds cards.
	 */
	public int LongestSuit(int suit1, int suit2) {
		// returns a different suit from the 2 excluded ones, if possible
		int i; 
		int longest=-1;

		int longestcount = 0; // ensures that any decent length over 0 returns
		for (i = 0; i < 4; i++) {
			if ((i != suit1) && (i != suit2)) {
				if (SuitCount(i) >= longestcount) {
					longestcount = SuitCount(i);
					longest = i;
				}
			}
		}

		return longest;
	}

	/**
	 * Checks denom >= 10, i.e. queen, king and ace; unlike Get, this test ignores exposure and
	 * only skips played cards.
	 */
	public int Top3Hons(int iSuit) {
		// how many of the top 3 honours in iSuit are in the hand?
		int count;
		count = 0;
		
		for (CardView childView : cardsInHand ) {
			if ((childView != null) && (!childView.IsPlayed())) {
				CardView aCard = childView;
				if (aCard.GetSuit() == iSuit) {
					if (aCard.GetDenom() >= 10) {
						count++;
					}
				}
			}
		}
		return count;
	} // end Top3Hons

	public int Top4Hons(int iSuit) {
		// how many of the top 4 honours in iSuit are in the hand?
		int count;
		count = 0;

		for (CardView childView : cardsInHand) {
			if ((childView != null) && (!childView.IsPlayed())) {
				CardView aCard = childView;
				if (aCard.GetSuit() == iSuit) {
					if (aCard.GetDenom() >= 9) {
						count++;
					}
				}
			}
		}
		return count;
	}

	/**
	 * Returns the first unexposed card of the suit, so "top" relies on cardsInHand being ordered
	 * highest first within a suit.
	 */
	@Override
	public CardView TopCard(int iSuit) {
		for (CardView childView : cardsInHand) {
			if ((childView != null) && (!childView.HasBeenExposed())) {
				CardView aCard = childView;
				if (aCard.GetSuit() == iSuit) {
					return aCard;
				}
			}
		}
		return null;
	}

	/**
	 * Relies on the same ordering as TopCard: the last match is the lowest card.
	 */
	public CardView BottomCard(int iSuit) {
		CardView bcard = null;

		for (CardView childView : cardsInHand) {
			if ((childView != null) && (!childView.HasBeenExposed())) {
				CardView aCard = childView;
				if (aCard.GetSuit() == iSuit) {
					bcard = aCard;
				}
			}
		}
		Log.d("HandViewCtl =============", "BottomCard for suit " + C.suitChar(iSuit) + "=" 
					+ ((bcard == null) ? "null" :bcard.toString()));
		return bcard;
	}

	/**
	 * Scans from the end, so with high-to-low order the first card above bDenom is the lowest
	 * higher one.
	 */
	public int NextHigherCardDenom(int iSuit, int bDenom) {
		// returns denom of next higher card in iSuit
		// bDenom is the denom of a card (e.g. from BottomCard)
		// returns -1 if none
		int c;

		c = cardsInHand.size() - 1;
		for (;c >=0; c--) {
			CardView childView = cardsInHand.get(c);
			if ((childView != null) && (!childView.HasBeenExposed())) {
				CardView aCard = childView;
				if ((aCard.GetSuit() == iSuit) && (aCard.GetDenom() > bDenom)) {
					return aCard.GetDenom();
				}
			}
		}
		return -1;
	}

	/**
	 * Counts all four aces plus the trump king; with bTrump -1 no king matches, so only aces
	 * count.
	 */
	public int KeyCardCount(int bTrump) {
		// number of key cards for bTrump, or for NT if bTrump=-1
		int ct;

		ct = 0;
		// check All Four Aces, then any king of trump
		for (CardView childView : cardsInHand) {
			if ((childView != null) && (!childView.IsPlayed())) {
				CardView aCard = childView;
				if ((aCard.GetDenom() == C.ACE) || ((aCard.GetDenom() == C.KING)
						&& (aCard.GetSuit() == bTrump))) {
					ct++;
				}
			}
		}
		return ct;
	} // end KeyCardCount

	public int AcesCount() {
		// number of aces held
		int ct;
		ct = 0;

		for (CardView childView : cardsInHand) {
			if ((childView != null) && (!childView.IsPlayed())) {
				CardView aCard = childView;
				if (aCard.GetDenom() == C.ACE) { // 12 = Ace
					ct++;
				}
			}
		}
		return ct;
	}

	@Override
	CardView GetLastPlayed() {
		CardView c = mBidAndCountInfers.GetLastPlayed();
		Log.d("HandViewCtl =============", "GetLastPlayed(): " + ((c == null)? "null" : c.toString()));
		return c;
		}

	/**
	 * For denom 10 or more: if the next lower card is neither held nor seen, look from denom-2
	 * downwards for the tenace partner.
	 */
	CardView GetLowerOfTenace(int suit, boolean bDummy) {
		// if the top card in suit is at least a queen and the card just below
		// it is neither held nor seen, returns the lower card of the tenace
		// (null if not held)
		Log.i("HandViewCtl =============", "GetLowerOfTenace");

		CardView c;
		CardView tenace;
		int denom;
		int i;
		c = TopCard(suit);

		if (c == null)
			return null;
		denom = c.GetDenom();
		if (denom >= 10) {
			if (!Holds((denom - 1), suit) && !GetCardsSeen()[suit][denom - 1]) {
				// we _could_ have, however have seen this card already
				denom = denom - 2;
				for (i = denom; i >= 0; i--) {
					// Any card passes when this hand is neither declarer nor dummy or the partner
					// hand is unknown; otherwise seen cards are skipped unless partner holds them.
					if (!GetCardsSeen()[suit][i] || (!PlayEngine.mDeclOrDummy)
									|| (PlayEngine.mPartnerHand == null)
									|| (PlayEngine.mPartnerHand.Holds(i, suit)) ) { // If dummy or partner hand is known using Holds
						denom = i;
						break;
						}
					else 
						Log.d("HandViewCtl =============", "GetLowerOfTenace; drop lower card as intervening card has been seen");
					}
				// May return null when the chosen denom is not held; a denom of 0 can be reached
				// without any match.
				tenace = Get(denom, suit);
				if (tenace == null) {
					Log.i("HandViewCtl =============", "GetLowerOfTenace returns null: have honours, but no tenace");
					return null;
					}
				Log.i("HandViewCtl =============", "GetLowerOfTenace returns " + tenace.toString() );
				return tenace;
				}
			else {
				return null;
				}
			} 
		else {
			return null;
			}
		} // end GetLowerOfTenace

	}
