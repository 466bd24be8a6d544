/*
 * Runs the bidding phase of a bridge deal. All of its state is static and shared by every method.
 * StartNewGame shuffles and redeals, retrying until a deal filter matches when filtering is on,
 * then sends the deal as a tag string. StartBidding then bids the whole auction silently with the
 * bid engine to fix a target contract and trick count, clears it, and waits on a pause screen.
 * After the touch, calls come from the bidding box or the MakeAutoBid background task, pass
 * through PlaceBid or CheckAndRegisterBid into RegisterBid, get recorded by BidMade, and NextBid
 * moves the turn on. Three passes after a bid end the auction and start play after one second, and
 * UndoBids rebuilds state by replaying the history.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * Every member is static, so a game in progress and any silent or replayed auction all share these
 * fields; the silent auction overwrites them and then resets them through InitialiseBidding.
 */
public class BidCtl {
	
	static String TAG = "BidCtl ================== ";
	
	/**
	 * Created on first use by ReShowBiddingBox and reused after that; RegisterBid refuses every
	 * bid while it is still null.
	 */
	static BiddingBox mBiddingBox;
	
	/**
	 * Strain of the latest normal bid, -1 until one is made; RegisterBid uses -1 to reject a
	 * double or redouble as the first call.
	 */
	static int mCurrentSuit;
	/**
	 * Level of the latest normal bid; a STOP card raises it by one in BidMade so the bidding box
	 * scrolls to the next level.
	 */
	static int mCurrentLevel = 1;
	static int mDealer;
	/**
	 * Seat whose turn it is; starts at the dealer and is advanced with C.Rotate by NextBid and by
	 * the silent auction loop.
	 */
	static int mBidDirection;
	/**
	 * 4 means no declarer yet (passed out); otherwise the bidder or their partner, whichever first
	 * named the latest normal bid's strain.
	 */
	static int mDeclarerFromBidding;
	
	/**
	 * Starts at -1 so that an auction with no bid needs four passes: -1, 0, 1, 2, 3. A normal bid
	 * resets it to 0, after which three passes reach 3 and end the auction.
	 */
	static int mNoOfPasses = -1;
	/**
	 * Every normal bid clears both flags, a double sets the first, and a redouble clears the first
	 * and sets the second; RegisterBid checks them for double and redouble legality.
	 */
	static boolean mLatestBidWasDoubled;
	static boolean mLatestBidWasRedoubled;

	/**
	 * Each marks that the alert or stop card was played since the last bid that went through
	 * RegisterBid in full; RegisterBid clears both there, which allows one of each per turn.
	 */
	static boolean mAlertPlayed;
	static boolean mStopPlayed;
	/**
	 * Set from RecordBrijTarget at the end of DoSilentBidding; StartBidding passes it to the hint
	 * view as the target.
	 */
	public static String mContract = "";
	
	/**
	 * Latest normal bid, not counting pass, double, redouble, alert or stop; null before the first
	 * one. The jump checks compare new bids against it.
	 */
	static BidView mLatestBidExSpecials = null;

	/**
	 * Incremented by BidMade for every call except alert and stop cards, so the first real call
	 * gets sequence 1.
	 */
	static int mBidSeqNo;
	/**
	 * Level and suit from before a STOP card raised mCurrentLevel, or -1 when none is held;
	 * CheckAndRegisterBid restores them when a special bid follows the stop.
	 */
	static int rememberedLevel;
	static int rememberedSuit;

	static boolean mIsAutoBidMode;
	/**
	 * True only during the one-second delay between the final pass and the start of play.
	 */
	static boolean endOfBiddingReached = false;
	
	// suggests bids and confirms their validity
	static BidEngineConfirm mBidEngine = new BidEngineConfirm();
	
	/**
	 * False while the pause screen is up; set true by PauseOnTouch when the user starts bidding.
	 */
	static boolean biddingStarted = false;
	/**
	 * Copies of each hand's inferred data taken when the auction ends, indexed by compass
	 * direction 0 to 3.
	 */
	static InferredData []mEndOfBiddingInfo = new InferredData[4]; 
	
	/**
	 * Target contract from the silent auction: level, strain, declarer and doubling state, copied
	 * from the live fields before they are reset.
	 */
	static int mRoboTargetLevel = 2;
	static int mRoboTargetContractSuit;
	static int mRoboTargetDeclarer;
	static boolean mRoboTargetWasDbld;
	static boolean mRoboTargetWasRedbld;
	static String mRoboTargetContract;
	

	/**
	 * Trick counts from GetMakeableTricks, one run with its last argument true and one with false;
	 * DoSilentBidding combines them into the target.
	 */
	static int mMakeableTricksAdv = 0;
	static int mMakeableTricksSimpler = 0;
	
	static int biddingBottomHandDir = 0;

	/**
	 * Set for the length of UndoBids so that a second undo request while replaying is turned away.
	 */
	static boolean mUndoMode = false;
	
	static boolean BiddingIsStarted() {
		return biddingStarted;
	}
	

	/**
	 * Starts a new deal and returns the dealer, which a deal filter may have changed. When
	 * filtering is off the loop breaks after one shuffle. When it is on, up to 60 deals are tried
	 * and the first one a filter accepts is kept.
	 */
	public static int StartNewGame(int dealer) {
		Log.i(TAG, "startNewGame, dealer " + C.dirText(dealer));

		biddingBottomHandDir = C.OrigPosition(C.DOWN);
		mDealer = dealer;
		mBidDirection = mDealer;
		BtMsg.Initialise();
		BtMsg.ResetBiddingAutomation();
		
		mRoboTargetContract = null;
		
		// The card pack is created once and then reshuffled for every new game.
		if (BridgeU12Activity.mCardPack == null)
			  BridgeU12Activity.mCardPack = new CardPack(BriJ.context());
		
		// Shuffle etc
		int kmax = 60;
		// Stays -1 when no filter matches, and also when filtering is off, which is why the
		// failure check below tests IsFilteredDeals as well.
		int result = -1;
		for (int k = 0; k < kmax; k++) {
			// reshuffle cards, and redeal hands
			BridgeU12Activity.mCardPack.Shuffle();
			BridgeU12Activity.RedealHands(-1, -1);	 // no declarer
			if (!C.IsFilteredDeals())
				break;
		
			 result = MatchesFilters(BridgeU12Activity.hands);     //best to filter on all hands not a single hand
			if (result < 0)
				continue;
		   // good hand has appeared
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.filtered_deal_found_), Toast.LENGTH_LONG).show();
			BriJ.TrackEvent(BriJ.ProgName(), "Filtered deal found");
			// A filter returns the seat index it picked, and that seat becomes dealer so the
			// chosen hand bids first.
			mDealer = result;
			mBidDirection = mDealer;
			break;
		}
		
		// After 60 misses the last deal is kept with the dealer passed in, and the user is told no
		// filtered deal was found.
		if (C.IsFilteredDeals() && result < 0) {
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.filtered_deal_not_found_),
					Toast.LENGTH_LONG, 2).show();
			BriJ.TrackEvent(BriJ.ProgName(), "Filtered deal NOT found");
		}
		
		// get array of 4 hands as strings and send to other device
		String str = NewGameString();
		BtMsg.SendNewGameMessage(str);

		BridgeU12Activity.ReSizeMainView(); // resize itself for Scroll to work! 
	
		ShowBiddingBox();
		BidHistory.Restart();

		BridgeU12Activity.FadeScreenUp();
		
		
			Log.i(TAG,"StartBidding in StartNewGame");
			// The deal is saved before the silent auction runs, so the replay files hold it even
			// if bidding is abandoned.
			saveLastFewDeals();
			StartBidding(mDealer); // Bidding started
		
		return mDealer;
	}
	/**
	 * Tries each deal filter that is set, in enum order, and returns the seat chosen by the first
	 * one that accepts the deal. It returns -1 when no set filter matches or none is set.
	 */
	static int MatchesFilters(HandView hvs[]) {
		
		
		C.Filters.DealFilterType [] fil = C.Filters.DealFilterType.values();
		int filterResult = -1;
		
		for (C.Filters.DealFilterType f : fil) {
			
			if (C.Filters.IsSet(f)) {
				switch (f) {
				case ONE_NT:
					filterResult = One_NT(hvs);
					break;
				case SLAM:
					filterResult = Slam(hvs);
					break;
				case ELH:
					filterResult = ELH(hvs);
					break;
				case  ASPTRO:
					filterResult = ASPTRO(hvs);
					break;
				case LANDY:
					filterResult = Landy(hvs);
					break;
				case PUPPETSTAYMAN:
					filterResult = Puppet(hvs);
					break;
					
				case STAYMAN:
					filterResult = Stayman(hvs);
					break;
					
				case  WEAK2:
					// When every suit is set to strong no weak two can exist, so the user is
					// warned and this filter is skipped without a match.
					if (C.Prefs.spadesStrong && C.Prefs.heartsStrong && C.Prefs.diamondsStrong && C.Prefs.clubsStrong) {
						Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.no_weak_2s_), Toast.LENGTH_LONG).show();
						break;
					}
						filterResult = Weak2(hvs);
					break;
					
				case STRONG2:
					// The reverse case: with no suit set to strong, a strong two cannot be found.
					if (!C.Prefs.spadesStrong && !C.Prefs.heartsStrong && !C.Prefs.diamondsStrong && !C.Prefs.clubsStrong) {
						Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.no_strong_2s_), Toast.LENGTH_LONG).show();
						break;
					}
						filterResult = Strong2(hvs);
						break;
					
					
				default:
					break; // no filter
				}
				if (filterResult >= 0)
					 return filterResult;
				
			}
		}
		
		return filterResult;

		
	}
	
	
	/**
	 * Returns the first seat, in order 0 to 3, whose hand is balanced and whose high-card points
	 * lie in the preference range. For example, with a 12 to 14 range a balanced 13-count matches.
	 */
	static int One_NT(HandView hvs[]) {
		Log.i(TAG, "Filter: One_NT");
		for (int i = 0; i < 4; i++) {
			if (hvs[i].hcp() < C.Prefs.oneNTMin || hvs[i].hcp() > C.Prefs.oneNTMax) //ok
				continue;
			if (!hvs[i].IsBalanced())
				continue;
			Log.i(TAG, "Filter: One_NT returns " + C.dirText(i));
			return i;
		}
		Log.i(TAG, "Filter: One_NT returns -1");
		return -1;
	}
	
	/**
	 * Looks for a partnership strong enough for slam: combined points above 28, or a combined
	 * losing-trick count below 12. Seat 0 is checked first, so a strong pair returns its
	 * lower-indexed seat, for example 16 + 13 = 29 points.
	 */
	static int Slam(HandView hvs[]) {
		Log.i(TAG, "Filter: One_NT");
		for (int i = 0; i < 4; i++) {
			
			if (hvs[i].hcp() + hvs[C.Partner(i)].hcp() > 28) { 
				Log.i(TAG, "Filter: Slam returns " + C.dirText(i));
				return i;
			}
			if (hvs[i].ltc() + hvs[C.Partner(i)].ltc() < 12) {
				Log.i(TAG, "Filter: Slam returns " + C.dirText(i));
				return i;
			}
		}
		Log.i(TAG, "Filter: Slam returns -1");
		return -1;
	}
	
	/**
	 * Looks for an opening hand whose left-hand opponent has a two-suited overcall. Opener must
	 * have 12 to 14 points unbalanced or 15 to 18 points with any shape. Overcaller needs at least
	 * 11 points, at most 7 losers and two suits of five or more cards.
	 */
	static int ELH(HandView hvs[]) {
		Log.i(TAG, "Filter: ELH");
		for (int i = 0; i < 4; i++) {
			boolean balanced = hvs[i].IsBalanced();
			int hcp = hvs[i].hcp();
			// && binds tighter than ||, so the test reads (12..14 and unbalanced) or 15..18.
			if (hcp > 11 && hcp < 15 && !balanced ||
					(hcp > 14 && hcp < 19)) {
				HandView lho = hvs[C.lho(i)];
				if (lho.hcp() < 11 || lho.ltc() > 7) //ok
					continue;
				int num4 = 0;
				int num5 = 0;
				for (int j = 0; j < 4; j++) {
					if (lho.SuitCount(j) >= 4) { 
						num4++;
						if (lho.SuitCount(j) >= 5)
							num5++;
					}
					// Checked after each suit, so the search returns as soon as the second long
					// suit is counted. Any 5-card suit is also a 4-card suit, so num5 of 2 forces
					// num4 of 2.
					if (num4 >= 2 && num5 >= 2) {
						Log.i(TAG, "Filter: ELH returns " + C.dirText(i));
						return i;
					}
				}
			}
		}
		Log.i(TAG, "Filter: ELH returns -1");
		return -1;
	}
	
	/**
	 * Looks for a 1NT-range balanced opener whose left-hand opponent has at least 10 points, at
	 * most 7 losers, and two suits of four or more with one of them five or more, for example 5-4
	 * shape.
	 */
	static int ASPTRO(HandView hvs[]) {
		Log.i(TAG, "Filter: ASPTRO");
		for (int i = 0; i < 4; i++) {
			boolean balanced = hvs[i].IsBalanced();
			int hcp = hvs[i].hcp();
			if (hcp >= C.Prefs.oneNTMin && hcp <= C.Prefs.oneNTMax && balanced) {
				HandView lho = hvs[C.lho(i)];
				if (lho.hcp() < 10 || lho.ltc() > 7) { //ok
					continue;
				}
				int num4 = 0;
				int num5 = 0;
				for (int j = 0; j < 4; j++) {
					if (lho.SuitCount(j) >= 4) { 
						num4++;
						if (lho.SuitCount(j) >= 5)
							num5++;
					}
					if (num4 >= 2 && num5 >= 1) {
						Log.i(TAG, "Filter: ASPTRO returns " + C.dirText(i));
						return i;
					}
				}
			}
		}
		Log.i(TAG, "Filter: ASPTRO returns -1");
		return -1;
	}
	
	/**
	 * Looks for a 1NT-range balanced opener with either opponent holding the two-suiter that
	 * checkLandy accepts. Left-hand opponent is tried before right-hand.
	 */
	static int Landy(HandView hvs[]) {
		Log.i(TAG, "Filter: Landy");
		for (int i = 0; i < 4; i++) {
			boolean balanced = hvs[i].IsBalanced();
			int hcp = hvs[i].hcp();
			
			if (hcp >= C.Prefs.oneNTMin && hcp <= C.Prefs.oneNTMax && balanced) {  //ok
				if (checkLandy(hvs[C.lho(i)]))
					return i;
				
				if (checkLandy(hvs[C.rho(i)]))
					return i;
				
			}
		}
		Log.i(TAG, "Filter: Landy returns -1");
		return -1;
	}
	
	/**
	 * Accepts a hand with at least 8 points, at most 7 losers, and four or more cards in both suit
	 * 2 and suit 3, the indices Weak2 pairs with hearts and spades. Each suit also needs enough
	 * points of its own. min5 is 5 when the hand has under 12 points and 4 otherwise. A 4-card
	 * suit needs at least min5 points in the suit, and a longer suit at least min5 - 1; with 10
	 * points, four hearts need 5 and five hearts need 4.
	 */
	static boolean checkLandy(HandView hv) {
		if (hv.hcp() < 8 || hv.ltc() > 7) {
			return false;
		}
		if (hv.SuitCount(2) < 4) {
			return false;
		}
		int min5 = hv.hcp() < 12 ? 5 : 4;
		if ((hv.SuitCount(2) == 4 && hv.hcp(2) < min5) ||
				(hv.SuitCount(2) > 4 && hv.hcp(2) < (min5 - 1)) ||
				(hv.SuitCount(2) > 5 && hv.hcp(2) < (min5 - 2))) {
			return false;
		}
		if (hv.SuitCount(3) < 4) {
			return false;
		}
		if ((hv.SuitCount(3) == 4 && hv.hcp(3) < min5) ||
				(hv.SuitCount(3) > 4 && hv.hcp(3) < (min5 - 1)) ||
				(hv.SuitCount(3) > 4 && hv.hcp(3) < (min5 - 2))) {
			return false;
		}
		return true;
	}
	
	/**
	 * Looks for a balanced-ish hand in the 2NT range whose partner holds three or more cards in
	 * their longest major and whose points plus twoNTMax reach ptsForGame.
	 */
	static int Puppet(HandView hvs[]) {
		Log.i(TAG, "Filter: Puppet Stayman");
		for (int i = 0; i < 4; i++) {
			HandView hvme = hvs[i];
			int hcp = hvme.hcp();
			HandView hvpart = hvs[C.Partner(i)];
			if (hvme.IsBalancedIsh() && hcp >= C.Prefs.twoNTMin && hcp <= C.Prefs.twoNTMax) {
				if  (hvpart.hcp() + C.Prefs.twoNTMax >= C.ptsForGame && hvpart.SuitCount(hvpart.LongestMajor()) > 2) {
					Log.i(TAG, "Filter: Puppet returns " + C.dirText(i));
					return i;
				}
			}
		}
		Log.i(TAG, "Filter: Puppet returns -1");
		return -1;
		
	}

	/**
	 * Looks for a balanced 1NT opener whose partner matches either of two tests. The first is
	 * exactly four cards in the longest major with game values counted against oneNTMax. The
	 * second is three or more hearts, at least seven cards in the majors together and four or more
	 * diamonds, whatever the points. Precedence groups the first two conditions with && and joins
	 * the shape test with ||.
	 */
	static int Stayman(HandView hvs[]) {
		Log.i(TAG, "Filter: Stayman");
		for (int i = 0; i < 4; i++) {
			HandView hvme = hvs[i];
			int hcp = hvme.hcp();
			HandView hvpart = hvs[C.Partner(i)];
			int pathcp = hvpart.hcp();
			if (hvme.IsBalanced() && hcp >= C.Prefs.oneNTMin && hcp <= C.Prefs.oneNTMax) {
				if  (hvpart.SuitCount(hvpart.LongestMajor()) == 4 && pathcp + C.Prefs.oneNTMax >= C.ptsForGame
						|| (hvpart.SuitCount(2) > 2 && hvpart.SuitCount(3) + hvpart.SuitCount(2) > 6
						 && hvpart.SuitCount(1) > 3)) {
					Log.i(TAG, "Filter: Stayman returns " + C.dirText(i));
					return i;
				}
			}
		}
		Log.i(TAG, "Filter: Stayman returns -1");
		return -1;
		
	}
	
	/**
	 * Returns the first seat with 5 to 10 points and exactly six cards in a suit not set to
	 * strong; index 3 pairs with spades, 2 with hearts, 1 with diamonds and 0 with clubs.
	 */
	static int Weak2 (HandView hvs[]) {
		Log.i(TAG, "Filter: Weak 2");
		for (int i =0; i < 4; i++) {
			HandView hvme = hvs[i];
			int hcp = hvme.hcp();
			if (hcp > 4 && hcp < 11) {
			if  (hvme.SuitCount(3) == 6 && !C.Prefs.spadesStrong ||
				(hvme.SuitCount(2)== 6 && !C.Prefs.heartsStrong) ||
				(hvme.SuitCount(1) == 6 && !C.Prefs.diamondsStrong) ||
				(hvme.SuitCount(0) == 6 && !C.Prefs.clubsStrong)) {
				Log.i(TAG, "Filter: Weak2 returns " + C.dirText(i));
				return i;
			}
		}
		}
		Log.i(TAG, "Filter: Weak 2 returns -1");
		return -1;
	}
	
	
	/**
	 * Returns the first seat with at least strong2Min points and exactly six cards in a suit that
	 * the preferences mark as strong.
	 */
	static int Strong2 (HandView hvs[]) {
		Log.i(TAG, "Filter: Strong 2");
		for (int i =0; i < 4; i++) {
			HandView hvme = hvs[i];
			int hcp = hvme.hcp();
			if (hcp >= C.Prefs.strong2Min) {
			if  (hvme.SuitCount(3) == 6 && C.Prefs.spadesStrong ||
				(hvme.SuitCount(2)== 6 && C.Prefs.heartsStrong) ||
				(hvme.SuitCount(1) == 6 && C.Prefs.diamondsStrong) ||
				(hvme.SuitCount(0) == 6 && C.Prefs.clubsStrong)) {
				Log.i(TAG, "Filter: String2 returns " + C.dirText(i));
				return i;
			}
		}
		}
		Log.i(TAG, "Filter: Strong 2 returns -1");
		return -1;
	}
	
	
	
	
	/**
	 * Builds the message sent for a new game: "NG" followed by FileName, Board, Rotation,
	 * Vulnerable and Deal tags, each as [Name "value"] on its own line. The Deal value starts with
	 * the first letter of the dealer's direction text and a colon, followed by the hands from
	 * PbnReader.DealLine.
	 */
	static String NewGameString() {
		String str;
		// The dealer goes through C.OrigPosition, the same mapping BidMade uses when recording
		// bids in the history.
		int direction = C.OrigPosition(mDealer);
		Log.i(TAG, "NewGameString entry");
		
		str = "NG[FileName \"" + HandViewCtl.GetPbnFileName() + "\"]\n";
		str += "[Board \"" + HandViewCtl.GetPbnBoard() + "\"]\n";
		str += "[Rotation \"" + Integer.toString(C.GetRotationCount()) + "\"]\n";
		str += "[Vulnerable \"" + C.TxtVulnEnglish() + "\"]\n";
		str += "[Deal \"" + C.dirText(direction).charAt(0) + ":";
		str += PbnReader.DealLine(direction);

		Log.d(TAG, "newgamestring: " + str);

		str += "\"]\n";
		Log.d(TAG, "NewGameString exit, str=" + str);
		return str;
	}
	

	/**
	 * Bids the current deal again without reshuffling. Scores are restored from the "STATE"
	 * preferences, the table is unrotated and bidding automation is reset before RestartBidding
	 * runs.
	 */
	static void Rebid() {
		SharedPreferences state = BridgeU12Activity.mBrij.getSharedPreferences("STATE", Context.MODE_PRIVATE);
		if (BridgeU12Activity.mScoreSheet != null)
			BridgeU12Activity.mScoreSheet.RestoreScores(null, state);
		
		BriJ.TrackEvent(BriJ.ProgName(), "Rebid");
		BridgeU12Activity.UnRotateTable();
		BtMsg.ResetBiddingAutomation();
		// Only the server side announces the rebid, since it holds the deal that is sent.
		if (BridgeU12Activity.mServer) {
			BtMsg.SendRebidGameMessage(NewGameString()); // inform client of rebid
		}
		RestartBidding();
		
	}
	/**
	 * Resets the bidding display for the current hands, reruns the silent auction to recompute the
	 * target, and returns to the pause screen.
	 */
	@SuppressLint("WorldWriteableFiles")
	static void RestartBidding() {
		
		BridgeU12Activity.mReviewMode = false;
		BtMsg.Initialise();
		BidHistory.Restart();
		C.SetBiddingMode();
		C.SetAutoBiddingSpeed();
		BridgeU12Activity.mContractWindow.setVisibility(View.GONE);

		
		BridgeU12Activity.RedealHands(-1, 4);

		ShowBidDirection(mDealer);
		
		SharedPreferences state = BridgeU12Activity.mBrij.getSharedPreferences("STATE",
				Context.MODE_PRIVATE);

		BridgeU12Activity.mScoreSheet.RestoreScores(null, state);
		
		 // Must come before the next line, because the silent auction is what sets mContract.
		 DoSilentBidding();
		 mRoboTargetContract = mContract;
		
		
		 BridgeU12Activity.hintView.invalidate();
		 BridgeU12Activity.ReSizeMainView();
		 PauseBeforeBidding(); 
		 return;
}

	
	/**
	 * Prepares a fresh auction: clears bidding state and the three convention flags, runs the
	 * silent auction to set the target, then waits on the pause screen. A connected client first
	 * acknowledges the hands it received and then goes through RestartBidding.
	 */
	@SuppressLint("WorldWriteableFiles")
	static void StartBidding(int dealer) {

		BridgeU12Activity.mReviewMode = false;
		BtMsg.Initialise();
		InitialiseBidding(dealer);
		C.SetBiddingMode();

		if(BridgeU12Activity.mContractWindow!=null)  BridgeU12Activity.mContractWindow.setVisibility(View.GONE);

		SharedPreferences state = BridgeU12Activity.mBrij.getSharedPreferences("STATE",
				Context.MODE_PRIVATE);

		BridgeU12Activity.mScoreSheet.RestoreScores(null, state);
		 
		 // Cleared before the silent auction, which can set fourthSuitForcingInvolved through
		 // Suggest, so values from an earlier deal do not carry over.
		 BidEngineSuggest.crowHurstInvolved = false;
		 BidEngineSuggest.nmfInvolved = false;
		 BidEngineSuggest.fourthSuitForcingInvolved = false;		   
		 DoSilentBidding();
		 mRoboTargetContract = mContract;
		 
		// The hint view may not exist yet, so the target is passed to it only when it does.
		if (BridgeU12Activity.hintView != null) {
			BridgeU12Activity.hintView.SetTarget(mContract);
			BridgeU12Activity.hintView.invalidate(); 
		}
		BridgeU12Activity.SetDummy(false);
		
		if (BridgeU12Activity.mConnected) {
			if (BridgeU12Activity.mClient) {
				// for client, basic info not received until hands
				// shuffled and sent.
				// as StartBidding is called once cards are received,
				// can safely proceed
				Log.i(TAG, "SendHandsPlayed at StartBidding for Client");
				BtMsg.SendHandsPlayed(); // acknowledge hands
				RestartBidding();
			} else {
			
				PauseBeforeBidding(); 
			}
		} else {
			Log.i(TAG,"coming in to PauseBeforeBidding()");
			PauseBeforeBidding();
		}

	}
	/**
	 * Saves the current deal as "replay" and keeps the five most recent deals in the
	 * "-RECENT-GAMES" folder.
	 */
	static void saveLastFewDeals() {
		// save the current deal
		if(!PbnReader.SaveDeal("replay","",mDealer, BridgeU12Activity.vulnerability))
			Log.e(TAG,"failed to save curreent deal file");
		 
		 // Renames run from oldest to newest: i = 0 moves replay-4.pbn to replay-5.pbn, and so on
		 // down to i = 3, which moves replay-1 to replay-2. At i = 4 the extension is empty, so
		 // replay.pbn becomes replay-1.pbn. Working downward means each target name has already
		 // been moved on before it is reused.
		 for (int i = 0; i<5; i++) { // numbered from 1 to 5 where 1 is most recent
			 // permute names from 5 to 2, where 5 is oldest; this loses the oldest deal
			String ext = "";
			if (i != 4) ext = "-" + Integer.toString(5-i-1);
			String oldname = "replay"+ext+".pbn";
			if (PbnReader.fileExists(oldname, "-RECENT-GAMES")) {
				String newname = "replay"+"-"+Integer.toString(5-i)+".pbn";
				PbnReader.renameFile(oldname, newname, "-RECENT-GAMES");
			}
		 }
		 // file 1 is freed up; copy the current deal into recent files
		 if(!PbnReader.SaveDeal("replay","-RECENT-GAMES",mDealer, BridgeU12Activity.vulnerability))
				Log.e(TAG,"failed to save deal file");
		 	
		 
	}
	
	
	
	/**
	 * Shows the pause screen before real bidding. It limits the buttons, with the client getting
	 * fewer since it waits on the server, shows the dealer, and installs the touch handler that
	 * starts bidding.
	 */
	static void PauseBeforeBidding() {
		C.SetBiddingMode();
		biddingStarted = false;
		mBiddingBox.ScrollTo(0, -1);
		
		BridgeU12Activity.ReSizeMainView();
		if (BridgeU12Activity.mClient)
			// cant press show cards until cards received
			HintView.DisableButtonsExcept(new HintView.btnType [] { HintView.btnType.BTN_OPTIONS, HintView.btnType.BTN_SHOWALL, HintView.btnType.BTN_AUTO  });
		else
			HintView.DisableButtonsExcept(new HintView.btnType [] { HintView.btnType.BTN_ROTATE, HintView.btnType.BTN_NEW_GAME, HintView.btnType.BTN_OPTIONS, HintView.btnType.BTN_LOAD_BRD, HintView.btnType.BTN_SHOWALL  }); 
		Log.i(TAG,"C.EstablishPauseScreen entered in PauseBeforeBidding()");

		HintView.BlankHintForNewGame();
		ShowBidDirection(mDealer);  // add dealer
		C.EstablishPauseScreen();
		
		
		C.pauseView.SetPauseOnTouch(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				
				// Checked before the action filter, so every touch event is used up while the
				// makeable-trick display is still being worked out.
				if (HintView.IsBusyWithMakeables()) {
					Toast.makeText(
					BriJ.context(),
					"please wait for BriJ target display to complete",
					Toast.LENGTH_LONG).show();
					return true;
				}
				// Only the touch-down starts bidding; returning false for other actions leaves
				// them to the view.
				if (event.getAction() != MotionEvent.ACTION_DOWN)
					 return false;

				// A client cannot start the auction itself, so its touch is used up with a
				// message.
				if (BridgeU12Activity.mClient) {
					Toast.makeText(BriJ.context(), "please wait for partner to start",
							Toast.LENGTH_LONG).show();					return true;
				}

			C.ClearPause();
			Log.i(TAG,"onTouch in PauseBeforeBidding()");
					PauseOnTouch();
					
						
		return true;
			}
		});
	}

	/**
	 * Starts the real auction after the pause. It always returns null, and its caller ignores the
	 * result.
	 */
	static View.OnClickListener PauseOnTouch()
	{
															// dont clear the pause here
			BriJ.TrackEvent(BriJ.ProgName(), "New game", BridgeU12Activity.mConnected ?
					"Bt Connected" : "-", C.Prefs.biddingStyle.toString());

			Log.d(TAG, "xxxx OnClickListener called");
			// Sent before DoBidding so the connected device starts bidding as well.
			BtMsg.SendStartBiddingMessage(); // inform the other player!
			
				if (!BridgeU12Activity.mClient)
				HintView.EnableAllButtons();
				
			BridgeU12Activity.FadeScreenUp();
			biddingStarted = true;
		
 			DoBidding(mDealer);
 			return null;
	}
	

	/**
	 * Resets the auction for the given dealer, lets the engine bid at once if that seat is
	 * automatic, then scrolls the box and shows the tip and hint for the seat to bid.
	 */
	static void DoBidding(int dealer) {
		Log.i(TAG, "DoBidding: BRIJlevel = " + Integer.toString(mRoboTargetLevel));


		InitialiseBidding(dealer);

		// DoAutoBid only starts a background task, so the scroll and tip below run before the
		// automatic bid is placed.
		if (IsAuto(mBidDirection))
			DoAutoBid(mBidDirection, mCurrentLevel, mCurrentSuit);
		Log.i(TAG,"Scrollto");
		mBiddingBox.ScrollTo(mCurrentLevel, mCurrentSuit);
		ShowTip(mBidDirection, mBidSeqNo, mCurrentLevel, mCurrentSuit);
		
		if (C.Bidding())
			BridgeU12Activity.ShowHint(true, false); // reshow this hint at this stage
	
		Log.i(TAG, "End Busy state");
	}

	/**
	 * Builds the beginner tip as styled text: a blue header with the bidder's points and
	 * direction, advice in dark green, and a blue closing line. The advice depends on the stage of
	 * the auction, on whether partner has bid, and on point bands.
	 */
	static CharSequence BidTip(int direction, int bidSeqNo, int reqdLevel,
			int reqdSuit) {
	
		StyleableSpannableStringBuilder tip;
				        
		// Used only when no card table exists; otherwise the size comes from the tip font
		// dimension resource.
		int fontSize = 14;    // default
		
		
		if(BridgeU12Activity.mCardTable != null) {
			fontSize = BridgeU12Activity.mCardTable.getResources()
	   			    .getDimensionPixelSize (R.dimen.tip_text_font_size);
		}
		
		HandView myhand = C.GetHandForCompassDir(direction);
		int hcp = myhand.hcp();
		int longmine = myhand.LongestSuit();
		
		tip = new StyleableSpannableStringBuilder();
		
		StyleableSpannableStringBuilder temp = new StyleableSpannableStringBuilder();
		
		
		tip.append(String.format(BriJ.context().getString(R.string.tips_for_beginners_touch_), hcp, C.dirText(direction))); 
		tip.setSpan(new ForegroundColorSpan(Color.BLUE), 0, tip.length(), 0);
		tip.setSpan(new AbsoluteSizeSpan(fontSize,false), 0, tip.length(), 0);
		// Uses the field mBidSeqNo, not the parameter; beyond six recorded calls only the general
		// later-round advice is given.
		if (mBidSeqNo > 6) {
			      tip.append(
			    		  BriJ.context().getString(R.string.after_the_first_round_) +
			    		  BriJ.context().getString(R.string.bid_another_suit_));
			
		}
		else {
			temp.clear();
			temp.append(BriJ.context().getString(R.string._count_4_for_each_ace_));
			temp.setSpan(new AbsoluteSizeSpan(fontSize,false), 0,temp.length(), 0);
			tip.append(temp);
			    
			temp.clear();
			// No opening yet: under 12 points is too few, 12 to 18 points suggests opening, and 19
			// or more is very strong. For example, 13 balanced points gets the balanced-hand text
			// and 13 unbalanced points gets "bid your longest suit".
			if (!BidEngine.biddingOpened) {
				temp.append( BriJ.context().getString(R.string.nobody_has_bid_yet_));
			
				if (hcp < 12) {
					temp.append( BriJ.context().getString(R.string._but_you_have_too_few_));
				}
				else if (hcp < 19 && hcp > 11){
					temp.append( BriJ.context().getString(R.string._and_with_12_or_more_));

					if (hcp <= 14 && myhand.IsBalanced())
						temp.append( BriJ.context().getString(R.string.with_a_balanced_hands_up_to_));
					else
						temp.append( BriJ.context().getString(R.string.usually_bid_your_longest_suit_) +
								C.suitChar(longmine) + 
								BriJ.context().getString(R.string._at_the_one_level_));
				}
				else{
					temp.append( BriJ.context().getString(R.string._and_you_have_a_very_strong_) );
					temp.append( BriJ.context().getString(R.string.there_are_special_conventional_));
				}
			}
			else {
				HandView hvpart = C.GetHandAtUpDownOrientation(C.Partner(direction));
				BidView bv = hvpart == null ? null : hvpart.latestBid;
				// A null latest bid for partner, after the bidding has opened, means the opening
				// came from an opponent, so the else branch below gives overcall advice.
				if (bv != null) {
					if (bv.IsPass() ) {
						temp.append(BriJ.context().getString(R.string.partner_has_passed_));
						// After partner's pass: over 11 points suggests a double or the longest
						// suit, 8 to 11 points suggests the longest suit, and 7 or fewer suggests
						// a pass. The 5-card suit advice depends on SuitCount above 4.
						if (hcp > 11) {
							temp.append( BriJ.context().getString(R.string.you_may_be_able_to_double_) + C.suitChar(longmine));
										
							if (myhand.SuitCount(longmine) > 4)
								temp.append( "\n\n");
							else
								temp.append(BriJ.context().getString(R.string._but_you_need_5_cards_));
						} 
						else {
							if (hcp > 7)
								temp.append( BriJ.context().getString(R.string.with_11_or_fewer_points_) + 
										C.suitChar(longmine) + "\n\n");
							else
								temp.append( BriJ.context().getString(R.string.with_7_or_fewer_));
						}
					}
					else {
						// The range shown comes from partner's inferred record seen from ME, the
						// minimum and maximum points partner's bids have shown.
						temp.append(
								String.format(BriJ.context().getString(R.string.partner_has_bid_showing_), (hvpart.GetInferredRecord(HandViewCtl.RelDir.ME).hcpMin),(hvpart.GetInferredRecord(HandViewCtl.RelDir.ME).hcpMax)));
						      	                      
						if (hcp > 11) {
							temp.append(BriJ.context().getString(R.string.with_12_points_));
						} 
						else if (hcp > 9) {
							temp.append(BriJ.context().getString(R.string.with_10_points_));
						}
						else
							temp.append(BriJ.context().getString(R.string.you_may_be_able_));
					}
				}
				else {
					temp.append(BriJ.context().getString(R.string.the_opposition_has_bid_));
					// Opponents have bid: under 7 points is too weak, 7 to 11 points may overcall,
					// and 12 or more may double; either action warns when the longest suit has
					// fewer than five cards.
					if (hcp < 7)
						temp.append( BriJ.context().getString(R.string.you_are_not_strong_));
					else if (hcp < 12) {
						temp.append( BriJ.context().getString(R.string.you_may_be_able_to_overcall_) + C.suitChar(longmine));
                  						
						if (myhand.SuitCount(longmine) > 4)
							temp.append( "\n\n");
						else
							temp.append(BriJ.context().getString(R.string._but_you_need_5_cards_));
					}
					else if (hcp > 11) {
						temp.append( BriJ.context().getString(R.string.you_may_be_able_to_double_) + C.suitChar(longmine));
                  						
						if (myhand.SuitCount(longmine) > 4)
							temp.append( "\n\n");
						else
							temp.append(BriJ.context().getString(R.string._but_you_need_5_cards_));
					}
				}
			}
		 
			temp.setSpan(new AbsoluteSizeSpan(fontSize,false), 0, temp.length(), 0);
			temp.setSpan(new ForegroundColorSpan(C.DARKERGREEN), 0, temp.length(), 0);
			tip.append(temp);
		}
		temp.clear();
	
			
			temp.append(BriJ.context().getString(R.string.touch_the_hint_));	
			temp.setSpan(new ForegroundColorSpan(Color.BLUE), 0, temp.length(), 0);
			
			temp.setSpan(new AbsoluteSizeSpan(fontSize, false), 0, temp.length(), 0);
			tip.append(temp);
				
			
			return tip;	 

	}
	
	/**
	 * Resets all live auction state for a dealer. The bid count, passes, declarer and dummy,
	 * current level and strain, and the doubled, stop and alert flags are cleared. The engine gets
	 * the hands and dealer, every hand's latest bid is cleared, automatic mode is turned off, and
	 * the bidding box is shown again.
	 */
	static void InitialiseBidding(int dealer) {
		Log.i(TAG, "InitialiseBidding, dealer = " + Integer.toString(dealer));
		C.SetBiddingMode();

		mBidSeqNo = 0;
		RemoveBids();
		BridgeU12Activity.mDummy = C.NODIRECTION;
		// 4 is used as "no declarer" both here and for mDeclarerFromBidding.
		PlayCtl.mDeclarer = 4;
		mDeclarerFromBidding = 4;
		mCurrentLevel = 1;
		mCurrentSuit = -1;
		
		mLatestBidExSpecials = null;
		mLatestBidWasDoubled = false;
		mLatestBidWasRedoubled = false;
		mStopPlayed = false;
		mAlertPlayed = false;

		mBidEngine.Initialise();
		BidEngineCtl.CreateBidInferDictionary(BriJ.context());
		mBidEngine.SetHands(BridgeU12Activity.hands, dealer);
		
		
		for (HandView hv : BridgeU12Activity.hands) {
			hv.latestBid = null;
		}
					
		mBidDirection = dealer;
		// -1 rather than 0 makes the passed-out case need four passes.
		mNoOfPasses = -1;
		ShowBidDirection(mBidDirection);

		ShowBiddingBox();
		BridgeU12Activity.BringTipToFront();

		mIsAutoBidMode = false;

		HintView.SetAutoState(false); 
	}

	/**
	 * Bids the whole auction with engine suggestions and no user input, sets the target contract
	 * from it, and works out makeable tricks for that contract. It then resets the hands and bids
	 * so real bidding starts clean. It always returns false.
	 */
	public static boolean DoSilentBidding() {
		Log.i(TAG, "DoSilentBidding, dealer " + C.dirText(mDealer));
		BidView bid;
		BridgeU12Activity.RedealHands(-1, -1);		
		BridgeU12Activity.ReSizeMainView();
		
		ShowBiddingBox();
		BidHistory.Restart();

		InitialiseBidding(mDealer);
		// Each pass through the loop takes one engine suggestion for the seat to bid, confirms it,
		// adds it to that hand, and updates the doubled flags, current contract and pass count in
		// the same way BidMade and RegisterBid do.
		while (mNoOfPasses < 3) {
			bid = Suggest(mBidDirection);
			bid.SetMyOrientation(mBidDirection);
			
      	Log.i(TAG, "DoSilentBidding: bid = " + bid.ToString() + " " + bid.explain);
		   mBidEngine.ConfirmBid(bid);   // try just before bid count
		
			int bidLevel = bid.mBidLevel;
			int bidSuit = bid.mBidSuit;
			BiddingBox.specialType sptype = bid.mSpecialType;
			
			if (mBidDirection >= 0 && mBidDirection < 4)
				C.GetHandAtUpDownOrientation(mBidDirection).AddBid(bid);
			if (mBidDirection >= 0 && mBidDirection < 4)
				bid.SetMyOrientation(mBidDirection);
			Log.i(TAG, "DoSilentBidding, noOfPasses = " + Integer.toString(mNoOfPasses) + " bid = " + bid.ToString());
		
			if (bid.mSpecialType == BiddingBox.specialType.NONE) {
				mLatestBidExSpecials = bid;
				mLatestBidWasDoubled = false;
				mLatestBidWasRedoubled = false;
			}
			else if (bid.mSpecialType == BiddingBox.specialType.DOUBLE) {
				mLatestBidWasDoubled = true;
			}
			else if (bid.mSpecialType == BiddingBox.specialType.REDOUBLE) {
				mLatestBidWasDoubled = false;
				mLatestBidWasRedoubled = true;
			}
			
			if (sptype == BiddingBox.specialType.NONE) {
				Log.d(TAG, "BidMade: normal bid");
				mCurrentLevel = bidLevel;
				mCurrentSuit = bidSuit;
		
				// The bid was added to the hand above, so FirstPartnershipBid sees it when
				// deciding whether this seat or its partner named the strain first.
				if (FirstPartnershipBid(bidSuit, mBidDirection))
					mDeclarerFromBidding = mBidDirection;
				else
					mDeclarerFromBidding = C.Partner(mBidDirection);
				mNoOfPasses = 0;
			} else {
				Log.i(TAG, "BidMade: special bid: " + sptype.toString());
				if (sptype == BiddingBox.specialType.PASS)
					mNoOfPasses++;
				else
					mNoOfPasses = 0;
			}
		
			// Inferences are copied before the break because the hands are redealt and their bids
			// removed later in this method.
			if (mNoOfPasses >= 3)  {
				// Grab all the relevant inferences values from each hand
				for (int i = 0; i < 4; i++) {
					HandView hv = C.GetHandForCompassDir(i);
					mEndOfBiddingInfo[i] = hv.mBidAndCountInfers.CopyInferredData();
				}
					break;
			}
			
			mBidDirection = C.Rotate(mBidDirection);
				
			// Stops an auction that does not settle: once the next seat already holds more than 15
			// bids, the loop ends and the user is told.
			if (C.GetHandAtUpDownOrientation(mBidDirection).bids.size() > 15) {
				Toast.makeText(BriJ.context(), "problem hand - bidding ended", Toast.LENGTH_SHORT).show();
					break;
				}
		}

		Log.i(TAG, "Contract " + Integer.toString(mCurrentLevel) + C.suitChar(mCurrentSuit));
		
		// The final contract is saved as the target before the live fields are reset by the redeal
		// and later initialisation.
		mRoboTargetLevel = mCurrentLevel;
		mRoboTargetContractSuit = mCurrentSuit;
		mRoboTargetDeclarer = mDeclarerFromBidding;
		mRoboTargetWasDbld = mLatestBidWasDoubled;
		mRoboTargetWasRedbld = mLatestBidWasRedoubled;
		
		C.SetPlayingMode();	
		
		BridgeU12Activity.RedealHands(mCurrentSuit, C.Partner(mDeclarerFromBidding));
		
		
		Log.d(TAG,"QQQ Get Makeable Tricks  at start of BidCtl mCurrentSuit = " + C.suitLetter(mCurrentSuit));  
		try {
			// With declarer 4 the deal was passed out, so no trick count is done and the earlier
			// counts are left as they were.
			if (mDeclarerFromBidding != 4) {
				PlayEngineConfirm.InitialisePlayEngineConfirm();
				mMakeableTricksAdv = PlayCtl.GetMakeableTricks(mDeclarerFromBidding, mCurrentSuit, true);			
				
			}
		} 
		catch(Exception e) {
		Log.e(TAG,"Execption in DoSilentBidding: GetMakeableTricksAdv: " + e.toString());
		} 
		finally {	
		Log.d(TAG,"DoSilentBidding: Continue after GetMakeableTricks");
		PlayCtl.mMakeableTricksMode = false;
		}
		Log.i(TAG,"Continued");
		
		
		// The hands are redealt again and the play engine reinitialised before the second count,
		// so it starts from the same layout as the first.
		BridgeU12Activity.RedealHands(mCurrentSuit, C.Partner(mDeclarerFromBidding));
		// Use this approach to save having to redo the bidding

		Log.d(TAG,"QQQ Get mMakeableTricksSimpler  non-advanced at start of BidCtl mCurrentSuit = " + C.suitLetter(mCurrentSuit)); 
		try {
			if (mDeclarerFromBidding != 4) {
				PlayEngineConfirm.InitialisePlayEngineConfirm();  // must be done each time
				mMakeableTricksSimpler = PlayCtl.GetMakeableTricks(mDeclarerFromBidding, mCurrentSuit, false);			
				
			} 
		} catch(Exception e) {
		Log.e(TAG,"Execption in DoSilentBidding: GetMakeableTricks: " + e.toString());
		} 
		finally {
		Log.d(TAG,"DoSilentBidding: Continue after GetMakeableTricks");
		PlayCtl.mMakeableTricksMode = false;
		}
			
		// mt ends as the larger count. If the simpler count is higher, md is the negative
		// difference: advanced 9 and simpler 10 give mt 10 and md -1. Otherwise md is the simpler
		// count: advanced 10 and simpler 8 give mt 10 and md 8.
		int mt = mMakeableTricksAdv;
		int ms = mMakeableTricksSimpler;
		int md;
		if (ms > mt) {
			md = mt - ms;
			mt = ms;
		}
		else
			md = ms;
		
		
		Log.i(TAG, "yyyy mMakeableTricks worked out to " + Integer.toString(mMakeableTricksAdv));		
		BridgeU12Activity.RedealHands(-1, 4);

		C.SetBiddingMode(); // changed back to bidding because ReSizeMainView will fail if playing fails
		
		// Records the target and returns the contract text that StartBidding and RestartBidding
		// store as mRoboTargetContract.
		mContract = BridgeU12Activity.RecordBrijTarget(mRoboTargetLevel,
                 mRoboTargetContractSuit, mRoboTargetDeclarer,
                    mt, md, mLatestBidWasDoubled, mLatestBidWasRedoubled);

	Log.d(TAG,"DoSilentBidding set BRIJ_ score 2");
	// The target is scored using mt tricks and the vulnerability of the target declarer.
	BridgeU12Activity.mScoreSheet.SetScores(ScoreSheet.scoreTypes.BRIJ_BRIJCONTRACT, "BriJ2", mRoboTargetLevel,             // sets the BriJ target which the players contract is scored against
			mRoboTargetContractSuit, mRoboTargetWasDbld,
			mRoboTargetWasRedbld, mRoboTargetDeclarer, mt ,false,
			C.IsVulnerable(mRoboTargetDeclarer));
	
		Log.i(TAG, "DoSilentBidding BRIJlevel = " + Integer.toString(mRoboTargetLevel));
		
		for (HandView hv : BridgeU12Activity.hands) {
			hv.invalidate();
		}
		
		// Clears the silent auction's bids from every hand so real bidding starts with empty bid
		// areas.
		RemoveBids();
		
		
		return false;
	}

	/**
	 * Takes back the latest bid the user made, and every bid after it, by rebuilding the auction
	 * from the history up to but not including that bid.
	 */
	public static void UndoBids() {
		if (mUndoMode) {
			Toast.makeText(BriJ.context(), "already undoing", Toast.LENGTH_SHORT).show();
			return;
		}
		int bidCount = BidHistory.GetBidCount();
		// find the latest bid that was not made automatically; bids are replayed up to it
		int undoTo;
		// Counts back from the newest bid to find the latest one that was not automatic. East-West
		// bids are skipped when the opposition passes automatically. Any other bid counts if every
		// hand is played, if hands are played one at a time, or if its seat is not automatic. For
		// example, with four bids where indices 3 to 1 were automatic, undoTo is 0 and nothing is
		// replayed.
		for (undoTo = bidCount - 1; undoTo >= 0; undoTo--) {
			int dir = BidHistory.bids[undoTo].getMyDirection();
			if ((!C.Prefs.oppositionPasses || !C.isEW(dir))
					&& (C.Prefs.biddingOption == C.playOption.PLAY_ALL_HANDS
					|| C.Prefs.biddingOption == C.playOption.PLAY_ONE_AT_A_TIME
					|| !IsAuto(dir)))
				break;
		}
		if (undoTo < 0) {
			Toast.makeText(BriJ.context(), "there are no bids to undo", Toast.LENGTH_SHORT).show();
			return;
		}
		mUndoMode = true;
		RemoveBids();
		// In replay mode IsAuto returns false, so the replayed bids do not set off new automatic
		// bids through NextBid.
		BidHistory.SetReplayMode(true);
		InitialiseBidding(mDealer);
		boolean doAnimation = C.Prefs.doAnimation;
		// Animation is switched off for the replay and restored afterwards.
		C.Prefs.doAnimation = false;
		for (int j = 0; j < undoTo; j++) {
			BidView bid = BidHistory.GetFirstNextBid();
			Log.i(TAG, "GetFirstNextBid : " + bid.ToString() + " j=" + Integer.toString(j)
					+ ", bidCount = " + Integer.toString(bidCount) + " automation = "
					+ Integer.toString(bid == null ? -1 : BridgeU12Activity.hands[bid.getMyDirection()].mAutomation));
			// Each replayed bid goes through RegisterBid, which checks it again and rebuilds the
			// flags, inferences and turn.
			if (bid != null)
				RegisterBid(bid, bid.getMyDirection());
		}
		C.Prefs.doAnimation = doAnimation;
		Log.i(TAG, "end TestRun2");
		BidHistory.SetReplayMode(false);
		mUndoMode = false;
	}

	/**
	 * Clears the bids shown by every hand.
	 */
	private static void RemoveBids() {
		for (int i = 0; i < 4; i++) {
			C.GetHandAtUpDownOrientation(i).RemoveBids();
		}
	}

	/**
	 * Decides whether the engine bids for a seat. Replay mode always returns false. An invalid
	 * direction, automation level 3, or an East-West seat while the opposition passes
	 * automatically returns true. Otherwise it needs automatic mode, and either a bidding option
	 * other than USE_NETWORK_SETTINGS or automation other than 1 and 2 for the hand at
	 * mBidDirection.
	 */
	static boolean IsAuto(int direction) {
		if (BidHistory.IsReplayMode())
			return false;
		if (direction < 0 || direction > 3
				|| C.GetHandAtUpDownOrientation(direction).mAutomation == 3
				|| (C.isEW(direction) && C.Prefs.oppositionPasses))
			return true;
		return mIsAutoBidMode && (C.Prefs.biddingOption != C.playOption.USE_NETWORK_SETTINGS
				|| C.GetHandAtUpDownOrientation(mBidDirection).mAutomation != 1
				&& C.GetHandAtUpDownOrientation(mBidDirection).mAutomation != 2);
	}

	/**
	 * Resets the box's current strain and top level, then rebuilds its layout.
	 */
	static void ShowBiddingBox() {
		Log.i(TAG, "ShowBiddingBox (and reset last bid)");
		if (mBiddingBox != null) {
			mBiddingBox.currentSuit = -1;
			mBiddingBox.mTopLevel = 1;
		}
		ReShowBiddingBox();
	}

	static void HideBiddingBox() {
		if (mBiddingBox != null)
			mBiddingBox.setVisibility(View.GONE);
	}

	/**
	 * Sizes the bidding box to the table minus the card and bid borders. Width takes both
	 * east-west borders off each side: a table 800 wide with borders 20 and 60 gives width 640 at
	 * x = 80. Height also takes off two shout widths.
	 */
	static void ReShowBiddingBox() {
		Log.i(TAG, "ReShowBiddingBox");
		int width = C.mTableWidth - (C.pixEWBidBorder + C.pixEWCardBorder) * 2;
		int height = C.mTableHeight - (C.pixNSBidBorder * 2 + C.pixNSCardBorder + C.pixNCardBorder)
				- HandViewCtl.mShoutWidth * 2;
		int x = C.pixEWBidBorder + C.pixEWCardBorder;
		int y = C.pixNSBidBorder + C.pixNCardBorder;
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height, x, y);
		if (mBiddingBox == null)
			mBiddingBox = new BiddingBox(null, BriJ.context(), width, height);
		else
			mBiddingBox.ReUse(width, height);
		mBiddingBox.setLayoutParams(params);
		mBiddingBox.setVisibility(View.VISIBLE);
		if (BridgeU12Activity.mCardTable != null) {
			// The box is removed before it is added, because Android will not add a view that
			// already has a parent; this also puts it on top of the table.
			BridgeU12Activity.mCardTable.removeView(mBiddingBox);
			BridgeU12Activity.mCardTable.addView(mBiddingBox);
		}
		if (BridgeU12Activity.mScoreSheet != null && BridgeU12Activity.mScoreSheet.getVisibility() == View.VISIBLE)
			BridgeU12Activity.mScoreSheet.ReDisplayScores();
		mBiddingBox.ReScroll();
	}

	public static void RepositionBiddingBox() {
		ReShowBiddingBox();
		mBiddingBox.ReshapeSheets();
	}

	/**
	 * Tells every hand whose turn it is.
	 */
	static void ShowBidDirection(int direction) {
		for (int i = 0; i < 4; i++) {
			C.GetHandAtUpDownOrientation(i).ShowPlayDirection(direction);
		}
	}

	/**
	 * Records a bid already accepted on the bidder's hand and sends it over the link. It returns
	 * false only when the bid ends the auction. Alert and stop cards are shown for four seconds
	 * and then hidden. Other calls update the current contract, pass count, declarer, sequence
	 * number and history.
	 */
	public static boolean BidMade(final BidView bid, int direction) {
		int bidLevel = bid.mBidLevel;
		int bidSuit = bid.mBidSuit;
		BiddingBox.specialType sptype = bid.mSpecialType;
		C.GetHandAtUpDownOrientation(direction).AddBid(bid);
		bid.SetMyOrientation(direction);
		bid.bringToFront();
		Log.i(TAG, "BidMade entry, noOfPasses = " + Integer.toString(mNoOfPasses) + " bid = " + bid.ToString());
		BtMsg.SendBidViaBluetooth(bid);
		if (sptype != BiddingBox.specialType.ALERT && sptype != BiddingBox.specialType.STOP) {
			bid.setVisibility(View.VISIBLE);
			if (sptype == BiddingBox.specialType.NONE) {
				Log.d(TAG, "BidMade: normal bid");
				mCurrentLevel = bidLevel;
				mCurrentSuit = bidSuit;
				rememberedLevel = -1;
				rememberedSuit = -1;
				// Box scrolling is skipped during fast automatic play.
				if (!C.Prefs.fastAutoPlay)
					mBiddingBox.ScrollTo(mCurrentLevel, mCurrentSuit);
				if (FirstPartnershipBid(bidSuit, direction))
					mDeclarerFromBidding = direction;
				else
					mDeclarerFromBidding = C.Partner(direction);
				mNoOfPasses = 0;
			} else {
				Log.i(TAG, "BidMade: special bid: " + sptype.toString());
				if (sptype == BiddingBox.specialType.PASS)
					mNoOfPasses++;
				else
					mNoOfPasses = 0;
			}
			bid.myBidSeq = ++mBidSeqNo;
			// The history stores the direction mapped through C.OrigPosition, the same mapping
			// NewGameString uses for the dealer.
			BidHistory.Record(bid, C.OrigPosition(direction));
			if (mNoOfPasses >= 3) {
				for (int i = 0; i < 4; i++) {
					mEndOfBiddingInfo[i] = C.GetHandForCompassDir(i).mBidAndCountInfers.CopyInferredData();
				}
				Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.end_of_bidding), Toast.LENGTH_SHORT).show();
				endOfBiddingReached = true;
				// start play after a short pause
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						endOfBiddingReached = false;
						BridgeU12Activity.StartGamePlayAfterBidding(C.OrigPosition(mDeclarerFromBidding),
								mCurrentLevel, mCurrentSuit, mLatestBidWasDoubled, mLatestBidWasRedoubled);
					}
				}, 1000);
				return false;
			}
			endOfBiddingReached = false;
			ShowBidDirection(direction);
			return true;
		}

		// alert and stop cards are only shown for a while
		Handler handler = new Handler();
		final HandViewCtl hand = C.GetHandAtUpDownOrientation(direction);
		// The hidden card is taken out of the layout by LayoutBids on the same delayed run.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				bid.setVisibility(View.GONE);
				hand.LayoutBids();
			}
		}, 4000);
		// A STOP keeps the level and suit from before the stop only if none are kept yet, then
		// raises the level by one. For example, after 1H it keeps 1 and H, and the box moves to
		// level 2 for a human bidder, but only below level 5.
		if (sptype == BiddingBox.specialType.STOP) {
			if (rememberedLevel < 0)
				rememberedLevel = mCurrentLevel;
			if (rememberedSuit < 0)
				rememberedSuit = mCurrentSuit;
			mCurrentLevel++;
			if (!IsAuto(mBidDirection) && mCurrentLevel < 5)
				mBiddingBox.ScrollTo(mCurrentLevel, 0);
		}
		return true;
	}

	public static void DoSilentBiddingreplace() {

	}

	
	/**
	 * Returns true when this seat named the strain at a level no higher than any level at which
	 * partner named it. Both callers add the bid to the hand first, so the current bid is counted.
	 * For example, North 1H and then South 4H: South's lowest heart bid is 4, North's 1 is lower,
	 * so the result is false and North becomes declarer.
	 */
	static boolean FirstPartnershipBid(int suit, int bidDirection) {
		HandView hv = C.GetHandAtUpDownOrientation(bidDirection);
		HandView p = C.GetHandAtUpDownOrientation(C.Partner(bidDirection));
		
		
		int lowestlevel = 7;
		for (BidView bv : hv.bids) {
			if (bv.IsNormalNonPass() && bv.mBidSuit == suit && bv.mBidLevel < lowestlevel) {
				lowestlevel = bv.mBidLevel;
			}
		}
		
		for (BidView bv : p.bids) {
			if (bv.IsNormalNonPass() && bv.mBidSuit == suit && bv.mBidLevel < lowestlevel) {
				return false;
			}
		}
		
		Log.d(TAG, "FirstPartnershipBid for " + C.suitChar(suit) + C.dirText(bidDirection));
		return true;
	}
	
	

	/**
	 * Moves the turn to the next seat. While the auction is live it starts an automatic bid for an
	 * automatic seat, or scrolls the box for a human one, then refreshes the tip and hint.
	 */
	static void NextBid(int bidDirection) {
		
		Log.i(TAG, "NextBid, currentDirection = " + C.dirText(bidDirection));

		mBidDirection = C.Rotate(bidDirection);
		Log.Fe(TAG,"xxxx NextBid, mBidDirection = " + C.dirText(mBidDirection));
		

	

		ShowBidDirection(mBidDirection);
		if (mNoOfPasses < 3 && IsAuto(mBidDirection)) {
			
			
				Log.Fe(TAG,"xxxx NextBid, about to DoAutoBid mBidDirection = " + C.dirText(mBidDirection));
				DoAutoBid(mBidDirection, mCurrentLevel, mCurrentSuit);
			
		} else {
			Log.Fe(TAG,"xxxx NextBid, not auto so NO DoAutoBid mBidDirection = " + C.dirText(mBidDirection));
			if (mNoOfPasses < 3) {
				Log.Fe(TAG,"Scrollto");
				mBiddingBox.ScrollTo(mCurrentLevel, mCurrentSuit);
			}	
		}

		Log.Fe(TAG,"xxxx autotips bid currentlevel = " + (C.suitChar(mCurrentSuit)));
			
		ShowTip(mBidDirection, mBidSeqNo, mCurrentLevel, mCurrentSuit);
		if (C.Bidding())
			BridgeU12Activity.ShowHint(true, false);
	}

	/**
	 * The tip content comes from the live fields. The bidSeqNo parameter only chooses the display
	 * time: 20000 for the first four calls and 40000 after.
	 */
	static void ShowTip(int bidDirection, int bidSeqNo, int reqdLevel,
			int reqdSuit) {

		Log.Fe(TAG,"autotips bid currentlevel = "
				+ (C.suitChar(mCurrentSuit)));

		if (C.Prefs.showTipsReqd && !IsAuto(mBidDirection)) {
			BridgeU12Activity.SetTip(BidTip(mBidDirection, mBidSeqNo, mCurrentLevel, mCurrentSuit));
			BridgeU12Activity.ShowTip((bidSeqNo < 4 ? 20000 : 40000), true);							
		}
	
	}

	
	/**
	 * Starts an automatic bid for a seat unless the auction is over, or unless this is a client
	 * and the server plays robot level 3 seats. The bid is placed later on the UI thread by
	 * MakeAutoBid.
	 */
	public static void DoAutoBid(int bidDirection, int reqdLevel,
			int reqdSuit) {
		Log.i(TAG, "DoAutoBid, direction = " + C.dirText(bidDirection));
		
		if (C.Prefs.automation[bidDirection] == 3 &&
				(BridgeU12Activity.mClient && C.robotPlayByServer == true)) {
			Log.e(TAG,"BT2 DoAutoBid bypassed; server will handle for direction " +
					C.dirText(bidDirection));		
			return; 			
		}
		if (mNoOfPasses >= 3) return;
					
				C.SetBusy();
				Log.i(TAG,"Start Busy state");

				int [] parms = {bidDirection, reqdLevel, reqdSuit};
			    // AsyncTask runs doInBackground off the UI thread and onPostExecute on it, so the
			    // delay does not block the screen.
			    new MakeAutoBid().execute(parms);

	}

	/**
	 * Places an engine bid and plays the cards it needs first: an alert when partner's latest bid
	 * is alertable, and a STOP before a jump. An insufficient bid is only reported here;
	 * RegisterBid's own validity check decides whether it is accepted.
	 */
	static void PlaceBid(BidView bid, int level, int suit, int direction) {

		if (bid.IsNormalNonPass() && !bid.HigherThan(level, suit)) {
			Toast.makeText(BriJ.context(), "insufficent bid", Toast.LENGTH_LONG).show();
			Log.e(TAG,"insufficient bid: " + bid.ToString());
		}
		
		BidView partnerBid = C.GetHandAtUpDownOrientation(C.Partner(direction)).latestBid;
	
		if (partnerBid != null
				&& partnerBid.alertable
				&& (!BridgeU12Activity.mConnected || BridgeU12Activity.mConnected && !IsAuto(direction))) 
			  // Only automatically send partner bid is alertable if not connected or not auto, else it is sent
			  // elsewhere under player control
			                                                    
			RegisterBid(new BidView(BriJ.context().getString(R.string.partner_bid_is_alertable), 0, 0, BiddingBox.specialType.ALERT), direction);
	
		
		// A jump is a bid over the barrier set by the latest normal bid, or any opening above
		// level 1; for example, an opening 2S gets a STOP first.
		if ((mLatestBidExSpecials != null && bid.OverTheBarrier(mLatestBidExSpecials))
				|| (mLatestBidExSpecials == null && bid.mBidLevel > 1)) 
			RegisterBid(new BidView("bid is a jump", 0, 0, BiddingBox.specialType.STOP), direction);

		
		// The order matters: the STOP sets mStopPlayed, which RegisterBid checks for the bid that
		// follows and then clears.
		RegisterBid(bid, direction);
	}


	/**
	 * Gets the engine's bid for the seat and shows it as a hint before it is placed.
	 */
	static BidView ChooseAutoBid(int level, int suit, int direction) {
		BidView autoBid = Suggest(direction);
		autoBid.SetMyOrientation(direction);
		BridgeU12Activity.ShowBidHint(autoBid, false, false);
		Log.i(TAG, "autoBid = " + (autoBid.ToString() + " " + autoBid.explain));
	
		return autoBid;
	}
	
	/**
	 * When the engine offers nothing, a pass is made up and fourthSuitForcingInvolved is set; the
	 * result always carries the engine's inferred information.
	 */
	static BidView Suggest(int direction) {
		C.SetGameStage(C.stage.BIDDING);
		BidView autoBid = mBidEngine.Suggest(direction);
		if (autoBid == null) {
			autoBid = new BidView("no bid found, so pass", "pass");
			BidEngineSuggest.fourthSuitForcingInvolved = true;
		}
	
		autoBid.SetInferredInfoFromBidEngine(); 
		return autoBid;
	}
	
	  /**
	   * Checks a human bid against the stop and alert rules before RegisterBid. It returns false
	   * when a required card is missing. It returns true without registering anything when a
	   * special call follows a STOP.
	   */
	  static boolean CheckAndRegisterBid(BidView bid, int direction) {
		
		int bidLevel = bid.mBidLevel;
		int bidSuit = bid.mBidSuit;
		BiddingBox.specialType sptype = bid.mSpecialType;
		
		Log.d(TAG, "CheckAndRegister: " + Integer.toString(bidLevel) + C.suitChar(bidSuit) + " " + sptype.toString());
		Log.d(TAG, "latestBid: " + (mLatestBidExSpecials == null ? "null" : mLatestBidExSpecials.ToString()));
		
		// A special call after a STOP is not registered. The stop is cleared, and when the box's
		// top level is 4 the level and suit from before the stop are put back.
		if (mStopPlayed && bid.IsSpecial()) {
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.you_must_follow_stop_), Toast.LENGTH_LONG).show();
			if (mBiddingBox.mTopLevel == 4) {
				mBiddingBox.ReScroll(rememberedLevel, rememberedSuit);
				mCurrentLevel = rememberedLevel;
				mCurrentSuit = rememberedSuit;
				mStopPlayed = false;
				Log.e(TAG,"stop must be follwed by 'normal' bid");
				return true;
			}
			mStopPlayed = false;// assume it is a normal bid whatever the user has done
			return true;
		}
		
		// With stops required, an opening above level 1 needs a STOP card first.
		if (C.Prefs.stopsReqd && mLatestBidExSpecials == null && bidLevel > 1
				&& !mStopPlayed) {
			DisplayNeedStop();
			return false;
		}
		
				// Ranks bids as level*5 + strain, five strains per level. A gap above 5 is a jump:
				// after 1H (5 + 2 = 7), 2H scores 12, a gap of 5, and is allowed; 2S scores 13, a
				// gap of 6, and needs a STOP.
				if (C.Prefs.stopsReqd && mLatestBidExSpecials != null
						&& sptype == BiddingBox.specialType.NONE  // must be normal bid
						&& !mStopPlayed 
						&& (bidLevel * 5 + bidSuit - (mLatestBidExSpecials.mBidLevel * 5 + mLatestBidExSpecials.mBidSuit)) > 5) {
					DisplayNeedStop();
					return false;
				}
		HandView p = C.GetHandAtUpDownOrientation(C.Partner(direction));
		BidView partnerBid = p == null ? null : p.latestBid;
		// Partner's alertable bid needs an alert card first. The message is skipped for a
		// connected automatic seat. In replay mode the alert is taken as played and the bid goes
		// ahead.
		if (C.Prefs.alertsReqd && !mAlertPlayed && partnerBid != null
				&& partnerBid.alertable
				&& bid.mSpecialType != BiddingBox.specialType.ALERT) {
			if (!BridgeU12Activity.mConnected || (BridgeU12Activity.mConnected && !IsAuto(direction) ))
			
			{
				Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.partner_s_bid_is_alertable),
						Toast.LENGTH_LONG, 3).show();
				Log.e(TAG, BriJ.context().getString(R.string.partner_bid_is_alertable));
			}
			// if we are bidding in replay mode, then we assume that the user has played the alert card
		if (!BidHistory.IsReplayMode()) return false;
		}
		else
			Log.i(TAG,"partner bid not alertable");

		return RegisterBid(bid, direction);
	
	}
		  

	static void DisplayNeedStop() {
		Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.you_need_a_stop_card),
				Toast.LENGTH_LONG, 1).show();
		Log.e(TAG, "CheckAndRegisterBid: STOP bid needed");
	}

	

	/**
	 * The one place a call is accepted and the auction state moves on. It checks that a bidding
	 * sheet is available and the double, redouble, stop and alert rules. It then records the call
	 * through BidMade, confirms it with the engine, updates inferences and flags, and passes the
	 * turn through NextBid. It returns false when the call is refused.
	 */
	static boolean RegisterBid(BidView bid, int direction) {
		int bidLevel = bid.mBidLevel;
		int bidSuit = bid.mBidSuit;
		BiddingBox.specialType sptype = bid.mSpecialType;

		
		if (mBiddingBox == null)
			return false;
		// A null sheet means the box has no card for this call, so it is refused before any state
		// changes.
		BiddingSheet sheet = mBiddingBox.SelectSheet(bidSuit, bidLevel, sptype, bid.explain);
		if (sheet == null) {
			return false;
		}
		
	
		if (bid.mSpecialType == BiddingBox.specialType.DOUBLE
				|| bid.mSpecialType == BiddingBox.specialType.REDOUBLE) {

			if (mCurrentSuit == -1) {
				Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.you_may_not_open_dbl),
						Toast.LENGTH_LONG).show();
				return false;
			}
			// Refused when the right-hand opponent passed and partner did not, since the double
			// would fall on partner's bid.
			if ((bid.mSpecialType == BiddingBox.specialType.DOUBLE
					|| bid.mSpecialType == BiddingBox.specialType.REDOUBLE)
					&& (BidEngineCtl.rhoBid.IsPass() && !BidEngineCtl.partnerBid.IsPass())) {
				Toast.makeText(BriJ.context(),
								BriJ.context().getString(R.string.you_may_not_double_partner),
								Toast.LENGTH_LONG).show();
				return false;
			}

			if (bid.mSpecialType == BiddingBox.specialType.DOUBLE
					&& (mLatestBidWasDoubled || mLatestBidWasRedoubled)) {
				Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.already_doubled),
						Toast.LENGTH_LONG).show();
				return false;
			}
			if (bid.mSpecialType == BiddingBox.specialType.REDOUBLE
					&& !mLatestBidWasDoubled) {
				Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.bid_not_yet_doubled),
						Toast.LENGTH_LONG).show();
				return false;
			}

		}

		// A STOP is recorded but the turn stays with the same seat, so NextBid is not called and
		// mStopPlayed waits for the bid that follows.
		if (bid.mSpecialType == BiddingBox.specialType.STOP) {
			if (mStopPlayed) {
				Toast.makeText(
						BriJ.context(),
						BriJ.context().getString(R.string.you_have_already_played_the_stop_card),
						Toast.LENGTH_SHORT).show();
				return false;
			}
			if (!BidMade(bid, direction)) { // stop card must be able to be played
				Log.e(TAG, "RegisterBid: Bidmade failed: " + bid.ToString());
				return false;
			}
			mStopPlayed = true;
			return true;
		}

		// Partner is found from mBidDirection, the seat whose turn it is.
		HandView p = C.GetHandAtUpDownOrientation(C.Partner(mBidDirection));
		BidView partnerBid = (p == null ? null : p.latestBid);
		// Like the STOP, an accepted alert keeps the turn with the same seat.
		if (bid.mSpecialType == BiddingBox.specialType.ALERT) {
			if (partnerBid == null || ! partnerBid.alertable) {
				Toast.makeText(BriJ.context(),
						BriJ.context().getString(R.string.partner_s_bid_is_not_alertable),
						Toast.LENGTH_LONG).show();
				Log.e(TAG, "partner bid is not alertable");
				return false;
			}
			
			if (mAlertPlayed) {
				Toast.makeText(BriJ.context(),
						BriJ.context().getString(R.string.you_have_already_played_the_alert_card),
						Toast.LENGTH_SHORT).show();
				return false;
			}
			if (!BidMade(bid, direction)) {
				Log.e(TAG, "RegisterBid: Bidmade failed: " + bid.ToString());
				return false;
			}
			Log.i(TAG,"alertPlayed set TRUE");
			mAlertPlayed = true;

			return true;
		}

		
		// Checked against the engine's current bid before anything is recorded.
		if (!bid.IsValid(BidEngineSuggest.currentBid)) {
			return false;
		}
		
			// BidMade returns false when this call ends the auction. The rest still runs, so the
			// final pass is confirmed and NextBid, seeing three passes, neither bids automatically
			// nor scrolls.
			if (!BidMade(bid, direction)) {
				Log.e(TAG, "RegisterBid: Bidmade failed: " + bid.ToString());
		}
		sheet.RemoveBidSheet();
		
		if (!mBidEngine.ConfirmBid(bid)) {   
			Toast.makeText(BriJ.context(), "Invalid Bid = " + bid.ToString() + " " + bid.explain, Toast.LENGTH_LONG).show();
			Log.e(TAG, "RegisterBid: INVALID bid card detected by ConfirmBid: "
					+ bid.ToString() + " " + bid.explain);
			return false;
		}
		
		// These stop checks only warn with a message and a sound; the bid has already been
		// accepted.
		if (mStopPlayed && mLatestBidExSpecials == null && bid.mBidLevel <= 1) {
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.first_bid_not_a_stop_bid),
					Toast.LENGTH_LONG).show();
			C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
			Log.e(TAG, "RegisterBid: 1st bid not a STOP bid: " + bid.ToString()
					+ " " + bid.explain);
			C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
		} else if (mStopPlayed && mLatestBidExSpecials != null
				&& !bid.OverTheBarrier(mLatestBidExSpecials)) {
			Toast.makeText(BriJ.context(),
					BriJ.context().getString(R.string.no_jump_so_not_a_stop_bid),
					Toast.LENGTH_LONG).show();
			C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
			Log.e(TAG, "RegisterBid: STOP bid not over the barrier "
					+ bid.ToString() + " " + bid.explain);
		}

		if (C.Prefs.removeHints)
			BridgeU12Activity.hintView.setCurrentTab(3);

		// The engine's inferences must be attached before SetMyInferrableInfo reads them.
		bid.SetInferredInfoFromBidEngine();
		 Log.d(TAG,"UUU: bid.Status=" + bid.Status.toString() + 
				 " rhoInf " + bid.rhoInf.ToSummary() +
				 " lhoInf " + bid.lhoInf.ToSummary() +
				 " ptnrInf " + bid.partnerInf.ToSummary());
		 
		bid.SetMyInferrableInfo();   // called after the preceding statement (inferences) and before we next use them to make bids
		

		Log.i(TAG, "stopPlayed and alertPlayed set FALSE");
		// Cleared so the next seat can play its own stop and alert cards.
		mStopPlayed = false;
		mAlertPlayed = false;

		if (bid.mSpecialType == BiddingBox.specialType.NONE) {
			mLatestBidExSpecials = bid;
			mLatestBidWasDoubled = false;
			mLatestBidWasRedoubled = false;
		} else if (bid.mSpecialType == BiddingBox.specialType.DOUBLE)
			mLatestBidWasDoubled = true;
		else if (bid.mSpecialType == BiddingBox.specialType.REDOUBLE) {
			mLatestBidWasDoubled = false;
			mLatestBidWasRedoubled = true;
		}

		bid.setVisibility(View.VISIBLE);

		Log.i(TAG, "RegisterBid: normal bid card: " + bid.ToString() + " " + bid.explain);
		
		BridgeU12Activity.showHideUndo();
		Log.d(TAG, "xxxx RegisterBid calls NextBid, biddingDirection = " + C.dirText(direction));
		NextBid(direction);
		return true;
	}
	
	/**
	 * Waits off the UI thread, then chooses and places an automatic bid on it. The fields carry
	 * the direction, level and suit from doInBackground to onPostExecute, because the result array
	 * is always null.
	 */
	public static class MakeAutoBid extends AsyncTask<int[], Void, int[]  > {
		int bgbidDirection;
		int bgcurrentLevel;
		int bgcurrentSuit;
		
		@Override
		protected int [] doInBackground(int[]... params) {
			bgbidDirection = params[0][0];
			bgcurrentLevel = params[0][1];
			bgcurrentSuit = params[0][2];
			try {
				// Waits for the configured pause once a strain is known, and for 400 ms otherwise;
				// interruption is only logged and the bid still follows.
				if (bgcurrentSuit >= 0)
					Thread.sleep(C.BidPauseDuration());
				else
					// sometimes current suit is all to hell (if
					// player has just rebid)
					Thread.sleep(400);
			}
			catch (InterruptedException e) {
				Log.i(TAG, e.toString()); e.printStackTrace(); 
			}
			Log.d(TAG,"MakeAutoBid: doInBackground");
			return null;
		}
		
		@Override
		protected void onPostExecute(int[] a) {
			Log.d(TAG,"makeAutoBid: onPostExecute");
		// Runs on the UI thread after the delay, so the bid reflects the auction state at that
		// moment.
		BidView bid = ChooseAutoBid(bgcurrentLevel, bgcurrentSuit, bgbidDirection);
													
		 Log.d(TAG,"xxxx MakeAutoBid: onPostExecute, PlaceBid: bgbidDirection = " + C.dirText(bgbidDirection));
		PlaceBid(bid, bgcurrentLevel, bgcurrentSuit, bgbidDirection);  //Decisions made here regarding alerting & bid permission
		}
	
	}
}
