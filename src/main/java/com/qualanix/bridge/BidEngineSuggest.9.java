package com.qualanix.bridge;

import android.util.Log;

public class BidEngineSuggest extends BidEngine {  // Suggest
    static int hcp;
    static int ltc;
    static int fitSuit=-1;
    static int trueHcp;
    static int minTotHcp;
    String TAG = "0BidEngine.Suggest:------------------->> ";

    /**
     * Uses partner's maximum hcp, so game is assumed whenever it is possible at all. It returns
     * false when there is no inference about partner.
     */
    private boolean TwoNTPtsForGame()
    {
        if (partnerInf == null) return false;  // Partner made no perceivable bid after our two NT
        return (trueHcp + partnerInf.hcpMax >= C.ptsForGame);
    }
    /**
     * As with the game test, this uses partner's maximum against the NT slam threshold.
     */
    private boolean TwoNTPtsForSlam()
    {
        if (partnerInf == null) return false;  // Partner made no perceivable bid after our two NT
        return (trueHcp + partnerInf.hcpMax >= C.ptsForSlamInNT);
    }

    private BidView TwoNTResponse()    // Any response to partner's opening two NT
    {
        Log.i(TAG, "Suggest.TwoNTResponse entry, " + Integer.toString(hcp) + BriJ.context().getString(R.string._points));
        BidView result;

        // Slam able hand?
        result = SlamAsk(partnerInf.hcpMin, partnerInf.hcpMax);
        if (result != null) return result;
        // The conventions are tried in a fixed order: transfers, then Puppet, plain Stayman and
        // Baron 3C. The first one that applies wins.
        if (C.Prefs.twoNTTransfers) {
            result = TransferToMajor();
            if (result != null) return result;
        }
        // Look for major suit fit or 2NT game
        if (TwoNTPtsForGame()) {
            if (C.Prefs.Puppet) {
               result = PuppetStayman();
               if (result != null) return result;
            }
            if (C.Prefs.twoNTStayman) {
                result = TwoNTStayman();
                if (result != null) return result;
            }
            if (C.Prefs.baron3C) {
                result = Baron3C();
                if (result != null) return result;
            }

        }
        // Not interested in major suit, just look for game
        if (TwoNTPtsForGame())
            return new BidView(BriJ.context().getString(R.string.points_for_game_), 3, 4);   // Not interested in major suit

        // No points for game
        if (!C.Prefs.twoNTTransfers) {
           int suit = hand.LongestMajor();
           if (hand.SuitCount(suit) > 4)
              return new BidView("Consider takeout into a long major when we don't do transfers over 2NT", 3, suit);
        }
        return new BidView(BriJ.context().getString(R.string.no_5_card_major_and_too_few_points_), "pass");
    }

    private BidView TransferToMajor()
    {
        BidView result = null;
        int suit = hand.LongestMajor();
        if (hand.SuitCount(suit) > 4) {
            // Major suit transfer
            if (!rhoBid.IsNormalNonPass()) {
                // The transfer bids the suit below the major. For example, 5 spades (suit 3) bids
                // 3 hearts (suit 2), and 5 hearts bids 3 diamonds. The transfer is only offered
                // when RHO has not made a normal bid.
                result = new BidView(BriJ.context().getString(R.string.transfer_to_major_), 3, suit - 1, currentBid, 4);
                result.alertable = true;
            }
        }
        return result;
    }
    private BidView Complete2NTtransfer()  // opener
    {
        Log.i(TAG, "Suggest.Complete2NTtransfer entry");
        if (!TwoNTPtsForGame())
            return new BidView(BriJ.context().getString(R.string.after_2nt_transfer_confirm_weak_take_out), "pass");

        // Points for game; look for slam values
        if (trueHcp + C.Prefs.twoNTMax < C.SLAMASK) {
            // Opener's min hand
            if (hand.SuitCount(partnerBid.mBidSuit) > 5) {
                return new BidView  // Opener's best hand with a fit
                        (" With a fit and sufficient partnership points, bid game",
                                4, partnerBid.mBidSuit, currentBid, 4);
            }
            return new BidView   // Still not sure about playing strain
                    (BriJ.context().getString(R.string.after_2nt_transfer_show_25_points_),
                            3, 4, currentBid, 3);  // 3NT
        }
        // Opener's max hand
        return new BidView
                (BriJ.context().getString(R.string.after_2nt_transfer_show_points_for_slam_),
                        4, 4, currentBid, 7);
    }
    private BidView Baron3C()
    //  Baron 3C ask for an unbalanced responder's hand
    {
        if (rhoBid.IsNormalNonPass()) return null;  // Not after an intervention
        if (hand.IsBalancedIsh())
            return null;          // Balanced-ish hands don't use Baron 3C
        else
            return new BidView("Baron 3C, asking for any 4-card suit except clubs", 3, 0);
    }
    private BidView Baron3COpener2ndBid()
    {
        if (rhoBid.IsNormalNonPass())
            return CatchAll(3, "Opposition intervened after Baron 3C response");
        else
            for (int suit = 1; suit <= 3; suit++) {
                if (hand.SuitCount(suit) >= 4)
                    return new BidView("Response to Baron 3C, showing the lowest ranked 4-card suit *excluding clubs*)", 3, suit);
            }
            return new BidView("Response to Baron 3C, showing we don't have a 4-card suit except clubs", 3, 4);
    }
    private BidView AfterBaron3CSuit()      // Responder's second bid
    {
        Log.i(TAG, "AfterBaron3CSuit rebid");
        return AfterBaron3CRebid(partnerBid.mBidSuit);
    }
    private BidView AfterBaron3CNoSuit()    // Responder's second bid
    {
        Log.i(TAG, "AfterBaron3CNoSuit rebid");
        return AfterBaron3CRebid(0);
    }
    private BidView AfterBaron3CRebid (int suit)   // Responder's second bid
    {
        Log.i(TAG, "AfterBaron3CRebid");

        BidView result = null;

        // A suit of 0 stands for opener's 3NT "no suit" reply, so this tests responder's clubs.
        if (hand.SuitCount(suit) >= 4) {
            if (minTotHcp < C.ptsForGame)
                return new BidView("pass becase we don't have points for game", "pass");
            return Fit("After Baron 3C response shows a 4 card suit, we have a fit", suit);
        }
        // We don't have a fit, look for game and slam
        result = SlamAsk(C.Prefs.twoNTMin, C.Prefs.twoNTMax);
        if (result != null) return result;

        // At the 3 level nothing was asked beyond partner's reply. Higher up, slam remains
        // possible and falls through to CatchAll.
        if (currentBid.mBidLevel <= 3) {   // No suit asked
            if (!partnerBid.Is (3, 4)) {   // Partner has suit, we have no fit
                return new BidView("After Baron 3C response shows a 4 card suit, we have no suit fit", 3, 4, currentBid, 3);
            }
            // Partner did ask for no suit, we don't have suit
            if (minTotHcp < C.ptsForSlamInNT)      // We don't have slam points
                return new BidView("Stop at game when we have no interest in slam","pass");
        }
        // Slam is possible
        return CatchAll(4, "After baron 3C response and rebid");
    }
    private BidView TwoNTStayman()
    {
        BidView result = null;
        if (rhoBid.IsNormalNonPass()) return result;
        int suit = hand.LongestMajor();
        // LongestMajor may return a negative value, and this guard is applied before using it.
        if (suit>=0) {
            if (hand.SuitCount(suit)>=4) {  // 4-card major
                result = new BidView("'Normal' Stayman asking for a 4-card major", 3, 0);
            }
        }
        return result;
    }
    private BidView TwoNTOpener2ndBid()
    {
        BidView result;
        // Anything above 3NT means the opposition has taken the auction past our Stayman replies.
        if (currentBid.HigherThan(3,4))
            return new BidView("Pass after opposition intervention over Stayman", "pass");
        if (rhoBid.IsNormalNonPass())
            return new BidView("Ignore Stayman question after an opposition intervention",  3, 4);

        int suit = hand.LongestMajor();
        // Suit values 2 and 3 are the majors. 3D denies a 4-card major.
        if (suit <= 1 || hand.SuitCount(suit) < 4)
            result = new BidView("No major to offer in response to Stayman", 3, 1);
        else
            result = new BidView("Show 4-card major in response to Stayman", 3, suit);

        return result;
    }
    private BidView After2NTStaymanNoMajor()
    {
        BidView result = SlamAsk(C.Prefs.twoNTMin, C.Prefs.twoNTMax);
        if (result != null) return result;
        if (currentBid.Is(3, 4))
            return new BidView("Game reached and not enough partnership points for a slam try", "pass");
        return new BidView(BriJ.context().getString(R.string.no_major_fit_and_not_enough_points_for_slam), 3, 4, currentBid, 3); // 3NT is forcing here
    }
    private BidView After2NTStayman4cMajor()  // Opener's rebid
    {
        if (hand.SuitCount(partnerBid.mBidSuit) < 4)  // No fit in partner's major
            return After2NTStaymanNoMajor();
        else
            return Fit("major fit found", partnerBid.mBidSuit);
    }
    private BidView PuppetStayman()
    // Responder's Puppet Stayman ask
    {
        BidView result = null;
        if (rhoBid.IsNormalNonPass()) return result;  // Not after an intervention
        int suit = hand.LongestMajor();
        if (suit>=0) {
            if (hand.SuitCount(suit)>=3) {  // 3-card major is enough
                result = new BidView(BriJ.context().getString(R.string.puppet_stayman_bid_asking_for_major), 3, 0);
            }
        }
        return result;
    }
    private BidView PuppetOpener2ndBid()
    // Opener's second bid after Puppet Stayman
    {
        if (currentBid.HigherThan(3,4))
            return new BidView(BriJ.context().getString(R.string.pass_after_intervention_over_puppet_), "pass");
        if (rhoBid.IsNormalNonPass())
            return new BidView(BriJ.context().getString(R.string.ignore_puppet_stayman_after_an_intervention),  3, 4);


        BidView result;
        int suit = hand.LongestMajor();
        // A 5-card major is shown directly. A 4-card major is shown by 3D. 3NT denies both.
        if (suit > 1 && hand.SuitCount(suit) > 4)
            result = new BidView(BriJ.context().getString(R.string.show_5_card_major_in_response_to_puppet_stayman), 3, suit);
        else if (suit > 1 &&hand.SuitCount(suit)>3)
            result = new BidView(BriJ.context().getString(R.string.show_i_have_a_4_card_major_in_response_to_puppet_stayman), 3, 1);
        else
            result = new BidView(BriJ.context().getString(R.string.no_major_to_show_in_response_to_puppet_stayman), 3, 4);

        return result;
    }
    private BidView AfterPuppetStaymanNoMajor()
    {
        // Unlike the 2NT tests, this uses partner's minimum, so game is bid only when it is
        // assured.
        if (hcp + partnerInf.hcpMin >= C.ptsForGame) {
            BidView result = SlamAsk(C.Prefs.twoNTMin, C.Prefs.twoNTMax);
            if (result != null) return result;
            return new BidView(BriJ.context().getString(R.string.no_major_fit_and_not_enough_points_for_slam), 3, 4, currentBid, 3); // 3NT is forcing here
        }
        return new BidView(BriJ.context().getString(R.string.end_of_puppet_stayman), "pass");
    }
    private BidView AfterPuppetStayman4cMajor()    // Responder's second bid after Puppet Stayman variant
    {
        if (hand.SuitCount(hand.LongestMajor()) < 4)
            // partner has no support
            return new BidView(BriJ.context().getString(R.string.puppet_stayman_partner_has_a_4_card_major_but_we_do_not), 3, 4, currentBid, 3); // 3NT

        int onlyMajor, oppositeMajor;
        // onlyMajor is hearts with 4+ hearts, otherwise spades. The opposite major is shown
        // without interference, and our own major only after an intervention.
        if (hand.SuitCount(2) > 3) {
           onlyMajor = 2;
           oppositeMajor = 3;
        }
        else {
           onlyMajor = 3;
           oppositeMajor = 2;
        }
        if (hand.SuitCount(2) > 3 && hand.SuitCount(3) > 3)
            // Both Majors
            return new BidView(BriJ.context().getString(R.string.puppet_stayman_show_both_majors), 4, 1, currentBid, TwoNTPtsForGame() ? 5 : 4);
        else if (currentBid.mBidLevel > 3 && !TwoNTPtsForGame())
            // Above the 3-level without points for game
            return new BidView(BriJ.context().getString(R.string.end_of_puppet_stayman_), "pass");
        else if (!rhoBid.IsNormalNonPass())
            // Opposite Major available
            return new BidView(BriJ.context().getString(R.string.puppet_stayman_show_the_opposite_major), 3, oppositeMajor);
        else
            // After an intervention, show our major
            return new BidView(BriJ.context().getString(R.string.puppet_stayman_after_intervention_show_your_major), 3, onlyMajor);
    }

    private BidView AfterPuppetStayman5cMajor()  // Responder's rebid after opener shows a 5-card major
    {
        int suitBid = partnerBid.mBidSuit;
        // Fewer than 3 cards gives no 8-card fit. Slam points also go to the no-major path, which
        // holds the slam ask.
        if (hand.SuitCount(suitBid) < 3 || TwoNTPtsForSlam())   // No 8-card fit, or slam points
            return AfterPuppetStaymanNoMajor();
        else
            return new BidView
                    (BriJ.context().getString(R.string.puppet_stayman_8_card_fit_found_),
                            4, suitBid, currentBid, 5);
    }
    private BidView FinalBidAfter2NT()
    // Responder's final bid after a 2NT opening.
    // Examine opener's last rebid only to offer a better result for final response.
    //  ( for example, if partner bids a distinctive suit after a transfer )
    {
        if (partnerBid.IsNormalNonPass() && (partnerBid.mBidSuit == 2 || partnerBid.mBidSuit == 3)) {
            // PuppetStayman special
            int altMajor=-1;
            // The loop keeps the last major with a 4-4 fit, so spades win over hearts when both
            // fit. altMajor stays -1 when neither fits.
            for  (int i=2; i<=3; i++) {
                // last major with a 4-4 fit
                if (partnerInf.suitCountsMin[i] >= 4 && hand.SuitCount(i) >= 4)
                    altMajor = i;
            }
            if (altMajor == -1) {
                // Playing in NT
                return new BidView(BriJ.context().getString(R.string.puppet_stayman_no_major_fit), 3, 4);
            }
            // Show alternate major
            return new BidView(BriJ.context().getString(R.string.puppet_stayman_agree_partner_s_opposite_major), 4, altMajor, currentBid, 5);
         }
        else if (partnerBid.IsNormalNonPass() && partnerBid.Is(4, 1)) {
                // 8-card major fit in both majors
                int suit = 2;   // hearts unless a spade fit is found
                // This also keeps the last 4-4 fit, so spades replace the hearts default when both
                // majors fit.
                for (int i=2; i<=3; i++) {
                    // last major with a 4-4 fit
                    if (partnerInf.suitCountsMin[i] >= 4 && hand.SuitCount(i) >= 4)
                        suit = i;
                }
                return new BidView(BriJ.context().getString(R.string.puppet_stayman_agree_an_8_card), 4, suit, currentBid, 5);
        }
        // transferredSuit is read four calls back, and the transfer itself is checked six calls
        // back. This read comes before the bidIndex >= 6 test below, so it always runs, even on
        // short auctions.
        int transferredSuit = bids.get(bidIndex-4).mBidSuit;
        // This applies only when partner's last call is 3NT and the call six back is 3D or 3H,
        // i.e. a transfer to hearts or spades.
        if (bidIndex >= 6 &&
                partnerBid.Is(3,4) && (bids.get(bidIndex-6).Is(3,1) || bids.get(bidIndex-6).Is(3,2))) {
                // Partner bid 3NT after our transfer
                if (hand.SuitCount(transferredSuit) > 2) {
                    // Bid game with 3 card support of a transferred suit
                    return new BidView(BriJ.context().getString(R.string.after_2nt_transfer_bid_suit_game_with_3_cards),
                            4, transferredSuit, currentBid, 5);
                }
                else {
                    return new BidView(BriJ.context().getString(R.string.without_3_cards_in_the_transfer_suit_leave_in_nt), "pass");
                }
        }
        // Default to end of bidding
        return new BidView(BriJ.context().getString(R.string.final_bid_after_2nt_opener_),"pass");
    }
    private BidView AfterBenjStrong(int suit)  // Relay response after opener's strong 2-level opening
    {
        Log.i(TAG, "Suggest.AfterBenjStrong or very strong 2C entry: bid relay");

        if ( ! rhoBid.IsPass())
                return new BidView(BriJ.context().getString(R.string.leave_partner_to_bid_again) + " but with points > 5, consider showing a long suit", "pass");

        // The relay is the next suit up at the current level. For example, after a strong 2C (suit
        // 0) the relay is 2D. This first BidView is built only to test whether that relay still
        // fits above the current bid.
        BidView result = new BidView("Bid relay to await further information from opener", currentBid.mBidLevel, suit + 1);
        result.alertable = true;
        // If an intervention has already gone above the relay level, no relay is possible, so we
        // pass.
        if (currentBid.HigherThan(result))
            result = new BidView(BriJ.context().getString(R.string.no_room_for_relay_so_pass_), "pass");
        else
            result = new BidView(BriJ.context().getString(R.string.bid_benji_relay_), currentBid.mBidLevel, suit + 1);
        return result;
   }
    private BidView BenjStrongRebid()  // Opener's rebid after responder's relay
    {
        if (hand.IsBalancedIsh()){
            // Balanced hands are shown by rebid level: under 25 hcp bids 2NT, 25-28 bids 3NT, and
            // 29+ bids 3NT with a cap raised to 4.
            if (hcp < 25)
                return new BidView(BriJ.context().getString(R.string.rebid_after_benji_strong_2_opener_),2, 4, currentBid, 3);    // 2N Balanced
            else if (hcp < 29)
                return new BidView(BriJ.context().getString(R.string.rebid_after_benji_strong_2_opener_to_show_balanced_hand_25_points),3, 4, currentBid, 3); // 3N Balanced
            else
                return new BidView(BriJ.context().getString(R.string.rebid_after_benji_strong_2_opener_to_show_balanced_hand_29_points),3, 4, currentBid, 4);  // 3N Balanced BIG
        }
        int suit = hand.LongestSuit();
        return new BidView(BriJ.context().getString(R.string.rebid_after_benji_strong_2_opener_to_show_long_suit),2, suit, currentBid, 4);  // show the long suit
    }
    private BidView RespondToSuitAfterStrong2()
    /*
      Opener has a powerful hand (usually) and responder can anticipate of opener's shape.
      Following are rebids to opener's rebid of the first bid suit.
    */
    {
        // The weakness check comes before support, so a fit with under 4 hcp still bids 2NT.
        if (hcp < 4)
            // 2NT shows a very weak hand
            return new BidView("After a very strong 2 opening and suit rebid, show a very weak hand with 2NT", 2, 4);
        if (fitSuit>=0) {   // A fitting suit exists
            int maxLevel = MaxLevel(ltc, partnerInf.ltc);
            // The support bid is never capped below the 3 level.
            if (maxLevel<=3)
                maxLevel = 3;
            return FitCore("Support partner's strong 2 suit", maxLevel);
        }
        return new BidView("show a long suit if we have 4+ points", 3, hand.LongestSuit(), currentBid, 4);
    }

    private BidView Strong2_2ndRebid()
    {
        // Our first suit was bid four calls back. NT (suit 4) is never rebid as a suit here.
        int SuitBid = bids.get(bidIndex - 4).mBidSuit;
        if (SuitBid != 4 && hand.SuitCount(SuitBid) >= 6)
            return new BidView("Rebid our long suit", 3, SuitBid, currentBid, 4);

        // The longest suit is looked up with our first suit left out of the search.
        int longestSuit = hand.LongestSuit(SuitBid);
        if (hand.SuitCount(longestSuit)>4)
            return new BidView("Offer another long suit", 3, longestSuit, currentBid, 3);
        else if (trueHcp < 24)
            return new BidView("No other useful bids", "pass");
        else
            return new BidView("Our first bid was forcing to game", 3, 4, currentBid, 3);
    }
    private BidView NTOvercallResponse()
    {
        int suit = hand.LongestMajor();

        if (hand.SuitCount(suit) > 4) {
            // 8+ hcp invites game at the 3 level. Weaker hands show the suit at the 2 level, but
            // only while the auction is still below 3.
            if (trueHcp >= 8) {
                // Bid a long suit at 3-level
               return new BidView("bid long suit at 3-level, inviting game", 3, suit, currentBid, 3);
            } else if (currentBid.mBidLevel < 3)
               return new BidView("bid suit at 2-level, showing 5+ cards", 2, suit, currentBid, 2);
        }

        // No suitable suit to show at a low level
        if (trueHcp < 8)
            return new BidView("we are not strong enough to to respond", "pass");
        else if (trueHcp < 10)
            return new BidView("support NT if we have enough points to invite game", 2, 4, currentBid, 2);
        else
           return new BidView("bid game if we have enough points", 3, 4, currentBid, 3);
    }

    /**
     * This returns the lowest level at which the suit can be bid over the current bid. For
     * example, over 2H, spades can go at 2 and clubs at 3. The same suit also needs the next
     * level.
     */
    private int BidLevel(int suit)
    {
        if (suit > currentBid.mBidSuit)
            return currentBid.mBidLevel;
        else
            return (currentBid.mBidLevel + 1);
    }
    /**
     * The maxLevel cap is lifted to 7 only when partner's last call was alertable, a double or a
     * redouble, and RHO made no normal bid. Otherwise the caller's maxLevel applies.
     */
    private BidView BidConvention(String description, int level, int suit, BidView currentBid, int maxLevel)
    // After an alertable bid, double or redouble by partner with no opposing bid, allow any level up to 7.
    {
        Log.i(TAG, "BidConvention call");
        if (partnerBid != null && (partnerBid.alertable || partnerBid.dbl || partnerBid.redbl) &&
            rhoBid != null &&
            ! rhoBid.IsNormalNonPass()) {                         // No opposing bid
            Log.d(TAG,"BidConvention: force bid");
            return new BidView(description, level, suit, currentBid, 7);
        } else {
            Log.d(TAG,"Bidconvention: normal bid");
            return new BidView(description, level, suit, currentBid, maxLevel);
        }
    }

    private BidView landyConvention()
    // Landy 2C over an opponent's 1NT
    {
        BidView result;
        if (!C.Prefs.Landy) return null;
        if (!currentBid.Is(1, 4)) return null; // current bid is 1NT
        if (rhoBid.Status == BidEngineCtl.statusType.oneNT  // RHO opened 1NT
                || (lhoBid != null
                && lhoBid.Status == BidEngineCtl.statusType.oneNT
                && partnerBid.IsPass() && rhoBid.IsPass()))   // or LHO opened 1NT, followed by two passes
        {
            // Landy needs 4+ cards in each major and 8+ hcp. The required major-suit points fall
            // as total hcp rises: 9 with 14+, 8 with 11-13, and 8 plus 5-5 shape and ltc no worse
            // than 6 below 11.
            if (hand.SuitCount(2) >= 4
                    && hand.SuitCount(3) >= 4
                    && hcp >= 8) {
                if (hcp >= 14) {
                   if (hand.hcp(2)+hand.hcp(3) >= 9)
                       result = new BidView("Landy convention showing both majors (at least 4 cards in each), with strength in the majors", 2, 0);
                   else
                       return null;
                }
                else if (hcp >= 11) {
                   if (hand.hcp(2) + hand.hcp(3) >= 8)
                      result = new BidView("Landy convention showing both majors (at least 4 cards in each), with strength in the majors", 2, 0);
                   else
                      return null;
                }
                else  {
                    // Weak hand needs both majors 5+ and good shape
                    if (ltc > 6 || hand.hcp(2) + hand.hcp(3) < 8 || hand.SuitCount(2) < 5 || hand.SuitCount(3) < 5)
                        return null;
                    else
                        result = new BidView("Landy convention showing both majors (at least 4 cards in each), with strength in the majors", 2, 0);
                }
            }
            else
                return null;
        }
        else
            return null;
        return result;
    }
    private BidView afterLandy()
    // Responder's answer to partner's Landy bid
    {
        BidView result;
        if (!rhoBid.IsPass())
            return CatchAll(3, "Opposition intervened after landy");
        else if (hcp < 7 && hand.SuitCount(0) > 6)
            // Very weak with long clubs, play in 2C
            return new BidView("Landy very weak response showing 7-c club suit", "pass");
        else if (hand.SuitCount(2) > 3)
                return new BidView("Landy response with a 4+ heart fit", Math.min(4, Math.max(2, MaxLevel(ltc, 7))), 2);
        else if (hand.SuitCount(3) > 3)
                return new BidView("Landy response with a 4+ spade fit", Math.min(4, Math.max(2, MaxLevel(ltc, 7))), 3);
        else if (hcp >= 13)
            // Strong hand, show it
            return new BidView("Landy response showing 13+ hcp and denying a 4-c major", 2, 4);
        else if (hcp < 10 && hand.SuitCount(2) != hand.SuitCount(3)) {
            // Prefer major with 3-c support
            if (hand.SuitCount(2) > 2)
                return new BidView("Landy weak response with a 3+ hearts", 2, 2);
            else if (hand.SuitCount(3) > 2) {
                return new BidView("Landy weak response with a 3+ spade fit", 2, 3);
            }
        }
        result = new BidView("Landy 'relay' response denying 4 of a major asking for partner's longest major", 2, 1);
        return result;
    }

    private BidView landyRebid()
    {
        if (!rhoBid.IsPass())
            return CatchAll(3, "Opposition intervened after partner's Landy response");
        // On a tie, hearts are preferred here, while afterLandyRebid prefers spades.
        int suit = (hand.SuitCount(2) >= hand.SuitCount(3)) ? 2 : 3;  // Prefer hearts on ties

        if (partnerBid.Is(2, 1)) {
            // Show longest major!
            return new BidView("Show longest major in response to partner's Landy relay bid", 2, suit);
        }
        else if (!partnerBid.Is(2, 4)) {
            return CatchAll();
        }
        // partner looking for NT
        if (hcp < 11 && hand.SuitCount(2) >= 5 && hand.SuitCount(3) >= 5)
            // Weak hand with both majors 5+
            return new BidView("After Landy 2NT response, bid 3C to show a weak hand with 2 5-card majors, up to 10 hcp", 3, 0);
        else if (hand.SuitCount(suit) > 4)
            // Strong hand, bid the longest major
            return new BidView("After Landy 2NT response, bid the longer major with 5+ cards, showing an opening hand", 3, suit);

        return new BidView("After Landy 2NT response, bid 3NT, showing an opening hand without a 5-card major", 3, 4);
    }
    private BidView afterLandyRebid()
    {
        if (!partnerBid.Is(3,0))
            return CatchAll();
        // Partner shows a minimum hand with 2 5-card majors
        int suit = (hand.SuitCount(2) > hand.SuitCount(3)) ? 2 : 3;
        return new BidView("When landy bidder shows weakness by bidding 3C, settle for a major at the 3 level",3, suit);
    }
    public boolean ConfirmLandy (BidView result)
    {

        Log.d(TAG, "check for Landy case bid "+result.ToString());

        // When RHO passed, the 1NT being overcalled is taken from LHO, covering the balancing seat
        // after two passes.
        BidView keyBid = rhoBid.IsPass() ? lhoBid : rhoBid;
        if (!C.Prefs.Landy || !result.Is(2,0) || keyBid.Status != BidEngineCtl.statusType.oneNT )
            return false;
        // Past the first round, Landy is only confirmed when partner has passed.
        if (bidIndex > 1 && ! partnerBid.IsPass())
            return false;
        // Record what the Landy bid shows
        InferredData mInf = BidEngineConfirm.mInf;
        mInf.suitCountsMin[0] = 0;
        mInf.suitCountsMin[1] = 0;
        mInf.suitCountsMin[2] = 4;
        mInf.suitCountsMin[3] = 4;
        mInf.hcpMin = 10;
        mInf.ltc = 7;
        result.Status = BidEngineCtl.statusType.landy;
        result.alertable = true;
        return true;
    }
}
