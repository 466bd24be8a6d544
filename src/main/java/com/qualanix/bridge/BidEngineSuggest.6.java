package com.qualanix.bridge;

public class BidEngineSuggest extends BidEngine {
    String TAG = "0BidEngine.Suggest:------------------->> ";
    static int fitSuit = -1;
    static int hcp;
    static int trueHcp;
    static int trueLtc;
    static int minTotHcp;

    private BidView AfterStayman2() {
        Log.i(TAG, "Suggest.AfterStayman2 entry");

        // partner has bid 2 of a major suit or 2D denying a 4 card major
        if (partnerBid.mBidLevel > 2)       // partner has apparently overbid
            return new BidView(BriJ.context().getString( R.string.after_stayman_cannot_bid), "pass");


        switch (partnerBid.mBidSuit) {
            case 1: // partner has bid 2 diamonds denying a 4 card major
                break;
            case 2: // partner has bid 2 hearts
                if (hand.SuitCount(2) >= 4)
                    return Fit(BriJ.context().getString( R.string.after_stayman_fit_found_), 2);
                break;
            case 3: // partner has bid 2 spades
                if (hand.SuitCount(3) >= 4)
                    return Fit(BriJ.context().getString( R.string.after_stayman_fit_found_), 3);
                break;
            default: // any other suit does not fit the convention
                return new BidView(BriJ.context().getString( R.string.after_stayman_wrong_suit_for_convention), "pass");
        }

        // no major suit fit found
        if (hcp + C.Prefs.oneNTMin >= C.ptsForGame) {
            // there is enough for game
            // see if there may be enough for slam
            BidView sa = SlamAsk(C.Prefs.oneNTMin, C.Prefs.oneNTMax);
            if (sa != null)
                return sa;
            else
                return new BidView(BriJ.context().getString( R.string.responding_to_stayman_deny_4_), 3, 4, currentBid, 3);
        }
        // not enough for game
        return
                new BidView(BriJ.context().getString( R.string.responding_to_stayman_deny_4_card_major_not_enough_points_for_game),
                        2, 4, currentBid, 2);

    }

    private BidView SlamAsk(int minHcp, int maxHcp) {
        // see if there may be enough for a slam
        int maxNT = maxHcp;
        // A maximum of 40 is taken to mean partner's range has no real upper limit, so a 3-point
        // range above the minimum is assumed instead. For example, a 15 minimum with a 40 maximum
        // is treated as 18.
        if (maxNT == 40)
            maxNT = minHcp + 3; // assume a 3 point range

        // The checks run in order: no slam if even partner's maximum cannot reach C.SLAMASK,
        // direct 6NT if partner's minimum already reaches C.ptsForSlamInNT, and only then a double
        // or a 4-level ask. Reordering them changes which bid wins when several conditions hold.
        if (trueHcp + maxNT < C.SLAMASK)
            return null; // partner hand cannot be this good. No slam prospects
        else if (trueHcp + minHcp >= C.ptsForSlamInNT)
            return new BidView(BriJ.context().getString( R.string.enough_combined_points_for_a_slam_try),
                    6, 4, currentBid, 6);
        else if (currentBid.mBidLevel >= 5)
            return new BidView(BriJ.context().getString( R.string.penalty_double_),
                    1, 1, BiddingBox.specialType.DOUBLE);
        else if ((C.Prefs.Gerber || C.Prefs.GerberAlways) && currentBid.mBidLevel < 5)
            return new BidView(BriJ.context().getString( R.string.gerber_asking_for_aces_in_nt_contract_looking_for_slam),
                    4, 0, currentBid, 4);
        else if (C.Prefs.quant4NT)
            return new BidView(BriJ.context().getString(R.string.quantitative_try_for_slam_asks_partner_bids_to_slam_with_combined_32_33_points),
                    4, 4, currentBid, 5);
        else
            // without the 4NT asking for slams, just make a suggestion to bid 6NT
            return new BidView(BriJ.context().getString(R.string.without_the_quantitative_4nt_option_just_suggest_slam_possibility),
                    5, 4, currentBid, 6);

    }

    private BidView AfterStayman3() {
        Log.i(TAG, "Suggest.AfterStayman3 entry");
        // fitSuit is static, so a fit found on an earlier call persists into this one and takes
        // priority. It starts at -1, so a fit is only reported after one has been stored.
        if (fitSuit != -1)    // second time around - already found fit: remember
            return Fit(BriJ.context().getString( R.string.after_stayman_suit_));

        // spade preference
        if (hand.SuitCount(3) > 3 && partnerInf.suitCountsMin[3] > 3   // spade length check
                ) {
            return Fit(BriJ.context().getString( R.string.after_stayman_spade_fit_found), 3);
        }

        // no 4-4 major suit agreement
        if (currentBid.mBidLevel >= 3)
            return new BidView(BriJ.context().getString( R.string.after_stayman_already_at_game), "pass");

        if (hcp >= C.Prefs.oneNTMax)
            return new BidView(BriJ.context().getString( R.string.after_stayman_no_4_card_major_but_points_for_game), 3,4);
        else
            return new BidView(BriJ.context().getString(R.string.after_stayman_no_4_card_major_and_not_enough_points_for_game), "pass");
    }


    // =====================================================================
    private BidView After1Suit() {
        Log.i(TAG, "Suggest.After1Suit entry");

        // do not bid another suit unless we have enough potential strength for game
        if ((hcp + partnerInf.hcpMax) < 24)
            return new BidView(BriJ.context().getString(R.string.after_partner_bids_a_suit_), "pass");

        BidView bv = Truscott2NT();
        if (null != bv)
            return bv;

        if (rhoBid.mSpecialType == BiddingBox.specialType.DOUBLE) return DoubledSuitResponse();
        else if (!rhoBid.IsPass()) return OvercalledSuitResponse();
        else return RespondTo1Suit();

    }


    private BidView RespondTo1Suit() {

        Log.i(TAG, "Suggest.ResponmdTo1Suit entry");

        BidView retBv;

        retBv = TwoClubResponse();
        if (null != retBv) return retBv;

        int openerSuit = partnerBid.mBidSuit;

        retBv = Strong2SuitResponse(openerSuit);
        if (null != retBv) return retBv;

        retBv = InvertedMinor();
        if (null != retBv) return retBv;

        retBv = Splinter();
        if (null != retBv) return retBv;

        retBv = Jacoby2NT();
        if (null != retBv) return retBv;

        // first of all, do i have a fit for partner?
        if (openerSuit <= 3 && openerSuit >= 2) {
            // hearts or spades
            if (hand.SuitCount(openerSuit) + partnerInf.suitCountsMin[openerSuit] >= 8)
                return ShowFitIfPoss(openerSuit);

        }

        // no instant fit
        // do i have a good enough hand for a 2/1?
        int mineHcp = hcp + partnerInf.hcpMin;
        retBv = twoOverOneInitiate();
        if (null != retBv) return retBv;

        // not a 2/1 force
        // partner has bid spades: show a 5 card+ heart suit if strong enough
        if (openerSuit == 3)
            if (hand.SuitCount(2) > 4)
                if (
                        (currentBid.mBidLevel == 1 && mineHcp >= 21) ||
                                (currentBid.mBidLevel == 2 && mineHcp >= 23))
                    return new BidView(BriJ.context().getString( R.string.responding_to_1_suit_), 2, 2, currentBid, 3);

        // do i have a 4 card+ major?
        int longestMajor = hand.LongestMajor();
        // When the right-hand opponent has bid our longest major, the other major is used instead.
        // For example, after a 1H overcall a spade suit is considered, even if it is shorter.
        if (rhoBid.IsNormalNonPass() && rhoBid.mBidSuit == longestMajor) {
            if (longestMajor == 2)
                longestMajor = 3;
            else longestMajor = 2;
        }
        int longestMajorLen = hand.SuitCount(longestMajor);
        String logStr = "RespondTo1Suit: longest maj / length ";

        // longestMajor is only printed when it is a real suit index from 0 to 3; anything else is
        // logged as "none".
        logStr += longestMajor < 4 && longestMajor >= 0 ? C.suitLetter(longestMajor) + "/" + Integer.toString(longestMajorLen) : "none";
        Log.i(TAG, logStr);

        // can bid a new major
        if (longestMajor > openerSuit && longestMajorLen > 3 && suitsBid[longestMajor] == -1)
            if (currentBid.mBidLevel == 1 && currentBid.mBidSuit < longestMajor && mineHcp >= 18
                    || longestMajorLen > 4 && mineHcp >= 21) {

                String statStr = BriJ.context().getString(R.string.after_partner_bids_a_suit_show_your_longest_major);
                if (C.Prefs.IsSuitOpenerStrong(openerSuit) && partnerBid.mBidLevel == 2 &&
                        trueHcp + C.Prefs.oneSuitMax + 1 > 24)
                    statStr = "Respond naturally to partner's strong 2 if we have strength and suit length";

                BidView bv = new BidView(statStr, 1, longestMajor, currentBid, 3);

                // consider making negative double instead of naming a 4 card+ major if there is interference
                if (partnerBid.mBidLevel == 1 && bv.mBidLevel > 1) {
                    // no point in negative doubling if have 5 in major
                    if (longestMajorLen > 4) return bv;
                    // When the opponents have not bid, this branch neither returns nor bids, so
                    // the code falls through to the minor-suit checks below.
                    if (rhoBid.IsNormalNonPass())
                        return new BidView(
                                BriJ.context().getString(R.string.after_partner_bids_a_suit_show_your_major_by_doubling),
                                bv.mBidLevel, -1, BiddingBox.specialType.DOUBLE);
                } else
                    return bv;
            }


        // do i have a 4 card+ minor?
        int longestMinor = hand.LongestMinor();
        // partner opened 1 club: show a 4 card+ diamond suit
        if (openerSuit == 0 && !currentBid.IsNormalNonPass() && mineHcp > 17 && hand.SuitCount(1) >= 4)
            return new BidView(BriJ.context().getString( R.string.after_partner_opens_1_club_), 1, 1, currentBid, 2);

        // no long or at least 4 card major - enough to suggest a possible fit?
        int openerSuitLen = hand.SuitCount(openerSuit);
        if (openerSuitLen >= 4 && longestMajorLen < 4)
            return Fit(BriJ.context().getString( R.string._minor_fit_found_), openerSuit);

        // no fit and no 4 card major ...
        // ... but can i still afford to bid a new suit?
        if (longestMajorLen < 4) {
            BidView bv = new BidView(BriJ.context().getString(R.string._without_a_4_card_major_show_your_longest_minor_)
                    + BriJ.context().getString( R.string.provided_you_have_enough_),
                    1, longestMinor, currentBid, 4);
            if (!bv.IsPass()) {
                // The combined minimum hcp needed rises with the level the minor lands on: over 14
                // at the 1 level, 21 at the 2 level, 24 at the 3 level and 26 at the 4 level.
                if ((bv.mBidLevel == 1) && (minTotHcp > 14) ||
                                (bv.mBidLevel == 2) && (minTotHcp > 21) ||
                                (bv.mBidLevel == 3) && (minTotHcp > 24) ||
                                (bv.mBidLevel == 4) && (minTotHcp > 26))
                    return bv;
            }
        }

        // finally - if bidding is still at the 1 level and i am good enough for a fit with partner, support
        if (currentBid.mBidLevel == 1 && mineHcp > 17) {
            int fitLen = hand.SuitCount(openerSuit) + partnerInf.suitCountsMin[openerSuit];
            if (fitLen > 7) return Fit(BriJ.context().getString(R.string._minor_fit_found_), openerSuit);
        }

        if (currentBid.mBidLevel == 1 && mineHcp > 21) {
            String statStr = "Suggest we have more hcp than the opposition by bidding a minor";
            if (C.Prefs.twoOverOne)
                statStr += ". 2/1 force does not apply here as we have already passed the previous round of bidding";
            BidView bv = new BidView(statStr, 1, longestMinor, currentBid,
                    mineHcp > 27 ? 4 : mineHcp > 24 ? 3 : 2);
            return bv;
        }

        // not good enough to bid 4 card+ suit
        if (currentBid.mBidLevel == 1 && mineHcp > 17)
            return new BidView(BriJ.context().getString(R.string.we_are_weak_no_fit_no_room_),
                    1, 4, currentBid, 1);
       // ------------------------------------------------------
        return new BidView(BriJ.context().getString( R.string.no_suitable_response_to_suit_opener), "pass");
    }

    private BidView ShowFitIfPoss(int suit) {
        BidView bv = Fit(BriJ.context().getString( R.string.fit_with_partner), suit);
        // This is a fallback one level above the right-hand opponent's bid. It is used only when
        // Fit passes, and only if there was no intervening bid or the new bid outranks it.
        BidView sb = new BidView("With a fit,  we should bid even if very weak", rhoBid.mBidLevel + 1, suit);

        if (bv.IsPass() && // no main suit fit
                (!rhoBid.IsNormalNonPass() || // no intervening bid
                        sb.HigherThan(rhoBid)   // can bid over the intervening bid
                )
                )
            return sb;
        else
            return bv;
    }

    private BidView TwoClubResponse() {
        if (partnerBid.Is(2, 0) && C.Prefs.clubsStrong) {
            // check for conventional 2 clubs responses
            if (!rhoBid.IsPass()) return null; // this is not covered by current conventions
            else return new BidView("Bid the relay response to a very strong 2 club, awaiting more information",
                    2, 1);

        }
        return null;
    }

    private BidView Strong2SuitResponse(int OpenerSuit) {
        // partner has opened a strong 2:
        // check for a negative response

        if (!C.Prefs.IsSuitOpenerStrong(OpenerSuit)) return null;
        if (partnerBid.mBidLevel != 2) return null;
        if (C.Prefs.biddingStyle == C.BiddingStyleCodes.BeginnerAcol) {
            // Beginner Acol allows a negative response up to 26 combined points, while other
            // styles stop at 24. Both use partner's maximum as oneSuitMax + 1.
            if (trueHcp + C.Prefs.oneSuitMax + 1 > 26) return null;
        } else if (trueHcp + C.Prefs.oneSuitMax + 1 > 24) return null;
        // negative response unless the opposition has bid
        if (rhoBid.IsPass())
            return new BidView("Negative response to a strong 2 opener, denying points for game",
                    2, 4, currentBid, 2);
        else
            return new BidView("After partner's strong 2 we are not strong enough to bid over the opposition", "pass");
    }

    private BidView InvertedMinor() {
        if (!C.Prefs.invertedMinors) return null;
        // partner has opened 1 of a minor - no intervening bid
        if (!(partnerBid.Is(1, 0) || partnerBid.Is(1, 1))) return null;
        if (!rhoBid.IsPass()) return null;
        // no 4 card major
        if (hand.SuitCount(3) >= 4 || hand.SuitCount(2) >= 4) return null;
        // need 4 card+ support for partner's minor
        if (hand.SuitCountInhand(partnerBid.mBidSuit) < 4) return null;
        // assess hcp
        if (trueHcp < 10)
            return new BidView("Inverted minors: with few hcp, support with jump bid to get in the way of the opposition",
                    3, partnerBid.mBidSuit);

        return new BidView("Inverted Minors: with 10 or more hcp, support at the 2 level, denying a major and looking for a NT contract",
                2, partnerBid.mBidSuit);
    }

    private BidView RebidAfterPass() {
        Log.i(TAG, "Suggest.RebidAfterPass entry");

        // deal with some special cases first
        if ((bidIndex > 3) && (
                bids.get(bidIndex - 4).Status == BidEngineCtl.statusType.benjStrong1 ||
                        bids.get(bidIndex - 4).Status == BidEngineCtl.statusType.benjStrong2 ||
                        bids.get(bidIndex - 4).Status == BidEngineCtl.statusType.strong2Club))
            return BenjStrongRebid();

        // Our earlier normal 1-suit bid, not in NT, routes to the suit rebid logic before the
        // takeout-double cases are considered.
        if ((bidIndex > 3) && (bids.get(bidIndex - 4).mBidSuit != 4) && //
                bids.get(bidIndex - 4).IsNormalNonPass() &&    //
                bids.get(bidIndex - 4).Status == BidEngineCtl.statusType.oneSuit)
            return RebidAfter1Suit();

        if (bids.get(bidIndex - 4).Status == BidEngineCtl.statusType.takeoutDoubleResponse)
            return new BidView(BriJ.context().getString(R.string.pass_after_responding_to_takeout_double),
                    "pass");


        int suit = hand.LongestSuit();

        int suitLen = hand.SuitCount(suit);
        int topCards = hand.Top3Hons(suit);

        if (bids.get(bidIndex - 4).Status == BidEngineCtl.statusType.takeoutDouble) {
            // i doubled last round: with a strong hand rebid my long suit
            if (trueHcp > 15) {
                if (suitLen > 5 && topCards > 1)
                    return new BidView("We doubled last round with a strong hand. Now show our suit", 1, suit, currentBid, 3);
            }
        }

        BidView bv = TryPenaltyDouble();
        if (null != bv) return bv;

        return new BidView(BriJ.context().getString(R.string.pass_after_no_support_), "pass");
    }

    private BidView TryPenaltyDouble() {


        // A contract that has already been doubled or redoubled is never doubled again.
        if (BidCtl.mLatestBidWasDoubled || BidCtl.mLatestBidWasRedoubled) return null;

        if (minTotHcp <= 25) return null;

        // only double a normal bid
        if (currentBid.mSpecialType != BiddingBox.specialType.NONE) return null;

        // penalty double only above 3H or above 2S, as set in the preferences
        if (!((C.Prefs.penaltyOver3H && currentBid.HigherThan(3, 2)) ||
                (!C.Prefs.penaltyOver3H && currentBid.HigherThan(2, 3))))
            return null;


        return new BidView("Penalty double when we have game+ points in our partnership",
                currentBid.mBidLevel, currentBid.mBidSuit,
                BiddingBox.specialType.DOUBLE);

    } // TryPenaltyDouble

    private BidView StrongJump() {
        Log.i(TAG, "Check for StrongJump overcall");

        int toBidLevel = currentBid.mBidLevel;
        int toBidSuit = currentBid.mBidSuit;

        if (toBidSuit == 4) return null;


        // can't jump bid over 1 level
        if (toBidLevel > 1) return null;

        if (!C.Prefs.strongJumpOvercall) return null;

        if (trueHcp < C.Prefs.minStrongOcallHcp ||
                trueHcp > C.Prefs.maxStrongOcallHcp) return null;

        int suit = hand.LongestSuit();

        // Requires a suit of at least 6 cards with at least 2 of the top 4 honours, and hcp within
        // the configured strong-overcall range.
        if (hand.SuitCount(suit) < 6) return null;
        if (hand.Top4Hons(suit) < 2) return null;

        // A suit ranking above the current bid's suit reaches a jump at the 2 level, while a
        // lower-ranking suit needs the 3 level.
        int jumpLevel = suit > toBidSuit ? 2 : 3;
        return new BidView("A strong jump overcall to show 12-16 hcp and good 6-c suit",
                jumpLevel, suit, currentBid, 3);


    }

    // ====================================================================================
    // partner has made a negative double
    private BidView AfterNegativeDouble() {
        // take out the double
        // first try at 3 level with 4 card+

        int suit = hand.LongestMajor();
        int minCount = 4;

        int mySuitCount = hand.SuitCount(suit);
        // not my previous suit, and the opponents have not shown 4 cards in it
        if (suit != bids.get(bidIndex - 4).mBidSuit &&
                lhoInf.suitCountsMin[suit] < 4 && rhoInf.suitCountsMin[suit] < 4) {
            // try at 3 level with 3-card suit but 4 points
            if (mySuitCount >= minCount ||
                    (hand.hcp(suit) > 3 && mySuitCount == 3))
                return BidConvention(BriJ.context().getString( R.string.after_partner_negative_), 3, suit, currentBid, 3);
        }

        // cannot bid at 3 level: rebid as after a 1 suit opening
        return RebidAfter1Suit();

    }
    // ==========================================================================
    // Truscott

    private BidView Truscott2NT() {


        Log.i(TAG, "Check for Truscott");
        if (!C.Prefs.truscott2NT) return null;
        if (!rhoBid.IsDouble()) return null;

        int suit4NT = partnerBid.mBidSuit;
        int level4NT = partnerBid.mBidLevel;

        if (suit4NT == 4) return null;
        // Only applies to a 1-level opening in a major (suit index 2 or 3). Minors and NT are
        // excluded.
        if (suit4NT < 2) return null;
        if (level4NT != 1) return null;


        // Despite the name, this holds the combined minimum length of the partnership in partner's
        // suit; 8 or more counts as a fit.
        int partnerMinSuit = partnerInf.suitCountsMin[suit4NT] + hand.SuitCount(suit4NT);
        if (partnerMinSuit < 8) return null;

        // unless very weak, that is enough to bid Truscott 2NT
        if (trueLtc < 8 && hcp >= 10)
            return new BidView("Truscott 2NT: shows support for partner's suit, at least to the 3 level",
                    2, 4);

        return null;
    }

    private BidView RebidAfterTruscott() {

        Log.i(TAG, "Check for rebidAfterTruscott");
        int suit = bids.get(bidIndex - 4).mBidSuit; // my bid suit


        if (trueHcp >= 13 && !rhoBid.IsNormalNonPass())
            // shows at least game hcps
            // so can freely advertise a 4-card suit
            for (int s = 0; s <= 3; s++)
                if (s != suit && hand.SuitCount(s) >= 4)
                    return new BidView("After partner's Truscott bid supporting my suit, show a 4 card suit if we didn't open light",
                            3, s);

        // alternatively bid fit level, NOT suggesting alternative 4 card suit
        BidView bv = Fit("After partner's Truscott bid supporting my suit, show fit level", suit);
        if (bv.IsPass() && !rhoBid.IsNormalNonPass()) // rebid the suit at the 3 level
            bv = new BidView("After Truscott 2NT we must rebid the suit even if weak", 3, suit);

        return bv;
    }

    BidView Splinter() {

        Log.i(TAG, "Check for Splinter");
        if (!C.Prefs.splinter) return null;
        if (rhoBid.IsNormalNonPass()) return null;

        int suit = partnerBid.mBidSuit;
        int level = partnerBid.mBidLevel;

        Log.d(TAG, "Check for splinter: 1");
        if (suit == 4) return null;
        if (level != 1) return null;

        Log.d(TAG, "Check for splinter: 2");
        int partnerMinSuit = partnerInf.suitCountsMin[suit] + hand.SuitCount(suit);
        if (partnerMinSuit < 8) return null;

        Log.d(TAG, "Check for splinter: 3");
        if (trueLtc > 7 && hcp < 14) return null;
        if (hcp < 11) return null;

        Log.d(TAG, "Check for splinter: 4");
        // can check for short suit
        for (int s = 0; s < 4; s++)
            if (s != suit)
                if (hand.suitCounts[s] < 2) {
                    // A singleton or void shown in a side suit is bid with a double jump. It takes
                    // 2 extra levels above partner's level when the suit ranks higher, and 3 when
                    // it ranks lower. For example, with partner at 1H, a short spade suit gives 3S
                    // and a short club suit gives 4C.
                    if (s > suit) level += 2;
                    else level += 3;
                    return new BidView("Splinter with a singleton or void suit double jump: " +
                            "shows strong support for partner's suit, at least to game level",
                            level, s);
                }

        return null;
    }

    private BidView Jacoby2NT() {

        Log.i(TAG, "Check for Jacoby");

        if (!C.Prefs.jacoby2NT) return null;
        if (rhoBid.IsNormalNonPass()) return null;

        int suit = partnerBid.mBidSuit;
        int level = partnerBid.mBidLevel;

        Log.d(TAG, "Check for Jacoby: 1");
        if (suit == 4) return null;
        if (suit < 2) return null;
        if (level != 1) return null;


        Log.d(TAG, "Check for Jacoby: 2");
        int partnerMinSuit = partnerInf.suitCountsMin[suit];
        if (partnerMinSuit + hand.SuitCount(suit) < 8) return null;

        Log.d(TAG, "Check for Jacoby: 3");
        // Needs at least 14 hcp, and 15 or more unless the losing trick count is under 7.
        if (trueLtc >= 7 && hcp < 15) return null;
        if (hcp < 14) return null;


        Log.d(TAG, "Check for Jacoby: 4");
        return new BidView("Jacoby 2NT: show strong support for partner's suit, at least to game level",
                2, 4);
    }

    private BidView RebidAfterJacoby() {

        Log.i(TAG, "Check for rebid after Jacoby");
        BidView bv = null;
        int suit = bids.get(bidIndex - 4).mBidSuit; // my bid suit

        if (trueHcp < 14)
            // partner is strong: Jacoby assumes a strong hand
            return new BidView("After Jacoby 2NT, bid game as possible sign-off if weak", 4, suit);


        // at least 14 pts


        if ((trueHcp > 14) && (hand.Top3Hons(suit) < 2)) {
            // The weak-suit 3-level rebid is only made while the current bid is still at or below
            // 3S, so that it stays legal.
            if (!currentBid.HigherThan(3, 3))
                return new BidView("After Jacoby 2NT, show 15+ hcp and a weak suit", 3, suit);
        }

        if ((trueHcp > 14) && (hand.Top3Hons(suit) >= 2))
            bv = new BidView("After Jacoby 2NT, show 15+ hcp and a strong suit", 3, 4);

        else {// suit quality not high enough
            // can check for short suits
            for (int s = 0; s < 3; s++)
                if (hand.SuitCount(s) < 2)
                    bv = new BidView("After Jacoby 2NT, suit at 3 level shows singleton or void", 3, s);
            if (null == bv) {
                // show a 5-card side suit
                for (int s = 0; s < 3; s++)
                    if (s != suit && hand.SuitCount(s) >= 5)
                        bv = new BidView("After Jacoby 2NT, suit at 4 level shows 5 cards", 4, s);
            }
        }
        // if could not bid as above, rebid the suit
        if (null == bv || bv.IsPass())
            bv = Fit("After Jacoby 2NT, if no alternative, bid the suit to the fit level", suit);
        // further, if would otherwise pass, rebid the suit at the 3 level
        if (bv.IsPass() && !rhoBid.IsNormalNonPass())
            bv = new BidView("After Jacoby 2NT, bidding my suit at the 3 level says I am strong (15+ hcp)", 3, suit);


        return bv;
    }

    private BidView RebidAfterOgust() {
        Log.i(TAG, "Check for RebidAfterOgust");

        int suit = bids.get(bidIndex - 4).mBidSuit; // my bid suit

        if (rhoBid.IsNormalNonPass())
            return new BidView("Can't respond after opposition intervention", "pass");

        // The four answers are told apart by suit quality (2 or more of the top 3 honours) and
        // strength (more than 7 hcp). Strong with a good suit bids 3S, weak with a good suit 3D,
        // strong with a poor suit 3H, and weak with a poor suit 3C.
        if (hand.Top3Hons(suit) >= 2 && trueHcp > 7)
            return new BidView("Conventional bid to show a strong hand and a good quality suit", 3, 3);

        if (hand.Top3Hons(suit) >= 2)
            return new BidView("Conventional bid to show poor strength but a good quality suit", 3, 1);

        if (trueHcp > 7)
            return new BidView("Conventional bid to show good strength but a poor quality suit", 3, 2);

        return new BidView("Conventional bid to show a weak hand with a poor quality suit", 3, 0);

    }

}
