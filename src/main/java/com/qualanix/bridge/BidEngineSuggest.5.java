package com.qualanix.bridge;

public class BidEngineSuggest extends BidEngine {

    static boolean mTakeout;

    static int minTotHcp;   // minimum for partnership = my range plus partner's inference range
    static int trueHcp;
    static int trueLtc;

    static int hcp;
    static int ltc;

    static int minTotTrueLtc;// My LTC assumed true + partner's minimum LTC

    static int fitSuit = -1;
    String TAG = "0BidEngine.Suggest:------------------->> ";

    private BidView Fit(String caller, int fitSuit) {
    /* for use of MaxLevel, need to know FitSuit
     * assume that by the time it's fit I'll have
     * made a non forcing bid, and stayed at a
     * level that partner would be expecting me
     * to <pass> at.  So don't need rhosuit
     */

        Log.i(TAG, "Fit(text, suit): suit = " + C.suitChar(fitSuit) + " - " + caller);
        BidEngineSuggest.fitSuit = fitSuit;
        String fittext;
        if (fitSuit > 1) fittext = " major";
        else fittext = " minor";
        return Fit(caller + fittext + BriJ.context().getString(R.string._fit_found_));
    }

    private BidView Fit() {
        Log.i(TAG, "Fit(): unspecified Fit");
        return Fit("");
    }

    private BidView FitAfterIntervention(String caller) {
    /* need custom version because normal version will use my stg of level 1
     * which is probably passed over
     */
        Log.i(TAG, "Suggest.Fit after intervention: " + caller + " entry");

        BidView b;
        int level = MaxLevel(ltc, partnerInf.ltc);
        b = FitCore(caller, level);
        if (!b.IsPass()) return b;

        BidView shown = ShowFitIfPoss(partnerBid.mBidSuit); // try to show the fit, because you can
        if (!shown.IsPass()) return shown;

        // fallback - can't bid this level, but can pass
        return b;
    }

    private BidView Fit(String caller) {
        /* for use of MaxLevel, need to know FitSuit
         * assume that by the time it's fit I'll have
         * made a non forcing bid, and stayed at a
		 * level that partner would be expecting me 
		 * to <pass> at.  So don't need rhosuit
		 */
        Log.i(TAG, "Suggest.Fit: " + caller + " entry");

        int level = MaxLevel(ltc, partnerInf.ltc);

        Log.i(TAG, "Suggest.Fit: ltc=" + Integer.toString(ltc)
                + " ptnrltc=" + Integer.toString(partnerInf.ltc)
                + " level=" + Integer.toString(level));
        // adjust if moderate hand
        if (level >= 4 && minTotHcp < 19
                || level >= 5 && minTotHcp < 20
                || level >= 6 && minTotHcp < 25) level--;

        // in a takeout situation the level must be taken from the most
        // recent opposition bid, so fitSuit has to be set before calling here

        if (mTakeout && !currentBid.LowerThan(level, fitSuit)) {
            level = currentBid.mBidLevel;
            if (currentBid.mBidSuit > fitSuit) level += 1;
        }

        return FitCore(caller, level);
    }

    private BidView Fit2Found() {
        /* make new improved suggestions
         * where we have found a fit earlier
         */
        Log.i(TAG, "Fit2Found:" + C.suitChar(fitSuit));
        if (fitSuit > 1) {

            int level = MaxLevel(trueLtc, partnerInf.ltc);
            Log.d(TAG, "Fit2Found level = " + Integer.toString(level));

            // game is not certain - already in the fit suit below game, so pass
            if ((currentBid.mBidSuit == fitSuit) && (level < 4))
                return new BidView(BriJ.context().getString(R.string.fit_found_but_l), "pass");

        }
        return CatchAll();
    }

    private BidView FitCore(String caller, int level) {
    /* sort out all the bidding logic
   	 * common to all the ways we get called
   	 */
        BidView suggestedBid;

        if (fitSuit > 1)    /* if Major suit */ {
            if (level == 5)
                level = 4;
            if (level >= 6) {  // slam level - we can likely force slam
                if (minTotHcp >= 25) {
                    if (C.Prefs.RKCB || C.Prefs.Blackwood || C.Prefs.GerberAlways) {
                        // if using RKCB or Blackwood can't present that suggestion as it
                        // might end up at a lower suit than there's a fit in, not good.
                        return TryForSlam();
                    } else {
                        suggestedBid = new BidView(caller + BriJ.context().getString(R.string._raise_fit_suit_), (fitSuit >= 2) ? 5 : 6, fitSuit, currentBid, 7);
                        // force this suggestion
                        return suggestedBid;
                    }
                } else level = 4;    // drop back, limit this to game level ...
            }

            if (minTotHcp >= 25) level = 4;
            /* This caters for a major rule of thumb
             * which allows for ruffing power
             */
            if ((minTotHcp >= 18 && minTotTrueLtc < 14) || (hand.SuitCount(fitSuit) > 6 && minTotHcp >= 20))
                level = 4;

        } else {    /* Minor Suits fitted */
            if (level == 6) level = 5;    // drop back - avoid nonforcing slam in minor
            if ((level >= 6)
                    && (minTotHcp > 25))
            {
                if (C.Prefs.RKCB || C.Prefs.Blackwood) return TryForSlam();
                else {
                    suggestedBid = new BidView(caller + BriJ.context().getString(R.string._raise_fit_suit_), (fitSuit >= 2) ? 5 : 6, fitSuit, currentBid, 7);
                    // force this suggestion
                    return suggestedBid;
                }
            }
            if (level >= 6) level = 5;    // not enough points - limit to minor game
        }

        if (!currentBid.LowerThan(level, fitSuit))
            return new BidView(caller + BriJ.context().getString(R.string._ltc_insufficient) + Integer.toString(level), "pass");

        suggestedBid = new BidView(caller + BriJ.context().getString(R.string._raise_fit_suit_), level, fitSuit);
        return suggestedBid;
    }

    private BidView TryForSlam() {
		/*
         * Invoke force to slam or ask for aces dependent on Preference
		 */

        Log.i(TAG, "Suggest.TryForSlam by bidding (KeyCard) 4NT or GerberAlways 4C: entry");

        if (C.Prefs.GerberAlways) {
            if (currentBid.LowerThan(4, 0))
                return new BidView("After fit found, try for slam with Gerber", 4, 0);
        } else {
            if (currentBid.LowerThan(4, 4)) {
                if (C.Prefs.RKCB)
                    return new BidView(BriJ.context().getString(R.string.after_fit_found_roman_keycard_), 4, 4);
                else
                    return new BidView(BriJ.context().getString(R.string.after_fit_found_use_blackwood_to_ask_for_aces), 4, 4);
            }
        }
		/*
		 * If you're here - that means you can't ask,
		 * so got to force
         */
        if (partnerBid.mBidLevel > 4) {
            if (!KeyCardAskingBidMade())
                return new BidView(" raise if too late to use slam asking bid", 6, fitSuit, currentBid, 7);
            else
                return new BidView(" We've already made the 'slam ask' bid, so now pass", "pass");

        } else {
            if (!KeyCardAskingBidMade())
                return new BidView(BriJ.context().getString(R.string.after_fit_found_slam_on_), 5, fitSuit, currentBid, 6);
            else
                return new BidView(" We've already made the 'slam ask' bids, so now pass", "pass");
        }
    }

    private boolean KeyCardAskingBidMade() {
        /* check if ask bid (4NT, Gerber, ...) made
         */
        if (partnerBid.IsNormalNonPass() && partnerBid.mBidLevel > 5) return true;
        for (BidView b : bids) {
            if (b != null &&
                    C.SameSide(b.getMyDirection(), hand.mOrientation)) {
                Log.i(TAG, "KeyCardAskingBidMade, Status= " + b.Status.toString());
                switch (b.Status) {
                    case fourNT:
                    case quant4NT:
                    case Gerber:
                        return true;
                    default:
                        break;
                }
            }
        }
        return false;
    }

    private BidView AfterQuant4NT() {
        /* check to see if ALL my points accounted for by NT
         * then invoke slam attempt
         */
        BidView b = bids.get(bidIndex - 4);
        if (b.Status == BidEngineCtl.statusType.oneNT && trueHcp >= C.Prefs.oneNTMax
                || b.Status == BidEngineCtl.statusType.twoNT && trueHcp >= C.Prefs.twoNTMax) {
            if (C.Prefs.quant4NT) {
                return new BidView(BriJ.context().getString(R.string.after_quantitative_4nt_bid_bid_slam_with_my_maximum_nt_point_count), 6, 4, currentBid, 7);
            }
            return new BidView(BriJ.context().getString(R.string.after_partner_s_4nt_bid_slam_with_my_maximum_nt_point_count), 6, 4, currentBid, 7);
        }
        return new BidView(BriJ.context().getString(R.string.without_maximum_points_for_my_nt_bid_pass_4nt), "pass");
    }

    private BidView After4NT() {
        /* Response to partner's 4NT ask (RKCB or Blackwood)
		 */
        Log.i(TAG, "Suggest.After4NT entry");
        if ((!(C.Prefs.RKCB || C.Prefs.Blackwood)) || rhoBid.IsNormalNonPass())
            return CatchAll(4, BriJ.context().getString(R.string.after_4nt_not_playing_rkcb));
		
        /* consider the last suit we could have been in
		 */
        int trumps;
        if (C.isNS(hand.mOrientation)) trumps = BidEngineCtl.mNSlastSuit;
        else trumps = BidEngineCtl.mEWlastsuit;

        Log.i(TAG, "trumps assumed: " + C.suitChar(trumps));

        if ((trumps == 4) || (trumps == -1))  // if NT or unset, default to clubs
            trumps = 0;

        if (C.Prefs.RKCB) {
            int kcc = hand.KeyCardCount(trumps);
            switch (kcc) {
                case 0:
                case 3:
                    if (C.Prefs.RKCB0314)
                        return new BidView(BriJ.context().getString(R.string.RKCB_count_0_or_3) + " (0314)", 5, 0);
                    else
                        return new BidView(BriJ.context().getString(R.string.RKCB_count_0_or_3), 5, 1);
                case 2:
                    if (hand.Holds(10, trumps))
                        return new BidView(BriJ.context().getString(R.string.RKCB_count_2_with_q_trumps), 5, 3);
                    else
                        return new BidView(BriJ.context().getString(R.string.RKCB_count_2_without_q_trumps), 5, 2);
                case 1:
                case 4:
                    if (C.Prefs.RKCB0314)
                        return new BidView(BriJ.context().getString(R.string.RKCB_count_1_or_4) + " (0314)", 5, 1);
                    else
                        return new BidView(BriJ.context().getString(R.string.RKCB_count_1_or_4), 5, 0);
            }
        }

        if (C.Prefs.Blackwood) {
            switch (hand.AcesCount()) {
                case 0:
                case 4:
                    return new BidView(BriJ.context().getString(R.string.blackwood_response_0_or_4_aces), 5, 0);
                case 1:
                    return new BidView(BriJ.context().getString(R.string.blackwood_response_1_ace), 5, 1);
                case 2:
                    return new BidView(BriJ.context().getString(R.string.blackwood_response_2_aces), 5, 2);
                case 3:
                    return new BidView(BriJ.context().getString(R.string.blackwood_response_3_aces), 5, 3);
            }
        }

        return new BidView("no Blackwood response suitable - impossible in practice", "pass");

    }

    private BidView AfterGerber() {
		/* Return Gerber response based on ace count
		 */
        switch (hand.AcesCount()) {
            case 0:
            case 4:
                return new BidView("Gerber response: 0 or 4 Aces", 4, 1);
            case 1:
                return new BidView("Gerber response: 1 Ace", 4, 2);
            case 2:
                return new BidView("Gerber response: 2 Aces", 4, 3);
            case 3:
                return new BidView("Gerber response: 3 Aces", 4, 4);
        }
        return new BidView("Gerber invalid analysis", "pass");
    }

    private BidView AfterGerberResponse(int level) {
	    /* level = number of aces shown by partner
		 *
		 * if neither you nor partner shows an Ace,
		 * and the HCP range does not allow for 4, then infer Aces shown 
		 * to be 4
		 */
        if ((level == 0) && (hand.AcesCount() == 0)) {
            int UnNamed = (trueHcp + partnerInf.hcpMin);
            UnNamed = 40 - UnNamed;
            if (UnNamed < 4 * (4 - hand.AcesCount())) level = 4;
        }
        if (fitSuit < 0) {
            if (level + hand.AcesCount() >= 3)
                return new BidView("Bid slam with 3 or 4 Aces", 6, 4, currentBid, 7);
            else
                return new BidView("Not enough Aces for slam bid", 4, 4, currentBid, 5);
        } else {
            if (level + hand.AcesCount() >= 3)
                return new BidView("Bid slam with 3 or 4 Aces", 6, fitSuit, currentBid, 7);
            else
                return new BidView("Not enough Aces for slam bid", 5, fitSuit, currentBid, 5);
        }
    }

    private BidView AfterRKCBResponse(int level) {
        /* level = step of partner's keycard response
         * FIRST attempt to find the slam fit suit - assume that there is one
         */

        int trumps = fitSuit;
        if (trumps <= 1) {  //Minor fit - not reliable
            if (C.isNS(hand.mOrientation)) trumps = BidEngineCtl.mNSlastSuit;
            else trumps = BidEngineCtl.mEWlastsuit;
            if ((trumps != 4)
                    && (trumps != -1)
                    && (hand.SuitCount(trumps) + partnerInf.suitCountsMin[trumps] < 8))
                trumps = -1;
        }

        if ((trumps != 4)
                && (trumps != -1)
                && (hand.SuitCount(trumps) + partnerInf.suitCountsMin[trumps] >= 7)) {
            // outcome fine - calling suit has a fit
            fitSuit = trumps;

        } else {   					// we failed to hit the fit suit first time - search for it
        	/* search from spades down, stopping at the first suit with a fit
        	 */
            Log.e(TAG, "no obvious slam fit suit, trumps set =" + C.suitChar(trumps));
            fitSuit = 0;

            if (myInf.fitSuit < 0) {
                Log.e(TAG, "search for slam fit suit");

                for (int suit = 3; suit >= 0; suit--) {

                    if (hand.SuitCount(suit) + partnerInf.suitCountsMin[suit] > 6) {
                        fitSuit = suit;
                        Log.i(TAG, "fitsuit (found)= " + C.suitChar(fitSuit));
                        break;
                    }
                    fitSuit = -1;
                }
            } else {
                fitSuit = myInf.fitSuit;
            }
            trumps = fitSuit;
        }
        if (fitSuit == -1) {
        	// best guess - look back for an earlier natural bid
            if (bidIndex >= 6) {
                if ((bidIndex >= 6)
                        && !IsConventional(bids.get(bidIndex - 6).Status)
                        && bids.get(bidIndex - 6).IsNormalNonPass())
                    fitSuit = bids.get(bidIndex - 6).mBidSuit;
                else if ((bidIndex >= 10)
                        && (!IsConventional(bids.get(bidIndex - 10).Status)
                        && bids.get(bidIndex - 10).IsNormalNonPass()))
                    fitSuit = bids.get(bidIndex - 10).mBidSuit;
                else if ((bidIndex >= 8)
                        && (!IsConventional(bids.get(bidIndex - 8).Status)
                        && bids.get(bidIndex - 8).IsNormalNonPass()))
                    fitSuit = bids.get(bidIndex - 8).mBidSuit;
            }
            if (fitSuit == -1) fitSuit = 4;
        }

        int conservative = 0;

        if (C.Prefs.RKCB) {
            int kc = hand.KeyCardCount(trumps);  // can't presume to add partner's here
            switch (level) {
                case 0:    /* 1 or 4 */
                    if (kc >= 2)
                        conservative = 1;
                    else
                        conservative = 4;
                    break;
                case 1:    /* 0 or 3 */
                    if (kc < 3 || partnerInf.hcpMin > 15)
                        conservative = 3;
                    break;
                case 2:    /* 2, no Q */
                case 3:    /* 2 plus Q */
                    conservative = 2;
                    break;
            }

			/* See if the total key cards are enough for slam 
			 */
            if (kc + conservative >= 4)
                return new BidView(BriJ.context().getString(R.string.try_for_slam_), 6, fitSuit);
            else {
                if (level == fitSuit)
                    return new BidView(BriJ.context().getString(R.string.too_few_key_cards_for_slam_), "pass");
                else
                    return BidConvention(BriJ.context().getString(R.string.too_few_key_cards_), 5, fitSuit, currentBid, 6);
            }
        }

        if (C.Prefs.Blackwood) {
            int aces = level + hand.AcesCount();
            if (aces == 0)
                aces = 4;
            if (aces >= 3)
                return new BidView(BriJ.context().getString(R.string.try_for_slam_after_blackwood_response_shows_enough_aces), 6, fitSuit);

            /* See if the total aces are enough for slam
             */
            else if (level != fitSuit)
                return BidConvention(BriJ.context().getString(R.string.too_few_aces_after_blackwood_response), 5, fitSuit, currentBid, 6);

            return new BidView(BriJ.context().getString(R.string.too_few_aces_for_slam_and_we_re_already_in_the_right_suit), "pass");
        }

        return BidConvention("Response after RKCB or Blackwood is neither of these cases!", 5, fitSuit, currentBid, 6);
    }

    private BidView Transfer1(int level, boolean alert) {
    /* Suggest a transfer bid, or the alerted transfer itself
     */
        Log.i(TAG, "Suggest.Transfer1 entry");

        if (alert) {
            BidView b;
            if (level == 0) {   // transfer to clubs is shown with the redouble special type
                b = new BidView(BriJ.context().getString(R.string.transfer_to_clubs_), 2, level, BiddingBox.specialType.REDOUBLE);
            } else {
                b = new BidView(BriJ.context().getString(R.string.transfer_to_) + C.suitChar(level) + BriJ.context().getString(R.string._with_5_card_suit), 2, level - 1);
            }
            b.alertable = true;
            return b;
        }

        if (level <= 1) level = 0;

        level += 3;
        int obey = level % 4;

        BidView b = new BidView(BriJ.context().getString(R.string.transfer_), 2, obey);
        if (currentBid.LowerThan(b.mBidLevel, b.mBidSuit))
            return b;
        // current well above transfer - ie too late to use
        return Stayman1();
    }

    private BidView ObeyTransfer(int suit) {
        /* obey transfer - respond with compulsory step
         */
        Log.i(TAG, "Suggest.ObeyTransfer entry");

        if (rhoBid.IsNormalNonPass() &&
                (rhoBid.mBidLevel > suit))
            return new BidView(BriJ.context().getString(R.string.cannot_obey_transfer), "pass");

        int transferToSuit = partnerBid.mBidSuit;

        if (suit == 3 && partnerBid.mBidSuit == 3) {

            if (hand.SuitCount(2) >= 4)
                return new BidView("Partner has 4 hearts so we have a heart fit", 4, 2, currentBid, 4);
            if (hand.SuitCount(3) >= 3)
                return new BidView("Partner has 5 spades so we have a spade fit", 4, 3, currentBid, 4);
            return new BidView("We have no major fit", 3, 4, currentBid, 3);
        }
        if (partnerBid.IsReDouble()) {  // transfer to Clubs
            transferToSuit = -1;
        }
        return new BidView(BriJ.context().getString(R.string.obey_), suit, ++transferToSuit % 4, currentBid, 4);
    }

    private BidView Complete1NTtransfer() {
  	/* method to complete transfer - length assumes suit is as per transfer
  	 */
        Log.i(TAG, "Suggest.Complete1NTtransfer entry");
        int game = C.ptsForGame - C.Prefs.oneNTMax;
        BidView b;
        int complete = BidEngineSuggest.fitSuit;
        if (complete >= 2 && ltc < 7) {
            return new BidView("After transfer confirm game with a fit and fewer than 7 losers", 4, complete);
        }
        if (hcp < game) {
            if (partnerBid.Is(3, 0) && hand.SuitCount(0) < 6 && hand.SuitCount(1) > 5)
                return new BidView("After transfer to clubs, correct to diamonds", 3, 1);

            return new BidView("After transfer confirm weak take-out", "pass");
        }
        b = new BidView(BriJ.context().getString(R.string.after_transfer_min) + Integer.toString(C.ptsForGame - C.Prefs.oneNTMin - 1) + BriJ.context().getString(R.string._points), 2, 4);
        if (hcp < (C.ptsForGame - C.Prefs.oneNTMin) && b.HigherThan(currentBid)) {
            return b;
        }

        b = new BidView(BriJ.context().getString(R.string.after_transfer_show_25_points_), 3, 4);
        if ((hcp + C.Prefs.oneNTMax < C.SLAMASK)
                && b.HigherThan(currentBid)) {
            return b;
        }

        if (C.Prefs.Blackwood || C.Prefs.RKCB) {
            b = new BidView(BriJ.context().getString(R.string.after_transfer_inviting_slam_), 4, 4);
        }

        if (b.HigherThan(currentBid)) {
            return b;
        }
        return new BidView(BriJ.context().getString(R.string.after_transfer_no_more), "pass");
    }

    private BidView AfterTransfer3() {
        /* fit with partner's 5-card suit if possible, else NT
         */
        Log.i(TAG, "Suggest.AfterTransfer3 entry");
        int f;
        for (f = 3; f >= 0; f--) {
            if ((partnerInf.suitCountsMin[f] > 4)
                    && (hand.SuitCount(f) > 2))
                return Fit(BriJ.context().getString(R.string.after_transfer3_), f);
        }
        if (hcp >= C.Prefs.oneNTMax)
            return new BidView(BriJ.context().getString(R.string.after_transfer_no_fit_), 3, 4, currentBid, 3);
        else
            return new BidView(BriJ.context().getString(R.string.after_transfer_no_fit_and_no_points), "pass");
    }

    private BidView Stayman1() {
    /* Stayman if holding a 4 card major, otherwise NT by points
     */
        Log.i(TAG, "Suggest.stayman1 entry");

        if ((hand.SuitCount(hand.LongestMajor()) >= 4)
                && rhoBid.IsPass()) {
            BidView b = new BidView(BriJ.context().getString(R.string.stayman_convention_), 2, 0);
            if (currentBid.LowerThan(b.mBidLevel, b.mBidSuit))
                return b;
        }

        if (hcp + C.Prefs.oneNTMin >= C.ptsForGame) {
            BidView b = SlamAsk(C.Prefs.oneNTMin, C.Prefs.oneNTMax);
            if (b != null) return b;
            return new BidView(BriJ.context().getString(R.string.no_4_card_major), 3, 4, currentBid, 3);
        }

        if (hcp + C.Prefs.oneNTMax >= C.ptsForGame) {
            return new BidView(BriJ.context().getString(R.string.no_4_card_major_not_enough_points_for_immediate_nt_game), 2, 4, currentBid, 2);
        }

        return new BidView(BriJ.context().getString(R.string.not_enough_points_for_stayman_), "pass");
    }

    private BidView AfterStayman1() {
    /* Respond to partner's Stayman ask
     */
        Log.i(TAG, "Suggest.AfterStayman1 entry");

        if (!rhoBid.IsPass())
            return CatchAll(3, BriJ.context().getString(R.string.opposition));

        // no room left for the Stayman response
        if (currentBid.HigherThan(2, 1)) {
            if (hcp < C.Prefs.oneNTMax)
                return BidOrPass(BriJ.context().getString(R.string.after_stayman_no_room_), 2, 4);
            else
                return BidOrPass(BriJ.context().getString(R.string.after_stayman_no_room_), 3, 4);
        }

        if (hand.SuitCount(2) >= 4) {
            return new BidView(BriJ.context().getString(R.string.responding_to_stayman_), 2, 2, currentBid, 3); /* Hearts */
        } else if (hand.SuitCount(3) >= 4) {
            return new BidView(BriJ.context().getString(R.string.responding_to_stayman_show_4_card_), 2, 3, currentBid, 3); /* Spades */
        } else {
            // no 4 card major
            return new BidView(BriJ.context().getString(R.string.responding_to_stayman_deny_4_card_major), 2, 1, currentBid, 2); /* Diamonds */
        }
    }

}
