package com.qualanix.bridge;

import android.util.Log;

public class BidEngineSuggest extends BidEngine {
	
	//=========================================================================
	// VARIABLES SPECIFIC TO SUGGESTION
	//=========================================================================
	
	String TAG = "0BidEngine.Suggest:------------------->> ";

	static boolean crowHurstInvolved, nmfInvolved, fourthSuitForcingInvolved;
	static boolean gameForcing2over1;

    static String pointsText = "points (hcp plus points for suit lengths over 4 cards)";
    // strength adjustment for the current bidding position, null if none applies
    static C.Prefs.AdjCounts mAdjStrengthEntry;


	static int fitSuit = -1;      // the suit we deem is now trumps
	static int hcp;               // points now adjusted (uncloaked)
	static int trueHcp;           // points as held
	static int lengthPoints;      // length points no matter who has the fit
	static int maxTotHcp, minTotHcp, minTotTrueLtc, ltc, trueLtc, minTotLtc;
	static boolean mForceForOneRound;     // partner's bid forces we bid something
	static boolean mTakeout;              // partner's double obliges us to take out
	static boolean ruleOf20Allows;

    //=========================================================================
    // SINGLE ENTRY POINT FOR SUGGESTIONS
    //=========================================================================
	
	public BidView Suggest(int dirn) {
	    crowHurstInvolved = false;
        nmfInvolved = false;
        fourthSuitForcingInvolved = false;
	    Log.i(TAG, "Suggest entry, bidIndex = "+Integer.toString(bidIndex));
        Log.i(TAG, "Suggest entry, dealer = "+Integer.toString(BidCtl.mDealer)+" direction = "+Integer.toString(dirn));

        if (C.Prefs.oppositionPasses && C.isEW(dirn))
            return (new BidView("Pass EW bidding is requested in Settings", "pass"));

	    // Hands are stored relative to the dealer. The +4 keeps the left operand non-negative,
	    // e.g. dealer 3 and dirn 1 give (1-3+4)%4 = 2.
	    hand = hands[(dirn - BidCtl.mDealer + 4) % 4];   // set global variable
	    SetHandBidRefs();

	    hcp = trueHcp = hand.hcp();
	    lengthPoints = lengthPts();
	    // ltc is taken before the strong-hand reduction below. Unless an adjustment entry applies,
	    // ltc keeps the unreduced loser count and only trueLtc (and so minTotTrueLtc) is lowered
	    // by one.
	    ltc = trueLtc = hand.ltc();
	    //
        // If a very strong hand, count total losers as 1 less to get to NT quicker
        //
        if (trueHcp > 14 && trueLtc >= 8)
            trueLtc--;
        Log.d (TAG, "trueLtc = " + Integer.toString(trueLtc));

	    // An adjustment changes only hcp and ltc; trueHcp and trueLtc keep the held values. For
	    // example, trueHcp 10 with hcpAdj 2 gives hcp 12, while GuessTotMinMaxHcp still works from
	    // 10.
	    mAdjStrengthEntry = FindAdjustmentCase(hand.WeAreVulnerable());
        Log.d(TAG, "FindAdjustmentCase returns " + (mAdjStrengthEntry == null ? "null" :
            "hcp+" + Integer.toString(mAdjStrengthEntry.hcpAdj) + "/ltc-" + Integer.toString(mAdjStrengthEntry.ltcAdj)));
	    if (mAdjStrengthEntry != null) {
	    	hcp = trueHcp + mAdjStrengthEntry.hcpAdj;
	    	ltc = trueLtc - mAdjStrengthEntry.ltcAdj;
	    }

	    // This must run after trueHcp is set and before any branch reads minTotHcp or maxTotHcp.
	    GuessTotMinMaxHcp();
	    minTotLtc = ltc + partnerInf.ltc;
	    minTotTrueLtc = trueLtc + partnerInf.ltc;

	    // see if we already have a fit
	    fitSuit = myInf.fitSuit;
	    // Suit indices below 2 are dropped here, so only a carried-over fit in suit 2 or higher
	    // seeds FindMajorFit.
	    if (fitSuit < 2) fitSuit = -1;
	    fitSuit = FindMajorFit(fitSuit, false);
        Log.i(TAG, "Suggest fitsuit found " + Integer.toString(fitSuit));

	    // This has to be computed before mForceForOneRound, which includes it.
	    mTakeout = MustWeTakeOut();

	    // see if 2/1 is forced
	    boolean twoOverOneForce = twoOverOneForce(dirn);

	    // see if something must be bid (new or rebid in suit)
        mForceForOneRound = mTakeout || MustWeBid() || twoOverOneForce || partnerStatus == statusType.fourthSuitForcing;


        //***** OPENING BIDS **********************************************************
	    if (!biddingOpened)
	        return (Opening());

	    //***** CASE WE HAVEN'T BID YET ***********************************************
	    // can be in response to opposition openings or contested partner openings
	    if (!biddingStarted[bidIndex % 4] && !biddingStarted[(bidIndex+2) % 4])
	        return (Overcall());

	    Log.d(TAG, "Suggest: partner status = " + partnerStatus.toString());

        //*****   are we a very strong hand > 15 ***********************

        int suit = hand.LongestSuit();
        int suitCount = hand.SuitCount(suit);

        // The bidIndex >= 4 test guards bids.get(bidIndex-4), our own call one round earlier.
        // Without it, the first rounds would index below zero.
        if (trueHcp >= 16 && bidIndex >= 4 &&
                bids.get(bidIndex-4).Status == statusType.takeoutDouble &&
                        ((suitCount >= 6 && hand.Top3Hons(suit) >= 2) ||
                        (suitCount >= 5 && hand.Top4Hons(suit) >= 2)))
            return (new BidView(
                    "Previously we doubled because we were too strong to show a suit overcall. " +
                            "Now bid our suit", 2, suit, currentBid, 4));



        //**** 2/1 FORCED? *****


        BidView twortf = twoOverOneForcedBid();
        // A forced 2/1 answer takes precedence over every partner-status case below.
        if (twortf != null)
            return (twortf);

        // treat a phony club opening as an ordinary one-suit opening
        if (partnerStatus == statusType.phonyClub)
            partnerStatus = statusType.oneSuit;


	    // we have responded to partner's opening bid

	    switch (partnerStatus) {

	    case pass:
	    	// if pass response forced ...
	    	if (fitSuit >= 0)
	    		return (Fit());

	    	// otherwise look for something to bid
	    	else
	    		return (RebidAfterPass());
	    
	    case oneNT:
	    	return (After1NT());

	    case twoNTafter1NT:
			return (InviteNTGame());

		// Partner's bid suit becomes trumps before Fit() runs, replacing any fit found earlier.
		case fit6c1:
			fitSuit = partnerBid.mBidSuit;
			return (Fit());

		case weaktakeout:
			return (new BidView("Pass after a weakness takeout", "pass"));

        // Major and minor first-step transfers are both completed at the 2 level.
        case transfer1:
			return (ObeyTransfer(2));

		case minortransfer1:
			return (ObeyTransfer(2));

		case transfer2:
			// partner said transfer to hearts or spades
			return (Complete1NTtransfer());

		case transfer3:
			// 3-level complete transfer. Go to game
			return (AfterTransfer3());

        case transfer4:
            // 4-level transfer complete. no more bids
            return (new BidView(BriJ.context().getString(R.string.transfer_sequence_is_complete), "pass"));




	    case stayman1:
	        // partner's 2C is stayman. bid next step up
	        return (AfterStayman1());

	    case stayman2:
	        // partner's 2DHS is a Stayman reply, decide if we should bid game
	        return (AfterStayman2());

	    case stayman3:
	        // partner's 3DHS is further Stayman reply
	        return (AfterStayman3());

	        //=========================================================================
	        //	Responses to 1-level suit openings
	        //=========================================================================

	    case oneSuit:
	        // partner has opened with a suit bid
	        return (After1Suit());


		//=========================================================================
		//	Overcalls etc
		//=========================================================================

        // note - fallthrough intended
		case twoOverOne1NT:
        case oneSuitResponse:
			// we are rebidding our suit after partner's response
			return (RebidAfter1Suit());

		case passAfter1suit:
			// we bid a suit, partner passed
			return (RebidAfter1Suit());



	    //=========================================================================
	    //	Truscott 2NT response to double of 1 opening
	    //=========================================================================

	    case truscott2NT:

	    	return (RebidAfterTruscott());

		//=========================================================================
		//	Jacoby 2NT response to 1-suit opening
		//=========================================================================

		case jacoby2NT:

			return (RebidAfterJacoby());

		//=========================================================================
		//	Ogust 2NT response to 2X opening
		//=========================================================================

		case ogust2NT:

			return (RebidAfterOgust());


		//=========================================================================
		//	We responded to partner's Ogust 2NT enquiry
		//=========================================================================

		case ogustResponse:

			return (RebidAfterOgustResponseto2NT());



	    //=========================================================================
	    //	Splinter response to 1-suit opening
	    //=========================================================================

	    case splinter:

			return (RebidAfterSplinter());



		//=========================================================================
		//	Inverted minor openings
		//=========================================================================

		case invertedMinorStrong:
			// a strong inverted minor raise forces us to bid again
			mForceForOneRound = true;
			return (RebidAfter1Suit());

		case invertedMinorWeak:

			return (RebidAfter1Suit());



		//=========================================================================
		//	Negative and re-double
		//=========================================================================

		case negativeDouble:
		case reDouble:

			return (AfterNegativeDouble());



		//=========================================================================
		//	Our rebid after partner's one-suit rebid
		//=========================================================================

		case oneSuitRebid:

			return (Response2After1Suit());



		//=========================================================================
		//	Benjamin 2/1
		//=========================================================================

		case benj21: 				// partner new suited with GF values

			return (AfterBenj21());



		//=========================================================================
		//	Responses to Takeout Double
		//=========================================================================

		case takeoutDouble:
			// partner just bid takeout double

			return (AfterTakeOutDouble());



		//=========================================================================
		//	Responses to Penalty Double
		//=========================================================================

		case penaltyDouble:
			// partner just bid penalty double

			return (AfterPenaltyDouble());



		//=========================================================================
		//	Responses to a double of NT
		//=========================================================================

		case NTdoubled:
			return (AfterNTdoubled());


		//=========================================================================
		//	Responses to  openings of 2NT
		//=========================================================================


		case twoNT:

			return (TwoNTResponse());


		case baron3C:

			return (Baron3COpener2ndBid());


		case afterBaron3CSuit:

			return (AfterBaron3CSuit());


		case afterBaron3CNoSuit:

			return (AfterBaron3CNoSuit());


		case transferAfter2NT:

			if (C.Prefs.twoNTTransfers)
			    return (ObeyTransfer(3));
			else
			    return (new BidView("Without 2NT transfers, just pass the takeout", "pass"));

		case transfer2NTConfirmed:

			// our transfer was accepted. Time to invite or bid game
			return (Complete2NTtransfer());


		// The preferences are checked in a fixed order: 2NT Stayman first, then Baron 3C, and
		// puppet Stayman only when neither is set.
		case twoNTStayman:
		case puppetStayman:
			if (C.Prefs.twoNTStayman)
				return (TwoNTOpener2ndBid());
			else if (C.Prefs.baron3C)
				return (Baron3COpener2ndBid());
			else
				return (PuppetOpener2ndBid());


		case after2NTNoMajor:
		case afterPuppetStaymanNoMajor:
			if (C.Prefs.twoNTStayman)
				return (After2NTStaymanNoMajor());
			else
				return (AfterPuppetStaymanNoMajor());

		// With 2NT Stayman on, a 4-card-major puppet reply is handled as the no-major case.
		case afterPuppetStayman4cMajor:

			if (C.Prefs.twoNTStayman)
				return (After2NTStaymanNoMajor());
			else
				return (AfterPuppetStayman4cMajor());

		case after2NTMajor:
		case afterPuppetStayman5cMajor:
			if (C.Prefs.twoNTStayman)
				return (After2NTStayman4cMajor());
			else
				return (AfterPuppetStayman5cMajor());

		case finalBidAfter2NT:

			return (FinalBidAfter2NT());



		//=========================================================================
		//	Responses to  2C openings of a strong hand
		//	(Benjamin-style with different 2D relay sequence)
		//=========================================================================

		case strong2Club:
		case benjStrong1:

			return (AfterBenjStrong(0));

		case benjStrong2:

			return (AfterBenjStrong(1));

		case benjStrongRelay:

			return (BenjStrongRebid());

		// A slam try here is a 6NT bid, made only while partner is still below the 6 level.
		case twoNTAfterStrongBenji:
		case threeNTAfterStrongBenji:
			// if our combined points reach slam values, try for slam in NT
            if (minTotHcp >= C.SLAMASK && partnerBid.mBidLevel < 6)
                return (new BidView(BriJ.context().getString(R.string._with_enough_points_for_slam_try), 6, 4, currentBid, 7));
			return (new BidView("pass if not enough points for slam", "pass"));



		case suitAfterStrong2:
			//***** respond to suit bid after 2C opener and waiting relay
			return (RespondToSuitAfterStrong2());

		case responseTosuitAfterStrong2:
			//***** 2nd rebid after 2C opener and waiting relay, partner
			//***** showing a suit
			return (Strong2_2ndRebid());



		//=========================================================================
		//	Responses to 4NT etc
		//=========================================================================


		case fourNT:  // simple 4NT asking responses

			// respond to 4NT; asking KC

			return (After4NT());

		case quant4NT:  // quantitative 4NT

			return (AfterQuant4NT());


        case Gerber:

            // partner asks aces in Gerber

            return (AfterGerber());

        case Gerber1:        // partner showed the first step of Gerber responses

            return (AfterGerberResponse(0));

        case Gerber2:        // second step

            return (AfterGerberResponse(1));

        case Gerber3:        // third step

            return (AfterGerberResponse(2));

        case Gerber4:        // fourth step

            return (AfterGerberResponse(3));
            
        case BlackwoodKey1:				// partner showed the first step of key card responses

        	return (AfterRKCBResponse(0));

        case BlackwoodKey2:				// second step

        	return (AfterRKCBResponse(1));

        case BlackwoodKey3:				// third step

        	return (AfterRKCBResponse(2));

        case BlackwoodKey4:				// fourth step

        	return (AfterRKCBResponse(3));


		//=========================================================================
		// Continuations after overcalls and conventional bids
		//=========================================================================



		case suitOvercallPassed:

			// partner bid a suit after our overcall and an intervening
			// opposition pass

			return (SuitOvercallPassed());

        case ucb:

            return (AfterUcb());

        case fit2:

            // partner has just shown a second (shorter) suit

            return (Fit2Found());

        case asptro:

            return (AfterASPTRO());

        case landy:

            return (afterLandy());

        case afterLandyResponse:

            return (landyRebid());


        case afterLandyRebid:

            // we are deciding what to bid after landy


            return (afterLandyRebid());

        case afterAsptro:

            return (ASPTROrebid());



        case suitOvercall:

            // partner has overcalled in a suit

            return (AfterSuitOvercall());

        case elhE:
        case elhL:
        case elhH:

            return (AfterELH());


		case NTOvercall:

			// previously, partner has overcalled notrump. Respond

			return (NTOvercallResponse());

        case afterElh:

            // partner has responded to our ELH enquiry with a suit bid
            // Make a suitable rebid

            if (partnerBid == null || !partnerBid.IsNormalNonPass() ||
                    partnerBid.mBidSuit == 4)
                break;
            fitSuit = partnerBid.mBidSuit;
            return (FitCore ("Support partner's ELH suit response",
                    MaxLevel(ltc, partnerInf.ltc)));





		case catchall:

			// after a strong 2C relay, show a suit if possible

			if (bidIndex >= 4 && bids.get(bidIndex-4).Status == statusType.benjStrongRelay) {
				BidView bs = Strong2SuitResponse(partnerBid.mBidSuit);
				if (bs != null)
					return (bs);
			}

			break;

		case takeoutDoubleResponse:

            if (fitSuit >= 2) return (Fit());
            //****
            // If we doubled last round with a strong hand and a long, good suit, show it now
            int myStrongSuit = hand.LongestSuit();
            int myStrongSuitCount = hand.SuitCount(myStrongSuit);
            int myStrongSuitTops = hand.Top3Hons(myStrongSuit);
            if (bids.get(bidIndex-4).Status == statusType.takeoutDouble && trueHcp >= 16 &&
                myStrongSuitCount >= 6  && myStrongSuitTops >= 2)
            {
                return(new BidView("We doubled last round with a strong hand. Now show our suit",
                        1, myStrongSuit, currentBid, 3));
            }


			break;

        case twoNTStaymanOtherMajor:
            // Without a suit index of 2 or more and at least 4 cards in it, this leaves the switch
            // for the general logic.
            if (fitSuit < 2 || hand.SuitCount(fitSuit) < 4)
                break;
            return (Fit("partner must have the other major"));

        case crowhurst1NT:
            BidView cndBid = afterCrowhurst1NT();
            if (cndBid != null)
                return (cndBid);
            return (CatchAll(6 , "After a Crowhurst 1NT bid, we are weak so cannot bid 2C. "));
        case crowhurst2C:
            return (afterCrowhurst2C());
        case crowhurstFinal:
            cndBid = afterCrowhurstFinal();
            if (cndBid != null)
                return (cndBid);
        case nmf1NT:
            cndBid = afterNmf1NT();
            if (cndBid != null)
                return (cndBid);
            return (CatchAll(6 , "After a 1NT bid, we are weak so cannot bid New Minor " +
                "Forcing 2C or 2D. "));
        case nmf2minor:
            return (afterNmf2minor());

        case nmfFinal:
            cndBid = afterNmfFinal();
            if (cndBid != null)
                return (cndBid);
            break;

        case fourthSuitForcing:
            return (afterFourthSuitForcing());


	    }     // end switch on partner bid

        // if we have reached 6 or 7, time to quit
        if (partnerBid != null && partnerBid.IsNormalNonPass() &&
                partnerBid.mBidLevel > 5)
            return (new BidView ("Don't bid on further after agreeing a slam", "pass"));

        // if we're in game in NT, don't bother continuing
        if (partnerBid != null && partnerBid.Is(3, 4) &&		// if game in NT
            minTotHcp < 30)
            return (new BidView("Pass when already at 3NT", "pass"));

	    //*************************************************************************
	    //  See if we can find a 4/4, 4/5 or 5/5 major fit somewhere           ****
	    //*************************************************************************

		fitSuit = FindMajorFit(fitSuit, true);

        // with only a 4+3 major fit, prefer NT if all suits are covered

        if (fitSuit > 1 && ((partnerInf.suitCountsMin[fitSuit] == 3 &&
                hand.SuitCount(fitSuit) == 4) ||
                (partnerInf.suitCountsMin[fitSuit] == 4  &&
                hand.SuitCount(fitSuit) == 3))) {
            // The NT check runs only for a 4+3 major fit, in either direction. A 4-4 or longer fit
            // goes straight to the fit bidding below.
            BidView ntviaPref34fit = bidNTifAllSuitsAreCovered("If all suits covered, prefer a NT bid over a 4+3 suit fit.");
            if (ntviaPref34fit != null)
                return (ntviaPref34fit);
        }


		// unless partner answered Stayman showing the other major, bid a major fit if we have one
		if (partnerStatus != statusType.twoNTStaymanOtherMajor &&
				(fitSuit = FindMajorFit(fitSuit, true)) >= 0) {

			// The level comes from our loser count and partner's estimated loser count.
			int maxLevel = MaxLevel(ltc, partnerInf.ltc);
            if (minTotHcp >= C.SLAMASK && partnerBid.mBidLevel < 6)
                return (TryForSlam());


 			// fitSuit > 1 means the fit is in a suit where game is at the 4 level, so a maximum of
 			// 5 is lowered to 4.
 			if (fitSuit > 1 && maxLevel == 5)			// game in a major is at the 4 level
 				maxLevel = 4;

			// are we currently at at least that level? if so pass
    		BidView currFit = new BidView ("Bid our fit suit to the maximum level suggested " +
    				"by hcp and ltc", maxLevel, fitSuit, currentBid, maxLevel);

    		// currFit is a pass when the current bid already reaches maxLevel in this suit. Only
    		// then is the forced or pass branch below used.
    		if (!currFit.IsPass())
    			return (FitCore ("Bid our fit suit to the maximum level suggested by hcp and ltc",
    					maxLevel));

    		// Under a force we still bid the fit suit. The last argument of 5 lets the bid go past
    		// maxLevel to whatever level is needed.
    		if (mForceForOneRound) {
    			// partner forced us; bid fit suit at minimum level
       			return (new BidView("Partner's bid is forcing, so bid our fit suit "
    					+ "to the minimum needed, even though we don't have "
    					+ "the strength suggested by this bid", maxLevel, fitSuit, currentBid, 5));
    		}
    		else {
    			return (new BidView("We have a fit in " + C.suitChar(fitSuit) + " but our combined "
    					+ "hcp and ltc suggest we cannot raise to a higher level", "pass"));
    		}
		}

        // if partner has bid 2NT or 3NT and our combined points are too few, pass
		if (partnerBid != null && partnerBid.mBidSuit == 4) {
		    // Partner's 2NT is passed only when even our maximum combined count is below 23.
		    if (partnerBid.mBidLevel == 2 && maxTotHcp < 23)
		        return (new BidView("Pass partner's NT bid because our combined point count is insufficient for 3 level", "pass"));
            // Partner's 3NT is passed when our maximum combined count is below 28, which leaves
            // room for a slam try above that.
            if (partnerBid.mBidLevel == 3 && maxTotHcp < 28)
		        return (new BidView("Pass partner's NT game bid", "pass"));
        }

	    //*************************************************************************
	    //  If none of the above, we're out of luck as far as bidding is concerned **
	    //  but make one last attempt  	                                       ****
	    //*************************************************************************

        return (CatchAll(4, BriJ.context().getString(R.string.attempt_to_continue_bidding)));

	
	}		// end Suggest()
	
	
	
    /**
     * The rules are tried in order and the first match wins, so reordering them changes which
     * adjustment applies. bidIndex 2 and 3 with no opening are the third and fourth calls of an
     * unopened auction.
     */
    C.Prefs.AdjCounts FindAdjustmentCase (boolean isVul)
    {
    	Log.d(TAG, "FindAdjustmentCase: bidindex " + Integer.toString(bidIndex));
    	// pos 2?
    	if (bidIndex == 2 && !biddingOpened)
    		return (GetAdjEntry(isVul, adj.POS2));
    	if (bidIndex == 3 && !biddingOpened)
    		return (GetAdjEntry(isVul, adj.POS3));
    	// we're protecting ourselves now
    	if (bidIndex == 3 && partnerBid.IsPass())
    		return (GetAdjEntry(isVul, adj.PROTECT));
    	// This protecting case applies in the second round when both our previous call and
    	// partner's previous call were passes.
    	if (bidIndex > 3 && bidIndex < 7 && bids.get(bidIndex-4).IsPass() &&
    			bids.get(bidIndex-2).IsPass())
    		return (GetAdjEntry(isVul, adj.PROTECT));
    	if (bidIndex > 2 && partnerBid.Status == statusType.suitOvercall &&
    			hcp < 11 && !rhoBid.IsPass()) {
    		// if partner is rebidding, no
    		if (bidIndex > 3 && bids.get(bidIndex-4).IsPass())
    			return (null);
    		return (GetAdjEntry(isVul, adj.OCALLRESP));
    	}
    	// This applies only with under 11 adjusted-so-far hcp and when RHO has made a call other
    	// than a pass.
    	if (bidIndex > 2 && partnerBid.Status == statusType.takeoutDouble &&
    			hcp < 11 && !rhoBid.IsPass())
    		return (GetAdjEntry(isVul, adj.DBLRESP));
    	// supporting partner's opening after opposition intervention
    	if (bidIndex >= 2 && partnerBid.Status == statusType.oneSuit &&
    			rhoBid.Status != statusType.noPrevBid)
    		return (GetAdjEntry(isVul, adj.OPENSUPP));
    	return (null);
    }
    
    
    /**
     * The aggression setting is applied once, on the first lookup. The entry table is indexed 1
     * when vulnerable and 0 otherwise. The result is null if no entry carries the requested code.
     */
    private C.Prefs.AdjCounts GetAdjEntry (boolean isVul, adj adjType) {
    	if (firstGetAdjEntry) {
    		C.Prefs.SetAggression(C.Prefs.biddingAggression);
    		firstGetAdjEntry = false;
    	}
    	C.Prefs.AdjCounts[] aentries = C.Prefs.AdjCounts.adjEntries[isVul ? 1 : 0];
    	for (C.Prefs.AdjCounts ent : aentries)
    		if (ent.adjCode == adjType)
    			return (ent);
    	return (null);
    }
    	
    /**
     * This is static, so the aggression setup runs once for all engine instances.
     */
    static boolean firstGetAdjEntry = true;

    public enum adj {
    	POS2,
    	POS3,
    	PROTECT,
    	OCALLRESP,
    	DBLRESP,
        OPENSUPP
    } 



    //============================================================================================================
    // support routines
    //============================================================================================================

    // are we obliged to take out?

    private boolean MustWeTakeOut() {

        // Only a double or redouble by partner can oblige a takeout.
        if (partnerBid == null ||
                (!partnerBid.IsDouble() && !partnerBid.IsReDouble()))
            return (false);

        // A natural call by RHO removes the obligation.
        if (rhoBid.IsNormalNonPass())
            return (false);

        // A double of an LHO weak 3 or 4 opening is always taken out.
        if (lhoBid.Status == statusType.weak3opener ||
                lhoBid.Status == statusType.weak4opener) return (true);

        if (partnerStatus == statusType.negativeDouble) return (true);

        // Above the threshold set by the preference (3H when penaltyOver3H is set, otherwise 2S),
        // a double by either opponent's level is treated as penalty.
        if (C.Prefs.penaltyOver3H) {
            if (lhoBid.HigherThan(3, 2) ||
                    rhoBid.HigherThan(3, 2)) return (false);
        }
        else {
            if (lhoBid.HigherThan(2, 3) ||
                    rhoBid.HigherThan(2, 3)) return (false);
        }

        return (true);

    }

    // are we forced to bid by partner's last bid or our last 2 bids?
    private boolean MustWeBid() {

        // Both values stay at -1 before our second call. Level -1 passes the weak-opening test
        // below.
        int mySuit = bidIndex >= 4 ? bids.get(bidIndex-4).mBidSuit : - 1;
        int myBidLevel = bidIndex >= 4 ? bids.get(bidIndex-4).mBidLevel : -1;

        // no obligation after our weak 2-level or any higher opening
        if ((myBidLevel == 2 &&
                !C.Prefs.IsSuitOpenerStrong(mySuit)) ||
        			myBidLevel > 2)
        	return (false);

        // only partner's new suit response is forcing, not a NT response
        if (partnerStatus != statusType.oneSuitResponse)
			return (false);

        // Partner's 1NT or 2NT response, or a non-bid, creates no force.
        if (!partnerBid.IsNormalNonPass() ||
        		partnerBid.Is(1, 4) || partnerBid.Is(2, 4))
        	return (false);
    	
		Log.d(TAG, "MustWeBid: partnerSuit=" + partnerBid.mBidSuit + " mySuit=" + mySuit);
		
    	// if partner supported our suit it's not forcing
        if (partnerBid.mBidSuit == mySuit)
        	return (false);

        // An RHO bid relieves us of the obligation, since we get another chance to call.
        return (!rhoBid.IsNormalNonPass());
    }


    private void GuessTotMinMaxHcp() {

        // For example, trueHcp 12 with a partner minimum of 12 gives 24, or 23 after a 1-level
        // one-suit opening.
        minTotHcp = trueHcp + partnerInf.hcpMin;
        if (partnerBid != null && partnerInf.Status == statusType.oneSuit
        		&& partnerBid.mBidLevel == 1)
        	minTotHcp--;											// a 1-level opening may hold slightly fewer points
        // The maximum is capped at 40, the total in the deck. It is then raised to at least the
        // minimum so that the range never inverts.
        maxTotHcp = Math.min(40, trueHcp + partnerInf.hcpMax);
        if (minTotHcp > maxTotHcp)
            maxTotHcp = minTotHcp;
        Log.d(TAG, "GuessTotMinMaxHcp, min="+Integer.toString (minTotHcp)+" max="+
                Integer.toString(maxTotHcp));
    }

}
