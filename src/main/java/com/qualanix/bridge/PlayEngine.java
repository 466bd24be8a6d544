/*
 * Chooses the card to recommend for the seat whose turn it is, and builds the hint text that
 * explains the choice. Initialise fixes declarer, dummy and trumps. Suggest then works out the
 * seat's offset from the leader, caches the player's and partner's hands and the trick state in
 * shared fields, and branches to lead, second, third or last seat logic. Each branch tries a chain
 * of heuristics in a fixed order, and most chains end in PlayLow. On declarer's side the basic
 * pick is then set beside pattern-matched choices from regexClass, which DecideBestPlay can list
 * in the hint. Nearly every helper reads the cached state, so Suggest must set it first.
 */
package com.qualanix.bridge;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Logic for choosing recommended plays
 */
public class PlayEngine
{
    /** used for setting hint text: */
    String mExplain = "";

    /** reflects trumps=4=nt */
    static int mContractSuit;
    static boolean IsNTContract() { return mContractSuit == C.NT; }
    static boolean IsSuitContract() { return mContractSuit != C.NT; }

    /** zero-relative direction of declarer: */
    int mDeclarer;
    /** zero-relative direction of dummy: */
    int mDummyDirection;
    /** zero-relative direction of callingPlayer: */
    static int mPlayDirection;
    /** zero-relative direction of current leader */
    int mLeadDirection;
    /** 0 = leader, 1= second played */
    static int mPlayPosition;

    /** hand view of player for current round: */
    static HandView mPlayHand;

    /** dummy hand: */
    HandView mDummyHand;
    /** hand view of player's partner for current round: */
    static HandView mPartnerHand;
    /** determiners for declarer/partner position */
    static boolean mDefending;
    static boolean mDeclOrDummy; // actually means "is on the same side as declarer"

    /** card currently winning the trick */
    CardView mWinningCard;

    /** suit led in the current trick */
    int mLeadSuit;


    /**
     * Seat offsets within a trick, as computed in Suggest by (playDirection + 4 - leadDirection) %
     * 4.
     */
    static final int LEADPLAYER = 0;
    static final int SECONDPLAYER = 1;
    static final int THIRDPLAYER = 2;
    static final int LASTPLAYER = 3;  // terminal player in the round
    static String TAG = "1PlayEngine-------------------------";

    /*******************************************************************************************************************

            values for controlling step-by-step card(s) to play analytics

     *******************************************************************************************************************/

    ArrayList<regexClass.PlayChoice> playChoices = new ArrayList<regexClass.PlayChoice>(4);

    /**
     * Scratch state shared by TouchingHonours, InitialiseSuit and UpdateBestTouchingHonSuit. These
     * fields describe the run being scanned in currentSuit, and the Best fields below hold the
     * best run found so far. TouchingHonours resets the best-run values on entry, and
     * InitialiseSuit resets the current-run values at every change of suit.
     */
    int currentSuit = -1;
    CardView topOfSequenceCard = null;
    int topHonour = 0;  // just the denom of topOfSequence card
    int runLength = 0;  // number of cards in sequence >= 8  (9/Jack/Q)

    /**
     * A later run replaces the best one only if it is longer, or if it is as long and headed by a
     * higher card.
     */
    CardView topCardBest = null; // will be set to topOfSequenceCard if appropriate
    int topHonourBest = 0; // denom of the best top-of-sequence card
    int runLengthBest = 0;

    /*******************************************************************************************************************

     methods for choosing cards to play

     *******************************************************************************************************************/

    public void Initialise(int declarer, @SuppressWarnings("SameParameterValue") int contractSuit, Context context)
    {
        Log.i(TAG, "Initialise entry, declarer " + C.dirText(declarer) +
                " trumps " + C.suitLetter(contractSuit));

        // Must run before Suggest. It fixes the declarer, dummy's direction and hand, and the
        // static contract suit, which Suggest and every helper read.
        mDeclarer = declarer;
        mDummyDirection = C.Partner(mDeclarer);
        mDummyHand = C.GetHandAtUpDownOrientation(C.Partner(mDeclarer));
        mContractSuit = contractSuit;
        // PlayEngineConfirm supplies GetFirstLeadDirection and mSuitsPlayed[].timesLead.
        // PlayLeadFromPartnerSuit and HoldUpAcesPlay read those later, and their initialisation is
        // triggered from here.
        PlayEngineConfirm.InitialisePlayEngineConfirm();
    }


    /**
     * main entry point for choosing a card to play
     *
     * @param playDirection direction of player we're providing for
     * @param leadDirection lead direction
     * @return chosen card
     */
    public CardView Suggest(int playDirection, int leadDirection, @SuppressWarnings("SameParameterValue") int leadSuit, CardView winningCard)
    {
        CardView returnCard = null;
        // A direction outside 0..3 returns null before any shared field is touched.
        if (playDirection < 0 || playDirection > 3)
        {
            return null;
        }
        // The explanation starts empty for each suggestion, and every branch below appends to it.
        mExplain="";
        // Adding 4 keeps the left operand of % non-negative for directions 0 to 3. Example:
        // playDirection 1 and leadDirection 3 give (1 + 4 - 3) % 4 = 2, which is THIRDPLAYER.
        int playPosition = (playDirection+4-leadDirection)%4;
        mPlayPosition = playPosition; // useful global

        Log.i(TAG, "Suggest entry: declarer = " + C.dirText(mDeclarer) +
                " playDirection = " + C.dirText(playDirection) +
                " leadDirection = " + C.dirText(leadDirection) +
                " leadSuit = " + Integer.toString(leadSuit) +
                " winningCard = " + ( winningCard==null ? "null" : winningCard.toString())  +
                " playPosition = " + Integer.toString(playPosition));

        // pick these up only once (rather than pulling from method params in all methods)
        mPlayHand = C.GetHandAtUpDownOrientation(playDirection);
        mPartnerHand = C.GetHandAtUpDownOrientation(C.Partner(playDirection));

        // The rest of the trick context is cached the same way. mDeclOrDummy and mDefending decide
        // which side's heuristics apply in every helper.
        mLeadDirection = leadDirection;
        mLeadSuit = leadSuit;
        mPlayDirection = playDirection;
        mWinningCard = winningCard;
        mDeclOrDummy = C.SameSide(mDeclarer, playDirection);
        mDefending = ! mDeclOrDummy;

        // figure out which player we could be
        switch (mPlayPosition)
        {
            // Reached only if the offset falls outside 0..3. An out-of-range leadDirection can
            // cause this, because Java's % can give a negative result. A toast is shown and
            // returnCard stays null.
            default: Toast.makeText(BriJ.context(), "Suggest wrong position = " + Integer.toString(mPlayPosition), Toast.LENGTH_LONG).show(); break;
            // Leading. The order is a forced card, then outright winners, then a ruffing lead,
            // then partnership leads, and finally the general PlayLead. The first usable result
            // ends the chain.
            case LEADPLAYER:
                mExplain += BriJ.context().getString(R.string.lead_seat);
                returnCard = OnlyOneCardToPlay();
                if (returnCard != null)     break;
                // Defenders always look first for a suit of sure winners. Declarer's side looks
                // only once opponents' trumps are gone in a suit contract, or from round 9 in no
                // trumps.
                if (mDefending)
                {
                    returnCard = PlayOutrightWinnerLead();
                }
                else if (mDeclOrDummy && IsSuitContract() &&
                            13 - PlayedCount(mContractSuit) <= mPlayHand.SuitCountRemaining(mContractSuit) + mPartnerHand.SuitCountRemaining(mContractSuit))
                {
                    // Reached when all trumps still out (13 minus those played) sit with this hand
                    // and partner. Example: 5 played leaves 8, and this hand holds 5 with
                    // partner's 3.
                    returnCard = PlayOutrightWinnerLead();
                }
                else if (mDeclOrDummy && IsNTContract() && PlayCtl.mRoundNumber >= 9)
                {
                    returnCard = PlayOutrightWinnerLead();
                }
                // A sure winner is final for defenders. Declarer's side first passes it to
                // CompareWithAdvancedLead with priority 16.
                if (returnCard != null)
                {
                    if (mDeclOrDummy)
                    {
                        returnCard = CompareWithAdvancedLead(returnCard, playDirection, leadDirection, 16);
                    }
                    break;
                }
                Log.d(TAG, "ruf?");
                // FindRuff returns a suit index, or -1 when no ruffing lead is sought.
                int ruffSuit = FindRuff();
                Log.i(TAG, "found ruffsuit " + Integer.toString(ruffSuit));
                if (ruffSuit != -1)
                {

                    // PlayLead is asked for the ruff suit specifically, with deference off so no
                    // partner-suit text is added. It can still return a trump when declarer's side
                    // draws trumps, and then no ruff text is added.
                    returnCard = PlayLead(mContractSuit, playDirection, leadDirection, ruffSuit, false);
                    if(returnCard != null)
                    {
                        if (returnCard.GetSuit()!=mContractSuit)
                        {
                            mExplain += BriJ.context().getString(R.string._played_for_a_ruff_);
                        }
                        // A lead that would give declarer a ruff and discard becomes null here.
                        // Control then falls through to the standard leads below.
                        returnCard = avoidRuffAndDiscard(returnCard);
                        if(returnCard != null)
                        {
                            if (mDeclOrDummy)
                            {
                                returnCard = CompareWithAdvancedLead(returnCard, playDirection, leadDirection, 4);
                            }
                            break;
                        }
                    }
                }
                Log.d(TAG, "more std leads");
                // returnCard is null at this point on every path. Defenders try partner's suits
                // and their own earlier leads first, and that result is also checked for ruff and
                // discard.
                if (mDefending)
                {
                    returnCard = PlayLeadFromPartnerSuit(mContractSuit, playDirection, leadDirection);
                }
                if (mDefending)
                {
                    returnCard = avoidRuffAndDiscard(returnCard);
                }
                // Specific suit 5 lets PlayLead consider every suit. This is the last lead attempt
                // for both sides.
                if (returnCard == null) returnCard = PlayLead(mContractSuit, playDirection, leadDirection, 5, true);

                // Declarer's side offers even this fallback lead to the advanced comparison, at
                // priority 2.
                if (mDeclOrDummy && returnCard != null)
                {
                    returnCard = CompareWithAdvancedLead(returnCard, playDirection, leadDirection, 2);
                }
                break;

            //..........................................................................................................
            case SECONDPLAYER:
                mExplain += BriJ.context().getString(R.string._2nd_seat);
                returnCard = OnlyOneCardToPlay();
                if (returnCard != null)
                {
                    break;
                }
                else
                {
                    // Defenders first try cashing a sure winner in the suit led. Failing that, and
                    // always for declarer's side, Play2nd decides.
                    if (mDefending)
                    {
                        returnCard = PlayOutrightWinner(mLeadSuit);
                    }
                    if (returnCard == null)
                    {
                        returnCard = Play2nd(leadSuit, mContractSuit, playDirection);
                    }
                    // Only declarer's side gets the advanced comparison, here at priority 16.
                    if (mDeclOrDummy && returnCard != null)
                    {
                        returnCard = CompareWithAdvanced2ndPlay(returnCard, playDirection, mLeadDirection, 16);
                    }
                }
                break;

            //..........................................................................................................
            case THIRDPLAYER:
                mExplain += BriJ.context().getString(R.string._3rd_seat_usually_play_to_win_);
                returnCard = OnlyOneCardToPlay();
                if (returnCard != null)  break;
                // && binds tighter than ||. The outright-winner check runs when declarer's side
                // finds partner void in the suit led, or, for either side, when dummy has already
                // played to this trick.
                if (mDeclOrDummy && mPartnerHand.SuitCountRemaining(mLeadSuit) == 0 || DummyHasPlayed(mPlayDirection))
                {
                    returnCard = PlayOutrightWinner(mLeadSuit);
                }
                if (returnCard == null)
                {
                    // Play3rd receives the cached winning card. Only declarer's side gets the
                    // advanced comparison, at priority 2.
                    returnCard = Play3rd(mLeadSuit, mWinningCard, mPlayDirection);
                    if (mDeclOrDummy && returnCard != null)
                    {
                        returnCard = CompareWithAdvanced3rdPlay(returnCard, playDirection, leadDirection, 2);
                    }
                }
                break;

            //..........................................................................................................
            case LASTPLAYER:
                // Last seat has no advanced comparison: a forced card, else PlayLast.
                mExplain +=  BriJ.context().getString(R.string.last_seat);
                // can we follow suit?
                returnCard = OnlyOneCardToPlay();
                if (returnCard == null)
                {
                    returnCard = PlayLast(mLeadSuit, mPlayDirection, mWinningCard);
                }
                break;
        }

        // The explanation is copied onto the card, so the hint travels with it to the caller.
        if (returnCard != null)
        {
            returnCard.setExplain(mExplain);
            Log.i(TAG, "\nSuggest returns " + Integer.toString(PlayCtl.mRoundNumber) + " " + returnCard.toString() + ": hint: " + mExplain + "\n" +
                                                "cards played: " + Integer.toString(mPlayHand.cardsPlayedList.size()));
            // After a lead, later reads of mLeadSuit in this engine see the suit just chosen.
            if (mPlayPosition == LEADPLAYER)
            {
                mLeadSuit = returnCard.GetSuit();
            }
        }
        else
        {
            // Every branch failed. The failure is reported on screen and in the log, and null is
            // returned.
            Toast.makeText(BriJ.context(), "Suggest failed for playPosition " + Integer.toString(mPlayPosition), Toast.LENGTH_LONG).show();
            Log.e(TAG, "Suggest failed for playPosition " + Integer.toString(mPlayPosition) + ", explain = " + mExplain);
        }
        return returnCard;
    }

    /***
     * Avoids ruff and discard for defenders
     *
     * @param returnCard
     * @return returnCard unmodified if not applicable, else null
     */
    CardView avoidRuffAndDiscard(CardView returnCard)
    {
        // Null passes straight through, so callers can chain this after a search that may have
        // found nothing.
        if (returnCard == null) return null;
        int suit = returnCard.GetSuit();
        // The lead is dropped only when all of these hold: declarer's index is valid, we defend a
        // suit contract, dummy has no card left in the suit, declarer is inferred void in it, and
        // fewer than 13 trumps have been played. Declarer could then ruff in one hand and discard
        // from the other.
        if (mDeclarer >= 0 && mDeclarer < 4 && mDefending && IsSuitContract() && mDummyHand.SuitCountRemaining(suit)==0 &&
                                                C.GetHandAtUpDownOrientation(mDeclarer).mBidAndCountInfers.suitsVoid[suit] &&
                                                CountCardsPlayedIn(mContractSuit)<13)
        {
            // don't lead to dummy void and allow ruff and discard
            mExplain += " In this case a " + C.suitChar(suit) + " lead may give Declarer a 'ruff and discard'";
            returnCard = null;
        }
        return returnCard;
    }


    /************************************************************************************************************
     *
     * Compare the basic recommendation to the results of the more advanced logic
     * - lead play (if we are leading)
     ***********************************************************************************************************/
    CardView CompareWithAdvancedLead(CardView firstPlay, int playDirection, int leadDirection, @SuppressWarnings("SameParameterValue") int priority)
    {
        // FindDeclCollabLead gives null for defenders, and then the basic card is kept. For
        // declarer's side it also replaces mExplain with DecideBestPlay's text, even when the card
        // stays the same.
        CardView collabPlay = null;
        collabPlay = FindDeclCollabLead(IsSuitContract(), mContractSuit, firstPlay.GetDenom(), firstPlay.GetSuit(), mExplain, priority);
        if (collabPlay == null)
        {
            Log.i(TAG, "non-collab lead Suggested: " + (firstPlay == null ? "null" : firstPlay.toString()));
            Log.i(TAG, "collab lead Suggested: " + "null" );
            return firstPlay;
        }
        else
        {
            Log.i(TAG, "non-collab lead Suggested: " + (firstPlay == null ? "null" : firstPlay.toString()));
            Log.i(TAG, "collab lead Suggested: " + collabPlay.toString());
            return collabPlay;
        }
    }

    CardView FindDeclCollabLead(@SuppressWarnings("SameParameterValue") boolean suitContract, @SuppressWarnings("SameParameterValue") int contractSuit, @SuppressWarnings("SameParameterValue") int firstLeadDenom, int firstLeadSuit, String explain, @SuppressWarnings("SameParameterValue") int priority )
    {
        // Defenders never use the advanced comparison.
        if (! mDeclOrDummy) return null;
        playChoices.clear();

        // make sure *some* card suggestion is assumed to be "best",
        // just in case the more advanced logic doesn't find something this person can follow
        if (firstLeadSuit == mContractSuit)
        {
            priority = (priority < 12)  ?  12 : priority;   // trump leads get at least priority 12
        }
        // With advanced play off, the basic choice gets priority 180 whatever was passed, which
        // overrides the trump clamp above.
        priority = PlayCtl.mAdvancedPlay ? priority : 180;

        // The basic pick goes first, because DecideBestPlay treats index 0 as the default. Its '*
        // ' prefix marks it when duplicates are merged.
        playChoices.add(new regexClass.PlayChoice(LeadType.OLD_STYLE, firstLeadDenom, firstLeadSuit, explain, priority));
        playChoices.get(0).explain = "* " + playChoices.get(0).explain;
        Log.i(TAG, "FindDeclCollabLead: added playChoice " + playChoices.get(0).toString());

        // Every suit is offered to the pattern matcher, not just the suit of the basic pick, so a
        // listed choice may lead a different suit.
        for (int trySuit = 0; trySuit < 4; trySuit++)
        {
            Log.d(TAG, "try suit " + C.suitLetter(trySuit));
            Log.d(TAG, "========================");
            // shapes[0] codes the remaining cards of the suit by holder from the top down, and
            // shapes[1] holds their denominations.
            String[] shapes = ConstructCardShapes(trySuit);
            String cardString = shapes[0];
            String cardString2 = shapes[1];
            // An inferred opponent void defaults to false when no inference object exists yet.
            boolean lhoVoid = mPlayHand.mLhoInferred == null ? false : mPlayHand.mLhoInferred.suitsVoid[trySuit];
            boolean rhoVoid = mPlayHand.mRhoInferred == null ? false : mPlayHand.mRhoInferred.suitsVoid[trySuit];
            CardShape leadCardShape = new CardShape(cardString, cardString2, lhoVoid, rhoVoid, "findLead... add to list array of choices ");
            // findLeadSet receives the shared list together with the round number and the contract
            // details.
            regexClass.findLeadSet(playChoices, leadCardShape, PlayCtl.mRoundNumber, trySuit, suitContract, contractSuit);
            Log.i(TAG, "After findLeadSet playChoices count=" + Integer.toString(playChoices.size()));
        }  // loop through all four suits to find lead

        regexClass.PlayChoice bestPlay = new regexClass.PlayChoice();
        // DecideBestPlay fills bestPlay in place and returns the hint text, which replaces
        // mExplain.
        mExplain = DecideBestPlay(bestPlay, playChoices);

        Log.d(TAG, "==================== end Collaberation card bestPlay.leadCard, bestPlay.leadSuit " +
                Integer.toString(bestPlay.cardSuggestion) + "/" + Integer.toString(bestPlay.leadSuit) + " ===============");

        // A choice carries only a denomination and a suit, so the actual card is looked up in this
        // hand.
        return mPlayHand.Find(bestPlay.cardSuggestion, bestPlay.leadSuit);
    }



    /************************************************************************************************************
     *
     * Compare the basic recommendation to the results of the more advanced logic
     * - second player play logic
     ***********************************************************************************************************/
    CardView CompareWithAdvanced2ndPlay(CardView firstPlay, int playDirection, int leadDirection, @SuppressWarnings("SameParameterValue") int priority)
    {
        CardView collabPlay = null;
        // Same scheme as the lead comparison. Null means defending, and the basic card is kept.
        collabPlay = FindDeclCollab2ndPlay(IsSuitContract(), mContractSuit, firstPlay.GetDenom(), firstPlay.GetSuit(), mExplain, priority);
        if (collabPlay == null)
        {
            Log.i(TAG, "non-collab 2nd play Suggested: " + (firstPlay == null ? "null" : firstPlay.toString()));
            Log.i(TAG, "collab 2nd play Suggested: " + "null" );
            return firstPlay;
        }
        else
        {
            Log.i(TAG, "non-collab 2nd play Suggested: " + (firstPlay == null ? "null" : firstPlay.toString()));
            Log.i(TAG, "collab 2nd play Suggested: " + collabPlay.toString());
            return collabPlay;
        }
    }


    CardView FindDeclCollab2ndPlay(@SuppressWarnings("SameParameterValue") boolean suitContract, @SuppressWarnings("SameParameterValue") int contractSuit, @SuppressWarnings("SameParameterValue") int firstPlayDenom, int firstPlaySuit, String explain, @SuppressWarnings("SameParameterValue") int priority )
    {
        // Defenders never use the advanced comparison.
        if (! mDeclOrDummy) return null;
        playChoices.clear();
        priority = PlayCtl.mAdvancedPlay ? priority : 180;
        // The '@' comes from Play2nd's partner-singleton hint, so that play gains 5 priority, on
        // top of the 180 used when advanced play is off.
        priority = explain.contains("@") ? priority + 5 : priority; // an '@' in the explanation boosts the priority
        playChoices.add(new regexClass.PlayChoice(LeadType.OLD_STYLE, firstPlayDenom, firstPlaySuit, explain, priority));
        // Here '+' marks the basic choice instead of '* '. DecideBestPlay's merge therefore
        // removes a later duplicate without handing its explanation to this entry.
        playChoices.get(0).explain = "+" + playChoices.get(0).explain;
        Log.i(TAG, "FindDeclCollab2ndPlay: added playChoice " + playChoices.get(0).toString());

        // Only the suit led is shaped, unlike the lead version, which shapes all four suits.
        String[] shapes = ConstructCardShapes(mLeadSuit);
        String cardString = shapes[0];
        String cardString2 = shapes[1];
        // The void flags come from the fail-soft helpers below, so a missing inference object
        // counts as not void.
        CardShape leadCardShape = new CardShape(cardString, cardString2, IsLhoVoid(mLeadSuit), IsRhoVoid(mLeadSuit), "find2ndPlay... add to list array of choices ");
        regexClass.find2ndPlaySet(playChoices, leadCardShape, PlayCtl.mRoundNumber, mLeadSuit, suitContract, contractSuit);
        Log.i(TAG, "After find2ndPlaySet playChoices count=" + Integer.toString(playChoices.size()));


        regexClass.PlayChoice bestPlay = new regexClass.PlayChoice();
        mExplain = DecideBestPlay(bestPlay, playChoices);
        Log.d(TAG, "==================== end Collaberation card bestPlay.2ndPlayCard, bestPlay.2ndPlaySuit denom/suit " + Integer.toString(bestPlay.cardSuggestion) +
                "/" + Integer.toString(bestPlay.leadSuit) + " ===============");
        // The choice is mapped back to an actual card in this hand.
        return mPlayHand.Find(bestPlay.cardSuggestion, bestPlay.leadSuit);
    }

    // utility function to fail soft if the inferred hand objects haven't been initialised yet
    static boolean IsLhoVoid(int suit)
    {
        // An invalid suit or a missing inference object gives false. Callers can therefore pass
        // mLeadSuit before any suit has been led.
        return  (mPlayHand.mLhoInferred == null || !IsvalidSuit(suit)) ? false : mPlayHand.mLhoInferred.suitsVoid[suit];
    }

    static boolean IsRhoVoid(int suit)
    {
        return  (mPlayHand.mRhoInferred == null || !IsvalidSuit(suit)) ? false : mPlayHand.mRhoInferred.suitsVoid[suit];
    }

    /************************************************************************************************************
     *
     * Compare the basic recommendation to the results of the more advanced logic
     * - third player play logic
     *
     ***********************************************************************************************************/
    CardView CompareWithAdvanced3rdPlay(CardView firstPlay, int playDirection, int leadDirection, @SuppressWarnings("SameParameterValue") int priority)
    {
        CardView collabPlay = null;
        // Same scheme again, for third seat.
        collabPlay = FindDeclCollab3rdPlay(IsSuitContract(), mContractSuit, firstPlay.GetDenom(), firstPlay.GetSuit(), mExplain, priority);
        if (collabPlay == null)
        {
            Log.i(TAG, "non-collab 3rd play Suggested: " + (firstPlay == null ? "null" : firstPlay.toString()));
            Log.i(TAG, "collab 3rd play Suggested: " + "null" );
            return firstPlay;
        }
        else
        {
            Log.i(TAG, "non-collab 3rd play Suggested: " + (firstPlay == null ? "null" : firstPlay.toString()));
            Log.i(TAG, "collab 3rd play Suggested: " + collabPlay.toString());
            return collabPlay;
        }
    }

    CardView FindDeclCollab3rdPlay(boolean suitContract, int contractSuit, int firstPlayDenom, int firstPlaySuit, String explain, @SuppressWarnings("SameParameterValue") int priority )
    {
        // Defenders never use the advanced comparison.
        if (! mDeclOrDummy) return null;
        playChoices.clear();

        // Same as FindDeclCollab2ndPlay but without the '@' boost.
        priority = PlayCtl.mAdvancedPlay ? priority : 180;
        playChoices.add(new regexClass.PlayChoice(LeadType.OLD_STYLE, firstPlayDenom, firstPlaySuit, explain, priority));

        playChoices.get(0).explain = "+" + playChoices.get(0).explain;
        Log.i(TAG, "FindDeclCollab3dPlay: added playChoice " + playChoices.get(0).toString());

        // construct CardShape
        String[] shapes = ConstructCardShapes(mLeadSuit);
        String cardString = shapes[0];
        String cardString2 = shapes[1];
        CardShape leadCardShape = new CardShape(cardString, cardString2, IsLhoVoid(mLeadSuit), IsRhoVoid(mLeadSuit), "find3rdPlay... add to list array of choices ");
        // find3rdPlaySet receives the list together with the suit led and the contract details.
        regexClass.find3rdPlaySet(playChoices, leadCardShape, PlayCtl.mRoundNumber, mLeadSuit, suitContract, contractSuit);
        Log.i(TAG, "After find3rdPlaySet playChoices count=" + Integer.toString(playChoices.size()));


        regexClass.PlayChoice bestPlay = new regexClass.PlayChoice();
        mExplain = DecideBestPlay(bestPlay, playChoices);
        Log.d(TAG, "==================== end Collaberation card bestPlay.3rdPlayCard, bestPlay.3rdPlaySuit " + Integer.toString(bestPlay.cardSuggestion) +
                "/" + Integer.toString(bestPlay.leadSuit) + " ===============");
        return mPlayHand.Find(bestPlay.cardSuggestion, bestPlay.leadSuit);
    }


    /**
     * bestPlay is copied from the first choice, or from the second if the first names a card this
     * hand lacks. The other choices and their priorities only feed the listed hint text. The list
     * itself may be trimmed of duplicates.
     */
    String DecideBestPlay(regexClass.PlayChoice bestPlay, ArrayList<regexClass.PlayChoice> playChoices)
    {
        mExplain = "";

        // ASSUME playChoices[0] is default/basic play ... then look to see if something else is better
        bestPlay.copy(playChoices.get(0));

        // just a sanity check
        if (mPlayHand.Find(bestPlay.cardSuggestion, bestPlay.leadSuit) == null)
        {
            Log.e(TAG, "bestPlay invalid: " + bestPlay.toString());
            // Falls back to the next choice when the default names a card not in this hand.
            bestPlay.copy(playChoices.get(1)); // go down and see if we can substitute something else
        }
        Log.i(TAG, "DecideBestPlay bestPlay=" + bestPlay.toString());

        // Listing needs the show-choice preference and at least two choices. Merging duplicates
        // also needs the advanced-play preference.
        if (C.Prefs.advancedDeclarerShowChoice && playChoices.size() > 1)
        {
            // collapse duplicates
            if (C.Prefs.advancedDeclarerPlay)
            {
                for (int ii = 0 ; ii < playChoices.size(); ii++)
                {
                    regexClass.PlayChoice playChoice = playChoices.get(ii);
                    Log.i(TAG, "PlayChoice  " + playChoice.explain);
                    // A choice without a playType is never removed as the later member of a pair,
                    // though it can still be the earlier one.
                    if (playChoice.playType == null) continue; // OLD_STYLE
                    for (int jj = 0 ; jj < ii; jj++)
                    {
                        regexClass.PlayChoice weed = playChoices.get(jj);
                        // Same suit and denomination mean the same card, so the later entry is
                        // removed. ii steps back so the entry that slid into its place is examined
                        // next. Only a basic entry marked '* ' takes over the removed entry's
                        // explanation.
                        if (weed.leadSuit == playChoice.leadSuit && weed.cardSuggestion == playChoice.cardSuggestion)
                        {
                            // identical suggestions: keep the earlier one, taking over the explanation if it was the basic play
                            if (weed.explain.startsWith("* "))
                            {
                                weed.explain = playChoice.explain;
                                playChoices.remove(ii);
                            }
                            else
                            {
                                playChoices.remove(ii);
                            }
                            ii--;
                        }
                    }
                }
            }

            mExplain = "";
            for (int ii = 0 ; ii < playChoices.size(); ii++)
            {
                regexClass.PlayChoice playChoice = playChoices.get(ii);
                // One line per choice: suit symbol, denomination, the text, and the priority. A
                // negative priority such as -5 prints as '(pr minus 5)'.
                mExplain += "\n   "
                        + C.suitChar(playChoice.leadSuit)
                        + C.StrDenomTrans(playChoice.cardSuggestion, false)
                        + ": "
                        + playChoice.explain
                        + " (pr" + (playChoice.priority < 0 ? " minus " + Integer.toString(-playChoice.priority) + ")" : Integer.toString(playChoice.priority) + ")") ;
            }
            mExplain += "\n";
        }
        else
        {
            // Without the listing, the hint is the chosen play's own explanation. For the basic
            // play that is the text gathered before the comparison, with its marker.
            mExplain = bestPlay.explain;
        }

        return mExplain;
    }

    /**
     * With 12 cards played the hand has one left, whatever the seat. Otherwise a follower holding
     * exactly one card of the suit led must play it. A leader, or a follower with several cards or
     * none, gets null.
     */
    CardView OnlyOneCardToPlay()
    {
        // first trap for playing the only card we can ...
        if (mPlayHand.cardsPlayedList.size() == 12)
        {
            mExplain += " plays only card left";
            return mPlayHand.getCardInHand();
        }
        // if not the leader
        else if (mPlayPosition != LEADPLAYER)
        {
           if (mPlayHand.SuitCountRemaining(mLeadSuit) == 1)
           {
                mExplain += " plays the only card we can";
                return mPlayHand.BottomCard(mLeadSuit);
           }
        }
        return null;
    }


    /** ==========================================================================================================
     * Returns string shapes to scan; recommended plays are found by matching these shape strings.
     *
     * The string will use:
     *
     * X for mine
     * P for my partner's
     * M for declarers (ie. me plus partner)
     * O for RHO or LHO
     *
     * @param targetSuit   suit to consider in constructing shape
     * @return String[0] - shape string
     * @return String[1] - *just* the denoms
     * =============================================================================================================*/
    String[] ConstructCardShapes(int targetSuit)
    {
        String cardString = ""; // the actual shape string
        String cardString2 = ""; // just the denoms
        int denom;

        // start with ace
        for (denom = 12; denom >= 0; denom--)
        {
            int t;
            // mine
            t = mPlayHand.CardUnplayedThisHand(denom, targetSuit);
            // CardUnplayedThisHand answers 0, 1 or 2, and any other value is treated as 2. Here 0
            // adds this hand's letter, 1 adds X, and 2 adds nothing.
            switch (t)
            {
                case 0:
                    cardString += "M";
                    cardString2 += C.StrDenom(denom, true);
                    break;

                case 1:
                    cardString += "X";
                    cardString2 += C.StrDenom(denom, true);
                    break;

                default:
                case 2:
                    break;
            }

            // partner
            t = mPartnerHand.CardUnplayedThisHand(denom, targetSuit);
            // For partner, 0 adds P and 1 adds X.
            switch (t)
            {
                case 0:
                    cardString += "P";
                    cardString2 += C.StrDenom(denom, true);
                    break;

                case 1:
                    cardString += "X";
                    cardString2 += C.StrDenom(denom, true);
                    break;

                default:
                case 2:
                    break;
            }

            // other left hand
            t = C.GetHandAtUpDownOrientation(C.lho(mPlayDirection)).CardUnplayedThisHand(denom, targetSuit);

            // For the left-hand opponent, 0 adds O and 1 adds X.
            switch (t)
            {
                case 0:
                    cardString += "O";
                    cardString2 += C.StrDenom(denom, true);
                    break;

                case 1:
                    cardString += "X";
                    cardString2 += C.StrDenom(denom, true);
                    break;

                default:
                case 2:
                    break;
            }

            // right hand
            t = C.GetHandAtUpDownOrientation(C.rho(mPlayDirection)).CardUnplayedThisHand(denom, targetSuit);
            switch (t)
            {
                case 0:
                    cardString += "O";
                    cardString2 += C.StrDenom(denom, true);
                    break;

                // For the right-hand opponent, 1 becomes X only in second seat. In other seats it
                // is recorded as O, the same as 0.
                case 1:
                    if (mPlayPosition == SECONDPLAYER)
                    {
                        cardString += "X";
                    }
                    else
                    {
                        cardString += "O";
                    }
                    cardString2 += C.StrDenom(denom, true);
                    break;

                default:
                case 2:
                    break;
            }

        } // denom loop


        // Each letter added to the first string is matched by one denomination entry in the
        // second, so the two stay aligned entry by entry.
        return new String[] {cardString, cardString2};
    }


    /**
     *
     * @return  card to play, if we think we can win all remaining tricks in a suit, else null
     */
    CardView PlayOutrightWinnerLead()
    {
        // Looks for a side suit in which leading from the top wins every remaining round. Either
        // nothing in the suit is unseen, or this hand's card at depth hiddenSuitLengthMax still
        // outranks every unseen card. Trumps and voids are skipped, and the first qualifying suit
        // wins.
        for (int suit = 0; suit < 4; suit++)
        {
            Log.d(TAG, "try suit " + Integer.toString(suit) + " for all-winner hand");
            if (suit == mContractSuit ||
                    mPlayHand.SuitCountRemaining(suit) == 0)
            {
                continue;
            }
            // Defenders skip any suit where dummy is void but still has trumps.
            if (mDefending && IsSuitContract() &&
                    mDummyHand.SuitCountRemaining(suit) == 0 && mDummyHand.SuitCountRemaining(mContractSuit) != 0)
            {
                Log.d(TAG, "don't lead to dummy void");
                continue;
            }
            // For defenders cardsUnseen already includes dummy's remaining cards in the suit.
            int cardsUnseen = CountCardsUnseen(suit, mPlayHand);
            int hiddenSuitLengthMax = cardsUnseen;
            // Defenders estimate the longest hidden holding. It is dummy's count, unless dummy
            // holds fewer than half the unseen cards (rounded up), in which case all the rest is
            // assumed to be in one hand. Example: 5 unseen with dummy holding 1; 1 < 3, so the
            // estimate is 5 - 1 = 4.
            if (mDefending)
            {
                hiddenSuitLengthMax = mDummyHand.SuitCountRemaining(suit);
                if (hiddenSuitLengthMax < (cardsUnseen+1)/2)
                {
                    hiddenSuitLengthMax = cardsUnseen  - hiddenSuitLengthMax;
                }
            }
            // With nothing unseen left in the suit, our top card is taken as a winner.
            if (cardsUnseen == 0)
            {
                Log.d(TAG, "cardsUnseen 0");
                mExplain += " : play the last (winning) card(s) in this suit";
                CardView returnCard = mPlayHand.TopCard(suit);
                if (returnCard != null)
                {
                    returnCard.setExplain(mExplain);
                    return returnCard;
                }
            }
            // Example: the estimate is 4 and we hold A K Q J 5. The fourth card down, the J, must
            // outrank the highest unseen card, and if it does the top card is led.
            if (hiddenSuitLengthMax <= mPlayHand.SuitCountRemaining(suit))
            {
                Log.d(TAG, "hiddenSuitLengthMax " + Integer.toString(cardsUnseen) + " <= SuitCountRemaining");
                CardView returnCard = NthDown(suit, hiddenSuitLengthMax, mPlayHand);
                if (returnCard == null)
                {
                    continue;
                }
                int returnDenom = returnCard.GetDenom();
                // For defenders this also counts dummy's top card when it is higher.
                int maxUnseenDenom = HighestUnseenDenom(suit, mPlayHand);
                if (maxUnseenDenom < returnDenom)
                {
                    mExplain += " : play from high to low, overtaking if necessary; we have all the remaining winners in this suit. " +
                            (cardsUnseen == 1 ? "There is one 'unseen' card remaining" : "There are " + Integer.toString(cardsUnseen) + " 'unseen' cards remaining (including dummy)");
                    returnCard = mPlayHand.TopCard(suit);
                    returnCard.setExplain(mExplain);
                    return returnCard;
                }
            }
            Log.d(TAG, "end lolop");

        } // suits

        // no suit where we hold all the winners
        return null;
    }


    CardView PlayOutrightWinner(int suit)
    {
        Log.d(TAG, "PlayOutrightWinner for " + Integer.toString(suit) + " for all-winner hand");
        // Used when following suit. Trumps and voids never qualify.
        if (suit == mContractSuit ||
                mPlayHand.SuitCountRemaining(suit) == 0)
        {
            return null;
        }
        boolean dummyCanRuff = DummyCanRuff(suit);
        // A defender playing before dummy does not commit a top card to a suit dummy can ruff.
        if (dummyCanRuff && !DummyHasPlayed(mPlayDirection))
        {
            Log.d(TAG, "don't play unnecesarily high to dummy void");
            return null;
        }
        CardView returnCard = mPlayHand.TopCard(suit);
        // The top card must already beat the card winning the trick.
        if (returnCard == null || !returnCard.Beats(mWinningCard, mContractSuit))
        {
                return null;
        }
        // we have an outright winner
        int cardsUnseen = CountCardsUnseen(suit, mPlayHand);
        int hiddenSuitLengthMax = cardsUnseen;
        if (mDefending)
        {
            hiddenSuitLengthMax = mDummyHand.SuitCountRemaining(suit);
            if (hiddenSuitLengthMax < (cardsUnseen+1)/2)
            {
                hiddenSuitLengthMax = cardsUnseen  - hiddenSuitLengthMax;
            }
        }
        if (cardsUnseen == 0)
        {
            Log.d(TAG, "cardsUnseen 0");
            mExplain += " : play the last (winning) card(s) in this suit (overtaking partner if necessary)";
            returnCard.setExplain(mExplain);
            return returnCard;
        }
        Log.d("ffff", "PlayoutrightWiner: defending=" + Boolean.toString(mDefending) + "  hiddenSuitLengthMax = " + Integer.toString(hiddenSuitLengthMax) + " SuitCountRemaining:" + Integer.toString(mPlayHand.SuitCountRemaining(suit)));

        // Unlike the lead version, one card is spent on this trick. The holding must exceed the
        // estimate by one, and the card at depth estimate + 1 must beat every unseen card.
        // Example: estimate 2 with A K Q 4 held; 2 <= 3, and the Q, third down, must outrank the
        // highest unseen card.
        if (hiddenSuitLengthMax <= mPlayHand.SuitCountRemaining(suit) - 1)
        {
            Log.d(TAG, "hiddenSuitLengthMax " + Integer.toString(cardsUnseen) + " <= SuitCountRemaining");
            CardView nthCard = NthDown(suit, hiddenSuitLengthMax + 1, mPlayHand);
            if (nthCard == null)  return null;

            int nthDenom = nthCard.GetDenom();
            int maxUnseenDenom = HighestUnseenDenom(suit, mPlayHand);
            if (maxUnseenDenom < nthDenom)
            {
                mExplain += " : play from high to low; we have all the remaining winners in this suit. " +
                        (cardsUnseen == 1 ? "There is one 'unseen' card remaining" : "There are " + Integer.toString(cardsUnseen) + " 'unseen' cards remaining (including dummy)");
                returnCard.setExplain(mExplain);
                return returnCard;
            }
        }
        Log.d(TAG, "end lolop");

        // we may (a) not have enough cards, or (b) not hold the top card(s)
        return null;
    }


    /**
     * Returns the lowest-numbered suit this hand can lead for partner to ruff, or -1. Defenders
     * use partner's inferred maximum counts, while declarer's side uses partner's actual remaining
     * cards.
     */
    int FindRuff()
    {
        // find ruff candidates
        int returnRuffSuit = -1;
        // no ruff if no trumps
        if (mContractSuit==C.NT || mContractSuit < 0) return -1;


        // No ruff if partner is believed to have no trumps (defending) or has none left
        // (declaring).
        if (mDefending && mPartnerHand.mBidAndCountInfers.suitCountsMax[mContractSuit]==0 ||
            mDeclOrDummy && mPartnerHand.SuitCountRemaining(mContractSuit)==0)
        {
            return -1;
        }
        // defensive ruffs are only considered in the first rounds
        if (mDefending && PlayCtl.mRoundNumber > 8)
        {
            return -1;
        }
        // Defending: a side suit we still hold in which partner's inferred maximum length is zero.
        if (mDefending)
        {
            for (int suit = 0; suit < 4; suit++)
            {
                if (mPlayHand.SuitCountRemaining(suit) <= 0 || suit == mContractSuit) continue;
                if (mPartnerHand.mBidAndCountInfers.suitCountsMax[suit] != 0) continue;
                returnRuffSuit = suit;
                break;
            }
        }
        else
        {
            // Declaring: the first suit we hold in which partner has none left. The trump suit is
            // excluded by the inner test.
            for (int suit = 0; suit < 4; suit++)
            {
                if (mPlayHand.SuitCountRemaining(suit) <= 0) continue;
                if (suit != mContractSuit)
                    if (mPartnerHand.SuitCountRemaining(suit) == 0)
                    {
                        Log.d(TAG, "FindRuff found " + C.suitChar(suit));
                        returnRuffSuit = suit;
                        break; // no more searching
                    }
            }
        }
        return returnRuffSuit;
    }


    /**
     * Three passes over the suits, in order: suits partner led first, suits partner bid, and side
     * suits this hand led first. The first pass that yields a card wins, and null means none did.
     * Each pass skips suits dummy can ruff, and passes 1 and 2 leave a note in mExplain when they
     * do.
     */
    public CardView PlayLeadFromPartnerSuit(int contractSuit, int playDirection, int leadDirection)
    {
        Log.i(TAG, "PlayLeadFromPartnerSuit");
        CardView returnCard;
        // first, suits partner has led
        for (int suit = 0; suit < 4; suit++)
        {
            // GetFirstLeadDirection records who first led each suit. The trump suit is excluded
            // from this pass.
            if (PartnerHasLeadSuit(suit) && suit != mContractSuit)
            {
                if ( DummyCanRuff(suit))
                {
                    mExplain += "; in a suit contract, usually avoid leading partner's suit (" + C.suitChar(suit) + ") to dummy void. ";
                    continue;
                }
                Log.d(TAG, "TTT:PlayLeadFromPartnerSuit: " + C.suitChar(suit));
                if (mPlayHand.SuitCountRemaining(suit)== 0) continue;
                returnCard = mPlayHand.TopCard(suit);
                // CoverDummySingletonKing may replace the top card. In a suit contract it returns
                // our top card whenever we hold the ace, and otherwise it covers dummy's singleton
                // king. Without it, PlayCount chooses a count card.
                CardView dummyCover = CoverDummySingletonKing(returnCard);
                if (dummyCover != null)
                {
                    returnCard = dummyCover;
                }
                else
                {
                    // let's play count signals
                    returnCard = PlayCount(suit);
                }
                if (returnCard != null)
                {
                    if (returnCard.GetSuit() == suit)
                    {
                        mExplain += BriJ.context().getString(R.string._partner_has_lead_this_suit_);
                    }
                    return returnCard;
                }
            }
        }
        // secondly, suits partner has bid
        for (int suit = 0; suit < 4; suit++)
        {
                // Pass 2 hands the bid suit to PlayLead as a specific suit with deference on, so
                // PlayLead's hi-lo fallback explains it as partner's suit. Trumps are not excluded
                // in this pass.
                if (PartnerHasBidSuit(suit, mPlayDirection))
                {
                    if ( DummyCanRuff(suit))
                    {
                        mExplain += "; in a suit contract, usually avoid leading partner's bid suit (" + C.suitChar(suit) + ") to dummy void. ";
                        continue;
                    }
                    Log.d(TAG, "PlayLeadFromPartnerSuit: " + C.suitChar(suit));
                    returnCard = PlayLead(contractSuit, playDirection, leadDirection, suit, true);

                    if (returnCard != null)
                    {
                        if (returnCard.GetSuit() == suit)
                        {
                            mExplain += BriJ.context().getString(R.string._partner_bid_this_suit_);
                        }
                        return returnCard;
                    }
                }
        }
        // thirdly see if we should continue a suit we led first
        for (int suit = 0; suit < 4; suit++)
        {
            // Pass 3 continues a side suit this hand led first. It prefers a touching-honour card
            // from that suit and falls back to a count card.
            if (PlayEngineConfirm.GetFirstLeadDirection(suit) == mPlayDirection &&
                    suit != mContractSuit )
            {

                if ( DummyCanRuff(suit))
                {
                    // The dummy-void note is added only if the suit was not already covered by
                    // pass 1 or 2.
                    if (!PartnerHasLeadSuit(suit) && !PartnerHasBidSuit(suit, playDirection))
                    {
                        mExplain += "; in a suit contract, usually avoid continuing suit (" + C.suitChar(suit) + ") to dummy void. ";
                    }
                    continue;
                }

                Log.d(TAG, "TTT:PlayLeadFromPartnerSuit: none found; continue my suit" + C.suitChar(suit));

                if (mPlayHand.SuitCountRemaining(suit)== 0) continue;
                returnCard = mPlayHand.TopCard(suit);
                CardView dummyCover = CoverDummySingletonKing(returnCard);
                if (dummyCover != null)
                {
                    returnCard = dummyCover;
                }
                else
                {
                    returnCard = TouchingHonours(contractSuit, true, suit);
                    if (returnCard == null)
                    {
                        returnCard = PlayCount(suit);
                    }
                    mExplain += ". Play from touching honours taking account of played cards, ";
                }
                if (returnCard != null)
                {
                    if (returnCard.GetSuit() == suit)
                    {
                        mExplain += " continuing a suit we already led";
                    }
                        return returnCard;
                }
            }
        }
        Log.d(TAG, "PlayLeadFromPartnerSuit: no leads found; retry ALL suits");
        return null;
    }

    boolean DummyCanRuff(int suit)
    {
        // True only for defenders in a suit contract when dummy is void in the suit but holds
        // trumps. Declarer's side always gets false.
        return mDefending && IsSuitContract() &&
                mDummyHand.SuitCountRemaining(suit) == 0 &&
                mDummyHand.SuitCountRemaining(mContractSuit) > 0;
    }



    CardView PlayCount(int suit)
    {
        // count signals: play low if odd
        CardView returnCard;
        // Odd length shows low and even shows high, except that an even holding opposite dummy's
        // singleton ace leads low. Example: 4 cards leads the top card, and 3 cards leads the
        // bottom one.
        if (C.IsOdd(mPlayHand.SuitCountInhand(suit)))
        {
            mExplain += BriJ.context().getString(R.string._shows_odd_number_with_low_card_may_be_singleton_);
            returnCard = mPlayHand.BottomCard(suit);
        }
        else // play high if even
        {
            if (mDummyHand.Holds(C.ACE, suit) &&
                    mDummyHand.SuitCountRemaining(suit) == 1)
            {
                mExplain += " play low when leading to dummy singleton Ace";
                returnCard = mPlayHand.BottomCard(suit);
            }
            else
            {
                mExplain += BriJ.context().getString(R.string._shows_even_number_with_high_card);
                returnCard = mPlayHand.TopCard(suit);
            }
        }
        return returnCard;
    }


    // ====================================================================================
    // return how many cards we think we will see up to dummy (inclusive)
    // always return 0 or more
    // ====================================================================================
    int CountCardsUnseen(int suit, HandView handView)
    {
        int cardsUnseen = 0;
        // Counts denominations of the suit that handView's table marks as not seen. Defenders then
        // add dummy's remaining cards in the suit.
        for (int denom = 0; denom < 13; denom++)
        {
            boolean seen = handView.GetCardsSeen()[suit][denom];
            if (! seen)
            {
                cardsUnseen++;
            }
        }

        if (mDefending)
        {
            cardsUnseen += mDummyHand.SuitCountRemaining(suit);
        }


        return cardsUnseen;
    }


    /**
     * Returns the highest unseen denomination, or -1 when every card is seen, because the loop
     * runs off the bottom. For defenders, dummy's top card counts when it is higher.
     */
    int HighestUnseenDenom(int suit, HandView handView)
    {
        int maxDenom;
        // first the highest unseen, excluding dummy
        for (maxDenom = 12; maxDenom >= 0; maxDenom--)
        {
            boolean seen = handView.GetCardsSeen()[suit][maxDenom];
            if (!seen)
            {
                Log.d(TAG, "HighestUnseenDenom excluding dummy " + Integer.toString(maxDenom));
                break;
            }
        }

        if (mDeclOrDummy) return maxDenom;

        // when defending, take the higher of this and dummy's top card
        if (mDummyHand.SuitCountInhand(suit) > 0)
        {
            int dummyTop = mDummyHand.TopCard(suit).GetDenom();
            if (dummyTop > maxDenom)
            {
                Log.d(TAG, "HighestUnseenDenom including dummy " + Integer.toString(dummyTop));
                return dummyTop;
            }
            else
            {
                return maxDenom;
            }
        }
        return maxDenom;
    }


    // ====================================================================================
    // lead a trump: high if our top trump is well above partner's, otherwise low
    // ====================================================================================
    CardView playTrump(int trumpSuit, HandView myHand, HandView partnerHand)
    {
        CardView trumpCard;
        Log.i(TAG, "playTrump");
        CardView myTop = myHand.TopCard(trumpSuit);
        int myTopDenom = myTop == null ? -1 : myTop.GetDenom();
        CardView partnerTop = partnerHand.TopCard(trumpSuit);
        int partnerTopDenom = partnerTop == null ? -1 : partnerTop.GetDenom();
        // ++ raises partner's value before the comparison, so our top must be at least two above.
        // Example: our 12 against partner's 10 gives 12 > 11 and leads high. Against 11, 12 > 12
        // fails and leads low. A void partner gives -1 + 1 = 0.
        if (myTopDenom > ++partnerTopDenom) // our top trump is at least two above partner's
        {
            mExplain += BriJ.context().getString(R.string._lead_high_trump_to_)
                    + BriJ.context().getString(R.string.dummy) + "/" + BriJ.context().getString(R.string.declarer);
            return myTop;
        }
        // Otherwise leads low. The result is null when this hand has no trumps, and PlayLead then
        // moves on.
        trumpCard = Lowest(trumpSuit, myHand);
        if (trumpCard != null)
        {
            mExplain += BriJ.context().getString(R.string._when_defenders_have_trumps_we_lead_the_trump_suit_unless_there_s_a_good_reason_not_to_lead_low_to_) +
                    (myHand.mDummyHand ? BriJ.context().getString(R.string.declarer)
                            : BriJ.context().getString(R.string.dummy));
        }
        return trumpCard;
    }


    /** ====================================================================================
     *
     * PlayLead is the cornerstone method for picking leads, and we have to return something,
     * so something in here should return without a null card if at all possible
     *
     * specificSuit 5 means no specific suit
     _____________________________________________________________________________________*/

    public CardView PlayLead(int contractSuit, int playDirection, int leadDirection, int specificSuit, boolean deference)
    {

        Log.i(TAG, "PlayLead, playDirection " + C.dirText(playDirection) + " declarer/dummy = " + Boolean.toString(mDeclOrDummy)  + " specificSuit = " + C.suitChar(specificSuit));
        CardView rtnCard;
        // Trumps still out are 13 minus every trump in any hand's played list.
        int countOfSuitsPlayed = PlayedCount(contractSuit);
        boolean tookTrump = false;
        int numCardsRemainingInSuit = 13 - countOfSuitsPlayed;

        // Declarer's side in a suit contract either draws trumps or, once opponents have none,
        // carries on with trumps excluded from the touching-honour search.
        if (mDeclOrDummy && IsSuitContract())
        {
            // Example: 6 played leaves 7, and 4 + 3 between this hand and partner means opponents
            // hold none.
            if (mPlayHand.SuitCountRemaining(contractSuit) + mPartnerHand.SuitCountRemaining(contractSuit) >= numCardsRemainingInSuit)
            {
                mExplain += BriJ.context().getString(R.string._opponent_trumps_exhausted_);

                // do we have anything other than trumps left?
                boolean onlyTrumpsLeft = true;
                for (int suit = 0; suit < 4; suit++)
                {
                    if (suit == mContractSuit) continue;
                    if (mPlayHand.SuitCountRemaining(suit) > 0)
                    {
                        onlyTrumpsLeft = false;
                        break;
                    }
                }

                // With only trumps left the lowest trump is led. Otherwise tookTrump makes
                // TouchingHonours skip the trump suit.
                if (!onlyTrumpsLeft)
                {
                    tookTrump = true;
                }
                else
                {
                    this.mLeadSuit = contractSuit;
                    return mPlayHand.BottomCard(mContractSuit);
                }
            }
            else    // seek to draw trumps
            {
                // playTrump leads a high or a low trump. Null means this hand has no trumps, and
                // the other leads are tried.
                CardView trumpCard = playTrump(contractSuit, mPlayHand, mPartnerHand);
                if (trumpCard != null)
                {
                    this.mLeadSuit = contractSuit;
                    return trumpCard;
                }
            }
        }

        // Sure winners come before every remaining kind of lead.
        rtnCard = PlayOutrightWinnerLead();
        if (rtnCard != null) return rtnCard;

        // Trumps are avoided for defenders, and for declarer's side once opponents' trumps are
        // gone.
        rtnCard = TouchingHonours(contractSuit, mDefending || (mDeclOrDummy && tookTrump), specificSuit);
        if (rtnCard != null)
        {
            this.mLeadSuit = rtnCard.GetSuit();

            CardView partnerTopCard = mPartnerHand.TopCard(this.mLeadSuit);
            // Declarer's side does not lead from a sequence when the other hand holds a higher
            // card in that suit. The note stays in mExplain and the search continues.
            if (mDeclOrDummy && partnerTopCard != null && partnerTopCard.GetDenom() > rtnCard.GetDenom())
            {
                mExplain += " don't play from touching honours if partner has a higher card unless it it for a finesse ";
            }
            else
            {
                mExplain += BriJ.context().getString(R.string._lead_touching_honours_recognising_cards_already_played_by_others_to_set_up_winner);
                return rtnCard;
            }
        }

        // Declarer's side, with no forced suit, leads its longest original combined suit. Trumps
        // are excluded through the contractSuit argument.
        if (mDeclOrDummy && specificSuit == 5)
        {
            // with no specific suit, lead the longest suit
            int longestSuit = SelectLongestSuit(contractSuit);
            if (longestSuit >= 0)
            {
                mExplain += "; " + ((playDirection == mDeclarer) ? BriJ.context().getString(R.string.declarer) : BriJ.context().getString(R.string.dummy)) +
                        BriJ.context().getString(R.string._lead_longest_original_suit);
                rtnCard = PlayLongest(longestSuit);
                if (rtnCard != null)
                {
                    this.mLeadSuit = longestSuit;
                    return rtnCard;
                }
                else
                {
                    Log.w(TAG, "PlayLongest logic failed");
                }
            }
        }
        // Defender leads, tried in order: a short suit in a suit contract, fourth highest, then
        // third highest.
        if (mDefending)
        {
            // A short-suit lead needs a trump in hand, because it aims for a later ruff.
            if (IsSuitContract() && mPlayHand.SuitCountInhand(contractSuit) > 0)
            {
                Log.i(TAG, "PlayLead - try ShortSuit");
                CardView shortLeadCard = ShortSuit(contractSuit, mPlayHand, specificSuit);
                if (shortLeadCard != null)
                {
                    CardView dummyKing = CoverDummySingletonKing(shortLeadCard);
                    if (dummyKing != null)
                    {
                        shortLeadCard = dummyKing;
                    }
                    mExplain += BriJ.context().getString(R.string._doubleton_or_singleton_hope_for_ruff_later);
                    this.mLeadSuit = shortLeadCard.GetSuit();
                    return shortLeadCard;
                }
            }
            Log.i(TAG, "PlayLead - try FourthDown");
            CardView leadCard = FourthDown(contractSuit, mPlayHand, specificSuit);
            if (leadCard != null)
            {
                Log.d(TAG, "mPlayHand.TopCard(leadCard.GetSuit()).GetDenom()=" + Integer.toString(mPlayHand.TopCard(leadCard.GetSuit()).GetDenom()));
                // lead low unless in a suit contract with the ace on top
                if (IsNTContract() || mPlayHand.TopCard(leadCard.GetSuit()).GetDenom() != C.ACE)
                {
                    mExplain += BriJ.context().getString(R.string._defend_with_4th_down_from_honour_others_can_use_rule_of_11);
                    this.mLeadSuit = leadCard.GetSuit();
                    return leadCard;
                }
            }
            Log.i(TAG, "PlayLead - try ThirdDown");
            leadCard = ThirdDown(contractSuit, mPlayHand, specificSuit);
            if (leadCard != null)
            {
                // Same no-ace-on-top rule as for the fourth-highest lead.
                if (IsNTContract() || mPlayHand.TopCard(leadCard.GetSuit()).GetDenom() != C.ACE)
                {
                    mExplain += BriJ.context().getString(R.string._defend_with_3rd_down_from_honour_if_nothing_better);
                    this.mLeadSuit =  leadCard.GetSuit();
                    return leadCard;
                }
            }
        }

        // HERE the specific suit is followed as an absolute
        Log.i(TAG, "PlayLead - For specific suit, try Hi/Lo");
        // With a forced suit the answer stays in that suit, or is null when this hand is void in
        // it. The ace or dummy-cover card comes first, then the top card of an even holding or the
        // third card of an odd one, with the top card as fallback. Example: 4 cards gives the top
        // card, 5 cards the third down, and 1 card the top card because NthDown(3) is null.
        if (specificSuit != 5)
        {
            CardView leadCard = CoverDummySingletonKing(mPlayHand.TopCard(specificSuit));
            if (leadCard != null)
            {
                return leadCard;
            }
            if (C.IsEven(mPlayHand.SuitCountInhand(specificSuit)))
            {
                leadCard = mPlayHand.TopCard(specificSuit);
            }
            else
            {
                leadCard = NthDown(specificSuit, 3, mPlayHand);
            }
            if (leadCard == null)
            {
                leadCard = mPlayHand.TopCard(specificSuit);
            }
            if (leadCard != null)
            {
                mExplain +=  (deference ? BriJ.context().getString(R.string._lead_partner_s_suit_with_hi_lo_count) : "");
            }
            else
            {
                mExplain +=  BriJ.context().getString(R.string._no_good_lead_has_been_found_);
            }
            return leadCard;
        }

        // From round 10 on, a card FindWinner reports is led unless dummy could ruff it.
        if (PlayCtl.mRoundNumber > 9)
        {
            CardView bestCard = mPlayHand.FindWinner(-1, mDefending, mDummyHand);
            if (bestCard != null)
            {
                boolean dummyCanRuff = DummyCanRuff(bestCard.GetSuit());
                if (!dummyCanRuff)
                {
                    mExplain += "; with nothing better, play an outright winner if we've reached the last 4 rounds of play";
                    return bestCard;
                }
                else
                {
                    mExplain += " A " + C.suitChar(bestCard.GetSuit()) + " lead may give Declarer a 'ruff and discard'";
                }
            }
        }
        // Before dummy is exposed, a defender holding trumps leads the lowest trump.
        if (mDefending && ! PlayCtl.DummyExposed() && IsSuitContract() && mPlayHand.SuitCountRemaining(mContractSuit) > 0)
        {
            CardView leadCard = mPlayHand.BottomCard(mContractSuit);
            mExplain += " with no obvious good lead, a trump will not usually give away a trick and can be better than another suit";
            if (leadCard != null)
            {
                return leadCard;
            }
        }

        // Then LastResortLead, and finally PlayLow with no suit (-1).
        rtnCard = LastResortLead();
        if (rtnCard != null)
        {
            return rtnCard;
        }

        rtnCard = PlayLow(-1, contractSuit, mPlayHand);
        if (rtnCard == null)
        {
            mExplain += " no lead found";
            Log.w(TAG, "returns null");
            return null;
        }
        // Even the last fallback goes through the ace and singleton-king check.
        CardView dummyKing = CoverDummySingletonKing(rtnCard);
        if (dummyKing != null)
        {
            return dummyKing;
        }
        mExplain += BriJ.context().getString(R.string._play_low_as_no_other_suitable_lead_has_been_found_);
        this.mLeadSuit = rtnCard.GetSuit();
        return rtnCard;
    }

    /**
     * lead when nothing better has been found
     */
    CardView LastResortLead()
    {
        // First pass: the lowest card of the first side suit that dummy is not void in (in a suit
        // contract) and that is not headed by our ace (in a suit contract). Second pass: the top
        // card of the first suit held at all, trumps included.
        for (int suit = 0; suit < 4; suit++)
        {
            if (mPlayHand.CardsInHandCount(suit) == 0) continue;
            if (suit == mContractSuit) continue;
            if (IsSuitContract() && mDummyHand.SuitCountRemaining(suit) == 0) continue;
            if (mContractSuit != C.NT && mPlayHand.TopCard(suit).GetDenom() == C.ACE) continue;

            mExplain += " : no clear suit choice. Play low";
            return mPlayHand.BottomCard(suit);
        }
        for (int suit = 0; suit < 4; suit++)
        {
            if (mPlayHand.CardsInHandCount(suit) <= 0) continue;
            mExplain += " : no clear suit choice. Avoid suits headed by an unprotected Ace. In a suit contract play an Ace rather than underleading an Ace";
            return mPlayHand.TopCard(suit);
        }
        return null;
    }


    /************************************************************************************************
     * cover a singleton King in dummy with our Ace
     *
     * @return the card to play, or null if this doesn't apply
     */
    CardView CoverDummySingletonKing(CardView returnCard)
    {
        // Null in, null out.
        if (returnCard == null) return null;
        int suit = returnCard.GetSuit();
        // in a suit contract, if we hold the ace, play it
        if (IsSuitContract() && mPlayHand.Holds(C.ACE, suit))
        {
            // This returns before dummy is looked at. In a suit contract, any suit in which we
            // hold the ace yields our top card, whatever dummy holds.
            return mPlayHand.TopCard(suit);
        }
        // if dummy not yet exposed, none of the next logic applies
        if (!PlayCtl.DummyExposed()) return null;
        Log.d(TAG, "CoverDummySingletonKing for suit " + C.suitChar(suit));
        // if dummy has singleton in this suit
        if (mDummyHand.SuitCountRemaining(suit) != 1)
        {
            Log.d(TAG, "CoverDummySingletonKing  SuitCountRemaining=" + Integer.toString(suit));
            return null;
        }

        Log.d(TAG, "CoverDummySingletonKing found singleton");
        // From here on, only in no trumps: our ace is returned only over a singleton king in
        // exposed dummy. Every other case gives null, so the caller keeps its own card.
        CardView dummyset = mDummyHand.IsInHand(C.KING, suit);
        if (dummyset == null) return null;

        Log.i(TAG, "found singleton King in dummy");
        // AND we have the ace
        CardView ourAce = mPlayHand.Get(C.ACE, suit);
        if (ourAce == null) return null;

        Log.i(TAG, "and we have the Ace");
        mExplain += ". Cover singleton King with our Ace";
        return ourAce;
    }

    /**
     * Scans cardsInHand in stored order, suit by suit, and tracks runs of cards above 7 whose gaps
     * are all seen cards. It returns the head of the best run if that run is long enough, or null.
     * Played cards take part: when the head of a run has been played, the next card in the run
     * becomes the head.
     */
    @SuppressWarnings("SameParameterValue")
    public CardView TouchingHonours(int contractSuit, boolean avoidTrumpSuit, int specificSuit)
    {

        Log.i(TAG,"Touching honours, contractSuit = " + C.suitChar(contractSuit) +
                " avoidTrumps = " +
                Boolean.toString(avoidTrumpSuit) +
                " specificSuit = " +
                C.suitChar(specificSuit));

        // -1 makes the first card that passes the filters count as a change of suit.
        currentSuit = -1; // this signals "no suit started yet"
        topOfSequenceCard = null;
        topCardBest = null; // will be set to topOfSequenceCard if appropriate
        topHonourBest = 0;
        runLengthBest = 0;

        Iterator<CardView> iter = mPlayHand.cardsInHand.iterator();
        while (iter.hasNext())
        {
            CardView card = iter.next();
            if (card == null) continue;
            // Filters: a forced suit (5 means any suit), the trump suit when asked to avoid it,
            // and suits dummy can ruff once dummy is exposed.
            if (specificSuit != 5 && card.GetSuit() != specificSuit) continue;
            if (avoidTrumpSuit && card.GetSuit() == contractSuit) continue;

            if (PlayCtl.DummyExposed() && DummyCanRuff(card.GetSuit()))
            {
                Log.i(TAG, "don't lead to dummy void");
                continue;
            }
            Log.d(TAG, "processing " + card.toString() + " currentSuit " + C.suitChar(currentSuit) + " specificSuit " + C.suitChar(specificSuit));
            /** =========================================================
             *
             * Check for change of suit
             *
             * ========================================================= */
            if (card.GetSuit() != currentSuit)
            {
                // first, assess the suit we're leaving
                if (currentSuit != -1)
                {
                    boolean isAGoodSuit = false;
                    boolean opposHaveBidSuit = OppositionHasBidSuit(currentSuit);
                    Log.d(TAG, "currentSuit = " + C.suitChar(currentSuit) + " runLength " + Integer.toString(runLength) + " opposHaveBidSuit =" + Boolean.toString(opposHaveBidSuit));
                    // A suit the opponents bid needs a run of 3 headed by denomination 10 or more.
                    // An unbid suit needs a run of only 2.
                    if (opposHaveBidSuit && runLength >= 3 && topHonour >= 10)
                    {
                        isAGoodSuit = true;
                    }
                    else if (runLength >= 2 && ! opposHaveBidSuit)
                    {
                        isAGoodSuit = true;
                    }
                    if (isAGoodSuit)
                    {
                        UpdateBestTouchingHonSuit();
                    }
                }
                // now prepare for new suit
                InitialiseSuit(card);

                // InitialiseSuit has already started the new run. If the suit's first card is 7 or
                // lower it leaves no head, and then no run forms in that suit.
                currentSuit = card.GetSuit();
                Log.d(TAG, "Change of suit to " + C.suitChar(currentSuit) + " topHonour currently " + Integer.toString(topHonour));
            }

            /** =========================================================
             *
             * consider if part of a sequence
             *
             ========================================================= */

            if (card.GetDenom() > 7)
            {
                // see if it fits with the current card
                if (CardsAreContiguous(topOfSequenceCard, card, false))
                {
                    // Contiguous means every denomination between the head and this card has been
                    // seen. The card that started the run is not counted twice, because equal
                    // denominations are rejected.
                    runLength++;
                    Log.d(TAG, "topOfSequence runlength increase to " + Integer.toString(runLength) + " for suit " + Integer.toString(card.GetSuit()));
                    // A played head hands over to this card, so an unplayed card can still head
                    // the run.
                    if (topOfSequenceCard.IsPlayed())
                    {
                        topOfSequenceCard = card;
                        topHonour = card.GetDenom();
                    }
                }
            } // only cards 10 up
        } // it loop

        Log.d(TAG, "end of loop checking cards for sequence: topCardBest = " + (topCardBest == null ? "null" : topCardBest.toString()) + " runLengthBest = "+ Integer.toString(runLengthBest));
        // The suit still open when the loop ends is offered here.
        UpdateBestTouchingHonSuit();

        // Accepted with a run of 2 in a suit contract, or 3 in no trumps. In no trumps a run of 2
        // also passes when its head is the top unplayed card of the suit. Example: in no trumps, K
        // Q with the ace already played passes through IsWinner.
        if (topCardBest != null && !topCardBest.IsPlayed() &&
                (
                        runLengthBest >= ((!IsNTContract()) ? 2 : 3)
                                ||
                                runLengthBest > 1 && IsWinner(topCardBest)
                )
                )
        {
            topCardBest.setExplain(mExplain);
            return topCardBest;
        }

        Log.w(TAG, "returns null");
        return null;
    }

    private void UpdateBestTouchingHonSuit()
    {
        Log.d(TAG, "UpdateBestTouchingHonSuit: topOfSequenceCard = " + (topOfSequenceCard == null ? "null" : topOfSequenceCard.toString()));
        Log.d(TAG, "runlength/runLengthBest = " + Integer.toString(runLength) + "/" + Integer.toString(runLengthBest));
        // Only an unplayed head of a run of at least 2 qualifies.
        if (topOfSequenceCard!=null && ! topOfSequenceCard.IsPlayed() && runLength>1)
        {
            if (runLength > runLengthBest ||
                    (
                            runLength == runLengthBest &&
                                    topHonour>topHonourBest)
                    )
            {
                topCardBest = topOfSequenceCard;
                Log.d(TAG, "UpdateBestTouchingHonSuit: topCardBest changed to " + (topCardBest == null ? "null" : topCardBest.toString()));
                topHonourBest = topHonour;
                runLengthBest = runLength;
            }
        }
    }

    /**
     * don't start a sequence unless the card is 10 or higher
     *
     * @param card
     */
    private void InitialiseSuit(CardView card)
    {
        if (card.GetDenom() > 7)
        {
            Log.d(TAG, "InitialiseSuit: topOfSequence updated to " + card.toString());
            topOfSequenceCard = card;
            topHonour = card.GetDenom();
            runLength = 1;
        }
        else
        {
            topOfSequenceCard = null;
            topHonour = 0;
            runLength = 0;
        }
    }

    private boolean IsWinner(CardView card)
    {
        // True when no unplayed card of the same suit in any hand outranks this card. The card
        // itself compares equal and is ignored.
        for (HandView handView : BridgeU12Activity.hands)
        {
            for (CardView card2 : handView.cardsInHand)
            {
                if (card2 == null || card2.IsPlayed()) continue;
                if (card.GetSuit() == card2.GetSuit())
                {
                    if (card.GetDenom()<card2.GetDenom())
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    int SelectLongestSuit(int leadSuit)
    {
        // find longest combined *original* suit length, ignoring leadSuit
        int longestCombinedSuitNumberInStartingHand = 0;
        int longestCombinedSuit = -1;
        // Uses the combined original length of this hand and partner, among suits this hand still
        // holds. Ties keep the lower-numbered suit. Example: 5 + 3 = 8 in one suit beats 4 + 3 = 7
        // in another.
        for (int suit = 0; suit < 4; suit++)
        {
            if (suit == leadSuit) continue;
            int cardsInCombinedSuit = mPlayHand.OrigSuitCount(suit) +
                                        mPartnerHand.OrigSuitCount(suit);
            if (mPlayHand.SuitCountRemaining(suit) != 0 && cardsInCombinedSuit > longestCombinedSuitNumberInStartingHand)
            {
                longestCombinedSuitNumberInStartingHand = cardsInCombinedSuit;
                longestCombinedSuit = suit;
            }
        }
        if (mPlayHand.SuitCountRemaining(longestCombinedSuit) <= 0)
        {
            Log.i(TAG, "longest combined suit is now void in this hand");
            longestCombinedSuit = -1;
        }
        return longestCombinedSuit;
    }


    CardView PlayLongest(int longestSuit)
    {
        CardView returnCard;
        int myTopCardDenom = mPlayHand.TopCard(longestSuit) == null ? -1 : mPlayHand.TopCard(longestSuit).GetDenom();
        int partnerTopCardDenom = mPartnerHand.TopCard(longestSuit) == null ? -1 : mPartnerHand.TopCard(longestSuit).GetDenom();

        // Leads the top card from the hand with the higher top card, else leads low so the other
        // hand can win. A void partner counts as -1.
        if (myTopCardDenom > partnerTopCardDenom)
        {
            returnCard = PlayHigh(longestSuit, longestSuit, mPlayHand, null);
        }
        else
        {
            returnCard = PlayLow(longestSuit, longestSuit, mPlayHand);
        }
        return returnCard;
    }

    private int PlayedCount(int suit)
    {
        // Counts cards of the suit in every hand's played list, across all four hands.
        int countOfSuitsPlayed = 0;
        for (HandView handView : BridgeU12Activity.hands)
        {
            for (CardView card : handView.cardsPlayedList)
            {
                if (card == null) continue;
                if (suit == card.GetSuit()) countOfSuitsPlayed++;
            }
        }
        return countOfSuitsPlayed;
    }

    /*******************************************************************************************************************

     code for choosing cards to play on defence

     *******************************************************************************************************************/

    private boolean PartnerHasLeadSuit(int suit)
    {
        Log.i(TAG, "TTT:PartnerHasLeadSuit? " + C.suitChar(suit) + " is " + Boolean.toString(PlayEngineConfirm.GetFirstLeadDirection(suit) == C.Partner(mPlayDirection)));
        Log.d(TAG,
                "TTT:PlayEngineConfirm.GetLastLeadDirection(suit)=" + Integer.toString(PlayEngineConfirm.GetFirstLeadDirection(suit)) +
                " mPlayDirection=" + C.dirText(mPlayDirection) +
                " C.Partner(mPlayDirection)=" + C.dirText(C.Partner(mPlayDirection)));

        // True when partner was the first to lead the suit.
        return PlayEngineConfirm.GetFirstLeadDirection(suit) == C.Partner(mPlayDirection);
    }

    public static boolean PartnerHasBidSuit(int suit, int direction)
    {
        Log.d(TAG, "PartnerHasBidSuit? " + C.suitChar(suit) + " is " + Boolean.toString(GetSuitBidDirection(suit) == C.Partner( direction)));
        // Compares the bidder's absolute direction with partner's direction.
        return GetSuitBidDirection(suit) == C.Partner( direction);
    }


    private boolean OppositionHasBidSuit(int suit)

    {
        int lastBidDirection = GetSuitBidDirection(suit); // negative if the suit was not bid
        // True only when the suit was bid, and bid by the other side.
        return lastBidDirection >= 0 && ! C.SameSide(mPlayDirection, lastBidDirection);
    }


    // returns the direction of the bidder of the suit, or a negative value if it wasn't bid
    private static int GetSuitBidDirection(int suit)
    {
        int suitDirection = BidEngine.suitsBid[suit];
        // A negative value means not bid and is returned unchanged.
        if (suitDirection < 0)    return suitDirection;

        // suitsBid is relative to the dealer
        int direction = (suitDirection + BidCtl.mDealer) % 4;

        Log.d(TAG, "ttt:GetSuitBidDirection: mDealer offset = " + Integer.toString(BidCtl.mDealer) + " bidDirection = " + C.dirText(direction));
        // Example: a stored value of 2 with dealer 3 gives (2 + 3) % 4 = 1.
        return direction;
    }

    /**
     * find a singleton or doubleton to lead
     *
     * @param leadSuit suit to skip
     * @return
     */
    private CardView ShortSuit(int leadSuit, HandView lookAtHand, int specificSuit)
{

        Log.i(TAG, "ShortSuit:  specificSuit = " + C.suitChar(specificSuit));
        // 10 is above any short length, so the first candidate always replaces it.
        int minimumSuitLength = 10 ;
        int minimumSuit = -1;
        // pick the two or one card suit
        for (int suit = 0; suit < 4; suit++)
        {
            if (! (specificSuit == 5 || suit == specificSuit) ) continue;
            if (DummyCanRuff(suit))
            {
                Log.i(TAG, "don't lead to dummy void");
                continue;
            }

            if (suit == leadSuit) { continue;}

            int numCardsInSuit = lookAtHand.SuitCountRemaining(suit);
            if (numCardsInSuit == 0) { continue;}

            // Only suits with at most one card played count, and a played card is added back to
            // get the original length. Example: 1 card left after 1 played is an original
            // doubleton.
            int numberOfCardsPlayed = SuitPlayedCount(lookAtHand, suit);
            if (numberOfCardsPlayed == 0)
            {
                if (numCardsInSuit < minimumSuitLength)
                {
                    minimumSuit = suit;
                    minimumSuitLength = numCardsInSuit;
                }
            }
            else if (numberOfCardsPlayed == 1)
            {
                // one card already played: count it in to get the original length
                numCardsInSuit++;
                if (numCardsInSuit < minimumSuitLength)
                {
                    minimumSuit = suit;
                    minimumSuitLength = numCardsInSuit;
                }
            }
        }

        // Singletons and doubletons are led from the top, and longer minimums give null. Ties keep
        // the lower-numbered suit.
        if (minimumSuitLength == 1)
        {
            mExplain += BriJ.context().getString(R.string._lead_singleton);
            return lookAtHand.TopCard(minimumSuit);
        }
        else if (minimumSuitLength == 2)
        {
            CardView checkCard = lookAtHand.TopCard(minimumSuit);
            if (checkCard != null && checkCard.GetDenom() < 10)
            {
                mExplain += BriJ.context().getString(R.string._lead_from_original_doubleton);
            }
            else if (specificSuit != 5)
            {
                mExplain += BriJ.context().getString(R.string._lead_high_from_original_doubleton_to_support_partner);
            }
            return lookAtHand.TopCard(minimumSuit);
        }
        else
        {
            return null;
        }
}


    /***
     * lead 4th highest from the longest suit of 4+ cards headed by 10 or better
     *
     * @param leadSuit suit to skip
     * @return
     */
    private CardView FourthDown(int leadSuit, HandView availableHand, int specificSuit)
    {
        Log.i(TAG, "FourthDown: specificSuit = " + C.suitChar(specificSuit));
        CardView returnCard = null;
        int fourthSuit = -1;
        int fourthSuitLength = 0;
        int fourthSuitHcp = 0;
        for (int suit = 0; suit < 4; suit++)
        {
            if (! (specificSuit == 5 || suit == specificSuit) ) continue;
            // skip suits bid by the opposition
            if (OppositionHasBidSuit(suit)) continue;

            if (DummyCanRuff(suit))
            {
                Log.i(TAG, "don't lead to dummy void");
                continue;
            }

            if (suit == leadSuit) { continue;}
            if (IsSuitContract() && availableHand.Holds(C.ACE, suit))
            {
                Log.i(TAG, "don't allow an ace in 4th down for a suit contract");
                continue;
            }
            // A candidate suit needs a top card above 7 and more than 3 cards by SuitCount. The
            // longest wins, and ties go to more points.
            if (availableHand.TopCard(suit) != null && availableHand.TopCard(suit).GetDenom() > 7)
            {
                int numCardsInSuit = availableHand.SuitCount(suit);
                if (numCardsInSuit > 3)
                {
                    int hcp = availableHand.hcp(suit);
                    if (numCardsInSuit > fourthSuitLength ||
                            (numCardsInSuit == fourthSuitLength && hcp > fourthSuitHcp))
                    {
                        fourthSuitLength = numCardsInSuit;
                        fourthSuitHcp = hcp;
                        fourthSuit = suit;
                    }
                }
            }
        }

        if (fourthSuit >= 0)
        {
            // Null if no fourth unplayed card exists in the suit.
            returnCard = NthDown(fourthSuit, 4, availableHand);
        }
        return returnCard;
    }

    private CardView ThirdDown(int leadSuit, HandView availableHand, int specificSuit)
    {
        Log.i(TAG, "ThirdDown:  specificSuit = " + C.suitChar(specificSuit));
        // lead the third card from a 3 card suit whose top card matches its point count (e.g. a solid sequence)
        for (int suit = 0; suit < 4; suit++)
        {
            if (! (specificSuit == 5 || suit == specificSuit) ) continue;

            if (DummyCanRuff(suit))
            {
                Log.i(TAG, "don't lead to dummy void");
                continue;
            }

            if (suit == leadSuit)
            {
                continue;
            }
            // Takes a three-card suit with 1 to 4 points in which the top denomination equals
            // points + 8, and leads its third card. Example: a suit counting 3 points qualifies
            // only with top denomination 11.
            int hcp = availableHand.hcp(suit);
            if (availableHand.SuitCountRemaining(suit) == 3 && hcp > 0 && hcp < 5)
            {
                int topDenom = availableHand.TopCard(suit).GetDenom();
                if (topDenom == hcp + 8)
                {
                    return NthDown(suit, 3, availableHand);
                }
            }
        }
        return null;
    }




    /*******************************************************************************************************************

     code for choosing cards to play on 2nd player in trick

     *******************************************************************************************************************/





    CardView Play2nd(int leadSuit, int contractSuit, int playDirection)
    {
        Log.i(TAG, "Play2nd");

        if (mPlayHand.SuitCountRemaining(leadSuit) == 1)
        {
            mExplain += " play the only card we can";
            return mPlayHand.BottomCard(leadSuit);
        }
        CardView returnCard;

        // STEP one:  trumping/ruffing as possible

        Log.d(TAG, "2nd: consider ruff opportunity");
        // Void in the suit led, with trumps in hand, in a suit contract.
        if (IsSuitContract() && mPlayHand.SuitCountRemaining(leadSuit) == 0 && mPlayHand.SuitCountRemaining(contractSuit) != 0)
        {
            mExplain += BriJ.context().getString(R.string._consider_ruff_when_we_have_a_void);
            // Declarer's side discards when partner's top card is above the winning card and at
            // least the highest card TopUnseenDenom finds outside partner's hand. Otherwise it
            // ruffs with the lowest trump. Both tests compare denominations only.
            if (!mDefending)
            {
                CardView partnerTopCard = mPartnerHand.TopCard(leadSuit);
                if (partnerTopCard != null &&
                        mWinningCard != null &&
                        partnerTopCard.GetDenom() > mWinningCard.GetDenom() &&
                        partnerTopCard.GetDenom() >= TopUnseenDenom(leadSuit, mPartnerHand))
                {
                    mExplain += BriJ.context().getString(R.string._but_decline_because_partner_can_win_this_trick);
                    return PlayLow(leadSuit, contractSuit, mPlayHand);
                }
                mExplain += BriJ.context().getString(R.string._and_there_may_be_unseen_winners_in_the_lho_hand_to_beat_my_partner);
                return mPlayHand.BottomCard(mContractSuit);
            }
            // A defender playing before dummy, when dummy can also ruff, must over-ruff dummy's
            // top trump with the lowest trump that does so, or else discard.
            if (!DummyHasPlayed(mPlayDirection) &&
                    mDummyHand.SuitCountRemaining(leadSuit) == 0 &&
                    mDummyHand.SuitCountRemaining(contractSuit) != 0)
            {
                returnCard = FindCardGT(mDummyHand.TopCard(contractSuit), mPlayHand);
                if (returnCard == null)
                {
                    mExplain += ". We can't ruff higher than Dummy, so discard";
                    return PlayLow(leadSuit, contractSuit, mPlayHand);
                }
                mExplain += ". We must beat Dummy's highest trump";
                return returnCard;
            }
        }

        Log.d(TAG, "2nd: consider outright trump suit winners");
        // Trump lead, defender ahead of dummy. Duck if our top trump cannot beat the current
        // winner. If dummy's top trump would win and ours cannot beat it, try covering, then duck.
        // Otherwise play the lowest trump above dummy's top or above the current winner.
        if (mDefending && leadSuit == mContractSuit && !DummyHasPlayed(mPlayDirection))
        {
            CardView myTrump = mPlayHand.TopCard(mContractSuit);
            CardView dummyTrump = mDummyHand.TopCard(mContractSuit);
            CardView minTrump;
            if (myTrump == null || ! myTrump.Beats(mWinningCard, mContractSuit))
            {
                return PlayLow(leadSuit, mContractSuit, mPlayHand);
            }
            if (dummyTrump != null && dummyTrump.Beats(mWinningCard, mContractSuit))
            {
                if (! myTrump.Beats(dummyTrump, mContractSuit)) // won't beat dummy, so sacrifice low
                {
                    returnCard = CoverAnHonour(mLeadSuit, DummyHasPlayed(playDirection), IsLhoVoid(mLeadSuit));
                    if (returnCard != null)
                    {
                        return returnCard;
                    }
                    return PlayLow(leadSuit, mContractSuit, mPlayHand);
                }
                minTrump = FindCardGT(dummyTrump, mPlayHand);
            }
            else    // our trump will beat what is currently winning
            {
                minTrump = FindCardGT(mWinningCard, mPlayHand);
            }
            if (minTrump != null)
            {
                mExplain += " play minimum trump to beat lead card and dummy. ";
                return minTrump;
            }
        }


        Log.d(TAG, "2nd: consider covering an honour");
        // Covering is considered only when the winning card is above 7.
        if (mWinningCard.GetDenom() > 7)
        {
            boolean lhoVoid = IsLhoVoid(mLeadSuit);
            returnCard = CoverAnHonour(mLeadSuit, DummyHasPlayed(playDirection), lhoVoid);
            if (returnCard != null)
            {
                return returnCard;
            }
        }

        returnCard = mPlayHand.TopCard(leadSuit);
        if (mDeclOrDummy)
        {

            // Declarer's side: first the rule-of-7 hold-up, then a finesse. The finesse applies in
            // a suit contract, or in no trumps from a doubleton whose lower card is above 8.
            if (HoldUpAcesPlay(leadSuit, true))
            {
                return PlayLow(leadSuit, mContractSuit, mPlayHand);
            }

            CardView finesseCard = null;
            if (mPlayHand.SuitCountRemaining(mLeadSuit) > 0
                    && (mContractSuit != C.NT
                            ||
                        (
                            mPlayHand.BottomCard(mLeadSuit) != null &&
                                    mPlayHand.SuitCountRemaining(mLeadSuit) == 2 &&
                                    mPlayHand.BottomCard(mLeadSuit).GetDenom() > 8
                        )
                    )
            )
            {
                finesseCard = PlayFinesse(null);
            }
            if (finesseCard != null)
            {
                Log.d(TAG, "Play2nd: finesse taken");
                return finesseCard;
            }

            // Low when void, or when the other hand holds a higher card in the suit.
            CardView partnerTopCard = mPartnerHand.TopCard(leadSuit);
            if (returnCard == null ||
                    (partnerTopCard != null && partnerTopCard.GetDenom() > returnCard.GetDenom()))
            {
                if (mPlayHand.SuitCountRemaining(leadSuit) == 0)
                {
                    mExplain += ". Can't follow suit";
                }
                else
                {
                    mExplain += ". " + (mPlayDirection == mDeclarer ?  BriJ.context().getString(R.string.dummy) : BriJ.context().getString(R.string.declarer)) +
                            BriJ.context().getString(R.string._has_higher_cards_so_play_low);
                }
                return PlayLow(leadSuit, contractSuit, mPlayHand);
            }
            // When the other hand's top is below 9, a touching-honour card from this hand may win
            // the trick.
            if (partnerTopCard != null &&
                    partnerTopCard.GetDenom() < 9)
            {
                CardView touchingCard = TouchingHonours(contractSuit, false, leadSuit);
                if (touchingCard != null &&
                        touchingCard.Beats(mWinningCard, mContractSuit))
                {
                    mExplain += BriJ.context().getString(R.string._consider_playing_touching_honours_if_my_other_hand_has_nothing_to_offer);
                    return touchingCard;
                }
            }

            // partner holds a singleton and has trumps left
            if (IsSuitContract() &&
                    mPartnerHand.SuitCountRemaining(mContractSuit) > 0 &&
                    mPartnerHand.SuitCountRemaining(leadSuit) == 1 &&
                    mPartnerHand.CanCardBeBeaten(mWinningCard, mPartnerHand.TopCard(leadSuit).GetDenom(), leadSuit) &&
                    !mPlayHand.CanCardBeBeaten(mWinningCard, mPlayHand.TopCard(leadSuit).GetDenom(), leadSuit)
                    )
            {
                // The '@' marks this hint for FindDeclCollab2ndPlay's priority boost.
                mExplain += "@ play winner to my partner's singleton when partner has trumps left";
                return mPlayHand.TopCard(leadSuit);
            }

            if (IsSuitContract() && PlayDeclDummyHighIn2nd(leadSuit, mContractSuit))
            {
                mExplain += ". Sometimes, it's right to play high in a suit contract if we have a winner and partner is likely to lose the trick";
                return mPlayHand.TopCard(leadSuit);
            }
        }
        else // defending
        {
            // A defender void in the suit here did not ruff above, so PlayLow finds a discard.
            if (mPlayHand.SuitCountRemaining(mLeadSuit) == 0)
            {
                return PlayLow(leadSuit, contractSuit, mPlayHand);
            }

            Log.d(TAG, "2nd: consider defender outright winner in suit contract");
            // Win now in a suit contract when dummy has played and is void in the suit, so the
            // winner is not ruffed later.
            if (IsSuitContract()  && returnCard != null && leadSuit != contractSuit && returnCard.Beats(mWinningCard, mContractSuit) &&
                    DummyHasPlayed(playDirection) &&
                    mDummyHand.SuitCountRemaining(leadSuit) == 0 &&
                    mPlayHand.CanCardBeBeaten(mWinningCard, returnCard.GetDenom(), leadSuit))
            {
                mExplain += BriJ.context().getString(R.string._consider_playing_winning_top_card_to_avoid_later_ruff);
                return returnCard;
            }
            Log.d(TAG, "2nd: Chack if we're playing before dummy and dummy has a singleton");
            // A defender ahead of dummy always gets play2ndBeforeDummy's answer. The steps below
            // therefore serve declarer's side and defenders playing after dummy.
            if (mDefending && ! DummyHasPlayed(playDirection))
            {
                return play2ndBeforeDummy(mLeadSuit);
            }
        }

        Log.d(TAG, "2nd: Consider touching honours declarer or defender (playing after dummy)");
        if (mDeclOrDummy || DummyHasPlayed(mPlayDirection))
        {
            CardView touchingHonorCard = TouchingHonours(contractSuit, false, leadSuit);
            if (touchingHonorCard != null && touchingHonorCard.Beats(mWinningCard, mContractSuit))
            {
                CardView partnerTopCard = mPartnerHand.TopCard(leadSuit);
                // Declarer's side skips the sequence card if partner holds higher, and falls
                // through to playing low.
                if (!mDeclOrDummy ||
                        partnerTopCard == null ||
                        partnerTopCard.GetDenom() <= touchingHonorCard.GetDenom())
                {
                    mExplain += " consider playing from touching honours to develop winners";
                    return touchingHonorCard;
                }
                mExplain += " don't play from touching honours if partner has a higher card unless it it for a finesse ";
            }
        }

        Log.d(TAG, "2nd: Consider competing with dummy when playing before dummy");
        Log.d(TAG, "2nd: finally just play (hi)/low");
        mExplain += " " + BriJ.context().getString(R.string.play_low);
        return PlayLow(leadSuit, contractSuit, mPlayHand);
    }

    CardView play2ndBeforeDummy(int leadSuit)
    {
        CardView returnCard;
        // Trump lead ahead of dummy: the same sequence as in Play2nd, with CoverAnHonour told that
        // dummy has not played.
        if (leadSuit == mContractSuit)
        {
            CardView myTrump = mPlayHand.TopCard(mContractSuit);
            CardView dummyTrump = mDummyHand.TopCard(mContractSuit);
            CardView minTrump;
            if (myTrump == null || ! myTrump.Beats(mWinningCard, mContractSuit))
            {
                return PlayLow(leadSuit, mContractSuit, mPlayHand);
            }
            if (dummyTrump != null && dummyTrump.Beats(mWinningCard, mContractSuit))
            {
                if (! myTrump.Beats(dummyTrump, mContractSuit)) // won't beat dummy, so sacrifice low
                {
                    returnCard = CoverAnHonour(mLeadSuit, false, IsLhoVoid(mLeadSuit));
                    if (returnCard != null)
                    {
                        return returnCard;
                    }
                    return PlayLow(leadSuit, mContractSuit, mPlayHand);
                }
                minTrump = FindCardGT(dummyTrump, mPlayHand);
            }
            else    // our trump will beat what is currently winning
            {
                minTrump = FindCardGT(mWinningCard, mPlayHand);
            }
            if (minTrump != null)
            {
                mExplain += " play minimum trump to beat lead card and dummy. ";
                return minTrump;
            }
        }

        returnCard = mPlayHand.TopCard(leadSuit);
        // Against dummy's singleton, beat whichever is higher of the current winner and dummy's
        // card, using the lowest card that does so.
        if (mDummyHand.SuitCountRemaining(leadSuit) == 1 &&
                returnCard != null)
        {
            CardView cardToBeat = mWinningCard;
            if (mDummyHand.BottomCard(leadSuit).Beats(mWinningCard, leadSuit))
            {
                cardToBeat = mDummyHand.BottomCard(leadSuit);
            }
            // if our card can beat the card that will be winning
            if (returnCard.Beats(cardToBeat, leadSuit))
            {
                mExplain += "; cover dummy's singleton ";
                return FindCardGT(cardToBeat, mPlayHand);
            }
        }

        // With a tenace at the top, the lower card may beat dummy more cheaply.
        CardView lowerOfTenace = getWinningLowerOfTenace(leadSuit, returnCard);
        if (lowerOfTenace != null)
        {
            mExplain += ". With a top tenace, play the lower if necessary to beat Dummy";
            return lowerOfTenace;
        }

        mExplain += ". Unless there is a good reason not to, play low";
        return PlayLow(leadSuit, mContractSuit, mPlayHand);
    }

    /**
     * @param leadSuit
     * @param exTopCard our top card in the suit
     * @return the lowest card of ours above dummy's top card (or the winning card if higher), or null
     */
    CardView getWinningLowerOfTenace(int leadSuit, CardView exTopCard)
    {
        CardView returnCard = null;
        if (exTopCard == null) return null;
        CardView exSecondCard = NthDown(leadSuit, 2, mPlayHand);
        if (exSecondCard == null) return  null;


        // Needs a gap between the top two cards that this hand does not fill.
        if (! isTenace(exSecondCard, exTopCard)) return null;
        // The card to stay above is dummy's top card, or the current winner when it ranks higher.
        CardView boundaryCard = mDummyHand.TopCard(leadSuit);
        if (mWinningCard.Beats(boundaryCard, leadSuit))
        {
            boundaryCard = mWinningCard;
        }
        // Walks down from the second card and returns the last card still above the boundary.
        // Example: with A Q 5 and dummy's J on top, the Q is above and the 5 below, so the Q is
        // returned. If the second card is already below the boundary, the result is null.
        for (int nthPosn = 2; nthPosn < 13; nthPosn++)
        {
            CardView checkCard = NthDown(leadSuit, nthPosn, mPlayHand);
            if (checkCard != null && checkCard.GetDenom() < boundaryCard.GetDenom()) return returnCard;
            returnCard = checkCard;
        }
        return returnCard;
    }

    boolean isTenace(CardView thisCard, CardView topCard)
    {
        // True if any denomination strictly between the two cards is missing from this hand.
        // Adjacent cards give false. Example: A and Q with the K not held gives true.
        for (int nthPosn = thisCard.GetDenom() + 1; nthPosn < topCard.GetDenom(); nthPosn++)
        {
            if (! mPlayHand.Holds(nthPosn, thisCard.GetSuit())) return true;
        }
        return false;
    }

    int TopUnseenDenom(int suit, HandView thisHand)
    {
        // The highest denomination from 12 down to 1 that this hand has not seen and thisHand does
        // not hold, or -1. Denomination 0 is never returned.
        for (int ii = 12; ii > 0; ii--)
        {
            if (! mPlayHand.GetCardsSeen()[suit][ii] && ! thisHand.Holds(ii, suit))
            {
                Log.d(TAG, "TopUnseenDenom unseen and not in partner hand = " + C.StrDenom(ii, false));
                return ii;
            }
            else
            {
                Log.d(TAG, "TopUnseenDenom has been seen = " + C.StrDenom(ii, false));
            }
        }
        Log.d(TAG, "TopUnseenDenom = -1");
        return -1;
    }

    int TopUnseenDenom(int suit)
    {
        // Here a card counts if it is unseen or held by dummy, so dummy's cards stay in play.
        // Denomination 0 is never returned.
        for (int ii = 12; ii > 0; ii--)
        {
            if (! mPlayHand.GetCardsSeen()[suit][ii] || mDummyHand.Holds(ii, suit))
            {
                return ii;
            }
        }
        Log.d(TAG, "TopUnseenDenom from this hand view point = -1");
        return -1;
    }


    int getNextUnseen(int suit, int currentDenom)
    {
        // Same test, starting just below currentDenom. A currentDenom of 1 or less, including -1,
        // gives -1, so chained calls stay at -1.
        for (int ii = currentDenom-1; ii > 0; ii--)
        {
            if (! mPlayHand.GetCardsSeen()[suit][ii] || mDummyHand.Holds(ii, suit))
            {
                return ii;
            }
        }
        Log.d(TAG, "getNextUnseen = -1");
        return -1;
    }

    /**
     * whether declarer/dummy should play high in second seat
     */
    boolean PlayDeclDummyHighIn2nd(int leadSuit, @SuppressWarnings("UnusedParameters") int contractSuit)
    {
        boolean result = false;

        CardView selfCard = mPlayHand.TopCard(leadSuit);
        if (selfCard == null) return false;

        // selfCard must beat winning card to make sense to consider high
        if (! selfCard.Beats(mWinningCard, mContractSuit)) return false;

        CardView partnerCard = mPartnerHand.TopCard(leadSuit);
        // The first card neither seen nor in the other hand decides the result. With the other
        // hand void, play high if ours outranks that card. If that card outranks ours, do not.
        // Otherwise play high only if the other hand's top is no higher than it. Example: our 11,
        // unseen 10, partner's top 9 gives true. With nothing unseen the result is false.
        for (int ii = 12; ii > 0; ii--)
        {
            // skip cards seen or held by partner
            if (mPlayHand.GetCardsSeen()[leadSuit][ii] || mPartnerHand.Holds(ii, leadSuit))
            {
                continue;
            }
            Log.d(TAG, "TopUnseenDenom unseen and not in partner hand = " + C.StrDenom(ii, false));
            if (partnerCard == null)
            {
                return selfCard.GetDenom() > ii;
            }


            if (selfCard.GetDenom() < ii)
            {
                return false;
            }
            return partnerCard.GetDenom() <= ii;
        }
        return result;
    }

    CardView Play3rd(int leadSuit, CardView winCard, int playDirection)
    {
        Log.i(TAG, "Play3rd: leadSuit = " + C.suitLetter(leadSuit)
                + " winCard = " + (winCard == null ? "null" : winCard.toString())
                + " mDefending = " + Boolean.toString(mDefending)
                + (((playDirection + 1) % 4 == mDummyDirection) ? " preceeding dummy" : " not preceeding dummy"));

        if (mPlayHand.SuitCountRemaining(leadSuit) == 1)
        {
            mExplain += " play the only card we can";
            return mPlayHand.BottomCard(leadSuit);
        }
        if (mDefending)
        {
            mExplain += BriJ.context().getString(R.string._see_partner_inferences_for_lead);
        }
        // Partner is winning. Declarer's side, or a defender after dummy, ducks when no unseen
        // card ranks above partner's card, and otherwise plays to win.
        if (winCard != null &&
                winCard.getMyDirection() == mPartnerHand.mOrientation)
        {
            Log.d(TAG, "my partner is winning so far");

            if (mDeclOrDummy || (mDefending && DummyHasPlayed(playDirection)))
            {
                Log.d(TAG, "either we are declarer/dummy or dummy has already played");

                if (IsHighestOfUnseen(winCard, false))
                {
                    Log.d(TAG, "partner's card is not highest of unseen");
                    if (mPlayHand.SuitCountRemaining(mLeadSuit) > 0)
                    {

                        mExplain += BriJ.context().getString(R.string._declarer_cannot_beat_partner_s_card_in_this_suit_so_)
                                + BriJ.context().getString(R.string.play_low);
                    }
                    return PlayLow(leadSuit, mContractSuit, mPlayHand);
                }
                Log.d(TAG, "last to play might be able to beat partner's card in the suit lead");
                mExplain += BriJ.context().getString(R.string._declarer_can_beat_partner_s_card_so_play_to_win);
            }

            // A defender before dummy with partner winning ducks if dummy's top card cannot beat
            // partner. If both we and dummy are void, do not ruff when dummy has no trumps.
            // Otherwise walk down from our top trump toward dummy's top trump.
            if (mDefending && !DummyHasPlayed(playDirection))
            {
                CardView myTop = mPlayHand.TopCard(mLeadSuit);
                CardView dummyTop = mDummyHand.TopCard(mLeadSuit);
                Log.d(TAG, "defending, dummy hasn't played: myTop=" + (mPlayHand.TopCard(mLeadSuit)!=null ? mPlayHand.TopCard(mLeadSuit) : "void") +
                                    "dummyTop=" + (mDummyHand.TopCard(mLeadSuit)!=null ? mDummyHand.TopCard(mLeadSuit) : "void")
                );
                if (dummyTop != null && !dummyTop.Beats(winCard, mContractSuit))
                {
                    mExplain += BriJ.context().getString(R.string._dummy_cannot_beat_partner_s_card_in_this_suit_so_)
                            + BriJ.context().getString(R.string.play_low);
                    return PlayLow(leadSuit, mContractSuit, mPlayHand);
                }
                if (dummyTop == null && myTop == null)
                {
                    if (dummyTop == null && mDummyHand.SuitCountRemaining(mContractSuit) == 0)
                    {
                        mExplain += ". Don't ruff when Dummy can't ruff partner's card";
                        return PlayLow(leadSuit, mContractSuit, mPlayHand);
                    }
                    CardView myHighTrump = mPlayHand.TopCard(mContractSuit);
                    if (myHighTrump != null &&
                            myHighTrump.Beats(mDummyHand.TopCard(mContractSuit), mContractSuit))
                    {
                        return FindLowerCandidate(myHighTrump, mDummyHand.TopCard(mContractSuit), false);
                    }
                }
                mExplain += BriJ.context().getString(R.string._dummy_can_beat_partner_s_winning_card_so_look_for_winner);
            }
        }

        // MAIN CALL
        String savedExplain = mExplain;
        // PlayHigh gives our top card in the suit, else our top trump, else a PlayLow card. The
        // saved text lets the no-winner case drop whatever PlayHigh appended.
        CardView candidate = PlayHigh(leadSuit, mContractSuit, mPlayHand, winCard);
        if (candidate==null)
        {
            Log.d(TAG, "Play3rdAfterDummy: PlayHigh returned null - can't happen");
            return null;
        }

        // If even the top card cannot win, play low.
        if (! candidate.Beats(winCard, mContractSuit))
        {
            mExplain = savedExplain + BriJ.context().getString(R.string._no_winners);
            return PlayLow(leadSuit, mContractSuit, mPlayHand);
        }

        if (mDeclOrDummy)
        {
            return Play3rdAsDeclarer(leadSuit, winCard, playDirection, candidate);
        }

        // (playDirection + 3) % 4 is the seat just before ours, so dummy has already played.
        // Example: playDirection 1 with dummy at 0.
        if (((playDirection + 3) % 4) == mDummyDirection )
        {
            // Ruffing a side-suit lead uses the lowest trump.
            if (candidate.GetSuit() == mContractSuit  && mLeadSuit != mContractSuit)
            {
                candidate = mPlayHand.BottomCard(mContractSuit);
            }
            CardView playCard = candidate;
            if (! candidate.Beats(winCard, mContractSuit))
            {
                CardView beatCard = FindCardToBeat(winCard);
                if (beatCard != null) playCard = beatCard;
            }

            return Play3rdAfterDummyOrAsDecl(leadSuit, winCard, playDirection, playCard);
        }
        // Otherwise dummy plays after us.
        return play3rdBeforeDummy(leadSuit, winCard, playDirection, candidate);
    }


    boolean IsHighestOfUnseen(CardView winCard, boolean takeDummyIntoAccount)
    {
        // True when every higher denomination of the suit has been seen, or sits in dummy when
        // that is asked for. An ace is always highest, because the loop body never runs.
        for (int ii = winCard.GetDenom() + 1; ii < 13; ii++)
        {
            if (takeDummyIntoAccount && mDummyHand.Holds(ii, winCard.GetSuit()))
            {
                Log.d(TAG, winCard != null ? ("dummy hand holds denom=" + Integer.toString(winCard.GetDenom() + 1)):("no winning card"));
            }
            else if (! mPlayHand.GetCardsSeen()[winCard.GetSuit()][ii])
            {
                Log.d(TAG, "Unseen cards for this suit do not include denom=" + Integer.toString(ii));
                return false;
            }
        }
        return true;

    }

    CardView CoverAnHonour(int leadSuit, boolean dummyHasPlayed, boolean lhoIsVoid)
    {
        CardView returnCard = mPlayHand.TopCard(leadSuit);
        Log.i(TAG, "Consider covering an honour: " + (returnCard == null ? "null" : returnCard.toString()));
        // Only a top card of denomination 9 or more is considered for covering.
        if (returnCard != null && returnCard.GetDenom() >= 9)
        {
            int denomSum = returnCard.GetDenom() + mPlayHand.OrigSuitCount(leadSuit);
            Log.d(TAG, "formula = " + Integer.toString(denomSum));
            // playing in no trumps and we hold enough cards to qualify
            if ( IsNTContract() && returnCard.GetDenom() + mPlayHand.SuitCountRemaining(leadSuit) >= 14)
            {
                // In no trumps, when the top denomination plus the remaining length is at least 14
                // (e.g. 10 with 4 cards), covering needs two of the top four honours, unless LHO
                // is void.
                if (lhoIsVoid)
                {
                    mExplain += BriJ.context().getString(R.string._lho_is_void_in_this_suit);
                }
                else
                {
                    if (mPlayHand.Top4Hons(leadSuit) < 2)
                    {
                        if (! mPlayHand.Holds(C.ACE, leadSuit))
                        {
                            mExplain += BriJ.context().getString(R.string._don_t_cover_an_honour_with_an_honour_with_a_long_suit_in_nt_eg_with_qxxx_or_kxx_);
                        }
                        return null;
                    }
                    Log.d(TAG, "drop through to consider covering");
                    mExplain += ". Consider covering an honour when we have two honours with length in the suit";
                }

            }
            // The cover must beat the current winner. Ahead of dummy, a high card is not wasted on
            // dummy's winning singleton or on a suit dummy can ruff.
            if (returnCard.Beats(mWinningCard, mContractSuit))
            {
                if (!dummyHasPlayed)
                {
                    CardView otherCard = DontPlayHighToDummySingletonVoid(returnCard, mLeadSuit);
                    if (otherCard != null) return otherCard;
                }
                // MinWinner is the cheapest winning card. It is used only when contiguous with the
                // winning card, so no unseen card lies between them.
                CardView minWinner = MinWinner(leadSuit, mWinningCard);
                if (minWinner != null && CardsAreContiguous(minWinner, mWinningCard, dummyHasPlayed))
                {
                    Log.d(TAG, "contiguous");
                    mExplain += BriJ.context().getString(R.string._it_is_often_right_to_cover_an_honour_with_an_honour_to_promote_our_partnership_lower_cards);
                    return minWinner;
                }
            }
        }
        return null;
    }

    CardView DontPlayHighToDummySingletonVoid(CardView candidate, int testSuit)
    {
        if (candidate == null) return null;
        // Against dummy's singleton that our card cannot beat, compared as if in no trumps (suit
        // 4), play low.
        if (mDummyHand.SuitCountRemaining(testSuit) == 1)
        {
            if (!candidate.Beats(mDummyHand.TopCard(testSuit), 4)) // compare as in no trumps
            {
                mExplain += ". Don't waste a high card on a winning singleton in dummy";
                return PlayLow(testSuit, mContractSuit, mPlayHand);
            }
        }
        else if (IsSuitContract() &&
                mPlayHand.SuitCountRemaining(testSuit) > 0 &&
                mDummyHand.SuitCountRemaining(testSuit) == 0 &&
                mDummyHand.SuitCountRemaining(mContractSuit) > 0
                && mPartnerHand.SuitCountRemaining(testSuit) > 0)
        {
            // In a suit contract, when dummy is void with trumps and partner still holds the suit,
            // play low rather than lose a high card to the ruff.
            mExplain += ". Don't waste a high card when dummy can ruff";
            return PlayLow(testSuit, mContractSuit, mPlayHand);
        }
        return null;
    }

    /***
     * whether to hold up the ace in a no trump contract (rule of 7)
     *
     * @param thisSuit
     * @param onFirstPlay
     * @return
     */
    boolean HoldUpAcesPlay(int thisSuit, boolean onFirstPlay)
    {
        // No-trump contracts only.
        if (!IsNTContract()) return false;

        // A contract whose mTarget is above 4 never holds up.
        if (ContractLayout.mTarget > 4) return false;

        if (onFirstPlay) return false;

        CardView topCard = mPlayHand.TopCard(thisSuit);

        if (topCard == null ||
            topCard.GetDenom() != C.ACE
                ) return false;
        int numCards = mPlayHand.OrigSuitCount(thisSuit) + mPartnerHand.OrigSuitCount(thisSuit);
        // A combined original length of 7 or more means no hold-up.
        if (numCards >= 7)
        {
            mExplain += " it's not usual to hold up the ace with 7+ cards held";
            return false;
        }

        int combinedKnownHcp = mPlayHand.origHcp(thisSuit) + mPartnerHand.origHcp(thisSuit);
        if (combinedKnownHcp >= 7 &&
                !onFirstPlay
                )
        {
            mExplain += " it's not usual to hold up the ace with decent honour cards in the suit";
            return false;
        }

        // Rule of 7: hold up while the suit has been led no more than 7 minus the combined length
        // times. Example: 5 combined cards means hold up while timesLead <= 2.
        if (PlayEngineConfirm.mSuitsPlayed[thisSuit].timesLead <= (7 - numCards))
        {
            mExplain += " use 'rule of 7' to hold up the ace for " + Integer.toString(7 - numCards) + " rounds";
            Log.i(TAG, "QQQ YES to hold-up");
            return true;
        }

        return false;
    }

    CardView Play3rdAsDeclarer(int leadSuit, CardView winCard, int playDirection, CardView candidate)
    {
        Log.i(TAG, "Play3rdAsDeclarer not yet implemented properly - using OLD code for now??");
        // Delegates straight to the shared after-dummy logic.
        return Play3rdAfterDummyOrAsDecl(leadSuit, winCard, playDirection, candidate);
    }

    CardView Play3rdAfterDummyOrAsDecl(int leadSuit, CardView winCard, int playDirection, CardView candidate)
    {
        Log.i(TAG, "Play3rdAfterDummy: candidate " + candidate.toString() + " but take dummy hand into account");
        if (mDefending)
        {
            mExplain += (BriJ.context().getString(R.string._playing_after_dummy_take_dummy_hand_into_account));
        }

        // Partner's side winning: duck if we cannot beat the card, or if our card is contiguous
        // with it. Opponents winning: duck if we cannot beat them. In no trumps a defender may
        // swap in a card just below dummy's ducked honour.
        if (winCard != null && C.SameSide(winCard.getMyDirection(), playDirection))
        {
            if (! candidate.Beats(winCard, mContractSuit))
            {
                mExplain += BriJ.context().getString(R.string._can_t_better_partner_s_lead);
                return PlayLow(leadSuit, mContractSuit, mPlayHand);
            }
            else // winCard is partner's card and we beat it
            {
                if (mDefending)
                {
                    CardView partnerWinningCard = CandidateIfDummyDucked();

                    if (partnerWinningCard != null)
                    {
                        candidate = partnerWinningCard;
                    }
                }
                // Contiguous here means our card gains nothing over partner's. Example: our Q over
                // partner's K, with no unseen card between them, is contiguous, so we duck.
                if (CardsAreContiguous(candidate, winCard, true))
                {
                    mExplain += ". " + candidate.toString() + BriJ.context().getString(R.string._doesn_t_better_partner_s_lead);
                    return PlayLow(leadSuit, mContractSuit, mPlayHand);
                }
                Log.d(TAG, "cards not contiguous: " + candidate.toString() + " vs " + winCard.toString());
                Log.d(TAG, "drop through to find lower candidate");
            }
        }
        else // opposition is winning - look for a minimal card to beat winCard
        {
            if (! candidate.Beats(winCard, mContractSuit))
            {
                mExplain += BriJ.context().getString(R.string._can_t_beat_the_opposition);
                return PlayLow(leadSuit, mContractSuit, mPlayHand);
            }
            else
            {
                CardView partnerWinningCard = CandidateIfDummyDucked();
                if (partnerWinningCard != null)
                {
                    candidate = partnerWinningCard;
                }
            }
        }

        // PlayFinesse returns the candidate unless a tenace card replaces it, so it is null only
        // for a null candidate.
        CardView finesseCard = PlayFinesse(candidate);
        // With no card yet, a defender facing an opponent's card above 7 tries to cover it.
        if (finesseCard == null &&
                mDefending &&
                mWinningCard.GetDenom() > 7 &&
                ! C.SameSide(mWinningCard.getMyDirection(), mPlayDirection)
                )
        {
            boolean lhoVoid = IsLhoVoid(mLeadSuit);
            CardView coverCard = CoverAnHonour(mLeadSuit, DummyHasPlayed(mPlayDirection), lhoVoid);
            if (coverCard != null)
            {
                return coverCard;
            }
        }
        if (finesseCard == null) return null;
        // if ruffing a non-trump lead, ruff low
        if ( (winCard.GetSuit() != mContractSuit) && (finesseCard.GetSuit() == mContractSuit) )
        {
            return mPlayHand.BottomCard(mContractSuit);
        }
        // Otherwise the cheapest card from the finesse card down that still beats winCard,
        // treating dummy as already played.
        return FindLowerCandidate(finesseCard, winCard,true);
    }


    CardView PlayFinesse(CardView candidate)
    {
        Log.d(TAG, "PlayFinesse");
        // No finesse when RHO is inferred void in the suit led; the candidate stands.
        if (mPlayHand.mRhoInferred != null &&
                mLeadSuit >= 0 && mLeadSuit < 4 &&
                mPlayHand.mRhoInferred.suitsVoid[mLeadSuit])
        {
            mExplain += ". No point in trying the finesse as RHO hand is void in this suit";
            return candidate;
        }

        // GetLowerOfTenace is passed true for declarer's side, or once dummy has played.
        CardView tenaceCard = mPlayHand.GetLowerOfTenace(mLeadSuit, mDeclOrDummy || DummyHasPlayed(mPlayDirection));
        if (tenaceCard != null && tenaceCard.Beats(mWinningCard, mContractSuit))
        {
            // Defenders keep the candidate and only get a note. Declarer's side takes the tenace
            // card, except when partner is void: then the top card if partner has trumps, else the
            // candidate stays.
            if (! mDeclOrDummy)
            {
                mExplain += ". (Consider not playing the finesse, as partner rather than declarer is likely to have the missing card)";
            }
            else if (mPartnerHand.SuitCountRemaining(mLeadSuit) == 0)
            {
                // don't play the finesse if partner is void but has trumps
                if (mContractSuit != C.NT && mPartnerHand.SuitCountRemaining(mContractSuit) > 0)
                {
                    mExplain += " don't play the finesse if partner is void, with trumps available";
                    candidate = mPlayHand.TopCard(mLeadSuit);
                }
            }
            else
            {
                candidate = tenaceCard;
            }
        }
        Log.i(TAG, "PlayFinesse returns " + (candidate==null? "null" : candidate));
        return candidate;
    }

    CardView play3rdBeforeDummy(int leadSuit, CardView winCard, int playDirection, CardView candidate)
    {
        Log.i(TAG, "Play3rdBeforeDummy: take dummy hand into account");
        mExplain += (BriJ.context().getString(R.string._playing_before_dummy_take_dummy_hand_into_account));

        // checks on dummy holding
        if (mDummyHand.SuitCountRemaining(leadSuit) == 1 &&
                mDummyHand.TopCard(leadSuit).Beats(candidate, mContractSuit))
        {
            // Dummy's singleton beats our best card, so duck.
            mExplain += ". We can't beat dummy.";
            return PlayLow(leadSuit, mContractSuit, mPlayHand);
        }
        Log.d(TAG, "beforeDummy: can we beat ptnr if 3rd");

        // Partner winning: duck if partner already beats dummy's top card, if we cannot beat
        // partner, or if our card is contiguous with partner's.
        if (C.SameSide(winCard.getMyDirection(), playDirection))
        {
            if (winCard.Beats(mDummyHand.TopCard(leadSuit), leadSuit))
            {
                return PlayLow(leadSuit, mContractSuit, mPlayHand);
            }
            Log.d(TAG, "beforeDummy: dummy beats partner");
            Log.d(TAG, "dummy can beat partner");
            if (! candidate.Beats(winCard, mContractSuit))
            {
                mExplain += BriJ.context().getString(R.string._can_t_better_partner_s_lead);
                return PlayLow(leadSuit, mContractSuit, mPlayHand);
            }
            Log.d(TAG, "beforeDummy: we can beat current winner, possibly partner");
            if (CardsAreContiguous(candidate, winCard, false))
            {
                mExplain += ". " + candidate.toString() + BriJ.context().getString(R.string._doesn_t_better_partner_s_lead);
                return PlayLow(leadSuit, mContractSuit, mPlayHand);
            }
        }
        else if (! candidate.Beats(winCard, mContractSuit))
        {
            mExplain += BriJ.context().getString(R.string._can_t_beat_the_opposition);
            return PlayLow(leadSuit, mContractSuit, mPlayHand);
        }

        // Lowers the candidate as far as it still wins. In second seat, PlayFinesse may first swap
        // in a tenace card.
        candidate = FindLowerCandidate(mPlayPosition == SECONDPLAYER ? PlayFinesse(candidate) : candidate, winCard, false);
        // When ruffing a side suit, and dummy cannot over-ruff, use the lowest trump, or over-ruff
        // when the winning card is itself a trump.
        if (mLeadSuit != mContractSuit && candidate.GetSuit() == mContractSuit)
        {
            if (!DummyCanRuff(leadSuit))
            {
                Log.d(TAG, "Play3rdBeforeDummy: dummy cannot overruff");
                mExplain += (BriJ.context().getString(R.string._dummy_cannot_over_ruff));
                if (mWinningCard.GetSuit() == mContractSuit)
                {
                    return FindCardGT(mWinningCard, mPlayHand);
                }
                return mPlayHand.BottomCard(mContractSuit);
            }
            mExplain += (BriJ.context().getString(R.string._dummy_can_ruff));
        }

        Log.d(TAG, "beforeDummy: dummy may be able to beat our winner (which in turn may be too high)");
        CardView  dummyWinCard = mDummyHand.TopCard(mLeadSuit);

        // Dummy's top card would beat the current winner, so look for our lowest card above
        // dummy's.
        if (! mWinningCard.Beats(dummyWinCard, mContractSuit))
        {
            Log.d(TAG, "beforeDummy: find lowest to beat dummy");
            CardView lowestBeatsDummyCard = FindCardToBeatDummy(candidate, candidate.GetSuit(), leadSuit);
            if (lowestBeatsDummyCard.Beats(dummyWinCard, mContractSuit))
            {
                int suitLengthInDummy = mDummyHand.SuitCountRemaining(leadSuit);
                // Dummy with a singleton or a void: take the trick now.
                if (suitLengthInDummy < 2)
                {
                    mExplain += ". Play to beat dummy singleton";
                    return lowestBeatsDummyCard;
                }
                else if (IsNTContract() && mPlayHand.SuitCountRemaining(leadSuit) > 1 && mDummyHand.SuitCountRemaining(leadSuit) > 1 &&
                        (
                                (lowestBeatsDummyCard.GetDenom() == C.ACE && dummyWinCard.GetDenom() >= 10) ||
                                        (lowestBeatsDummyCard.GetDenom() == C.KING && dummyWinCard.GetDenom() >= 9)
                        )
                        )
                {
                    // No-trump duck: with length in both hands, and our A over dummy's 10 or
                    // higher or our K over dummy's 9 or higher, play the second card down. If
                    // dummy's lowest would beat that card, play our lowest instead.
                    mExplain += ". Consider ducking an honour in a NT contract. This applies " +
                            "when playing before dummy which has a lower honour card in this suit";
                    candidate = NthDown(leadSuit, 2, mPlayHand);
                    CardView dummyLowestCard = mDummyHand.BottomCard(leadSuit);
                    if (dummyLowestCard != null && dummyLowestCard.Beats(candidate, leadSuit))
                    {
                        // play low if dummy's lowest beats our second card
                        candidate = mPlayHand.BottomCard(leadSuit);
                    }
                }
                else
                {
                    Log.d(TAG, "Play3rdBeforeDummy: found card to beat dummy");
                    return lowestBeatsDummyCard;
                }
            }
        }

        // A candidate that beats dummy's top card is played.
        if (candidate.Beats(dummyWinCard, mContractSuit))
        {
            return candidate;
        }

        Log.d(TAG, "beforeDummy: we can't beat dummy OR we're going to duck");
        if (mDummyHand.SuitCountRemaining(leadSuit) == 0)
        {
            return candidate;
        }
        // Otherwise try a card below 10 that makes dummy spend a higher card, or else play low.
        CardView bustDummyCard = FindCardToForceDummy(candidate, candidate.GetSuit(), leadSuit);
        if (bustDummyCard != null && bustDummyCard.GetDenom() < 10)
        {
            Log.d(TAG, "Play3rdBeforeDummy: found card to force dummy to play high card");
            mExplain += (BriJ.context().getString(R.string._choose_card_to_force_dummy_to_play_a_high_card));
            return bustDummyCard;
        }
        Log.d(TAG, "Play3rdBeforeDummy: end, maybe couldn't find card to force dummy");
        return PlayLow(mLeadSuit, mContractSuit, mPlayHand);
    }

    CardView FindCardToBeatDummy(CardView candidateWinner, int candidateSuit, @SuppressWarnings({"UnusedParameters", "UnusedDeclaration"}) int playSuit)
    {
        Log.i(TAG, "FindCardToBeatDummy: entry");

        // Dummy can ruff, so keep the winner and make dummy use a trump.
        if (DummyCanRuff(candidateSuit))
        {
            Log.d(TAG, "FindCardToBeatDummy: dummy can ruff, so keep to our winner");
            mExplain += (BriJ.context().getString(R.string._dummy_can_ruff_but_play_to_force_ruff));
            return candidateWinner;
        }

        // Dummy void and not ruffing: the lowest card above the current winner.
        if (mDummyHand.SuitCountRemaining(candidateSuit) == 0)
        {
            CardView high = FindCardGT(mWinningCard, mPlayHand);
            if (high != null)
            {
                return high;
            }
        }
        else
        {
            // Otherwise the lowest card above dummy's top card. Failing that, the winner passed in
            // is kept.
            CardView returnCard = FindCardToBeat(mDummyHand.TopCard(candidateSuit));
            if (returnCard == null)
            {
                Log.d(TAG, "FindCardToBeatDummy: none found");
                mExplain += (BriJ.context().getString(R.string._can_t_beat_dummy));
            }
            else
            {
                Log.d(TAG, "FindCardToBeatDummy: found " + returnCard.toString());
                mExplain += (BriJ.context().getString(R.string._play_lowest_that_beats_dummy));
                return returnCard;
            }
        }
        return candidateWinner;
    }

    // last card in our hand of the same suit that is higher than minCard
    CardView FindCardToBeat(CardView minCard)
    {
        if (minCard == null)
        {
            Log.e(TAG, "FindCardToBeat error null card");
            return null;
        }
        Log.i(TAG, "FindCardToBeat: min above " + minCard.toString());
        CardView retCard = null;
        int minSuit = minCard.GetSuit();
        int minDenom = minCard.GetDenom();

        Iterator<CardView> iter = mPlayHand.cardsInHand.iterator();
        while (iter.hasNext())
        {
            CardView nextCard = iter.next();
            if (nextCard == null || nextCard.IsPlayed() ||
                    nextCard.GetSuit() != minSuit ||
                    nextCard.GetDenom() <= minDenom) continue;

            retCard = nextCard;
        }
        Log.i(TAG, "FindCardToBeat: returns " + (retCard==null ? "null" : retCard.toString()));
        return retCard;
    }

    // find a low card that forces dummy to play a higher card
    CardView FindCardToForceDummy(CardView candidateWinner, int candidateSuit, @SuppressWarnings({"UnusedParameters", "UnusedDeclaration"}) int playSuit)
    {
        Log.i(TAG, "FindCardToForceDummy: entry");

        // A void dummy cannot be forced.
        int countDown = mDummyHand.SuitCountRemaining(candidateSuit);
        CardView candidateCard = null;
        if (countDown == 0)
        {
            Log.d(TAG, "FindCardToForceDumy: dummy void in " + C.suitChar(candidateSuit));
            return null;
        }

        int dummyMinDenom = -1 ;
        // When our side is winning, only dummy's cards above the winning card count as forced.
        if ( C.SameSide(mWinningCard.getMyDirection(), mPlayDirection))
        {
            dummyMinDenom = mDummyHand.NextHigherCardDenom(mWinningCard.GetSuit(), mWinningCard.GetDenom());
        }
        Log.d(TAG, "initialDummyDenom=" + Integer.toString(dummyMinDenom));
        // Starts from dummy's lowest card. A candidate is recorded each time the dummy card it
        // would draw changes.
        int thisDummySpotDenom = mDummyHand.BottomCard(candidateSuit).GetDenom();

        // iterate our hand in reverse order
        for (int ii = mPlayHand.cardsInHand.size() - 1; ii >= 0; ii--)
        {
            CardView checkCard = mPlayHand.cardsInHand.get(ii);
            if (checkCard == null || checkCard.IsPlayed() || checkCard.GetSuit() != candidateSuit) continue;
            // don't even think about it if we can't beat the winning card
            if (! checkCard.Beats(mWinningCard, mContractSuit)) continue;
            int myDenom = checkCard.GetDenom();
            if (myDenom >= 10) continue; // Q,K,A

            int dummyDenom = mDummyHand.NextHigherCardDenom(candidateSuit, myDenom);
            Log.d(TAG, "dummyDenom=" + Integer.toString(dummyDenom));

            // Our card helps only if dummy's next card above it is above the floor. Each new dummy
            // card replaces the candidate, so the last one found in the reverse scan is returned.
            if (dummyDenom > dummyMinDenom)
            {
                Log.d(TAG, "FindCardToForceDummy: myDenom " + Integer.toString(myDenom) + " dummyDenom=" + Integer.toString(dummyDenom));
                if (dummyDenom != thisDummySpotDenom)
                {
                    candidateCard = checkCard;
                    thisDummySpotDenom = dummyDenom;
                }
            }
        }
        return candidateCard;
    }

    CardView FindLowerCandidate(CardView returnCard, CardView winCard, boolean dummyHasPlayed)
    {
        CardView returnChosenCard;
        if (returnCard == null)
        {
            Log.w(TAG, "FindLowerCandidate: parameter error - chosenCard == null");
            return null;
        }
        Log.i(TAG, "FindLowerCandidate: for " + returnCard.toString() + (dummyHasPlayed ? " dummy has played" : " dummy has not played"));
        returnChosenCard = returnCard;
        int suit = returnCard.GetSuit();
        int cardDenom = returnCard.GetDenom();
        boolean lhoIsVoid = false;

        // Walks our cards below returnCard in the suit and lowers the choice step by step.
        // cardDenom follows each accepted card, so only cards below it are tried next.
        Iterator<CardView> iterator3 = mPlayHand.cardsInHand.iterator();
        while (iterator3.hasNext())
        {
            CardView checkCard = iterator3.next();
            Log.d(TAG, "Loop to " + checkCard.toStringTrans());
            if (checkCard == null || checkCard.IsPlayed() ||
                    checkCard.GetSuit() != suit || checkCard.GetDenom() >= cardDenom) continue;

            Log.d(TAG, "is a candidate");

            // stop once the card no longer beats the card to beat
            if (winCard != null && checkCard.GetDenom() <= winCard.GetDenom()) break;
            Log.d(TAG, "is a candidate winner");

            // if lho is void, take the lowest winner
            if (PlayEngine.mPlayPosition == THIRDPLAYER && IsvalidSuit(this.mLeadSuit) && (C.GetHandAtUpDownOrientation(C.lho(mPlayDirection)).mBidAndCountInfers.suitCountsMax[this.mLeadSuit]==0))
            {
                Log.d(TAG, "lho is void");
                cardDenom = checkCard.GetDenom();
                if (! lhoIsVoid) mExplain += ". Last player is void in " + C.suitChar(mLeadSuit);
                returnChosenCard = checkCard;
                lhoIsVoid = true;
                continue;
            }
            else
            {
                Log.d(TAG, "lho is NOT void");

                // Otherwise a card is taken if, in second or third seat before dummy, it beats
                // dummy's top card, or if it is contiguous with the starting card. && binds first,
                // so the contiguity test stands alone.
                if ((mPlayPosition == THIRDPLAYER || mPlayPosition == SECONDPLAYER) && ! dummyHasPlayed && checkCard.Beats(mDummyHand.TopCard(suit), suit)
                        || CardsAreContiguous(returnCard, checkCard, dummyHasPlayed))
                {
                    cardDenom = checkCard.GetDenom();
                    returnChosenCard = checkCard;
                }
            }
        }

        if (returnChosenCard == returnCard)
        {
            Log.d(TAG, "FindLowerCandidate: no lower card found");
            return returnCard;
        }
        else
        {

            Log.i(TAG, "FindLowerCandidate: found " + returnChosenCard.toString());
            return returnChosenCard;
        }
    }


    boolean CardsAreContiguous(CardView card1, CardView card2, boolean dummyHasPlayed)
    {
        return CardsAreContiguous(card1, card2, dummyHasPlayed, false);
    }

    /***
     * whether all cards between the two have been seen
     *
     * @param card1 top card
     * @param card2 second card
     * @return
     */
    boolean CardsAreContiguous(CardView card1, CardView card2, boolean dummyHasPlayed, @SuppressWarnings({"SameParameterValue", "UnusedParameters"}) boolean assumeDummyChecks)
    {
        // A null first card is never contiguous.
        if (card1 == null) return false;
        Log.i(TAG, "CardsAreContiguous: " + card1.toString() + " vs " + card2.toString());
        int card1Suit = card1.GetSuit();
        if (card1Suit != card2.GetSuit()) return false; // only valid to check contiguity for same suit

        int suit = card1.GetSuit();
        if (suit != card2.GetSuit())
        {
            Log.w(TAG, " CardsAreContiguous: invalid parameters - different suits");
            return false;
        }
        int firstCardDenom = card1.GetDenom();
        int secondCardDenom = card2.GetDenom();
        // Equal denominations are rejected, so a card is never contiguous with itself.
        if (firstCardDenom == secondCardDenom)
        {
            Log.w(TAG, "CardsAreContiguous: invalid parameters - high == low");
            return false;
        }
        int topCardDenom = firstCardDenom;
        int bottomCardDenom = secondCardDenom;
        if (firstCardDenom < secondCardDenom)
        {
            topCardDenom = card2.GetDenom();
            bottomCardDenom = firstCardDenom;
        }

        // make sure there are no gaps
        for (int ii = bottomCardDenom + 1; ii < topCardDenom; ii++)
        {
            Log.d(TAG, "cardsAreContiguous mPlayHand. cards unseen = " + HintView.StrCardsUnseen(mPlayHand.GetCardsSeen(), 1));
            // Every denomination strictly between must be seen by this hand. For a defender, one
            // still held by dummy before dummy plays breaks the run. Adjacent cards pass at once.
            // Example: K and 10 with Q and J both seen gives true.
            if (! mPlayHand.GetCardsSeen()[suit][ii])
            {
                Log.d(TAG, "CardsAreContiguous: NO (" + C.StrDenom(ii, false) + C.suitChar(suit) + " not seen anywhere)");
                return false;
            }
            Log.d(TAG, "says we have seen denom " + Integer.toString(ii) + C.suitChar(suit));
            if (mDummyHand.Holds(ii, suit))
            {
                if (mDefending && !dummyHasPlayed)
                {
                    Log.d(TAG, "CardsAreContiguous: NO (" + C.StrDenom(ii, false) + C.suitChar(suit) + " in dummy, yet to play)");
                    return false;
                }
                Log.d(TAG, "Cards contiguous so far. Continue with next card higher card in the range");
            }
            else
            {
                Log.d(TAG, "CardsAreContiguous: card is not held by dummy so cards are contiguous so far. Continue with next");
            }
        }
        Log.d(TAG, "CardsAreContiguous: YES");
        return true;
    }

    CardView CandidateIfDummyDucked()
    {
        // Applies only to a no-trump defender in third seat after dummy has played.
        if (!IsNTContract() || ! mDefending || mPlayPosition != THIRDPLAYER || ! DummyHasPlayed(mPlayDirection))
        {
            Log.d(TAG, "CardsAreContiguous: not playing 3rd as defender after dummy in NT contract");
            return null;
        }

        // we must have at least 3 cards
        if (mPlayHand.SuitCountRemaining(mLeadSuit) < 3)
        {
            Log.d(TAG, "CardsAreContiguous:we don't have at least 3 cards in the suit");
            return null;
        }

        CardView dummyTopCard = mDummyHand.TopCard(mLeadSuit);
        // Dummy must still hold a card of denomination 9 or more.
        if (dummyTopCard == null || dummyTopCard.GetDenom()<9)
        {
            Log.d(TAG, "CardsAreContiguous: dummy doesn't (after playing) show an honour to duck");
            return null;
        }

        CardView dummyLastCardPlayed = mDummyHand.GetLastPlayed();
        // Dummy's last played card must not itself be such an honour in the suit led.
        if (dummyLastCardPlayed != null && dummyLastCardPlayed.GetSuit() == mLeadSuit && dummyLastCardPlayed.GetDenom()>= 9)
        {
            Log.d(TAG, "CardsAreContiguous: dummy played an honour, so ducking won't be counted");
            return null;
        }

        // The honour treated as ducked is dummy's card at the depth Top4Hons gives, or dummy's top
        // card if there is none at that depth.
        int hons = mDummyHand.Top4Hons(mLeadSuit);
        CardView duckedCard = NthDown(mLeadSuit, hons, mDummyHand);
        if (duckedCard != null )
        {
            dummyTopCard = duckedCard;
        }
        Log.d(TAG,"CardAreContiguous: ducked card = " + dummyTopCard.toString());

        if (dummyTopCard == null || dummyLastCardPlayed == null)
        {
            return null;
        }

        CardView partnerWinningCard;
        // We play the card one below the ducked honour if we hold it, else two below. Example:
        // with dummy's 10 ducked and our 9 held, the 9 is played.
        if (mPlayHand.Holds(dummyTopCard.GetDenom() - 1, dummyLastCardPlayed.GetSuit()))
        {
            Log.d(TAG, "CardsAreContiguous: we have a 1-lower contiguous card to compare with " + dummyTopCard.toString());
            partnerWinningCard = mPlayHand.Get(dummyTopCard.GetDenom() - 1, mLeadSuit);
            mExplain += ". Dummy has ducked an honour. When defending in this position in a NT contract, " +
                    " considering playing a card 1 below dummy's ducked honour, i.e. play the " + partnerWinningCard.toString() +
                    " under the ducked " + dummyTopCard.toString();
            return partnerWinningCard;
        }
        else if (mPlayHand.Holds(dummyTopCard.GetDenom() - 2, dummyLastCardPlayed.GetSuit()))
        {
            Log.d(TAG, "CardsAreContiguous: we have a 2-off contiguous card to compare with " + dummyTopCard.toString());
            partnerWinningCard = mPlayHand.Get(dummyTopCard.GetDenom() - 2, mLeadSuit);
            mExplain += ". Dummy has ducked an honour. When defending in this position in a NT contract, " +
                    " considering playing a card 2 below dummy's ducked honour, i.e. play the " + partnerWinningCard.toString() +
                    " under the ducked " + dummyTopCard.toString();
            return partnerWinningCard;
        }
        else
        {
            Log.d(TAG, "CardsAreContiguous: dummy has ducked an honour and we don't have the card one or two below to field");
        }
        return null;
    }




    private CardView PlayLast(int leadSuit, int playDirection, CardView winCard)
    {
        CardView returnCard;
        Log.i(TAG, "PlayLast leadSuit " + C.suitChar(leadSuit));
        Log.d(TAG, "SuitCountRemaining=" + Integer.toString(mPlayHand.SuitCountRemaining(leadSuit)));

        // Forced card first.
        if (mPlayHand.SuitCountRemaining(leadSuit) == 1)
        {
            mExplain += " play the only card we can";
            return mPlayHand.BottomCard(leadSuit);
        }
        // A null winning card only raises a toast, and the code carries on.
        if (winCard == null)
        {
            Toast.makeText(BriJ.context(), "winCard null", Toast.LENGTH_LONG).show();
        }
        else if (C.SameSide(playDirection, winCard.myHand.mOrientation))
        {
            // Our side is already winning the trick, so play low.
            mExplain += BriJ.context().getString(R.string._our_side_has_already_won_this_trick_so_) + BriJ.context().getString(R.string.play_low);
            return PlayLow(leadSuit, mContractSuit, mPlayHand);
        }

        // can we win?
        returnCard = MinWinner(leadSuit, winCard);

        // A discard from MinWinner is played as it is.
        if (isItDiscard(returnCard))  return returnCard;

        // Declarer's side in no trumps may hold up the ace under the rule of 7.
        if (mDeclOrDummy && IsNTContract() && HoldUpAcesPlay(leadSuit,false) && returnCard != null && returnCard.GetDenom()==C.ACE)
        {
            return PlayLow(leadSuit, mContractSuit, mPlayHand);
        }

        if (returnCard != null)
        {
            mExplain += BriJ.context().getString(R.string._a_winner);
        }
        else
        {
            mExplain += BriJ.context().getString(R.string._unable_to_win_so_) + BriJ.context().getString(R.string.play_low);
            returnCard = PlayLow(leadSuit, mContractSuit, mPlayHand);
        }
        return returnCard;
    }


    private CardView MinWinner(int leadSuit, CardView winningCardSoFar)
    {
        Log.i(TAG, "MinWinner leadSuit " + C.suitChar(leadSuit) +
                " cardToBeat = " + (winningCardSoFar == null ? "null" : winningCardSoFar.toString()));
        // PlayHigh gives our top card in the suit, or our top trump when void, or a PlayLow
        // discard.
        CardView returnCard = PlayHigh(leadSuit, mContractSuit, mPlayHand, winningCardSoFar);

        if (isItDiscard(returnCard)) return returnCard;

        // Accepted if it is a higher card of the same suit, or a trump on a different suit. It is
        // then narrowed to the lowest card of the winning card's suit above it, falling back to
        // the lowest trump. Example: void in hearts with the heart Q winning, PlayHigh gives our
        // top trump; FindCardGT on the heart Q finds no heart, so the lowest trump is returned.
        if (returnCard != null && winningCardSoFar != null
                && (returnCard.GetSuit() != winningCardSoFar.GetSuit() || returnCard.GetDenom() >= winningCardSoFar.GetDenom())
                && (returnCard.GetSuit() == winningCardSoFar.GetSuit() || returnCard.GetSuit() == mContractSuit))
        {
            if (returnCard.GetSuit() == leadSuit || returnCard.GetSuit() == mContractSuit)
            {
                returnCard = FindCardGT(winningCardSoFar, mPlayHand);
            }
            if (returnCard == null && mContractSuit >=0 && mContractSuit < 4)
            {
                return Lowest(mContractSuit, mPlayHand);
            }
            return returnCard;
        }
        Log.d(TAG,"can't beat decl/dummy");
        return null;
    }


    public boolean isItDiscard(CardView result)
    {
        if (result == null)       return false;
        // A discard means we hold none of the suit led and the card is not a trump.
        int leadSuitCardsInHand= mPlayHand.SuitCountRemaining(mLeadSuit);
        return  leadSuitCardsInHand==0 && result.GetSuit()!=mContractSuit;
    }


    /**
     * Works in two stages: follow suit with the right low card when possible, otherwise discard
     * through three fallbacks of widening scope. thisHand supplies the cards, while the guard test
     * and TopDenomUnseen read mPlayHand.
     */
    public CardView PlayLow(int suit, int trumpSuit, HandView thisHand)
    {
        CardView returnCard = null;
        Log.i(TAG, "PlayLow suit/trumps " + C.suitChar(suit) + "/" + C.suitChar(trumpSuit));

        int cardsPlayedInSuit = SuitPlayedCount(thisHand, suit);
        String sloppyMessage = "";
        if (thisHand.SuitCountRemaining(suit) != 0)
        {
            // Declarer's side, and defenders in trumps, play lowest. Other defenders signal count.
            if (mDeclOrDummy)
            {
                sloppyMessage = BriJ.context().getString(R.string._declarer_doesn_t_show_count);
                returnCard = Lowest(suit, thisHand);
            }
            else if (mDefending && suit == trumpSuit)
            {
                sloppyMessage = BriJ.context().getString(R.string._defender_doesn_t_show_count_in_trumps_);
                returnCard = Lowest(suit, thisHand);
            }
            else
            {
                if (cardsPlayedInSuit < 2)  sloppyMessage = BriJ.context().getString(R.string._show_count_where_possible);
                // First card in the suit: an even original length calls Hi(6), an odd length plays
                // the lowest. Hi takes the last two matching cards in stored order and prefers the
                // earlier one if it is 6 or below. Example: holding 7 4 2 stored in that order,
                // the 4 is played.
                if (cardsPlayedInSuit == 0)
                {
                    if (C.IsEven(thisHand.OrigSuitCount(suit)) )
                    {
                        returnCard = Hi(6, suit, thisHand);
                        sloppyMessage += BriJ.context().getString(R.string._high_first_signals_an_even_count);
                    }
                    else
                    {
                        returnCard = Lowest(suit, thisHand);
                        sloppyMessage += BriJ.context().getString(R.string._low_first_signals_an_odd_count);
                    }
                }
                else if (cardsPlayedInSuit == 1)
                {
                    returnCard = Lowest(suit, thisHand);
                    if (returnCard != null)
                    {
                        // Compares the card played earlier in the suit with this one. A higher
                        // earlier card completes hi-lo.
                        if (thisHand.GetLastPlayed(suit) > returnCard.GetDenom()) sloppyMessage += BriJ.context().getString(R.string._completing_hi_lo_signals_for_an_original_even_count);
                        else sloppyMessage += BriJ.context().getString(R.string._completing_lo_hi_signals_for_an_original_odd_count);
                        if (C.Prefs.hintDebug) sloppyMessage += BriJ.context().getString(R.string._debug_mode_actual_count_was_) + Integer.toString(thisHand.OrigSuitCount(suit)) + "]";
                    }
                }
                else // 2 or more played
                {
                    sloppyMessage = " " + BriJ.context().getString(R.string.play_low) + BriJ.context().getString(R.string._if_not_1st_or_2nd_round_of_suit);
                    returnCard = Lowest(suit, thisHand);
                }
            }
        }

        if (returnCard != null)
        {
            mExplain += sloppyMessage;
            return returnCard;
        }

        // discard: lowest card not above the top unseen card, keeping guards where possible
        for (int suitIterate = 0; suitIterate <= 3; suitIterate++)
        {
            // Defenders leave a suit alone when its top card is a guard to keep. That is the top
            // card just below the highest unseen card with 2 left, just below the second unseen
            // with 3, or just below the third with 4. Example: 2 cards headed by 10, with unseen
            // 11 and 9, are kept.
            if (mDefending)
            {
                int remains = mPlayHand.SuitCountRemaining(suitIterate);
                if  (remains == 0) continue;

                int topUnseen = TopUnseenDenom(suitIterate);
                int unseenBelowTop = getNextUnseen(suitIterate, topUnseen);
                int twoDownDenom = getNextUnseen(suitIterate, unseenBelowTop);
                int threeDownDenom = getNextUnseen(suitIterate, twoDownDenom);

                CardView topCard = mPlayHand.TopCard(suitIterate);
                if (topCard != null)
                {
                    int topCardDenom = topCard.GetDenom();

                    // keep guarded honours
                    if ((topCardDenom < topUnseen && topCardDenom > unseenBelowTop && remains == 2)
                            ||
                            (topCardDenom < unseenBelowTop && topCardDenom > twoDownDenom && remains == 3)
                            ||
                            (topCardDenom < twoDownDenom && topCardDenom > threeDownDenom && remains == 4))
                    {
                        continue;
                    }
                }
            }


            // Candidates are non-trumps no higher than the top unseen card of their suit.
            // Declarer's side also keeps a singleton when partner holds more than 3 points in that
            // suit. The lowest denomination across suits wins, ties going to the earlier suit.
            for (CardView checkCard : thisHand.cardsInHand)
            {
                if (checkCard == null || checkCard.IsPlayed() || checkCard.GetSuit() != suitIterate ||
                        checkCard.GetDenom() > mPlayHand.TopDenomUnseen(checkCard.GetSuit())) continue;

                int checkSuit = checkCard.GetSuit();
                if (mDeclOrDummy && thisHand.SuitCountRemaining(checkSuit)==1 && mPartnerHand.hcp(checkSuit) > 3
                        || checkCard.GetSuit() == trumpSuit
                        || returnCard != null && checkCard.GetDenom() >= returnCard.GetDenom()) continue;

                returnCard = checkCard;
            }
        }
        if (returnCard != null)
        {
            if (mLeadSuit != C.NOSUIT)    mExplain += BriJ.context().getString(R.string._discard);
            if (mDefending)
            {
                mExplain += ", selecting a suit to keep guards on other suits where possible.";
            }
            returnCard.setExplain(mExplain);
            return returnCard;
        }

        // still nothing: lowest non-trump
        for (int suitIterate = 0; suitIterate <= 3; suitIterate++)
        {
            // Next fallback: the lowest non-trump anywhere.
            for (CardView checkCard : thisHand.cardsInHand)
            {
                if (checkCard == null ||
                        checkCard.IsPlayed() ||
                        checkCard.GetSuit() == mContractSuit ||
                        checkCard.GetSuit() != suitIterate) continue;
                if (returnCard == null || checkCard.GetDenom() < returnCard.GetDenom())
                {
                    returnCard = checkCard;
                }
            }
        }
        if (returnCard != null)
        {
            if (mLeadSuit != C.NOSUIT)    mExplain +=  "; prefer to discard a " + C.suitChar(returnCard.GetSuit()) + " as discarding some other suits may give away tricks";
            returnCard.setExplain(mExplain);
            return returnCard;
        }

        // just play the lowest we can find
        for (int suitIterate = 0; suitIterate <= 3; suitIterate++)
        {
            // Last fallback: the lowest card of any suit, which by now can only be a trump.
            for (CardView checkCard : thisHand.cardsInHand)
            {
                if (checkCard == null || checkCard.IsPlayed() || checkCard.GetSuit() != suitIterate) continue;
                if (returnCard == null || checkCard.GetDenom() < returnCard.GetDenom())
                {
                    returnCard = checkCard;
                }
            }
        }
        if (returnCard != null)
        {
            mExplain += BriJ.context().getString(R.string._discard_not_possible_play_trump);
            returnCard.setExplain(mExplain);
            return returnCard;
        }
        // Null only when the hand holds no unplayed card at all.
        Toast.makeText(BriJ.context(), "PlayLow returns null card", Toast.LENGTH_LONG).show();
        Log.e(TAG, "PlayLow returns null card");
        return returnCard;
    }

    private int SuitPlayedCount(HandView thisHand, int suit)
    {
        int countOfCardsOnSuitPlayed = 0;
        // Counts this hand's own played cards in the suit. Entries in the list are not
        // null-checked here.
        for (CardView deckCard : thisHand.cardsPlayedList)
        {
            if (suit == deckCard.GetSuit())         countOfCardsOnSuitPlayed++;
        }
        return countOfCardsOnSuitPlayed;
    }


    public CardView PlayHigh(int suit, int trumpSuit, HandView thisHand, CardView cardToBeat)
    {
        CardView returnCard;
        Log.i(TAG, "PlayHigh suit/trumps " + C.suitChar(suit) + "/" + C.suitChar(trumpSuit));

        // Top card in the suit, then top trump, then PlayLow, all read from mPlayHand.
        returnCard = mPlayHand.TopCard(suit);

        if (returnCard != null)
        {
            return returnCard;
        }

        // OK try for a trump ...
        returnCard = mPlayHand.TopCard(trumpSuit);

        if (returnCard != null)
        {
            return returnCard;
        }

        return PlayLow(suit, trumpSuit, mPlayHand);
    }

    boolean AreCardsContiguous(int lowDenom, int highDenom, int suit)
    {
        // Counts cards strictly between the two denominations and compares the count with the gap.
        // On declarer's side it counts unplayed cards in our side's hands, and for all sides it
        // counts played-list entries not flagged as played. Example: 11 and 8 need a count of 2.
        int count = 0;
        if (C.SameSide(mPlayDirection, mDeclarer))
        {
            for (HandView fromHand : BridgeU12Activity.hands)
            {
                if (!C.SameSide(mPlayDirection, fromHand.mOrientation)) continue;

                for (CardView deckCard : fromHand.cardsInHand)
                {
                    if (deckCard.IsPlayed()) continue;
                    if (deckCard.GetSuit() != suit) continue;
                    if (deckCard.GetDenom() > lowDenom &&
                            deckCard.GetDenom() < highDenom) count++;
                }
            }
        }
        for (HandView fromHand : BridgeU12Activity.hands)
        {
            for (CardView deckCard : fromHand.cardsPlayedList)
            {
                if (deckCard.IsPlayed()) continue;
                if (deckCard.GetSuit() != suit) continue;
                if (deckCard.GetDenom() > lowDenom &&
                        deckCard.GetDenom() < highDenom) count++;
            }
        }

        Log.i(TAG,String.format("AreCardsContiguous? lowDenom=%d highDenom=%d count = %d cf highDenom - lowDenom - 1", lowDenom, highDenom, count));

        return count == (highDenom - lowDenom - 1);
    }

    /**
     * Compares offsets from the leader. Example: leader 0, dummy 2, player 3 gives 2 < 3, so dummy
     * has played.
     */
    boolean DummyHasPlayed(int playDirection)
    {
        // compare positions relative to the leader
        return ((mDummyDirection -  mLeadDirection + 4) % 4) < ((playDirection -  mLeadDirection + 4) % 4);
    }

    boolean DeclarerHasPlayed(int playDirection)
    {
        // Compares declarer's offset from the leader with playDirection exactly as passed.
        return ((this.mDeclarer -  this.mLeadDirection + 4) % 4) < playDirection;
    }


    // last card in the hand of the same suit that is higher than minCard
    public CardView FindCardGT(CardView minCard, HandView thisHand)
    {
        Log.i(TAG, "FindCardGT");
        CardView returnCard = null;

        for (int ii = 0; ii < thisHand.cardsInHand.size(); ii++)
        {
            CardView checkCard = thisHand.cardsInHand.get(ii);
            if (checkCard == null) continue;
            // Keeps the last card above minCard in the hand's order; with suits high to
            // low this is the lowest card that beats it.
            if (checkCard.IsPlayed() || checkCard.GetSuit() != minCard.GetSuit() || checkCard.GetDenom() <= minCard.GetDenom()) continue;
            returnCard = checkCard;
        }
        if (returnCard == null) Log.w(TAG, "FindCardGT returns null");
        return returnCard;
    }


    public CardView NthDown(int suit, int cardToFind, HandView thisHand)
    {
        Log.i(TAG, "NthDown for N = " + Integer.toString(cardToFind));
        int countOfSuitsCards = 0;

        // Counts unplayed cards of the suit in stored order and returns the cardToFind-th,
        // counting from 1. Zero, negative or too large values give null.
        for (CardView deckCard : thisHand.cardsInHand)
        {
            if (deckCard == null) continue;
            if (deckCard.IsPlayed()) continue;
            if (deckCard.GetSuit() == suit)
            {
                countOfSuitsCards++;
                if (countOfSuitsCards == cardToFind)
                {
                    Log.d(TAG, " returns " + deckCard.toString());
                    return deckCard;
                }
            }
        }
        Log.w(TAG, " returns null");
        return null;
    }

    private CardView Hi(int maxdenom, int suit, HandView thisHand)
    {
        Log.i(TAG, "Hi");
        CardView tempCard = null;
        CardView returnCard = null;
        // After the loop, returnCard is the last matching card in stored order and tempCard the
        // one before it. The earlier card is returned when it is at most maxdenom; a lone card, or
        // an earlier card above maxdenom, gives the last one.
        for (CardView deckCard : thisHand.cardsInHand)
        {
            if (deckCard == null || deckCard.IsPlayed() || deckCard.GetSuit() != suit) continue;
            tempCard = returnCard;
            returnCard = deckCard;
        }
        // the higher of the bottom two, if not above maxdenom
        if (tempCard != null && tempCard.GetDenom() <= maxdenom)
        {
            Log.i(TAG, "Hi found " + tempCard.toString());
            return tempCard;
        }
        Log.w(TAG, "no card of this suit found <= maxDenom, choose higher of bottom 2");
        if (returnCard != null)
        {
            return returnCard;
        }
        Log.e(TAG,"Hi coulnd't find any card to play - can't happen!");
        return null;
    }

    public CardView Lowest(int suit, HandView thisHand)
    {
        Log.d(TAG, "Lowest entry: for suit " + (suit < 0 ? "NOSUIT" : C.suitChar(suit)));
        CardView retCard = null;

        Iterator<CardView> iter = thisHand.cardsInHand.iterator();

        while (iter.hasNext())
        {
            CardView checkCard = iter.next();
            if (checkCard == null || checkCard.IsPlayed() || checkCard.GetSuit() != suit) continue;

            // Chooses by denomination, so stored order does not matter. The result is null when
            // void.
            if (retCard == null || checkCard.GetDenom() < retCard.GetDenom())
            {
                retCard = checkCard;
            }
        }

        if (retCard == null)
        {
            Log.w(TAG, "Lowest returns null");
        }

        return retCard;
    }

    int CountCardsPlayedIn(int suit)
    {
        int returnCount = 0;
        // Same count as PlayedCount. avoidRuffAndDiscard uses it to see whether all 13 trumps are
        // gone.
        for (HandView hand:BridgeU12Activity.hands)
        {
            for (CardView card : hand.cardsPlayedList)
            {
                if (card != null && card.GetSuit() == suit)
                {
                    returnCount++;
                }
            }
        }
        return returnCount;
    }



    static boolean IsvalidSuit( int suit)
    {
        // Accepts suit indices 0 to 3 only; anything else, including negatives, fails.
        return suit<=3 && suit>=0;
    }

}
