package com.qualanix.bridge;

import android.util.Log;

public class BidEngineSuggest extends BidEngine {
    String TAG = "0BidEngine.Suggest:------------------->> ";

    static int minTotHcp;              // min total points for most likely fit
    static int trueHcp;                 // actual hcp for hand
    static int hcp;                     // nominal points for hand
    static int trueLtc;
    static int ltc;
    static int fitSuit = -1;

    /* possible number of levels we can bid. Only bid a strong fit if we also have a reasonable hand */
    private int MaxLevel(int losers, int rhoSuitLength) {
        // The opposing suit length is capped at 9 so that the subtraction below cannot push the
        // level too low on an outsized count.
        if (rhoSuitLength >= 10) rhoSuitLength = 9;
        // The cap comes from 18 - losers - opponent suit length, so 7 losers with a 9-card
        // opposing suit gives 2, and it never goes above 7.
        int maxLevel = Math.min(7, 18 - losers - rhoSuitLength);
        if (partnerBid != null && (partnerBid.Status == BidEngineCtl.statusType.oneSuit || partnerBid.Status == BidEngineCtl.statusType.suitOvercall) && partnerBid.mBidLevel == 1 && trueHcp >= 10) {
            if (maxLevel <= 2) maxLevel = 3;
        }
        if (partnerStatus == BidEngineCtl.statusType.suitOvercall) {
            maxLevel = Math.max(maxLevel, 2);
        }

        // Go higher to show strength.
        if ((maxLevel <= 2) && (minTotHcp >= 23)) maxLevel = 3;
        else if ((maxLevel <= 1) && (minTotHcp >= 18)) maxLevel = 2;

        // grand slam with 32+ combined points, small slam with 29+
        if (minTotHcp > 31) maxLevel = 7;
        else if (minTotHcp > 28) maxLevel = 6;
        else if ((minTotHcp >= (fitSuit >= 2 ? 24 : 27) ||
                partnerBid != null && (partnerInf.Status == BidEngineCtl.statusType.benjStrong2 || partnerInf.Status == BidEngineCtl.statusType.strong2Club)) &&
                fitSuit >= 0) {
            if ((hand.SuitCount(fitSuit) + partnerInf.suitCountsMin[fitSuit]) > 7)
                maxLevel = Math.max(fitSuit >= 2 ? 4 : 5, maxLevel);
        }

        // Above game level (4 in a major, 5 in a minor) the cap is worked out again from trueLtc,
        // so slam needs the hand's actual losers and not the nominal count.
        if (maxLevel > (fitSuit >= 2 ? 4 : 5)) maxLevel = Math.min(7, 18 - trueLtc - rhoSuitLength);

        // level justified by the combined points
        int pointLevel = Math.min(7, (minTotHcp - 15) / 3 + 2);
        Log.i(TAG, "minTotHCP=" + minTotHcp + " pointlevel=" + pointLevel);
        // With only a 7-card fit and 3 or 4 cards held here, the level drops by one.
        if (fitSuit >= 0 && hand.SuitCount(fitSuit) + partnerInf.suitCountsMin[fitSuit] < 8
                && (hand.SuitCount(fitSuit) == 3 || hand.SuitCount(fitSuit) == 4)) {
            Log.i(TAG, "pointlevel: handCount " + hand.SuitCount(fitSuit));
            pointLevel--;
        }
        // If this seat named fitSuit four bids ago, each 3 points above the hcpMin already shown
        // adds a level. For example 14 against a minimum of 9 adds (14 - 9 + 1) / 3 = 2.
        if (bidIndex > 3 && bids.get(bidIndex - 4).mBidSuit == fitSuit && trueHcp > myInf.hcpMin) {
            pointLevel += (trueHcp - myInf.hcpMin + 1) / 3;
        }
        // a strong 2 opening by partner's side sets the level to game
        for (int i = 0; i < bids.size(); i++) {
            if (bids.get(i).getMyDirection() == partnerBid.getMyDirection()) {
                Log.i(TAG, "looking for strongest 2, found " + bids.get(i).Status);
                if (bids.get(i).Status == BidEngineCtl.statusType.strong2Club
                        || partnerBid.Status == BidEngineCtl.statusType.benjStrong2) {
                    pointLevel = fitSuit > 1 ? 4 : 5;
                    break;
                }
            }
        }
        // The level is pointLevel plus any headroom over pointLevel + 1. For example pointLevel 3
        // and maxLevel 6 gives 3 + 2 = 5, and the next line still limits it to maxLevel.
        int level = pointLevel + Math.max(0, maxLevel - pointLevel - 1);
        Log.d(TAG, "minTotHcp=" + minTotHcp + " pointLevel=" + level + " maxLevel=" + maxLevel);
        return Math.min(level, maxLevel);
    }

    private BidView Overcall() {
        Log.i(TAG, "Suggest.Overcall entry");

        Log.d(TAG, "check whether 1NT over 1-suit opener possible");
        BidView posBid = currentBid;

        // A 1NT response to a one-suit opener is judged against the opener's suit, so the stopper
        // test below looks at lhoBid's suit.
        if (currentBid.Status == BidEngineCtl.statusType.oneSuitResponse && currentBid.Is(1, 4)) {
            posBid = lhoBid;
        }
        int posBidSuit = posBid.mBidSuit;

        // A strong jump is tried before any other overcall, so it wins when it applies.
        BidView retview = StrongJump();
        if (retview != null)
            return retview;

        // if we can overcall at 1NT, and the opponents' bid is not NT, recommend it if we hold stoppers in their suit
        if (hcp >= C.Prefs.oneNTocallMin && hcp <= C.Prefs.oneNTocallMax && currentBid.mBidLevel == 1 && posBidSuit != 4 &&
                (hand.Top3Hons(posBidSuit) > 1 || hand.Top3Hons(posBidSuit) == 1 && hand.SuitCount(posBidSuit) > 3 || hand.Top4Hons(posBidSuit) > 1 && hand.SuitCount(posBidSuit) > 2)) {
            return new BidView(BriJ.context().getString(R.string.overcall_with_1nt_), currentBid.mBidLevel, 4);
        }

        // ASPTRO
        if ((C.Prefs.ASPTRO) && (rhoBid.Status == BidEngineCtl.statusType.oneNT ||
                lhoBid != null && lhoBid.Status == BidEngineCtl.statusType.oneNT && partnerBid.IsPass() && rhoBid.IsPass())
                && (ltc <= 7 && hcp >= 10)) {
            // 1NT has been opened against us: look for a two-suited hand
            int longSuit = hand.LongestSuit(-1);
            int otherSuit = FindOtherSuit(longSuit, 4);
            Log.w(TAG, String.format("longSuit = %d, otherSuit = %d", longSuit, otherSuit));
            // A two-suiter with both suits minor needs 5-5. Otherwise it needs 5+ in the long suit
            // and 4+ in the other.
            if (longSuit < 2 && otherSuit < 2 && otherSuit != -1) {
                // both suits are minors: need 5-5
                if (hand.SuitCount(longSuit) >= 5 && hand.SuitCount(otherSuit) >= 5) {
                    return ASPTRO(longSuit, otherSuit);
                }
            } else if (hand.SuitCount(longSuit) > 4 && otherSuit != -1) {
                return ASPTRO(longSuit, otherSuit);
            }
        }

        retview = landyConvention();
        if (retview != null) {
            return retview;
        }

        Log.d(TAG, "check ELH");
        retview = ELH();
        if (retview != null) return retview;

        BidView curBid;
        if (rhoBid.IsNormalNonPass()) curBid = rhoBid;
        else curBid = lhoBid;

        // with 15+, double a 1NT bid
        if ((trueHcp >= 15) && curBid.Is(1, 4))
            return new BidView("penalty double of 1NT with 15+ hcp",
                    curBid.mBidLevel, curBid.mBidSuit, BiddingBox.specialType.DOUBLE);

        // check if want to make strong, non-penalty double - can be more than 15 hcp if we have a weak suit
        if ((trueHcp >= C.Prefs.oneSuitMin && (!rhoBid.Is(1, 4)) && (rhoBid.mBidSuit != 4) && (hand.SuitCount(rhoBid.mBidSuit) < 3)) || (trueHcp > 15)) {
            // A double is allowed with a short holding in their suit, or with 16+ on any shape.
            // The level check below stops the double at 2 below 15 hcp and at 3 below 20, except
            // over weak pre-empts.
            Log.d(TAG, "strong double try, currentBid.Status =" + currentBid.Status.toString() + " rhostatus ="
                    + rhoBid.Status.toString());
            // long means enough potential tricks in a suit of our own
            if ((hand.SuitCount(hand.LongestSuit(curBid.mBidSuit)) <= 5 || trueHcp > 15) &&
                    (curBid.mBidLevel == 1 || curBid.mBidLevel == 2 && trueHcp >= 15 || curBid.mBidLevel == 3 && trueHcp > 19
                            || curBid.Status == BidEngineCtl.statusType.weak3opener || curBid.Status == BidEngineCtl.statusType.weak4opener || curBid.Status == BidEngineCtl.statusType.benj21)) {

                if (trueHcp > 15)
                    return new BidView("penalty or takeout double when we are too strong for a simple overcall. Maybe bid a long suit on the next round", curBid.mBidLevel, curBid.mBidSuit, BiddingBox.specialType.DOUBLE);
                else
                    return new BidView(BriJ.context().getString(R.string.takeout_or_penalty_double), curBid.mBidLevel, curBid.mBidSuit, BiddingBox.specialType.DOUBLE);
            }
        }

        int longSuit;
        // The long suit used for the overcall over 1NT depends on the convention, because ASPTRO
        // and Landy already use some two-level bids.
        if (C.Prefs.ASPTRO) longSuit = hand.LongestMajor();
        else if (C.Prefs.Landy) longSuit = hand.LongestSuit(0);
        else longSuit = hand.LongestSuit(rhoBid.mBidSuit);

        int longCount = hand.SuitCount(longSuit);

        // check for an overcall over 1NT with a long, reasonable suit
        if (posBidSuit == 4 && currentBid.mBidLevel == 1 && hcp >= 10 && ltc <= 7 && (longCount > 5 || longCount > 4 && (hcp > 12 || hand.hcp(longSuit) > 5)))
            return new BidView(BriJ.context().getString(R.string.overcall_1nt_), 2, longSuit);

        // longest suit other than the opponents' suits
        longSuit = hand.LongestSuit(rhoBid.IsNormalNonPass() ? rhoBid.mBidSuit : -1,
                lhoBid != null && lhoBid.IsNormalNonPass() ? lhoBid.mBidSuit : -1);

        longCount = hand.SuitCount(longSuit);

        retview = TryPenaltyDouble();
        if (retview != null) return retview;

        // jump preempt: first try a big one
        if (!C.Prefs.strongJumpOvercall && posBidSuit != 4 && currentBid.mBidLevel == 1 && hcp <= C.Prefs.preEmptMax && hcp >= C.Prefs.preEmptMin)
            if (longCount >= 8 && currentBid.mBidLevel < 4)
                return new BidView(BriJ.context().getString(R.string.weak_jump_), 4, longSuit);
            else if ((longSuit != 0 || !C.Prefs.ELH) && longCount == 7 && currentBid.mBidLevel < 3)
                return new BidView(BriJ.context().getString(R.string.weak_jump_3level), 3, longSuit);
            else if (longSuit > currentBid.mBidSuit && longCount == 6 && currentBid.mBidLevel == 1)
                return new BidView(BriJ.context().getString(R.string.weak_jump_2level), 2, longSuit);

        if (posBidSuit < 2 && hand.SuitCount(2) >= 4 && hand.SuitCount(3) >= 4 && hcp >= 10 && currentBid.mBidLevel <= 2)
            return new BidView("A takeout double with both majors",
                    currentBid.mBidLevel, currentBid.mBidSuit, BiddingBox.specialType.DOUBLE);
        // no 5-card suit but a 4-card major: try a takeout double
        if (posBidSuit != 4 && currentBid.mBidLevel == 1 && hand.SuitCount(hand.LongestMajor()) == 4 && longCount <= 4) {
            retview = TakeoutDouble(BriJ.context().getString(R.string._10_points_but_no_good_5_card_suit_));
            if (retview != null) return retview;
        }

        // Below 8 nominal points every remaining overcall is skipped.
        if (hcp < 8)
            return new BidView(BriJ.context().getString(R.string.no_5_6_card_suit_), "pass");

        Log.d(TAG, String.format("check 1-suit overcall with 8 - 15 hcp hcp = %d, bidLevel = %d, longSuit = %s, longCount = %d", hcp, BidLevel(longSuit), C.suitChar(longSuit), longCount));
        if (longCount >= 5) {
            if (currentBid.mBidLevel == 1) {
                if (BidLevel(longSuit) == 1)
                    return new BidView(BriJ.context().getString(R.string.overcall_at_1_level_), currentBid.mBidLevel, longSuit);
                else if (longCount >= 6 && hand.Top3Hons(longSuit) >= 1 || longCount >= 5 && hand.Top4Hons(longSuit) >= 2) {
                    // with ASPTRO, a natural minor overcall of 1NT goes to the 3-level
                    if (C.Prefs.ASPTRO) {
                        // usingASPTRO already requires the ASPTRO preference, so a minor overcall
                        // of 1NT goes to at least the 3 level. The min(3, level + 1) term keeps
                        // the other overcalls at 2 or 3.
                        boolean usingASPTRO = posBidSuit == 4 && C.Prefs.ASPTRO && longSuit < 2;
                        int overcallLevel = usingASPTRO ? 3 : 2;
                        return new BidView(BriJ.context().getString(R.string.overcall_at_2_or_3_level_) + (usingASPTRO ? BriJ.context().getString(R.string.playing_the_asptro_) : ""), Math.max(overcallLevel, Math.min(3, currentBid.mBidLevel + 1)), longSuit);
                    }
                    // with Landy, 2C over 1NT is conventional, so a natural club overcall goes to 3C
                    else if (C.Prefs.Landy) {
                        boolean usingLandy2Di = posBidSuit == 4 && C.Prefs.Landy && longSuit == 0;
                        int overcallLevel = usingLandy2Di ? 3 : 2;
                        return new BidView(
                                "Overcall at 2 or 3-level with 9+ points, 6- or good 5-card suit. "
                                        + (usingLandy2Di ? "Playing the Landy convention, you cannot bid 2C as a simple overcall" : ""),
                                Math.max(overcallLevel, Math.min(3, currentBid.mBidLevel + 1)), longSuit);

                    } else
                        return new BidView(BriJ.context().getString(R.string.overcall_at_2_or_3_level_),
                                Math.max(2, Math.min(3, currentBid.mBidLevel + 1)), longSuit);
                }
            } else { // bid is not at the one level
                int longMajor = hand.LongestMajor();    // use only a reasonable major, not 5 small cards
                int longMajorCount = hand.SuitCount(longMajor);
                // The major is bid in preference only when it ranks above their suit, so it stays
                // at the same level.
                if (curBid.mBidSuit < longMajor && longMajorCount >= 5 && hand.Top3Hons(longMajor) >= 1)
                    return new BidView("If we have a reasonable major (5+ cards with honours and decent points), bid it at the same level in preference to a minor at the next level",
                            2, longMajor, currentBid, 3);
                else if (hcp > 13 && (longCount >= 6 && hand.Top3Hons(longSuit) >= 1 || longCount >= 5 && hand.Top3Hons(longSuit) >= 2))
                    return new BidView(BriJ.context().getString(R.string.overcall_with_14_points), 2, longSuit, currentBid, 3);
                else if (currentBid.mBidLevel == 2 && hcp > 11 && longCount > 5)
                    return new BidView(BriJ.context().getString(R.string.overcall_at_next_level_), 2, longSuit, currentBid, 3);
            }
        }
        return new BidView(BriJ.context().getString(R.string.too_few_points_to_overcall_or_double), "pass");
    }

    private int FindOtherSuit(int longSuit, int minCount) {
        // longest suit other than longSuit, or -1 if it has fewer than minCount cards
        int count = 0;
        int result = -1;
        for (int suit = 0; suit < 4; suit++)
            if (suit != longSuit && hand.SuitCount(suit) >= count) {
                count = hand.SuitCount(suit);
                result = suit;
            }
        return count >= minCount ? result : -1;
    }

    BidView ASPTRO(int longSuit, int otherSuit) {
        // rows: long suit, other suit, suit of the ASPTRO bid; 5 matches any suit
        int[][] asptroTable = {{2, 3, 1}, {3, 2, 0}, {2, 5, 0}, {5, 2, 0}, {3, 5, 1}, {5, 3, 1}, {5, 5, 4}};
        for (int[] aTable : asptroTable) {
            if ((longSuit == aTable[0] || aTable[0] == 5) && (otherSuit == aTable[1] || aTable[1] == 5)) {
                String comment = BriJ.context().getString(R.string.asptro_);
                switch (aTable[2]) {
                    case 0:
                        return new BidView(comment + BriJ.context().getString(R.string.including_hearts_), 2, 0);
                    case 1:
                        return new BidView(comment + BriJ.context().getString(R.string.including_spades_), 2, 1);
                    case 4:
                        return new BidView(comment + BriJ.context().getString(R.string.showing_the_minors), 2, 4);
                    default:
                        Log.e(TAG, "ASPTRO invalid bid suit");
                        return null;
                }
            }
        }
        return null;
    }

    BidView ELH() {
        // first find biddable suits other than the oppo's. Make sure lower number choice is first
        if (!C.Prefs.ELH) return null;
        Log.i(TAG, "check ELH");
        int rhoSuit = currentBid.mBidSuit;
        // This holds the suits, not their lengths, of 5+ cards outside rhoSuit, in ascending
        // order. Only the first two are matched against elhOptions.
        int[] localSuitLengths = new int[4];
        int distrCnt = 0;
        for (int suit = 0; suit < 4; suit++) {
            if (hand.SuitCount(suit) > 4 && suit != rhoSuit) {
                localSuitLengths[distrCnt] = suit;
                distrCnt++;
            }
        }
        if (ltc <= 7 && distrCnt >= 2 && currentBid.mBidLevel == 1 && hcp >= C.Prefs.oneSuitMin - 1) {
            // found at least 2 5-card suits
            Log.i(TAG, "ELH is suitable");
            // This assumes elhOptions has at least 12 rows. Rows whose choice is not 0 to 2 are
            // skipped, and the search goes on.
            for (int i = 0; i < 12; i++)
                if (elhOptions[i][0] == rhoSuit && (elhOptions[i][1] == localSuitLengths[0] || elhOptions[i][1] == localSuitLengths[1]) &&
                        (elhOptions[i][2] == localSuitLengths[0] || elhOptions[i][2] == localSuitLengths[1])) {
                    Log.d(TAG, "elhChoice = " + Integer.toString(elhOptions[i][3]));
                    String elhType = "ELH (" + elhDesc[elhOptions[i][3]] + BriJ.context().getString(R.string._showing_2_suit);
                    switch (BidEngineCtl.elhOptions[i][3]) {
                        case 0:
                            return new BidView(elhType, 2, rhoSuit);
                        case 1:
                            return new BidView(elhType, 2, 4);
                        case 2:
                            return new BidView(elhType, 3, 0);
                        default:
                            break;
                    }
                }
            Log.i(TAG, "return ELH not suitable");
        }
        return null;
    }


    // respond to partner's ASPTRO overcall
    private BidView AfterASPTRO() {
        if (!rhoBid.IsPass()) {
            // opposition has intervened after ASPTRO
            return CatchAll(3, BriJ.context().getString(R.string.opposition_intervened_after_asptro));
        } else if (partnerBid.mBidSuit == 4) {
            // On equal minors this prefers diamonds (suit 1).
            int preferredMinor = hand.SuitCount(0) > hand.SuitCount(1) ? 0 : 1;
            if (hand.SuitCount(preferredMinor) > 2) {
                return new BidView(BriJ.context().getString(R.string.asptro_response_with_minor_fit),
                        Math.max(3, MaxLevel(ltc, 7)), preferredMinor);
            } else {
                // no minor fit
                return hcp > 14 ? new BidView(BriJ.context().getString(R.string.asptro_response_with_no_minor_fit), 3, 4)
                        : new BidView(BriJ.context().getString(R.string.asptro_response_with_no_minor_fit_and_few_points), "pass");
            }
        }
        else if (partnerBid.mBidSuit == 0) {
            if (hand.SuitCount(2) > 2) {
                // The major raise is kept between 2 and 4, so it never goes past game.
                return new BidView(BriJ.context().getString(R.string.asptro_response_with_at_least_3_heart_fit),
                        Math.min(4, Math.max(2, MaxLevel(ltc, 7))), 2);
            } else {
                return new BidView(BriJ.context().getString(R.string.asptro_relay_response_denying_3_hearts), 2, 1);
            }
        } else if (partnerBid.mBidSuit == 1) {
            if (hand.SuitCount(3) > 2) {
                return new BidView(BriJ.context().getString(R.string.asptro_response_with_at_least_3_4_spade_fit),
                        Math.min(4, Math.max(2, MaxLevel(ltc, 7))), 3);
            } else {
                return new BidView(BriJ.context().getString(R.string.asptro_relay_response_denying_3_spades), 2, 2);
            }
        } else return null;
    }

    private BidView ASPTROrebid() {
        // A relay or pass by partner lets the second suit be shown. FindOtherSuit leaves out the
        // relay's ASPTRO suit and needs 4 cards.
        if (partnerBid.IsPass() || partnerBid.Is(2, 1)) {
            int otherSuit = FindOtherSuit(2, 4);
            if (otherSuit != -1)
                return new BidView(BriJ.context().getString(R.string.show_other_asptro_suit), 2, otherSuit, currentBid, 3);
        }
        if (partnerBid.IsPass() || partnerBid.Is(2, 2)) {
            int otherSuit = FindOtherSuit(3, 4);
            if (otherSuit != -1)
                return new BidView(BriJ.context().getString(R.string.show_other_asptro_suit), 2, otherSuit, currentBid, 3);
        }
        return new BidView(BriJ.context().getString(R.string.after_asptro_no_room_to_bid_the_other_suit), "pass");
    }

    // After partner's suit overcall: support it when we have a fit of 7+ cards
    private BidView AfterSuitOvercall() {
        // A notrump overcall, or a combined fit of fewer than 7 cards, goes to the catch-all.
        if ((partnerBid.mBidSuit >= 4) || ((partnerInf.suitCountsMin[partnerBid.mBidSuit] + hand.SuitCount(partnerBid.mBidSuit)) < 7))
            return CatchAll(5, BriJ.context().getString(R.string.can_t_support_partner_s_overcall_));

        int targetSuit = lhoBid.mBidSuit;
        int targetLevel = lhoBid.mBidLevel;
        // If LHO passed, the opponents' suit is taken from five bids back.
        if (!lhoBid.IsNormalNonPass() && bidIndex >= 5) {
            targetSuit = bids.get(bidIndex - 5).mBidSuit;
            targetLevel = bids.get(bidIndex - 5).mBidLevel;
        }

        BidView retview = UnassumingCueBid(partnerBid.mBidSuit, targetSuit);
        if (targetLevel == 1) {
            return retview != null ? retview : Fit(BriJ.context().getString(R.string.support_partner_s_overcall_), partnerBid.mBidSuit);
        } else return CatchAll(5, BriJ.context().getString(R.string.can_t_support_partner_s_overcall_));
    }

    private BidView UnassumingCueBid(int bidSuitPartnerSupport, int rhoSuit) {
        Log.i(TAG, "UnassumingCueBid entry: oppo suit = " + C.suitChar(rhoSuit));
        if (!C.Prefs.ucb) return null;
        if (rhoSuit == 4) return null;            // No Unassuming Cue Bid against NT
        if (hand.SuitCount(bidSuitPartnerSupport) < 3) return null;        // need 3-card support
        if (partnerInf.hcpMax + trueHcp < 23) return null;                 // only with game-forcing values
        BidView retview = new BidView("Unassuming Cue Bid, asking partner to jump if strong",
                2, rhoSuit, currentBid, 4);
        // the cue-bid is only used while it stays cheap
        return (((rhoSuit < bidSuitPartnerSupport) && (retview.mBidLevel <= 3)) || (retview.mBidLevel < 3)) ? retview : null;
    }

}
