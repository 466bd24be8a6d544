/*
 * CreateBidInferDictionary fills BidTable through Add, one row for each call that has a fixed
 * meaning after a given status of partner's, and only for the conventions switched on in C.Prefs.
 * Rows are taken first match first, so order carries meaning: the 4NT row leads and wins over
 * every later row that would also match 4NT, and narrow rows sit above the ANY-level rows for the
 * same status. Add stores GetHint's text in each row, and some of those texts read C.Prefs, so
 * both the rows and their wording follow the preferences in force when the table is built.
 * GetBidProperties builds a row-like entry on demand, and IsConventional tells whether a status's
 * call is artificial.
 */
package com.qualanix.bridge;

import android.content.Context;

import com.qualanix.bridge.BiddingBox.specialType;

import java.util.ArrayList;

/**
 * What the calls mean: the status a call can have, the confirm table that gives each call its
 * status and inferences, and the seat references (partner, RHO, LHO) of the seat to call.
 * Suits are 0 clubs, 1 diamonds, 2 hearts, 3 spades, 4 NT.
 */
public class BidEngineCtl
{
	/**
	 * The meaning of a call. It is kept in the bid and in the hand's inferences, and the next
	 * seat's suggestion and confirmation work from partner's.
	 */
	public enum statusType
	{
		/**
		 * noPrevBid and any are also used as the fromStatus of rows: noPrevBid for a partner who
		 * has not called, and any for a row that matches whatever partner's status is.
		 */
		none, noPrevBid, pass, any, catchall,
		// openings
		oneSuit, phonyClub, oneNT, twoNT, strong2Club, benjStrong1, benjStrong2, benj21,
		weak3opener, weak4opener,
		// responses and rebids after a suit opening
		oneSuitResponse, passAfter1suit, oneSuitRebid, fit2, negativeDouble, reDouble,
		jacoby2NT, jacobySplinter, jacobyStrong, jacobyBalanced, jacobyWeak, jacoby5card,
		truscott2NT, truscottReply, splinter, invertedMinorStrong, invertedMinorWeak,
		twoOverOne1NT, twoOverOne2suit, fourthSuitForcing,
		crowhurst1NT, crowhurst2C, crowhurstFinal, nmf1NT, nmf2minor, nmfFinal,
		// weak twos and strong twos
		ogust2NT, ogustResponse, benjStrongRelay, suitAfterStrong2, responseTosuitAfterStrong2,
		twoNTAfterStrongBenji, threeNTAfterStrongBenji,
		// after 1NT
		passAfter1NT, stayman1, stayman2, stayman3, transfer1, minortransfer1, transfer2,
		transfer3, transfer4, weaktakeout, twoNTafter1NT, passAfter2NTInvite, oneNT2, fit6c1,
		// after 2NT
		puppetStayman, twoNTStayman, afterPuppetStayman4cMajor, afterPuppetStayman5cMajor,
		afterPuppetStaymanNoMajor, after2NTMajor, after2NTNoMajor, twoNTStaymanOtherMajor,
		baron3C, afterBaron3CSuit, afterBaron3CNoSuit, transferAfter2NT, transfer2NTConfirmed,
		finalBidAfter2NT,
		// competition
		suitOvercall, suitOvercallPassed, weakJumpOvercall, strongJumpOvercall, NTOvercall,
		takeoutDouble, takeoutDoubleResponse, responsiveDouble, penaltyDouble, NTdoubled,
		ucb, jumpedAfterUcb, asptro, afterAsptro, afterAsptroResponse,
		landy, afterLandyResponse, afterLandyRebid, elhE, elhL, elhH, afterElh,
		// slam
		fourNT, quant4NT, BlackwoodKey1, BlackwoodKey2, BlackwoodKey3, BlackwoodKey4,
		Gerber, GerberAlways, Gerber1, Gerber2, Gerber3, Gerber4
	}

	/**
	 * One row of the confirm table: a call matching BidLevel, BidSuit and special, made when
	 * partner's status is fromStatus, gets toStatus. Level -1 is any level, suit 5 any suit (its
	 * lengths are in slot 0 of inf). In inf a 0, and a fitSuit of -1, means nothing is given.
	 */
	public static class BidTableEntry
	{
		statusType fromStatus;
		int BidLevel;
		int BidSuit;
		/**
		 * NONE for a contract bid, otherwise PASS, DOUBLE or REDOUBLE; every PASS, DOUBLE and
		 * REDOUBLE row below gives level ANY and suit SUIT, so those rows match on the special
		 * call alone.
		 */
		specialType special;
		statusType toStatus;
		boolean overcalling;     // opponents opened and our side has not bid
		/**
		 * Often tied to C.Prefs at build time; for example, the 2C opening is alertable only when
		 * Benji2s is on.
		 */
		boolean alertable;
		/**
		 * Filled by Add from GetHint when the row is built, not when the call is made.
		 */
		String explain;
		/**
		 * As the rows below use it, the second and third values are a minimum and maximum (pMin
		 * and pMax in the pre-empt rows). The fourth is fitSuit. The last eight are minimum and
		 * maximum lengths for clubs, diamonds, hearts and spades in turn, so the 2D Stayman reply
		 * ends 0, 3, 0, 3 and allows at most three cards in each major.
		 */
		InferredData inf;
	}

	// scanned in order; the first row that matches is taken
	static ArrayList<BidTableEntry> BidTable = new ArrayList<BidTableEntry>();

	// the latest calls of partner, RHO and LHO of the seat to call; null before that seat calls
	static BidView partnerBid, rhoBid, lhoBid;
	// the inferences recorded for the seat to call, its partner, RHO and LHO
	static InferredData myInf, partnerInf, rhoInf, lhoInf;

	// the last natural suit bid by each partnership, -1 if none
	static int mNSlastSuit = -1, mEWlastsuit = -1;

	/**
	 * ELH two-suited overcall of a one-level suit opening: {opened suit, suit, suit, call}, call 0
	 * = two of their suit (Extreme: highest and lowest of the others), 1 = 2NT (Lowest two), 2 =
	 * 3C (Highest two).
	 */
	static int[][] elhOptions = {
		{0, 1, 3, 0}, {0, 1, 2, 1}, {0, 2, 3, 2},
		{1, 0, 3, 0}, {1, 0, 2, 1}, {1, 2, 3, 2},
		{2, 0, 3, 0}, {2, 0, 1, 1}, {2, 1, 3, 2},
		{3, 0, 2, 0}, {3, 0, 1, 1}, {3, 1, 2, 2}
	};
	/**
	 * Indexed by the call in slot 3 of an elhOptions row. For example, in row {2, 0, 3, 0} clubs
	 * and spades are the lowest and highest suits other than the opened hearts, so the call is two
	 * of the opened suit, described as "Extreme".
	 */
	static String[] elhDesc = {"Extreme", "Lowest", "Highest"};
	/**
	 * Same index as elhDesc; CreateBidInferDictionary gives all three of these statuses the same
	 * afterElh response row.
	 */
	static statusType[] elhStatus = {statusType.elhE, statusType.elhL, statusType.elhH};

	/**
	 * Builds the confirm table for the conventions switched on in C.Prefs; it is rebuilt for
	 * every auction, as the preferences may have changed.
	 */
	static void CreateBidInferDictionary(Context ctx)
	{
		final specialType NONE = specialType.NONE, PASS = specialType.PASS,
				DOUBLE = specialType.DOUBLE, REDOUBLE = specialType.REDOUBLE;
		// ANY is the any-level value and SUIT the any-suit value that BidTableEntry matches on; NT
		// is suit 4.
		final int ANY = -1, SUIT = 5, NT = 4;
		// nothing inferred beyond what the status handling sets
		InferredData nil = new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0);
		// Read as length pairs, this allows 2 to 5 cards in each minor and 2 to 4 in each major.
		InferredData balanced = new InferredData(8, 0, 0, -1, 2, 5, 2, 5, 2, 4, 2, 4);
		// The pre-empt range from the preferences, given as the second and third values of the
		// weak-two, three-level and four-level opening rows.
		int pMin = C.Prefs.preEmptMin, pMax = C.Prefs.preEmptMax;

		// A new list, so a rebuild never adds to the rows of an earlier build.
		BidTable = new ArrayList<BidTableEntry>();

		// 4NT asks for aces or key cards (or is quantitative) whatever came before
		Add(statusType.any, 4, NT, NONE, statusType.fourNT, false, false, nil);
		// Being first, this row decides every 4NT call. For example, after partner completes a
		// transfer, 4NT gets fourNT rather than the transfer3 of the later ANY-level NT row.
		if (C.Prefs.RKCB || C.Prefs.Blackwood)
		{
			// Replies go by step, 5C to 5S as BlackwoodKey1 to BlackwoodKey4; with RKCB and
			// RKCB0314 on, 5C reads "0 or 3 key cards", and with RKCB alone it reads "1 or 4 key
			// cards".
			Add(statusType.fourNT, 5, 0, NONE, statusType.BlackwoodKey1, false, false, nil);
			Add(statusType.fourNT, 5, 1, NONE, statusType.BlackwoodKey2, false, false, nil);
			Add(statusType.fourNT, 5, 2, NONE, statusType.BlackwoodKey3, false, false, nil);
			Add(statusType.fourNT, 5, 3, NONE, statusType.BlackwoodKey4, false, false, nil);
		}
		// the 4NT reply to Gerber (3 aces) comes through the 4NT row above
		if (C.Prefs.Gerber || C.Prefs.GerberAlways)
		{
			// 4D, 4H and 4S give the first three replies; for example, 4H is Gerber2, one ace.
			Add(statusType.Gerber, 4, 1, NONE, statusType.Gerber1, false, false, nil);
			Add(statusType.Gerber, 4, 2, NONE, statusType.Gerber2, false, false, nil);
			Add(statusType.Gerber, 4, 3, NONE, statusType.Gerber3, false, false, nil);
		}

		// openings (partner has not bid)
		Add(statusType.noPrevBid, 1, NT, NONE, statusType.oneNT, false, false, balanced);
		// Any suit at the one level, with 4 in slot 0 as the minimum length of the suit bid.
		Add(statusType.noPrevBid, 1, SUIT, NONE, statusType.oneSuit, false, false,
				new InferredData(7, 0, 0, -1, 4, 0, 0, 0, 0, 0, 0, 0));
		Add(statusType.noPrevBid, 2, NT, NONE, statusType.twoNT, false, false,
				new InferredData(7, 0, 0, -1, 2, 5, 2, 5, 2, 5, 2, 5));
		// The 2C and 2D opening rows are added whatever the preferences; only their alert flag
		// follows them, 2C with Benji2s and 2D with Benji2s or diamondsStrong.
		Add(statusType.noPrevBid, 2, 0, NONE, statusType.benjStrong1, false, C.Prefs.Benji2s,
				new InferredData(4, 16, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0));
		Add(statusType.noPrevBid, 2, 1, NONE, statusType.benjStrong2, false,
				C.Prefs.Benji2s || C.Prefs.diamondsStrong,
				new InferredData(4, 23, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0));
		// weak twos in the majors; without Benjamin a strong two becomes a one-suit opening
		Add(statusType.noPrevBid, 2, 2, NONE, statusType.benj21, false,
				!C.Prefs.Benji2s && C.Prefs.heartsStrong,
				new InferredData(7, pMin, pMax, -1, 0, 0, 0, 0, 6, 6, 0, 0));
		// Like the hearts row, except the 6, 6 length pair sits in the spades slot, so exactly six
		// spades.
		Add(statusType.noPrevBid, 2, 3, NONE, statusType.benj21, false,
				!C.Prefs.Benji2s && C.Prefs.spadesStrong,
				new InferredData(7, pMin, pMax, -1, 0, 0, 0, 0, 0, 0, 6, 6));
		// Slot 0 holds 7 here and 8 in the four-level row, the suit lengths the hint texts give.
		Add(statusType.noPrevBid, 3, SUIT, NONE, statusType.weak3opener, false, false,
				new InferredData(7, pMin, pMax, -1, 7, 0, 0, 0, 0, 0, 0, 0));
		Add(statusType.noPrevBid, 4, SUIT, NONE, statusType.weak4opener, false, false,
				new InferredData(7, pMin, pMax, -1, 8, 0, 0, 0, 0, 0, 0, 0));

		// the opponents opened and our side is silent: overcalls and doubles
		Add(statusType.noPrevBid, ANY, SUIT, NONE, statusType.suitOvercall, true, false, nil);
		Add(statusType.noPrevBid, ANY, NT, NONE, statusType.suitOvercall, true, false, nil);
		Add(statusType.noPrevBid, ANY, SUIT, DOUBLE, statusType.takeoutDouble, true, false, nil);

		// responses to partner's 1NT opening
		Add(statusType.oneNT, ANY, SUIT, PASS, statusType.passAfter1NT, false, false, nil);
		// after 1NT is doubled, the redouble is a transfer to clubs
		Add(statusType.oneNT, ANY, SUIT, REDOUBLE, statusType.reDouble, false, C.Prefs.minorTransfers, nil);
		// With Stayman off there is no row for 2C over 1NT.
		if (C.Prefs.Stayman)
			Add(statusType.oneNT, 2, 0, NONE, statusType.stayman1, false, false, nil);
		// without transfers these are weak takeouts, and the status handling says so
		Add(statusType.oneNT, 2, 1, NONE, statusType.transfer1, false, C.Prefs.majorTransfers,
				new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 5, 0, 0, 0));
		// The 2D row records at least five hearts, and this 2H row at least five spades.
		Add(statusType.oneNT, 2, 2, NONE, statusType.transfer1, false, C.Prefs.majorTransfers,
				new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 5, 0));
		Add(statusType.oneNT, 2, 3, NONE, statusType.minortransfer1, false, C.Prefs.minorTransfers, nil);
		Add(statusType.oneNT, 2, NT, NONE, statusType.twoNTafter1NT, false, false, nil);
		Add(statusType.oneNT, 3, NT, NONE, statusType.oneNT2, false, false, nil);
		// Must stay above the four-level SUIT row: 4C over 1NT matches here first and gets nil,
		// not that row's minimum length of 6.
		Add(statusType.oneNT, 4, 0, NONE, statusType.fit6c1, false, false, nil);
		Add(statusType.oneNT, 3, SUIT, NONE, statusType.fit6c1, false, false,
				new InferredData(0, 0, 0, -1, 6, 0, 0, 0, 0, 0, 0, 0));
		Add(statusType.oneNT, 4, SUIT, NONE, statusType.fit6c1, false, false,
				new InferredData(0, 0, 0, -1, 6, 0, 0, 0, 0, 0, 0, 0));
		// Pass is the only call that has a row after the 2NT invitation.
		Add(statusType.twoNTafter1NT, ANY, SUIT, PASS, statusType.passAfter2NTInvite, false, false, nil);

		// Stayman and transfers after 1NT
		Add(statusType.stayman1, 2, 1, NONE, statusType.stayman2, false, false,
				new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 3, 0, 3));
		// 2H records at least four hearts, with no limit on spades; 2S records at least four
		// spades and at most three hearts.
		Add(statusType.stayman1, 2, 2, NONE, statusType.stayman2, false, false,
				new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 4, 0, 0, 0));
		Add(statusType.stayman1, 2, 3, NONE, statusType.stayman2, false, false,
				new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 3, 4, 0));
		Add(statusType.stayman2, ANY, NT, NONE, statusType.stayman3, false, false, nil);
		Add(statusType.stayman2, ANY, SUIT, NONE, statusType.stayman3, false, false, nil);
		// After the transfer is completed, a NT call gets transfer3 and a suit call gets
		// transfer4.
		Add(statusType.transfer1, ANY, SUIT, NONE, statusType.transfer2, false, false, nil);
		Add(statusType.minortransfer1, ANY, SUIT, NONE, statusType.transfer2, false, false, nil);
		Add(statusType.transfer2, ANY, NT, NONE, statusType.transfer3, false, false, nil);
		Add(statusType.transfer2, ANY, SUIT, NONE, statusType.transfer4, false, false, nil);

		// responses to 2NT (an opening, or a strong two's rebid after the relay)
		Add(statusType.twoNT, 3, 0, NONE, statusType.puppetStayman, false,
				C.Prefs.Puppet || C.Prefs.baron3C, nil);
		Add(statusType.twoNT, 3, 1, NONE, statusType.transferAfter2NT, false, C.Prefs.twoNTTransfers,
				new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 5, 0, 0, 0));
		Add(statusType.twoNT, 3, 2, NONE, statusType.transferAfter2NT, false, C.Prefs.twoNTTransfers,
				new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 5, 0));
		// Unlike the 3D and 3H rows, this row records two lengths: at least four hearts and at
		// least five spades.
		Add(statusType.twoNT, 3, 3, NONE, statusType.transferAfter2NT, false, C.Prefs.twoNTTransfers,
				new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 4, 0, 5, 0));
		Add(statusType.twoNT, 4, 0, NONE, statusType.fit6c1, false, false, nil);
		Add(statusType.transferAfter2NT, ANY, SUIT, NONE, statusType.transfer2NTConfirmed, false, false, nil);
		Add(statusType.transferAfter2NT, ANY, NT, NONE, statusType.transfer2NTConfirmed, false, false, nil);
		// replies to Puppet or plain Stayman 3C: 3D has a 4-card major (Puppet) or none (plain
		// Stayman), 3H/3S a 5-card (Puppet) or 4-card major, 3NT no major
		for (statusType ask : new statusType[] {statusType.puppetStayman, statusType.twoNTStayman})
		{
			// Alertable only with Puppet on. In this row both majors are capped at four, and
			// GetHint's text for the status also changes with Puppet.
			Add(ask, 3, 1, NONE, statusType.afterPuppetStayman4cMajor, false, C.Prefs.Puppet,
					new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 4, 0, 4));
			Add(ask, 3, 2, NONE, statusType.afterPuppetStayman5cMajor, false, false,
					new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 5, 0, 0, 0));
			Add(ask, 3, 3, NONE, statusType.afterPuppetStayman5cMajor, false, false,
					new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 5, 0));
			// 3NT allows at most three cards in each major.
			Add(ask, 3, NT, NONE, statusType.afterPuppetStaymanNoMajor, false, false,
					new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 3, 0, 3));
		}
		if (C.Prefs.Puppet)
		{
			// after 3D, responder shows the major opposite the one held, or both with 4D
			Add(statusType.afterPuppetStayman4cMajor, 3, 2, NONE, statusType.twoNTStaymanOtherMajor, false, true,
					new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 4, 0));
			Add(statusType.afterPuppetStayman4cMajor, 3, 3, NONE, statusType.twoNTStaymanOtherMajor, false, true,
					new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 4, 0, 0, 0));
			Add(statusType.afterPuppetStayman4cMajor, 4, 1, NONE, statusType.finalBidAfter2NT, false, true,
					new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 4, 0, 4, 0));
		}
		// These catch-all rows come after the Puppet rows. With Puppet on, 3H after the 3D reply
		// matches the earlier row and gets twoNTStaymanOtherMajor; with Puppet off that row is
		// absent, and 3H falls through to here as finalBidAfter2NT.
		for (statusType reply : new statusType[] {statusType.afterPuppetStayman4cMajor,
				statusType.afterPuppetStayman5cMajor, statusType.afterPuppetStaymanNoMajor,
				statusType.transfer2NTConfirmed})
		{
			Add(reply, ANY, SUIT, NONE, statusType.finalBidAfter2NT, false, false, nil);
			Add(reply, ANY, NT, NONE, statusType.finalBidAfter2NT, false, false, nil);
		}
		if (C.Prefs.baron3C)
		{
			Add(statusType.baron3C, 3, SUIT, NONE, statusType.afterBaron3CSuit, false, false, nil);
			Add(statusType.baron3C, 3, NT, NONE, statusType.afterBaron3CNoSuit, false, false, nil);
		}

		// strong twos: the relay, then opener's rebid and responder's answer
		if (C.Prefs.Benji2s)
		{
			// The relay is the next step up, 2D over 2C and 2H over 2D, and it is always
			// alertable.
			Add(statusType.benjStrong1, 2, 1, NONE, statusType.benjStrongRelay, false, true, nil);
			Add(statusType.benjStrong2, 2, 2, NONE, statusType.benjStrongRelay, false, true, nil);
		}
		// Opener's 2NT takes the twoNT status, so responder's next call is read through the twoNT
		// rows (Puppet Stayman, transfers) as after a 2NT opening, with a 21 to 24 range and 2 to
		// 5 cards in every suit.
		Add(statusType.benjStrongRelay, 2, NT, NONE, statusType.twoNT, false, false,
				new InferredData(0, 21, 24, -1, 2, 5, 2, 5, 2, 5, 2, 5));
		Add(statusType.benjStrongRelay, 3, NT, NONE, statusType.threeNTAfterStrongBenji, false, false, balanced);
		// Any suit rebid after the relay; the 2NT and 3NT rebids have their own rows above.
		Add(statusType.benjStrongRelay, ANY, SUIT, NONE, statusType.suitAfterStrong2, false, false, nil);
		Add(statusType.suitAfterStrong2, ANY, SUIT, NONE, statusType.responseTosuitAfterStrong2, false, false, nil);
		Add(statusType.suitAfterStrong2, ANY, NT, NONE, statusType.responseTosuitAfterStrong2, false, false, nil);

		// responses to partner's one-suit opening
		Add(statusType.oneSuit, ANY, SUIT, DOUBLE, statusType.negativeDouble, false, false, nil);
		Add(statusType.oneSuit, ANY, SUIT, REDOUBLE, statusType.reDouble, false, false, nil);
		// A pass here records only a maximum of 9 in the third value.
		Add(statusType.oneSuit, ANY, SUIT, PASS, statusType.passAfter1suit, false, false,
				new InferredData(0, 0, 9, -1, 0, 0, 0, 0, 0, 0, 0, 0));
		Add(statusType.oneSuit, ANY, SUIT, NONE, statusType.oneSuitResponse, false, false, nil);
		Add(statusType.oneSuit, ANY, NT, NONE, statusType.oneSuitResponse, false, false, nil);

		// opener's rebid, after a response (also a negative double or redouble) or a pass
		Add(statusType.oneSuitResponse, ANY, SUIT, NONE, statusType.oneSuitRebid, false, false, nil);
		Add(statusType.oneSuitResponse, ANY, NT, NONE, statusType.oneSuitRebid, false, false, nil);
		Add(statusType.passAfter1suit, ANY, SUIT, NONE, statusType.oneSuitRebid, false, false, nil);
		Add(statusType.passAfter1suit, ANY, NT, NONE, statusType.oneSuitRebid, false, false, nil);
		// When partner has passed the opening, opener's own double is read as a takeout double;
		// this row is not marked as overcalling.
		Add(statusType.passAfter1suit, ANY, SUIT, DOUBLE, statusType.takeoutDouble, false, false, nil);

		// after partner's overcall or double
		Add(statusType.suitOvercall, ANY, SUIT, PASS, statusType.suitOvercallPassed, false, false, nil);
		// A double after partner's takeout double is responsive; other suit and NT calls are
		// responses.
		Add(statusType.takeoutDouble, ANY, SUIT, DOUBLE, statusType.responsiveDouble, false, false, nil);
		Add(statusType.takeoutDouble, ANY, SUIT, NONE, statusType.takeoutDoubleResponse, false, false, nil);
		Add(statusType.takeoutDouble, ANY, NT, NONE, statusType.takeoutDoubleResponse, false, false, nil);
		if (C.Prefs.ASPTRO)
		{
			Add(statusType.asptro, ANY, SUIT, NONE, statusType.afterAsptro, false, false, nil);
			Add(statusType.asptro, ANY, NT, NONE, statusType.afterAsptro, false, false, nil);
		}
		// Each of the three ELH statuses gets the same response row.
		if (C.Prefs.ELH)
			for (statusType elh : elhStatus)
				Add(elh, ANY, SUIT, NONE, statusType.afterElh, false, false, nil);
	}

	private static void Add(statusType from, int level, int suit, specialType special, statusType to,
			boolean overcalling, boolean alertable, InferredData inf)
	{
		BidTableEntry entry = new BidTableEntry();
		entry.fromStatus = from;
		entry.BidLevel = level;
		entry.BidSuit = suit;
		entry.special = special;
		entry.toStatus = to;
		entry.overcalling = overcalling;
		entry.alertable = alertable;
		// GetHint runs now, with no bid, so the stored text reflects C.Prefs as they are at build
		// time and changes only when the table is rebuilt.
		entry.explain = GetHint(to, null);
		entry.inf = inf;
		BidTable.add(entry);
	}

	// true for a call that says nothing natural about the suit named
	static boolean IsConventional(statusType s)
	{
		// Statuses not listed return false. The 3D reply afterPuppetStayman4cMajor is
		// conventional, while afterPuppetStayman5cMajor, whose call names the major held, is not;
		// likewise transfer2 is conventional but transfer4 is not.
		switch (s)
		{
		case phonyClub:
		case strong2Club:
		case benjStrong1:
		case benjStrong2:
		case benjStrongRelay:
		case stayman1:
		case stayman2:
		case transfer1:
		case minortransfer1:
		case transfer2:
		case transfer3:
		case puppetStayman:
		case twoNTStayman:
		case afterPuppetStayman4cMajor:
		case afterPuppetStaymanNoMajor:
		case after2NTNoMajor:
		case twoNTStaymanOtherMajor:
		case baron3C:
		case afterBaron3CNoSuit:
		case transferAfter2NT:
		case splinter:
		case jacobySplinter:
		case ogustResponse:
		case ucb:
		case asptro:
		case afterAsptro:
		case landy:
		case afterLandyResponse:
		case afterLandyRebid:
		case elhE:
		case elhL:
		case elhH:
		case crowhurst2C:
		case crowhurstFinal:
		case nmf2minor:
		case fourthSuitForcing:
		case Gerber:
		case GerberAlways:
		case Gerber1:
		case Gerber2:
		case Gerber3:
		case Gerber4:
		case BlackwoodKey1:
		case BlackwoodKey2:
		case BlackwoodKey3:
		case BlackwoodKey4:
			return true;
		default:
			return false;
		}
	}

	// the properties of a status set by the convention checks rather than by a table row
	static BidTableEntry GetBidProperties(statusType s)
	{
		// Fields not set here keep Java's defaults: BidLevel and BidSuit 0, overcalling false, and
		// special and inf null.
		BidTableEntry properties = new BidTableEntry();
		properties.fromStatus = statusType.any;
		properties.toStatus = s;
		properties.explain = GetHint(s, null);
		switch (s)
		{
		case jacoby2NT:
		case truscott2NT:
		case ogust2NT:
		case ogustResponse:
		case invertedMinorStrong:
		case invertedMinorWeak:
		case splinter:
		case ucb:
			properties.alertable = true;
			break;
		default:
			properties.alertable = false;
			break;
		}
		return properties;
	}

	// what a call with this status tells the other players, as the hint panel shows it
	static String GetHint(statusType s, BidView bid)
	{
		// Each case returns a fixed text; suit names come from C.suitChar, and a few cases choose
		// their wording from C.Prefs.
		switch (s)
		{
		case none: return "Meaning not yet known";
		case noPrevBid: return "No bid yet";
		case pass: return "Pass";
		case any: return "Any call";
		case catchall: return "A general call, judged by the points and suit lengths shown";

		case oneSuit: return "Opening bid in a suit";
		case phonyClub: return "1" + C.suitChar(0) + " opening that may be short (no 5-card major)";
		case oneNT: return "1NT opening, balanced";
		case twoNT: return "2NT, balanced and strong";
		case strong2Club: return "Strong 2" + C.suitChar(0) + " opening, artificial and forcing";
		case benjStrong1: return "Benjamin 2" + C.suitChar(0) + " opening: strong, 21-22 balanced or 8 playing tricks";
		case benjStrong2: return "Benjamin 2" + C.suitChar(1) + " opening: very strong, 23-24 balanced or 10 playing tricks";
		case benj21: return "Weak two opening with a 6-card suit";
		case weak3opener: return "Weak opening at the 3 level with a 7-card suit";
		case weak4opener: return "Weak opening at the 4 level with an 8-card suit";

		case oneSuitResponse: return "Response to partner's opening bid";
		case passAfter1suit: return "Pass of partner's opening bid";
		case oneSuitRebid: return "Opener's rebid after partner's response";
		case fit2: return "Raise of partner's suit, showing a fit";
		case negativeDouble: return "Negative double: shows the unbid major(s) after an overcall";
		case reDouble: return "Redouble: strength after partner's bid was doubled";
		case jacoby2NT: return "Jacoby 2NT: game-forcing support for partner's major";
		case jacobySplinter: return "Reply to Jacoby 2NT: singleton or void in the suit bid";
		case jacobyStrong: return "Reply to Jacoby 2NT: extra strength";
		case jacobyBalanced: return "Reply to Jacoby 2NT: balanced hand";
		case jacobyWeak: return "Reply to Jacoby 2NT: minimum opening";
		case jacoby5card: return "Reply to Jacoby 2NT: a second 5-card suit";
		case truscott2NT: return "Truscott 2NT: good support for partner's suit after a double";
		case truscottReply: return "Reply to partner's Truscott 2NT";
		case splinter: return "Splinter: game-going support, singleton or void in the suit bid";
		case invertedMinorStrong: return "Inverted minor raise: 10+ points, no 4-card major";
		case invertedMinorWeak: return "Inverted minor jump raise: weak and pre-emptive";
		case twoOverOne1NT: return "1NT response playing two over one: 6-12 points, forcing for one round";
		case twoOverOne2suit: return "Two over one response: 13+ points, forcing to game";
		case fourthSuitForcing: return "Fourth suit forcing: asks partner to describe the hand further";
		case crowhurst1NT: return "Crowhurst 1NT rebid: 12-16 points";
		case crowhurst2C: return "Crowhurst 2" + C.suitChar(0) + ": asks about strength and support";
		case crowhurstFinal: return "Reply to Crowhurst 2" + C.suitChar(0);
		case nmf1NT: return "1NT rebid; partner may use new minor forcing";
		case nmf2minor: return "New minor forcing: asks about strength and support";
		case nmfFinal: return "Reply to new minor forcing";

		case ogust2NT: return "Ogust 2NT: asks partner to describe the weak two";
		case ogustResponse: return "Reply to Ogust 2NT: strength and suit quality";
		case benjStrongRelay: return "Relay after partner's strong two, waiting for a description";
		case suitAfterStrong2: return "Strong two opener's rebid showing a long suit";
		case responseTosuitAfterStrong2: return "Response to the strong two opener's suit";
		case twoNTAfterStrongBenji: return "2NT rebid after a strong two and the relay";
		case threeNTAfterStrongBenji: return "3NT rebid after a strong two and the relay: balanced, 25+ points";

		case passAfter1NT: return "Pass of partner's 1NT: no game prospects";
		case stayman1: return "Stayman 2" + C.suitChar(0) + ": asks for a 4-card major";
		case stayman2: return "Reply to Stayman: 2" + C.suitChar(1) + " denies a 4-card major, 2" + C.suitChar(2) + " or 2" + C.suitChar(3) + " shows one";
		case stayman3: return "Rebid after partner's Stayman reply";
		case transfer1: return "Transfer: 5+ cards in the next suit up";
		case minortransfer1: return "Transfer to a minor: asks partner to bid 3" + C.suitChar(0);
		case transfer2: return "Completes partner's transfer";
		case transfer3: return "NT rebid after the transfer";
		case transfer4: return "Sign-off after the transfer";
		case weaktakeout: return "Weak takeout into a long suit";
		case twoNTafter1NT: return "2NT over partner's 1NT: invites game";
		case passAfter2NTInvite: return "Declines partner's invitation to game";
		case oneNT2: return "NT game over partner's 1NT";
		case fit6c1: return "Long suit over partner's NT, setting trumps";

		case puppetStayman: return "3" + C.suitChar(0) + " over 2NT: asks for a major";
		case twoNTStayman: return "Stayman 3" + C.suitChar(0) + " over 2NT: asks for a 4-card major";
		// The Puppet preference changes what the 3D reply means, so the text switches with it.
		case afterPuppetStayman4cMajor: return C.Prefs.Puppet ?
				"Reply to Puppet Stayman: a 4-card major" : "Reply to Stayman: no 4-card major";
		case afterPuppetStayman5cMajor: return C.Prefs.Puppet ?
				"Reply to Puppet Stayman: a 5-card major" : "Reply to Stayman: a 4-card major";
		case afterPuppetStaymanNoMajor: return "Reply to Stayman over 2NT: no major";
		case after2NTMajor: return "Reply to Stayman over 2NT: a 4-card major";
		case after2NTNoMajor: return "Reply to Stayman over 2NT: no 4-card major";
		case twoNTStaymanOtherMajor: return "Shows the other major after the Stayman reply";
		case baron3C: return "Baron 3" + C.suitChar(0) + ": asks for a 4-card suit other than clubs";
		case afterBaron3CSuit: return "Reply to Baron 3" + C.suitChar(0) + ": a 4-card suit";
		case afterBaron3CNoSuit: return "Reply to Baron 3" + C.suitChar(0) + ": no 4-card suit apart from clubs";
		case transferAfter2NT: return "Transfer over 2NT: 5+ cards in the major above";
		case transfer2NTConfirmed: return "Completes partner's transfer over 2NT";
		case finalBidAfter2NT: return "Final choice after the 2NT sequence";

		case suitOvercall: return "Overcall: a good 5-card suit";
		case suitOvercallPassed: return "Pass of partner's overcall";
		case weakJumpOvercall: return "Weak jump overcall with a long suit";
		case strongJumpOvercall: return "Strong jump overcall: 12-16 points and a good 6-card suit";
		case NTOvercall: return "NT overcall: balanced, with a stop in the opponents' suit";
		case takeoutDouble: return "Takeout double: opening strength, support for the unbid suits";
		case takeoutDoubleResponse: return "Response to partner's takeout double";
		case responsiveDouble: return "Responsive double after partner's takeout double";
		case penaltyDouble: return "Penalty double";
		case NTdoubled: return "Penalty double of 1NT: 15+ points";
		case ucb: return "Unassuming cue bid: good support for partner's overcall";
		case jumpedAfterUcb: return "Jump after the cue bid: a strong overcall";
		case asptro: return "ASPTRO over 1NT: a two-suited hand";
		case afterAsptro: return "Response to partner's ASPTRO";
		case afterAsptroResponse: return "Response to partner's ASPTRO, showing strength and support";
		case landy: return "Landy 2" + C.suitChar(0) + " over 1NT: both majors";
		case afterLandyResponse: return "Response to partner's Landy";
		case afterLandyRebid: return "Rebid after the Landy response";
		case elhE: return "ELH: the highest and lowest of the other suits, 5-5";
		case elhL: return "ELH 2NT: the two lowest of the other suits, 5-5";
		case elhH: return "ELH 3" + C.suitChar(0) + ": the two highest of the other suits, 5-5";
		case afterElh: return "Response to partner's ELH, choosing a suit";

		case fourNT: return C.Prefs.RKCB ? "Roman key-card Blackwood 4NT: asks for key cards"
				: "Blackwood 4NT: asks for aces";
		case quant4NT: return "Quantitative 4NT: invites 6NT with a maximum";
		// RKCB0314 swaps the texts of the first two steps; without RKCB, the steps count aces.
		case BlackwoodKey1: return C.Prefs.RKCB ? (C.Prefs.RKCB0314 ? "0 or 3 key cards" : "1 or 4 key cards")
				: "No ace or 4 aces";
		case BlackwoodKey2: return C.Prefs.RKCB ? (C.Prefs.RKCB0314 ? "1 or 4 key cards" : "0 or 3 key cards")
				: "1 ace";
		case BlackwoodKey3: return C.Prefs.RKCB ? "2 key cards without the trump queen" : "2 aces";
		case BlackwoodKey4: return C.Prefs.RKCB ? "2 key cards with the trump queen" : "3 aces";
		case Gerber: return "Gerber 4" + C.suitChar(0) + ": asks for aces";
		case GerberAlways: return "Gerber 4" + C.suitChar(0) + " after any bid: asks for aces";
		case Gerber1: return "Reply to Gerber: no ace or 4 aces";
		case Gerber2: return "Reply to Gerber: 1 ace";
		case Gerber3: return "Reply to Gerber: 2 aces";
		case Gerber4: return "Reply to Gerber: 3 aces";
		}
		// A status with no case falls back to the name of its enum constant.
		return s.toString();
	}
}
