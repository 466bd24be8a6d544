package com.qualanix.bridge;

import android.util.Log;

/**
 * Bid suggestion engine. Suit indexes run 0..3 with 4 meaning no trump; the static fields are
 * shared by every instance, so they carry state from one call to the next.
 */
public class BidEngineSuggest extends BidEngine {

	String TAG = "0BidEngine.Suggest:------------------->> ";
	/**
	 * fitSuit starts at -1 (no fit); tests of fitSuit >= 2 or > 1 only accept the two suits with
	 * index 2 and 3.
	 */
	static int fitSuit = -1, hcp, trueHcp, minTotHcp, ltc;

	BidView afterCrowhurstFinal() {
		if (!C.Prefs.crowhurst)
			return null;
		if (partnerBid.Status != BidEngineCtl.statusType.crowhurstFinal)
			return null;
		// With a fit in suit 2 or 3 the NT ladder below is skipped.
		if (fitSuit > 1)
			return CatchAll();
		if (minTotHcp >= C.ptsForSlamInNT)
			return BidOrPass("We have a combined point count for slam", 6,
					4);
		if (minTotHcp >= C.SLAMASK)
			return BidOrPass(BriJ.context().getString(R.string.invite_slam_),
					4, 4);
		if (minTotHcp >= C.ptsForGame)
			return BidOrPass(BriJ.context().getString(R.string.raise_nt_), 3,
					4);
		// The 2NT attempt can come back as a pass when the auction is already above it; a pass
		// falls through to CatchAll.
		BidView b = BidOrPass(
				"Settle for 2NT without strength for game and no fit in the majors",
				2, 4);
		if (b.IsPass()) {
			return CatchAll();
		}
		return b;
	}

	/**
	 * Same ladder as afterCrowhurstFinal, gated on the nmf preference and the nmfFinal partner
	 * status.
	 */
	BidView afterNmfFinal() {
		if (!C.Prefs.nmf)
			return null;
		if (partnerBid.Status != BidEngineCtl.statusType.nmfFinal)
			return null;
		if (fitSuit > 1)
			return CatchAll();
		if (minTotHcp >= C.ptsForSlamInNT)
			return BidOrPass("We have a combined point count for slam", 6,
					4);
		if (minTotHcp >= C.SLAMASK)
			return BidOrPass(BriJ.context().getString(R.string.invite_slam_),
					4, 4);
		if (minTotHcp >= C.ptsForGame)
			return BidOrPass(BriJ.context().getString(R.string.raise_nt_), 3,
					4);
		BidView b = BidOrPass(
				"Settle for 2NT without strength for game and no fit in the majors",
				2, 4);
		if (b.IsPass()) {
			return CatchAll();
		}
		return b;
	}

	BidView afterFourthSuitForcing() {
		int s = partnerBid.mBidSuit;
		// If we can bid a no trump //
		int h = hand.hcp(s);
		if (h >= 4 || (h == 3 && hand.SuitCount(s) >= 3)
				|| (h == 2 && hand.SuitCount(s) >= 4)) {
			// lvl stays 0 when no range matches (for example 24 points with the auction above the
			// 3 level), so the BidView below may be a pass.
			int lvl = 0;
			// Exactly 24 matches this first branch, so the second branch only takes 25 and up.
			if (minTotHcp > 20 && minTotHcp <= 24) {
				lvl = Math.max(2, currentBid.mBidLevel);
			} else if (minTotHcp >= 24
					&& minTotHcp < C.ptsForSlamInNT
					&& currentBid.mBidLevel <= 3) {
				lvl = 3;
			} else if (minTotHcp >= C.ptsForSlamInNT - 1)
				lvl = 6;

			BidView b = new BidView(
					"After partner uses 4th Suit Forcing, show I have cover for the "
							+ C.suitChar(s) + " suit with a NT bid, ", lvl,
					4, currentBid, 6);
			if (!b.IsPass())
				return b;
		}
		// otherwise show a suit that is longer than already shown.
		int i = currentBid.mBidSuit == 4 ? 0 : (currentBid.mBidSuit + 1) % 4;
		for (int cnt = 0; cnt < 4; cnt++) {
			// Bid the first suit, after the last bid, with 4+ cards and
			// more cards than already shown
			if (i != s && myInf.suitCountsMin[i] > 3
					&& hand.SuitCount(i) > myInf.suitCountsMin[i]) {
				return new BidView(
						"After partner uses 4th Suit Forcing, show a longer suit  when I"
								+ " don't have cover for the "
								+ C.suitChar(s)
								+ " suit or there's no room for a 3NT bid. ",
						currentBid.mBidLevel, i, currentBid, 4);
			}
			i = (i + 1) % 4;
		}

		return CatchAll(4, "After partner uses 4th Suit Forcing, I don't"
				+ " good have cover for the missing " + C.suitChar(s)
				+ " suit");
	}

	/**
	 * Do no trump rebids
	 */
	private BidView DoNTRebids() {

		// NT rebids need a hand balanced apart from partner's suit.
		if (!hand.IsBalancedIsh(partnerBid.mBidSuit)) {
			return null;
		}

		// Partner's suit bids above the 2 level are not answered with a NT rebid here.
		if (partnerBid.IsNormalNonPass() && partnerBid.mBidLevel > 2)
			return null;
		if (trueHcp < 12)
			return null;

		// After a pass by partner the level comes from the current bid.
		int lvl = partnerBid.IsNormalNonPass() ? partnerBid.mBidLevel
				: currentBid.mBidLevel;
		if (C.Prefs.IsStrongNT()) {
			// Under a strong NT, a balanced hand below the 1NT range bids NT at partner's level
			// while the auction is still below 1NT.
			if (trueHcp < C.Prefs.oneNTMin
					&& partnerBid.mBidSuit != 4
					&& currentBid.LowerThan(1, 4))
				return new BidView("Bid to show a balanced, weak hand",
						partnerBid.mBidLevel, 4, currentBid,
						2);

			if (trueHcp < C.Prefs.oneNTMin
					&& partnerBid.mBidSuit == 4)
				return null;

			// A hand inside the 1NT range gives no NT rebid here.
			if (trueHcp <= C.Prefs.oneNTMax)
				return null;
			else if (trueHcp > C.Prefs.oneNTMax
					&& trueHcp <= C.Prefs.oneNTMax + 2) {
				if (currentBid.mBidSuit == 4
						&& partnerBid.IsPass())
					return null;

				String msg = "Bid to show a balanced hand, stronger than a (strong) 1NT opener";
				if (partnerBid.IsPass()) {
					// After partner passes, a 1-level value is raised to 2, otherwise the level is
					// kept.
					lvl = lvl == 1 ? 2 : lvl;
					msg += ". As partner has passed my one suit opener, keep bidding low if possible";
					return new BidView(msg, lvl, 4,
							currentBid, 3);
				}
				return new BidView(msg, lvl + 1, 4,
						currentBid, 3);
			}
		}

		if (!C.Prefs.IsStrongNT()) {

			if (trueHcp > C.Prefs.oneNTMax) {
				// Weak NT: up to oneNTMax+2 bids NT at lvl; for example with oneNTMax 14 that
				// covers 15 to 16 hcp.
				if (trueHcp < C.Prefs.oneNTMax + 3) {
					if (currentBid.mBidSuit == 4
							&& partnerBid.IsPass()) {
						return null;
					}
					return new BidView(
							"Bid to show a balanced hand, stronger than a 1NT opener (which "
									+ "has a maximum of"
									+ " "
									+ C.Prefs.oneNTMax
									+ " hcp)",
							lvl, 4, currentBid, 2);
				}
				String msg = "Bid to show a balanced hand, stronger than a 1NT opener (which "
						+ "has a maximum of"
						+ " "
						+ C.Prefs.oneNTMax
						+ " hcp) by at least 4 clear hcp";
				// oneNTMax+3 to oneNTMax+4 goes one level higher up to level 3, unless partner
				// passed below 3.
				if (trueHcp < C.Prefs.oneNTMax + 5) {
					int next = lvl < 3 ? lvl + 1 : lvl;
					if (partnerBid.IsPass() && lvl < 3) {
						msg = "Bid to show a balanced hand, stronger than a 1NT opener. If partner passed my opening suit bid, keep bidding as low as possible";
					} else {
						lvl = next;
					}
					return new BidView(msg, lvl, 4, currentBid,
							3);
				} else if (trueHcp < C.Prefs.oneNTMax + 7 && lvl < 4) {
					if (partnerBid.IsPass()) {
						msg = "Bid to show a balanced hand, stronger than a 1NT opener by at least 4 clear hcp. If"
								+ " partner passed my opening suit bid, keep bidding low if possible";
					}
					if (lvl == 1)
						return new BidView(msg, lvl + 2, 4,
								currentBid, 3);
					return new BidView(msg, 3, 4, currentBid,
							3);
				}
			}
		}
		return null;

	}

	private BidView CheckNTGameSlam() {
		/* check for no trump game */
		if (partnerBid.Is(2, 4)
				&& trueHcp + partnerInf.hcpMin < C.ptsForGame)
			return new BidView("Not enough combined points for NT game.", "pass");

		// Slam is only looked at when partner's maximum could reach the NT slam total.
		if (trueHcp + partnerInf.hcpMax < C.ptsForSlamInNT) {
			if (partnerBid.Is(2, 4))
				return new BidView(
						"Enough combined points for a NT game, not enough for slam.",
						3, 4);

			return new BidView(BriJ.context()
					.getString(R.string.nt_game_reached), "pass");
		}

		BidView slam = SlamAsk(partnerInf.hcpMin, partnerInf.hcpMax);
		if (slam == null && partnerBid.Is(2, 4)) {
			return new BidView(
					"Enough combined points for a NT game, not enough for slam.",
					3, 4);
		}

		return new BidView(
				"Enough combined points for a NT game, not enough for slam.",
				"pass");

	}

	private BidView Response2After1Suit() {
		Log.i(TAG, "Suggest.Response2After1Suit entry fitSuit = "
				+ C.suitChar(fitSuit));
		if (partnerBid.IsPass()) {
			return ResponseToRebidPassAfter1Suit();
		}
		if (partnerBid.mBidSuit == 4) {
			return ResponseToRebididNTAfter1Suit();
		}
		// bidIndex-6 is this side's bid three rounds back; the same suit again counts as rebidding
		// the first suit.
		if (partnerBid.mBidSuit == bids.get(bidIndex - 6).mBidSuit) {
			return ResponseToRebidFirstSuitAfter1Suit();
		}

		// Take partner's fit only when no fit is known yet.
		if (fitSuit < 2) {
			fitSuit = partnerInf.fitSuit;
			if (fitSuit >= 2)
				return Fit(BriJ.context().getString(
						R.string.after_partner_s_raise_to_game));

		}
		if (partnerInf.fitSuit != 0 && fitSuit != 1) {
			return ResponseToRebidNewSuitAfter1Suit();
		}
		// 25+ combined points with all suits covered and room at 3NT or below go for 3NT, or ask
		// for slam if partner's minimum reaches slam.
		if (minTotHcp >= 25 && currentBid.mBidLevel <= 3
				&& AllSuitsCovered()) {
			if (trueHcp + partnerInf.hcpMin < C.ptsForSlamInNT) {
				return (BidOrPass(
						"All suits are covered and we have enough points for a 3NT game",
						3, 4));
			} else
				return SlamAsk(partnerInf.hcpMin, partnerInf.hcpMax);
		}
		return Fit(BriJ
				.context()
				.getString(
						R.string.after_partner_s_support_for_minor_consider_raise_to_game_or_nt));

	}

	private BidView ResponseToRebidPassAfter1Suit() {
		Log.i(TAG, "Suggest.ResponseToRebidPassAfter1Suit entry");
		if (minTotHcp > C.ptsForGame - 5) {
			/* check for a long suit */
			int longest = hand.LongestSuit();
			// A 6+ card suit is bid at level 2 only while the auction is below level 4.
			if (hand.SuitCount(hand.LongestSuit()) >= 6
					&& currentBid.mBidLevel < 4)
				return new BidView(
						BriJ.context()
								.getString(
										R.string.partner_passed_majority_points_and_a_long_suit),
						2, longest, currentBid, 3);
		}
		int s = -1;
		// Without three earlier rounds there is no earlier suit and s stays -1.
		if (bidIndex >= 6)
			s = bids.get(bidIndex - 6).mBidSuit;

		// More than 7 cards combined (8+) in that suit is a fit.
		if (s >= 0/* normal suit bid */
				&& (partnerInf.suitCountsMin[s] + hand.SuitCount(s) > 7)) {
			fitSuit = s;
			return Fit(BriJ.context().getString(R.string.fit_found));
		}
		if (minTotHcp < C.ptsForGame)
			return new BidView(BriJ.context().getString(
					R.string.partner_passed_fewer_than_25_points), "pass");
		return JumpShift();

	}

	private BidView ResponseToRebididNTAfter1Suit() {
		Log.i(TAG, "Suggest.ResponseToRebidNTAfter1Suit entry");
		int longesMajor = hand.LongestMajor();
		/* find component no trump goals (eg need a major) first */
		if (hand.SuitCount(longesMajor) > 7) {
			// raise
			return (Fit(
					BriJ.context().getString(
							R.string._1_suit_2nd_response_after_nt_bid_8_card_major),
					longesMajor));
		}

		// A major shown with 4+ cards and now held longer is shown again.
		if (myInf.suitCountsMin[longesMajor] >= 4
				&& myInf.suitCountsMin[longesMajor] < hand
						.SuitCount(longesMajor)) {
			return (new BidView(
					BriJ.context()
							.getString(
									R.string._1_suit_2nd_response_after_nt_bid_show_major_increased_length),
					2, longesMajor, currentBid, 3));

		}

		if (minTotHcp >= C.ptsForGame) {
			// The ranges assume at most 40 points; any other value reaches the default pass.
			switch (minTotHcp) {
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:

				return new BidView(
						BriJ.context().getString(
								R.string._1_suit_2nd_response_to_nt_game_on),
						3, 4, currentBid, 3);
			case 32:
			case 33:
			case 34:
			case 35:

				return new BidView(
						"Potentially, we have enough points for a slam", 6,
						4, currentBid, 6);
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
				return new BidView(
						"Potentially, we have enough points for a grand slam",
						7, 4, currentBid, 7);
			default:
				return new BidView(
						"Pass because we do not have enough points to raise the NT game",
						"pass");
			}
		}
		int minor = hand.LongestMinor();
		// A 7+ card minor is supported only while partner is below level 3.
		if (hand.SuitCount(minor) > 6 && this.partnerBid != null
				&& this.partnerBid.mBidLevel < 3) {
			return (Fit(BriJ.context().getString(
					R.string._1_suit_2nd_response_to_nt_7_card_minor), minor));
		}
		// Invite 2NT when partner's maximum could make game and partner is at level 1.
		if ((trueHcp + partnerInf.hcpMax) > C.ptsForGame
				&& this.partnerBid.mBidLevel == 1) {
			return new BidView(
					BriJ.context().getString(
							R.string._1_suit_2nd_response_to_nt_possible_game),
					2, 4, currentBid, 3);
		}

		return CatchAll();

	}

	private BidView ResponseToRebidFirstSuitAfter1Suit() {
		Log.i(TAG, "Suggest.ResponseToRebidFirstSuitAfter1Suit entry");
		// bidIndex-4 is this side's previous bid.
		int s = bids.get(bidIndex - 4).mBidSuit;
		int partnerSuit = partnerBid.mBidSuit;

		/* is NT a choice? */
		if (s == 4) {
			/* NT is last bid */
			return CatchAll(5,
					BriJ.context().getString(R.string.my_last_bid_was_a_bucket_1nt));
		}

		// Partner's suit is 0 or 1 here.
		if (partnerSuit < 2 && minTotHcp > 21 && AllSuitsCovered()) {
			return CatchAll(4,
					BriJ.context().getString(R.string.all_suits_covered));
		}

		// 8+ combined cards in partner's suit.
		if (hand.SuitCount(partnerSuit) + partnerInf.suitCountsMin[partnerSuit] > 7) {
			return (Fit(BriJ.context().getString(R.string.after_1_suit_rebid_), partnerSuit));
		}
		BidView b;

		if (s > 1) {
			// 25+ points with at least 2 cards more than shown jump one level; 22+ with any extra
			// length bids at the suit's own level.
			if (minTotHcp > 24
					&& myInf.suitCountsMin[s] + 1 < hand.SuitCount(s)
					&& currentBid.mBidLevel < 4) {

				return (new BidView(
						BriJ.context().getString(
								R.string.after_1_suit_rebid_show_longer_suit),
						BidLevel(s) + 1, s, currentBid, BidLevel(s) + 1));
			}
			if (minTotHcp > 21
					&& myInf.suitCountsMin[s] < hand.SuitCount(s)
					&& currentBid.mBidLevel < 4) {

				b = (new BidView(
						BriJ.context().getString(
								R.string.after_1_suit_rebid_show_longer_suit),
						BidLevel(s), s, currentBid, BidLevel(s)));
				return (b);
			}

		}

		// Falls back to a 7-card fit.
		if (hand.SuitCount(partnerSuit) + partnerInf.suitCountsMin[partnerSuit] > 6) {
			return Fit("After 1 suit rebid,", partnerSuit);
		}
		return CatchAll();

	}

	private BidView JumpShift() {
		Log.i(TAG, "Suggest.JumpShift entry");
		int s = bids.get(bidIndex - 4).mBidSuit;
		int lvl = bids.get(bidIndex - 4).mBidLevel;

		// find the highest 4+ card suit, other than ours, that leaves room
		// for a jump shift
		for (int longest = 3; longest >= 0; longest--) {
			if (longest == s || hand.SuitCount(longest) <= 3) {
				continue;
			}
			// A jump shift needs lvl+2; from level 2 and above that would be 4 or more, so
			// CatchAll is used.
			if (BidLevel(longest) <= lvl + 2) {
				if (lvl + 2 < 4) {
					return new BidView(
							BriJ.context().getString(R.string.rebid_jump_shift),
							lvl + 2, longest, currentBid, lvl + 2);
				} else
					return CatchAll(
							4,
							BriJ.context()
									.getString(R.string.jump_shift_would_be_over_the_3nt_level_));
			}
			if (BidLevel(longest) <= lvl + 1) {
				// at least bid at the cheapest level.
				return (BidConvention(
						BriJ.context().getString(R.string.rebid_no_room_to_jump_shift),
						lvl + 1, longest, currentBid, lvl));
			}

		}
		return CatchAll();

	}

	private BidView ResponseToRebidNewSuitAfter1Suit() {
		Log.i(TAG, "Suggest.ResponseToRebidNewSuitAfter1Suit entry"
				+ ", fitSuit=" + Integer.toString(fitSuit));
		fitSuit = FindMajorFit(fitSuit, true);
		BidView b;
		// A 4-3 fit in a major tries NT or fourth suit forcing first.
		if (fitSuit >= 2) {
			if ((partnerInf.suitCountsMin[fitSuit] == 3 && hand
					.SuitCount(fitSuit) == 4)
					|| (partnerInf.suitCountsMin[fitSuit] == 4 && hand
							.SuitCount(fitSuit) == 3)) {
				// try NT if that works //
				b = bidNTifAllSuitsAreCovered("If all suits covered, prefer a NT bid over a 4+3 suit fit.");
				if (b != null)
					return b;
				b = fourthSuitForcing("Use 4th suit forcing to ask partner to bid again, maybe to check for a NT contract");
				if (b != null)
					return b;
			}
		}
		// Searched again because the first search may have changed nothing yet.
		fitSuit = FindMajorFit(fitSuit, true);
		if (fitSuit >= 2) {
			int lvl = MaxLevel(ltc, partnerInf.ltc);
			// Level from losing-trick counts, at least 2.
			if (lvl <= 1)
				lvl = 2;
			return (FitCore(BriJ.context().getString(R.string.major_fit_found),
					lvl));
		}

		if (trueHcp > 10) {
			/* try NT */
			BidView b1 = bidNTifAllSuitsAreCovered("Show NT bid if we are strong and all suits are covered. ");
			if (b1 != null)
				return b1;
		}
		// otherwise, show a longer suit if the level stays low enough
		BidView b2 = bids.get(bidIndex - 4);
		if (b2.IsNormalNonPass()) {
			int partnerPrefSuit = b2.mBidSuit;
			int level = b2.mBidLevel;
			// Highest level allowed: under 22 points 2, 22 to 24 3, 25+ 4.
			int lvl = minTotHcp < 22 ? 2 : minTotHcp < 25 ? 3 : 4;
			if (partnerPrefSuit != 4
					&& ((level == 1 && hand.SuitCount(partnerPrefSuit) > 4) || (level == 2 && hand
							.SuitCount(partnerPrefSuit) > 5))) {

				BidView b1 = new BidView(
						"Show a longer suit if we can keep the level low consistent with our sides combined hcp",
						1, partnerPrefSuit, currentBid, lvl);
				if (!b1.IsPass())
					return b1;
			}

		}

		return CatchAll(5,
				BriJ.context().getString(R.string.after_second_suit_consider_fit_or_nt));
	}

	private BidView DoubledSuitResponse() {
		Log.i(TAG, "Suggest.DoubledSuitResponse entry");
		if (fitSuit >= 2) {
			return FitAfterIntervention(BriJ.context().getString(
					R.string.after_one_suit_doubled_));
		}
		// Under 20 combined points the plain 1-suit response is used.
		if ((trueHcp + partnerInf.hcpMin) < 20) {
			return (RespondTo1Suit());
		}
		BidView b;
		int s = hand.LongestMajor();
		if (hand.SuitCount(s) > 4) {
			b = new BidView(
					BriJ.context().getString(R.string._bid_a_5_card_major), 1,
					s, currentBid, 4);
			// A 5-card major is bid only at level 2 or lower with 21+, or level 3 with 23+.
			if (minTotHcp >= 21 && b.mBidLevel <= 2)
				return b;
			if (minTotHcp >= 23 && b.mBidLevel <= 3)
				return b;
		} else if (hand.SuitCount(s) == 4 && minTotHcp >= 20) {
			return new BidView(
					BriJ.context().getString(R.string.redouble_after_1_suit_doubled_),
					this.partnerBid.mBidLevel, this.partnerBid.mBidSuit,
					BiddingBox.specialType.REDOUBLE);

		}
		return (RespondTo1Suit());
	}

	private BidView OvercalledSuitResponse() {
		int s, cntNL;
		Log.i(TAG, "Suggest.OvercalledSuitResponse entry");
		s = partnerBid.mBidSuit;
		// 7+ combined cards in partner's suit 2 or 3 is treated as a fit.
		if (s >= 2 && ((partnerInf.suitCountsMin[s] + hand.SuitCount(s)) >= 7)) {
			fitSuit = s;
			return (FitAfterIntervention(BriJ.context().getString(
					R.string.after_one_suit_overcalled_)));

		}
		// is it a negative double? count the unbid majors we hold 4+ cards in
		int cnt = 0, lastGoodSuit = 0;
		cntNL = 0;
		for (s = 2; s <= 3; s++) {
			// cntNL counts majors that have already been bid.
			if (this.suitsBid[s] >= 0)
				cntNL++;
			if (this.suitsBid[s] == -1 && hand.SuitCount(s) >= 4) {
				cnt++;
				lastGoodSuit = s;
			}
		}
		Log.d(TAG,
				Integer.toString(cnt) + " unbid majors & points: "
						+ Integer.toString(hcp));
		if (cnt == 0) {
			return (RespondTo1Suit());
		} else if (cnt == 1 && hand.SuitCount(lastGoodSuit) > 4 && hcp > 8) {
			return (RespondTo1Suit());
		}
		int adjHcp = trueHcp + partnerInf.hcpMin;
		// Double when all unbid majors are held with 19+, with 25+, or with one major and 21+.
		if ((adjHcp > 18 && (cnt == 2 - cntNL)) || adjHcp > 24
				|| (adjHcp > 20 && cnt == 1))
			return new BidView(BriJ.context().getString(R.string.negative_double_),
					bids.get(bidIndex - 1).mBidLevel,
					bids.get(bidIndex - 1).mBidSuit, BiddingBox.specialType.DOUBLE);

		return RespondTo1Suit();
	}

	private BidView AfterBenj21() {
		Log.i(TAG, "Suggest.AfterBenj21 (not implemented) entry");

		// Ogust 2NT needs the preference, a 2-level partner bid, 14+ hcp and a passing right-hand
		// opponent.
		if (C.Prefs.ogust2NT && partnerBid.mBidLevel == 2 && trueHcp >= 14
				&& rhoBid.IsPass()) {
			return new BidView(
					"Ogust 2NT response to weak 2, asking opener to describe hand further: "
							+ "3C=weak/poor quality suit, 3D= weak/good quality suit, "
							+ "3H= strong/poor quality suit, 3S top of the range",
					2, 4);
		}

		if (hcp < 10)
			return (new BidView(BriJ.context().getString(
					R.string.without_strength_after_weak_2_do_not_bid), "pass"));

		// Two or more cards in partner's suit count as support.
		if (hand.SuitCount(partnerBid.mBidSuit) > 1) {
			// consider supporting
			return (Fit(BriJ.context().getString(R.string.support_weak_2_)));
		}
		if (hcp > 11) {
			int s = hand.LongestSuit();
			// A 5+ card suit of index 2 or 3, or any 6+ card suit, is bid; the top level is 4 with
			// 15+ hcp.
			if (s >= 2 && hand.SuitCount(s) > 4 || hand.SuitCount(s) > 5) {
				return (new BidView(BriJ.context().getString(
						R.string.with_12_points_and_a_long_suit_bid_it), 2, s,
						currentBid, hcp > 14 ? 4 : 3));
			}
		}
		return (new BidView(
				BriJ.context()
						.getString(R.string.without_strength_or_a_long_suit_after_weak_2_do_not_bid),
				"pass"));
	}

}
