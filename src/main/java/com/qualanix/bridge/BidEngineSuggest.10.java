package com.qualanix.bridge;

import android.util.Log;

/**
 * Adds the Landy and two-over-one bidding to BidEngine. Suits are numbered 0 clubs, 1 diamonds, 2
 * hearts, 3 spades, and 4 is NT, so a check like "suit >= 2" means a major.
 */
public class BidEngineSuggest extends BidEngine {
    //datamembers
    String TAG = "0BidEngine.Suggest:------------------->> ";
    public enum adj {POS2, POS3, PROTECT, OCALLRESP, DBLRESP, OPENSUPP}

    //statics
    static boolean gameForcing2over1;
    static String pointsText = "points (hcp plus points for suit lengths over 4 cards)";
    /**
     * These statics hold state for the hand being bid and are shared by every instance. They must
     * be set before the suggest methods run.
     */
    static int hcp;
    static int trueHcp;
    static int ltc;
    static int minTotHcp;
    static int minTotLtc;
    /**
     * -1 means no fit suit has been found. The checks "fitSuit >= 2" and "fitSuit == 2 || 3" rely
     * on this value being below every real suit.
     */
    static int fitSuit = -1;


    /**
     * Returns false only when the Landy sequence does not apply, so the caller can use its other
     * rules. A true return means the bid was handled here, even if no Landy status was set.
     */
    public boolean confirmAfterLandyResponse(BidView bid) {
        if (!(C.Prefs.Landy)) return false;
        if (partnerBid == null || partnerBid.Status != BidEngineCtl.statusType.landy)
            return false;
        if (!rhoBid.IsPass())
            return false;
        InferredData mInf = BidEngineConfirm.mInf;
        // A pass of partner's Landy bid is read as long clubs and a weak hand.
        if (bid.IsPass()) {
            mInf.suitCountsMin[0] = 7;
            mInf.hcpMax = 7;
            return true;
        }
        if (bid.Is(2, 1)) {
            bid.Status = BidEngineCtl.statusType.afterLandyResponse;
            return true;
        }
        if (bid.Is(2, 2)) {
            bid.Status = BidEngineCtl.statusType.afterLandyResponse;
            mInf.suitCountsMin[2] = 3;
            return true;
        }
        if (bid.Is(2, 3)) {
            bid.Status = BidEngineCtl.statusType.afterLandyResponse;
            mInf.suitCountsMin[3] = 3;
            return true;
        }
        if (bid.Is(2, 4)) {
            bid.Status = BidEngineCtl.statusType.afterLandyResponse;
            mInf.suitCountsMax[2] = 3;
            mInf.suitCountsMax[3] = 3;
            mInf.hcpMin = 13;
            return true;
        }
        // Other bids below level 3, or in a minor, are accepted with no inferences and no
        // afterLandyResponse status. Later Landy rebid checks will therefore not fire for them.
        if (bid.mBidLevel < 3 || bid.mBidSuit < 2)
            return true;
        bid.Status = BidEngineCtl.statusType.afterLandyResponse;
        mInf.suitCountsMin[bid.mBidSuit] = 4;
        // The jump level sets the losing trick count: level 3 gives 8 and level 4 gives 7.
        mInf.ltc = 11 - bid.mBidLevel;
        if (bid.mBidLevel == 3) {
            mInf.hcpMin = 8;
            mInf.hcpMax = 11;
        } else {
            mInf.hcpMin = 12;
        }
        return true;
    }

    /**
     * Takes effect only when partner's previous bid was marked afterLandyResponse by
     * confirmAfterLandyResponse. Every matching rebid is then marked catchall, which ends the
     * Landy sequence.
     */
    public boolean confirmAfterLandyRebid(BidView bid) {
        if (!(C.Prefs.Landy && partnerBid != null && partnerBid.Status == BidEngineCtl.statusType.afterLandyResponse))
            return false;
        InferredData mInf = BidEngineConfirm.mInf;
        if (bid.mBidSuit == 2 || bid.mBidSuit == 3) {
            mInf.suitCountsMin[bid.mBidSuit] = 5;
            if (partnerBid.Is(2, 4))
                mInf.hcpMin = 12;
        }
        if (bid.Is(3, 4))
            mInf.hcpMin = 12;
        if (bid.Is(3, 0)) {
            mInf.hcpMin = 7;
            mInf.hcpMax = 9;
            mInf.suitCountsMin[2] = 5;
            mInf.suitCountsMin[3] = 5;
        }
        bid.Status = BidEngineCtl.statusType.catchall;
        return true;
    }

    private BidView twoOverOneInitiate() {
        BidView bid = null;
        // Passing null checks only the setting-up conditions. The shape of the new bid is not
        // tested.
        if (!verify2Over1Response(null))
            return null;
        if (trueHcp < 6)
            return null;
        switch (partnerBid.mBidSuit) {
            case 0://clubs
                break;
            case 1://diamonds
                bid = first2over1Bid();
                break;
            case 2://Hearts
            case 3://Spades
                bid = first2over1Bid();
                break;
        }
        return bid;
    }

    private boolean verify2Over1Response(BidView newBid) {
        //look for set-up conditions
        if (!C.Prefs.twoOverOne) return false;
        //partner made a 1-level, 2/1-able bid
        if (partnerBid == null || partnerBid.Status != BidEngineCtl.statusType.oneSuit
                || partnerBid.mBidLevel != 1
                || partnerBid.mBidSuit >= 4 || partnerBid.mBidSuit <= 0)
            return false;
        if (newBid != null)
            if (newBid.mBidLevel != 2 || newBid.mBidSuit >= 4)
                return false;
        //RHO has passed
        if (!rhoBid.IsPass()) return false;
        //this is not a contested bid, the first opportunity for a response since our partner bid
        return (bidIndex < 4);
    }

    /**
     * The order of the checks matters. A 4-card major that could be bid at the 1 level rules out
     * two-over-one first. A weak hand then takes 1NT before any game-forcing suit bid is chosen.
     */
    private BidView first2over1Bid() {
        //a 4+ card major that can be bid at the 1 level is not a 2/1 response
        if (partnerBid.mBidSuit < 2 && hand.SuitCount(2) >= 4
                || partnerBid.mBidSuit < 3 && hand.SuitCount(3) >= 4)
            return null;
        //criteria: total hcp + long suit points < 13
        if ((trueHcp + longSuitPoints()) < 13)
            return twoOverOne1NT();
        //next : 5 hearts (level 2) when partner opened spades
        if (hand.SuitCount(2) >= 5 && partnerBid.mBidSuit == 3)
            return twoOverOneMajor(2);
        // Over 1 diamond, only clubs can be bid at the 2 level without raising partner. Clubs is
        // bid only when iHaveCoverFor(0) is true; otherwise null is returned.
        if (partnerBid.mBidSuit == 1) { //diamonds
            if (iHaveCoverFor(0))
                return twoOverOneMinor(0);
        } else {//hearts or spades
            //longer minor
            if (hand.SuitCount(1) > hand.SuitCount(0))
                return twoOverOneMinor(1);
            // When the minors are the same length, clubs is preferred because it is the cheaper
            // bid.
            return twoOverOneMinor(0);
        }
        return null;
    }

    /**
     * Each card beyond four in a suit adds one point. For example, a 6-card suit and a 5-card suit
     * give 2 + 1 = 3.
     */
    private int longSuitPoints() {
        int points = 0;
        for (int i = 0; i < 4; i++) {
            int sc = hand.SuitCount(i) - 4;
            if (sc > 0)
                points += sc;
        }
        return points;
    }

    private BidView twoOverOne1NT() {
        String desc = "Playing 2 over 1, a 1NT response says I have from 6 hcp up to 12 "
                + pointsText + " and do not have a 1-level suit bid available. "
                + "This bid is normally forcing for 1 round unless the opener is very weak";
        return new BidView(desc, 1, 4);
    }

    private BidView twoOverOneMajor(int suit) {
        String desc = "Playing 2 over 1, a major suit response at the 2 level says I have 13+ "
                + pointsText
                + " and do not have a 1-level suit bid available. "
                + "I have at least 5 of the major. This bid is forcing to game";
        return new BidView(desc, 2, suit);
    }

    private BidView twoOverOneMinor(int suit) {
        String desc = "Playing 2 over 1, a suit response at the 2 level says I have 13+ "
                + pointsText
                + " and do not have a 1-level suit bid available. "
                + "A minor bid at the 2 level may indicate as few as 3 cards, "
                + "but will normally be 4+. This bid is forcing to game";
        return new BidView(desc, 2, suit);
    }

    /*
     * return true, and record it, if a 2/1 game force is in effect for the given side
     */
    static boolean twoOverOneForce(int side) {
        boolean forced;
        for (int i = 0; i < bids.size(); i++) {
            if (bids.get(i).Status == BidEngineCtl.statusType.twoOverOne2suit
                    && C.SameSide(bids.get(i).myDirection, side)) {
                gameForcing2over1 = true;
                return true;
            }
        }
        // A size check is needed before reading the bid at size-2. Short auctions are never
        // treated as forced through 1NT.
        if (bids.size() > 2) {
            forced = (bids.get(bids.size() - 2).Status == BidEngineCtl.statusType.twoOverOne1NT);
        } else
            forced = false;
        gameForcing2over1 = forced;
        return forced;

    }

    private BidView twoOverOneForcedBid() {
        if (!gameForcing2over1) return null;
        //allow for a convention response to a 2/1 -- so far not coded for any
        BidView bid;
        // Conventional replies from partner are left to other handlers, and null is returned.
        if (partnerBid.IsNormalNonPass() && !IsConventional(partnerBid.Status)) {
            if (fitSuit == 2 || fitSuit == 3) {
                bid = FitCore(" we have a fit in a major "
                        + C.suitChar(fitSuit) + ", so bid to at least game; ", 7);
            } else if (partnerBid.Status == BidEngineCtl.statusType.twoOverOne1NT) {
                bid = twoOverOne1NTContinuation();
            } else {
                bid = gameForceBid();
            }
            return bid;
        }
        return null;
    }

    private BidView twoOverOne1NTContinuation() {
        int bsuit;
        String desc;
        // Only weak hands continue here: 12 or more hcp returns null.
        if (hcp >= 12) return null;
        // bidIndex-2 is partner's 1NT, so bidIndex-4 is our own opening bid. A 6-card major opened
        // there is rebid at the 2 level.
        bsuit = bids.get(bidIndex - 4).mBidSuit;
        if (bsuit >= 2 && hand.SuitCount(bsuit) >= 6) {
            desc = "Playing 2 over 1, a 1NT response has shown I have 6 - 12 hcp and do not "
                    + "have a 1-level suit bid available. Even though I am very weak, "
                    + "we can show a 6 card major.";
            return new BidView(desc, 2, bsuit);
        } else {
            desc = "Playing 2 over 1, a 1NT response has shown I have 6 - 12 hcp and do not "
                    + "have a 1-level suit bid available. As I am very weak, we can pass.";
            return new BidView(desc, "pass");
        }
    }

    /**
     * Each step runs only if the steps above it produced nothing. Partner's game bid is handled
     * first. Then come 3NT or a slam ask, then longer suits at low levels, then unbid suits with
     * cover, then longer suits allowing a higher level, then the fit suit, and finally the
     * catch-all.
     */
    private BidView gameForceBid() {
        //already inferred hcp ranges must be used. partner made a non-conventional bid!
        //response to game force.
        String desc;
        if (partnerBid.IsNormalNonPass()
                && !IsConventional(partnerInf.Status)
                && partnerBid.isGame()) {
            if (partnerBid.mBidSuit == 4) {//NT
                // This uses partner's inferred minimum, so the slam try is conservative.
                if ((trueHcp + partnerInf.hcpMin) >= C.ptsForSlamInNT) {
                    desc = "The earlier 2/1 bid is forcing to game: "
                            + " having enough points combined with partner, "
                            + "try for slam";
                    return new BidView(desc, 6, 4, currentBid, 7);
                } else {//hands aren't that big, so let it rest
                    desc = "The earlier 2/1 bid is forcing to game: "
                            + " we have already reached a NT game and are not strong enough"
                            + " for a slam try";
                    return new BidView(desc, "pass");
                }
            }
            //not NT
            int slamProspect = MaxLevel(ltc, partnerInf.ltc);
            if (slamProspect >= 6) {
                desc = "bid to slam if our estimated total hcp "
                        + Integer.toString(BidEngineSuggest.minTotHcp) + " and total ltc  "
                        + Integer.toString(BidEngineSuggest.minTotLtc)
                        + " suggests we can make the contract.";
                return new BidView(desc, slamProspect, partnerBid.mBidSuit, currentBid, 7);
            } else {
                desc = "The earlier 2/1 bid is forcing to game: "
                        + " we have already reached game in " + C.suitChar(partnerBid.mBidSuit)
                        + " and are not strong enough for a slam try";
                return new BidView(desc, "pass");
            }
        }
        // NT and descriptive bids below are tried only while the auction is at level 3 or lower.
        int maxLevel = 3;

        //fit suit might be spades or hearts
        fitSuit = FindMajorFit(fitSuit, true);
        if (fitSuit >= 2
                && partnerInf.suitCountsMin[fitSuit] + hand.SuitCount(fitSuit) < 8
                && currentBid.mBidLevel <= maxLevel && AllSuitsCovered()) {
            if ((trueHcp + partnerInf.hcpMin) < C.ptsForSlamInNT) {
                desc = "The earlier 2/1 bid is forcing to game: "
                        + "The earlier 2/1 bid is forcing to game: "
                        + BriJ.context().getString(R.string._all_suits_covered_3nt);
                return BidOrPass(desc, 3, 4);
            } else {//combined hands appear to dare a slam try using NT, so ask away
                return SlamAsk(partnerInf.hcpMin, partnerInf.hcpMax);
            }
        }
        if (currentBid.mBidLevel <= maxLevel && AllSuitsCovered()) {
            if ((trueHcp + partnerInf.hcpMin) < C.ptsForSlamInNT) {
                desc = "The earlier 2/1 bid is forcing to game: "
                        + "The earlier 2/1 bid is forcing to game: "
                        + BriJ.context().getString(R.string._all_suits_covered_3nt);
                return BidOrPass(desc, 3, 4);
            } else {//combined hands appear to dare a slam try using NT, so ask away
                return SlamAsk(partnerInf.hcpMin, partnerInf.hcpMax);
            }
        }
        //otherwise look for a descriptive bid
        //show a longer suit
        int maxSuitLength = 3;
        for (int i = 0; i < 4; i++) {
            if (iHaveBid(i)) {
                // The bid is made only if it shows more cards than partner can already infer in a
                // suit we opened or rebid.
                if (hand.SuitCount(i) > myInf.suitCountsMin[i]) {
                    //show a longer suit, not previously inferrable
                    desc = "The earlier 2/1 bid is forcing to game: "
                            + " show a longer suit, not previously inferrable by partner";
                    // With a cap of 3, BidView returns a pass when the bid cannot be made, so the
                    // loop moves to the next suit.
                    BidView logBid = new BidView(desc, currentBid.mBidLevel, i, currentBid,
                            maxSuitLength);
                    if (!logBid.IsPass()) return logBid;
                }
            }
        }
        //bid a suit our side has not bid naturally, if we have cover in it
        for (int i = 0; i < 4; i++) {
            boolean iHaveBid = false;
            // Steps of 2 cover both our bids and partner's, because this test is for our side.
            // iHaveBid steps by 4 and checks only our own bids.
            for (int prevBid = bidIndex - 2; prevBid >= 0; prevBid -= 2) {
                BidView bid = bids.get(prevBid);
                if (bid.mBidSuit == i && bid.IsNormalNonPass() && !IsConventional(bid.Status)) {
                    iHaveBid = true;
                    break;
                }
            }
            if (!iHaveBid
                    && iHaveCoverFor(i)) {
                desc = "The earlier 2/1 bid is forcing to game: "
                        + " trying for NT, bid an unbid suit if we have suitable "
                        + "strength or length in the combined hands";
                BidView logBid = new BidView(desc, currentBid.mBidLevel, i, currentBid, maxSuitLength);
                if (!logBid.IsPass()) return logBid;
            }
        }
        // This repeats the longer-suit search, now allowing bids up to level 5.
        maxSuitLength = 5;
        //show a longer suit, allowing a higher level
        for (int i = 0; i < 4; i++) {
            if (iHaveBid(i)) {
                if (hand.SuitCount(i) > myInf.suitCountsMin[i]) {
                    //show a longer suit, not previously inferrable
                    desc = "The earlier 2/1 bid is forcing to game: "
                            + " show a longer suit, not previously inferrable by partner";
                    BidView logBid = new BidView(desc, currentBid.mBidLevel, i, currentBid,
                            maxSuitLength);
                    if (!logBid.IsPass()) return logBid;
                }
            }
        }
        if (fitSuit >= 2) {
            int slamProspect = MaxLevel(ltc, partnerInf.ltc);

            desc = "The earlier 2/1 bid is forcing to game: "
                    + " bid 7-card fit if we cannot bid NT or another suit "
                    + "to show cover or increased length";
            return BidConvention(desc, currentBid.mBidLevel, fitSuit, currentBid,
                    slamProspect);
        }
        desc = " no other bids seem possible, so catch at straws: ";
        return lastDitchCatchall(desc);
    }

    private boolean iHaveBid(int suit) {
        for (int prevBid = bidIndex - 4; prevBid >= 0; prevBid -= 4) {
            BidView bid = bids.get(prevBid);
            if (bid.mBidSuit == suit && bid.IsNormalNonPass() && !IsConventional(bid.Status))
                return true;
        }
        return false;
    }

    private boolean iHaveCoverFor(int suit) {
        int bCount = hand.SuitCount(suit);
        int covered = partnerHand.mBidAndCountInfers.suitCountsMin[suit] + bCount;
        // Six or more combined cards, counting partner's inferred minimum, count as cover whatever
        // the honours.
        if (covered > 5)
            return true;
        Log.d(TAG, "fewer than 5 cards in " + C.suitChar(suit) + " so look at hcp");
        int sHcp = hand.hcp(suit);
        // Shorter holdings need more hcp: a doubleton needs 4, three cards need 2, and four or
        // more need 1.
        if ((bCount == 2 && sHcp >= 4) || (bCount == 3 && sHcp >= 2) || (bCount >= 4 && sHcp >= 1)) {
            Log.d(TAG, "hcp inssufficient for this suit");
            return true;
        }
        Log.d(TAG, "hcp and/or length insufficient for this suit");
        return false;
    }

    /*
     * confirm a 2/1 response to 1-level opening:
     * 1NT, or a new suit at the 2 level that is not NT
     */
    public boolean confirmTwoOverOne(BidView bid) {
        //verify 2/1 calling conditions, else treat as regular response
        //look for set-up conditions
        if (!C.Prefs.twoOverOne)
            return false;
        //RHO has passed
        if (!rhoBid.IsPass())
            return false;
        //this is not a contested bid, the FIRST opportunity for a response since our partner bid
        if (bidIndex >= 4)
            return false;
        //don't bid same suit as partner
        if (bid.mBidSuit == partnerBid.mBidSuit)
            return false;
        //identify the bid to be confirmed as 2/1
        if (bid.Is(1, 4))
            return confirmTwoOverOne1NT(bid);
        if (!bid.IsNormalNonPass()
                || (bid.mBidLevel != 2)
                || bid.OverTheBarrier(partnerBid)
                || bid.mBidSuit == 4) {//no 2NT response
            return false;
        }
        return confirmTwoOverOne2Suit(bid);

    }

    public boolean confirmTwoOverOne1NT(BidView bid) {
        InferredData mInf = BidEngineConfirm.mInf;
        bid.Status = BidEngineCtl.statusType.twoOverOne1NT;
        mInf.hcpMin = 6;
        mInf.hcpMax = 12;
        // These hcp and ltc values describe the 6-12 point 1NT response. They are consumed by
        // gameForceBid.
        mInf.ltc = 9;
        bid.alertable = true;
        inferencesFromLackOf1suitBid();
        return true;
    }

    public boolean confirmTwoOverOne2Suit(BidView bid) {
        if (!C.Prefs.twoOverOne)
            return false;
        InferredData mInf = BidEngineConfirm.mInf;
        bid.Status = BidEngineCtl.statusType.twoOverOne2suit;
        mInf.hcpMin = 13;
        mInf.ltc = 7;
        inferencesFromLackOf1suitBid();
        // A major shows 5 or more cards. A minor may be as short as 3, as twoOverOneMinor's
        // description says.
        mInf.suitCountsMin[bid.mBidSuit] = (bid.mBidSuit >= 2 ? 5 : 3);
        bid.alertable = true;
        return true;
    }

    /**
     * These caps match the rule in first2over1Bid that a 4-card major biddable at the 1 level goes
     * first. With five-card majors, a 3-card raise of partner's major would have been bid instead,
     * so that major is capped at 2.
     */
    private void inferencesFromLackOf1suitBid() {
        InferredData mInf = BidEngineConfirm.mInf;
        //no major could be bid at the one level
        switch (partnerBid.mBidSuit) {
            case 1://Diamonds
                mInf.suitCountsMax[2] = 3;
                mInf.suitCountsMax[3] = 3;
                break;
            case 2:
                mInf.suitCountsMax[2] = (C.Prefs.fiveCardMajors ? 2 : 3);
                mInf.suitCountsMax[3] = 3;
                break;
            case 3:
                mInf.suitCountsMax[3] = (C.Prefs.fiveCardMajors ? 2 : 3);
                break;
        }
    }

}
