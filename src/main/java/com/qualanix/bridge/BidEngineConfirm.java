/*
 * Records each call in an auction and narrows what it shows about the caller's hand: high card
 * point range, losing trick count, per-suit length bounds, fit suit and a status. ConfirmBid is
 * the entry point. It rejects bids that are not legal, binds the seat references, then runs
 * ConfirmViaTable. That method applies a quick raise inference, takes the first matching BidTable
 * entry, runs DoSpecials for the entry's status and then a chain of convention recognisers.
 * Afterwards ConfirmBid appends the bid to the static bids list and advances bidIndex. Offsets
 * from bidIndex name seats: -1 is the right-hand opponent, -2 partner, -3 the left-hand opponent,
 * -4 the caller's own previous bid.
 */
package com.qualanix.bridge;


import com.qualanix.bridge.BidEngineCtl.statusType;
import com.qualanix.bridge.BiddingBox.specialType;

public class BidEngineConfirm extends BidEngineSuggest
{
	/**
	 * Prefix shared by every log call in this class.
	 */
	static String TAG = "0BidEngine.Confirm:-------------------<< ";

	static final int WILD = 0;   // "don't care" value

	// inferences for the bid being confirmed
	static InferredData mInf;
	// Transient adjustments found for the bid being confirmed
	int mAdjHcp = 0;
	/**
	 * Both adjustments are reset to zero at the start of every ConfirmViaTable and then copied
	 * from the adjustment case found for this bid; mAdjHcp is read again in takeoutDoubleResponse
	 * to lower the minimum of a free bid.
	 */
	int mAdjLtc = 0;

	/**
	 * Returns false only for a bid that is not legal over currentBid, and in that case changes
	 * nothing. ALERT and STOP return true without being recorded. Every other bid is classified,
	 * appended to bids and advances bidIndex, so calls must arrive in auction order.
	 */
	public boolean ConfirmBid(BidView bid)
	{
		Log.d(TAG, "ConfirmBid entry");
		// These return before the legality check and before anything is recorded, so bidIndex does
		// not move for them.
		if ((bid.mSpecialType == specialType.ALERT) || (bid.mSpecialType == specialType.STOP))
			return true;  // these are handled at a higher level

		// Legality is judged against currentBid, the last normal call saved at the end of an
		// earlier ConfirmBid.
		if (!bid.IsValid(currentBid))			// silently ignore illegal bids
			return false;

		// Must run first: partnerBid, rhoBid, lhoBid, partnerInf and myInf used below are set here
		// for the seat whose turn it is.
		SetHandBidRefs();
		// All later updates are written through mInf, which is static so static helpers such as
		// PartnerHasBidSuit can read it.
		mInf = myInf;   // keep a local copy we can work with
		// The none status is how later code in this method tells that neither the table nor any
		// special handler classified the bid.
		bid.Status = statusType.none;  // to indicate no match found in the table
		ConfirmViaTable(bid);  // set inferred hand attributes based on the bid

		Log.d(TAG, "ConfirmBid: after ConfirmViaTable, penaltyDouble? Status="+bid.Status.toString()+ " mInf.hcpMin="+mInf.hcpMin);

		Log.d(TAG, "UUU looking for Benji rebid : partnerBid.Status = "+(partnerBid !=null ?partnerBid.Status.toString():"null")+ " mInf.hcpMin="+mInf.hcpMin);

		// suit rebid after the relay to a strong Benjamin opening shows a long suit
		if ((partnerBid !=null) && (partnerBid.Status == statusType.benjStrongRelay) && bid.mBidSuit != 4)
		{
			// This runs after ConfirmViaTable, so it overrides the table: after partner's strong
			// relay a suit rebid shows six or more cards, at least 16 points and a loser count of
			// 5.
			mInf.suitCountsMin[bid.mBidSuit] = 6;
			mInf.hcpMin = Math.max(16, mInf.hcpMin);
			mInf.ltc =5;
		}

		if  (!bid.IsPass())
		{
			// Unclassified non-pass bids fall back to CatchAllConfirm, but only when no fit suit
			// in the range 0 to 3 has already been inferred.
			if (bid.Status == statusType.none )
			{
				// no table match - path here for 'normal' bids
				if (mInf.fitSuit < 0 || mInf.fitSuit >= 4)
					CatchAllConfirm(bid);
				Log.d(TAG, "status = "+bid.Status.toString()+" mInf.hcpMin="+mInf.hcpMin);
			}

			if  (bid.IsNormalNonPass())
			{
				// suitsBid records the seat (bidIndex % 4) that first bid each suit naturally. A
				// phony club still counts as natural, and -1 marks a suit nobody has bid yet.
				Log.d(TAG, "normal: record suit "+C.suitLetter(bid.mBidSuit)+" mInf.hcpMin="+mInf.hcpMin);
				// for inferring partnership fit
				if (bid.mBidSuit < 4 && bid.mBidSuit >= 0 &&
						(bid.Status == statusType.phonyClub || !IsConventional(bid.Status)) &&
						suitsBid[bid.mBidSuit] == -1 )
					suitsBid[bid.mBidSuit] = bidIndex % 4; // in case they bid it again
				// A fresh BidView keeps only level and suit, so the next legality check and the
				// barrier and jump tests compare against the last contract bid, never against a
				// double.
				currentBid = new BidView("copy", bid.mBidLevel, bid.mBidSuit);
				Log.d(TAG, "currentBid saved = "+currentBid.ToString());
			}

			// The first non-pass call of the auction is flagged as the opening bid.
			if (!biddingOpened)
			{
				bid.openingBid = true;
				biddingOpened = true;
			}

			// Marks that this seat has acted; Overcalling and the pass classification below read
			// this per-seat flag.
			biddingStarted[bidIndex % 4] = true;
			Log.d(TAG, "end of non-pass process in ConfirmBid(): mInf.ltc = "+Integer.toString(mInf.ltc)+ " mInf.hcpMin="+mInf.hcpMin);
		}
		else // it is a pass
		{
			// A pass before anyone has opened caps the hand just below an opening: with oneSuitMin
			// of 12 the maximum becomes 11.
			if (!biddingOpened)
			{
				// not open yet so a pass here means weak hand
				mInf.hcpMax = C.Prefs.oneSuitMin-1;
			}
			else if (mInf.Status == statusType.noPrevBid)
			{
				// mInf.Status still holds the status of this seat's previous call, because it is
				// only overwritten at the end of this method; a second pass after an earlier
				// noPrevBid pass caps the hand at 9.
				mInf.hcpMax = 9;
			}

			// An unclassified pass is a plain pass once this seat or its partner has bid, and
			// noPrevBid while their side is still silent.
			if (bid.Status == statusType.none)
				if ( biddingStarted[bidIndex % 4] || biddingStarted[(bidIndex+2) % 4])
				{
					bid.Status = statusType.pass;
				}
				else
				{
					bid.Status = statusType.noPrevBid;
				}
			Log.d(TAG, "status = "+bid.Status.toString());
		}

		// Tracks the last natural suit separately for each partnership, chosen by the direction of
		// the caller.
		if (bid.isNaturalSuit())
		{
			if (C.isNS(bid.getMyDirection()))
				mNSlastSuit = bid.mBidSuit;
			else
				mEWlastsuit = bid.mBidSuit;
		}

		// The bid is appended before bidIndex moves on. Every helper called above therefore sees
		// bidIndex equal to this bid's future position, and reads earlier calls at negative
		// offsets from it.
		bids.add(bid);

		bidIndex++;

		// Copied last so that the next call by this seat can read what this one was classified as.
		mInf.Status = bid.Status;

		Log.d(TAG, "UUU:ConfirmBid exit, status = "+bid.Status.toString());
		Log.d(TAG, ": mInf.ltc = "+Integer.toString(mInf.ltc)+ " mInf.hcpMin="+mInf.hcpMin);
		return true;
	}

	// Adjusts the inferences using the confirm table and the special conventions
	private void ConfirmViaTable(BidView bid)
	{

		Log.i(TAG, "ConfirmViaTable entry mInf.hcpMin="+mInf.hcpMin);

		// Adjustments are cleared on every call so a value found for an earlier bid cannot carry
		// into this one.
		mAdjLtc = 0;
		bid.adjLtc = 0;
		mAdjHcp =0;
		bid.adjHcp=0;
		bid.adjReason = "";
		// The adjustment case depends on vulnerability. When one is found, its point and loser
		// adjustments and reason are stored both in the fields and on the bid, where the formulas
		// below read them.
		C.Prefs.AdjCounts adj = FindAdjustmentCase(hand.WeAreVulnerable());
		Log.d(TAG, "FindAdjustmentCase returns "+ (adj !=null ? adj.toString():"null"));
		if (adj !=null)
		{
			mAdjHcp = adj.hcpAdj;
			bid.adjHcp=mAdjHcp;
			mAdjLtc = adj.ltcAdj;
			bid.adjLtc=mAdjLtc;
			bid.adjReason =adj.adjReason;
		}


		int bidLevel=bid.mBidLevel;
		int bidSuit = bid.mBidSuit;

		// inference of fit when raising a suit partner has bid naturally
		if (bid.IsNormalNonPass() && SuitFit(bidSuit)
					&& PartnerHasBidSuit(bidSuit) && !IsConventional(partnerBid.Status) )
		{
			// Runs before the table search. A normal raise of a suit partner bid naturally, where
			// SuitFit finds eight or more combined cards, sets the fit suit for both partners and
			// marks the bid fit2; a later table match can replace that status.
			Log.d(TAG, "Before searching Table, if partner has already bid this suit we can infer fitSuit, length and ltc");
			mInf.fitSuit = bidSuit;
			Log.i(TAG, "PartnerInf.fitSuit set mInf.fitSuit="+mInf.fitSuit+ " mInf.hcpMin="+mInf.hcpMin);
			partnerInf.fitSuit = bidSuit;
			// Length assumes an eight-card fit: if partner has shown 5, this hand is taken to hold
			// at least 3.
			mInf.suitCountsMin[bidSuit] = 8 - partnerInf.suitCountsMin[bidSuit];		// assume up to 8
			// If the caller's own previous bid was in this suit, the raise adds 3 points and one
			// fewer loser to what is already known instead of recomputing.
			if (bidIndex >= 4 && bids.get(bidIndex-4).mBidSuit == bidSuit)
			{
				mInf.hcpMin +=3 ;
				mInf.ltc--;
			}
			else
			{

				// Losers come from the formula 18 minus partner's losers minus the level plus the
				// adjustment: partner 7, level 3, no adjustment gives 8. Points are 3 per level
				// above partner's bid plus 3, less the adjustment: a raise from 1 to 3 gives at
				// least 9 and at most 12.
				mInf.ltc = 18 - partnerInf.ltc - bidLevel + bid.adjLtc;
				mInf.hcpMin = Math.max(mInf.hcpMin, ((bid.mBidLevel-partnerBid.mBidLevel)*3 + 3) - bid.adjHcp);  // 3 points per level above partner's bid
				mInf.hcpMax = Math.max(mInf.hcpMax, ((bid.mBidLevel-partnerBid.mBidLevel)*3 + 6) );
			}
			bid.Status = statusType.fit2;
		}

		// Entries are tried in table order and the first one that passes every test wins; both
		// match paths end the loop with break.
		for (BidEngineCtl.BidTableEntry entry  : BidTable)
		{
			// Plain entries whose suit is 5 stand for any suit, so they are skipped for a no-trump
			// bid; special entries are always tried.
			if (entry.special != specialType.NONE || entry.BidSuit != 5 || bidSuit <= 3)
			{
				statusType partnerFromStatus = partnerStatus;
				if (partnerStatus == statusType.phonyClub)  partnerStatus = statusType.oneSuit;
				// Partner's negative doubles, redoubles and two-over-one bids are matched as if
				// they were ordinary one-suit responses when comparing with an entry's fromStatus.
				if (partnerStatus == statusType.negativeDouble || partnerStatus == statusType.reDouble ||
					partnerStatus == statusType.twoOverOne2suit )
					partnerFromStatus = statusType.oneSuitResponse;
				// An entry applies when its fromStatus is any, twoOverOne2suit or partner's
				// normalised status, and the bid has the entry's level, suit and special type.
				if ((entry.fromStatus == statusType.any || entry.fromStatus == statusType.twoOverOne2suit ||
						entry.fromStatus == partnerFromStatus)	&& bid.Is(entry.BidLevel, entry.BidSuit, entry.special) )
				{
					Log.d(TAG, "ConfirmViaTable: matched from: "+entry.fromStatus.toString()+" to: "+ entry.toStatus.toString());
					Log.d(TAG, "ConfirmViaTable: matched "+entry.explain+ " overcall "+Boolean.toString(entry.overcalling));
					// Double entries match in any position. All other entries must agree with
					// Overcalling, which is true while only the opponents have bid; otherwise the
					// loop moves on.
					if ((entry.special == specialType.DOUBLE) || (Overcalling(bid ) == entry.overcalling))
					{
						// match
						Log.d(TAG, "confirm table entry match mInf.hcpMin="+mInf.hcpMin);
						// after an opponent's intervention only the special handling applies
						if (partnerBid !=null && partnerBid.Status != statusType.phonyClub && bidIndex > 1 &&
								rhoBid.IsNormalNonPass() &&
								(partnerBid.alertable || entry.alertable))
						{
							// After an opponent's normal bid, when partner's status is not a phony
							// club and either partner's bid or the entry is alertable, only
							// DoSpecials runs for the entry's status. The table's status, alert
							// flag and ranges are not applied.
							DoSpecials(bid, entry);
							Log.d(TAG, "After DoSpecials: mInf.ltc = "+Integer.toString(mInf.ltc)+ " mInf.hcpMin="+mInf.hcpMin);
							break;
						}
						// From here on the bid takes the entry's status and alert flag, and the
						// numeric ranges follow.
						bid.alertable = entry.alertable;
						bid.Status =entry.toStatus;
						Log.d(TAG, "status = "+entry.fromStatus.toString()+" to "+bid.Status.toString()+" entry ltc = "+Integer.toString(entry.inf.ltc)+" mInf.ltc = "+Integer.toString(mInf.ltc)+ " entry hcpMin = "+Integer.toString(entry.inf.hcpMin)+" mInf.hcpMin = "+Integer.toString(mInf.hcpMin));
						boolean add = true;
						// no table values for a rebid after a weak two opening
						if (entry.toStatus ==statusType.oneSuitRebid)
						{
							// Four calls back is this seat's own previous bid; a rebid after a
							// two-level opening that is not a strong one takes no numeric ranges
							// from the table.
							BidView opener = bids.get(bidIndex-4);
							if (opener.mBidLevel == 2	&& !C.Prefs.IsSuitOpenerStrong(opener.mBidSuit))
								add =false;
						}
						if (add)
						{
							// A zero table value means no value. Merging only narrows: losers take
							// the lower figure, the minimum the higher, the maximum the lower.
							// With a current minimum of 6 and an entry of 12 the minimum becomes
							// 12.
							if( entry.inf.ltc != 0)
									mInf.ltc = Math.min(mInf.ltc, entry.inf.ltc);
							if( entry.inf.hcpMin != 0)
							{
								Log.i(TAG, "before update inferred, hcpMin = "+Integer.toString(mInf.hcpMin));
								mInf.hcpMin = Math.max(mInf.hcpMin, entry.inf.hcpMin);
								Log.i(TAG, "after update inferred, hcpMin = "+Integer.toString(mInf.hcpMin));
							}
							if( entry.inf.hcpMax != 0)
									mInf.hcpMax = Math.min(mInf.hcpMax, entry.inf.hcpMax);
							Log.i(TAG, "after update from table, hcpMin = "+Integer.toString(mInf.hcpMin));
						}
						// simple response to a two level opening
						if (entry.toStatus == statusType.oneSuitResponse && partnerBid.mBidLevel == 2) mInf.hcpMin = 4;

						// A normal bid in partner's natural suit is a raise. The fit suit and a
						// loser count of 18 minus the level minus partner's losers plus the
						// adjustment replace the table values; with level 2 and partner at 7
						// losers that gives 9.
						if ( bid.IsNormalNonPass() && partnerBid !=null && (partnerBid.IsNormalNonPass()  ) &&
								(partnerBid.Status == statusType.phonyClub || !IsConventional(partnerBid.Status))	&&
								bid.mBidSuit == partnerBid.mBidSuit &&
								bid.mBidSuit >=0 && bid.mBidSuit < 4)
						{
							// raise of partner's natural suit
							if (    (partnerBid.Status == statusType.oneSuit || partnerBid.Status == statusType.phonyClub) &&
									partnerBid.mBidLevel == 1 &&
									(bid.mBidSuit >1 || bid.mBidSuit <=1 && !C.Prefs.invertedMinors)   )
							{
								// A direct raise of a one-level opening overrides the points
								// entirely; minors are included only when inverted minors are off.
								// The range is 3 per level raised plus 1 up to plus 5: one level
								// up is 4 to 8, two levels up 7 to 11.
								mInf.hcpMin = (bid.mBidLevel-partnerBid.mBidLevel)*3 + 1;
								mInf.hcpMax = Math.max(mInf.hcpMin, (bid.mBidLevel-partnerBid.mBidLevel)*3 + 5);
							}
							mInf.fitSuit = bid.mBidSuit;
							mInf.ltc = 18 - bid.mBidLevel - partnerInf.ltc + bid.adjLtc;
							Log.d(TAG, "adjust LTC by "+Integer.toString(bid.adjLtc)+": now "+Integer.toString(mInf.ltc)+ " mInf.hcpMin="+mInf.hcpMin);
						}
						else if ( (entry.fromStatus == statusType.oneSuitResponse || entry.fromStatus == statusType.passAfter1suit
								|| entry.fromStatus == statusType.twoOverOne2suit || entry.fromStatus == statusType.negativeDouble || entry.fromStatus == statusType.reDouble )
								 && entry.toStatus == statusType.oneSuitRebid  )
						{
							// Opener's rebid after partner responded, passed, doubled, redoubled
							// or made a two-over-one bid: extra values for a jump shift or
							// reverse, and extra length for a repeated suit.
							Log.i(TAG, "adjust inferred data for repeated suit / reverse / jump shift mInf.hcpMin="+mInf.hcpMin);

							// no jump shift or reverse after partner doubles or redoubles
							if (!partnerBid.IsDouble() && !partnerBid.IsReDouble())
							{
								// Jump shifts and reverses are only read when partner's last call
								// was not a double or redouble.
								if (IsJumpShift(bid, bidIndex))
								{
									if (	bid.mBidSuit >=0 && bid.mBidSuit < 4)
									{
										Log.i(TAG, "oneSuitRebid++ jumpshift");
										mInf.suitCountsMin[bid.mBidSuit]++;
									}

									// A jump shift that stays below the barrier of partner's bid
									// shows 16 or more and one fewer loser. Otherwise it shows 18
									// or more and two fewer losers. The maximum is raised to at
									// least the same figure so the range stays consistent.
									if  (partnerBid.IsNormalNonPass() && !bid.OverTheBarrier(partnerBid))
									{
										mInf.ltc--;
										mInf.hcpMin = Math.max(16, mInf.hcpMin);
										mInf.hcpMax = Math.max(16, mInf.hcpMax);
									}
									else
									{
										mInf.ltc -=2;
										mInf.hcpMin = Math.max(18, mInf.hcpMin);
										mInf.hcpMax = Math.max(18, mInf.hcpMax);
									}
								}
								else if (IsReverse(bid, bidIndex))
								{
									// A reverse adds a card to the bid suit's minimum, one fewer
									// loser and at least 15 points.
									if (	bid.mBidSuit >=0 && bid.mBidSuit < 4)
									{
										mInf.suitCountsMin[bid.mBidSuit]++;
										Log.i(TAG, "oneSuitRebid++ reverse");
									}

									mInf.ltc--;
									mInf.hcpMin = Math.max(15, mInf.hcpMin);
									mInf.hcpMax = Math.max(15, mInf.hcpMax);
								}
							}
							// repeating the opening suit shows extra length when playing four card majors
							if	(bid.mBidSuit <4 && IsRepeatedSuit(bid, bidIndex )&& bidIndex >=4
									&& !C.Prefs.fiveCardMajors && bids.get(bidIndex-4).mBidLevel ==1)
							{
								// Playing four-card majors, repeating a one-level opening suit
								// adds one card to that suit's minimum.
								mInf.suitCountsMin[(bids.get(bidIndex-4).mBidSuit)]++;
								Log.i(TAG, "oneSuitRebid++ repeated suit");
							}
						}

						// if there's a fitSuit carried on the table, copy that over.
						if (entry.inf.fitSuit >=0)
						{
							// The entry's own fit suit, when it has one, replaces whatever fit was
							// inferred before.
							Log.i(TAG, "possible duplication? mInf.fitSuit="+mInf.fitSuit+ " mInf.hcpMin="+mInf.hcpMin);
							mInf.fitSuit = entry.inf.fitSuit;
						}

						if ( (entry.special == specialType.NONE) && (bid.mBidSuit == 4))
						{
							// A no-trump bid with a plain entry takes per-suit length bounds
							// straight from the entry.
							SetSuitSizesFromTable(entry);
						}

						if ((entry.special == specialType.NONE) && bid.mBidSuit < 4 && bid.mBidSuit >= 0)
						{
							// For suit bids, entries for a specific suit set per-suit bounds
							// through SetSuitSizesFromTable.
							if (entry.BidSuit == 5)
							{
								// table entry for any suit: its lengths are held in the first slot
								mInf.suitCountsMin[bid.mBidSuit] = Math.max(entry.inf.suitCountsMin[0], mInf.suitCountsMin[bid.mBidSuit]);
								Log.e(TAG, "suit "+C.suitChar(bid.mBidSuit)+ " min set to "+mInf.suitCountsMin[bid.mBidSuit]);
								if (entry.inf.suitCountsMax[0] !=0)
									mInf.suitCountsMax[bid.mBidSuit] = Math.min(entry.inf.suitCountsMax[0], mInf.suitCountsMax[bid.mBidSuit]);
							}
							else
							{
								SetSuitSizesFromTable( entry);
							}
						}
						// Runs after the table values so the status-specific handling can override
						// them; break makes this entry the only one applied.
						DoSpecials(bid , entry);
						Log.i(TAG, "DoSpecials called from loop after match");
						Log.d(TAG, "After DoSpecials called from Loop: mInf.ltc = "+Integer.toString(mInf.ltc)+ " mInf.hcpMin="+mInf.hcpMin);
						break;  // take one as a winner
					}
					else
						Log.d(TAG, "this bid doesn't match the confirm table 'overcalling' mode");
				}
			}
		}	// end of the table search


		// These recognisers run for every bid, matched or not, and can overwrite statuses set
		// above. The first one that returns true ends the method, so order decides priority: for
		// example Splinter is tried before FourClubalwaysGerber, and Splinter itself declines 4C
		// when GerberAlways is set.
		if (confirmAfterLandyResponse(bid)) return;
		if (confirmAfterLandyRebid(bid)) return;

		if (InvertedMinors(bid)) return;
		if (Splinter(bid)) return;
		if (Ogust2NT(bid)) return;
		if (Ogust2NTResponse(bid)) return;
		if (Baron3C(bid)) return;
		if (Jacoby2NT(bid)) return;
		if (Jacoby2NTResponse(bid)) return;
		if (UnassumingCueBid(bid)) return;
		if (BidAfterUcb(bid)) return;
		Log.d(TAG, "check for 2NT after 1suit doubled");
		if (Truscott2NT(bid)) return;
		if (TruscottReply(bid)) return;

		if (isCrowhurst1NT(bid)) return;
		if (isCrowhurst2C(bid)) return;
		if (isCrowhurstFinalBid(bid)) return;

		if (isNmf1NT(bid)) return;
		if (isNmfMinor(bid)) return;
		if (isNmfFinalBid(bid)) return;

		if (isFourthSuitForcing(bid)) return;

		if (StrongTwoResponse(bid)) return;
		if (FourClubalwaysGerber(bid)) return;

		Log.d(TAG, "ConfirmViaTable exit");
		Log.d(TAG, ": mInf.ltc = "+Integer.toString(mInf.ltc)+" mInf.hcpMin "+mInf.hcpMin);
	} // end of  ConfirmViaTable

	/**
	 * A zero in the entry means no bound for that suit. Minimums only rise and maximums only fall:
	 * an entry minimum of 4 over a known 5 leaves 5.
	 */
	void SetSuitSizesFromTable(BidEngineCtl.BidTableEntry entry)
	{
			for (int s = 0; s < 4; s++)
			{
				if (entry.inf.suitCountsMin[s] != 0)
					mInf.suitCountsMin[s] = Math.max(entry.inf.suitCountsMin[s], mInf.suitCountsMin[s]);
				if (s==1)
					Log.e(TAG, "suit "+C.suitChar(s)+ " min set to "+mInf.suitCountsMin[s]);
			}
			for (int s = 0; s < 4; s++)
				if (entry.inf.suitCountsMax[s] != 0)
					mInf.suitCountsMax[s] = Math.min(entry.inf.suitCountsMax[s], mInf.suitCountsMax[s]);
	}


	/**
	 * Table matches reach the status switch through the entry's target status.
	 */
	private void DoSpecials(BidView bid , BidEngineCtl.BidTableEntry entry)
	{
		DoSpecials(bid, entry.toStatus);
	}

	/**
	 * Each case works on the bid's status. Most cases assign ranges outright rather than merging
	 * them, and many rewrite bid.Status. Three cases continue into the next one: oneSuitResponse
	 * when confirmTwoOverOne returns false, minortransfer1 when the right-hand opponent passed and
	 * minor transfers are on, and afterAsptro when no denial matched.
	 */
	private void DoSpecials(BidView bid, statusType s)
	{
		final int bidLevel=bid.mBidLevel;
		final int bidSuit=bid.mBidSuit;

		statusType status = s;

		Log.i(TAG, "DoSpecials entry: "+status.toString()+" mInf.hcpMin="+mInf.hcpMin);
		switch (status)
		{
		// Only acts when Puppet is off and 2NT Stayman is on; it caps both suits 2 and 3 at three
		// cards.
		case afterPuppetStayman4cMajor:
			if (!C.Prefs.Puppet && C.Prefs.twoNTStayman)
			{
				mInf.suitCountsMax[3] = 3;
				mInf.suitCountsMax[2] = 3;
			}
			break;

		// Same preference test as above; the bid suit is then held to four or five cards.
		case afterPuppetStayman5cMajor:
			if (!C.Prefs.Puppet && C.Prefs.twoNTStayman)
			{
				mInf.suitCountsMin[bidSuit] = 4;
				mInf.suitCountsMax[bidSuit] = 5;
			}
			break;

		// Continues into the next case when confirmTwoOverOne does not claim the bid.
		case oneSuitResponse:
			if (confirmTwoOverOne(bid)) break;
			// otherwise handled as a simple response
		case responseTosuitAfterStrong2:
			Log.d(TAG, "DoSpecials: oneSuitResponse");
			// In a suit partner has bid, length assumes an eight-card fit and the minimum drops by
			// the bid's point adjustment.
			if (PartnerHasBidSuit(bidSuit))
			{
				mInf.suitCountsMin[bidSuit] = 8 - partnerInf.suitCountsMin[bidSuit];
				mInf.hcpMin -= bid.adjHcp;
			}
			else
			{
				// majors not bid on the way up are limited in length
				if (currentBid.IsSpecial() || currentBid.LowerThan(1, 2) && bidSuit != 2 && bidSuit != 3)
				{
					mInf.suitCountsMax[2] = 3;
					mInf.suitCountsMax[3] = 3;
				}
				// currentBid is still the last call before this one, so these caps judge which
				// majors could have been shown more cheaply. After 1C and a 1D response both
				// majors are capped at 3; when currentBid is a double, pass or redouble the caps
				// apply whatever the bid suit is.
				if ((currentBid.IsSpecial() || currentBid.LowerThan(1, 3)) && bidSuit != 3 && bidSuit != 2)
					mInf.suitCountsMax[3] = 3;
				// When the auction was at the two level below 2H and this bid is neither 2H nor
				// 2S, both majors are capped at four; below 2S only spades is capped.
				if (currentBid.IsSpecial()
						|| currentBid.mBidLevel == 2 && currentBid.LowerThan(2, 2) && !bid.Is(2, 2) && !bid.Is(2, 3))
				{
					mInf.suitCountsMax[2] = 4;
					mInf.suitCountsMax[3] = 4;
				}
				if (currentBid.IsSpecial() || currentBid.mBidLevel == 2 && currentBid.LowerThan(2, 3) && !bid.Is(2, 3))
					mInf.suitCountsMax[3] = 4;
				Log.i(TAG, "Checking IsSuitOpenerStrong");
				// Over partner's strong two-level suit opening, 2NT shows 0 to 3 points and clears
				// every suit minimum; any other response shows at least 4.
				if (C.Prefs.IsSuitOpenerStrong(partnerBid.mBidSuit) && partnerBid.mBidLevel == 2)
				{
					Log.i(TAG, "Checking IsSuitOpenerStrong - YES");
					if (bid.Is(2, 4))
					{
						mInf.hcpMin = 0;
						mInf.hcpMax = 3;
						for (int n = 0; n < 4; n++)
							mInf.suitCountsMin[n] = 0;
					}
					else
						mInf.hcpMin = 4;
				}
				Log.d(TAG, "DoSpecials: oneSuitResponse end mInf.hcpMin " + mInf.hcpMin);
			}
			break;

		// Without the pair of conditions "opponent passed and minor transfers on", the bid is
		// natural with five or more cards. If the opponent passed it is weak, with a maximum of 21
		// minus partner's minimum (partner 15 gives 6). Otherwise it is catchall with that figure
		// as the minimum and 10 minus the level losers.
		case minortransfer1:
			if (!(rhoBid.IsPass() && C.Prefs.minorTransfers))
			{
				mInf.suitCountsMin[bidSuit] = 5;
				if (rhoBid.IsPass())
				{
					bid.Status = statusType.weaktakeout;
					mInf.hcpMax = 21-partnerInf.hcpMin;
					mInf.ltc = 10;
				}
				else
				{
					bid.Status = statusType.catchall;
					mInf.hcpMin = 21-partnerInf.hcpMin;
					mInf.ltc = 10 - bidLevel;
				}
				break;
			}
			// transfers in use: handled as a major suit transfer

		case transfer1:
			// With major transfers on and no normal intervening bid, the table values stand.
			// Otherwise five or more in the bid suit, the next suit's minimum is cleared, and the
			// same pass or intervention split as above applies.
			if (!rhoBid.IsNormalNonPass() && C.Prefs.majorTransfers) break;

			mInf.suitCountsMin[bidSuit] = 5;
			if (bidSuit < 3)
				mInf.suitCountsMin[bidSuit+1] = 0;
			if (rhoBid.IsPass())
			{
				bid.Status = statusType.weaktakeout;
				mInf.hcpMax = 21-partnerInf.hcpMin;
				mInf.ltc = 10;
			}
			else
			{
				bid.Status = statusType.catchall;
				mInf.hcpMin = C.Prefs.majorTransfers ? 21-partnerInf.hcpMin : 0;
				mInf.ltc = 10 - bidLevel;
			}
			break;

		case transfer3:
			// Only 2NT with major transfers on is recognised, with a minimum of ptsForGame less
			// the 1NT maximum.
			if	(C.Prefs.majorTransfers && bid.Is(2,4))
			{
				bid.Status = statusType.transfer3;
				mInf.hcpMin = C.ptsForGame-C.Prefs.oneNTMax;
			}
			break;

		// Over a double of 1NT the bid is reread as a transfer with five or more in suit 1, no
		// club length and no point minimum; otherwise it asks with ptsForGame less the 1NT
		// maximum.
		case stayman1:
			// The table said this was stayman. Maybe not...
			if (rhoBid.IsDouble())
			{
				Log.i(TAG, "2C after 1NT doubled");
				bid.Status = statusType.transfer1;
				mInf.suitCountsMin[1] = 5;
				mInf.suitCountsMin[0] = 0;
				mInf.hcpMin = 0;
			}
			else
				mInf.hcpMin = C.ptsForGame-C.Prefs.oneNTMax;
			break;

		// Rebid handling reads this seat's previous bid four calls back, so it assumes at least
		// four calls have been recorded.
		case oneSuitRebid:
		{
			if (!bid.IsNormalNonPass())	break;
			BidView myBid = bids.get(bidIndex-4);

			// After this seat's strong two-level opening: a no-trump rebid sets each of the four
			// suits to 2..5 cards, a repeat adds a card, and a new suit shows four. The maximum
			// equals the minimum when the opening suit was 0, and is otherwise at least
			// strongClubMin.
			if (myBid.mBidLevel == 2	&& C.Prefs.IsSuitOpenerStrong(myBid.mBidSuit))
			{
				if (bid.mBidSuit == 4)
				{
					for (int n = 0; n <= 3; n++ )
						if (n != bid.mBidSuit)
						{
							mInf.suitCountsMin[n] = 2;
							mInf.suitCountsMax[n] = 5;
						}
				}
				else if (bid.mBidSuit == myBid.mBidSuit)
				{
					mInf.suitCountsMin[bid.mBidSuit]++;
					Log.i(TAG, "oneSuitRebid++ samesuit");
				}
				else
					mInf.suitCountsMin[bid.mBidSuit] = 4;
				mInf.hcpMin = C.Prefs.oneSuitMax + 1;
				mInf.hcpMax  =  Math.max(mInf.hcpMin, bid.mBidSuit != 0  ? C.Prefs.strongClubMin : 0);
				mInf.ltc = 6;
				break;
			}

			// A repeated suit shows six cards, 16 points and 6 losers when it is above level 2 and
			// over the barrier of currentBid. Any other repeat shows five cards, opening strength
			// and 7 losers.
			if (bid.mBidSuit == myBid.mBidSuit)
			{
				if (bid.mBidLevel > 2 && bid.OverTheBarrier(currentBid))
				{
					// unforced jump rebid of own suit
					mInf.suitCountsMin[bid.mBidSuit] = 6;
					Log.i(TAG, "oneSuitRebid++ level3");
					mInf.hcpMin = 16;
					mInf.ltc = 6;
					Log.i(TAG, "oneSuitRebid unforced jump mInf.hcpMin="+mInf.hcpMin);
				}
				else
				{
					mInf.suitCountsMin[bid.mBidSuit] = 5;
					mInf.suitCountsMax[bids.get(bidIndex-4).mBidSuit] = 13;
					mInf.hcpMin = C.Prefs.oneSuitMin;
					mInf.ltc = 7;
				}

				// find the suit bid at this level by the other bidders
				int CheckSuit = -1;
				// The three calls since this seat's last bid are scanned, and CheckSuit keeps the
				// suit of the latest one bid at this level. Suits above it and below the rebid
				// suit could have been shown instead, so they are capped at three. With
				// 1H-P-1S-P-2H no two-level call exists, so CheckSuit stays -1 and suits 0 and 1
				// are capped, along with partner's spades.
				for (int offset = -3; offset < 0; offset++)
				{
					BidView priorBid = bids.get(bidIndex+offset);
					if (priorBid.IsNormalNonPass() && priorBid.mBidLevel == bid.mBidLevel)
						CheckSuit = priorBid.mBidSuit;
				}
				Log.i(TAG, "oneSuitRebid after checking no lower ranked 4-c suit");
				// suits that could have been bid below this rebid are short
				for (int n= CheckSuit+1; n < bid.mBidSuit; n++)
					mInf.suitCountsMax[n]= 3;
				if (partnerBid.IsNormalNonPass() && partnerBid.mBidSuit != 4 )
					mInf.suitCountsMax[partnerBid.mBidSuit] = 3;
				break;
			}

			// In a no-trump rebid partner's suit minimum is cleared. The ranges below depend on
			// whether the rebid jumped past currentlevel.
			if (bid.mBidSuit == 4)
			{
				Log.i(TAG, "oneSuitRebid is NT");
				if (partnerBid.IsNormalNonPass()	&& partnerBid.mBidSuit != 4)
				{
					Log.i(TAG, "oneSuitRebid partner bid a suit");
					mInf.suitCountsMin[partnerBid.mBidSuit] = 0;
				}
				// currentlevel is the right-hand opponent's level. If that call was special,
				// partner's level is used instead, and 1 if both were special.
				int currentlevel;
				if (rhoBid.IsSpecial())
				{
					if (partnerBid.IsSpecial()) currentlevel = 1;
					else currentlevel = partnerBid.mBidLevel;
				}
				else
					currentlevel = rhoBid.mBidLevel;
				// 1NT from partner then 2NT from this seat shows 15 to 16; the no-trump system
				// branches below may replace this.
				if (partnerBid.IsNormalNonPass() &&  partnerBid.Is(1,4) && bid.Is(2,4))
				{
					mInf.hcpMin = 15;
					mInf.hcpMax = 16;
				}

				Log.d(TAG, "1NT rebid for Strong 1NT system, currentlevel="+Integer.toString(currentlevel));
				// With a strong no-trump range, a rebid at currentlevel runs from oneSuitMin to
				// one below the 1NT minimum, or up to the 1NT maximum after partner doubled or
				// redoubled. A jump shows 1 to 3 points above the 1NT maximum.
				if (C.Prefs.IsStrongNT())
				{
					if (bidLevel == currentlevel) // no raise
					{
						Log.i(TAG, "strong: no raise");
						mInf.hcpMin = C.Prefs.oneSuitMin;

						mInf.hcpMax = partnerBid.IsDouble() || partnerBid.IsReDouble() ?
								C.Prefs.oneNTMax :
								C.Prefs.oneNTMin-1 ;
					}
					else
					{
						Log.i(TAG, "strong: raise to "+Integer.toString(bidLevel));

						mInf.hcpMin = C.Prefs.oneNTMax+1;
						mInf.hcpMax = C.Prefs.oneNTMax+3;
					}
				}
				// weak 1N case
				else if  (bidLevel == currentlevel || (partnerBid.IsNormalNonPass() &&  partnerBid.Is(1,4) && bid.Is(2,4)))
				{
					// With a weak no-trump, a 1NT maximum of 14 gives 15-16 for no jump (or for
					// 1NT-2NT), 17-18 for one level more, and 19-21 beyond.
					Log.i(TAG, "weak: no raise");
					mInf.hcpMin = partnerBid.IsDouble() || partnerBid.IsReDouble() ?
									C.Prefs.oneSuitMin :
									C.Prefs.oneNTMax+1 ;
					mInf.hcpMax = C.Prefs.oneNTMax+2;
				}
				else if  (bidLevel == currentlevel+1 )
				{
					Log.i(TAG, "weak: raise 1");

					mInf.hcpMin = C.Prefs.oneNTMax+3;
					mInf.hcpMax = C.Prefs.oneNTMax+4;
				}
				else
				{
					Log.i(TAG, "weak: raise 2");

					mInf.hcpMin = C.Prefs.oneNTMax+5;
					mInf.hcpMax = C.Prefs.oneNTMax+7;
				}
			} // end of 1N rebid
			else
			{
				// new suit
				mInf.suitCountsMin[bid.mBidSuit]=4;
			}
			Log.i(TAG, "oneSuitRebid DoSpecial ends mInf.hcpMin="+mInf.hcpMin);
			break;
		}

		// Doubles matched to takeoutDouble are reclassified here as penalty or takeout.
		case takeoutDouble:
		{
			// The doubled bid is the right-hand opponent's, or the left-hand opponent's when the
			// right-hand opponent passed, as in a balancing double.
			BidView firstbid = rhoBid.IsPass() ? lhoBid: rhoBid;
			if (firstbid.Is(1,4))
			{
				Log.i(TAG, "Penalty double of 1NT");

				bid.Status = statusType.NTdoubled;
				mInf.hcpMin = 15;
				mInf.hcpMax = 19;
				mInf.ltc = 6;
			}
			else
			{
				Log.d(TAG, "DoSpecials: double detected. Possible penaltyDouble");
				// Only a double of a contract bid is reclassified; if the doubled call was itself
				// a special call other than a pass, the table values stand.
				if (firstbid.mSpecialType != specialType.NONE && firstbid.mSpecialType != specialType.PASS )
					break;
				// this is a suit double. is it a penalty one?
				if	((C.Prefs.penaltyOver3H && firstbid.HigherThan(3, 2) ||
						!C.Prefs.penaltyOver3H && firstbid.HigherThan(2, 3)) &&
						!(firstbid.Status == statusType.weak3opener || firstbid.Status == statusType.weak4opener || firstbid.Status == statusType.benj21) )
				{
					Log.d(TAG, "DoSpecials: penaltyDouble");
					bid.Status = statusType.penaltyDouble;
					mInf.Status = statusType.penaltyDouble;
					mInf.hcpMin = Math.max(mInf.hcpMin, 15);
					mInf.ltc = 6;
				}
				else
				{
					// The takeout minimum is at least 12 but is clamped so it never exceeds the
					// known maximum.
					bid.Status = statusType.takeoutDouble;
					mInf.Status = bid.Status;
					mInf.hcpMin = Math.min(mInf.hcpMax, Math.max(12, mInf.hcpMin));
					mInf.ltc = 7;
				}
			}
			Log.d(TAG, "end of takeoutDouble processing: mInf.ltc = "+Integer.toString(mInf.ltc));
			break;
		}

		case takeoutDoubleResponse:
		{
			int gapHcpMax = 40;
			int gapHcpMin = 10;
			int gapLtc = 7;

			// the bid being responded over
			BidView lastBid = bids.get(bidIndex-3);
			// The call partner's double followed is three back, or five back when that one was a
			// pass and enough calls exist. A normal bid by the right-hand opponent replaces it.
			if (lastBid.IsPass() && bidIndex >= 5)
				lastBid = bids.get(bidIndex-5);
			if (rhoBid.IsNormalNonPass() )
				lastBid = rhoBid;

			// Bids are ranked as level * 5 + suit, so gap / 5 counts the levels jumped. Java
			// division truncates toward zero, so 2C over 1H has a gap of 3 and falls in case 0,
			// while 2S over 1H has a gap of 6 and falls in case 1.
			int gap = bid.mBidLevel*5  + bid.mBidSuit - (lastBid.mBidLevel*5  + lastBid.mBidSuit) ;

			Log.i(TAG, "gap="+Integer.toString(gap));
			switch (gap/5)
			{
			// A minimum response is 0-7 with 10 losers when the right-hand opponent passed or
			// redoubled, and 8-10 when it is a free bid over a new call.
			case 0:
				if (rhoBid.IsPass() || rhoBid.IsReDouble())
				{
					gapHcpMax = 7;
					gapHcpMin = 0;
					gapLtc =10;
				}
				else
				{
					gapHcpMax = 10;
					gapHcpMin = 8;
					gapLtc =8;
				}
				break;
			case 1:
				gapHcpMax = 10;
				gapHcpMin = 8;
				gapLtc =8;
				break;
			case 2:
				gapHcpMax = 12;
				break;
			case 3:
				gapHcpMin = 13;
				break;
			// Larger jumps, or gaps of -5 and below, leave every gap figure at zero: the minimum
			// is unchanged, no cap applies and the loser count takes the lower value.
			default:
				gapHcpMax = 0;
				gapHcpMin = 0;
				gapLtc = 0;
				break;
			}

			mInf.hcpMin =  Math.max( mInf.hcpMin, gapHcpMin);
			// A gap table cap can only lower the maximum. A zero cap means no cap is given.
			if (gapHcpMax != 0)
				mInf.hcpMax =  Math.min( mInf.hcpMax, gapHcpMax);
			mInf.ltc =  Math.min( mInf.ltc, gapLtc);
			// A free bid over an intervening call lowers the minimum by this bid's point
			// adjustment, never below zero.
			if (!rhoBid.IsPass())
			{
				// a free bid over intervention
				mInf.hcpMin = Math.max(0, mInf.hcpMin - mAdjHcp);
			}
			break;
		}

		case negativeDouble:
		{
			Log.i(TAG, "negativeDouble");
			if (partnerBid.mBidSuit >= 2)
				mInf.suitCountsMax[partnerBid.mBidSuit] = C.Prefs.fiveCardMajors ? 2 : 3;
			// The level is the right-hand opponent's bid, or partner's when the opponent's call
			// was special. The minimum is (level - 1) * 3 / 2 + 8 in integer arithmetic: 8 at
			// level 1, 9 at level 2, 11 at level 3. Losers are 9 minus the level.
			int level = (rhoBid.IsSpecial() ? partnerBid : rhoBid).mBidLevel;
			mInf.hcpMin = (level - 1) * 3 / 2 + 8;
			mInf.ltc = 9 - level;
			mInf.fitSuit = -1;
			mInf.suitCountsMin[0] = 0;
			Log.d(TAG, "negativeDouble:" + String.format(" hcpMin %d ltc %d", mInf.hcpMin, mInf.ltc));
			break;
		}

		// A redouble of partner's 1NT shows six clubs. Otherwise it is read like a negative double
		// at partner's level, showing four of each major partner did not bid.
		case reDouble:
		{
			Log.i(TAG, "redouble bid");
			int partnerSuit = partnerBid.mBidSuit;
			if (partnerBid.Is(1, 4))
			{
				mInf.suitCountsMin[0] = 6;
				break;
			}
			Log.d(TAG, "redouble bid as negative double");
			mInf.suitCountsMax[partnerSuit] = 3;
			if (partnerSuit == 2 || partnerSuit < 2)
				mInf.suitCountsMin[3] = Math.max(4, mInf.suitCountsMin[3]);
			if (partnerSuit == 3 || partnerSuit < 2)
				mInf.suitCountsMin[2] = Math.max(4, mInf.suitCountsMin[2]);
			mInf.fitSuit = -1;
			mInf.hcpMin = (partnerBid.mBidLevel - 1) * 3 / 2 + 8;
			mInf.ltc = 9 - partnerBid.mBidLevel;
			break;
		}

		case responsiveDouble:
		{
			// (bidIndex + 1) % 4 picks the first-round call of the left-hand opponent's seat; for
			// each major other than that suit, the maximum becomes at least three, using that
			// major's current minimum.
			int oppSuit = bids.get((bidIndex + 1) % 4).mBidSuit;
			if (oppSuit == 2 || oppSuit < 2)
				mInf.suitCountsMax[3] = Math.max(3, mInf.suitCountsMin[3]);
			if (oppSuit == 3 || oppSuit < 2)
				mInf.suitCountsMax[2] = Math.max(3, mInf.suitCountsMin[2]);
			break;
		}

		// The two-suited conventions get first claim. A no-trump overcall is graded by level:
		// 16-18, 18-22, or 23 and up.
		case suitOvercall:
			if (ConfirmASPTRO(bid) || ConfirmLandy(bid) || ConfirmELH(bid)) break;
			if (bidSuit == 4)
			{
				switch (bidLevel)
				{
				case 1:
					mInf.hcpMin = 16;
					mInf.hcpMax = 18;
					mInf.ltc = 6;
					break;
				case 2:
					mInf.hcpMin = 18;
					mInf.hcpMax = 22;
					mInf.ltc = 6;
					break;
				case 3:
					mInf.hcpMin = 23;
					mInf.ltc = 5;
					break;
				}
				bid.Status = mInf.Status = statusType.NTOvercall;
				break;
			}
			// A strong jump overcall takes the bid; otherwise the suit shows at least five cards.
			if (IsStrongJumpOvercall(bid)) break;
			Log.d(TAG, "not ELH so adjust inf.suitCountsMin[" + C.suitChar(bidSuit) + "] = 5");
			mInf.suitCountsMin[bidSuit] = 5;
			Log.e(TAG, "3 suit " + C.suitChar(bidSuit) + " min set to " + mInf.suitCountsMin[bidSuit]);
			Log.d(TAG, bid.Status.toString());
			// Jumps are measured from currentBid at the one level. A single jump (two of a higher
			// suit, or three of a lower one) shows a six-card weak hand. Three of a higher suit
			// shows seven: 3H over 1C is seven, 3H over 1S is six. Four of a higher suit shows
			// eight.
			if (currentBid.mBidLevel == 1 && bidLevel == 2 && currentBid.mBidSuit < bidSuit
					|| currentBid.mBidLevel == 1 && bidLevel == 3 && currentBid.mBidSuit > bidSuit)
			{
				Log.i(TAG, "weak jump overcall showing 6 mInf.hcpMin=" + mInf.hcpMin);
				SetWeak2and3Inferences(bidSuit, 6);
				mInf.Status = statusType.weakJumpOvercall;
				bid.Status = statusType.weakJumpOvercall;
				break;
			}
			if (currentBid.mBidLevel == 1 && bidLevel == 3 && currentBid.mBidSuit < bidSuit)
			{
				Log.i(TAG, "weak jump overcall showing 7 mInf.hcpMin=" + mInf.hcpMin);
				SetWeak2and3Inferences(bidSuit, 7);
				mInf.Status = statusType.weakJumpOvercall;
				bid.Status = statusType.weakJumpOvercall;
				break;
			}
			if (currentBid.mBidLevel == 1 && bidLevel == 4 && currentBid.mBidSuit < bidSuit)
			{
				SetWeak2and3Inferences(bidSuit, 8);
				mInf.Status = statusType.weakJumpOvercall;
				bid.Status = statusType.weakJumpOvercall;
				break;
			}
			// A simple overcall shows five cards, 8 points at the one level or 10 higher, and at
			// most 15.
			mInf.suitCountsMin[bidSuit] = 5;
			Log.e(TAG, "4 suit " + C.suitChar(bidSuit) + " min set to " + mInf.suitCountsMin[bidSuit]);
			mInf.hcpMin = bidLevel == 1 ? 8 : 10;
			mInf.hcpMax = 15;
			mInf.Status = bid.Status = statusType.suitOvercall;
			break;

		// Shows at least two cards in the bid suit; a bid over the barrier of partner's call also
		// shows 8 points and 7 losers.
		case afterElh:
			mInf.suitCountsMin[bidSuit] = 2;
			if (bid.OverTheBarrier(partnerBid))
			{
				mInf.ltc = 7;
				mInf.hcpMin = 8;
			}
			break;

		// Falls back to catchall inference when the Landy helper does not claim the bid.
		case afterLandyResponse:
			if (confirmAfterLandyResponse(bid)) break;
			CatchAllConfirm(bid);
			mInf.Status = statusType.catchall;
			bid.Status = statusType.catchall;
			break;

		case afterLandyRebid:
			if (confirmAfterLandyRebid(bid)) break;
			CatchAllConfirm(bid);
			mInf.Status = statusType.catchall;
			bid.Status = statusType.catchall;
			break;

		// 2D over partner's 2C caps suit 2 at two cards, and 2H over partner's 2D caps suit 3 at
		// two. Any other bid becomes an ASPTRO response and is handled by the next case.
		case afterAsptro:
			if (bidLevel == 2)
			{
				if (bid.Is(2, 1) && partnerBid.mBidSuit == 0)
				{
					mInf.suitCountsMax[2] = 2;
					break;
				}
				if (bid.Is(2, 2) && partnerBid.mBidSuit == 1)
				{
					mInf.suitCountsMax[3] = 2;
					break;
				}
			}
			bid.Status = statusType.afterAsptroResponse;
			// continue as a response to ASPTRO
		case afterAsptroResponse:
			// Losers are 11 minus the level and points (10 - losers) * 3: level 2 gives 9 losers
			// and 3 points, level 3 gives 8 and 6, level 4 gives 7 and 9.
			mInf.ltc = 11 - bidLevel;
			mInf.hcpMin = (10 - mInf.ltc) * 3;
			// Supporting the major partner showed (suit 2 after 2C, suit 3 after 2D) needs three
			// cards, with ranges fixed by level.
			if (partnerBid.mBidSuit == 0 && bidSuit == 2 || partnerBid.mBidSuit == 1 && bidSuit == 3)
			{
				// support for the shown major
				mInf.suitCountsMin[bidSuit] = 3;
				switch (bidLevel)
				{
				case 2:
					mInf.hcpMin = 0;
					mInf.hcpMax = 7;
					break;
				case 3:
					mInf.hcpMin = 8;
					mInf.hcpMax = 10;
					mInf.ltc = 8;
					break;
				case 4:
					mInf.hcpMin = 11;
					mInf.ltc = 7;
					break;
				}
			}
			// At level 2 a suit is capped at five cards and 2NT shows 12 or more; level 2 ends
			// here.
			if (bidLevel == 2)
			{
				if (bidSuit != 4)
					mInf.suitCountsMax[bidSuit] = 5;
				else
					mInf.hcpMin = 12;
				break;
			}
			// A three-level minor over partner's 2NT shows at least three cards.
			if (partnerBid.mBidSuit == 4 && bidSuit < 2 && bidLevel == 3)
				mInf.suitCountsMin[bidSuit] = 3;
			break;

		// The minimum is what is missing for a no-trump slam opposite the top of partner's 1NT or
		// 2NT range.
		case quant4NT:
		{
			int ntMax;
			int ltc = 7;
			if (partnerBid.Is(1, 4))
			{
				ntMax = C.Prefs.oneNTMax;
				ltc = 6;
			}
			else
				ntMax = C.Prefs.twoNTMax;
			mInf.hcpMin = C.ptsForSlamInNT - ntMax;
			mInf.ltc = ltc;
			break;
		}

		// The order of checks decides the meaning: Gerber over partner's 4C, then quantitative
		// after a limiting no-trump, then catchall when no ace-asking preference is set, else
		// fourNT. The first two break before the point and loser figures.
		case fourNT:
			if ((C.Prefs.Gerber || C.Prefs.GerberAlways) && partnerBid != null && partnerBid.Is(4, 0))
			{
				mInf.Status = statusType.Gerber4;
				bid.Status = statusType.Gerber4;
				break;
			}
			if (C.Prefs.quant4NT && Partner1stBidWasNT(bid))
			{
				mInf.Status = statusType.quant4NT;
				bid.Status = statusType.quant4NT;
				break;
			}
			if (!C.Prefs.RKCB && !C.Prefs.Blackwood)
			{
				mInf.Status = statusType.catchall;
				bid.Status = statusType.catchall;
			}
			else
			{
				mInf.Status = statusType.fourNT;
				bid.Status = statusType.fourNT;
				if (partnerBid != null && partnerBid.IsNormalNonPass() && !IsConventional(partnerBid.Status))
				{
					int agreedSuit = partnerBid.mBidSuit;
				}
				Log.i(TAG, "4NT agrees partner suit ");
			}
			// The minimum is 26 less partner's minimum, capped by the known maximum; partner at 15
			// gives 11.
			mInf.hcpMin = Math.min(mInf.hcpMax, 26 - partnerInf.hcpMin);
			mInf.ltc = 13 - partnerInf.ltc;
			break;

		case baron3C:
			Log.d(TAG, "baron3C status in DoSpecials");
			// Skipped over intervention or for no-trump. Suits from 1 up to the one below the bid
			// suit are capped at three, and the bid suit shows four.
			if (rhoBid.IsNormalNonPass() || bidSuit == 4) break;
			// suits bid up the line: the skipped suits are short
			for (int n = 1; n < bidSuit; n++)
				mInf.suitCountsMax[n] = 3;
			mInf.suitCountsMin[bidSuit] = 4;
			break;

		// Shows four cards in the bid suit and at most three in each other suit.
		case afterBaron3CSuit:
			for (int n = 0; n < 4; n++)
				if (n != bidSuit)
					mInf.suitCountsMax[n] = 3;
			mInf.suitCountsMin[bidSuit] = 4;
			break;

		// With Baron or Puppet preferences the table values stand. 2NT Stayman sets a game-seeking
		// minimum; otherwise the bid becomes fit6c1 with a club fit and no point minimum.
		case puppetStayman:
			if (C.Prefs.baron3C || C.Prefs.Puppet) break;
			if (C.Prefs.twoNTStayman)
			{
				mInf.Status = bid.Status = statusType.twoNTStayman;
				mInf.hcpMin = C.ptsForGame - C.Prefs.twoNTMin;
				break;
			}
			bid.Status = statusType.fit6c1;
			Log.i(TAG, "mInf.fitSuit=" + mInf.fitSuit + "mInf.hcpMin=" + mInf.hcpMin);
			mInf.fitSuit = 0;
			mInf.hcpMin = 0;
			break;

		// Without 2NT transfers the bid is natural: major minimums are cleared first so the
		// five-card minimum in the bid suit wins even when it is a major.
		case transferAfter2NT:
			if (!C.Prefs.twoNTTransfers)
			{
				mInf.Status = statusType.catchall;
				bid.Status = statusType.catchall;
				mInf.suitCountsMin[2] = 0;
				mInf.suitCountsMin[3] = 0;
				mInf.suitCountsMin[bidSuit] = 5;
			}
			break;

		// The meaning depends on partner's last status. 4NT is graded by Check4NT, and
		// unrecognised cases fall back to catchall inference.
		case finalBidAfter2NT:
			switch (partnerBid.Status)
			{
			case afterPuppetStayman4cMajor:
				Check4NT(bid);
				break;
			case afterPuppetStaymanNoMajor:
				Check4NT(bid);
				break;
			case afterPuppetStayman5cMajor:
				mInf.suitCountsMin[partnerBid.mBidSuit == 3 ? 2 : 3] = 4;
				CatchAllConfirm(bid);
				Check4NT(bid);
				break;
			case transfer2NTConfirmed:
				// 3NT after a completed transfer shows game values but not enough for a no-trump
				// slam.
				if (bid.Is(3, 4))
				{
					mInf.hcpMin = C.ptsForGame - C.Prefs.twoNTMin;
					mInf.hcpMax = C.ptsForSlamInNT - C.Prefs.twoNTMax;
					mInf.ltc = 9;
					mInf.Status = statusType.finalBidAfter2NT;
					bid.Status = statusType.finalBidAfter2NT;
					break;
				}
				Check4NT(bid);
				break;
			default:
				CatchAllConfirm(bid);
				break;
			}
			break;

		case twoNTStaymanOtherMajor:
			Log.i(TAG, "twoNTStaymanOtherMajor detected");
			if (partnerBid.mBidSuit == 2)
				mInf.suitCountsMin[3] = 4;
			else if (partnerBid.mBidSuit == 3)
				mInf.suitCountsMin[2] = 4;
			break;

		// Only strong no-trump ranges, minimum 15 or more, also fix losers at 7.
		case oneNT:
			mInf.hcpMin = C.Prefs.oneNTMin;
			mInf.hcpMax = C.Prefs.oneNTMax;
			if (C.Prefs.oneNTMin >= 15)
				mInf.ltc = 7;
			break;

    	// Passing an invitation caps the hand one point below the 1NT maximum.
    	case passAfter2NTInvite:
    		mInf.hcpMax = C.Prefs.oneNTMax - 1;
            break;

    	// After partner's relay of a strong opening, 2NT shows 23-24 only when this seat's
    	// previous bid was benjStrong2; otherwise the numbers are left alone.
    	case twoNT:
    		if (partnerStatus == statusType.benjStrongRelay)
    		{
    			if (bidIndex >=4 && bids.get(bidIndex-4).Status ==statusType.benjStrong2)
    			{
    				mInf.hcpMin = 23;
    				mInf.hcpMax = 24;
    			}
    			break;
    		}
    		mInf.hcpMin = C.Prefs.twoNTMin;
    		mInf.hcpMax = C.Prefs.twoNTMax;
    		break;

    	// With Benji2s on the table values stand. A strong-preference major becomes an ordinary
    	// strong two with five or more cards.
    	case benj21:
    		if (C.Prefs.Benji2s) break;
    		if (bidSuit == 3 && C.Prefs.spadesStrong)
    		{
    			bid.Status = mInf.Status = statusType.oneSuit;
    			SetStrong2Inferences(3);
    		}

    		if (bidSuit == 2 && C.Prefs.heartsStrong)
    		{
    			bid.Status = mInf.Status = statusType.oneSuit;
    			SetStrong2Inferences(2);
    		}
    		break;
    	// Becomes strong2Club, strongClubMin to 40, when clubs are strong; otherwise it becomes a
    	// six-card weak two in suit 0.
    	case  benjStrong1:
    		if (C.Prefs.Benji2s) break;
    		if (C.Prefs.clubsStrong)
    			mInf.Status = statusType.oneSuit;
    		bid.Status = statusType.oneSuit;
    		if (C.Prefs.clubsStrong)
    		{
    			mInf.hcpMin =C.Prefs.strongClubMin;
    			mInf.hcpMax =40;
    			bid.Status = mInf.Status = statusType.strong2Club;
    		}
    		else
    			SetWeak2and3Inferences(0, 6);
    		break;
    	// Not reread after a relay or with Benji2s; otherwise it becomes a strong or six-card weak
    	// two in suit 1 according to the preference.
    	case  benjStrong2:
    		if (partnerStatus == statusType.benjStrongRelay || C.Prefs.Benji2s) break;
    		bid.Status = mInf.Status = statusType.oneSuit;
    		if (C.Prefs.diamondsStrong)
   				SetStrong2Inferences(1);
    		else
    			SetWeak2and3Inferences(1, 6);
    		break;
    	case benjStrongRelay:
   			bid.Status = mInf.Status = statusType.benjStrongRelay;
    		break;

    	case threeNTAfterStrongBenji:
    		mInf.hcpMin = 25;
    		mInf.hcpMax = 40;
    		break;
    	// 4C over partner's 1NT or 2NT with a Gerber preference: the range is SLAMASK less the top
    	// and bottom of partner's no-trump range.
    	case fit6c1:
    		Log.i(TAG, "4C response to 1/2NT");

    		// 4C Gerber over partner's NT opening
    		if	((partnerBid.Is(1,4) || partnerBid.Is(2,4)) &&
    			bid.Is(4, 0)	&&
    		(C.Prefs.Gerber || C.Prefs.GerberAlways))
    		{
    			Log.i(TAG, "Gerber");
    			mInf.Status = statusType.Gerber;
    			bid.alertable = true;
    			bid.Status = statusType.Gerber;
    			mInf.hcpMin = C.SLAMASK - (partnerBid.mBidLevel == 1 ? C.Prefs.oneNTMax : C.Prefs.twoNTMax);
    			mInf.hcpMax = C.SLAMASK - (partnerBid.mBidLevel == 1 ? C.Prefs.oneNTMin : C.Prefs.twoNTMin);
    		}
    		break;

    	// 3NT shows enough for game opposite the 1NT minimum; 2NT spans the game shortfall across
    	// the 1NT range.
    	case oneNT2:
    		if	(bid.Is(3,4))
    		{
    			mInf.hcpMin = C.ptsForGame - C.Prefs.oneNTMin; // leap to game
    			mInf.hcpMax = C.SLAMASK-C.Prefs.oneNTMax;

    		}
    		else if		(bid.Is(2,4) )
    		{
    			mInf.hcpMin = C.ptsForGame - C.Prefs.oneNTMax;
    			mInf.hcpMax = C.ptsForGame-C.Prefs.oneNTMin;
    		}
    		break;


    	// With five-card majors, 1C may be short: two or more clubs, at most four in each other
    	// suit, and not alertable under SAYC. A higher club bid shows five, and a major five.
    	case oneSuit:
    		mInf.hcpMin =C.Prefs.oneSuitMin;
    		mInf.hcpMax =C.Prefs.oneSuitMax;
    		if (C.Prefs.fiveCardMajors)
    			switch (bidSuit)
    		{
    			default: break;
    			case 0:
    				if (bid.mBidLevel == 1)
    				{
        				mInf.suitCountsMax[3] = 4;
        				mInf.suitCountsMax[2] = 4;
        				mInf.suitCountsMax[1] = 4;
        				mInf.suitCountsMin[0] = 2;

            			mInf.Status = statusType.phonyClub;
            			bid.alertable = C.Prefs.biddingStyle == C.BiddingStyleCodes.SAYC ? false:true;
   						bid.Status = statusType.phonyClub;
    				}
    				else
    				{
        				mInf.Status = statusType.oneSuit;
        				mInf.suitCountsMin[0] = 5;
    				}
    				break;
    			case 2:
    				mInf.suitCountsMin[2] = 5;
    				break;
    			case 3:
    				mInf.suitCountsMin[3] = 5;
    				break;
    		} // end of switch
    		break;
		 // Passing partner's 1NT caps the hand below game values opposite the 1NT maximum.
		 case passAfter1NT:
			mInf.hcpMax = C.ptsForGame-C.Prefs.oneNTMax - 1;
			break;

    	// A no-trump rebid shows four in the major partner did not bid. The range width is the 1NT
    	// range less one, so a 12-14 range gives a width of 1.
    	case stayman3:
    		if	(bidSuit == 4)
    		{
				if (partnerBid.mBidSuit == 3)
        			mInf.suitCountsMin[2]=4;
				else if (partnerBid.mBidSuit == 2)
        			mInf.suitCountsMin[3]=4;
    			mInf.hcpMin = C.ptsForGame-C.Prefs.oneNTMax;
    			mInf.hcpMax = mInf.hcpMin + (C.Prefs.oneNTMax - C.Prefs.oneNTMin - 1);
    		}
    		break;

    	case twoNTafter1NT:
    		// maximum
    		mInf.hcpMax = C.ptsForGame - C.Prefs.oneNTMin-1;
    		// minimum
    		mInf.hcpMin = C.ptsForGame - C.Prefs.oneNTMax;
    		break;

    	// Other statuses keep the table values unchanged.
    	default:
    		break;
    	} // end of switch
    	Log.d(TAG, "DoSpecials exit");
	}

	// Unassuming cue bid in the opponents' suit after partner's overcall
	private boolean UnassumingCueBid(BidView bid)
	{
		Log.i(TAG, "UnassumingCueBid entry");
		if ( !C.Prefs.ucb		)
			return false;
		if (! (partnerBid !=null && partnerBid.Status ==statusType.suitOvercall && bid.IsNormalNonPass() &&  bid.mBidSuit <= 3) )
			return false;
		int partnerSuit = partnerBid.mBidSuit;
		// The opponents' first bid is the left-hand opponent's normal bid, else the right-hand
		// opponent's. Bidding that suit after partner's overcall shows 9 or more, three-card
		// support and no length in their suit.
		BidView opposing_1st_bid = lhoBid.IsNormalNonPass() ? lhoBid : rhoBid;
		int oppSuit = opposing_1st_bid.mBidSuit;  // can be rho or lho
		if (oppSuit == 4) return false;
		if (bid.mBidSuit != oppSuit)
			return false;

		bid.Status = mInf.Status = statusType.ucb;
		bid.alertable = GetBidProperties(bid.Status).alertable;

		mInf.hcpMin = 9;
		mInf.suitCountsMin[partnerSuit] = 3;
		mInf.suitCountsMin[oppSuit] = 0;
		mInf.ltc = 7;

		return true;
	}

	// bid after partner's unassuming cue bid (UCB)
	private boolean BidAfterUcb(BidView bid)
	{
		if (partnerBid !=null && partnerBid.Status ==statusType.ucb)
		{
			boolean  jumped = false;
			int currentLevel = bid.mBidLevel;
			// A normal bid two or more levels above this seat's overcall counts as a jump: 1H then
			// 3H jumps, 2H does not. Any other call, including a pass, is read as 7-10.
			int lowestLevel = bids.get(bidIndex-4).mBidLevel + 2;
			if (bid.IsNormalNonPass() && currentLevel >= lowestLevel)
				jumped = true;

			if 	(!jumped)
			{
				mInf.hcpMin = 7;
				mInf.hcpMax = 10;
				mInf.ltc = 8;
				bid.Status = mInf.Status = statusType.catchall;
				return true;
			}

			mInf.hcpMin = 13;
			mInf.ltc = 7;
			bid.Status = mInf.Status = statusType.jumpedAfterUcb;
			return true;
		}
		return false;
	}

	// Return true if this is Truscott 2NT after partner's suit opening was doubled
	private boolean Truscott2NT(BidView bid)
	{
		Log.i(TAG, "Truscott2NT entry");
		if (!C.Prefs.truscott2NT)
			return false;
		if (! bid.Is(2, 4))
			return false;
		if ( !(partnerBid !=null && partnerBid.Status ==statusType.oneSuit))
			return false;

		if (!rhoBid.Is(1,-1,specialType.DOUBLE))
			return false;

		// Over a double of partner's one-suit opening, 2NT shows support up to an eight-card fit
		// and 10 or more points.
		mInf.suitCountsMin[partnerBid.mBidSuit] = 8 - partnerInf.suitCountsMin[partnerBid.mBidSuit];
		mInf.hcpMin = 10;
		mInf.hcpMax = 40;
		mInf.ltc = 8;
		mInf.Status = statusType.truscott2NT;
		bid.Status = mInf.Status;

		bid.alertable = GetBidProperties(bid.Status).alertable;

		return true;
	}

	// return true if is reply to Truscott 2N
	private boolean TruscottReply(BidView bid)
	{
		Log.i(TAG, "TruscottReply entry");
		if (!C.Prefs.truscott2NT)
			return false;
		if (!bid.IsNormalNonPass() )
			return false;

		if (! (partnerBid !=null && partnerBid.Status ==statusType.truscott2NT))
			return false;

		bid.Status = mInf.Status = statusType.truscottReply;

		// Four calls back is this seat's opening suit. A no-trump reply only takes the status; a
		// new suit shows four cards and 13 points; the opening suit above level 3 shows 13 with 6
		// losers.
		int suit = bids.get(bidIndex-4).mBidSuit;  // our opening suit

		if (bid.mBidSuit == 4)
		{
			return true;
		}
		else if (bid.mBidSuit != suit)
		{
			mInf.suitCountsMin[bid.mBidSuit] = 4;
			mInf.hcpMin = 13;
		}
		else
		{
			if (bid.mBidLevel > 3)
			{
				mInf.hcpMin = 13;
				mInf.ltc = 6;
			}
		}
		return true;
	}


	private boolean StrongTwoResponse(BidView bid)
	{
		Log.i(TAG, "Strong minor 2 response entry");
		if (! (partnerBid !=null && partnerBid.Status ==statusType.strong2Club))
			return false;
		int partnerSuit = partnerBid.mBidSuit;

		Log.d(TAG, "partner strong");

		// after 2C only 2D or pass is the relay
		if (partnerSuit == 0 && !bid.Is(2,1) && !bid.IsPass())
			return false;

		// After 2C only 2D or a pass is read as the relay; over other strong openings every call
		// is. The relay carries no point or length in its suit.
		Log.d(TAG, "relay response");
		mInf.hcpMin = 0;

		mInf.suitCountsMin[bid.mBidSuit] = 0;
		mInf.hcpMin =0;
		bid.Status = mInf.Status = statusType.benjStrongRelay;
		return true;
	}

	// return true if this is 4C Gerber with the Gerber-always option
	private boolean FourClubalwaysGerber(BidView bid)
	{
		Log.i(TAG, "GerberAlways entry");
		if (!C.Prefs.GerberAlways)
			return false;
		if (!bid.IsNormalNonPass() )
			return false;

		if (! (partnerBid !=null && partnerBid.IsNormalNonPass()))
			return false;

		if  ( bid.Is(4, 0))
		{
			bid.Status = mInf.Status = statusType.Gerber;
			// Over a natural suit, 4C shows four-card support, 13 points and 6 losers. Over
			// no-trump it shows SLAMASK less partner's maximum.
			if (partnerBid.mBidSuit < 4)
			{
				mInf.fitSuit = partnerBid.mBidSuit;
				mInf.suitCountsMin[partnerBid.mBidSuit] = 4;
				mInf.hcpMin = 13;
				mInf.ltc = 6;
			} else
				mInf.hcpMin = C.SLAMASK - partnerInf.hcpMax;

			return true;
		}
		return false;
	}

	/**
	 * Over partner's one-suit opening with the right-hand opponent passing, 2NT first clears all
	 * length bounds. It then sets support up to an eight-card fit, 12 or more points and 6 losers.
	 */
	private boolean Jacoby2NT(BidView bid)
	{
		Log.i(TAG, "jacoby 2NT entry");
		if (! C.Prefs.jacoby2NT		)
			return false;

		if (! (partnerBid !=null && partnerBid.Status ==statusType.oneSuit))
			return false;

		if (! bid.Is(2, 4) )
			return false;
		if (!rhoBid.IsPass())
			return false;

		for (int s=0; s <4; s++)
		{
			mInf.suitCountsMin[s] =0;
			mInf.suitCountsMax[s] =13;
		}

		// at least four card support for partner's major
		mInf.suitCountsMin[partnerBid.mBidSuit] = 8 - partnerInf.suitCountsMin[partnerBid.mBidSuit];
		mInf.hcpMin = 12;
		mInf.hcpMax = 40;
		mInf.ltc = 6;
		mInf.Status = statusType.jacoby2NT;
		bid.Status = mInf.Status;

		bid.alertable = GetBidProperties(bid.Status).alertable;
		return true;
	}

	private boolean Jacoby2NTResponse(BidView bid)
	{
		if (! C.Prefs.jacoby2NT		)
			return false;


		if (! (partnerBid !=null && partnerBid.Status ==statusType.jacoby2NT))
			return false;


		if (!bid.IsNormalNonPass() )
			return false;
		Log.i(TAG, "Jacoby2NT response inferences, partner bid="+partnerBid.ToString());
		// Checks run in sequence and later ones overwrite earlier status and points. A three-level
		// new suit shows shortness (at most one card). Three of the opening suit is strong, 3NT is
		// balanced at 14 or more, four of the opening suit is weak at most 13, and another
		// four-level suit shows five cards.
		int openedSuit = bids.get(bidIndex-4).mBidSuit;  // our opening suit
		int suit = bid.mBidSuit;
		if (bid.mBidLevel == 3 && !bid.IsPass())
		{
			mInf.hcpMin = 15;
			mInf.ltc = 6;
			if (suit != 4 && suit != openedSuit)
			{
				mInf.suitCountsMax[suit] = 1;
				mInf.Status = statusType.jacobySplinter;
			}
		}

		if (bid.Is(3,openedSuit))
		{
			mInf.Status = statusType.jacobyStrong;
		}

		if (bid.Is(3,4))
		{
			mInf.hcpMin = 14;
			for (int s=0; s <= 3; s++) if (s != openedSuit) mInf.suitCountsMax[s] = 4;
			mInf.ltc = 7;
			mInf.Status = statusType.jacobyBalanced;
		}

		if (bid.Is(4,openedSuit))
		{
			mInf.hcpMax = 13;
			mInf.ltc = 7;
			mInf.Status = statusType.jacobyWeak;
		}
		else if (bid.mBidLevel == 4 && bid.mBidSuit != 4 )
		{
			mInf.suitCountsMin[bid.mBidSuit] = 5;
			mInf.hcpMin = 15;
			mInf.ltc = 6;
			mInf.Status = statusType.jacoby5card;
		}

		bid.Status = mInf.Status;
    	Log.d(TAG,"Jacoby2NT response: "+bid.Status.toString());
		return true;
	}

	/**
	 * Over partner's benj21 with the right-hand opponent passing, 2NT asks with 14 or more points
	 * and 7 losers.
	 */
	private boolean Ogust2NT(BidView bid)
	{
		Log.i(TAG, "Ogust 2NT entry");
		if ( !C.Prefs.ogust2NT)
			return false;

		if (!(partnerBid !=null && partnerBid.Status ==statusType.benj21))
			return false;

		if (! bid.Is(2, 4) )
			return false;
		if (! rhoBid.IsPass() )
			return false;

		mInf.hcpMin = 14;
		mInf.hcpMax = 40;
		mInf.ltc = 7;
		mInf.Status = statusType.ogust2NT;
		bid.Status = mInf.Status;

		bid.alertable = GetBidProperties(bid.Status).alertable;
		return true;
	}

	private boolean Ogust2NTResponse(BidView bid)
	{
		Log.i(TAG, "Ogust 2NT Response entry");
		if ( !C.Prefs.ogust2NT  )
			return false;
		if (! (partnerBid !=null && partnerBid.Status ==statusType.ogust2NT))
			return false;
		if (! rhoBid.IsPass() )
			return false;


		mInf.Status = statusType.ogustResponse;
		bid.alertable = true;

		// Any reply classified here takes a range from its suit: suits 2 and 3 show 9-10,
		// everything else 5-8; all show 7 losers.
		switch (bid.mBidSuit)
		{
	    	case 2:
	    	case 3:
	    		mInf.hcpMin = 9;
	    		mInf.hcpMax = 10;
	    		break;
	    	default:
	    		mInf.hcpMin = 5;
	    		mInf.hcpMax = 8;
	    		break;
	    	}

		bid.Status = mInf.Status;
		mInf.ltc = 7;
		bid.Status = mInf.Status;
		bid.alertable = GetBidProperties(bid.Status).alertable;

		return true;
	}
	// Return true if this is Baron 3C response to 2NT
	private boolean Baron3C(BidView bid)
	{
		Log.i(TAG, "Baron response to 2NT entry");
		if (!C.Prefs.baron3C)
			return false;

		if (!( (partnerBid !=null && partnerBid.Status == statusType.twoNT)))
			return false;

		// Accepts a bid passing Is(3, WILD) over partner's 2NT when the right-hand opponent is
		// absent or passed.
		if ( !bid.Is(3, WILD)	)
			return false;

		if (rhoBid!=null && ! rhoBid.IsPass())
			return false;

		mInf.ltc = 7;
		mInf.Status = statusType.baron3C;
		bid.Status = mInf.Status;
		return true;
	}

	// Return true if this is a splinter raise of partner's suit
	private boolean Splinter(BidView bid)
	{
		Log.i(TAG, "Splinter entry");

		if (!C.Prefs.splinter)
			return false;

		// Applies over partner's one-level opening in suit 1 or higher, or over partner's
		// non-no-trump one-suit response.
		if (!(   (partnerBid !=null && partnerBid.mBidLevel == 1 && partnerBid.mBidSuit != 4 &&
				partnerBid.mBidSuit >= 1 &&
				(partnerBid.Status == statusType.oneSuit || partnerBid.Status == statusType.phonyClub))
			||
			(partnerBid !=null && partnerBid.mBidSuit != 4 &&
			 partnerBid.Status ==statusType.oneSuitResponse)
		))
			return false;

		if (partnerBid.mBidSuit == bid.mBidSuit)
			return false;

		// With bids ranked level * 5 + suit, a gap of 11 to 15 is a double jump: 1H to 3S is 11,
		// 1S to 4H is 14, 1H to 2S is only 6.
		int gap = bid.mBidLevel*5  + bid.mBidSuit - (partnerBid.mBidLevel*5  + partnerBid.mBidSuit) ;

		if ( gap <=10 || gap >15 || bid.mBidSuit == 4)
			return false;

		if (bid.Is(4,0) && C.Prefs.GerberAlways) return false;

		if (rhoBid.IsNormalNonPass())
			return false;

		Log.i(TAG, "splinter detected");
		int partnerSuit = partnerBid.mBidSuit;
		mInf.suitCountsMin[partnerSuit] = 8 - partnerInf.suitCountsMin[partnerSuit];
		mInf.suitCountsMax[bid.mBidSuit] = 1;  // shortage in the splinter suit
		mInf.hcpMin = 12;
		mInf.hcpMax = 40;
		mInf.ltc = 6;
		mInf.Status = statusType.splinter;
		bid.Status = mInf.Status;

		return true;
	}

	// Return true if this is an inverted minor raise
	private boolean InvertedMinors(BidView bid)
	{
		Log.i(TAG, "InvertedMinors entry status="+bid.Status.toString());
		if (!C.Prefs.invertedMinors)
			return false;
		if (! (partnerBid !=null &&
				(partnerBid.Status == statusType.phonyClub ||
					partnerBid.Status == statusType.oneSuit)
					) )
			return false;
		// Only 1C or 1D openings with the right-hand opponent passing, raised in the same suit up
		// to level 3.
		if ( ! (partnerBid.Is(1,0) || partnerBid.Is(1,1)))
			return false;
		if ( ! rhoBid.IsPass() )
			return false;

		if (bid.mBidSuit != partnerBid.mBidSuit)
			return false;
		if (bid.mBidLevel > 3)
			return false;

		// Both raises cap each major at three and show four-card support; the jump to 3 is weak
		// and the single raise strong.
		mInf.suitCountsMax[3] = 3;
		mInf.suitCountsMax[2] = 3;
		mInf.suitCountsMin[bid.mBidSuit] = 4;

		if (bid.mBidLevel == 3)  // jump raise shows a weak hand
		{
			Log.d(TAG, "inverted minors weak");
			bid.Status = mInf.Status = statusType.invertedMinorWeak;
			mInf.hcpMax = 9;
			mInf.hcpMin = 0;
			mInf.ltc = 9;
			bid.alertable = GetBidProperties(bid.Status).alertable;
		}
		else   // single raise shows a strong hand
		{
			Log.d(TAG, "inverted minors strong");
			bid.Status = mInf.Status = statusType.invertedMinorStrong;
			mInf.hcpMin = 10;
			mInf.ltc = 8;
			bid.alertable = GetBidProperties(bid.Status).alertable;
		}
		return true;
	}

	private boolean IsStrongJumpOvercall(BidView bid)
	{
		if (! C.Prefs.strongJumpOvercall		)
			return false;
		if (rhoBid.mBidLevel > 1)
			return false;
		// Over a one-level bid, two of a higher suit or three of a lower suit is a single jump;
		// the overcaller shows six cards in the strong jump range.
		if	(bid.mBidLevel == 2 && rhoBid.mBidSuit < bid.mBidSuit
	    	|| bid.mBidLevel == 3 && rhoBid.mBidSuit > bid.mBidSuit)
	    {
			mInf.suitCountsMin[bid.mBidSuit] = 6;
			mInf.hcpMin = C.Prefs.minStrongOcallHcp;
			mInf.hcpMax = C.Prefs.maxStrongOcallHcp;
			mInf.ltc = 7;
			bid.Status = mInf.Status = statusType.strongJumpOvercall;
			return true;
	    }
		return false;


	}

	private boolean isCrowhurst1NT(BidView bid)
	{
		if (! C.Prefs.crowhurst )
			return false;

		if (! bid.Is(1,4) )		return false;
		if  (partnerBid !=null && partnerBid.Status ==statusType.oneSuitResponse &&		partnerBid.IsNormalNonPass())
		{
			if (partnerBid.mBidLevel != 1)					return false;
			if (partnerBid.mBidSuit > 3)					return false;

			// Both opponents must have passed; the rebid caps partner's suit at three and uses the
			// preference range for the 1NT rebid.
			if ( !(rhoBid.IsPass() &&(lhoBid != null && lhoBid.IsPass())) )	return false;
			mInf.suitCountsMax[partnerBid.mBidSuit] = 3;
			mInf.hcpMin = C.Prefs.minCrowhurst1NThcp;
			mInf.hcpMax = C.Prefs.maxCrowhurst1NThcp;
			mInf.ltc = 8;
			bid.Status = mInf.Status = statusType.crowhurst1NT;
			return true;
		}
		return false;
	}

	private boolean isNmf1NT(BidView bid)
	{
		if (! C.Prefs.nmf)
			return false;
		if (! bid.Is(1,4) )		return false;
		// This test reads partnerInf.Status, unlike the Crowhurst check above which reads
		// partnerBid.Status; partner's response must be 1H or 1S.
		if  (partnerBid !=null && partnerInf.Status ==statusType.oneSuitResponse &&		partnerBid.IsNormalNonPass())
		{
			if (partnerBid.mBidLevel != 1)					return false;
			if (partnerBid.mBidSuit != 2 && partnerBid.mBidSuit != 3)		return false;

			if ( !(rhoBid.IsPass() &&(lhoBid != null && lhoBid.IsPass())) )	return false;
			mInf.suitCountsMax[partnerBid.mBidSuit] = 3;
			mInf.Status = statusType.nmf1NT;
			bid.Status = mInf.Status;
			return true;
		}
		return false;
	}

	// 2C enquiry after partner's Crowhurst 1NT rebid
	private boolean isCrowhurst2C(BidView bid)
	{
		if (! C.Prefs.crowhurst	)
			return false;
		if  ( !(partnerBid !=null && partnerBid.Status ==statusType.crowhurst1NT))
			return false;
		if (!rhoBid.IsPass())
			return false;
		if (!  bid.Is(2,0) )
			return false;

		BidView lhoBidSave = bids.get(bidIndex-3);

		// The minimum is what game needs opposite the top of partner's 1NT rebid range, taken from
		// partner's own inferences.
		mInf.hcpMin = C.ptsForGame - partnerBid.myInf.hcpMax;
		mInf.ltc = 8;
		bid.Status = mInf.Status = statusType.crowhurst2C;
		return true;
	}

	private boolean isNmfMinor(BidView bid)
	{
		if  (!C.Prefs.nmf)
			return false;
		if (partnerBid !=null && partnerBid.Status ==statusType.nmf1NT)
		{
			if (!rhoBid.IsPass())		return false;
			if (!  (bid.Is(2,0) || bid.Is(2,1)) )	  return false;
			// Six calls back is partner's opening; the enquiry must be the other minor.
			BidView prevBid = bids.get(bidIndex-6);
			if (bid.mBidSuit == prevBid.mBidSuit)
				return false;
			mInf.hcpMin = C.ptsForGame - partnerBid.myInf.hcpMax-1;
			mInf.ltc = 8;
			bid.Status = mInf.Status = statusType.nmf2minor;
			return true;
		}
		return false;
	}


	// Final bid by the responder's partner after the Crowhurst 2C enquiry
	boolean isCrowhurstFinalBid(BidView bid)
	{
		if (!C.Prefs.crowhurst	)
			return false;

		if (! (partnerBid !=null && partnerBid.Status ==statusType.crowhurst2C) )
			return false;
		if (!rhoBid.IsPass())
			return false;
		// Six calls back is responder's suit. A major rebid matching it shows three-card support,
		// another major four. A minor or no-trump caps responder's major at two.
		if (bid.mBidSuit == 2 || bid.mBidSuit == 3)
		{
			if (bid.mBidSuit == bids.get(bidIndex-6).mBidSuit)
				mInf.suitCountsMin[bid.mBidSuit] = 3;
			else
				mInf.suitCountsMin[bid.mBidSuit] = 4;
		}
		else
		{
			int responderSuit = bids.get(bidIndex-6).mBidSuit;
			if (responderSuit == 2 || responderSuit == 3)
			{
					mInf.suitCountsMax[responderSuit] = 2;
			}
		}

		// Level 2 shows 12-14, higher 15-16; 2NT and 3C then narrow this to exactly 15 and exactly
		// 16.
		if (bid.mBidLevel == 2)
		{
			mInf.hcpMin = 12;
			mInf.hcpMax = 14;
		}
		else if (bid.mBidLevel > 2)
		{
			mInf.hcpMin = 15;
			mInf.hcpMax = 16;
		}

		if (bid.Is(2,4))
		{
			mInf.hcpMin = 15;
			mInf.hcpMax = 15;
		}
		if (bid.Is(3,0))
		{
			mInf.hcpMin = 16;
			mInf.hcpMax = 16;
			mInf.ltc = 7;
		}
		bid.Status = mInf.Status = statusType.crowhurstFinal;
		return true;
	}


	boolean isNmfFinalBid(BidView bid)
	{
		if (!C.Prefs.nmf	)
			return false;

		if (! (partnerBid !=null && partnerBid.Status ==statusType.nmf2minor) )
			return false;
		if (!rhoBid.IsPass())
			return false;
		// Length follows the same rule as the Crowhurst final bid, read against responder's suit
		// six calls back.
		if (bid.mBidSuit == 2 || bid.mBidSuit == 3)
		{
			if (bid.mBidSuit == bids.get(bidIndex-6).mBidSuit)
				mInf.suitCountsMin[bid.mBidSuit] = 3;
			else
				mInf.suitCountsMin[bid.mBidSuit] = 4;
		}
		else
		{
			int responderSuit = bids.get(bidIndex-6).mBidSuit;
			mInf.suitCountsMax[responderSuit] = 2;
		}

		// A two-level reply takes the bottom two points of the known range and a higher one the
		// top two.
		if (bid.mBidLevel == 2)
		{
			mInf.hcpMax = mInf.hcpMin+1;
		}
		else if (bid.mBidLevel > 2)
		{
			mInf.hcpMin = mInf.hcpMax-1;
		}

		bid.Status = mInf.Status = statusType.nmfFinal;
		return true;
	}

	boolean isFourthSuitForcing(BidView bid)
	{
		boolean bidSuits[] = { false, false, false, false }; // becomes true when suit bid before
		if (!C.Prefs.fsf	)
			return false;

		int bidsShown = 0;
		int suit4cc = -1;
			{
				// Looks back two calls at a time from partner's last call, so only this
				// partnership's bids are seen, and counts distinct natural suits.
				for (int n = bidIndex-2; n >= 0; n-=2)  // look back at our side's bids
				{
					BidView opBid = bids.get((n));
					if (opBid.IsNormalNonPass() && opBid.isNaturalSuit() &&
							!bidSuits[opBid.mBidSuit])
					{
						bidSuits[opBid.mBidSuit] = true;
						bidsShown++;
					}
				}
			}
			// With exactly three suits shown the remaining suit is the fourth suit; otherwise
			// suit4cc stays -1 and no bid matches.
			if (bidsShown == 3 )
			{
				for (int s=0; s<4; s++)
					if ( !bidSuits[s] )
						suit4cc = s;
			}

			if (bid.mBidSuit == suit4cc && bid.mBidLevel !=1)
			{
				mInf.suitCountsMax[suit4cc]  = 4;

				// At level 2 the minimum is game less partner's minimum less 3; a higher bid needs
				// full game values.
				if (bid.mBidLevel == 2)
				{
					mInf.hcpMin = C.ptsForGame-partnerInf.hcpMin-3;
					mInf.hcpMax = Math.max(mInf.hcpMax, mInf.hcpMin);
					mInf.ltc = 8;
				}
				else
				{
					mInf.hcpMin = C.ptsForGame-partnerInf.hcpMin;
					mInf.ltc = 7;
				}
				bid.Status = mInf.Status = statusType.fourthSuitForcing;
				return true;
			}

		return false;
	}

	/**
	 * Sets the pre-empt range, 7 losers and the given minimum length, and leaves other bounds as
	 * they were.
	 */
	private void SetWeak2and3Inferences(int suit, int suitLen)
	{
		Log.d(TAG, "SetWeak2and3Inferences");
		mInf.hcpMin = C.Prefs.preEmptMin;
		mInf.hcpMax = C.Prefs.preEmptMax;
		mInf.ltc = 7;
		mInf.suitCountsMin[suit] = suitLen;
	}

	private void SetStrong2Inferences(int suit)
	{
		Log.d(TAG, "SetStrong2Inferences");
		mInf.hcpMin = C.Prefs.oneSuitMax + 1;
		// For suit 0 the maximum equals the minimum; for other suits it is at least strongClubMin.
		// With a major, the other major's bounds are reset.
		mInf.hcpMax =  Math.max(mInf.hcpMin, suit == 0  ? 0 : C.Prefs.strongClubMin);
		mInf.ltc = 6;
		mInf.suitCountsMin[suit] = 5;
		mInf.suitCountsMax[suit] = 13;

		if (suit == 2)
		{
			mInf.suitCountsMin[3] = 0;
			mInf.suitCountsMax[3] = 13;

		}
		if (suit == 3)
		{
			mInf.suitCountsMin[2] = 0;
			mInf.suitCountsMax[2] = 13;
		}
	}


	// return true if partner's first bid was a limiting 1NT or 2NT
	private boolean Partner1stBidWasNT(BidView bid)
	{
		// Returns at partner's first 1NT or 2NT in the auction. If the same seat later made a
		// natural suit bid four calls on, the answer is false.
		for (int n =0; n <  bidIndex; n++)
		{
			BidView nominalPartnerBid = bids.get(n);
			if  ((bid.getMyDirection()+2)%4 == nominalPartnerBid.getMyDirection() &&
					(nominalPartnerBid.Status == statusType.oneNT ||  nominalPartnerBid.Status == statusType.twoNT))
			{
				Log.i(TAG, "Partner first bid was limitimg NT");
				if (n+4 < bidIndex) // if in time for partner to have made a second bid
				{
					BidView MyRebid = bids.get(n+4);
					if (MyRebid.IsNormalNonPass() && MyRebid.mBidSuit != 4  )
						return false;
				}
				return true;
			}
		}

		Log.i(TAG, "Partner first bid was NOT a limitimg NT");
		return false;
	}

    /**
     * 4NT shows slam values opposite the 2NT minimum.
     */
    private void Check4NT(BidView bid)
    {
		if ( bid.Is(4,4))
		{
			mInf.hcpMin = C.SLAMASK-C.Prefs.twoNTMin;
			mInf.ltc = 7;
		}
    }

	/**
	 * Fallback for bids neither the table nor a recogniser claimed. Fourth suit forcing is tried
	 * first, and bids over an Ogust three-level reply or a splinter are left alone.
	 */
	private void CatchAllConfirm(BidView bid)
	{
		Log.i(TAG, "CatchallConfirm entry mInf.hcpMin="+mInf.hcpMin);
		if (isFourthSuitForcing(bid))
			return;

		final int bidLevel=bid.mBidLevel;
		final int bidSuit = bid.mBidSuit;

		if (partnerStatus == statusType.ogustResponse && bidLevel == 3) return ;
		if (partnerStatus == statusType.splinter) return ;

		// Support for partner's suit assumes a seven-card fit and ends the method.
		if (PartnerHasBidSuit(bidSuit))
		{
			mInf.suitCountsMin[bidSuit] = 7 - partnerInf.suitCountsMin[bidSuit] ;
			mInf.fitSuit = bidSuit;
			return ;
		}

		// A new bid after partner answered this seat's takeout double shows six cards, 16 points
		// and 6 losers.
		if ( partnerStatus == statusType.takeoutDoubleResponse && bid.IsNormalNonPass())
		{
			if (bid.IsNormalNonPass() && bidSuit < 4)
				mInf.suitCountsMin[(bidSuit)] = 6;
			mInf.hcpMin =16;
			mInf.ltc = 6;
			return;
		}

		// The loser count is recomputed whenever some fit suit is already known, before the
		// preference and new-suit checks below.
		if (bid.IsNormalNonPass() && (bidSuit != 4))
		{
			if (mInf.fitSuit != -1)
			{
				mInf.ltc = 18 - partnerInf.ltc - bidLevel ;
			}
			if (PreferenceBid(bid))
			{
				Log.d(TAG, "Preference bid: reduce max HCP inference for Preference bid");
				mInf.hcpMax = Math.max(mInf.hcpMin, 8);
				mInf.suitCountsMin[bidSuit] = Math.max(2, mInf.suitCountsMin[bidSuit]);
				if (partnerInf.suitCountsMin[bidSuit] + 2 >= 7)
				{
					mInf.fitSuit = bidSuit;
					Log.i(TAG, "PreferenceBid: mInf.fitSuit="+mInf.fitSuit+"mInf.hcpMin="+mInf.hcpMin);
				}
			}
			else if (bidSuit >= 0 && bidSuit < 4)
			{
				Log.d(TAG, "Not a preference bid");
				// A new suit needs three cards when 2/1 game forcing is on past the first round,
				// five after this seat's own takeout double, else four, and always one more than
				// known. Above the one level it adds 2 points.
				boolean afterTakeoutDouble = bidIndex >= 4 && bids.get(bidIndex-4).Status == statusType.takeoutDouble;
				int minLength = gameForcing2over1 && bidIndex > 3 ? 3 : afterTakeoutDouble ? 5 : 4;
				mInf.suitCountsMin[bidSuit] = Math.max(minLength, mInf.suitCountsMin[bidSuit] + 1);
				if (bid.mBidLevel > 1)
					mInf.hcpMin += 2;
				if (SuitFit(bidSuit))
				{
					mInf.fitSuit = bidSuit;
					Log.i(TAG, "not a PreferenceBid: mInf.fitSuit="+mInf.fitSuit+" mInf.hcpMin="+mInf.hcpMin);
				}
			}
		}

		// A double shows at least 8 points and ends here.
		if (bid.Is(0,0, specialType.DOUBLE))
		{
			mInf.hcpMin = Math.max(mInf.hcpMin, 8);

			bid.Status = statusType.catchall;
	     	Log.d(TAG, "CatchallConfirm early exit");
	     	return;
		}

		int hcpMin = mInf.hcpMin;
		int hcpMax = mInf.hcpMax;
	 	Log.d(TAG, "assumed hcp: "+ Integer.toString(hcpMin)+" to "+ Integer.toString(hcpMax));

		// The level-based floor subtracts partner's minimum, at least 5 for no-trump and 7 for
		// suits. Partner at 12 gives 8 for a two-level suit bid and 11 for 2NT.
		if (bid.mBidSuit == 4)
		{
			int base = Math.max(5, partnerInf.hcpMin);
			switch (bid.mBidLevel)
			{
			case 1: hcpMin = 20 - base;
				break;
			case 2: hcpMin = 23 - base;
				break;
			case 3: hcpMin = 25 - base;
				break;
			}
		}
		else if (!PreferenceBid(bid))
		{
			// Suit bids also cap losers at 10 less the level.
			mInf.ltc = Math.min(10 - bidLevel, mInf.ltc);
			int base = Math.max(partnerInf.hcpMin, 7);
			switch (bidLevel)
			{
			case 1: hcpMin = 16 - base;
				break;
			case 2: hcpMin = 20 - base;
				break;
			case 3: hcpMin = 23 - base;
				break;
			case 4: hcpMin = 26 - base;
				break;
			case 5: hcpMin = 28 - base;
				break;
			}
		 	Log.d(TAG, "suit bid but not preference bid: hcp "+Integer.toString(hcpMin)+" to "+Integer.toString(hcpMax));
		}

		// The floor is clamped to the current maximum and only raises the minimum. The maximum is
		// then kept at least equal to the minimum: a floor of 8 with a known 6-40 gives 8-40.
		int min = Math.min(hcpMin, mInf.hcpMax);
		mInf.hcpMin = Math.max(min, mInf.hcpMin);
		mInf.hcpMax = Math.max(mInf.hcpMin, Math.max(min, mInf.hcpMax));
		bid.Status =statusType.catchall;
	 	Log.d(TAG, "CatchallConfirm exit");
	}

	/**
	 * A fit means partner's shown length plus the hand's count in the suit reaches eight; no-trump
	 * and negative suits never fit.
	 */
	private boolean SuitFit(int suit)
	{
		if  (suit >= 0 && suit != 4 &&
				(partnerInf.suitCountsMin[suit] + hand.SuitCount(suit) > 7))
		{
			Log.d(TAG, String.format( "SuitFit finds fit for %s partner %d, me %d",
					C.suitChar(suit), partnerInf.suitCountsMin[suit], hand.SuitCount(suit)));
			return true;
		}
		return false;
	}

	// return true if the bid returns to a suit bid earlier by partner or by us
	private boolean PreferenceBid(BidView bid)
	{
		// Needs at least six earlier calls. It is false if any of this seat's earlier calls was
		// oneSuit, otherwise true when the suit matches partner's last or previous normal bid.
		if (bidIndex < 6) return false;
		for (int p = bidIndex - 4; p >= 0; p-=4)
		{
			if (bids.get(p).Status == statusType.oneSuit)  return false;
		}
		if ( bids.get((bidIndex-2)).IsNormalNonPass()  && bids.get((bidIndex-2)).mBidSuit == bid.mBidSuit
			|| bids.get((bidIndex-6)).IsNormalNonPass()  && bids.get((bidIndex-6)).mBidSuit == bid.mBidSuit)
				return true;
		return false;
	}

	/**
	 * Compares with this seat's own previous call, four back.
	 */
	private boolean IsRepeatedSuit( BidView bid, int bidIndex )
	{
		if ( bidIndex < 4 )
			return false;
		if (bids.get(bidIndex-4).mBidSuit == bid.mBidSuit)
		{
			Log.i(TAG, "repeated suit bid mInf.hcpMin="+mInf.hcpMin);
			return true;
		}
		return false;
	}

	/**
	 * A reverse is a bid over the barrier of this seat's own previous call.
	 */
	private boolean IsReverse( BidView bid, int bidIndex )
	{
		if ( bidIndex < 4 )
			return false;
		BidView previousBid = bids.get(bidIndex-4);

		if (bid.OverTheBarrier(previousBid))
		{
			Log.i(TAG, "reverse bidmInf.hcpMin="+mInf.hcpMin); return true;
		}
		return false;
	}

	private boolean IsJumpShift( BidView bid, int bidIndex )
	{
		if (PartnerHasBidSuit(bid.mBidSuit))
			return false;
		if ( bidIndex < 4 )
			return false;

		BidView previousBid = bids.get(bidIndex-4);

		// A gap above 5 into a lower-ranking suit is a jump shift: 1S then 3D gives 16 - 8 = 8; 1H
		// then 2C gives 3 and is not one.
		int gap = bid.mBidLevel*5  + bid.mBidSuit - (previousBid.mBidLevel*5  + previousBid.mBidSuit) ;

		Log.i(TAG, "gap="+ Integer.toString(gap));
		if (gap > 5 && bid.mBidSuit < previousBid.mBidSuit)
		{
			Log.i(TAG, "jump shift bid");
			return true;
		}
		return false;
	}

	// return true if the opponents opened and our side has not bid yet
	private boolean Overcalling(BidView bid)
	{
		// True once the auction is open and neither this seat nor its partner has acted.
		if (biddingOpened && !biddingStarted[bidIndex % 4] && !biddingStarted[(bidIndex+2) % 4])
		{
			Log.d(TAG, "Overcalling returns true");
			return true;
		}
		else
		{
			Log.d(TAG, "Overcalling returns false");
			return false;
		}
	}

	/**
	 * Walks partner's calls at -2, -6 and so on. The conventional test reads partner's latest
	 * status, not the status of the bid found.
	 */
	private static boolean PartnerHasBidSuit(int suitBid)
	{
		if	(suitBid == 4)  return false;
		for (int findBid = bidIndex-2; findBid >= 0; findBid-=4)
		{
			if (bids.get(findBid).mBidSuit == suitBid &&
				bids.get(findBid).IsNormalNonPass()  &&
					!IsConventional(partnerBid.Status) )
			{
				Log.i(TAG, "PartnerHasBidSuit: bidind = "+ Integer.toString(findBid)+ " suit bid = "+ C.suitChar(bids.get(findBid).mBidSuit)+" mInf.hcpMin="+mInf.hcpMin);
				return true;
			}
		}
		return false;
	}

	// ASPTRO overcall of the opponents' 1NT
	private boolean ConfirmASPTRO(BidView bid)
	{
		Log.d(TAG, "check for ASPTRO case bid " + bid.ToString());
		// Applies at the two level over the opponents' 1NT when this side has not yet bid. 2C
		// shows four of suit 2, 2D four of suit 3 and 2NT five of each minor; other suits are not
		// ASPTRO.
		BidView oppBid = rhoBid.IsPass() ? lhoBid : rhoBid;
		if (!(C.Prefs.ASPTRO && oppBid.Status == statusType.oneNT && bid.mBidLevel == 2
				&& (bidIndex <= 1 || partnerBid.IsPass())))
			return false;

		switch (bid.mBidSuit)
		{
		case 0:
			mInf.suitCountsMin[2] = 4;
			break;
		case 1:
			mInf.suitCountsMin[3] = 4;
			break;
		case 4:
			mInf.suitCountsMin[0] = 5;
			mInf.suitCountsMin[1] = 5;
			break;
		default:
			return false;
		}
		// The minor bid carries no length, so its minimum is cleared.
		if (bid.mBidSuit != 4)
		{
			// the minor suit bid is artificial
			mInf.suitCountsMin[0] = 0;
			mInf.suitCountsMin[1] = 0;
		}
		mInf.hcpMin = 10;
		mInf.ltc = 7;
		bid.Status = statusType.asptro;
		bid.alertable = true;
		return true;
	}

	// two suited overcall of the opponents' one level suit opening
	private boolean ConfirmELH(BidView bid)
	{
		Log.d(TAG, "check for elh case bid " + bid.ToString());
		// Applies when this side has not yet bid and the opponents opened a one-level suit.
		BidView oppBid = rhoBid.IsPass() ? lhoBid : rhoBid;
		if (!(C.Prefs.ELH && (bidIndex <= 1 || partnerBid.IsPass()) && oppBid.mBidLevel == 1))
			return false;
		if (oppBid.mBidSuit == 4)
			return false;

		int openedSuit = oppBid.mBidSuit;
		Log.d(TAG, "openedSuit " + C.suitChar(openedSuit) + " ocalledBid " + oppBid.ToString()
				+ " lhoBid " + (lhoBid == null ? "null" : lhoBid.ToString())
				+ " rhoBid " + rhoBid.ToString());
		int elhCase;
		// Case 1 is 2NT, case 2 is 3C and case 0 is two of the opened suit.
		if (bid.Is(2, 4))
			elhCase = 1;
		else if (bid.Is(3, 0))
			elhCase = 2;
		else if (bid.Is(2, openedSuit))
			elhCase = 0;
		else
			elhCase = -1;
		if (elhCase == -1)
			return false;

		Log.d(TAG, "found elh bid case " + Integer.toString(elhCase));
		// Row n of elhOptions is keyed by opened suit in column 0 and case in column 3; columns 1
		// and 2 give the two suits shown with five or more cards.
		for (int n = 0; n < 12; n++)
		{
			if (elhOptions[n][0] == openedSuit && elhOptions[n][3] == elhCase)
			{
				bid.Status = elhStatus[elhCase];
				mInf.suitCountsMin[elhOptions[n][1]] = 5;
				mInf.suitCountsMin[elhOptions[n][2]] = 5;
				if (bid.mBidSuit != 4)
				{
					mInf.suitCountsMin[bid.mBidSuit] = 0;
					mInf.suitCountsMax[bid.mBidSuit] = 13;
				}
				mInf.hcpMin = 10;
				mInf.hcpMax = 15;
				mInf.ltc = 7;
				Log.d(TAG, "ConfirmELH tatus " + bid.Status.toString() + " to " + bid.Status.toString());
				bid.alertable = true;
				return true;
			}
		}
		return true;
	}

	/**
	 * Builds a one-line summary: the first letter of the first bidder's direction, then "-" for
	 * each pass and the text of every other call.
	 */
	static String BiddingSequence() {
		int numBids = bids.size();
		String s= "";
		for (int i=0; i< numBids; i++)
		{
			BidView bid = bids.get(i);
			if (i==0) s ="" + C.dirText(bid.getMyNSEWDirection()).charAt(0)+" ";
			if (bid.IsPass()) s += " -";
			else s += " "+bid.ToString();
		}
		return s;
	}
}
