/*
 * Drives the bidding engine directly on hands built from PBN strings, without an activity on
 * screen. deal fills CardPack.mHand, makes four HandViews and calls start, which resets the
 * engine, builds the inference dictionary and gives the engine the hands. call then makes one
 * seat's call as the user does: Suggest first, then ConfirmBid. The engine keeps its state in
 * static fields (BidEngine.bids, bidIndex, currentBid, suitsBid, and BidEngineCtl's bid and
 * inference references), and the table rotation and preferences are static in C, so setUp and
 * tearDown reset them.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.qualanix.bridge.BidEngineCtl.statusType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bidding engine as BidCtl drives it: each seat's call is suggested (BidCtl.Suggest) and then
 * confirmed (BidEngineConfirm.ConfirmBid), on hands dealt from CardPack.mHand.
 */
@RunWith(RobolectricTestRunner.class)
public class BidEngineTest {
	/**
	 * Compass seats, used as indexes into CardPack.mHand and BridgeU12Activity.hands; seatToCall
	 * counts clockwise from the dealer in this order.
	 */
	static final int N = 0, E = 1, S = 2, W = 3;

	// N 1NT, S has 15 balanced with no 4-card major, E and W have 6 each
	static final String[] NT_DEAL = {"AK3.K52.Q84.JT63", "JT98.JT9.J76.K95", "Q72.AQ4.KT95.A82", "654.8763.A32.Q74"};

	/**
	 * The dealer of the current auction, kept so that seatToCall can work out whose turn it is
	 * from BidEngine.bidIndex.
	 */
	int dealer;

	@Before
	public void setUp() {
		// The rotation is static, so a turned table left by theSeatReferencesFollowTheSeatToCall
		// would otherwise change the seat mapping in later tests.
		C.ResetTableRotations();
		// The expected statuses assume Beginner Acol unless a test switches system. Preferences
		// stay set across deals, which is why the tests call this again before each section that
		// needs it.
		C.Prefs.SetBeginnerOption(true);
		// card views need a size to be made
		C.pixNCardBorder = C.pixNSCardBorder = C.pixEWCardBorder = C.pixNSBidBorder = C.pixEWBidBorder = 100;
	}

	@After
	public void tearDown() {
		C.ResetTableRotations();
	}

	/** Deals the hands, given N, E, S, W in PBN order (spades.hearts.diamonds.clubs), and starts the auction. */
	void deal(int dealer, String... pbn) {
		for (int seat = 0; seat < 4; seat++) {
			// The limit of -1 keeps trailing empty strings, so a hand with a void in the last suit
			// still splits into four entries; without it, suits[3] would be missing and the loop
			// would throw.
			String[] suits = pbn[seat].split("\\.", -1);
			int n = 0;
			for (int i = 0; i < 4; i++)
				for (char c : suits[i].toCharArray())
					CardPack.mHand[seat][n++] = (3 - i) * 13 + "23456789TJQKA".indexOf(c);
			// A mistyped PBN string fails here, with a count other than 13, before the engine ever
			// sees the hand.
			assertEquals(13, n);
		}
		BridgeU12Activity.hands = new HandView[4];
		for (int k = 0; k < 4; k++) {
			BridgeU12Activity.hands[k] = new HandView(RuntimeEnvironment.getApplication(), C.HandPosition(k), false);
			BridgeU12Activity.hands[k].NewCardsToHand(null, -1, -1);
		}
		start(dealer);
	}

	/** Starts an auction on the hands dealt, as BidCtl.InitialiseBidding. */
	void start(int dealer) {
		this.dealer = dealer;
		BidCtl.mDealer = dealer;
		BidCtl.mBidEngine.Initialise();
		BidEngineCtl.CreateBidInferDictionary(RuntimeEnvironment.getApplication());
		BidCtl.mBidEngine.SetHands(BridgeU12Activity.hands, dealer);
	}

	int seatToCall() {
		// bidIndex counts the calls made so far, so the caller is that many seats on from the
		// dealer. For example, with dealer E (1) after three calls, (1+3)%4 = 0, which is North.
		return (dealer + BidEngine.bidIndex) % 4;
	}

	/** The seat to call makes this call, as the user does: the suggestion first, then the confirmation. */
	BidView call(String text) {
		int seat = seatToCall();
		// Suggest runs even when the call is fixed, because it sets the partner, RHO and LHO
		// references and inferences that ConfirmBid relies on;
		// theSeatReferencesFollowTheSeatToCall checks those references after Suggest.
		BidCtl.Suggest(seat);
		BidView bid;
		if (text.equals("P"))
			bid = new BidView("", "pass");
		else if (text.equals("X"))
			bid = new BidView("", 0, 0, BiddingBox.specialType.DOUBLE);
		else if (text.equals("XX"))
			bid = new BidView("", 0, 0, BiddingBox.specialType.REDOUBLE);
		else
			bid = new BidView("", text.charAt(0) - '0', "CDHSN".indexOf(text.charAt(1)), BiddingBox.specialType.NONE);
		bid.SetMyOrientation(seat);
		// ConfirmBid returns false for a call the auction refuses (the insufficient-bid check
		// below shows this), and the message then names the call.
		assertTrue(text + " refused", BidCtl.mBidEngine.ConfirmBid(bid));
		return bid;
	}

	static String auction() {
		StringBuilder s = new StringBuilder();
		// Calls are joined in order with single spaces in PBN text, so the expected strings use
		// PBN names such as "Pass" and "3NT".
		for (BidView b : BidEngine.bids)
			s.append(s.length() == 0 ? "" : " ").append(b.ToPbnString());
		return s.toString();
	}

	@Test
	public void theRobotsBidAKnownDealToItsContract() {
		deal(N, NT_DEAL);
		// Starting at -1 means an opening run of passes needs four to end the auction (-1, 0, 1,
		// 2, 3), while any bid resets the count to 0, after which three passes reach 3.
		int passes = -1;
		// as BidCtl.DoSilentBidding: three passes after a bid end the auction
		while (passes < 3) {
			int seat = seatToCall();
			BidView bid = BidCtl.Suggest(seat);
			bid.SetMyOrientation(seat);
			assertTrue(bid.ToString() + " refused", BidCtl.mBidEngine.ConfirmBid(bid));
			passes = bid.IsPass() ? passes + 1 : 0;
			// If the robots never settle, this fails with the auction so far instead of looping
			// forever.
			assertTrue("auction too long: " + auction(), BidEngine.bidIndex < 20);
		}
		assertEquals("1NT Pass 3NT Pass Pass Pass", auction());
		assertTrue(BidEngine.currentBid.Is(3, 4));
		BidView opening = BidEngine.bids.get(0), raise = BidEngine.bids.get(2);
		assertEquals(statusType.oneNT, opening.Status);
		assertTrue(opening.openingBid);
		assertEquals(statusType.oneNT2, raise.Status);
		// the inferences are kept with each hand: 1NT is 12-14 balanced, the raise 13-18
		InferredData north = BridgeU12Activity.hands[N].mBidAndCountInfers, south = BridgeU12Activity.hands[S].mBidAndCountInfers;
		assertEquals(12, north.hcpMin);
		assertEquals(14, north.hcpMax);
		assertEquals(2, north.suitCountsMin[0]);
		assertEquals(4, north.suitCountsMax[3]);
		assertEquals(13, south.hcpMin);
		assertEquals(18, south.hcpMax);
	}

	@Test
	public void theSeatReferencesFollowTheSeatToCall() {
		// a turned table: the seats are table positions, the hands are kept by compass seat
		C.SetRotationCount(1);
		deal(E, NT_DEAL);
		BidCtl.Suggest(seatToCall());
		// Before any call, all three references are null and partner's status is noPrevBid.
		assertNull(BidEngineCtl.partnerBid);
		assertNull(BidEngineCtl.rhoBid);
		assertNull(BidEngineCtl.lhoBid);
		assertEquals(statusType.noPrevBid, BidEngine.partnerStatus);

		BidView b0 = call("1H");
		BidView b1 = call("X");
		BidCtl.Suggest(seatToCall());
		// Dealer E bid 1H and South doubled, so West is to call: the double is from its RHO, and
		// its partner opened 1H.
		assertSame(b1, BidEngineCtl.rhoBid);
		assertSame(b0, BidEngineCtl.partnerBid);
		assertNull(BidEngineCtl.lhoBid);
		assertEquals(statusType.oneSuit, BidEngine.partnerStatus);
		BidView b2 = call("P");
		// RHO passed after partner's call: a double now would be of partner's call (BidCtl refuses it)
		BidCtl.Suggest(seatToCall());
		assertTrue(BidEngineCtl.rhoBid.IsPass() && !BidEngineCtl.partnerBid.IsPass());
		BidView b3 = call("1S");
		BidCtl.Suggest(seatToCall());
		// After E 1H, S X, W P, N 1S, it is E's turn again: RHO is North's 1S, partner West's pass
		// and LHO South's double.
		assertSame(b3, BidEngineCtl.rhoBid);
		assertSame(b2, BidEngineCtl.partnerBid);
		assertSame(b1, BidEngineCtl.lhoBid);
		assertEquals(statusType.passAfter1suit, BidEngine.partnerStatus);

		// the hand and the inferences are those of the seat to call, its partner and the opponents
		int seat = seatToCall();
		assertSame(C.GetHandAtUpDownOrientation(seat), BidEngine.hand);
		assertSame(C.GetHandAtUpDownOrientation(C.Partner(seat)), BidEngine.partnerHand);
		assertSame(C.GetHandAtUpDownOrientation(seat).mBidAndCountInfers, BidEngineCtl.myInf);
		assertSame(C.GetHandAtUpDownOrientation(C.Partner(seat)).mBidAndCountInfers, BidEngineCtl.partnerInf);
		assertSame(C.GetHandAtUpDownOrientation(C.rho(seat)).mBidAndCountInfers, BidEngineCtl.rhoInf);
		assertSame(C.GetHandAtUpDownOrientation(C.lho(seat)).mBidAndCountInfers, BidEngineCtl.lhoInf);
		assertEquals(statusType.takeoutDouble, BidEngineCtl.lhoInf.Status);

		// a new auction on the same hands (BidCtl bids each deal silently first) starts empty,
		// with fresh inferences
		start(S);
		BidCtl.Suggest(seatToCall());
		assertNull(BidEngineCtl.partnerBid);
		assertEquals(0, BidEngine.bids.size());
		assertEquals(statusType.noPrevBid, BidEngineCtl.lhoInf.Status);
		// 40 is every point in the pack, so LHO's range has been reset to nothing inferred.
		assertEquals(40, BidEngineCtl.lhoInf.hcpMax);
	}

	@Test
	public void currentBidAndSuitsBidThroughPassesAndDoubles() {
		deal(N, NT_DEAL);
		call("P");
		assertFalse(BidEngine.biddingOpened);
		// Level 0 means no bid has been made yet; a pass does not open the bidding.
		assertEquals(0, BidEngine.currentBid.mBidLevel);
		call("1D");                                // E, seat 1 from the dealer
		assertTrue(BidEngine.biddingOpened);
		// suitsBid is indexed by suit, 0 clubs to 3 spades, and holds the offset from the dealer
		// of the seat that first bid it, or -1. East is 1 from dealer North.
		assertEquals(1, BidEngine.suitsBid[1]);
		call("X");
		call("XX");
		call("P");
		// doubles and passes leave the contract bid where it was
		assertTrue(BidEngine.currentBid.Is(1, 1));
		// Entry 2 is the double (P, 1D, X), which is not marked as an opening.
		assertFalse(BidEngine.bids.get(2).openingBid);
		call("1H");                                // E again
		call("P");
		call("P");
		call("2D");                                // N: diamonds stay with E, who bid them first
		assertTrue(BidEngine.currentBid.Is(2, 1));
		assertEquals(1, BidEngine.suitsBid[1]);
		assertEquals(1, BidEngine.suitsBid[2]);
		assertEquals(-1, BidEngine.suitsBid[0]);
		assertEquals(-1, BidEngine.suitsBid[3]);
		// The nine calls are P 1D X XX P 1H P P 2D; the list size and bidIndex move together.
		assertEquals(9, BidEngine.bids.size());
		assertEquals(9, BidEngine.bidIndex);

		// an insufficient bid is refused and leaves the auction as it was
		BidCtl.Suggest(seatToCall());
		// Level 1 spades is below the current 2D, so ConfirmBid refuses it, and the count and
		// contract checks below confirm that nothing moved.
		BidView low = new BidView("", 1, 3, BiddingBox.specialType.NONE);
		assertFalse(BidCtl.mBidEngine.ConfirmBid(low));
		assertEquals(9, BidEngine.bids.size());
		assertEquals(9, BidEngine.bidIndex);
		assertTrue(BidEngine.currentBid.Is(2, 1));

		// a new deal starts with no suit bid, and a conventional bid names none: Stayman 2C leaves clubs unbid
		deal(N, NT_DEAL);
		call("1N");
		call("P");
		call("2C");
		assertEquals(statusType.stayman1, BidEngine.bids.get(2).Status);
		assertEquals(-1, BidEngine.suitsBid[0]);
		assertEquals(-1, BidEngine.suitsBid[1]);
	}

	@Test
	public void theTableGivesEachCallItsMeaning() {
		// NT openings and their responses
		deal(N, NT_DEAL);
		call("1N");
		call("P");
		call("2C");
		call("P");
		BidView reply = call("2D");
		assertEquals(statusType.stayman2, reply.Status);
		InferredData north = BridgeU12Activity.hands[N].mBidAndCountInfers;
		// After the 2D reply, North has at most three hearts (index 2) and three spades (index 3).
		assertEquals(3, north.suitCountsMax[2]);
		assertEquals(3, north.suitCountsMax[3]);
		assertEquals(12, north.hcpMin);
		InferredData south = BridgeU12Activity.hands[S].mBidAndCountInfers;
		assertEquals(11, south.hcpMin);              // Stayman: game opposite a maximum 1NT

		// without transfers 2H over 1NT is a weak takeout in hearts; with them it shows spades
		deal(N, NT_DEAL);
		call("1N");
		call("P");
		BidView weak = call("2H");
		assertEquals(statusType.weaktakeout, weak.Status);
		assertFalse(weak.alertable);
		assertEquals(5, BridgeU12Activity.hands[S].mBidAndCountInfers.suitCountsMin[2]);
		// Transfers stay on for the following deals, until SetBeginnerOption(true) below.
		C.Prefs.SetAcolLevel2Option();
		deal(N, NT_DEAL);
		call("1N");
		call("P");
		BidView transfer = call("2H");
		assertEquals(statusType.transfer1, transfer.Status);
		assertTrue(transfer.alertable);
		assertEquals(5, BridgeU12Activity.hands[S].mBidAndCountInfers.suitCountsMin[3]);
		// A transfer shows spades: five at least, and nothing is known about hearts, so the heart
		// minimum stays 0.
		assertEquals(0, BridgeU12Activity.hands[S].mBidAndCountInfers.suitCountsMin[2]);
		call("P");
		assertEquals(statusType.transfer2, call("2S").Status);

		// two-level openings: strong in Beginner Acol, weak twos with Benjamin
		C.Prefs.SetBeginnerOption(true);
		deal(N, NT_DEAL);
		BidView strong = call("2S");
		assertEquals(statusType.oneSuit, strong.Status);
		assertTrue(strong.alertable);
		// A strong two is read as one point above whatever oneSuitMax holds.
		assertEquals(C.Prefs.oneSuitMax + 1, BridgeU12Activity.hands[N].mBidAndCountInfers.hcpMin);
		C.Prefs.SetBenjiAcolOption();
		deal(N, NT_DEAL);
		BidView weakTwo = call("2S");
		assertEquals(statusType.benj21, weakTwo.Status);
		assertFalse(weakTwo.alertable);
		north = BridgeU12Activity.hands[N].mBidAndCountInfers;
		// A weak two is capped at the preEmptMax preference and shows at least six spades (index
		// 3).
		assertEquals(C.Prefs.preEmptMax, north.hcpMax);
		assertEquals(6, north.suitCountsMin[3]);
		deal(N, NT_DEAL);
		BidView benjamin = call("2C");
		assertEquals(statusType.benjStrong1, benjamin.Status);
		assertTrue(benjamin.alertable);
		call("P");
		assertEquals(statusType.benjStrongRelay, call("2D").Status);

		// competition: overcall, takeout double and the answers to them
		C.Prefs.SetBeginnerOption(true);
		deal(N, NT_DEAL);
		call("1H");
		BidView overcall = call("1S");
		assertEquals(statusType.suitOvercall, overcall.Status);
		assertEquals(5, BridgeU12Activity.hands[E].mBidAndCountInfers.suitCountsMin[3]);
		assertEquals(statusType.negativeDouble, call("X").Status);
		assertEquals(statusType.suitOvercallPassed, call("P").Status);
		deal(N, NT_DEAL);
		call("1H");
		assertEquals(statusType.takeoutDouble, call("X").Status);
		call("P");
		assertEquals(statusType.takeoutDoubleResponse, call("2C").Status);
		assertEquals(7, BridgeU12Activity.hands[W].mBidAndCountInfers.hcpMax);	// a minimum answer to the double
		assertEquals(statusType.oneSuitRebid, call("2H").Status);

		// slam: 4NT asks for aces and the replies count them
		deal(N, NT_DEAL);
		call("1S");
		call("P");
		call("3S");
		call("P");
		assertEquals(statusType.fourNT, call("4N").Status);
		call("P");
		assertEquals(statusType.BlackwoodKey2, call("5D").Status);
		// with the points for slam opposite 3NT the opener goes on
		deal(N, "AKQJ.AKQ.AKQ.AKQ", "T98.JT9.JT9.JT98", "765.876.876.7654", "432.5432.5432.32");
		call("1S");
		call("P");
		call("3N");
		call("P");
		// North holds 37 points (AKQJ plus AKQ three times), so after 3NT the suggestion must be a
		// bid rather than a pass.
		assertFalse(BidCtl.Suggest(N).IsPass());

		// an opening 3C is a pre-empt, also where 3C over 2NT asks for suits (Baron)
		C.Prefs.baron3C = true;
		deal(N, NT_DEAL);
		// Even with baron3C on, an opening 3C is still read as a pre-empt.
		assertEquals(statusType.weak3opener, call("3C").Status);
	}
}
