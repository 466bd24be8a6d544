package com.qualanix.bridge;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class PlayCtl {
	static String TAG = "PlayCtl =========================";
	static CardView cardSuggested;
	static boolean mAdvancedPlay;
	
	static int mTricksMade;
	static int mPlayDirection = C.NODIRECTION; // next player's direction to play

	public static boolean mMakeableTricksMode = false; 
	static CardView mWinningCard = null;
	static int mContractSuit;
	static int mRoundLeadDirection = C.NODIRECTION; // this is the direction of the player who played first in the current round.
	static int mRoundWinnerDirection = C.NODIRECTION; // this is the direction of the player currently winning the trick

	static int mStartOfRoundPause = 0;
	
	public static class MakeAutoPlay extends AsyncTask<int[], Void, int[]> {
	    int bgplayDirection;
	    int bgroundLeadDirection;
	    int bgsuitLead; 
	    int bgendOfRound;
	    CardView bgWinningCard;
	    
	    public MakeAutoPlay() {
	    	 // The lead direction and winning card are captured when the task is created, not when
	    	 // it runs, so a trick state that changes during the sleep is not seen by Suggest.
	    	 bgroundLeadDirection = mRoundLeadDirection;
	    	 bgWinningCard = mWinningCard;
	    }
	    
	    @Override
	    protected int[] doInBackground(int[]... params) {
	    	Log.i(TAG, "MakeAutoPlay: doInBackground start");
	    	bgplayDirection = params[0][0];
	    	bgsuitLead = params[0][1];
	    	bgendOfRound = params[0][2];
	    	Log.d(TAG,"doInBackground: bgplayDirection / bgsuitLead / bgendOfRound " + Integer.toString(bgplayDirection) + "/" + Integer.toString(bgsuitLead) + "/" + Integer.toString(bgendOfRound));
	    	
			try {
		    	// A new trick after the first waits mStartOfRoundPause, which is set on trick
		    	// completion and later reset to 400; otherwise the normal auto-play pause applies.
		    	if (bgsuitLead==C.NOSUIT && mRoundNumber >1 ) Thread.sleep(mStartOfRoundPause);
		    	else
		    	Thread.sleep(C.autoPlayPause);
			} 
			catch (InterruptedException e) 
			{
				Log.w(TAG, "makeAutoPlay.doInBackground: sleep interrupted " + e.toString());
				e.printStackTrace();
			}
			Log.d(TAG, "MakeAutoPlay: doInBackground wakeup");
	    	return null;
	    }

	    @Override
	    protected void onPostExecute( final int[] result) {
	        Log.i(TAG, "makeAutoPlay: onPostExecute");
	        Log.d(TAG, ": bgplayDirection / bgsuitLead / bgendOfRound " + Integer.toString(bgplayDirection) + "/" + Integer.toString(bgsuitLead) + "/" + Integer.toString(bgendOfRound));
	        // Direction 4 means "not set"; falling back to 0 lets play continue rather than index
	        // hands out of range.
	        if (bgplayDirection > 3) {
	        	Toast.makeText(BriJ.context(), "autoPlay failed because bgplayDirection = " + Integer.toString(bgplayDirection), Toast.LENGTH_LONG).show();
	        	Log.e(TAG, "autoPlay failed because bgplayDirection = " + Integer.toString(bgplayDirection));
	        	bgplayDirection = 0;
	        }
	        
	        CardView card = null;
	        card = Suggest(bgplayDirection, bgroundLeadDirection, bgsuitLead, bgWinningCard); 
			if (card == null) {
				Log.e(TAG, "autoPlay failed to find a card");
				Toast.makeText(BriJ.context(), "autoPlay failed to find a card", Toast.LENGTH_LONG).show();
				return;
			}
	        card.setState(CardView.stateType.READYTOPLAY);

	        Log.e("playauto " , Integer.toString(PlayEngine.mPlayPosition) + ": " + card.toStringTrans());
	        
	        // cardPlayed rejects out-of-turn or revoking cards without details; the reason is read
	        // back with getExplain.
	        if (cardPlayed(card, bgplayDirection) == false) {
	        	Log.e(TAG, "autoPlay failed in 'cardPlayed', explain = " + card.toString() + ":" + card.getExplain());
				Toast.makeText(BriJ.context(), "autoPlay failed", Toast.LENGTH_SHORT).show();
			}
	        
			Log.i(TAG, "QQQ played onPstExecute: " + C.StrDenom(card.GetDenom(),false) + C.suitLetter(card.GetSuit()) + " " + C.dirText(bgplayDirection) + " Winning: " + (mWinningCard==null ? "null" : mWinningCard.toString())
	    		+ " tricks " + Integer.toString(mTricksMade) + " trumps " + C.suitLetter(mContractSuit));
			Log.d(TAG, "MAKEABLESDEBUG cardPlayed postExecute " + card.toString() + C.dirText(bgplayDirection));
	        Log.i(TAG, "End Play Busy state");
	    }

	}
	
	static int mPlayerNo; // Number of cards played in current round so far / index of player
	static int mRoundNumber; // number of rounds played so far
	static int mLeadSuit = C.NOSUIT;
	
	static int myDirection = 2;
	
	static PlayEngine mPlayEngine = new PlayEngine();
	
	static Handler mPutAwayHandler;
	static Runnable mPutAwayCallBack;
	
	static int mDeclarer = C.NODIRECTION; // not yet set
	static int mComputerTricksMade; // Number of tricks makeable

	static Handler mDelayHelpHandler;
	static Runnable mDelayHelpCallback;
	
	static DelayView mDelayView;
	
	static int mDelayRoundWinnerDirection;
	
	public static void StartFirstRound(int declarer, int trumps) { // declarer is the player who as declared
		HintView.SetCardVisibility(C.Prefs.cardsVisible);
		BridgeU12Activity.ReSizeMainView();

		Log.i(TAG, "StartFirstRound");
		Log.d(TAG, "QQQ" + " startFirstRound decl " + C.dirText(declarer) + " trumps " + C.suitLetter(trumps));
		
		mRoundNumber = 0;
		mTricksMade = 0;
		mDeclarer = declarer;
		mContractSuit = trumps;
		// The player after the declarer leads the first trick.
		mRoundLeadDirection = C.Rotate(declarer);
		ContractLayout.SetAutoState(false);
		HintView.SetAutoState(false); // undo

		C.EndBusy();  // just to recover
		
		// SetupNextRound increments mRoundNumber, so play starts at round 1 and mRoundNumber
		// counts the trick in progress.
		mPlayDirection = SetupNextRound(mRoundLeadDirection);
		
		mPlayEngine.Initialise(mDeclarer, mContractSuit, BriJ.context());
		
		for (int i = 0; i < 4; i++)
		{  // copy bid information across to hands - can't do this before this point, because the PlayEngine
			// hasn't yet been initialised.
			if (BidCtl.mEndOfBiddingInfo[0] != null) {  // can happen on network playback
				C.GetHandForCompassDir(i).mBidAndCountInfers = BidCtl.mEndOfBiddingInfo[i].CopyInferredData();
				C.GetHandForCompassDir(i).mRhoInferred   	 = BidCtl.mEndOfBiddingInfo[C.rho(i)].CopyInferredData();
				C.GetHandForCompassDir(i).mPartnerInferred   = BidCtl.mEndOfBiddingInfo[C.Partner(i)].CopyInferredData();
				C.GetHandForCompassDir(i).mLhoInferred 		 = BidCtl.mEndOfBiddingInfo[C.lho(i)].CopyInferredData();
				// may not all be used
			}
			// Dummy is not exposed until the opening lead is made, so each hand's view of seen
			// cards depends on DummyExposed.
			C.GetHandAtUpDownOrientation(i).SetCardsSeen(i, DummyExposed());
		}
		 
		
		if (mMakeableTricksMode){
			// Looking for makeable tricks: play on directly without pausing.
			if (IsAuto(mPlayDirection, mDeclarer))
			{
				Log.i(TAG, "StartFirstRound() triggering DoAutoPlay in PlayCtl");
				// suitLead should be -1, here
				DoAutoPlay(mPlayDirection, mLeadSuit);
			}
			else
				ShowPlayHint();
		}
		else PauseOnTouch();
	}
	
	static void RotateTable() {
		mPlayDirection  = C.Rotate(mPlayDirection);
		

		// Direction 4 means "none yet" and must not be rotated into a real seat.
		if (mRoundWinnerDirection != C.NODIRECTION) mRoundWinnerDirection = C.Rotate(mRoundWinnerDirection) ;
		if (mRoundLeadDirection  != C.NODIRECTION) mRoundLeadDirection = C.Rotate(mRoundLeadDirection) ;
		
		mDeclarer  = C.Rotate( mDeclarer  );
		
		// The engine is reinitialised because the declarer's seat changed.
		mPlayEngine.Initialise(mDeclarer, mContractSuit, BriJ.context());
	}
	
	static int GetMakeableTricks(int declarer, int trumps, boolean advancedPlay) {
		int tricks;
		
		// Hands are redealt for the given trumps before the silent play, so any display state from
		// normal play is replaced.
		BridgeU12Activity.RedealHands(trumps, (declarer + 2) % 4);
		mAdvancedPlay = advancedPlay;
		Log.i(TAG, "GetMakeableTricks start");
		Log.d(TAG, "QQQ" + " start decl " + C.dirText(declarer) + " trumps " + C.suitLetter(trumps));
		
		mMakeableTricksMode = true;
		mDeclarer = declarer;
		mContractSuit = trumps;
		mRoundNumber = 0;
		mTricksMade = 0;
		mRoundLeadDirection = C.Rotate(declarer);
		// The Lite setup avoids updating the tricks display and play-direction arrows during the
		// simulation.
		mPlayDirection = SetupNextRoundLite(mRoundLeadDirection);
		
		mPlayEngine.Initialise(declarer, mContractSuit, BriJ.context());
		
		for (int i = 0; i < 4; i++)
		{  // copy bid information across to hands
			if (BidCtl.mEndOfBiddingInfo[0] != null) {
				C.GetHandForCompassDir(i).mBidAndCountInfers = BidCtl.mEndOfBiddingInfo[i].CopyInferredData();
				C.GetHandForCompassDir(i).mRhoInferred   	 = BidCtl.mEndOfBiddingInfo[C.rho(i)].CopyInferredData();
				C.GetHandForCompassDir(i).mPartnerInferred   = BidCtl.mEndOfBiddingInfo[C.Partner(i)].CopyInferredData();
				C.GetHandForCompassDir(i).mLhoInferred 		 = BidCtl.mEndOfBiddingInfo[C.lho(i)].CopyInferredData();
			}
			C.GetHandAtUpDownOrientation(i).SetCardsSeen(i, DummyExposed());
		}
		
		Log.i(TAG, "StartFirstRound() triggering DoAutoPlay in PlayCtl");
		// Reset per-suit lead counts so earlier simulations do not bias this one.
		for (int i = 0; i < 4; i++)
			PlayEngineConfirm.mSuitsPlayed[i].timesLead = 0;
		
		tricks = PlaySilentToEnd(mRoundLeadDirection, C.NOSUIT, advancedPlay);
		Log.i(TAG, "GetMakeableTricks for " + C.suitChar(trumps) + (advancedPlay ? "(Advanced)" : "(oldStylePlay)") + " returns " + Integer.toString(tricks));
		return tricks;
	}
	
	/**
	 * Plays the remaining cards silently from the current position; mRoundNumber is restored
	 * afterwards because PlaySilentToEnd resets it to 0.
	 */
	static int PlayToFindClaimTricks() {
		int saveRoundNumber;
		int tricks;
		
		mMakeableTricksMode = true;
		saveRoundNumber = mRoundNumber;
		tricks = PlaySilentToEnd(mPlayDirection, mLeadSuit, mAdvancedPlay);
		mRoundNumber = saveRoundNumber;
		return tricks;
	}
	
	/**
	 * Returns the declaring side's trick total, or -111 when no card can be suggested and -222
	 * when a suggested card is rejected; both failures clear makeable mode.
	 */
	static int PlaySilentToEnd(int direction, int suitLead, boolean advancedPlay) { // plays all remaining cards without display
		CardView card;
		
		do {
			Log.d(TAG, "DoMakeablesLoop direction " + C.dirText(direction));
			// This tests mPlayDirection, not the direction argument, and only then forces
			// direction 0.
			if (mPlayDirection > 3) {
				Log.e(TAG, "RobotPlay failed because playDirection = " + Integer.toString(mPlayDirection));
				direction = 0;
			}
			for (int i = 0; i < 4; i++)
				C.GetHandAtUpDownOrientation(i).SetCardsSeen(i, DummyExposed());
			
			card = Suggest(direction, mRoundLeadDirection, suitLead, mWinningCard);
			if (card == null) {
				Log.e(TAG, "Suggest failed to find a card");
				Toast.makeText(BriJ.context(), "In DoMakeablesLoop Suggest() failed to find a card", Toast.LENGTH_LONG).show();
				mMakeableTricksMode = false;
				Log.i(TAG, "fail -111");
				return -111;
			}
			
			if (!cardPlayedLite(card, direction)) {
				Log.e(TAG, "autoPlay failed in 'cardPlayed', explain = " + card.toString() + ":" + card.getExplain());
				Toast.makeText(BriJ.context(), "autoPlay failed", Toast.LENGTH_SHORT).show();
				mMakeableTricksMode = false;
				Log.i(TAG, "fail -222");
				return -222;
			}
			
			Log.i(TAG, "QQQ " + Integer.toString(mRoundNumber) + " played silent (hold-up?):" + C.StrDenom(card.GetDenom(),false) + C.suitLetter(card.GetSuit()) + " " + C.dirText(direction) + " " + card.getExplain()
				+ " " + C.suitChar(card.GetSuit()) + " timesLead = " + Integer.toString(PlayEngineConfirm.mSuitsPlayed[card.GetSuit()].timesLead)
				+ " Winning: " + (mWinningCard==null ? "null" : mWinningCard.toString()) + " tricks " + Integer.toString(mTricksMade) + " trumps " + C.suitLetter(mContractSuit));
			Log.d(TAG, "MAKEABLES cardPlayedLite returned for " + card.ToPbnString() + " " + C.dirText(direction));
			// cardPlayedLite advances mPlayDirection and, at the end of a trick, starts the next
			// trick with the winner leading and mLeadSuit back at -1.
			direction = mPlayDirection;
			suitLead = mLeadSuit;
			Log.d(TAG, "MAKEABLESDEBUG changed after " + card.toString() + " " + C.dirText(direction));
		} while (mRoundNumber <= 13);
		
		mMakeableTricksMode = false;
		Log.i(TAG, "QQQ" + " end silent tricks made " + Integer.toString(mTricksMade));
		mRoundNumber = 0;
		// mComputerTricksMade is set by cardPlayedLite once the last trick has been put away.
		return mComputerTricksMade;
	}
	
	static int SetupNextRoundLite(int direction) { // as SetupNextRound, but without any display
		++mRoundNumber;
		mPlayerNo = 0;
		mLeadSuit = C.NOSUIT;
		mWinningCard = null;
		mRoundWinnerDirection = C.NODIRECTION;
		mPlayDirection = direction;
		mRoundLeadDirection = direction;
		
		PlayEngineConfirm.InitialiseNewRound();
		return direction;
	}
	
	/**
	 * Always returns null; it is used as a plain call to resume play after the pause screen.
	 */
	static View.OnClickListener PauseOnTouch() { // restore the buttons and continue play
		if (BridgeU12Activity.mClient)
			HintView.DisableButtonsExcept(HintView.btnType.BTN_SCORESHEET, HintView.btnType.BTN_SHOWALL, HintView.btnType.BTN_OPTIONS, HintView.btnType.BTN_AUTO);
		else if (BridgeU12Activity.mServer)
			HintView.DisableButtonsExcept(HintView.btnType.BTN_SCORESHEET, HintView.btnType.BTN_SHOWALL, HintView.btnType.BTN_OPTIONS, HintView.btnType.BTN_AUTO,
									HintView.btnType.BTN_LOAD_BRD, HintView.btnType.BTN_NEW_GAME, HintView.btnType.BTN_REBID);
		else
			HintView.EnableAllButtons();
		BridgeU12Activity.FadeScreenUp(); // remove 'anti-touch' updrawn screen
		if (IsAuto(mPlayDirection, mDeclarer))
		{
			Log.i(TAG, "StartFirstRound() triggering DoAutoPlay in PlayCtl");
			// suitLead should be -1, here
			DoAutoPlay(mPlayDirection, mLeadSuit);
		}
		else
			ShowPlayHint();
		return null;
	}

	static void ShowPlayHint() { // issue an appropriate hint according to the state of play.
		if (!mMakeableTricksMode) {  // no point if we just want to find makeables
			// No hint is shown after the final card or while a trick is waiting to be put away.
			if (C.Prefs.autoPlayHints && !(mRoundNumber==13 && IsEndOfRound()) && mPutAwayHandler==null) {
				CardView card = Suggest(mPlayDirection, mRoundLeadDirection, mLeadSuit, mWinningCard);
				C.GetHandAtUpDownOrientation(mPlayDirection).SetCardsSeen(mPlayDirection, DummyExposed());
				if ( card != null) BridgeU12Activity.ShowPlayHint(card, true, true);
			}
		}
	}
	
	/**
	 * Resets per-trick state: mPlayerNo 0, mLeadSuit -1, no winning card, and winner 4 meaning
	 * none.
	 */
	private static int SetupNextRound(int direction) { // set up fields and return first direction to Play	
		++mRoundNumber;
		mPlayerNo = 0;
		mLeadSuit = C.NOSUIT;
		mWinningCard = null;
		mRoundWinnerDirection = C.NODIRECTION;
		// Now the new start
		mPlayDirection = direction;
		mRoundLeadDirection = direction;
		
		PlayEngineConfirm.InitialiseNewRound();
		if (!mMakeableTricksMode) {
			ContractLayout.SetTricksMade(mTricksMade);
			ShowPlayDirection(direction);
		}

		return direction;
	}
	
	public static boolean cardPlayedLite(CardView c, int direction){ 
		CardView card;
		
		card = c;
		Log.i(TAG, "MAKEABES cardPlayedLite entry for " + card.toString() + " " + C.dirText(direction));

		
		if (!IsCardLegit(card, direction)) return false;
		// This method returns no details, so the caller needs to call 'getExplain' on the card if need be.
	
		if (direction == mRoundLeadDirection) {
			Log.d(TAG,"card played in roundLeadDirection");
			mLeadSuit = card.GetSuit();
			mRoundWinnerDirection = direction;
			Log.d(TAG,"roundLeadDirection: " + C.dirText(mRoundLeadDirection) + " suit lead = " + C.suitChar(mLeadSuit));
			mWinningCard = card;
			PlayEngineConfirm.InitialiseNewRound(); // Only needed at the start of a round
		} 
		else {
			Log.d(TAG,"card NOT played in roundLeadDirection");
			if (card.Beats(mWinningCard, mContractSuit)) {	
				Log.d(TAG,"roundWinnerDirection set to " + C.dirText(direction));
				mRoundWinnerDirection = direction;
				mWinningCard = card;
			}
		}

		// The third argument is the card's position in the trick, 0 to 3; for example a lead from
		// 3 and play from 1 gives (1 + 4 - 3) % 4 = 2.
		PlayEngineConfirm.ConfirmPlay(cardSuggested, card, (direction + 4 - mRoundLeadDirection) % 4, mRoundWinnerDirection, mLeadSuit);
		// confirms intelligence gathered

		Log.i(TAG, "hold-up ConfirPlay in cardPlayedLite");
		
		mPlayerNo++;  // used to track the play within a round.
		Log.d(TAG,"MAKEABLES cardPlayedLite after ConfirmPlay of " + card.toString() + " " + C.dirText(direction) + " roundWinner =  " + C.dirText(mRoundWinnerDirection));

		HandView hand = card.myHand;
		card.setState(CardView.stateType.PLAYED);
		hand.cardsPlayedList.add(card);
		mPlayDirection = ChangePlayDirectionLite(direction);
		Log.d(TAG,"MAKEABLES playDirection changed at end of cardPlayedLite to " + C.dirText(mPlayDirection));
		// Both branches return true; this branch only records the final trick count.
		if (mRoundNumber> 13) {
			mComputerTricksMade = mTricksMade;
			Log.i(TAG,"QQQ" + " end tricks (cardPlayedLite) made " + Integer.toString(mTricksMade));
			return true; // the tricks are made
		}
		return true;
	} 
	
	public static boolean cardPlayed(CardView c, int direction){
		CardView card;
		
		card = c;
		Log.i(TAG, "cardPlayed");
		if (!IsCardLegit(card, direction)) return false;
		// This method returns no details, so the caller needs to call 'getExplain' on the card if need be.
		
		if (!mMakeableTricksMode) {
			// Dummy goes face up once the first card of the hand is played.
			if (!DummyExposed())		
				BridgeU12Activity.SetDummy(true);
		}

		if (direction == mRoundLeadDirection) {
			Log.d(TAG,"card played in roundLeadDirection");
			mLeadSuit = card.GetSuit();
			mRoundWinnerDirection = direction;
			Log.d(TAG,"roundLeadDirection: " + C.dirText(mRoundLeadDirection) + " suit lead = " + C.suitChar(mLeadSuit));
			mWinningCard = card;
			PlayEngineConfirm.InitialiseNewRound(); // Only needed at the start of a round
		} 
		else {
			Log.d(TAG,"card NOT played in roundLeadDirection");
			if (card.Beats(mWinningCard, mContractSuit)) {	
				Log.d(TAG,"roundWinnerDirection set to " + C.dirText(direction));
				mRoundWinnerDirection = direction;
				mWinningCard = card;
			}
		}

		PlayEngineConfirm.ConfirmPlay(cardSuggested, card, (direction + 4 - mRoundLeadDirection) % 4, mRoundWinnerDirection, mLeadSuit);
		// confirms intelligence gathered
		if (C.Prefs.removeHints) BridgeU12Activity.hintView.setCurrentTab(3);
		
		if (!mMakeableTricksMode) BtMsg.SendCardViaBluetooth(card); // send it across
		
		if (!mMakeableTricksMode) {
			// Recorded under the position before any table rotation, so undo can replay it later.
			PlayHistory.Record(card, C.OrigPosition(mPlayDirection));
			Log.d(TAG,"PlayHistory = " + PlayHistory.ToString());
		}
		
		mPlayerNo++;  // used to track the play within a round.

		Log.d(TAG,"cardPlayed " + C.dirText(direction) + " roundWinner =  " + C.dirText(mRoundWinnerDirection));
		// Must run last: at the end of a trick it may put away cards and start the next trick or
		// auto-play.
		mPlayDirection = ChangePlayDirection(direction);
		Log.d(TAG,"playDirection changed to " + C.dirText(mPlayDirection));

		return true;
	} 
	


	static void ContinueAfterChangeOfDirection() {
				// Trick 14 means all 13 tricks are done.
				if (mRoundNumber<= 13) { 
					if (IsAuto(mPlayDirection, mDeclarer))
					{
						Log.i(TAG, "cardPlayed() triggering DoAutoPlay in PlayCtl");
						if (ContractLayout.mAutoPressed)
							BridgeU12Activity.hintView.ClearHintInAutoMode();
						DoAutoPlay(mPlayDirection, mLeadSuit);
					}
					else 
						C.EndBusy();
					ShowPlayHint(); // Show the player suggestion cards for the player or dummy 
				}
				else {
					if (mMakeableTricksMode)
						mComputerTricksMade = mTricksMade;
					ContractLayout.SetAutoState(false); // reset desensitise play.
					
					if (!mMakeableTricksMode) ContractLayout.EndPlay(); // When the final trick has been cleared
					BridgeU12Activity.hintView.DisablePlayHint();
				}		
	}

	
	static CardView Suggest(int direction, int roundLeadDirection, int suitLead, CardView winningCard)
	{
		cardSuggested = mPlayEngine.Suggest(direction, roundLeadDirection, suitLead, winningCard);
		if (cardSuggested == null)
		{
			Log.e(TAG, "Suggest returns null");
			return null;
		}
		
		// Copies the hand's seen cards and inferences onto the card at suggestion time, so a later
		// explanation shows the reasoning used.
		cardSuggested.CopyCardsSeen(cardSuggested.myHand.GetCardsSeen());
		Log.d(TAG, "debug: Copy InferredData from hand to card");
		for ( HandViewCtl.RelDir rDir : HandViewCtl.RelDir.values()) {
			cardSuggested.SetInferred(rDir, cardSuggested.myHand.GetInferredRecord(rDir).CopyInferredData());
		}
		
		return cardSuggested;
	}
	
	static CardView Suggest()
	{
		return Suggest(mPlayDirection, mRoundLeadDirection, mLeadSuit, mWinningCard);
	}
	
	public static boolean IsCardLegit(CardView card, int direction) {
		
		Log.i(TAG, "IsCardLegit entry for " + card.toString() + " direction " + C.dirText(direction));
		
		// Direction 4 means "whoever is due to play".
		if (direction == 4) direction = mPlayDirection;
		if (card.getMyDirection() != direction) {
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.you_played_out_of_turn_card_is_) + C.dirText(card.getMyDirection()) +
					", " + BriJ.context().getString(R.string.reqd_is_) + C.dirText(direction), Toast.LENGTH_LONG, 5).show();
			Log.d(TAG,"suitLead = " + C.suitLetter(mLeadSuit) + " cardPlayed " + C.dirText(direction) + " roundWinner =  " + C.dirText(mRoundWinnerDirection));
			Log.d(TAG,"myDir = " + Integer.toString(card.getMyDirection()) + " cardplay dir " + C.dirText(direction));
			return false;
		}
		if (IsRevoked(card.GetSuit(), card.GetDenom(), direction)) {
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.you_revoked_card_played_) + card.toString() + 
					 ", " + BriJ.context().getString(R.string.suit_lead_) + C.suitChar(mLeadSuit), Toast.LENGTH_LONG, 6).show();
			return false;
		}
		return true;
	}
	
	private static boolean IsRevoked(int suit, int denom, int direction) {
		Log.i(TAG,"Isrevoked entry: check for " + Integer.toString(denom) + C.suitLetter(suit) + " suitLead = " + C.suitLetter(mLeadSuit));
		
		// A lead may be any suit; after that a different suit is legal only when the hand holds
		// none of the lead suit.
		if (mLeadSuit == C.NOSUIT ) return false ; // we're at the leads
		if (suit == mLeadSuit) return false; // all done - played in the right suit
		if (C.GetHandAtUpDownOrientation(direction).CardsInHandCount(mLeadSuit) == 0) return false; // out of suit
		Log.e(TAG," says: REVOKED");
		return true;
	}
	
	static boolean IsEndOfRound() {
		Log.i(TAG, "IsEndOfRound " + (mWinningCard==null ? "mWinniongCard null" : "X") + "rnd" + Integer.toString(mRoundNumber));
		Log.i(TAG,"IsEndOfRound " + Boolean.toString(mPlayDirection % 4 == mRoundLeadDirection) + " playDirection = " + C.dirText(mPlayDirection) + " roundLeadDirection " + C.dirText(mRoundLeadDirection));

		// A trick is complete when play has returned to the leader, a card is winning, and play
		// has started.
		return  (mPlayDirection % 4 == mRoundLeadDirection) && (mWinningCard!=null) && mRoundNumber>0;
	}
	
	private static int ChangePlayDirectionLite(int direction){
		int putAwayDirection; 
		mPlayDirection = C.Rotate(direction); // changed here
		if (IsEndOfRound()) {  // ChangePlayDirectionLite(int)
	        Log.d(TAG,"ChangePlayDirectionLite: roundWinnerDirection = " + C.dirText(mRoundWinnerDirection) + " declarer = " + C.dirText(mDeclarer) + " tricks made = " + Integer.toString(mTricksMade));
			if (C.SameSide(mRoundWinnerDirection, mDeclarer)) {
				Log.d(TAG,"QQQ" + " roundwinner " + C.dirText(mRoundWinnerDirection) + " decl " + C.dirText(mDeclarer) + " end round "+ Integer.toString(mRoundNumber) + " trumps " + C.suitLetter(mContractSuit));
				mTricksMade++;
				Log.i(TAG, "ChangePlayDirectionLite: roundWinnerDirection = " + C.dirText(mRoundWinnerDirection) + " declarer = " + C.dirText(mDeclarer) + " tricks made = " + Integer.toString(mTricksMade));
			}
		    putAwayDirection = mRoundWinnerDirection;
		    mPlayDirection = SetupNextRoundLite(putAwayDirection);
			// In makeable mode tricks are put away at once; the round number passed is already the
			// next trick's.
			PutAwayTricks(putAwayDirection, mRoundNumber); // synchronous
	  	}

		return mPlayDirection;
}
	
	private static int ChangePlayDirection(int direction) { // change play direction by one
		
		// Copied into a local because the delayed Runnable can only capture effectively final
		// locals, and the fields change before it runs.
		int putAwayDirection; // removes a local variable problem in the delayed callback
		mPlayDirection = C.Rotate(direction); // changed here
		BridgeU12Activity.ReSizeMainView();
		if (IsEndOfRound()) { // ChangePlayDirection(int) called from cardPlayed
	        Log.i(TAG,"ChangePlayDirection: at endofround ; roundWinnerDirection = " + C.dirText(mRoundWinnerDirection) + " declarer = " + C.dirText(mDeclarer) + " tricks made = " + Integer.toString(mTricksMade));
			if (C.SameSide(mRoundWinnerDirection, mDeclarer)) {
				Log.d(TAG,"QQQ" + " roundwinner " + C.dirText(mRoundWinnerDirection) + " decl " + C.dirText(mDeclarer) + " end round "+ Integer.toString(mRoundNumber) + " trumps " + C.suitLetter(mContractSuit));
				mTricksMade++;
				Log.i(TAG, "ChangePlayDirection: roundWinnerDirection = " + C.dirText(mRoundWinnerDirection) + " declarer = " + C.dirText(mDeclarer) + " tricks made = " + Integer.toString(mTricksMade));
				}

			
		    putAwayDirection = mRoundWinnerDirection;
			// Read before SetupNextRound so the delay is fixed for this put-away.
			mStartOfRoundPause = C.StartOfRoundPause();
		    mPlayDirection = SetupNextRound(mRoundWinnerDirection);
			// Undo replay and simulation cannot wait for the delayed put-away, as the next card
			// follows at once.
			if (mMakeableTricksMode || mUndoMode) {
				PutAwayTricks(putAwayDirection, mRoundNumber);
			}
			else {
				 Log.d(TAG, "endofround normal putawaytricks");
				 mPutAwayHandler = new Handler(Looper.getMainLooper()); // main);
				
				 mPutAwayCallBack = new Runnable() {
					@Override  // This is run on the UI thread
						public void run() {
							PutAwayTricks(putAwayDirection);
							BtMsg.SendPutawayTricksMessage();
							// After the first timed put-away, later trick starts wait 400 ms.
							mStartOfRoundPause = 400;
							if (mRoundNumber<13) ShowPlayHint(); // irrelevant at end
							ContinueAfterChangeOfDirection();
			    		}
				};
			    
				mPutAwayHandler.postDelayed(mPutAwayCallBack, mStartOfRoundPause); 
				// finish the rest immediately; just show the hint and start the next round.
			
				// Show the 'delay' view after a short pause in the first rounds
				mDelayRoundWinnerDirection = putAwayDirection;
				// The help view is only offered in the first two tricks.
				if (mRoundNumber< 3 && C.Prefs.PutAwayDlgReqd()) {
					mDelayHelpHandler = new Handler(Looper.getMainLooper()); 
					if (C.Prefs.putAwayDlgReqd ) { // only if it has been enabled
						mDelayHelpCallback = new Runnable() {
							@Override  // This is run on the UI thread
								public void run() {
								 	
									mDelayView = new DelayView(BriJ.context(), BridgeU12Activity.mContractWindow);
									mDelayView.setVisibility(View.VISIBLE);
					    		}
					};
					mDelayHelpHandler.postDelayed(mDelayHelpCallback, 800); 
					}
				}
				
			}
		}
		else {
			ShowPlayDirection(mPlayDirection);
			ContinueAfterChangeOfDirection();
		}
		return mPlayDirection;
	}

	/**
	 * Cancels the pending put-away and help view and does the put-away now; it does nothing more
	 * if no put-away is pending.
	 */
	public static void TriggerClearPlays() {
		if (mDelayHelpHandler != null) mDelayHelpHandler.removeCallbacks(mDelayHelpCallback);
		
		if (mDelayView!=null)  {
			mDelayView.Close();
			mDelayView= null;
		}
		
		mStartOfRoundPause = 400;
		if (mPutAwayHandler != null) {
				mPutAwayHandler.removeCallbacks(mPutAwayCallBack);
				mPutAwayHandler = null;
				// Uses the direction saved at trick end, as mRoundWinnerDirection has already been
				// reset to 4.
				PutAwayTricks(mDelayRoundWinnerDirection);
				BtMsg.SendPutawayTricksMessage();
				ContinueAfterChangeOfDirection();
		}
	}
	
	public static void TriggerClearPlaysForCardTouched() { // Class
		// At the end of a round, the trick is cleared so that play can start again.
		// Any card touched on either screen will trigger that.
		if (mPutAwayHandler != null) {
				mPutAwayHandler.removeCallbacks(mPutAwayCallBack);
				mPutAwayHandler = null;
				// As in TriggerClearPlays, the direction saved at trick end is used. Unlike it, this
				// does not continue play: the caller's cardPlayed does.
				PutAwayTricks(mDelayRoundWinnerDirection);
			}
	}



	static void PutAwayTricks(int direction) {
		Log.i(TAG, "PutAwayTricks, dir =  " + Integer.toString(direction));
		// moves cards to pictures of all four trick piles and clears the 'cards played'
		for (int i = 0; i < 4; i++)
			C.GetHandAtUpDownOrientation(i).PlayedCardtoTrick(direction, mRoundNumber); 
		
		mPutAwayHandler = null;
		if (mRoundNumber<13) ShowPlayHint();
	}
	
	private static void PutAwayTricks(int direction, int roundNumber) {
		Log.i(TAG, "PutAwayTricks (sync), dir =  " + Integer.toString(direction));
		// moves cards to pictures of all four trick piles and clears the 'cards played'
		for (int i = 0; i < 4; i++)
			C.GetHandAtUpDownOrientation(i).PlayedCardtoTrick(direction, roundNumber); 
		
		mPutAwayHandler = null;
		if (mRoundNumber<13) ShowPlayHint();

	}

	
	static void ShowPlayDirection(int direction) {
		// Visits all four hands once, starting after the player to move, wrapping via %4.
		for (int i = mPlayDirection+1; i < mPlayDirection+5; i++)
			C.GetHandAtUpDownOrientation(i%4).ShowPlayDirection(direction);
		
	}
	
	static boolean DummyExposed(){
		// Dummy counts as exposed once any card is led in trick 1 or from trick 2 on.
		return (mLeadSuit != C.NOSUIT || mRoundNumber >= 2);
	}
	
	// Undo facility
	// Go back to the start of play (as for a replay of the hand)
	//     and replay the hands in the order played.
	
	static boolean mUndoMode = false;
	
	public static void UndoPlays(){
		UndoPlays(true);
	}
	
	public static void ResetPlays(){
		UndoPlays(false);
	}
	
	/**
	 * With undoOnly true, cards are returned back to the last one played by a non-automatic hand and
	 * replayed up to it; with false, the whole hand is replayed from the start.
	 */
	public static void UndoPlays(boolean undoOnly){
		int i, playCount;
		C.playOption savePlayOption; // Do all hands
		boolean saveDoAnimation;
		CardView card;
		
		if (mRoundNumber< 13) 
			if (NotReadyForMe() || ContractLayout.mAutoPressed) 
			{  
				Log.d(TAG, "UndoPlays: NotReadyForMe=" + Boolean.toString(NotReadyForMe()) + " autoPressed=" + Boolean.toString(ContractLayout.mAutoPressed) + " mRoundNumber=" + Integer.toString(mRoundNumber));
				Toast.makeText(BriJ.context(), "undo is not available at this time", Toast.LENGTH_SHORT).show();
				return;
			}
		
		int playToIndex;
		
		Log.i(TAG, "Playcount = " + Integer.toString(PlayHistory.GetPlayCount()));
		
		if ( (playCount = PlayHistory.GetPlayCount()) == 0)
			return;
		if (mUndoMode) {
			Toast.makeText(BriJ.context(), "already undoing", Toast.LENGTH_SHORT).show();
			return;
		}
		mUndoMode = true;
		HintView.SetAutoState(false);
		
		// With PLAY_ALL_HANDS only the last card is undone.
		for ( playToIndex= playCount - 1; playToIndex >= 0; playToIndex--) // work back, returning cards to hand, to the last card not played automatically
		{
			card = PlayHistory.GetCard(playToIndex).myHand.FindCardInHand(PlayHistory.GetCard(playToIndex));
			Log.d(TAG, "work back i = " + Integer.toString(playToIndex));
			if (card != null)
				card.myHand.ReturnCardToHand(card);

			if (C.Prefs.playingOption == C.playOption.PLAY_ALL_HANDS || !IsAuto(PlayHistory.GetCard(playToIndex).getMyDirection(), mDeclarer)) 
				break;
				
		}
		
		Log.d(TAG, "UndoPlays playToIndex=" + Integer.toString(playToIndex) + " playCount=" + Integer.toString(playCount));

		// Stopping at index 0 or below means nothing earlier to replay, so the game restarts.
		if ( playToIndex < 1) {
			Toast.makeText(BriJ.context(), "already at the start of play", Toast.LENGTH_LONG).show();
			BridgeU12Activity.RestartGamePlay(); 
			mUndoMode = false;
			return;
		}
		else {
			BridgeU12Activity.ReturnCardsToHand();
			// Mainly replicated from StartFirstRound
				
			mRoundNumber = 0;
			mTricksMade = 0;
			mRoundLeadDirection = C.Rotate(mDeclarer);
			C.EndBusy(); // make sure
			PlayCtl.mPlayDirection = SetupNextRound(mRoundLeadDirection);
			
			mPlayEngine.Initialise(mDeclarer, mContractSuit, BriJ.context());
			PlayHistory.SetReplayMode(true);

			for (i = 0; i < 4; i++)
			{  // copy bid information across to hands - can't do this before this point, because the PlayEngine
				// hasn't yet been initialised.
				if (BidCtl.mEndOfBiddingInfo[0] != null) {  // can happen on network playback
					C.GetHandForCompassDir(i).mBidAndCountInfers = BidCtl.mEndOfBiddingInfo[i].CopyInferredData();
					C.GetHandForCompassDir(i).mRhoInferred   	 = BidCtl.mEndOfBiddingInfo[C.rho(i)].CopyInferredData();
					C.GetHandForCompassDir(i).mPartnerInferred   = BidCtl.mEndOfBiddingInfo[C.Partner(i)].CopyInferredData();
					C.GetHandForCompassDir(i).mLhoInferred 		 = BidCtl.mEndOfBiddingInfo[C.lho(i)].CopyInferredData();
				// may not all be used
				}
				C.GetHandAtUpDownOrientation(i).SetCardsSeen(i, DummyExposed());
			}

			// Save the existing Play Option
			savePlayOption = C.Prefs.playingOption;
			// Forcing all-hands play and no animation lets the replay run without robot moves or
			// delays.
			C.Prefs.playingOption = C.playOption.PLAY_ALL_HANDS;
			//   disable animation
			saveDoAnimation = C.Prefs.doAnimation;
			C.Prefs.doAnimation = false;
			
			if (!undoOnly) playToIndex = PlayHistory.GetPlayCount();

			for ( i = 0; i < playToIndex ; i++)  // Replay the plays; disable the delay logic. 
			{
				CardView card2;
				
				card2 = PlayHistory.GetCard(i).myHand.FindCardInHand(PlayHistory.GetCard(i));
				// card2 is used before its null check here, so a missing card throws.
				mPlayDirection = card2.getMyDirection();
				Log.d(TAG, "UndoPlays replaying auto hands i=" +Integer.toString(i) + " card=" + (card2 == null ? "null" : card2.toString()));
				if (card2 != null) { 
					// the following is a copy of cardPlayed 
					// but we don't need to do the full ShowPlayDir etc. stuff here.
					if (mPlayDirection == mRoundLeadDirection) {
						Log.d(TAG,"UndoPlays: card played in roundLeadDirection");
						mLeadSuit = card2.GetSuit();
						mRoundWinnerDirection = mPlayDirection;
						Log.d(TAG,"UndoPlays: roundLeadDirection: " + C.dirText(mRoundLeadDirection) + " suit lead = " + C.suitChar(mLeadSuit));
						mWinningCard = card2;
						PlayEngineConfirm.InitialiseNewRound(); // Only needed at the start of a round
					} 
					else {
						Log.d(TAG,"UndoPlays: card NOT played in roundLeadDirection");
						if (card2.Beats(mWinningCard, mContractSuit)) {	
							Log.d(TAG,"roundWinnerDirection set to " + C.dirText(mPlayDirection));
							mRoundWinnerDirection = mPlayDirection;
							mWinningCard = card2;
						}
					}
					// As in cardPlayed, this passes mRoundWinnerDirection as the round winner.
					PlayEngineConfirm.ConfirmPlay(cardSuggested, card2, (mPlayDirection + 4 - mRoundLeadDirection) % 4, mRoundWinnerDirection, mLeadSuit);
					mPlayerNo++;  // used to track the play within a round.
					Log.d(TAG,"UndoPlays: cardPlayed " + C.dirText(mPlayDirection) + " roundWinner =  " + C.dirText(mRoundWinnerDirection));
					Log.d(TAG, "UndoPlays, replaying cards: card=" + card2.toString());
					card2.setState(CardView.stateType.READYTOPLAY);
					card2.myHand.MoveCardToTable(card2); 
					card2.myHand.LayoutPlayedCard(card2);
					mPlayDirection = ChangePlayDirection(mPlayDirection);
					
				}
			}
			

			// Restore the play options
			C.Prefs.doAnimation = saveDoAnimation;
			// Plays beyond the replay point are discarded from history.
			PlayHistory.SetPlayCount( playToIndex );
			PlayHistory.SetReplayMode(false);
			C.Prefs.playingOption = savePlayOption;
			BridgeU12Activity.ReSizeMainView();
			mUndoMode = false;
			ShowPlayHint();
		}
	}

	static boolean NotReadyForMe()
	{
		Log.d(TAG, "mPlayDirection = " + Integer.toString(mPlayDirection));
		Log.d(TAG, "C.GetHandAtUpDownOrientation(mPlayDirection).mAutomation) = " + Integer.toString(C.GetHandAtUpDownOrientation(mPlayDirection).mAutomation));
		// True when a human-play option is active and the hand due to play is automated, so undo
		// would clash with a pending robot move.
		return ( C.Playing() &&  
				(C.Prefs.playingOption == C.playOption.USE_NETWORK_SETTINGS || C.Prefs.playingOption == C.playOption.PLAY_AGAINST_COMPUTER) &&  
				C.Prefs.playingOption != C.playOption.PLAY_ALL_HANDS &&
				 (C.GetHandAtUpDownOrientation(PlayCtl.mPlayDirection).mAutomation != 0))    ;
	}

	public static boolean IsAuto(int direction, int declarer) { // is this trick in automatic mode?
		HandViewCtl hand;

		// Simulation plays every seat automatically; replay plays none.
		if (mMakeableTricksMode) return true;
		if (PlayHistory.IsReplayMode()) return false;
		// An invalid direction is only reported; the lookup below still runs.
		if (direction < 0 || direction > 3) Toast.makeText(BriJ.context(), "Invalid direction = " + Integer.toString(direction), Toast.LENGTH_LONG).show();
		hand = C.GetHandAtUpDownOrientation(direction);
		
		// The Auto button overrides all seats, except networked seats with automation 1 or 2.
		if (!mUndoMode && ContractLayout.mAutoPressed && (C.Prefs.playingOption != C.playOption.USE_NETWORK_SETTINGS
		         || 
		         (hand.mAutomation != 1 && hand.mAutomation != 2))) 
		    return true;
		if (C.Prefs.autoSingletonPlay) {
			if ((mLeadSuit  != C.NOSUIT && hand.SuitCountRemaining(mLeadSuit) == 1) 
					||  
					   hand.GetNoCardsInHand() == 1)  return true;
		}
					
		// The user's own side, when declaring, is never automated; other seats follow automation
		// level 3.
		if (C.SameSide(declarer, direction) && C.SameSide(direction,myDirection))
				return false;
		    else
			return (C.GetHandAtUpDownOrientation(direction).mAutomation == 3);
	}

	public static void DoRobotPlay(int direction, int suitLead) { // partly copied from DoAutoPlay
		CardView card = null;

		Log.i(TAG, "DoRobotPlay " + "direction " + C.dirText(direction));

		
		if (mPlayDirection > 3) {
			Log.e(TAG, "RobotPlay failed because playDirection = " + Integer.toString(mPlayDirection));
        	direction = 0;
		}
		
		card = Suggest(direction, mRoundLeadDirection, suitLead, mWinningCard);
		if (card == null) {
			Log.e(TAG, "DoRobotPlay failed to find a card");
			Toast.makeText(BriJ.context(), "DoRobotPlay failed to find a card", Toast.LENGTH_LONG).show();
			return;
		}
		
		if (cardPlayed(card, direction) == false) {
        	Log.e(TAG, "autoPlay failed in 'cardPlayed', explain = " + card.toString() + ":" + card.getExplain());
			Toast.makeText(BriJ.context(), "autoPlay failed", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Log.d(TAG, "QQQ played (DoRobotPlay)" + C.StrDenom(card.GetDenom(),false) + C.suitLetter(card.GetSuit()) + " " + C.dirText(direction) + " Winning: " + (mWinningCard==null ? "null" : mWinningCard.toString())
		+ " tricks " + Integer.toString(mTricksMade) + " trumps " + C.suitLetter(mContractSuit));
		Log.d(TAG, "MAKEABLESDEBUG cardPlayed auto " + card.toString() + C.dirText(direction));

	}
	
	public static void DoAutoPlay(int direction, int suitLead) {
	    int[] myParams;
	    int bgendOfRound;
	    
	    C.SetBusy(); // set up busy flag; this will be deleted if not used
		Log.i(TAG, "DoAutoPlay " + C.dirText(direction));
	    Log.i(TAG, "Start Play Busy state");
	    // A client with networked automation for this seat defers to the server, leaving the busy
	    // flag set until the server's card arrives.
	    if (!BtMsg.mDecoupled && C.Prefs.automation[direction] != 0 && BridgeU12Activity.mClient  && C.robotPlayByServer) {  
	    	// server should be handling this
	    	Log.e(TAG,"BT2 DoAutoPlay bypassed; server will handle");
	    	return; // let the server handle it
	    }
	    
	    // Makeable-trick mode plays synchronously through DoRobotPlay so the whole deal can be
	    // simulated with no pauses.
	    if (mMakeableTricksMode) {
			DoRobotPlay(direction, suitLead);
			return;
	    }
		
		// The value is 1 when the trick is NOT complete, the reverse of the name; it is only
		// logged by the task.
		bgendOfRound = ! IsEndOfRound() ? 1: 0;
		myParams = new int[] {direction, suitLead, bgendOfRound}; 
		Log.d(TAG, "endofround() in DiAutoPlay");
			// The background task only sleeps and returns null; all card choice and play happens
			// in onPostExecute on the UI thread, so this call must come after every field it reads
			// is set.
			new MakeAutoPlay().execute(myParams); // must be last in this method
		    // the above waits in the background and then calls Suggest for the play direction.
	}
}
