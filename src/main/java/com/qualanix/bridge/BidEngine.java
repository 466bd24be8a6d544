/*
 * Keeps the state of one auction in statics and turns it into the view of whichever seat is to
 * call. Initialise clears it for a new deal, and SetHands fixes which hand sits in each
 * dealer-relative seat. After that, each time bidIndex moves on, SetHandBidRefs points hand,
 * partnerHand, the four inference references and the three latest calls at the seat now to call.
 * SetHandBidRefs reads hands and bids, so it needs SetHands first and a confirmed call in bids for
 * every index below bidIndex.
 */
package com.qualanix.bridge;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The auction as the engine sees it. Seats are counted from the dealer, so the seat to call is
 * bidIndex % 4. The state is held in statics shared by every engine instance.
 */
public class BidEngine extends BidEngineCtl
{
	// every call confirmed so far, passes and doubles included; index = bidIndex at confirmation
	static ArrayList<BidView> bids = new ArrayList<BidView>();
	// number of calls confirmed, i.e. the index of the call now being suggested or confirmed
	static int bidIndex;
	// last contract bid; level 0 before anyone has bid
	static BidView currentBid;
	static boolean biddingOpened;
	// per dealer-relative seat: true once that seat has made a call other than a pass
	static boolean[] biddingStarted = new boolean[4];
	// per suit: the dealer-relative seat that first bid it naturally, or -1
	static int[] suitsBid = {-1, -1, -1, -1};

	// hands[k] is the hand of the seat k places after the dealer
	static HandView[] hands = new HandView[4];
	/**
	 * Set only by SetHandBidRefs, to the hand of the seat to call and the hand of the seat two
	 * places on.
	 */
	static HandView hand, partnerHand;
	// partner's latest status; noPrevBid when partner has not called
	static statusType partnerStatus = statusType.noPrevBid;

	// new deal: empty auction
	void Initialise()
	{
		bids.clear();
		bidIndex = 0;
		currentBid = new BidView("", 0, 0, BiddingBox.specialType.NONE);
		biddingOpened = false;
		Arrays.fill(biddingStarted, false);
		Arrays.fill(suitsBid, -1);
		// These trackers and seat references are BidEngineCtl statics; clearing them here keeps
		// the last deal's calls and inferences out of the new auction.
		mNSlastSuit = -1;
		mEWlastsuit = -1;
		partnerBid = rhoBid = lhoBid = null;
		myInf = partnerInf = rhoInf = lhoInf = null;
		partnerStatus = statusType.noPrevBid;
	}

	/**
	 * allHands is indexed by compass seat, dealer by table position, as BidCtl uses them. Each
	 * hand's inferences start afresh, so a new auction does not inherit the last one's.
	 */
	void SetHands(HandView[] allHands, int dealer)
	{
		for (int k = 0; k < 4; k++)
		{
			// Example with dealer 2: k = 0 takes C.OrigPosition(2), k = 1 takes C.OrigPosition(3),
			// and k = 2 wraps round to C.OrigPosition(0).
			hands[k] = allHands[C.OrigPosition((dealer + k) % 4)];
			hands[k].mBidAndCountInfers.Initialise();
		}
	}

	// points the seat references at the seat whose turn it is (bidIndex)
	void SetHandBidRefs()
	{
		// Calls go round in seat order, so with bidIndex 5 the seat to call is hands[1], its
		// partner hands[3], RHO hands[0] (the seat that called last) and LHO hands[2].
		hand = hands[bidIndex % 4];
		partnerHand = hands[(bidIndex + 2) % 4];
		myInf = hand.mBidAndCountInfers;
		partnerInf = partnerHand.mBidAndCountInfers;
		rhoInf = hands[(bidIndex + 3) % 4].mBidAndCountInfers;
		lhoInf = hands[(bidIndex + 1) % 4].mBidAndCountInfers;

		// null until that seat has called
		rhoBid = bidIndex >= 1 ? bids.get(bidIndex - 1) : null;
		partnerBid = bidIndex >= 2 ? bids.get(bidIndex - 2) : null;
		lhoBid = bidIndex >= 3 ? bids.get(bidIndex - 3) : null;
		partnerStatus = partnerBid == null ? statusType.noPrevBid : partnerBid.Status;
	}

	// that exact bid if it is above the current bid, otherwise a pass
	BidView BidOrPass(String explain, int level, int suit)
	{
		return new BidView(explain, level, suit, currentBid, level);
	}
}
