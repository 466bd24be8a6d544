package com.qualanix.bridge;

import android.util.Log;

public class BidEngineSuggest extends BidEngine {

    String TAG = "0BidEngine.Suggest:------------------->> ";

    static boolean mForceForOneRound = false;
    static boolean mTakeout = false;

    static int hcp = 0;
    static int trueHcp = 0;
    static int ltc;
    static int minTotHcp;
    static int minTotTrueLtc;
    static int fitSuit = -1;

    static boolean crowHurstInvolved = false;
    static boolean nmfInvolved = false;

    private BidView RebidAfterOgustResponseto2NT() {
        // The suit we opened is read from six entries back in the auction. That is three rounds of
        // four seats: our opening, then our 2NT ask, then partner's answer.
        int mSuitOpened= bids.get(bidIndex - 6).mBidSuit;
        // with 3+ cards in our suit we have a fit

        if (hand.SuitCount(mSuitOpened) >= 3) {
            fitSuit = mSuitOpened;
            int myMax = MaxLevel(ltc, partnerInf.ltc);
            BidView b = Fit("We are strong and have a good fit. ", mSuitOpened);

            if (!b.IsPass())
                return b;

            // Fit passed and its level is no higher than partner's conventional answer. We still
            // must not pass, so game in the opened suit is bid at the 4 level.
            if (!b.HigherThan(currentBid.mBidLevel, currentBid.mBidSuit))
                    return new BidView(b.explain
                            + " (but respond to partner's conventional bid with enough points for game) ",
                            4, mSuitOpened);
        }


        // no fit: check for slam in NT, else answer partner's response

        if (minTotHcp >= C.ptsForSlamInNT)
            return new BidView("We have enogh combined points for slam. ", 6, 4);

        // Partner's answer is decoded from its suit alone, 0 to 3. Any other suit, such as
        // notrump, falls to the pass under default.
        switch (partnerBid.mBidSuit) {

            // partner responded with hearts

            case 2:
                return BidConvention ("Partner is strong, with a weak suit: settle for a NT bid",
                        3, 4, currentBid, 3);


            // partner responded with spades

            case 3:
                return BidConvention ("Partner is strong, with a strong suit: settle for a NT bid",
                        3, 4, currentBid, 3);

            // partner responded with diamonds

            case 1:
                // The maximum level is raised to at least 3, so that MaxLevel returning something
                // lower can never stop the 3-level suit bid.
                return BidConvention ("Partner is weak, with good quality suit: settle for a suit fit",
                        3, mSuitOpened, currentBid, Math.max(3, MaxLevel(ltc, partnerInf.ltc)));

            // partner responded with clubs

            case 0:
                // settle for a suit fit at the 3 level

                int myMaxLevel = MaxLevel(ltc, partnerInf.ltc);
                return BidConvention ("Partner is weak: settle for a suit fit",
                        3, mSuitOpened, currentBid, Math.max(3, myMaxLevel));


            default:
                // This is reached only for an answer that is not one of the four conventional
                // suits.
                return new BidView ("can only pass partner's unconventional response", "pass");

        }

    }

    /**
     * This is used when partner answered our suit with a Splinter. Partner's suit is read four
     * entries back, which is one full round of the auction.
     */
    private BidView RebidAfterSplinter () {

        int partnerSuit = bids.get(bidIndex-4).mBidSuit;

        // Fit returns a pass when it finds nothing, so a non-pass result is taken at once and a
        // pass falls through to the checks below.
        BidView b = Fit ("After Splinter, bid the suit or look for slam;",partnerSuit);

        if (!b.IsPass())
            return b;

        // pass over an opponent's bid; otherwise the suit must be rebid even if weak

        if (rhoBid.IsNormalNonPass())
            return b;

        // This 4-level rebid of partner's suit is reached only when the opponent passed and Fit
        // gave nothing better.
        return new BidView("After a Splinter bid we must rebid the suit even if weak", 4, partnerSuit);
    }


    /**
     * This is our rebid after opening one of a suit when partner did not pass. The checks run in a
     * fixed order and the first match wins: fit or slam, minor raise pass, Crowhurst, NT rebids,
     * new 1-level majors, then the forcing and non-forcing branches. Moving a check changes which
     * bid wins.
     */
    private BidView RebidAfter1Suit() {

        Log.i(TAG, "Suggest.RebidAfter1Suit entry (partner didn't pass)");
        BidView myPrevBid;

        // our own previous bid
        myPrevBid = bids.get(bidIndex - 4);
        int mSuitOpened = myPrevBid.mBidSuit;

        // if we have a fit, bid game or be cooperative

        if (fitSuit >= 2) {
            Log.d(TAG,"RebidAfter1Suit: fitSuit="+Integer.toString(fitSuit)+" forcing="+Boolean.toString(mForceForOneRound));
            // The Splinter is tried first, and only with at least 22 combined points and fewer
            // than 15 combined losers. A null result means none was found, and the code goes on to
            // the normal fit bid.
            if (C.Prefs.splinter && minTotHcp >= 22 && minTotTrueLtc < 15) {
                BidView splinter = Splinter();
                if (splinter != null) {
                    return splinter;
                }
            }

            // The target is the higher of one over partner's level and the level MaxLevel allows.
            // If the target is 5 or lower, play in the fit. Above 5, slam is tried, but only when
            // some ace-asking convention is enabled.
            if (Math.max(partnerBid.mBidLevel+1, MaxLevel(ltc, partnerInf.ltc)) <= 5) {
                return Fit(
                        BriJ.context().getString(R.string.rebid_after_my_1_suit_opener_), fitSuit);
            } else if (minTotHcp >= 25 && (C.Prefs.RKCB || C.Prefs.Blackwood || C.Prefs.GerberAlways)) {
                return TryForSlam();
            }
        }

        // partner raised our minor and there is no chance of game: pass

        if (mSuitOpened <= 1 && partnerBid.IsNormalNonPass() && partnerBid.mBidSuit == mSuitOpened &&
                (!C.Prefs.fiveCardMajors || mSuitOpened == 1) && !C.Prefs.invertedMinors &&
                hcp < C.Prefs.oneSuitMin + 3) {
            return new BidView("Without any chance of game, pass with a " + C.suitChar(mSuitOpened) + " fit", "pass");
        }

        // crowhurst 1NT response is exposed in alerts while it's going on

        BidView h = crowhurst1NT();
        if (h != null) {
            return h;
        }

        // nt rebids
        h = DoNTRebids();
        if (h != null) {
            return h;
        }

        // The suit order is clubs 0, diamonds 1, hearts 2, spades 3, notrump 4. A 4-card heart
        // suit can be shown at the 1 level only while the current bid is 1 club or 1 diamond.
        if (hand.SuitCount(2) > 3 && currentBid.mBidLevel <= 1 && currentBid.mBidSuit < 2) {
            return new BidView("Show a 4-card heart suit at the 1 level", 1, 2);

        }

        if (hand.SuitCount(3) > 3 && currentBid.mBidLevel <= 1 && currentBid.mBidSuit < 3) {
            return new BidView("Show a 4-card spade suit at the 1 level", 1, 3);

        }

        // The long branch runs when we opened a strong two of a suit, or when partner has not bid
        // 2NT or 3NT. Otherwise the code goes straight to CheckNTGameSlam.
        if ((myPrevBid != null && myPrevBid.mBidLevel == 2 && mSuitOpened < 4
                && C.Prefs.IsSuitOpenerStrong(mSuitOpened))
                || ((!partnerBid.Is(2, 4)) && (!partnerBid.Is(3, 4)))) {
            if (partnerBid.Is(0, 0, BiddingBox.specialType.DOUBLE)
                    || partnerBid.Is(0, 0, BiddingBox.specialType.REDOUBLE)) { // after a negative double, show a 4-card major
                // A pass by the right-hand opponent after partner's double, when the double is not
                // marked takeout, leaves the double standing as penalty.
                if (rhoBid.IsPass() && !mTakeout)
                    return new BidView("we may pass partner's penalty double", "pass");
                if (hand.SuitCount(2) > 3 && suitsBid[2] < 0) {
                    return BidConvention(
                            BriJ.context().getString(R.string.respond_to_negative_double_by_bidding_4_major),
                            1, 2, currentBid,  3);
                }
                if (hand.SuitCount(3) > 3 && suitsBid[3] < 0) {
                    return BidConvention(
                            BriJ.context().getString(R.string.respond_to_negative_double_by_bidding_4_major),
                            1, 3, currentBid,  3);
                }
            }


            mSuitOpened = bids.get(bidIndex - 4).mBidSuit;
            // With five-card majors, a club opening may be short, so clubs is not offered again as
            // a new suit in the loop below.
            boolean bFiveCardMajor = (C.Prefs.fiveCardMajors && mSuitOpened == 0);

            // with 6+ cards and 16+ hcp, jump rebid our suit
            if (hand.SuitCount(mSuitOpened) > 5 && hcp > 15) {
                if (bids.get(bidIndex - 4).mBidLevel == 2 && C.Prefs.IsSuitOpenerStrong(mSuitOpened)) {
                    return BidConvention(
                            "Rebid strong opener suit to show 6 cards",
                            3, mSuitOpened, currentBid, Math.max(3, MaxLevel(ltc, partnerInf.ltc)));
                } else {
                    int myMaxLevel = Math.max(3, MaxLevel(ltc, partnerInf.ltc));
                    return BidConvention(
                            BriJ.context().getString(R.string.rebid_after_the_1_suit_opener_jump_),
                            3, mSuitOpened, currentBid, myMaxLevel);
                }
            }

            //we have a strong hand, bid a 4-card(or longer) unbid suit

            if (hcp >= 17 && (currentBid.IsDouble() || currentBid.IsReDouble()
                    || currentBid.mBidLevel < 3) ) {
                int newSuit, newSuitLevel;

                // The loop visits the other three suits going upward and wraps round with % 4. For
                // example, opening 2 gives 3, 0, 1, and newSuit stops at the opened suit plus 4.
                // Suits already bid (suitsBid >= 0) are skipped.
                for (newSuit = mSuitOpened + 1; newSuit < mSuitOpened + 5; ++newSuit) {
                    if (hand.SuitCount(newSuit % 4) > 3) {
                        // skip clubs after a club opening with five-card majors
                        if ((newSuit % 4 == 0) && bFiveCardMajor)
                            continue;
                        // this suit in this hand has been bid before
                        if (suitsBid[newSuit % 4] >= 0)
                            continue;

                        // A suit above the opened suit can be bid at the 2 level. One that wraps
                        // round below it needs the 3 level.
                        if (newSuit % 4 > mSuitOpened)
                            newSuitLevel = 2;
                        else newSuitLevel = 3;

                        return BidConvention(
                                BriJ.context().getString(R.string.rebid_after_the_1_suit_8_points),
                                newSuitLevel, newSuit % 4, currentBid, 4);
                    }
                }
            }

            // with 15+ hcp, reverse into a higher 4-card suit
            if (hcp > 14 && currentBid.mBidLevel < 3) {
                // Only suits ranking above the opened suit are tried, highest first. This covers a
                // reverse, or a jump with more than 17 hcp.
                for (int j = 3 ; j > mSuitOpened; --j) {
                    if (hand.SuitCount(j) > 3) {
                        if (suitsBid[j] >= 0) {
                            continue;
                        }
                        Log.d(TAG,"(possible) reverse into "+C.suitChar(j)+" fitSuit "+C.suitChar(fitSuit));

                        // A 1-level rebid is allowed while the bidding is at 1. At the 2 level it
                        // needs j to be above the current suit and the opened suit to be longer
                        // than j.
                        if (currentBid.mBidLevel == 1 || (currentBid.mBidLevel == 2 && currentBid.mBidSuit < j
                        && (hand.SuitCount(mSuitOpened)>hand.SuitCount(j)))){
                            return BidConvention(
                                    BriJ.context().getString(R.string.rebid_reverse_to_show_15_hcp),
                                    1, j, currentBid,  2);
                        } else if (hcp > 17 ) {
                            return BidConvention(
                                    BriJ.context().getString(R.string.rebid_reverse_to_show_17_points),
                                    2, j, currentBid, 3);
                        } else if (partnerInf.suitCountsMin[j] > 3 ) {
                                // A known 4+ cards from partner in j makes it the fit suit. After
                                // this the no-argument Fit uses it.
                                fitSuit = j;
                                return Fit ();
                            }
                    }
                }
            }

            // do a simple non-reverse rebid
            if (trueHcp < 15) {
                // The non-reverse looks only at lower-ranking unbid suits, going downward, and
                // only bids one that still fits at the 2 level.
                for (int k = mSuitOpened - 1 ; k >= 0; --k) {
                    if (hand.SuitCount(k) > 3) {
                        if (suitsBid[k] >= 0) {
                            continue;
                        }
                        if (currentBid.LowerThan(2, k)) {
                            return BidConvention(
                                    BriJ.context().getString(R.string.rebid_non_reverse_),
                                    2, k, currentBid, 2);
                        }
                    }
                }
            }

            if (hand.SuitCount(mSuitOpened) > 6) {
                return BidConvention(
                        BriJ.context().getString(R.string.rebid_without_any_strength),
                        2, mSuitOpened, currentBid, 3);

            }

            Log.i(TAG, "RebidAfter1Suit: simple raise if weak"
                    + ", firstSuit=" + Integer.toString(mSuitOpened)
                    + " length=" + Integer.toString(hand.SuitCount(mSuitOpened)));

            // The && binds tighter than ||. So a 6-card suit not yet shown as 6 is rebid whatever
            // the current level. A 5-card suit is rebid only below the 3 level.
            if (currentBid.mBidLevel < 3 && myInf.suitCountsMin [mSuitOpened] < 5 &&
                    hand.SuitCount(mSuitOpened) > 4
                || myInf.suitCountsMin [mSuitOpened] < 6 && hand.SuitCount(mSuitOpened) > 5) {
                return BidConvention(
                        BriJ.context().getString(R.string.rebid_raising_level),
                        2, mSuitOpened, currentBid, (mTakeout || mForceForOneRound) ? 6 : 3);
            }


            // no fit yet; maybe we can bid 3nt?

            // if all suits are covered and we have enough points for 3nt, better do it now
            if (partnerInf.hcpMin + trueHcp >=  C.ptsForGame && AllSuitsCovered()) {
                BidView RebidNT = new BidView ("All suits covered and points for game", 3, 4, currentBid, 3);
                return RebidNT;
            }

            // with an 8-card fit in partner's new minor, raise it

            if (!partnerBid.IsSpecial() && partnerBid.mBidSuit != 4 && partnerBid.mBidSuit < 2 &&
                    hand.SuitCount(partnerBid.mBidSuit) + partnerInf.suitCountsMin [partnerBid.mBidSuit] > 7) {

                if  (mForceForOneRound) {
                    if (Math.max(partnerBid.mBidLevel + 1, MaxLevel(ltc, partnerInf.ltc)) > 5 &&
                            minTotHcp >= 25 && (C.Prefs.RKCB || C.Prefs.Blackwood)) {
                        return TryForSlam();
                    }
                    return new BidView (
                            "partner's change of suit is forcing for one round. " +
                                    "With a fit and nothing better to bid, just raise",
                            Math.max(partnerBid.mBidLevel + 1, MaxLevel(ltc, partnerInf.ltc)),
                            partnerBid.mBidSuit, currentBid, 5);
                }
                // accept partner's suit
                return Fit(
                        BriJ.context().getString(R.string.rebid_after_my_1_suit_opener_), partnerBid.mBidSuit);
            }


            if  (fitSuit >=0){
                // check for fits
                return Fit();
            }

            // partner bid 2NT or 3NT
            if (partnerBid.Is(2, 4)) {
                if (partnerInf.hcpMin + hcp >= C.ptsForGame) {
                    return new BidView (BriJ.context().getString(R.string.rebid_nt_to_show_points_for_game),
                        3, 4, currentBid, 3);
                } else {
                    return new BidView(BriJ.context().getString(R.string.rebid_not_enough_points_for_game), "pass");
                }
            } else if (partnerBid.Is(3, 4)) {
                int longestMajor = hand.LongestMajor();
                if (hand.SuitCount(longestMajor) > 5) {
                    return Fit (
                            BriJ.context().getString(R.string.rebid_after_1_suit_major_fit),
                             longestMajor);
                } else {
                    int longestMinor = hand.LongestMinor();
                    if (hand.SuitCount(longestMinor) > 5 && hcp + partnerInf.hcpMin >= C.ptsForGame
                            && ltc < 6) {
                        return Fit (
                            BriJ.context().getString(R.string.rebid_after_1_suit_minor_fit),
                            longestMinor);
                    } else {
                        return new BidView (BriJ.context().getString(R.string.rebid_not_enough_points_for_game), "pass");
                    }
                }
            }

            // if we cannot control the bidding, make sure to cooperate with partner's bid

            Log.d(TAG,"mForceForOneRound || mTakeout = "+Boolean.toString(mForceForOneRound || mTakeout));


            // Every check below is for a hand that must bid. If nothing forces us, CatchAll
            // decides.
            if (!mForceForOneRound && !mTakeout)
                return CatchAll ();

            if (lhoBid.IsNormalNonPass() && lhoBid.mBidSuit != 4) {
                int result = lhoBid.mBidSuit;

                // with a) 4+ or b) good quality in the opponent's suit, bid 1NT

                if (hand.SuitCount(result) >= 4 || hand.hcp(result) > 3) {
                    BidView b = new BidView((mTakeout)? BriJ.context().getString(R.string.partner_doubled_i_have_opponent_s_suit_so_bid_nt):
                            "partner's response is forcing. we must find a bid, so try NT", 1, 4, currentBid, 3);
                    return b;
                }
            }

            // with no fit so far, bid an unbid suit of 3+ cards or a strong doubleton

            for (int newSuit = currentBid.mBidSuit + 1; newSuit < currentBid.mBidSuit + 5; ++newSuit) {
                if (suitsBid[newSuit % 4] >= 0)
                    continue;

               if (hand.SuitCount(newSuit %4) >= 3 ||
            (hand.SuitCount(newSuit %4) == 2 && hand.hcp(newSuit %4) > 2)) {
                    BidView b = new BidView ((mTakeout)? BriJ.context().getString(R.string.partner_doubled_for_takeout_i_have_to_bid_something_):
                            "Partner's bid is forcing so choose a longish or strong suit or NT if nothing better", 1, (newSuit % 4), currentBid, (mTakeout||mForceForOneRound)? 6:3);
                    return b;
                }
            }


            // last resort: any unbid suit with 2+ cards

            for (int newSuit = currentBid.mBidSuit + 1; newSuit < currentBid.mBidSuit + 5; ++newSuit) {
                Log.d(TAG, "last resort try suit " + Integer.toString(newSuit % 4));
                if (suitsBid[newSuit % 4] >= 0)
                    continue;
                if (hand.SuitCount(newSuit % 4) >= 2) {
                    BidView b = new BidView("Partner's bid is forcing for one round, so must bid something!", 1, (newSuit % 4), currentBid, (mTakeout||mForceForOneRound)? 6:3);
                    return b;
                }
            }

            // nothing found: fall back to the catch-all
            return CatchAll(2, "Partner's bid is forcing for one round. ");
       }

        // check for notrump and slam
        return CheckNTGameSlam();
    }

    /**
     * This returns null unless we may respond 1NT under Crowhurst. That needs 12 to 16 true hcp, a
     * hand balanced-ish outside partner's suit, and an auction where partner bid a suit at the 1
     * level and both opponents passed. When it does bid, it sets crowHurstInvolved.
     */
    private BidView crowhurst1NT () {
        if (!C.Prefs.crowhurst)
            return null;

        // with Crowhurst, a 1NT response shows 12-16 hcp and a balanced-ish hand
        if (partnerBid.IsNormalNonPass() && partnerBid.mBidLevel == 1 && partnerBid.mBidSuit <= 3
                && rhoBid.IsPass() && lhoBid.IsPass()) {
            if (trueHcp < 12)
                return null;
            if (trueHcp > 16)
                return null;
            if (!hand.IsBalancedIsh(partnerBid.mBidSuit))
                return null;
            crowHurstInvolved = true;
            return new BidView ("When the Crowhurst convention is used, 1NT shows an extended range of 12 - 16 hcp. " +
                    "Partner can continue with a Crowhurst 2"+C.suitChar(0)+" bid to show 9+ hcp", 1, 4, currentBid, 1);
        }
        return null;
    }


    private BidView afterCrowhurst1NT () {
        if (!C.Prefs.crowhurst)
            return null;
        if (partnerBid.Status != BidEngineCtl.statusType.crowhurst1NT)
            return null;
        if (!rhoBid.IsPass())
            return null;

        if (trueHcp < 9) {
            return null;
        }

        // a bare 9 hcp needs a 5-card suit
        if (trueHcp == 9 && hand.SuitCount(hand.LongestSuit()) < 5)
            return null;

        return new BidView ("When the Crowhurst convention is used, 2" + C.suitChar(0) + " shows a 10+ or a good 9 hcp hand. " +
                "This bid asks partner to describe her hand, potentially to find a major fit or NT contract. ", 2, 0, currentBid, 2);
    }

    private BidView afterNmf1NT () {
        if (!C.Prefs.nmf)
            return null;
        if (partnerBid.Status != BidEngineCtl.statusType.nmf1NT)
            return null;
        if (!rhoBid.IsPass())
            return null;

        // The combined maximum must exceed game minus 2. At exactly game minus 2, we also need a
        // 5-card suit.
        if (partnerInf.hcpMax + trueHcp <= C.ptsForGame - 2)
            return null;

        // when only just short of game, a 5-card suit is needed
        if (partnerInf.hcpMax + trueHcp == C.ptsForGame - 2 && hand.SuitCount(hand.LongestSuit()) < 5)
            return null;

        // bid the minor that was not opened
        int minor = 0;
        // Diamonds is chosen only when the opening was clubs. Otherwise clubs is bid, so the new
        // minor is never the opened one.
        if (bids.get(bidIndex-6).mBidSuit == 0)
            minor = 1;

        nmfInvolved = true;
        return new BidView ("When the New Minor Forcing (NFM) convention is used, 2 of a new minor shows our combined points are potentially enough for game. " +
                "Typically, we have a 10+ or a good 9 hcp hand when partner is showing 12-14 hcp. " +
                "This bid asks partner to describe her hand, potentially to find a major fit or NT contract. ",
                2, minor, currentBid, 2);
    }

    private BidView afterCrowhurst2C () {
        if (!C.Prefs.crowhurst)
            return null;
        if (partnerBid.Status != BidEngineCtl.statusType.crowhurst2C)
            return null;
        if (!rhoBid.IsPass())
            return null;

            // get the opener's suit
        int mSuitOpened = bids.get(bidIndex-6).mBidSuit;

        // with 3 cards in partner's major, raise to show 12-14 or 15-16

        if (mSuitOpened >= 2 && hand.SuitCount(mSuitOpened) >= 3) {
            // A single split sets both level and wording: up to 14 hcp bids at 2, and 15 or 16
            // bids at 3.
            return new BidView ("When the Crowhurst convention is used, this bid tells partner we have "+((trueHcp <= 14) ? "12-14" : "15 or 16" )+ " hcp and 3 cards in partner's major suit. ",
                    (trueHcp <= 14) ? 2 : 3 , mSuitOpened, currentBid, 3);
        }

        // The suit eight entries back is our first suit bid, so a major already bid there is not
        // shown again.
        int lastMajorBid = bids.get(bidIndex-8).mBidSuit;

        // otherwise show 12-14 or 15-16, or if possible, 4 cards in the other major
        if (lastMajorBid != 2 && mSuitOpened != 2 && hand.suitCounts[2] >= 4) {
            return new BidView ("After partner's 2"+C.suitChar(0)+" Crowhurst bid, show we have 4 hearts (the unbid major) with "+
                    ((trueHcp <= 14) ? "12-14 hcp" : "15 or 16 hcp" ),
                    (trueHcp <= 14) ? 2 : 3 , 2, currentBid, 3);
        }

        if (lastMajorBid != 3 && mSuitOpened != 3 && hand.suitCounts[3] >= 4) {
            return new BidView ("After partner's 2"+C.suitChar(0)+" Crowhurst bid, show we have 4 spades (the unbid major) with "+
                    ((trueHcp <= 14) ? "12-14 hcp" : "15 or 16 hcp" ),
                    (trueHcp <= 14) ? 2 : 3 , 3, currentBid, 3);
        }

        // we couldn't show 4 cards in the other major

        if (trueHcp <= 14)
            return new BidView ("When the Crowhurst convention is used, a 2"+C.suitChar(1)+" rebid over 2"+C.suitChar(0)+
                    " denies a potential major fit and shows a 12-14 hcp. ",
                    2 , 1, currentBid, 2);
        // With no major to show, the hcp picks the bid: 12 to 14 bids 2 diamonds, 15 bids 2NT, and
        // 16 bids 3 clubs. Any other value falls through to 2NT.
        if (trueHcp == 15)
            return new BidView ("When the Crowhurst convention is used, this bid denies a potential major fit and shows 15 hcp. ",
                    2 , 4, currentBid, 2);
        if (trueHcp == 16)
            return new BidView ("When the Crowhurst convention is used, this bid denies a potential major fit and shows 16 hcp. ",
                    3 , 0, currentBid, 3);

        return new BidView ("When the Crowhurst convention is used, we have nothing new to say here ",
               2 , 4, currentBid, 2);
    }


    private BidView afterNmf2minor () {
        if (!C.Prefs.nmf)
            return null;
        if (partnerBid.Status != BidEngineCtl.statusType.nmf2minor)
            return null;
        if (!rhoBid.IsPass())
            return null;

        int lastMajorBid = bids.get(bidIndex-8).mBidSuit;
        int mSuitOpened = bids.get(bidIndex-6).mBidSuit;

        int min = partnerBid.partnerInf.hcpMin;
        int max = partnerBid.partnerInf.hcpMax;
        // The level goes up to 3 once the combined minimum reaches game minus 2. The text then
        // says "higher end of" partner's stated range.
        int levelwanted = (minTotHcp < C.ptsForGame - 2) ? 2 : 3;
        String hcpRange = " the "+(levelwanted==3? "higher end of" : "lower end of")+" "+Integer.toString(min)+"-"+Integer.toString(max)+" hcp";

        // if possible, show 4 cards in the unbid major
        if (lastMajorBid != 2 && mSuitOpened != 2 && hand.suitCounts[2] >= 4) {
            return new BidView ("After partner's New Minor Forcing bid, show we have 4 hearts (the unbid major) with "+hcpRange,
                    levelwanted , 2, currentBid, 3);
        }

        if (lastMajorBid != 3 && mSuitOpened != 3 && hand.suitCounts[3] >= 4) {
            return new BidView ("After partner's New Minor Forcing bid, show we have 4 spades (the unbid major) with "+hcpRange,
                    levelwanted , 3, currentBid, 3);
        }


        if (mSuitOpened >= 2 && hand.SuitCount(mSuitOpened) >= 3) {
            return new BidView ("When the New Minor Forcing convention is used, this bid tells partner we have 3 cards in her major and "+hcpRange,
                    levelwanted , mSuitOpened, currentBid, 3);
            }

        if (minTotHcp < C.ptsForGame) {
            return new BidView ("When the New Minor Forcing convention is used, a NT bid denies a potential major fit and shows "+hcpRange,
                    levelwanted , 4, currentBid, 3);
            }


        return new BidView ("When the New Minor Forcing convention is used, we have nothing new to say here ",
                2 , 4, currentBid, 2);
    }

}
