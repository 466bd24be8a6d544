/*
 * Turns each confirmed card play into per-hand inference records and explanation text for the
 * played card. ConfirmPlay is the entry point: it stores the card in the static mCardPlayed and
 * mHandPlayed, updates inferred suit counts and cards seen, stores the playing hand's inference
 * records on the card, and for a lead advances the per-suit lead history in mSuitsPlayed. It then
 * runs a last-played and void pass for every hand, followed by a position-specific pass (lead,
 * second, third or last) that appends explanation strings to InferredData records.
 * InitialisePlayEngineConfirm resets both the lead history and every hand's records, while
 * InitialiseNewRound resets only the hands' records.
 */
package com.qualanix.bridge;


import com.qualanix.bridge.HandViewCtl.RelDir;

public class PlayEngineConfirm {
	static String TAG = "1PlayEngineConfirm";

	/**
	 * Lead history for one suit: timesLead counts leads of the suit, and the three directions hold
	 * the first leader, the latest leader and the leader before the latest, with NODIRECTION
	 * meaning none yet.
	 */
	public static final class SuitPlayed {
		int timesLead;
		int firstLeadDirection;
		int lastLeadDirection;
		int previousLeadDirection;

		/**
		 * lastLeadDirection starts equal to first, so a record built with NODIRECTION has no
		 * leader at all.
		 */
		SuitPlayed(int t, int first, int prev) {
			timesLead = t;
			firstLeadDirection = first;
			lastLeadDirection = firstLeadDirection;
			previousLeadDirection = prev;
		}
	}

	/**
	 * One record per suit, indexed by suit number 0 to 3; being static, the history is shared by
	 * every hand and persists until InitialisePlayEngineConfirm resets it.
	 */
	static SuitPlayed mSuitsPlayed[] = { new SuitPlayed(0, C.NODIRECTION, C.NODIRECTION),
			new SuitPlayed(0, C.NODIRECTION, C.NODIRECTION),
			new SuitPlayed(0, C.NODIRECTION, C.NODIRECTION), new SuitPlayed(0, C.NODIRECTION, C.NODIRECTION) };

	/**
	 * Suit numbers outside 0..3 are logged and answered with NODIRECTION instead of indexing the
	 * array; the two getters below follow the same rule.
	 */
	public static int GetLastLeadDirection(int s) {
		if (s < 0 || s > 3) {
			Log.e(TAG, "TTT: GetLastLeadDirection: invalid suit " + Integer.toString(s));
			return (C.NODIRECTION);
		}
		return (mSuitsPlayed[s].lastLeadDirection);
	}

	public static int GetFirstLeadDirection(int s) {
		if (s < 0 || s > 3) {
			Log.e(TAG, "TTT: GetFirstLeadDirection: invalid suit " + Integer.toString(s));
			return (C.NODIRECTION);
		}
		return (mSuitsPlayed[s].firstLeadDirection);
	}

	public static int GetPreviousLeadDirection(int s) {
		if (s < 0 || s > 3) {
			Log.e(TAG, "GetLastLeadDirection: invalid suit " + Integer.toString(s));
			return (C.NODIRECTION);
		}
		return (mSuitsPlayed[s].previousLeadDirection);
	}

	/**
	 * Nine texts that line up by position with the nine PlayType constants, from NOTPLAYEDYET to
	 * PETER.
	 */
	static String playInferences[] = { "-", "4th down from an honour; use rule of 11 (but may be 1, 2 or 3-card lead)",
			"not 4th down because we can see all honours; could be singleton or top of doubleton",
			"not 4th down because we infer lead hand has < 4 cards; could be singleton or top of doubleton",
			"top of touching honours; if so denies one up?? could also be singeton or top of doubleton",
			"not top of touching honours as we can see next down; could be singeton or top of doubleton", "discard", "",
            "can use PETER: if lowest visible TO ME, must be odd, etc: so must reevaluate for each player??? the generic inference changes for each player!!" };

	enum PlayType {
		NOTPLAYEDYET, FOURTHDOWN, NOTFOURTHDOWN1, NOTFOURTHDOWN2, TOPOFTOUCHINGHONOURS, NOTTOPOFTOUCHINGHONOURS, DISCARD, NOINFERENCE, PETER
	}

	/**
	 * Resets all four suit records to no leader and zero leads, then calls Initialise on each
	 * hand's four inference records (own bid-and-count, RHO, LHO, partner).
	 */
	public static void InitialisePlayEngineConfirm() {
		Log.i(TAG, "TTT: InitialisePlayEngineConfirm: initialise mSuitsPlayed to NODIRECTION");
		Log.d(TAG, "QQQ: InitialisePlayEngineConfirm: initialise mSuitsPlayed to NODIRECTION");
		for (SuitPlayed s : mSuitsPlayed) {
			s.firstLeadDirection = C.NODIRECTION;
			s.lastLeadDirection = C.NODIRECTION;
			s.previousLeadDirection = C.NODIRECTION;
			s.timesLead = 0;
		}
		for (HandView h : BridgeU12Activity.hands) {
			h.mBidAndCountInfers.Initialise();
			h.mRhoInferred.Initialise();
			h.mLhoInferred.Initialise();
			h.mPartnerInferred.Initialise();

		}

	}

	/**
	 * Leaves mSuitsPlayed untouched and calls InitialiseForNewRound on each hand's four records.
	 */
	public static void InitialiseNewRound() {
		for (HandView h : BridgeU12Activity.hands) {
			h.mBidAndCountInfers.InitialiseForNewRound();
			h.mRhoInferred.InitialiseForNewRound();
			h.mLhoInferred.InitialiseForNewRound();
			h.mPartnerInferred.InitialiseForNewRound();
		}
	}

	/**
	 * The most recently confirmed card and its hand, overwritten at the start of each ConfirmPlay
	 * call.
	 */
	static CardView mCardPlayed;
	static HandView mHandPlayed;

	// records the played card and lets each hand make inferences from its own perspective
	public static void ConfirmPlay(CardView cardSuggestion, CardView cardPlayed, int index, int leadDirection,
			int ledSuit) {
		// The steps run in a fixed order: counts and cards seen are refreshed first, then the
		// playing hand's cards seen and inference records are stored on the card, then for a lead
		// (index 0) the suit history is advanced, and only then do the inference passes run,
		// because MakeInferencesFromLead and InferTypeOfLaterLead read the timesLead and
		// previousLeadDirection this call has just updated. The records stored on the card are
		// taken before the passes below append to them.
		Log.i(TAG, "****************ConfirmPlay of " + cardPlayed.toString() + " by "
				+ C.dirText(cardPlayed.getMyDirection()));
		Log.i(TAG, "*************************************************");
		mCardPlayed = cardPlayed;
		mHandPlayed = cardPlayed.myHand;
		mHandPlayed.mBidAndCountInfers.SetLastPlayed(mCardPlayed);
		UpdateInferredCounts(leadDirection, mCardPlayed.myHand, mCardPlayed);
		for (HandView h : BridgeU12Activity.hands) {
			h.SetCardsSeen(h.mOrientation, PlayCtl.DummyExposed());
		}

		mCardPlayed.CopyCardsSeen(mHandPlayed.GetCardsSeen());
		Log.d(TAG, "Copy InferredData from hand to card");
		for (HandViewCtl.RelDir r : HandViewCtl.RelDir.values()) {
			mCardPlayed.SetInferred(r, mHandPlayed.GetInferredRecord(r).CopyInferredData());
		}
		// On a lead, the old last leader moves to previous before the new one is written, and
		// firstLeadDirection is set only while it is still NODIRECTION. Example: West leads
		// hearts, then East leads them later, giving timesLead 2, first West, previous West, last
		// East.
		if (index == 0) {
			Log.i(TAG, "hold-up leadTimes++ for suit " + C.suitLetter(mCardPlayed.GetSuit()));
			++mSuitsPlayed[mCardPlayed.GetSuit()].timesLead;
			mSuitsPlayed[mCardPlayed.GetSuit()].previousLeadDirection = mSuitsPlayed[mCardPlayed.GetSuit()].lastLeadDirection;
			mSuitsPlayed[mCardPlayed.GetSuit()].lastLeadDirection = mCardPlayed.getMyDirection();
			if (mSuitsPlayed[mCardPlayed.GetSuit()].firstLeadDirection == C.NODIRECTION) {
				mSuitsPlayed[mCardPlayed.GetSuit()].firstLeadDirection = mCardPlayed.getMyDirection();
			}
		}
		// Every hand records the card as last played and may infer a void, using the record for
		// its own relation to leadDirection.
		for (HandView h : BridgeU12Activity.hands) {
			MakeInvariantInferences(h, mCardPlayed, index, leadDirection, ledSuit);
		}
		// walk the remaining hands of the trick, starting from the current player
		int offset = (leadDirection - index + 4) % 4;
		// offset makes (offset + i) % 4 equal leadDirection when i == index, so the loop covers 4
		// - index orientations starting there. Example: leadDirection 2 and index 1 give offset 1
		// and orientations 2, 3, 0. Every call receives the same index, so all of them dispatch to
		// the same position handler.
		for (int i = index; i < 4; ++i) {
			int newOrientation = (offset + i) % 4;
			HandView inferringHand = C.GetHandAtUpDownOrientation(newOrientation);
			HandViewCtl.RelDir relDir = C.GetRelDir(leadDirection, newOrientation);
			MakeInferencesFromCardPlayed(inferringHand, mCardPlayed, index, relDir, ledSuit);
		}

		String explainMatch = "";

		// A null suggestion yields only the manual-play text. A different suit or denomination
		// yields the manual-play text plus the card's own explanation and an alternative: the
		// robot card if there is one, otherwise a generic text unless the hand's mAutomation is 3.
		// A matching card yields the match text unless mAutomation is 3.
		if (cardSuggestion == null) {
			Log.w(TAG, "cardSuggestion null");
			explainMatch = BriJ.context().getString(R.string._manual_play_);
		} else {
			if ((cardSuggestion.GetDenom() != mCardPlayed.GetDenom())
					|| cardSuggestion.GetSuit() != mCardPlayed.GetSuit()) {
				// play differs from the suggestion; automation 3 is manual
				explainMatch = BriJ.context().getString(R.string._manual_play_) + mCardPlayed
						.GetInferred(HandViewCtl.RelDir.ME).GetExplain() + ".\n\n"
						+ BriJ.context().getString(R.string._perhaps_consider_) + ((mCardPlayed
								.getRobotCard() != null)
										? mCardPlayed.getRobotCard().toStringTrans()
										: ((mCardPlayed.myHand.mAutomation != 3)
												? (BriJ.context().getString(R.string.something_else)) : ""));
			} else {
				if (mCardPlayed.myHand.mAutomation != 3) {
					explainMatch = BriJ.context().getString(R.string._matches_brij_suggestion);
				}
			}
		}
		Log.w(TAG, "mCardPlayed.getExplain() ='" + mCardPlayed.getExplain() + "' mCardPlayed.getExplain()='"
				+ mCardPlayed.getExplain());
		Log.w(TAG, "explain='" + mCardPlayed.getExplain() + "', explainMatch='" + explainMatch + "', inferred="
				+ mCardPlayed.GetInferred(HandViewCtl.RelDir.ME).GetPlayInference() + "'");
		// Appends the match text, then the robot explanation after a colon, or a closing ". " when
		// there is none.
		mCardPlayed.setExplain(mCardPlayed.getExplain() + " " + explainMatch + (mCardPlayed.getRobotExplain() == null
				? ". " : ": " + mCardPlayed.getRobotExplain()));
	}

	// records the played card for this hand and infers a void when the led suit is not followed
	static void MakeInvariantInferences(HandView perspectiveHand, CardView cardPlayed, int index, int leadDirection,
			int ledSuit) {
		// The record chosen is the one for the relation between leadDirection and this hand's own
		// orientation.
		InferredData inferred = perspectiveHand
				.GetInferredRecord(C.GetRelDir(leadDirection, perspectiveHand.mOrientation));
		inferred.SetLastPlayed(cardPlayed);
		// A void is inferred only when a later card of the trick (index above 0) is off the led
		// suit; the lead itself never implies a void.
		if (index != 0 && (cardPlayed.GetSuit() != ledSuit)) {
			inferred.InferVoid(ledSuit);
		}
	}

	static void MakeInferencesFromCardPlayed(HandView perspectiveHand, CardView cardPlayed, int index,
			RelDir relDirection, int ledSuit) {
		// index selects the handler: 0 lead, 1 second, 2 third, 3 last; any other value does
		// nothing.
		if (cardPlayed == null) {
			return;
		}
		InferredData inferred = perspectiveHand.GetInferredRecord(relDirection);

		switch (index) {
			case 0 :
			MakeInferencesFromLead(perspectiveHand, cardPlayed, ledSuit, relDirection, inferred, ledSuit);
			break;
			case 1 :
			MakeInferenceFrom2ndPositionPlay(perspectiveHand, cardPlayed, ledSuit, relDirection, inferred, ledSuit);
			break;
			case 2 :
			MakeInferenceFrom3rdPositionPlay(perspectiveHand, cardPlayed, ledSuit, relDirection, inferred, ledSuit);
			break;
			case 3 :
			MakeInferenceFromLastPlayer(perspectiveHand, cardPlayed, ledSuit, relDirection, inferred, ledSuit);
			break;
		}
	}

	static void MakeInferencesFromLead(HandView perspectiveHand, CardView cardPlayed, int index, RelDir relDirection,
			InferredData inferred, int ledSuit) {
		Log.i(TAG, "MakeInferencesFromLead");
		// ConfirmPlay has already incremented timesLead, so a value of 1 means this is the suit's
		// first lead.
		if (mSuitsPlayed[cardPlayed.GetSuit()].timesLead == 1) {
			InferTypeOfFirstLead(perspectiveHand, relDirection, cardPlayed, inferred);
		} else {
			InferTypeOfLaterLead(perspectiveHand, relDirection, cardPlayed, inferred);
		}
	}

	static void InferTypeOfFirstLead(HandView perspectiveHand, RelDir relDirection, CardView playCard,
			InferredData inferred) {
		// The tests run in order and stop at the first one that claims the lead; if neither
		// fourth-down nor an honour lead fits, the fallback text is appended.
		if (IsLeadFourthDown(playCard, perspectiveHand, inferred)) {
			return;
		}
		if (IsHonourLead(playCard, perspectiveHand, relDirection, inferred)) {
			return;
		}
		inferred.AppendExplain(
				BriJ.context().getString(R.string._may_be_singleton_top_of_doubleton_or_2nd_down));
		return;
	}

	static void InferTypeOfLaterLead(HandView perspectiveHand, RelDir relDirection, CardView playCard,
			InferredData inferred) {
		Log.i(TAG, "InferTypeOfLaterLead()");
		// Compares the suit's previous leader with the current lead hand. The same hand means a
		// repeated suit, the partner means a return read as count, and anyone else gets the switch
		// texts based on rank and contract type.
		int leadHandOrientation = playCard.myHand.mOrientation;
		if (mSuitsPlayed[playCard.GetSuit()].previousLeadDirection == leadHandOrientation) {
			inferred.AppendExplain(BriJ.context().getString(R.string.repeating_suit_already_lead));
		} else {
			if (mSuitsPlayed[playCard.GetSuit()].previousLeadDirection == C.Partner(leadHandOrientation)) {
				// assume the returned card shows count
				inferred.AppendExplain(BriJ.context().getString(R.string.returns_partner_s_lead_with_count));
				// A return below the 7 is read as odd count; the 7 or above is read as even.
				if (playCard.GetDenom() < C.cardNoFromText('7')) {
					inferred.AppendExplain(", " + BriJ.context().getString(R.string.probably_odd));
				} else {
					inferred.AppendExplain(", " + BriJ.context().getString(R.string.probably_even));
				}
			} else {
				inferred.AppendExplain(BriJ.context().getString(R.string.leads_a_suit_declarer_lead_previously));
				// A card above the ten suggests touching honours; otherwise the text depends on
				// whether the contract is no-trump.
				if (playCard.GetDenom() > C.cardNoFromText('T')) {
					inferred.AppendExplain(BriJ.context().getString(R.string._could_be_touching_honours));
				} else {
					if (PlayEngine.IsNTContract()) {
						inferred.AppendExplain(BriJ.context().getString(R.string._could_be_long_suit_in_nt_contract));
					} else {
						inferred.AppendExplain(BriJ.context().getString(R.string._could_be_short_suit));
					}
				}
			}
		}
	}

	/**
	 * Returns true only after appending the rule-of-11 text; each earlier exit returns false, some
	 * with a note. The checks run in order: a low lead in a suit partner has bid, a lead above the
	 * 8, a lead of exactly the 7, and fewer than four cards inferred in the leader's hand.
	 */
	static boolean IsLeadFourthDown(CardView cardPlayed, HandView perspectiveHand, InferredData inferred) {
		int denom = cardPlayed.GetDenom();
		int leadSuit = cardPlayed.GetSuit();
		InferredData bidInfer = cardPlayed.myHand.mBidAndCountInfers;
		boolean[][] cardsSeen = perspectiveHand.GetCardsSeen();
		int c;
		boolean allHonoursSeen = true;

		// a low lead in a suit partner has bid is unlikely to be 4th down
		if (denom < 8 && PlayEngine.PartnerHasBidSuit(leadSuit, cardPlayed.myHand.mOrientation)) {
			inferred.AppendExplain(
					BriJ.context().getString(R.string.is_responding_to_partner_s_bid_unlikely_to_be_4th_down));
			return (false);
		}

		if (denom > C.cardNoFromText('8')) {
			return (false);
		}

		if (denom == C.cardNoFromText('7')) {
			Log.d(TAG, "IsLeadFourth? - NO lead too high");
			inferred.AppendExplain(BriJ.context().getString(R.string.is_probably_too_high_for_4th_down_));
			return (false);
		}

		// suitCountsMax comes from the leading hand's own bid-and-count record, not from the
		// perspective hand's.
		if (bidInfer.suitCountsMax[leadSuit] < 4) {
			Log.d(TAG, "Not 4th down because we infer fewer that 4 cards in lead hand");
			inferred.AppendExplain(BriJ.context()
					.getString(R.string.is_not_4th_down_as_we_infer_4_cards_in_lead_hand_));
			return (false);
		}
		// check whether all the honours of the suit can be seen
		for (c = 8; c < 13; ++c) {
			Log.d(TAG, "inferringHand.GetCardsSeen()[suit][denom] = "
					+ Boolean.toString(cardsSeen[leadSuit][c]));
			if (cardsSeen[leadSuit][c] == false) {
				allHonoursSeen = false;
				break;
			}
		}
		if (allHonoursSeen) {
			Log.i(TAG, "all honours can be seen from inferreing hand");
			inferred.AppendExplain(BriJ.context().getString(R.string.is_not_4th_down_as_we_can_see_all_the_honours_));
		}

		// rule of 11: cards above the lead held outside the leading hand
		int topPlayerHiddenCard = 9 - cardPlayed.GetDenom();
		// topPlayerHiddenCard is 9 minus the denomination index, which matches 11 minus the
		// displayed rank denom + 2. Example: index 3 is shown as rank 5, so 11 - 5 = 6 higher
		// cards lie outside the leader.
		Log.d(TAG, ": FOURTHDOWN: " + Integer.toString(topPlayerHiddenCard) + BriJ.context().getString(R.string._cards_above_)
				+ cardPlayed.toString() + BriJ.context().getString(R.string._are_outside_lead));
		inferred.AppendExplain(
				BriJ.context().getString(R.string.may_be_4th_down_from_an_honour_use_rule_of_11_11_)
						+ Integer.toString(denom + 2) + "=" + Integer.toString(topPlayerHiddenCard)
						+ BriJ.context().getString(R.string._cards_above_) + cardPlayed.toStringTrans()
						+ BriJ.context().getString(R.string._are_outside_lead));
		// The listed cards are those above the lead that the perspective hand cannot see.
		inferred.AppendExplain(BriJ.context().getString(R.string._namely_) + C.suitChar(leadSuit)
				+ ListHiddenCardsGT(perspectiveHand, cardPlayed.GetSuit(), cardPlayed.GetDenom())
				+ BriJ.context().getString(R.string._are_in_lead_and_other_hidden_hand));
		Log.i(TAG, " inferences.mExplain = " + inferred.GetExplain());

		return (true);
	}

	/**
	 * Returns false for cards below the ten, or when the perspective hand can see the card one
	 * index below; otherwise notes a touching-honours lead and returns true.
	 */
	static boolean IsHonourLead(CardView playCard, HandView perspectiveHand, RelDir relDirection,
			InferredData inferred) {
		int denom = playCard.GetDenom();
		int lead = playCard.GetSuit();
		boolean[][] cardsSeen = perspectiveHand.GetCardsSeen();

		if (denom < C.cardNoFromText('T')) { // test for being an honour
			return (false);
		}
		if (cardsSeen[lead][denom - 1] == true) { // if next card down is seen
			Log.i(TAG, "can see next card down");
			inferred.AppendExplain(BriJ.context()
					.getString(R.string.is_not_top_of_touching_honours_as_we_can_see_next_card_down_));
			return (false);
		}
		inferred.AppendExplain(BriJ.context().getString(R.string.may_be_touching_honours_lead_holding_the_)
				+ C.StrDenom(playCard.GetDenom() - 1, false));
		return (true);
	}

	static void MakeInferenceFrom2ndPositionPlay(HandView perspectiveHand, CardView cardPlayed, int index,
			RelDir relDirection, InferredData inferred, int ledSuit) {
		int playSuit = cardPlayed.GetSuit();
		int playDenom = cardPlayed.GetDenom();

		DenyLowerCard(playDenom, playSuit, inferred);
		// Reads the leader's card from the playing hand's RHO record; if none is stored, the
		// method stops after the denial note.
		CardView leadCard = cardPlayed.myHand.mRhoInferred.GetLastPlayed();
		if (leadCard == null) {
			Log.d(TAG, "rho Card missing");
			return;
		}

		// An honour (index above 8) played on a same-suit lead exactly one index lower counts as
		// covering; any other card gets count inferences.
		if ((playDenom > 8) && (playSuit == leadCard.GetSuit())
				&& (leadCard.GetDenom() == (playDenom - 1))) {

			inferred.AppendExplain(BriJ.context().getString(
					R.string._covers_an_honour_with_an_honour_unless_holding_kxx_qxxx_or_jxxxx));

		} else {
			inferred.AppendExplain(GetPlayLowInferences(playDenom, playSuit, inferred));
		}
	}

	/**
	 * Returns an empty string for declarer or dummy. On a suit's first lead, indices below 4
	 * suggest odd count, above 5 suggest even, and 4 or 5 could be either. Any call that does not
	 * return early stores this card in prevDenom for the next comparison.
	 */
	static String GetPlayLowInferences(int playDenom, int playSuit, InferredData inferred) {
		Log.i(TAG, "GetPlayLowInferences for " + C.StrDenom(playDenom, false) + C.suitChar(
				playSuit) + " timesLead = " + Integer.toString(mSuitsPlayed[playSuit].timesLead));
		String explain = "";
		if (PlayEngine.mDeclOrDummy == true)
			return (explain);
		if (mSuitsPlayed[playSuit].timesLead == 1) {
			if (playDenom < 4) {
				explain = "; a " + C.StrDenom(playDenom, false) + BriJ.context()
						.getString(R.string._probably_shows_an_odd_count);
			} else {
				if (playDenom > 5) {
					explain =
							"; a " + C.StrDenom(playDenom, false) + BriJ.context()
									.getString(R.string._probably_shows_an_even_count);
				} else {
					explain = "" + BriJ.context()
							.getString(R.string._a_6_to_8_card_could_show_an_even_or_odd_count);
				}
			}
		} else {
			if (mSuitsPlayed[playSuit].timesLead == 2) {
				// On the suit's second lead, a card higher than the one stored earlier for this
				// record means odd count, otherwise even. Example: a 3 after a 7 reads as even.
				if (playDenom > inferred.prevDenom[playSuit]) {
					explain = BriJ.context().getString(R.string._2nd_) + C.suitChar(
							playSuit) + BriJ.context().getString(R.string._played_shows_an_odd_count);
				} else {
					explain =
							BriJ.context().getString(R.string._2nd_) + C.suitChar(playSuit) + BriJ
									.context().getString(R.string._played_shows_an_even_count);
				}
			}
		}
		inferred.prevDenom[playSuit] = playDenom;
		return (explain);
	}

	static void MakeInferenceFrom3rdPositionPlay(HandView perspectiveHand, CardView cardPlayed, int index,
			RelDir relDirection, InferredData inferred, int ledSuit) {
		Log.i(TAG, "MakeInferenceFrom3rdPositionPlay");
		int playSuit = cardPlayed.GetSuit();
		int playDenom = cardPlayed.GetDenom();

		DenyLowerCard(playDenom, playSuit, inferred);
		// A card below index 9 or off the led suit is treated as a low, count-showing play; an
		// honour in the led suit is read as an attempt to win.
		if ((playDenom < 9) || (playSuit != ledSuit)) {
			inferred.AppendExplain(GetPlayLowInferences(playDenom, playSuit, inferred));
		} else {
			inferred.AppendExplain(BriJ.context().getString(R.string._3rd_hand_tries_to_win));
			if (playDenom > 7) {
				inferred
						.AppendExplain(BriJ.context().getString(R.string._but_may_have_played_a_finesse));
			}
		}
	}

	// only applies when defending
    static void DenyLowerCard(
    int playDenom, int playSuit, InferredData inferred) {
        // Adds no note unless defending, and index 0 has no lower card to deny. Example: playing
        // index 5 denies index 4 of the same suit.
        Log.d(TAG, "debug: DenyLowerCard if defending");
        if( PlayEngine.mDefending == false || playDenom < 1 )
            return;
        inferred.AppendExplain(
                BriJ.context().getString(R.string._when_defending_denies_holding_the_)
                        + C.StrDenom(playDenom - 1, false) + C.suitChar(playSuit) + " ");
    }

	static void MakeInferenceFromLastPlayer(HandView perspectiveHand, CardView cardPlayed, int index,
			RelDir relDirection, InferredData inferred, int ledSuit) {
		Log.i(TAG, "MakeInferencesFrom4thPositionPlay");
		inferred.AppendExplain(BriJ.context().getString(R.string._3nd_position_to_do_if_not_a_winner_shows_count_or_possible_hold_up));
	}

	static String ListHiddenCardsGT(HandView perspectiveHand, int suit, int denom) {
		Log.i(TAG, "ListHiddenCardsGT ");
		String list = "";
		// Builds the list by prepending each unseen index from denom + 1 up to 12, so the highest
		// card comes first.
		for (int dd = 1 + denom; dd < 13; ++dd) {
			if (perspectiveHand.GetCardsSeen()[suit][dd] == false) {
				list = C.StrDenom(dd, true) + list;
			}
		}
		return (list);
	}

	/**
	 * Returns PETER whatever card is passed.
	 */
	static PlayType InferPeter(CardView playCard) {
		return (PlayType.PETER);
	}

	static void UpdateInferredCounts(int leadDirection, HandView playFromHand, CardView card) {
		Log.i(TAG, "UpdateInferredCounts for " + card.toString());
		// Each hand's count record is chosen by its relation to leadDirection: ME updates the
		// bid-and-count record, and PTNR, LHO and RHO update their own records; any other value is
		// skipped.
		for (HandView inferringHand : BridgeU12Activity.hands) {
			HandViewCtl.RelDir relDir;
			relDir = C.GetRelDir(leadDirection, inferringHand.mOrientation);
			switch (relDir) {
			case ME :
				inferringHand.mBidAndCountInfers.UpdateInferredCounts(card);
				break;
			case PTNR :
				inferringHand.mPartnerInferred.UpdateInferredCounts(card);
				break;
			case LHO :
				inferringHand.mLhoInferred.UpdateInferredCounts(card);
				break;
			case RHO :
				inferringHand.mRhoInferred.UpdateInferredCounts(card);
				break;
			default :
				break;
			}
		}
	}
}
