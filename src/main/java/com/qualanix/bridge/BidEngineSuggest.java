package com.qualanix.bridge;


/**
 * Suggests a bid for this hand from its point count, losing trick count and partner's bids; the
 * static fields carry the hand's evaluation between the steps of one suggestion.
 *
 * Bid suggestion engine. Suit indexes run 0..3 with 4 meaning no trump; the static fields are
 * shared by every instance, so they carry state from one call to the next.
 *
 * Adds the Landy and two-over-one bidding to BidEngine. Suits are numbered 0 clubs, 1 diamonds, 2
 * hearts, 3 spades, and 4 is NT, so a check like "suit >= 2" means a major.
 */
public class BidEngineSuggest extends BidEngine {
	
	//=========================================================================
	// VARIABLES SPECIFIC TO SUGGESTION
	//=========================================================================
	
	String TAG = "0BidEngine.Suggest:------------------->> ";

	/**
	 * These statics hold state for the hand being bid and are shared by every instance. They must
	 * be set before the suggest methods run.
	 */
	static boolean crowHurstInvolved, nmfInvolved, fourthSuitForcingInvolved;
	static boolean gameForcing2over1;

    static String pointsText = "points (hcp plus points for suit lengths over 4 cards)";
    // strength adjustment for the current bidding position, null if none applies
    static C.Prefs.AdjCounts mAdjStrengthEntry;


	// following made class globals instead of passing them as parameters
	/**
	 * Set to the agreed suit just before Fit is called without a suit; -1 means no fit has been
	 * chosen.
	 * fitSuit starts at -1 (no fit); tests of fitSuit >= 2 or > 1 only accept the two suits with
	 * index 2 and 3.
	 * -1 means no fit suit has been found. The checks "fitSuit >= 2" and "fitSuit == 2 || 3" rely
	 * on this value being below every real suit.
	 */
	static int fitSuit = -1;      // the suit we deem is now trumps
	static int hcp;               // points now adjusted (uncloaked)
	static int trueHcp;           // points as held
	static int lengthPoints;      // length points no matter who has the fit
	// minTotHcp: min total points for most likely fit; minimum for partnership = my range plus partner's inference range
	// minTotTrueLtc: My LTC assumed true + partner's minimum LTC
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


    /* possible number of levels we can bid. Only bid a strong fit if we also have a reasonable hand */
    private int MaxLevel(int losers, int partnerLtc) {
        // Partner's losing trick count is capped at 9 so that the subtraction below cannot push the
        // level too low on an outsized count.
        if (partnerLtc >= 10) partnerLtc = 9;
        // The cap comes from 18 - losers - partner's losers, so 7 losers with partner's losing
        // trick count of 9 gives 2, and it never goes above 7.
        int maxLevel = Math.min(7, 18 - losers - partnerLtc);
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
        if (maxLevel > (fitSuit >= 2 ? 4 : 5)) maxLevel = Math.min(7, 18 - trueLtc - partnerLtc);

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
        int[] longSuits = new int[4];
        int distrCnt = 0;
        for (int suit = 0; suit < 4; suit++) {
            if (hand.SuitCount(suit) > 4 && suit != rhoSuit) {
                longSuits[distrCnt] = suit;
                distrCnt++;
            }
        }
        if (ltc <= 7 && distrCnt >= 2 && currentBid.mBidLevel == 1 && hcp >= C.Prefs.oneSuitMin - 1) {
            // found at least 2 5-card suits
            Log.i(TAG, "ELH is suitable");
            // This assumes elhOptions has at least 12 rows. Rows whose choice is not 0 to 2 are
            // skipped, and the search goes on.
            for (int i = 0; i < 12; i++)
                if (elhOptions[i][0] == rhoSuit && (elhOptions[i][1] == longSuits[0] || elhOptions[i][1] == longSuits[1]) &&
                        (elhOptions[i][2] == longSuits[0] || elhOptions[i][2] == longSuits[1])) {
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


   private BidView AfterELH(){
         for (int i=3;i>=0;i--){
            // A combined holding of 8 or more cards counts as a fit; scanning from suit 3 down
            // means a major is preferred to a minor of equal standing.
            if (hand.SuitCount(i)+partnerInf.suitCountsMin[i]>7){
                fitSuit=i;
                Log.i(TAG,"ELH fit suit "+C.suitChar(i));
                // Fit is called twice with the same arguments, once to test for a pass and once to
                // return the bid, so its result must not depend on being called only once.
                if( !(Fit(BriJ.context().getString(R.string.after_elh_),fitSuit)).IsPass()){
                     return Fit(BriJ.context().getString(R.string.after_elh_),fitSuit);
                }
            }
         }  // if fit suit, try and convince partner
         Log.i(TAG,"ELH: no fit or too weak");
         // Once the opponent on the right has bid, there is no showing of a long suit without a
         // fit; the catch-all decides instead.
         if (rhoBid.IsNormalNonPass()) return CatchAll(5,"after ELH, no fit or too weak to bid");
         // consider artificially showing a long suit
          for (int level=9;level>4;level--){
           for (int i=3;i>=0;i--){
            if (hand.SuitCount(i)+partnerInf.suitCountsMin[i]>=level){
                fitSuit=i;
                return new BidView(BriJ.context().getString(R.string.after_elh_no_fit_),1, fitSuit,currentBid,4);
            }
           }
       } 
       return new BidView("Fail ELH","pass");
    }
   //-------------------------------------
   //       SuitOvercallPassed
   //-------------------------------------
   /*
    * After a suit overcall has been passed, determine what to do next
    */
   private BidView SuitOvercallPassed() {
            Log.i(TAG,"suit overcall passed: pass unless something to show");
            // bidIndex-4 is this player's own previous bid, two rounds back in the auction.
            int mSuit = bids.get(bidIndex-4).mBidSuit;
            Log.i(TAG,"OvercallPassed hcp="+Integer.toString(hcp)+" trueLtc="+Integer.toString(trueLtc)+" length="+Integer.toString(hand.SuitCount(mSuit)));
            // mSuit < 4 excludes a no-trump overcall, so only suit overcalls are ever raised.
            if ((hcp > 12 && (mSuit < 4 && hand.SuitCount(mSuit) > 5) )
                    || (hcp>9&&(mSuit<4&&(hand.SuitCount(mSuit) > 6||(hand.SuitCount(mSuit) > 5&&trueLtc<7)))))
                    return new BidView( BriJ.context().getString(R.string.raise_overcall_),2,mSuit,currentBid, 3);
            return new BidView(BriJ.context().getString(R.string.too_few_points_), "pass");
        }
   // ---------------------------
   //       After UCB
   // ---------------------------
   private BidView AfterUcb(){
       Log.d(TAG,"AfterUCB");
       if (!C.Prefs.ucb) return CatchAll();
       int mSuit = bids.get(bidIndex-4).mBidSuit; // my suit
       int mSuit2 = bids.get(bidIndex-2).mBidSuit; // partner's cue bid suit
       int mLevel=currentBid.mBidLevel;  // suggested bid level
       // if partner has bid my suit, we must support
       if (mSuit==partnerBid.mBidSuit) return Fit();
       // strong hand: jump in my suit
       if (trueHcp>=13 && trueLtc<=7 ){
           // no intervention over our UCB: jump
           if ( !rhoBid.IsNormalNonPass()){
               // A jump needs one extra level when my suit ranks above partner's cue suit and two
               // when it ranks below, since the cue suit sits higher than my suit at that level.
               if (mSuit > mSuit2) mLevel=currentBid.mBidLevel+1;
                else mLevel=currentBid.mBidLevel+2;
           }
           return new BidView("After Unassuming Cue Bid, jump bid my suit to show we're strong",mLevel, mSuit, currentBid, 5);
       }
       // weakish: just show my suit at lowest level
       if (rhoBid.IsNormalNonPass()) return new BidView( "After Unassuming Cue Bid and opposition intervention, we're not strong enough to bid","pass");
       return new BidView( "After Unassuming Cue Bid, bid my suit at the lowest level as we're weak",mLevel, mSuit, currentBid, currentBid.mBidLevel+1);
   }

   
   //----------------------------------------------------------
   //               Take out double    
   //----------------------------------------------------------
   private BidView TakeoutDouble(String mess){
       Log.i(TAG,"Suggest.TakeoutDouble entry");
       // Passes with 9 or fewer points, or with 10 or 11 points and 8 or more losers.
       if (hcp<=11 && (hcp <=9 || ltc>=8) )return new BidView(mess+ BriJ.context().getString(R.string._but_points_ltc_not_suitable),"pass");
       // respond to a NT opening
       if (currentBid.mBidSuit==4 ){
          return NTOvercall(); 
       }
       // too strong to bid anything but a double
       if (trueHcp >15) return new BidView(BriJ.context().getString(R.string._16_points_so_double_),currentBid.mBidLevel, currentBid.mBidSuit,BiddingBox.specialType.DOUBLE);
       // short in an unbid major: double only with support for every unbid suit
       if ((suitsBid[2]==-1 && hand.SuitCount(2)<4) || (suitsBid[3]==-1 && hand.SuitCount(3)<4)) {
           // length in a suit already bid argues against doubling
           for (int i=0; i<4;i++){
               if (suitsBid[i]>-1 && hand.SuitCount(i)>2) return new BidView( BriJ.context().getString(R.string.double_prevented),"pass");
           }
           // need at least 3 cards in every unbid suit
           for (int i=0; i<4;i++){
               // Returning null here, unlike the pass returned elsewhere, leaves the choice to the
               // caller, which must handle null.
               if (suitsBid[i]==-1 && hand.SuitCount(i)<3) return null;
           }
           return new BidView(BriJ.context().getString(R.string.takeout_double_),currentBid.mBidLevel,currentBid.mBidSuit ,BiddingBox.specialType.DOUBLE);
       }
       return new BidView(BriJ.context().getString(R.string.takeout_double_), currentBid.mBidLevel,currentBid.mBidSuit ,BiddingBox.specialType.DOUBLE);
   } 
   //----------------------------------------------------------
   // AfterNTdoubled
   // respond to an opponent double of our NT opening
   // strategy: 
   //  disregard balanced or not - doesn't matter
   //----------------------------------------------------------
   private BidView AfterNTdoubled(){
       Log.i(TAG,"AfterNTdoubled: rho bid "+rhoBid.ToString());
       if (rhoBid.IsPass()){
           if (C.Prefs.oneNTdoubleAlwaysPenalty) return new BidView("When 1NT doubled is always for penalties, leave the double in","pass");
           // The weak hand runs to its longest suit rather than sitting in the doubled no-trump
           // contract.
           if (hcp<6)return new BidView( BriJ.context().getString(R.string.fewer_than_6_points_so_take_out),currentBid.mBidLevel,hand.LongestSuit(),currentBid,2);
           else return new BidView(BriJ.context().getString(R.string.with_6_points_leave_the_penalty_double_in),"pass"); 
       }
       if (hcp>5){
           int l=hand.LongestSuit();
           if (hand.SuitCount(l)>4) return new BidView( BriJ.context().getString(R.string.with_6_points_try_for_a_long_suit),currentBid.mBidLevel,l,currentBid,3);
           // A double is only offered after the right-hand opponent has bid, so it doubles their
           // contract.
           if (rhoBid.IsNormalNonPass())return new BidView(BriJ.context().getString(R.string.with_6_points_but_no_5_card_suit),currentBid.mBidLevel,currentBid.mBidSuit,BiddingBox.specialType.DOUBLE);
           return new BidView("Can't easily bid without a 5-card suit","pass");
       }
       // hand too weak to bid :-(
       return new BidView(BriJ.context().getString(R.string.with_fewer_than_6_points_give_up),"pass");
   }
   //----------------------------------------------------------
   // AfterPenaltyDouble
   // shape is not relevant
   //----------------------------------------------------------
   private BidView AfterPenaltyDouble(){
       Log.i(TAG,"Suggest.AfterenaltyDouble entry");
       if (rhoBid.IsPass()) return new BidView( "we may pass partner's penalty double","pass");
       return AfterTakeOutDouble();
   } 
   //----------------------------------------------------------
   // AfterTakeOutDouble
   //----------------------------------------------------------
   private BidView AfterTakeOutDouble(){
       Log.i(TAG,"Suggest.AfterTakeOutDouble entry");
       // support my last bid
       if (fitSuit>=0){
           return Fit( "Support partner's previous suit");
       }
       
       int majSuit=-1; // major suit to consider
       int minSuit=-1; // minor suit to consider
       int majCount=0; // length of majors being considered to respond
       int minCount=0;  // length of minor being considered to respond
       int oppSuit;
       for (int i=3; i>=0;i--){
           if (suitsBid[i]<0){
               int l=hand.SuitCount(i);
               // Only suits nobody at the table has bid (suitsBid < 0) are candidates; the strict
               // > keeps the higher suit on equal length, so spades beat hearts and diamonds beat
               // clubs.
               if (i>=2 && l>majCount){
                   majCount=l;
                   majSuit=i;
               }
               if (i<2 && l>minCount){
                   minCount=l;
                   minSuit=i;
               }
           }
       }
       // flag opponent suit
       oppSuit =(lhoBid.IsNormalNonPass())? lhoBid.mBidSuit : rhoBid.mBidSuit;
       // ltc is replaced by the unadjusted losing trick count only when the opponent on the right
       // passed.
       if (rhoBid.IsPass()) ltc = trueLtc;
       // calculate the best level to bid up to
       int maxLev=MaxLevel(trueLtc,partnerInf.ltc);
       // Below 8 points the target level drops one below what the losing trick counts alone
       // suggest.
       if (hcp <8) maxLev--;
       // opponents have intervened before I could speak - pass
       if ( 
               rhoBid.mSpecialType == BiddingBox.specialType.NONE && (hcp<8 ||(rhoBid.mBidSuit==4 && rhoInf.hcpMin >11 && hcp <10)) )
           return new BidView(BriJ.context().getString(R.string.opponents_intervened_after_partner_s_take_out_),"pass");
              
       // 4 card major - block minor options
       if (majSuit>0 && majCount > 3 ){
           // make jump by a major show 8+ hcp
           int mLev =0;
           // Over a spade bid, hearts must go a level higher, so that extra level is added in
           // advance.
           if (currentBid.mBidSuit==3) mLev=1;
           if (trueHcp < 8) mLev = currentBid.mBidLevel + mLev;
           else if (trueHcp < 12){
               mLev = currentBid.mBidLevel + 1 + mLev;
               // A jump that would reach level 4 or higher is pulled back by one, and the final
               // level is capped at 4.
               if (mLev >= 4) mLev--;
           }
           else  mLev=Math.max(maxLev,currentBid.mBidLevel+mLev);
           return new BidView(BriJ.context().getString(R.string.after_partner_s_double_)+". Jump to show 8 or more hcp unless the opposition intervened",Math.min(4, mLev), majSuit, currentBid, 4);
       }
       // consider a NT raise or bid if we can stop their suit
       if (hand.hcp(oppSuit)>3){
           int mLevel;
           // Partner's maximum is capped at 12, so a wide range from partner cannot push the
           // no-trump level too high, e.g. 11 points plus a maximum of 15 counts as 23 and gives
           // 2NT.
           int h = hcp+Math.min(partnerInf.hcpMax,12);
           if (h>24 ) mLevel =3;
           else if (h>21) mLevel = 2;
           else mLevel=1;
           BidView nt=new BidView("With stops in the doubled suit, consider a NT bid",mLevel,4,currentBid, mLevel);
           // The level can be too low to outbid the current bid, which gives a pass; the code then
           // falls through to other choices.
           if (!nt.IsPass()) return nt;
       }
       else if (hcp >9 && !rhoBid.IsNormalNonPass())return new BidView( "With stops in the doubled suit, consider passing for penalties","pass");
       // respond in a minor. limit level to one of the major
       if (minSuit>=0 && minCount>3){
           // The minor bid is capped at level 5.
           return new BidView( (""+ BriJ.context().getString(R.string.after_partner_s_double_select_a_minor_)),(maxLev>5)?5:maxLev,minSuit,currentBid,5);
       }
       if (rhoBid.mSpecialType == BiddingBox.specialType.NONE && hcp >7 ){
           // against opposition NT opening, do not make a responsive double without good strength
           if (rhoBid.mBidSuit==4 && rhoInf.hcpMin >11 && hcp <12) return new BidView("do not make a responsive double over opposition NT bid unless we have good strength","pass");
           return new BidView(  (""+ BriJ.context().getString(R.string.after_partner_doubled_use_a_responsive_double)),currentBid.mBidLevel, currentBid.mBidSuit,BiddingBox.specialType.DOUBLE);
       }
       // return least bad alternative, preferring majors
       Log.i(TAG,"AfterTakeoutDouble minCount="+Integer.toString(minCount)+" majCount="+Integer.toString(majCount)+" minSuit="+Integer.toString(minSuit)+" majSuit="+Integer.toString(majSuit));
       // A major is preferred unless the minor is strictly longer; majSuit may be -1 when no major is
       // unbid.
       if (minCount>majCount) return new BidView( (""+ BriJ.context().getString(R.string.after_partner_s_double_show_least_bad)),1,minSuit,currentBid, 3); // bid minors if longer than majors
       else return new BidView((""+ BriJ.context().getString(R.string.after_partner_s_double_show_least_bad)),1,majSuit,currentBid, 3);
   }

   //----------------------------------------------------------
   // NTOvercall
   //----------------------------------------------------------
   private BidView NTOvercall(){
       Log.i(TAG,"Suggest.NTOvercall entry");
       // A 1NT overcall needs a balanced hand, the configured minimum points, a one-level bid to
       // overcall, and at least 5 points in the opponents' suit.
       if (hand.IsBalanced() && hcp >= C.Prefs.oneNTocallMin && currentBid.mBidLevel==1 && hand.hcp(currentBid.mBidSuit)>4)
           return new BidView( BriJ.context().getString(R.string._1nt_overcall_),1,4,currentBid, 1);
       return new BidView(BriJ.context().getString(R.string.hand_not_suitable_for_overcall_),"pass");
   }
   /**
    * Returns target if it is already a major, otherwise a major with a fit, else target.
    */
   private int FindMajorFit(int target,boolean cautious){
       // do we have a major fit?
       if (target>=2) return target;
       for (int i=2;i<=3;i++){
           // be cautious if partner has limited points
           if (hand.SuitCount(i)+partnerInf.suitCountsMin[i]>(cautious?6:7) || (hand.SuitCount(i)>6 && hand.Top3Hons(i)>=2)){
               return i;
           }
       }
          return target;
   }
    
   //--------------------------------------------
   //          CatchAll 
   //--------------------------------------------
   
       
   private BidView CatchAll(){
       Log.i(TAG,"Suggest.CatchAll entry");
       return CatchAll(4,BriJ.context().getString(R.string.difficult_bidding_sequence_with_decent_points));
   }
   /*
    *  return a suggestion that can't be reached by normal logic paths
    */
   private BidView CatchAll(int suitCount, String mess) {
       Log.i(TAG,"Suggest.CatchAll entry: "+mess);
       // mTakeout marks the double as takeout, so a double passed by the right-hand opponent is
       // only left in when it is neither marked nor recorded as takeout.
       if (partnerBid.IsDouble() && partnerStatus!=BidEngineCtl.statusType.takeoutDouble && rhoBid.IsPass() && !mTakeout) return new BidView( "we may pass partner's penalty double","pass"); 
       // limit final contract to NT if partner bid 2NT
       if (partnerBid.Is(2,4)){
           if (minTotHcp >=C.SLAMASK) return BidOrPass(BriJ.context().getString(R.string.invite_slam_),4,4);
           else if (minTotHcp >= C.ptsForGame) return BidOrPass(BriJ.context().getString(R.string.raise_nt_),3,4);
           else return new BidView(mess+ BriJ.context().getString(R.string._not_enough_points_for_nt_game),"pass");
       }
       // Stops when combined points stay under 18 and losers exceed 15, unless the auction is
       // forcing or a takeout double is pending.
       if (!mForceForOneRound && !mTakeout && (maxTotHcp<18 && minTotTrueLtc>15)) return new BidView(mess+ BriJ.context().getString(R.string._not_strong_enough_),"pass");

      Log.i(TAG,"Catchall: check maj fit");
       // do we have a major fit?
       if (fitSuit > 1){
           return Fit( BriJ.context().getString(R.string.major_fit_found));
       }
       // into slam territory
      if (minTotHcp >=C.SLAMASK && partnerBid.mBidLevel<6)
            return  new BidView
                      (mess+ BriJ.context().getString(R.string._with_enough_points_for_slam_try),6,4,currentBid, 7);
     // partner's bid is the current bid and already at game level
     if (partnerBid.Is(currentBid.mBidLevel,currentBid.mBidSuit) &&
                 (partnerBid.Is(3,4) || (partnerBid.mBidSuit>=2&&partnerBid.mBidLevel>=4)
                         || (partnerBid.mBidSuit==4&&partnerBid.mBidLevel>=3)
                         || ((partnerBid.mBidSuit==0||partnerBid.mBidSuit==1)&&partnerBid.mBidLevel>=5) ))
         return new BidView(mess+ BriJ.context().getString(R.string._game_reached),"pass");

      // try a NT bid if all bid suits are covered
      BidView b=bidNTifAllSuitsAreCovered("If all suits covered, prefer a NT bid over a 4+3 or 5+2 suit fit.");
      if (b != null) return b;
      
      // fourth suit forcing (if fourth suit not bid)
      b=fourthSuitForcing(mess);
      if (b != null) return b;
      // see if we've discovered a minor suit fit to use as trump
      Log.d(TAG,"Catchall, fitSuit="+ Integer.toString(fitSuit)+"; myInf.fitSuit="+ Integer.toString(myInf.fitSuit));
      // Overwrites the class-wide fitSuit, which later methods read.
      fitSuit=myInf.fitSuit;
      if (fitSuit>=0){
          return Fit(mess+ BriJ.context().getString(R.string._minor_fit_found_),fitSuit);
      }
      for (int i=0;i<2;i++){ // look for minor fit
          if (hand.SuitCount(i)+partnerInf.suitCountsMin[i]>7) {
              Log.d(TAG,"Catchall minor fit suit: "+ Integer.toString(i));
              fitSuit = i;
              return Fit( mess+BriJ.context().getString(R.string._minor_fit_found_),fitSuit);
          }
      }
       // out of ideas :-(
      int sug = currentBid.mBidSuit;
      int level = currentBid.mBidLevel;
      
       // locate a good level at which to bid an unbid suit
       int intendedLevel=1;
       // The intended level steps up from 1 to 4 only while combined minimum points rise and
       // combined losing tricks fall together, e.g. 24 minimum points with 15 losers gives level
       // 3.
       if (minTotHcp>= 19 && minTotTrueLtc <=16 && maxTotHcp >=25){
           intendedLevel=2;
           if (minTotHcp>= 24 && minTotTrueLtc <=15){
               intendedLevel=3;
               if (minTotHcp>= 26 && minTotTrueLtc <=13){
                   intendedLevel=4;
               }
           }
       }
       // look for an unbid suit of suitCount cards (or one fewer with good honours)
       for (int i =sug+1; i < sug+5; i++){
           // progress through available suits
           int currentSuit=i % 4;
           // Wrapping from suit 3 back to suit 0 means the next suit up must go a level higher,
           // e.g. over 2 spades, clubs is reached at 3.
           if (currentSuit==0) level++;
           if (suitsBid[currentSuit]<0){
               if (hand.SuitCount(currentSuit) >=suitCount || (hand.SuitCount(currentSuit) ==suitCount-1 && hand.hcp(currentSuit)>6)){
                   // pick out a level to use
                   String lev = Integer.toString(level); 
                   if (level != intendedLevel) lev = lev+ BriJ.context().getString(R.string._to_)+ Integer.toString(intendedLevel);
                   // The intended level can be below the cheapest legal level, in which case that
                   // suit is skipped rather than bid.
                   if (!currentBid.HigherThan(intendedLevel, currentSuit))
                       return new BidView(mess+ BriJ.context().getString(R.string._show_unbid_suit_at_)+lev+" level", level,currentSuit,currentBid,intendedLevel );
               }
           }
       }
       // if our last discloseable suit is long - reshow one level high the suit
       if (bidIndex>=4){
           int s=bids.get(bidIndex-4).mBidSuit;
           if (s != 4){
               // Rebids only when the suit has 5 or more cards and is longer than what earlier
               // bids have shown.
               if (hand.SuitCount(s)>4 && hand.SuitCount(s)>myInf.suitCountsMin[s] && minTotHcp>21 && currentBid.LowerThan(3, s)){
                   return new BidView (mess+ BriJ.context().getString(R.string._show_5_suit_length),2,s,currentBid,3);
               }
           }
       }
       return SuitPreferenceBid(BriJ.context().getString(R.string.no_trumps_looks_risky));
   }
   //------------------------------------------------------------------------
   //  bidNTifAllSuitsAreCovered
   //------------------------------------------------------------------------
   private BidView bidNTifAllSuitsAreCovered(String mess){
       if ( currentBid.mBidLevel<=3 && AllSuitsCovered()){
           // With no-trump already current and combined maximum below game, no further no-trump
           // bid is suggested.
           if (currentBid.mBidSuit==4 &&maxTotHcp <  C.ptsForGame) return null;
           if (minTotHcp>18){
               if (minTotHcp <21 && currentBid.mBidLevel==1){
                   if (currentBid.mBidSuit==4) return null;
                   else return BidOrPass( mess+" all suits are covered here or by partner. Bid NT",1,4);
               }
               else
               if (minTotHcp >20 && minTotHcp <24 &&
                       (currentBid.mBidLevel<3 || (currentBid.mBidLevel==3&&partnerStatus==BidEngineCtl.statusType.fourthSuitForcing))){
                   // Over a three-level bid, reached only after fourth suit forcing, the no-trump
                   // bid must be 3NT rather than 2NT.
                   return BidOrPass(mess+" all suits are covered here or by partner. Bid 2NT",(currentBid.mBidLevel>2)?3:2,4);
                  
               }
               else 
               if (minTotHcp >=24 && minTotHcp <C.ptsForSlamInNT && currentBid.mBidLevel<=3) return BidOrPass(mess+" all suits are covered here or by partner. Bid 3NT",3,4);
               else
               if (minTotHcp >= C.ptsForSlamInNT-1) return BidOrPass(mess+ BriJ.context().getString(R.string._all_suits_covered_3nt),6,4);
           }
       }
       return null;
   }
   
   BidView fourthSuitForcing(String mess){
       boolean[] ourSuitBid={false,false,false,false};
       if (!C.Prefs.fsf) return null;
       
       // if our side has bid three different suits, consider a fourth suit forcing bid
       int count=0;
       BidView b;
       // Steps back two bids at a time through this side's bids only, counting each natural suit
       // once.
       for (int i=bidIndex-2; i>=0;i-=2){
           b=bids.get(i);
           if (b.IsNormalNonPass() && b.isNaturalSuit() && !ourSuitBid[b.mBidSuit]){ 
               ourSuitBid[b.mBidSuit]=true;
               count++;
           } // unique suit
       }
       int fourthSuit=-1;
       if (count==3 && partnerStatus != BidEngineCtl.statusType.fourthSuitForcing){
           if (count==3)
               for (int j=0;j<4;j++) if (ourSuitBid[j]==false) fourthSuit=j;
           // skip when we can stop the fourth suit ourselves
           if ((hand.SuitCount(fourthSuit)>4 || hand.Top4Hons(fourthSuit)<2) && (hand.SuitCount(fourthSuit)>3 || hand.hcp(fourthSuit)<6))
               if (fourthSuit!=-1 && minTotHcp >= C.ptsForGame-6 && maxTotHcp>=C.ptsForGame  ){
                   BidView suggest=new BidView(mess+". Use 4th suit forcing, potentially to find a NT contract if partner has stops in the unbid suit", 1,fourthSuit,currentBid, 3);
                   // A suggestion that stays at level 1 is discarded, so fourth suit forcing is
                   // only used from level 2 upward; the flag is set only when a bid is returned.
                   if (suggest.mBidLevel !=1 && !suggest.IsPass()){
                       fourthSuitForcingInvolved=true;
                       return suggest;
                   }
               }
       }
       return null;
   }


    private BidView SuitPreferenceBid(String description){
        if(!mForceForOneRound && !mTakeout && bidIndex<6){
            return new BidView (description+BriJ.context().getString(R.string.pass_because_i_m_not_strong_), "pass");
        }
        BidView prevPartnerBid, lastPartnerBid;
        int suit1, suit2,ncMin;
        // Before the sixth bid partner has bid only once, so the previous and last partner bids
        // are the same bid and any suit check below sees one suit twice.
        if(bidIndex<6) prevPartnerBid = partnerBid;
        else          prevPartnerBid = bids.get(bidIndex-6);
        lastPartnerBid = partnerBid;
        Log.i(TAG, "SuitPreferenceBid: prev ptnr bid "+ prevPartnerBid.ToString()+ " ptnr bid "+lastPartnerBid.ToString());
        if(!mForceForOneRound && !mTakeout &&
                (prevPartnerBid.IsSpecial()||lastPartnerBid.IsSpecial())) {
                return new BidView(description+BriJ.context().getString(R.string._pass_if_), "pass");
            }
        suit1=prevPartnerBid.mBidSuit;
        suit2=lastPartnerBid.mBidSuit;
        // A suit of -1 marks a bid with no strain, so there is no pair of suits to choose between.
        if(suit1==-1 || suit2==-1) {
            return new BidView("partner hasn't offered a choice of suits", "pass");
        }
        // Suit 4 is no trump; when not forced, partner's no trump bid is left to stand.
        if(!mForceForOneRound && !mTakeout && (suit1==4 || suit2==4)){
            return new BidView(description+BriJ.context().getString(R.string.leave_as_2nd_), "pass");
        }
        if(!mForceForOneRound && !mTakeout && suit1==suit2) {
            // Counts partner's shown minimum plus our length. For example, a promised five plus
            // our two gives seven, the 5/2 fit named below.
            ncMin=partnerInf.suitCountsMin[suit1]+hand.SuitCount(suit1);
            // All three tests must hold: seven or more trumps, more than 21 combined points, and a
            // combined true losing count of 15 or less.
            if (ncMin >= 7 && minTotHcp > 21 && minTotTrueLtc<=15) {
                // combined fit and strength are enough to bid partner's suit
                fitSuit=suit1;
                return Fit(". With a 5/2 fit, bid partner's suit;");
            }
            // leave where partner has left it
            return new BidView(description+BriJ.context().getString(R.string.leave_in_partner_s_suit), "pass");
        }
        // A non-null forced bid is returned first, so it takes priority over the general choice
        // between suits.
        BidView forcedBid = twoOverOneForcedBid();
        if (forcedBid!= null) return forcedBid;
        // otherwise choose between partner's suits or our own longest suit
        else return lastDitchCatchall(description);
    }
    private BidView lastDitchCatchall(String description){
        BidView prevBid;
        int suit1, suit2;
        // Same pairing as in SuitPreferenceBid: before the sixth bid both suits come from
        // partner's only bid.
        if(bidIndex<6) prevBid = partnerBid;
        else prevBid = bids.get(bidIndex-6);
        suit1 = prevBid.mBidSuit;
        suit2 = partnerBid.mBidSuit;
        // Both suits must be below 4 because no trump has no entry in the suit count arrays. On
        // equal combined lengths partner's first suit is chosen.
        if(suit1 <4  &&  suit2 <4  &&  !mTakeout &&
                partnerInf.suitCountsMin[suit1]+hand.SuitCount(suit1)>=
                        partnerInf.suitCountsMin[suit2]+hand.SuitCount(suit2)) {
            // bid partner's first suit when our combined length there is at least as long
            return new BidView(description+BriJ.context().getString(R.string.select_partner_s_first_suit),
                    2, suit1, currentBid,
                    mForceForOneRound ? 5 : 4);
        } else if(mForceForOneRound || mTakeout){
            // forced to bid: bid own longest suit
            suit1= hand.LongestSuit();
            return new BidView("Partner bid forces me to bid, so just bid my longest suit",
                    2, suit1, currentBid,
                    mForceForOneRound ? 5 : 4);
        } else if(minTotHcp>=25){
            // with game points, continue in NT
            return new BidView (" With game points, bid NT to continue the bidding",
                    2, 4, currentBid, 3);
        } else {
            // leave the bidding where partner has left it
            return new BidView(description + BriJ.context().getString(R.string.leave_as_2nd_), "pass");
        }
    }
    /* A suit counts as covered when this partnership has bid it naturally before, or when
     * our combined length in it is at most five cards and this hand holds enough high
     * card points in it for its length.
     */
    private boolean AllSuitsCovered(){
        BidView aBid;
        boolean covered;
        Log.i(TAG, "AllSuitsCovered?");
        for(int suit=0; suit<4; suit++) {
            Log.d(TAG, "Look for cover for "+ C.suitChar(suit));
            // look for an even-numbered bid *previous* to this, suit by this partnership
            covered=false;
            if(bidIndex>=2) {
                // Steps back two at a time, so only this partnership's bids are read.
                for (int i = bidIndex-2; i >=0 ; i-=2) {
                    aBid = bids.get(i);
                    Log.d(TAG, "previous partnership bid: "+ aBid.ToString());
                    // On every fourth index, while this hand has at most five cards and no top
                    // honour in the suit, the search stops and the suit is left uncovered.
                    if(i%4==0 && hand.SuitCount(suit)<=5 && hand.Top4Hons(suit)<1 ) {
                        Log.d(TAG, "AllSuitsCovered - my bid no honours and <= 5 cards");
                        break;
                    }
                    // Conventional bids say nothing natural about the suit, so they do not cover
                    // it.
                    if (aBid.IsNormalNonPass() &&
                            aBid.mBidSuit == suit && ! IsConventional(aBid.Status))  {
                        Log.d(TAG, "suit bid before");
                        covered = true;
                        break;
                    }
                }
            }
            // Suits with six or more combined cards need no high-card cover; shorter uncovered
            // suits must pass the point test below.
            if(!covered && hand.SuitCount(suit)+partnerHand.mBidAndCountInfers.suitCountsMin[suit]<=5){
                // for insufficient suit length try to count hcp
                Log.d(TAG, "fewer than 6 cards in "+ C.suitChar(suit)+ " so look at hcp");
                int hcpGuess = hand.hcp(suit);
                // Cover rules: four or more points always cover; three points need at least three
                // cards; two points need at least four cards. For example, K-x-x-x (3 hcp, 4
                // cards) covers, while Q-x (2 hcp, 2 cards) does not.
                if(  hcpGuess<4  ) {
                    if(!( (hcpGuess==3 && hand.SuitCount(suit)>=3)
                            ||(hcpGuess==2 && hand.SuitCount(suit)>=4)) ) {
                        Log.d(TAG, "hcp insufficient for this suit");
                        // A single uncovered suit makes the whole answer false.
                        return false;
                    }
                }
                Log.d(TAG, "hcp sufficient for this suit");
            }
        }
        Log.d(TAG, "AllSuitsCovered returns true");
        return true;
    }

    private BidView Opening(){
        // hcp may include a seat-position extra (see the prefix in OpenUnbalanced), so only the
        // 1NT lower bound uses it; every upper bound uses trueHcp.
        if (     ( hcp>=C.Prefs.oneNTMin
                && trueHcp<=C.Prefs.oneNTMax
                && hand.IsBalanced() )
              || ( trueHcp>=C.Prefs.twoNTMin &&
                   trueHcp<=C.Prefs.twoNTMax &&
                   hand.IsBalancedIsh() )
              || ( trueHcp>=21 &&
                   C.Prefs.Benji2s &&
                   hand.IsBalancedIsh() ) ) {
            return OpenBalanced();
        } else {
            return OpenUnbalanced();
        }
    }

    //<editor-fold desc="Opening Balanced">
    private BidView OpenBalanced(){
        Log.i(TAG, "Suggest.OpenBalanced entry");
        // Tested in the same order as Opening, so a hand in both no trump ranges opens 1NT.
        if(hcp>=C.Prefs.oneNTMin && trueHcp<=C.Prefs.oneNTMax){
            return (new BidView(BriJ.context().getString(R.string.open_balanced_)+
                    Integer.toString(C.Prefs.oneNTMin)+"-"+
                    Integer.toString(C.Prefs.oneNTMax)+
                    BriJ.context().getString(R.string._points_),
                    1, 4));
        } else if(trueHcp>=C.Prefs.twoNTMin && trueHcp<=C.Prefs.twoNTMax){
            return (new BidView(BriJ.context().getString(R.string.open_balanced_)+
                    Integer.toString(C.Prefs.twoNTMin)+"-"+
                    Integer.toString(C.Prefs.twoNTMax)+
                    BriJ.context().getString(R.string._points_),
                    2, 4));
        } else if(trueHcp ==21 || trueHcp==22 ||
                trueHcp ==25 || trueHcp==26){
            // open Benji (2C)
            return (new BidView(BriJ.context().getString(R.string.open_benji_strong_), 2, 0));
        } else if(trueHcp ==23 || trueHcp==24 ||
                  trueHcp ==27 || trueHcp==28){
            // open Benji (2D)
            return (new BidView(BriJ.context().getString(R.string.open_benji_very_strong), 2, 1));
        } else if(trueHcp> C.Prefs.oneNTMax){
            // too strong for 1NT, so open a suit
            return (Open1Suit("We are balanced, but too strong for a \'No trump (1NT) bid; "));
        }
        // Reached when none of the balanced ranges above apply.
        return (new BidView(BriJ.context().getString(R.string.too_weak_to_open), "pass"));
    }
    //</editor-fold>

    //<editor-fold desc="Opening Unbalanced">
    private BidView OpenUnbalanced() {
        Log.i(TAG, "Suggest.OpenUnbalanced entry");
        BidView retVal;
        // weak 2 in spades: if we play Benji2s or spades are not strong
        if (    ( C.Prefs.Benji2s || !C.Prefs.spadesStrong )
                && hand.SuitCount(3)==6
                && hcp>=C.Prefs.preEmptMin
                && hcp<=C.Prefs.preEmptMax ) {
            // A weak hand that also holds four hearts passes rather than pre-empting in spades.
            if(hand.SuitCount(2)>=4) {
                return (new BidView(BriJ.context().getString(R.string.pass_because_weak_2_hand_has_other_major), "pass"));
            }
            return (new BidView(BriJ.context().getString(R.string.open_benji_weak_2), 2, 3));
        }
        else if (    hand.SuitCount(3)>=7
                && hcp>=C.Prefs.preEmptMin
                && hcp<=C.Prefs.preEmptMax    ){
            if(hand.SuitCount(2)>=4) {
                return (new BidView(BriJ.context().getString(R.string.pass_because_weak_preempt_hand_has_other_major), "pass"));
            }
            else if(hand.SuitCount(3)>=8)
                return (new BidView(BriJ.context().getString(R.string.pre_emptive_level_4_bid_), 4, 3));
            else return (new BidView(BriJ.context().getString(R.string.pre_emptive_level_3_), 3, 3));
        }
        // weak 2 in hearts: if we play Benji2s or hearts are not strong
        if (    ( C.Prefs.Benji2s || !C.Prefs.heartsStrong )
             && hand.SuitCount(2)==6
             && hcp>=C.Prefs.preEmptMin
             && hcp<=C.Prefs.preEmptMax ) {
            if(hand.SuitCount(3)>=4) {
                return (new BidView(BriJ.context().getString(R.string.pass_because_weak_2_hand_has_other_major), "pass"));
            }
            return (new BidView(BriJ.context().getString(R.string.open_benj_weak_2), 2, 2));
        } else if (    hand.SuitCount(2)>=7
                && hcp>=C.Prefs.preEmptMin
                && hcp<=C.Prefs.preEmptMax    ){
            if(hand.SuitCount(3)>=4) {
                return (new BidView(BriJ.context().getString(R.string.pass_because_weak_preempt_hand_has_other_major), "pass"));
            }
            else if(hand.SuitCount(2)>=8)
                return (new BidView(BriJ.context().getString(R.string.pre_emptive_level_4_bid_), 4, 2));
            else
                return (new BidView(BriJ.context().getString(R.string.pre_emptive_level_3_), 3, 2));
        }
        // pre-empt with an eight-card minor and no four-card major
        if (hand.SuitCount(1)>=8
                && hcp> 4
                && hcp<11
                && hand.SuitCount(hand.LongestMajor())<4) {
            return (new BidView(BriJ.context().getString(R.string.open_weak_4_), 4, 1));
        } else if (hand.SuitCount(0)>=8
                && hcp> 4
                && hcp<11
                && hand.SuitCount(hand.LongestMajor())<4) {
            // The club branch returns a level 3 bid, not 4 like the diamond branch above.
            return (new BidView(BriJ.context().getString(R.string.open_weak_4_), 3, 0));
        }
        // weak three in a seven-card minor with no four-card major
        if (        hand.SuitCount(1)>=7
                 && hcp> 4
                 && hcp<11
                 && hand.SuitCount(hand.LongestMajor())<4 ) {
            return (new BidView(BriJ.context().getString(R.string.open_weak_3), 3, 1));
        }
        else if (   hand.SuitCount(0)>=7
                 && hcp> 4
                 && hcp<11
                 && hand.SuitCount(hand.LongestMajor())<4 ) {
            return (new BidView(BriJ.context().getString(R.string.open_weak_3), 3, 0));
        }
        // weak two in a minor when not playing Benji2s and that two-bid is not strong
        if (        hand.SuitCount(1) >= 6
                 && hcp> 4
                 && hcp< 11
                 && !C.Prefs.diamondsStrong
                 && !C.Prefs.Benji2s )
             return (new BidView(BriJ.context().getString(R.string.open_weak_2_), 2, 1));
        if (        hand.SuitCount(0) >= 6 && hcp > 4 && hcp < 11 &&
                !C.Prefs.clubsStrong && !C.Prefs.Benji2s )
            return (new BidView(BriJ.context().getString(R.string.open_weak_2_), 2, 0));
        // Benji strong twos
        if (C.Prefs.Benji2s) {
            int longestSuit = hand.LongestSuit();
            // More than 20 points is always strong; 16 to 20 also qualifies with under five losers
            // and a six-card suit holding more than five of its points.
            if (     hcp > 20
                || ( hcp > 15
                     && ltc < 5
                     && hand.SuitCount(longestSuit)>5
                     && hand.hcp(longestSuit)>5)){
                retVal = new BidView(BriJ.context().getString(R.string.open_benji_strong_two_), 2, 0);
                return (retVal);
            }
            // Any hand over 22 points already passed the first test above, so this returns nothing
            // new.
            if( hcp>22) {
                return (new BidView(BriJ.context().getString(R.string.open_benji_very_strong_two), 2, 1));
            }
        } else {
            // Acol strongest two: 2C
            if (C.Prefs.clubsStrong && hcp >= C.Prefs.strongClubMin) {
                return new BidView(BriJ.context().getString(R.string.open_acol_strongest_two)
                        +Integer.toString(C.Prefs.strongClubMin)+
                        BriJ.context().getString(R.string._points), 2, 0);
            }
            // Acol strong twos in D / H / S
            int longestSuit = hand.LongestSuit();
            if (hcp > 15
                && ltc < 5
                && ( hand.SuitCount(longestSuit) >= 5 ||
                     hcp > C.Prefs.oneSuitMax && hand.hcp(longestSuit)>=7 ) )  {
                if ( (longestSuit==1 && C.Prefs.diamondsStrong )
                    || (longestSuit==2 && C.Prefs.heartsStrong )
                    || (longestSuit==3 && C.Prefs.spadesStrong )) {
                    retVal = new BidView(BriJ.context().getString(R.string.open_acol_non_benji_strong_two_)
                            + Integer.toString(C.Prefs.oneSuitMax + 1)
                            + "+" + BriJ.context().getString(R.string._points),
                            2, hand.LongestSuit());
                    retVal.alertable = true;
                    return (retVal);
                }
            }
        }
        Log.i(TAG, "oneSuitMin = "+Integer.toString(C.Prefs.oneSuitMin));
        // open one of a suit if strong enough
        if (hcp >= C.Prefs.oneSuitMin) {
            String prefix = "We have enough high card points (hcp";
            // The difference between hcp and trueHcp is the seat-position extra that was added to
            // hcp.
            if (hcp -trueHcp >0)  prefix += " plus " + Integer.toString(hcp - trueHcp) + " extra for seat position";
            prefix += ") to open the bidding. ";
            return (Open1Suit(prefix));
        } else {
            // Below the one-level minimum, a hand may still open by the rule of 20; over 9 points
            // it gets its own pass explanation.
            if (ruleOf20OK()) {
                return (Open1Suit("Using the rule of 20, we are strong enough to open the bidding. "));
            } else if (hcp>9) {
                return (new BidView("Using the Rule of 20, we are too weak to open the bidding. ", "pass"));
            } else{
                return (new BidView("We are too weak to open the bidding", "pass"));
            }
        }
    }
    private boolean ruleOf20OK(){
        // hcp plus the lengths of the two longest suits must reach 20
        int high=0, next=0;
        for(int i=0; i<4; i++){
            if(hand.SuitCount(i)>high) {
                next=high;
                high=hand.SuitCount(i);
            } else if(hand.SuitCount(i)>next) next=hand.SuitCount(i);
        }
        return (hcp+high+next>=20);
    }
    private int lengthPts(){
        int retVal=0;
        for(int i=0; i<4; i++){
            // Each card past four in a suit adds one point. For example, a six-card suit and a
            // five-card suit give 2+1 = 3.
            if(hand.SuitCount(i)>=5) retVal += (hand.SuitCount(i)-4);
        }
        return  retVal;
    }
    private BidView Open1Suit(String explanation) {
        int bidLev=1;
        int bidSuit=hand.LongestSuit();
        int longestMajor=hand.LongestMajor();

        Log.i(TAG, "longest suit " + C.suitChar(bidSuit) +
                " heart length " + Integer.toString(hand.SuitCount(2)) +
                " spade length " + Integer.toString(hand.SuitCount(3) ));

// prefer to bid hearts with 4414 distribution
        if (bidSuit == 3 &&
            hand.SuitCount(2) == 4 &&
            hand.SuitCount(3) == 4){
                Log.i(TAG, "longest suit " + C.suitChar(2));
                bidSuit = 2;
            }

        if (C.Prefs.fiveCardMajors) {
            String balance;
            if (!hand.IsBalanced())
                balance = "unbalanced. ";
            else
                balance = "(although hand is balanced, point count is unsuitable for a NT bid). ";
            String tail = explanation
                    + BriJ.context().getString(R.string.playing_5_card_majors_)
                    + BriJ.context().getString(R.string.the_same_bid_could_)
                    + Integer.toString(C.Prefs.oneNTMin)
                    + BriJ.context().getString(R.string._to_)
                    + Integer.toString(C.Prefs.oneNTMax)
                    + ".";

            // LongestMajor returns 2 or 3 for a major, so the greater-than-0 test is always true
            // here. A hand with no five-card major and fewer than four diamonds opens 1C, which is
            // alertable unless the style is SAYC.
            if (longestMajor>0 && hand.SuitCount(longestMajor)<5  && hand.SuitCount(1)<4 && trueHcp <= C.Prefs.oneSuitMax) {
                // a four-card major without four diamonds opens a club
                BidView retVal = new BidView(BriJ.context().getString(R.string.open_with_)
                        + Integer.toString(C.Prefs.oneSuitMin)
                        + "-19 points "
                        + balance
                        + tail, bidLev, 0);
                if (C.Prefs.biddingStyle == C.BiddingStyleCodes.SAYC) {
                    retVal.alertable = false;
                } else {
                    retVal.alertable = true;
                }
                return retVal;
            }
            else if (longestMajor>0 && hand.SuitCount(longestMajor)>4)
                bidSuit = longestMajor;
            else if (hand.SuitCount(1)>=4)
                bidSuit = 1;
            else
                bidSuit = 0;
            return new BidView("Open a suit with "
                    + Integer.toString(C.Prefs.oneSuitMin)
                    + " points "
                    + balance
                    + tail, bidLev, bidSuit);
        }
        // open4441 returns null unless the hand is exactly three four-card suits and a singleton;
        // then its choice replaces the longest suit.
        BidView retVal = open4441();
        if (retVal !=  null)
            return retVal;
        Log.i(TAG, "longest suit "+C.suitChar(bidSuit));
        String text=BriJ.context().getString(R.string.open_longest_suit)
                +Integer.toString(C.Prefs.oneSuitMin)
                +"-19 points ";
        if(!hand.IsBalanced()) text += "unbalanced. ";
        else  text += "(although hand is balanced, point count is unsuitable for a NT bid). ";
        text += explanation
                +BriJ.context().getString(R.string.the_same_bid_could_)
                +Integer.toString(C.Prefs.oneNTMin)
                +BriJ.context().getString(R.string._to_)
                +Integer.toString(C.Prefs.oneNTMax)
                +".";
        retVal = new BidView(text, bidLev, bidSuit);
        return retVal;
    }
    private BidView open4441(){
        // Starts at 3 because every singleton position changes openSuit below.
        int openSuit = 3, singletonPos =-1;
        // handle 4441 patterns only
        for(int suit=0; suit<4; suit++) {
            // Any length other than 1 or 4 rules out the 4441 pattern at once.
            if(hand.SuitCount(suit)==1) singletonPos = suit;
            else if (hand.SuitCount(suit)==4)  continue;
            else return null;
        }
        switch (singletonPos){
            case 0: //club singleton - suggest 1H
                openSuit = 2;
                break;
            case 1: openSuit = 0;
                break;
            case 2: openSuit = 1;
                break;
            case 3: openSuit = 1;
                break;
        }
        String text = "Open one of a suit with "
                + Integer.toString(C.Prefs.oneSuitMin)
                +" - "
                + Integer.toString(C.Prefs.oneSuitMax)
                +" points unbalanced. With three 4-card suits and a singleton, " +
                "open the suit ranked below the singleton  or, if the singleton is a club, open a 1 heart. ";
        return new BidView(text, 1, openSuit);
    }
    //</editor-fold>

    //<editor-fold desc="After 1NT">
    private BidView After1NT() {
        Log.i(TAG, "Suggest.After1NT entry");
        BidView retVal;
        int major = hand.LongestMajor(), minor = hand.LongestMinor();
        // The points this hand needs so that, added to a maximum 1NT, they reach game.
        int gameHcp = C.ptsForGame - C.Prefs.oneNTMax;
        if ( hand.SuitCount(major) > 5 && hcp>=gameHcp) {
            retVal = Fit(BriJ.context().getString(R.string.after_1nt_6_card), major);
            // With transfers, the direct suit bid is raised to at least the three level.
            if (C.Prefs.majorTransfers && retVal.mBidLevel < 3 ) retVal.mBidLevel=3;
            return retVal;
        } else if ( hand.SuitCount(minor) > 6 && hcp>=gameHcp) {
            retVal = Fit( BriJ.context().getString(R.string.after_1nt_7_card), minor);
            if (C.Prefs.majorTransfers && retVal.mBidLevel < 3 ) retVal.mBidLevel=3;
            return retVal;
        } else if ( C.Prefs.majorTransfers
                && hand.SuitCount(major)>=5
                && !rhoBid.IsNormalNonPass()) {
            return Transfer1(major, rhoBid.IsDouble());
        }
        int tkoutMax = 0, bestSuit=-1;
        // The take-out threshold is 21 minus the 1NT minimum. For example, a minimum of 12 gives
        // 9.
        int hcpTakeout = 21-C.Prefs.oneNTMin;
        if ( hand.SuitCount(major) >= 5
                && rhoBid.IsNormalNonPass()
                && hcp >= hcpTakeout
                && suitsBid[major]==-1     ) {
            // with enough points, bid the unbid five-card major over rho's bid
            retVal= new BidView(BriJ.context().getString(R.string.take_out_)
                    + Integer.toString(hcpTakeout)
                    + BriJ.context().getString(R.string._points),
                    currentBid.mBidLevel, major, currentBid, MaxLevel(ltc, 8));
            return retVal;
        } else if ( hcp >= gameHcp ) {
            return Stayman1();
        } else if (C.Prefs.minorTransfers &&
                (   ( rhoBid.IsDouble() && hand.SuitCount(minor) >= 5 )
                        || ( rhoBid.IsPass() && hand.SuitCount(minor) >=6 )) ) {
            return Transfer1(minor, rhoBid.IsDouble());
        } else {
            // The test trueHcp + oneNTMin <= 22 keeps the combined total too low for game.
            if(!C.Prefs.majorTransfers &&
                    trueHcp + C.Prefs.oneNTMin <=22    ){
                // weak take-out into longer suit
                tkoutMax = -1;
                // Only diamonds, hearts and spades are considered, and >= makes the higher-ranking
                // suit win on equal lengths.
                for (int i = 1; i <= 3; i++) {
                    if (hand.SuitCount(i) >= tkoutMax) {
                        tkoutMax = hand.SuitCount(i);
                        bestSuit = i;
                    }
                }
                if ( tkoutMax >= 5)
                    return (new BidView("Weak take-out into a long suit when we don't do transfers",
                            2, // best bid always 2
                            bestSuit,
                            currentBid, 2));
            }
        }
        return (new BidView(BriJ.context().getString(R.string.too_weak_), "pass"));
    }
    private BidView InviteNTGame(){
        // Only a hand at the 1NT maximum accepts the invitation; anything below leaves the bidding
        // in 2NT.
        if ( trueHcp < C.Prefs.oneNTMax){
            // not enough to accept the invitation
            return (new BidView(BriJ.context().getString(R.string.leave_in_2nt), "pass"));
        } else {
            // maximum: bid game in NT
            return (new BidView(BriJ.context().getString(R.string.bid_nt_game),
                    3, 4, BiddingBox.specialType.NONE));
        }
    }
    //</editor-fold>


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

    private BidView Transfer1(int suit, boolean alert) {
    /* Suggest a transfer bid, or the alerted transfer itself
     */
        Log.i(TAG, "Suggest.Transfer1 entry");

        if (alert) {
            BidView b;
            if (suit == 0) {   // transfer to clubs is shown with the redouble special type
                b = new BidView(BriJ.context().getString(R.string.transfer_to_clubs_), 2, suit, BiddingBox.specialType.REDOUBLE);
            } else {
                b = new BidView(BriJ.context().getString(R.string.transfer_to_) + C.suitChar(suit) + BriJ.context().getString(R.string._with_5_card_suit), 2, suit - 1);
            }
            b.alertable = true;
            return b;
        }

        if (suit <= 1) suit = 0;

        suit += 3;
        int obey = suit % 4;

        BidView b = new BidView(BriJ.context().getString(R.string.transfer_), 2, obey);
        if (currentBid.LowerThan(b.mBidLevel, b.mBidSuit))
            return b;
        // current well above transfer - ie too late to use
        return Stayman1();
    }

    private BidView ObeyTransfer(int level) {
        /* obey transfer - respond with compulsory step
         */
        Log.i(TAG, "Suggest.ObeyTransfer entry");

        if (rhoBid.IsNormalNonPass() &&
                (rhoBid.mBidLevel > level))
            return new BidView(BriJ.context().getString(R.string.cannot_obey_transfer), "pass");

        int transferToSuit = partnerBid.mBidSuit;

        if (level == 3 && partnerBid.mBidSuit == 3) {

            if (hand.SuitCount(2) >= 4)
                return new BidView("Partner has 4 hearts so we have a heart fit", 4, 2, currentBid, 4);
            if (hand.SuitCount(3) >= 3)
                return new BidView("Partner has 5 spades so we have a spade fit", 4, 3, currentBid, 4);
            return new BidView("We have no major fit", 3, 4, currentBid, 3);
        }
        if (partnerBid.IsReDouble()) {  // transfer to Clubs
            transferToSuit = -1;
        }
        return new BidView(BriJ.context().getString(R.string.obey_), level, ++transferToSuit % 4, currentBid, 4);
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
        int combinedMinHcp = hcp + partnerInf.hcpMin;
        retBv = twoOverOneInitiate();
        if (null != retBv) return retBv;

        // not a 2/1 force
        // partner has bid spades: show a 5 card+ heart suit if strong enough
        if (openerSuit == 3)
            if (hand.SuitCount(2) > 4)
                if (
                        (currentBid.mBidLevel == 1 && combinedMinHcp >= 21) ||
                                (currentBid.mBidLevel == 2 && combinedMinHcp >= 23))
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
            if (currentBid.mBidLevel == 1 && currentBid.mBidSuit < longestMajor && combinedMinHcp >= 18
                    || longestMajorLen > 4 && combinedMinHcp >= 21) {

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
        if (openerSuit == 0 && !currentBid.IsNormalNonPass() && combinedMinHcp > 17 && hand.SuitCount(1) >= 4)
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
        if (currentBid.mBidLevel == 1 && combinedMinHcp > 17) {
            int fitLen = hand.SuitCount(openerSuit) + partnerInf.suitCountsMin[openerSuit];
            if (fitLen > 7) return Fit(BriJ.context().getString(R.string._minor_fit_found_), openerSuit);
        }

        if (currentBid.mBidLevel == 1 && combinedMinHcp > 21) {
            String statStr = "Suggest we have more hcp than the opposition by bidding a minor";
            if (C.Prefs.twoOverOne)
                statStr += ". 2/1 force does not apply here as we have already passed the previous round of bidding";
            return new BidView(statStr, 1, longestMinor, currentBid,
                    combinedMinHcp > 27 ? 4 : combinedMinHcp > 24 ? 3 : 2);
        }

        // not good enough to bid 4 card+ suit
        if (currentBid.mBidLevel == 1 && combinedMinHcp > 17)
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

        int partnerSuit = partnerBid.mBidSuit;
        int partnerLevel = partnerBid.mBidLevel;

        if (partnerSuit == 4) return null;
        // Only applies to a 1-level opening in a major (suit index 2 or 3). Minors and NT are
        // excluded.
        if (partnerSuit < 2) return null;
        if (partnerLevel != 1) return null;


        // This holds the combined minimum length of the partnership in partner's suit; 8 or more
        // counts as a fit.
        int combinedMinLength = partnerInf.suitCountsMin[partnerSuit] + hand.SuitCount(partnerSuit);
        if (combinedMinLength < 8) return null;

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
        int combinedMinLength = partnerInf.suitCountsMin[suit] + hand.SuitCount(suit);
        if (combinedMinLength < 8) return null;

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
                return new BidView ("All suits covered and points for game", 3, 4, currentBid, 3);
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
                int lhoSuit = lhoBid.mBidSuit;

                // with a) 4+ or b) good quality in the opponent's suit, bid 1NT

                if (hand.SuitCount(lhoSuit) >= 4 || hand.hcp(lhoSuit) > 3) {
                    return new BidView((mTakeout)? BriJ.context().getString(R.string.partner_doubled_i_have_opponent_s_suit_so_bid_nt):
                            "partner's response is forcing. we must find a bid, so try NT", 1, 4, currentBid, 3);
                }
            }

            // with no fit so far, bid an unbid suit of 3+ cards or a strong doubleton

            for (int newSuit = currentBid.mBidSuit + 1; newSuit < currentBid.mBidSuit + 5; ++newSuit) {
                if (suitsBid[newSuit % 4] >= 0)
                    continue;

               if (hand.SuitCount(newSuit %4) >= 3 ||
            (hand.SuitCount(newSuit %4) == 2 && hand.hcp(newSuit %4) > 2)) {
                    return new BidView ((mTakeout)? BriJ.context().getString(R.string.partner_doubled_for_takeout_i_have_to_bid_something_):
                            "Partner's bid is forcing so choose a longish or strong suit or NT if nothing better", 1, (newSuit % 4), currentBid, (mTakeout||mForceForOneRound)? 6:3);
                }
            }


            // last resort: any unbid suit with 2+ cards

            for (int newSuit = currentBid.mBidSuit + 1; newSuit < currentBid.mBidSuit + 5; ++newSuit) {
                Log.d(TAG, "last resort try suit " + Integer.toString(newSuit % 4));
                if (suitsBid[newSuit % 4] >= 0)
                    continue;
                if (hand.SuitCount(newSuit % 4) >= 2) {
                    return new BidView("Partner's bid is forcing for one round, so must bid something!", 1, (newSuit % 4), currentBid, (mTakeout||mForceForOneRound)? 6:3);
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
		if (slam != null)
			return slam;
		if (partnerBid.Is(2, 4)) {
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

				return (new BidView(
						BriJ.context().getString(
								R.string.after_1_suit_rebid_show_longer_suit),
						BidLevel(s), s, currentBid, BidLevel(s)));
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
		BidView myPrevBid = bids.get(bidIndex - 4);
		if (myPrevBid.IsNormalNonPass()) {
			int myPrevSuit = myPrevBid.mBidSuit;
			int level = myPrevBid.mBidLevel;
			// Highest level allowed: under 22 points 2, 22 to 24 3, 25+ 4.
			int lvl = minTotHcp < 22 ? 2 : minTotHcp < 25 ? 3 : 4;
			if (myPrevSuit != 4
					&& ((level == 1 && hand.SuitCount(myPrevSuit) > 4) || (level == 2 && hand
							.SuitCount(myPrevSuit) > 5))) {

				BidView b1 = new BidView(
						"Show a longer suit if we can keep the level low consistent with our sides combined hcp",
						1, myPrevSuit, currentBid, lvl);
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
        return new BidView("Landy 'relay' response denying 4 of a major asking for partner's longest major", 2, 1);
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
        int maxShowLevel = 3;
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
                            maxShowLevel);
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
                BidView logBid = new BidView(desc, currentBid.mBidLevel, i, currentBid, maxShowLevel);
                if (!logBid.IsPass()) return logBid;
            }
        }
        // This repeats the longer-suit search, now allowing bids up to level 5.
        maxShowLevel = 5;
        //show a longer suit, allowing a higher level
        for (int i = 0; i < 4; i++) {
            if (iHaveBid(i)) {
                if (hand.SuitCount(i) > myInf.suitCountsMin[i]) {
                    //show a longer suit, not previously inferrable
                    desc = "The earlier 2/1 bid is forcing to game: "
                            + " show a longer suit, not previously inferrable by partner";
                    BidView logBid = new BidView(desc, currentBid.mBidLevel, i, currentBid,
                            maxShowLevel);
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
