/*
 * Suggests bridge card plays for one suit at a time by matching a text shape of that suit against
 * regular-expression tables: one table for leading, one for second seat and one for third seat. In
 * the shape each character is one card, highest first: M is a card in our hand, P a card in
 * partner's, O an opposition card and X a card already in the trick, and the code treats
 * indexOf('M') as our high card and lastIndexOf('M') as our low card. For each matching pattern, a
 * switch on its type picks a card position and an explanation, and the priority is built from the
 * pattern's base value, a touching-card count, a length surplus and adjustments. Each resulting
 * PlayChoice is inserted into the caller's list in descending priority. The static fields
 * mExplainLocal and mPriorityAdjustment carry the current match's text and adjustment between a
 * find method and its helpers, so one call must finish before another begins.
 */
package com.qualanix.bridge;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class regexClass {

    /**
     * Log tag passed to every Log call in the class, so all its output can be filtered together.
     */
    static String TAG = "regex";

    /**
     * Adjustment added to the priority of the pattern currently being handled. It is reset to 0 on
     * every match before the case code runs; case code and the AdJust helpers then change it.
     * AdJustNearTopForVoidSeats and AdJustDropForVoidSeats assign rather than add, so they discard
     * any earlier change made for the same match.
     */
    static int mPriorityAdjustment;

    /**
     * Lead patterns, each built from a regex, an explanation, a play type and a base priority.
     * findLeadSet tries every entry, and each match can add its own choice, so one suit can
     * produce several choices. Matching uses find(), so a pattern without ^ may match anywhere in
     * the shape; the DUCK entry, for example, only needs 2 of our cards, 5 O and 6 of ours as the
     * last 13 characters. Some types appear more than once with different base priorities
     * (INDIRECT_FINESSE at 6 and 8). When priorities tie, the entry tried later is inserted ahead
     * of earlier ones.
     */
    static MatchPattern[] mLeadPatterns =  {
            new MatchPattern( "[MP]{2}OOOOO[MP]{6}$", "duck a card to make 4 tricks",
                    LeadType.DUCK, 9 ),

            new MatchPattern( "^PMO(P[MP]+)", " e.g. Kx to AJTx, lead K inprep for finesse of Q",
                    LeadType.PREP_FINESSE, 8 ),

            new MatchPattern( "^MPO(P[MP]+)", " e.g. Kx to AJTx, lead K inprep for finesse of Q",
                    LeadType.PREP_FINESSE, 8 ),

            new MatchPattern( "(^POP+)(O)(.*)(M)[PO]*$", "simple finesse (no touching with M) )",
                    LeadType.INDIRECT_FINESSE, 6 ),

            new MatchPattern( "(^POP)([P]*O)([OM]*)(M)O*$", "simple finesse (no partner low card) )",
                    LeadType.INDIRECT_FINESSE, 6 ),

            new MatchPattern( "(^POP[MP]*)(O)([OM]*)(M)O*$", "simple finesse (no partner low card, Q84 -> AJ10. lead 4) )",
                    LeadType.INDIRECT_FINESSE, 8 ),

            new MatchPattern( "(^POMP)([P]*O)([OM]*)(M)O*$", "simple finesse (no partner low card, Q84 -> AJ10. lead 4) )",
                    LeadType.INDIRECT_FINESSE, 8 ),

            new MatchPattern( "(^PO[PM])([PM]*M[PM]*+O)([OM]*)(P)", "direct finesse (with partner low card)",
                    LeadType.DIRECT_FINESSE, 7 ),

            new MatchPattern( "(^PO[PM])([PM]*M[PM]*O)([OM]*)$", "direct finesse (no partner low card)",
                    LeadType.DIRECT_FINESSE, 7 ),

            new MatchPattern( "(^POMP)([PM]+O).*$", "direct finesse (touching cards, e.g. Q84 -> AJ10. lead Q) )",
                    LeadType.DIRECT_FINESSE, 10 ),

            new MatchPattern( "(^POPOP)([P]*O)([OM]*)(M)[MO]*$", "double finesse (indirect, no ptnr low card)",
                    LeadType.DOUBLE_FINESSE_INDIRECT, 9 ),

            new MatchPattern( "(^POPOP)(P*O)(.*)(M).*", "double finesse (indirect, no touching card to lead)",
                    LeadType.DOUBLE_FINESSE_INDIRECT, 7 ),

            new MatchPattern( "(^POOP)([PM]+)([OM]*)(M)", "double finesse, 2 consec missing (indirect, no ptnr low card)",
                    LeadType.DOUBLE_FINESSE_INDIRECT, 9 ),

            new MatchPattern( "(^POOP)(P+O)(.*)(M).*", "double finesse, 2 consec missing (indirect, no touching card to lead)",
                    LeadType.DOUBLE_FINESSE_INDIRECT, 7 ),

            new MatchPattern( "(^POOP)([MP]*M[MP]*O)(.*)(P)", "double finesse, 2 consec missing (direct, with partner low card)",
                    LeadType.DOUBLE_FINESSE_DIRECT, 11 ),

            new MatchPattern( "(^POOM)([PM]+O)(.*)(P)", "double finesse, 2 consec missing (direct, with partner low card)",
                    LeadType.DOUBLE_FINESSE_DIRECT, 11 ),

            new MatchPattern( "(^POPOP+)(M+O)(.*)(P)", "double finesse (direct, with partner low card)",
                    LeadType.DOUBLE_FINESSE_DIRECT, 11 ),

            new MatchPattern( "(^O)([PM]*P[PM]*)O(.*)(M)", "low to near top to force out top card (type of finesses)",
                    LeadType.LOW_TO_NEARTOP, 7 ),

            new MatchPattern( "(^O)([PM]{2,})O([OP]*)$", "missing top; can't lead low so lead top",
                    LeadType.MISSING_TOP_CANT_LEAD_LOW, 3 ),

            new MatchPattern( "^MO([PM]*)O?([PM]*)$", "opposition have only 1 or 2 cards, so play for drop",
                    LeadType.PLAY_HIGH_FOR_DROP, 3 ),

            new MatchPattern( "^PO([PM]*)O?([PM]*)$", "opposition have only 1 or 2 cards, so play low for drop",
                    LeadType.PLAY_LOW_FOR_DROP, 14 ),

            new MatchPattern( "(^[MP][PM]+)(O).*(M)[OP]*$", "play top winners: can play low",
                    LeadType.PLAY_TOUCHING_WINNERS, 6 ),

            new MatchPattern( "(^[MP][PM]+)(O)([OP]*)$", "play top winners: can't play low",
                    LeadType.PLAY_TOUCHING_WINNERS, 4 ),

            new MatchPattern( "(^[MP]+)$", "all winners: lead low",
                    LeadType.ALL_WINNERS, 6 ),

            new MatchPattern( "(^M)O*$", "we have just one winner",
                    LeadType.ONE_WINNER, 8 ),

            new MatchPattern( "^O([MP]{2,})$", "Opposition only has one card left in this suit. Play if we have entries to this hand",
                    LeadType.OUTNUMBER_OPPO, 4 ),

            new MatchPattern( "(^OO{1,2})([MP]*)O.*$", "Play touching cards to drive out opposition cards",
                    LeadType.TOUCHING, 4 ),

            new MatchPattern( "^MM?O+[MO]*P[MO]*$", "Look for singleton ruff before short trump suit is void",
                    LeadType.RUFF_TO_SINGLETON, 40 ),

            new MatchPattern( "^O+M[MO]*$", "Look for void ruff before short trump suit is void; no top",
                    LeadType.RUFF_VOID, 41 ),

            new MatchPattern( "^[PO]+M[PO]*$", "Look for singleton lead before short trump suit is void",
                    LeadType.RUFF_LEAD_SINGLETON, 40 )
    };

    /**
     * Second-seat patterns. X marks a card already played to the trick, and each case judges the
     * play relative to it. The two finesse entries carry a base priority of 101, far above the 15
     * to 20 of the other entries, so they head the list when they yield a suggestion.
     */
    static MatchPattern[] m2ndSeatPatterns = {
            new MatchPattern( "^O?(M{2,})O?XO?[OP]*M.*$", "cover high card (typically 10+) if we have near top and at least 1 touching card; no partner high card",
                    LeadType.COVER, 20 ),

            new MatchPattern( "^O?(M*P[MP]*)O?X[PM]*O+[OP]*M.*$", "don't cover if partner has touching high card",
                    LeadType.DONT_COVER_1, 20 ),

            new MatchPattern( "^O?(M+)O?XP+O+.*P.*$", "cover if we have top and partner has 1 below lead plus a lower card",
                    LeadType.COVER, 20 ),

            new MatchPattern( "^O(M)O?XO+[OP]*M.*$", "don't cover if our combined hand has only one cover (not a winner) - play low",
                    LeadType.DONT_COVER_2, 20 ),

            new MatchPattern( "^(O{0,2})(M{2,})O*[MO]*X.*$", "Play from our touching near winners if partner has none",
                    LeadType.TOUCHING, 15 ),

            // simple finesse after the opposition lead
            new MatchPattern( "^MOM+O.*$", "simple finesse after opp lead)",
                    LeadType.FINESSE_2ND, 101 ),

            new MatchPattern( "^MOM*P+.*$", "leave finesse to partner after opp lead)",
                    LeadType.FINESSE_2ND_LEAVE_TO_PARTNER, 101 ),
    };

    /**
     * Third-seat patterns, tried in order by find3rdPlaySet. Like the lead table, a type may
     * appear more than once, so several choices of the same type can be made for one suit.
     */
    static MatchPattern[] m3rdSeatPatterns = {
            // 3rd seat patterns. X is the card already played by partner.

            new MatchPattern( "[MP]{2}O{5}[MPX]{6}$", "duck a card to make 4 tricks",
                    LeadType.DUCK, 9 ),

            new MatchPattern( "(^OMO)([MPX]+)[MPO]*$", "direct",
                    LeadType.FINESSE_MISSING_TOP_DIRECT, 8 ),

            new MatchPattern( "(^OMO)(P*M[PM]*)O[MPOX]*$", "indirect",
                    LeadType.FINESSE_MISSING_TOP_INDIRECT, 8 ),

            new MatchPattern( "(^MOM)([MP]*)O(.*)(X)", "simple finesse (indirect) )",
                    LeadType.INDIRECT_FINESSE, 5 ),

            new MatchPattern( "(^MO)([MPX]{2,})", "direct finesse",
                    LeadType.DIRECT_FINESSE, 6 ),

            new MatchPattern( "(^MOMO)(M)([MO]*)O(.*)(X)", "double finesse (indirect)",
                    LeadType.DOUBLE_FINESSE_INDIRECT, 9 ),

            new MatchPattern( "(^MOO)([MP]+)[MOP]*X", "double finesse, 2 consec missing (indirect)",
                    LeadType.DOUBLE_FINESSE_INDIRECT, 9 ),

            new MatchPattern( "(^MO[MP]O)([MPX]{2,})", "double finesse (direct)",
                    LeadType.DOUBLE_FINESSE_DIRECT, 11 ),

            new MatchPattern( "(^MOO)([MPX]{2,})", "double finesse, 2 consec missing (direct)",
                    LeadType.DOUBLE_FINESSE_DIRECT, 11 ),

            new MatchPattern( "(^[MP][PM]+O[PM]*)(X).*$", "partner played to our top winner",
                    LeadType.TOUCHING_WINNERS_LED_LOW, 6 ),

            new MatchPattern( "(^[MP][PM]+)(X).*$", "partner already played a touching winner",
                    LeadType.TOUCHING_WINNERS_LED_TOUCHING, 7 ),

            new MatchPattern( "(^O)([PM]*M[PM]*)(.*)(X)", "respond to low to near top (high if a winner)",
                    LeadType.LOW_TO_NEARTOP, 7 ),

            new MatchPattern( "(^[PMX]{2,})O*$", "all winners: overtake if nec.",
                    LeadType.ALL_WINNERS, 10 ),

            new MatchPattern( "^MO([PMX]*)O?([PMX]*)$", "opposition have only 1 or 2 cards, so play high for drop",
                    LeadType.PLAY_HIGH_FOR_DROP, 20 )
    };

    /**
     * One suggested play. findLeadSet and the other find methods create a new instance for every
     * pattern tried, and the caller's list keeps the ones that carry an explanation.
     */
    static class PlayChoice {
        /**
         * Type copied from the matched pattern; null marks a choice with no type, which toString
         * reports instead of the explanation.
         */
        LeadType playType;
        /**
         * Card number of the suggested card, taken from the denomination at the chosen position in
         * the shape.
         */
        int cardSuggestion;
        /**
         * Suit of the suggestion. AddPlayChoiceInPrioritySequence compares it with the contract
         * suit to push trump leads to priority 1 once the opposition holds no cards in that suit.
         */
        int leadSuit;
        String explain;
        /**
         * Ordering key for the caller's list, largest first. Penalties of 30 or 40 can make it
         * negative; ExplainTrumpLeadPolicy can force it to 0 and AddPlayChoiceInPrioritySequence
         * to 1.
         */
        int priority;

        /**
         * Starts empty so each pattern iteration has its own object; if nothing matches, playType
         * stays null and the object is discarded.
         */
        PlayChoice() {
            init();
        }
        /**
         * Used by the fallback paths, which pass an empty explanation and fill explain afterwards,
         * so the log line written here shows an empty text.
         */
        PlayChoice( LeadType leadType, int card, int suit, String expl, int pr ) {
            playType = leadType;
            cardSuggestion = card;
            leadSuit = suit;
            explain = expl;
            priority = pr;

            Log.i( TAG, "New PlayChoice " + expl + " priority " + Integer.toString( pr ));
        }

        void init() {
            playType = null;
            cardSuggestion = 0;
            leadSuit = 0;
            explain = "";
            priority = 0;
        }

        /**
         * Copies all five fields; explain is a String, so sharing the reference cannot let one
         * choice change the other's text.
         */
        void copy( PlayChoice pc ) {
            playType = pc.playType;
            cardSuggestion = pc.cardSuggestion;
            leadSuit = pc.leadSuit;
            explain = pc.explain;
            priority = pc.priority;
        }

        public String toString() {
            if ( playType == null )
                return "playType not set";
            return "playChoice.tostr " + playType.toString() + " : " + explain + " (pr" + Integer.toString( priority) + ")";
        }
    }

    /**
     * Builds lead choices for one suit. Each lead pattern is tried against inCs.cardShape; a match
     * picks a lead position and sets mExplainLocal, and a non-empty explanation turns the match
     * into a choice whose priority is base + touching bonus + touchingCount + priorityMultiplier +
     * mPriorityAdjustment. The trump policy is then applied and the choice is inserted in priority
     * order. If no pattern yields a choice, a generic long-suit lead is considered. contractSuit
     * only reaches ExplainTrumpLeadPolicy; trump counts and ruff checks read
     * PlayEngine.mContractSuit.
     */
    static void findLeadSet( ArrayList<PlayChoice> mPlayChoice,
                             CardShape inCs,
                             int tricksPlayed,
                             int targetSuit,
                             boolean isTrumpSuit,
                             int contractSuit ) {
        // Every lead case names a position of an M, so a shape with no M could yield no card;
        // returning here also keeps indexOf('M') from giving -1 below.
        if ( ! inCs.cardShape.contains( "M" )) {
            Log.d( TAG, "no cards in my hand for the suit" );
            return;
        }

        HandView myHand = C.GetHandAtUpDownOrientation( PlayCtl.mPlayDirection );
        HandView ptnrHand = C.GetHandAtUpDownOrientation( C.Partner( PlayCtl.mPlayDirection ));

        // Trump counts stay 0 when the contract suit value is 4 or more, which TrumpsExhausted
        // also treats as no trump suit. With a count of 0, SuitableToSetupRuff returns false, so
        // none of the three ruff cases can suggest anything.
        int trumpSuitVal = PlayEngine.mContractSuit;
        int myTrumpCardsLeft = 0;
        int ptnrTrumpCardsLeft = 0;
        if ( trumpSuitVal < 4 ) {
            myTrumpCardsLeft = myHand.SuitCountRemaining( trumpSuitVal );
            ptnrTrumpCardsLeft = ptnrHand.SuitCountRemaining( trumpSuitVal );
        }

        Log.d( TAG, "________________PLAY LEAD ______________________________" );
        Log.i( TAG, inCs.ToString( tricksPlayed ) + C.suitChar( targetSuit ));

        int longestCardCountL = Math.max( inCs.myCardCount, inCs.ptnrCardCount );
        // Length surplus of our longer hand over the rounds expected in the suit. Example: 5 cards
        // against 3 expected rounds gives 5 - 3 - 1 = 1. The same value is added to every match
        // for this suit.
        int priorityMultiplier = longestCardCountL - inCs.expectedRounds - 1;

        // With an opponent void, the surplus is measured against the opposition's remaining cards
        // instead: 5 of ours against 2 theirs gives 3.
        if ( inCs.lhoVoid || inCs.rhoVoid ) {
            priorityMultiplier = longestCardCountL - inCs.oppoCardCount;
        }

        // Set when at least one pattern produced a choice; while it stays false, the long-suit
        // fallback after the loop may run.
        boolean haveResponderToThisLeadSet = false;

        int index = 0;
        int cardLeadPriority;
        while ( index < mLeadPatterns.length ) {
            cardLeadPriority = mLeadPatterns[ index ].basePriority;

            // A fresh object is needed each round because the previous one may already sit in the
            // caller's list; reusing it would change that entry.
            PlayChoice playChoice = new PlayChoice(); // N.B need a new one here
            // find() looks for the pattern anywhere in the shape, so only patterns with ^ or $ are
            // tied to the ends of the shape.
            Pattern pattern = Pattern.compile( mLeadPatterns[ index ].regexPattern );
            Matcher matcher = pattern.matcher( inCs.cardShape );

            // Cleared before matching so that a pattern which does not match leaves an empty text,
            // and the add step at the end of the loop skips it.
            mExplainLocal = "";

            Log.d( TAG, inCs.ToString( tricksPlayed ) + C.suitChar( targetSuit ));
            Log.d( TAG, "try pattern: " + mLeadPatterns[index].regexPattern
                    + mLeadPatterns[ index ].explain );

            if ( matcher.find()) {
                Log.i( TAG, "match found" );

                int leadCardPos = 0;
                int finesseSuggestedCardPos;
                int touchingCount = 0;

                mExplainLocal = "";
                // Every match starts from zero adjustment, so bonuses and penalties from an
                // earlier pattern never carry over.
                mPriorityAdjustment = 0;

                Log.i( TAG, "\n" + mLeadPatterns[ index ].ToString( index ) + " excess=" + Integer.toString( priorityMultiplier ));

                playChoice.playType = mLeadPatterns[ index ].leadType;
                switch ( playChoice.playType ) {
                    case DUCK:
                        // Ducking leads our lowest card, the last M in the shape.
                        leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                        mExplainLocal = "Lead low and duck in partner hand to make 4 tricks in this suit";
                        break;

                    case PREP_FINESSE:
                        leadCardPos = inCs.cardShape.indexOf( 'M' );
                        // Position just before group 1, which is the O in both PREP_FINESSE
                        // patterns (group 1 starts at index 3, so the position is 2). A suggestion
                        // is made only when our first M is not above that position; otherwise the
                        // empty text drops the match.
                        finesseSuggestedCardPos = matcher.start( 1 ) - 1; // suggested for the finesse (not this lead)
                        if ( leadCardPos < finesseSuggestedCardPos )  {

                            mExplainLocal = "";
                        }
                        else {
                            touchingCount = matcher.group( 1 ).length();
                            mExplainLocal = "Play top to prepare to finesse the " + PosnToDenomTrans( inCs, finesseSuggestedCardPos, targetSuit );
                        }
                        break;

                    case INDIRECT_FINESSE:
                        // An indirect finesse leads low; the card named as finessed sits at
                        // start(1) + 1, which is position 1 because group 1 starts at 0.
                        // touchingCount is the length of group 2, the run before the next O.
                        leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                        touchingCount = matcher.group( 2 ).length();
                        mExplainLocal = "Lead low to finesse the " + PosnToDenomTrans( inCs, matcher.start( 1 ) + 1, targetSuit );
                        break;

                    case DIRECT_FINESSE:
                        // Leads our highest card. The void helper is called after mExplainLocal
                        // gets its base text because it appends to that text; calling it first
                        // would have its remarks overwritten.
                        leadCardPos = inCs.cardShape.indexOf( 'M' );
                        touchingCount = matcher.group( 2 ).length();
                        mExplainLocal = "lead touching (high) card to finesse the " + PosnToDenomTrans( inCs, 1, targetSuit );
                        AdJustFinesseForVoidSeatsAnd9Never( inCs, false, isTrumpSuit );
                        break;

                    case DOUBLE_FINESSE_DIRECT:
                        leadCardPos = inCs.cardShape.indexOf( 'M' );  // DOUBLE_FINESSE_DIRECT
                        touchingCount = matcher.group( 2 ).length();
                        // The first finessed card sits two before the end of group 1. For
                        // (^POPOP), end(1) = 5 gives position 3, the second O; for (^POOP) and
                        // (^POOM), end(1) = 4 gives position 2. Passing true makes the helper
                        // lower the priority by 2 when the opposition holds fewer than 5 cards.
                        mExplainLocal = "lead touching (high) card for a double finesse, firstly to finesse the " + PosnToDenomTrans( inCs, matcher.end( 1 ) - 2, targetSuit );
                        AdJustFinesseForVoidSeatsAnd9Never( inCs, true, isTrumpSuit );
                        break;

                    case DOUBLE_FINESSE_INDIRECT:
                        leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                        touchingCount = matcher.group( 2 ).length();
                        mExplainLocal = "Lead low for a double finesse, firstly to finesse the: " + PosnToDenomTrans( inCs, matcher.end( 1 ) - 2, targetSuit );
                        AdJustFinesseForVoidSeatsAnd9Never( inCs, true, isTrumpSuit );
                        break;

                    case MISSING_TOP_CANT_LEAD_LOW:
                        // Group 2 is the run of our cards after the top O, so touchingCount counts
                        // the cards that can follow once the top card is forced out. The opening
                        // clause is added only when partner still holds cards in the suit.
                        touchingCount = matcher.group( 2 ).length();
                        leadCardPos = inCs.cardShape.indexOf( 'M' ); // MISSING_TOP_CANT_LEAD_LOW
                        if ( inCs.ptnrCardCount > 0 )
                            mExplainLocal = "we cannot lead low from this seat, so ";
                        mExplainLocal = mExplainLocal + "Lead our top card to force out the " + PosnToDenomTrans( inCs, 0, targetSuit );
                        break;

                    case LOW_TO_NEARTOP:
                        // Normally leads our lowest card towards partner's near-top card; from a
                        // doubleton the higher card is led instead. The void helper then assigns
                        // mPriorityAdjustment directly, which is the same as adding because the
                        // value is still 0 here.
                        leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                        if ( inCs.myCardCount == 2 )
                            leadCardPos = inCs.cardShape.indexOf( 'M' );

                        touchingCount = matcher.group( 2 ).length();
                        mExplainLocal = ExplainTouching( touchingCount, "Lead low to our partner's near top card, to win a trick or force out the " + PosnToDenomTrans( inCs, 0, targetSuit ));
                        AdJustNearTopForVoidSeats( inCs );
                        break;

                    case PLAY_HIGH_FOR_DROP:
                        touchingCount = 1;
                        leadCardPos = inCs.cardShape.indexOf( 'M' );
                        // With one opposition card left, the base +5 grows by 15 when partner is
                        // void (20 in total), or by 6 when we hold a single card lying below
                        // partner's highest card. Example: shape "PMO" puts our M at 1 after the P
                        // at 0, giving 5 + 6 = 11.
                        if ( inCs.OppoCardCount() == 1 ) {
                            mExplainLocal = "With only 1 card in opponent hands, we have all winners";
                            mPriorityAdjustment += 5;
                            if ( inCs.ptnrCardCount == 0 ) {
                                mPriorityAdjustment += 15;
                                mExplainLocal += " (choose with increased priority when partner is void) ";
                            }
                            else if ( inCs.myCardCount == 1 && leadCardPos > inCs.cardShape.indexOf( 'P' )) {
                                mPriorityAdjustment += 6;
                                mExplainLocal += " (choose with increased priority when we have only 1 card that beats our partner) ";
                            }
                        }
                        else {
                            mExplainLocal = "With only 2 cards in opponent hands, play high for drop";
                            // The drop helper assigns mPriorityAdjustment, so it runs before the
                            // partner-void bonuses; placed after them, it would wipe them out.
                            // With partner void in the trump suit the bonus totals 20.
                            AdJustDropForVoidSeats( inCs, false );
                            if ( inCs.ptnrCardCount == 0 ) {
                                mPriorityAdjustment += 10;
                                mExplainLocal += " (with increased priority when partner is void) ";
                                if ( isTrumpSuit )
                                    mPriorityAdjustment += 10;
                            }
                        }
                        break;

                    case PLAY_LOW_FOR_DROP:
                        touchingCount = 1;
                        // Plays our lowest card under partner's high card; the drop helper is
                        // called with true, so its void checks require partner to hold exactly 2
                        // cards.
                        leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                        if ( inCs.OppoCardCount() == 1 ) {
                            mExplainLocal = "With only 1 card in opponent hands, we have all winners. Play low";
                            mPriorityAdjustment += 5;
                        }
                        else {
                            mExplainLocal = "With only 1 or 2 cards in opponent hands, play low for drop under partner's high card ";
                            AdJustDropForVoidSeats( inCs, true );
                        }
                        break;

                    case PLAY_TOUCHING_WINNERS:
                        // Group 1 is the leading run of cards held by our side. With a singleton
                        // against at least 2 opposition cards we must lead that card, and the
                        // break leaves the switch before the length comparisons below.
                        touchingCount = matcher.group( 1 ).length();
                        if ( inCs.myCardCount == 1 && inCs.oppoCardCount >= 2 ) {
                            mPriorityAdjustment += 2;
                            leadCardPos = inCs.cardShape.indexOf( 'M' );
                            mExplainLocal = "We have " + Integer.toString( touchingCount ) + " touching winning cards. Play the only card we have.";
                            break;
                        }
                        // When our hand is at least as long as partner's, we lead low towards
                        // partner's winners if the run includes a P, otherwise we lead high.
                        if ( inCs.myCardCount >= inCs.ptnrCardCount ) {
                            if ( matcher.group( 1 ).contains( "P" )) {

                                leadCardPos = inCs.cardShape.lastIndexOf( 'M' ); // partner has a winnner
                                mExplainLocal = "When we have " + Integer.toString( touchingCount ) + " touching winning cards, lead low to winner in partner's shorter (or equal length) hand.";
                            }
                            else {
                                leadCardPos = inCs.cardShape.indexOf( 'M' );  // we have all winners

                                mExplainLocal = "When we have " + Integer.toString( touchingCount ) + " touching winning cards, play high unless partner's" +
                                        " shorter hand has winners. If necessary, overtake partner's high card.";

                                if ( inCs.ptnrCardCount == 0 ) {
                                    int myHcp = myHand.hcp();
                                    int mySideSuitHcp = myHand.hcp( targetSuit );
                                    // Our high-card points outside this suit. Example: 12 in total
                                    // with 6 in this suit leaves 6, which is below 7, so with
                                    // partner void the adjustment is +9, or +19 in the trump suit.
                                    if (( myHcp - mySideSuitHcp ) < 7 ) {
                                        mExplainLocal += " Increased priority when partner is void in this suit.";
                                        mPriorityAdjustment += 9;
                                        if ( isTrumpSuit ) {
                                            mPriorityAdjustment += 10;
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            // partner has the longer hand

                            if ( inCs.myCardCount == 2 && matcher.group( 1 ).contains( "M" )) {
                                Log.d( TAG, "matcher.start(1) = " + Integer.toString( matcher.start( 1 )));
                                // Partner is longer here. From a doubleton that shares the top
                                // run, we lead our higher card; when the run has a partner winner
                                // we lead low towards it; otherwise we lead high.
                                leadCardPos = inCs.cardShape.indexOf( 'M' );
                                mExplainLocal = "When we have " + Integer.toString( touchingCount ) + " touching winning cards, lead high winner from a doubleton suit" ;
                            }
                            else if ( matcher.group( 1 ).contains( "P" )) {
                                leadCardPos = inCs.cardShape.lastIndexOf( 'M' );  // N.B. lastIndexOf
                                mExplainLocal = "When we have " + Integer.toString( touchingCount ) + " winners , lead low to partner's winner.";
                            }
                            else {
                                leadCardPos = inCs.cardShape.indexOf( 'M' );  // N.B indexOf
                                mExplainLocal = "When we have " + Integer.toString( touchingCount ) + " winners and partner has no winner, lead high.";
                            }
                        }
                        break;

                    case ALL_WINNERS:
                        // When our hand is at least as long as partner's, we start from our top
                        // card but switch to our lowest when partner holds 2 or more cards, so the
                        // lead goes towards partner's shorter hand. The void bonus of +10 (+20 in
                        // trumps) needs both a void partner and TrumpsExhausted to be true.
                        if ( inCs.myCardCount >= inCs.ptnrCardCount ) {
                            leadCardPos = inCs.cardShape.indexOf( 'M' );
                            touchingCount = matcher.group( 1 ).length();
                            mExplainLocal = "We have all winning cards in this suit. ";
                            if ( inCs.ptnrCardCount >= 2 ) {
                                mExplainLocal += "Lead low to winner in partner's shorter (or equal length) hand.";
                                leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                            }
                            if ( inCs.ptnrCardCount == 0 && TrumpsExhausted( PlayEngine.mContractSuit )) {
                                mExplainLocal += " (with increased priority when partner is void) ";
                                mPriorityAdjustment += 10;
                                if ( isTrumpSuit )
                                    mPriorityAdjustment += 10;
                            }
                        }
                        else {
                            touchingCount = matcher.group( 1 ).length();
                            leadCardPos = inCs.cardShape.indexOf( 'M' );
                            mExplainLocal = "We have all winning cards in this suit, lead high from the shorter hand to partner's winner. Overtake in partner's hand if necessary.";
                        }
                        break;

                    case ONE_WINNER:
                        // When at most 9 tricks have been played and PlayCtl.mTricksMade equals
                        // the contract level minus 1, no text is set, so this match makes no
                        // choice. Otherwise our single winner, the first M, is led.
                        if ( tricksPlayed <= 9 &&
                                PlayCtl.mTricksMade == ContractLayout.mBriJContractLevel - 1 ) {
                            leadCardPos = 0;
                            break;
                        }
                        leadCardPos = inCs.cardShape.indexOf( 'M' );
                        mExplainLocal = "Play our winner to ensure the contract is made";
                        break;

                    case OUTNUMBER_OPPO:
                        // touchingCount is the length of our longer hand, so a 4-card holding adds
                        // 4 to the priority. In the contract suit the base drops by 10 when the
                        // top card of the shape is not ours, and after 9 tricks it drops by a
                        // further 5.
                        touchingCount = Math.max( inCs.myCardCount, inCs.ptnrCardCount );
                        leadCardPos = inCs.cardShape.indexOf( 'M' );
                        if ( inCs.myCardCount > 1 || inCs.ptnrCardCount > 1 ) {
                            mExplainLocal = "Opposition only have one card left in this suit and we have more; play to develop later winner(s)";

                            // lower priority in the trump suit when we don't hold the top card
                            if ( targetSuit == PlayCtl.mContractSuit ) {
                                char firstChar = inCs.cardShape.charAt( 0 );
                                if ( firstChar != 'M' && firstChar != 'P' )
                                    cardLeadPriority -= 10;
                            }
                        }
                        if ( tricksPlayed > 9 ) {
                            cardLeadPriority -= 5;  //  late play
                        }
                        break;

                    case TOUCHING:
                        touchingCount = matcher.group( 2 ).length();
                        // Touching cards help only up to the length of our longer hand. Example: 3
                        // touching cards with hands of 4 and 2 gives min(3, 4) = 3.
                        int usefulTouchingCount = Math.min( touchingCount, Math.max( inCs.myCardCount, inCs.ptnrCardCount ));

                        String touchingCards = matcher.group( 2 );
                        // Counts the P characters in group 2 by comparing its length before and
                        // after removing them; "PMP" gives 3 - 1 = 2.
                        int ptnrTouchingCount = touchingCards.length() - touchingCards.replace( "P", "" ).length();


                        Log.d( TAG, "usefulTouchingCount = " + Integer.toString( usefulTouchingCount )
                                + " vs expectedRounds = " + Integer.toString( inCs.expectedRounds ));

                        // The suggestion is made only when the expected rounds do not exceed the
                        // useful touching cards. With any partner card in the run we lead low
                        // towards it, otherwise high; if the rounds exceed the run, the empty text
                        // drops the match.
                        if ( inCs.expectedRounds <= usefulTouchingCount ) {
                            mExplainLocal = ExplainTouching( touchingCount, "Play cards to drive out opposition top cards" );
                            if ( ptnrTouchingCount > 0 ) {
                                leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                                mExplainLocal += ", lead low";
                            }
                            else {
                                leadCardPos = inCs.cardShape.indexOf( 'M' );
                                mExplainLocal += ", lead high";
                            }
                        }
                        else {
                            leadCardPos = 0;
                        }
                        break;

                    case RUFF_TO_SINGLETON:
                        touchingCount = 0;
                        // The shorter hand is partner's (the P in the shape), so partner's
                        // remaining trumps are checked. The top-two test below skips suits where
                        // the first two cards are both ours, for example "MMOP", while "MOOP" goes
                        // ahead.
                        if ( SuitableToSetupRuff( inCs, trumpSuitVal, inCs.myCardCount, ptnrTrumpCardsLeft, ptnrHand )) {
                            // not when our side holds the top two cards
                            char firstChar = inCs.cardShape.charAt( 0 );
                            char secondChar = inCs.cardShape.charAt( 1 );
                            if ( !(( firstChar == 'P' || firstChar == 'M' ) && ( secondChar == 'P' || secondChar == 'M' ))) {
                                leadCardPos = inCs.cardShape.indexOf( 'M' );
                                mExplainLocal = "partner has a singleton so we can ruff next time.";

                                cardLeadPriority = GetPriorityForRuffing( inCs, targetSuit, cardLeadPriority );
                                // GetPriorityForRuffing signals an unsuitable ruff with a value of
                                // -100 or lower; clearing the text makes the match produce
                                // nothing.
                                if ( cardLeadPriority < -99 ) {
                                    mExplainLocal = "";
                                    break;
                                }

                                // Compares the original trump lengths of the two hands fetched
                                // here; when the first hand (the one myHand came from) is shorter,
                                // this ruff set-up loses 40 priority.
                                if ( C.GetHandAtUpDownOrientation( PlayCtl.mPlayDirection ).OrigSuitCount( PlayEngine.mContractSuit )
                                        < C.GetHandAtUpDownOrientation( C.Partner( PlayCtl.mPlayDirection )).OrigSuitCount( PlayEngine.mContractSuit )) {
                                    mExplainLocal += " May be best to avoid this when partner has the longer trump suit.";
                                    cardLeadPriority -= 40;
                                }
                            }
                        }
                        break;

                    case RUFF_LEAD_SINGLETON:
                        touchingCount = 0;
                        // Mirror of the case above: we hold the singleton and our own remaining
                        // trumps decide whether a ruff is possible. The lead is made only below
                        // contract level 5.
                        if ( SuitableToSetupRuff( inCs, trumpSuitVal, inCs.ptnrCardCount, myTrumpCardsLeft, myHand )) {
                            // not when our side holds the top two cards
                            char firstChar = inCs.cardShape.charAt( 0 );
                            char secondChar = inCs.cardShape.charAt( 1 );
                            if ( !(( firstChar == 'P' || firstChar == 'M' ) && ( secondChar == 'P' || secondChar == 'M' ))) {

                                Log.i( TAG, "contract level " + Integer.toString( BidCtl.mCurrentLevel ));
                                Log.i( TAG, "contract level " + Integer.toString( ContractLayout.mBriJContractLevel ));

                                if ( ContractLayout.mBriJContractLevel < 5 ) {
                                    leadCardPos = inCs.cardShape.indexOf( 'M' );
                                    // With our single card at position 1, the break leaves the
                                    // text empty, so no choice is made; for example "OMPO".
                                    if ( leadCardPos == 1 ) {
                                        leadCardPos = 0;
                                        break;
                                    }

                                    mExplainLocal = "we have a singleton. Play it so that partner can ruff next time.";
                                    // When partner holds the top card, the base rises by 5 before
                                    // the ruff priority is applied.
                                    if ( firstChar == 'P' )
                                        cardLeadPriority += 5;

                                    cardLeadPriority = GetPriorityForRuffing( inCs, targetSuit, cardLeadPriority );
                                    if ( cardLeadPriority < -99 ) {
                                        mExplainLocal = "";
                                        break;
                                    }

                                    if ( C.GetHandAtUpDownOrientation( C.Partner( PlayCtl.mPlayDirection )).OrigSuitCount( PlayEngine.mContractSuit )
                                            < C.GetHandAtUpDownOrientation( PlayCtl.mPlayDirection ).OrigSuitCount( PlayEngine.mContractSuit )) {
                                        mExplainLocal += " May be best to avoid this when partner we have the longer trump suit.";
                                        cardLeadPriority -= 40;
                                    }
                                }
                            }
                        }
                        break;

                    case RUFF_VOID:
                        touchingCount = 0;
                        if ( SuitableToSetupRuff( inCs, trumpSuitVal, 13, ptnrTrumpCardsLeft, ptnrHand )) {  // 13 so that the card count check passes
                            // Partner is void here, so our lowest card is led for the ruff.
                            leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                            mExplainLocal = "Lead for a ruff as partner has a void in this suit.";

                            cardLeadPriority = GetPriorityForRuffing( inCs, targetSuit, cardLeadPriority );
                            if ( cardLeadPriority < -99 ) {
                                mExplainLocal = "";
                                break;
                            }

                            // Unlike the other two ruff cases, this check compares the trumps
                            // still held rather than the original lengths.
                            if ( C.GetHandAtUpDownOrientation( PlayCtl.mPlayDirection ).SuitCountRemaining( PlayEngine.mContractSuit )
                                    < C.GetHandAtUpDownOrientation( C.Partner( PlayCtl.mPlayDirection )).SuitCountRemaining( PlayEngine.mContractSuit )) {
                                mExplainLocal += " May be best to avoid this when partner has the longer trump suit.";
                                cardLeadPriority -= 40;
                            }
                        }
                        break;

                    default:
                        // A type with no case here ends with an empty text, so the match is
                        // skipped.
                        leadCardPos = 0;
                        playChoice.playType = null;  // not otherwise handled
                        break;
                }
                if ( !mExplainLocal.isEmpty()) {  // leading
                    // Bonus for long touching runs. Example: a non-ALL_WINNERS run of 4 with 3
                    // expected rounds adds (4 - 2) + 5 = 7; with 4 expected rounds it adds (4 - 2)
                    // * 2 = 4. ALL_WINNERS always takes the second form, so a run of 5 adds 6.
                    if ( playChoice.playType != LeadType.ALL_WINNERS && touchingCount >= 3 && inCs.expectedRounds < touchingCount ) {
                        cardLeadPriority += ( touchingCount - 2 ) + 5;
                    }
                    else if ( touchingCount >= 3 ) {
                        cardLeadPriority += ( touchingCount - 2 ) * 2;
                    }

                    // Example: INDIRECT_FINESSE base 8, touchingCount 2, priorityMultiplier 1 and
                    // -7 for a void second player gives 8 + 2 + 1 - 7 = 4.
                    playChoice.priority = cardLeadPriority + touchingCount + priorityMultiplier + mPriorityAdjustment;

                    Log.i( TAG, "PRIORITY CALC=" + Integer.toString( playChoice.priority )
                            + " " + Integer.toString( cardLeadPriority )
                            + " " + Integer.toString( touchingCount )
                            + " " + Integer.toString( priorityMultiplier )
                            + " " + Integer.toString( mPriorityAdjustment ));

                    Log.i( TAG, "leadCardPos=" + Integer.toString( leadCardPos ));
                    // A case that leaves leadCardPos at 0 names the card at the top of the shape.
                    playChoice.cardSuggestion = C.cardNoFromText( inCs.GetDenom( leadCardPos ));
                    playChoice.leadSuit = targetSuit;


                    Log.d( TAG, "cardShape.GetDenom(leadCardPos)=" + C.StrDenom( playChoice.cardSuggestion, false ));
                    Log.d( TAG, "mExplainLocal for suit " + C.suitChar( targetSuit ) + ": " + mExplainLocal );
                }
                else {
                    // matched, but nothing to suggest
                    index += 1;
                    // continue skips the add step and the index += 1 at the end of the loop, so
                    // the index has to be advanced here.
                    continue;
                }
            }

            Log.i( TAG, "end if match,find. mExplainLocal=" + mExplainLocal );

            if ( !mExplainLocal.isEmpty()) {
                // only add matched patterns

                Log.i( TAG, "1. about to add playChoice: " + playChoice.toString() );

                // The final text is copied onto the choice before ExplainTrumpLeadPolicy runs,
                // because that method appends to playChoice.explain; reversing the order would
                // lose its trump remark.
                playChoice.explain = mExplainLocal;

                Log.i( TAG, "2. about to add playChoice: " + playChoice.toString() );

                // Applied before insertion so that the +25 or the forced 0 priority decides the
                // choice's place in the list.
                ExplainTrumpLeadPolicy( playChoice, inCs, 0, targetSuit, isTrumpSuit, contractSuit );

                Log.d( TAG, "3. about to add playChoice: " + playChoice.toString() );

                AddPlayChoiceInPrioritySequence( mPlayChoice, playChoice, inCs );
                haveResponderToThisLeadSet = true;
            }

            index += 1;
        }
        if ( ! haveResponderToThisLeadSet ) {
            // no pattern produced a play for this suit
            Log.i( TAG, "no match for this suit, try some generic stuff" );

            // The generic lead is tried only when our longer hand has more cards than the rounds
            // expected in the suit.
            if ( inCs.expectedRounds < longestCardCountL ) {
                // Starts from 5 + 10 per surplus card, then loses 2 for every O among the top four
                // cards. Example: surplus 1 and top four "MOPO" hold 2 of ours, giving 15 - 4 =
                // 11.
                cardLeadPriority = 5 + priorityMultiplier * 10;
                int ourCount = 0;
                if ( inCs.cardShape.length() >= 4 ) {
                    ourCount = inCs.cardShape.substring( 0, 4 ).replace( "O", "" ).length();
                    cardLeadPriority -= ( 4 - ourCount ) * 2;
                    Log.e( TAG, "ourCount " + Integer.toString( ourCount ));
                }
                String txt;
                PlayChoice playChoice;
                // Original suit lengths of the two hands fetched here, used only to state in the
                // text how many cards our side started with.
                int ourCardCount = C.GetHandAtUpDownOrientation( PlayCtl.mPlayDirection ).OrigSuitCount( targetSuit );
                int ptnrCardCount = C.GetHandAtUpDownOrientation( C.Partner( PlayCtl.mPlayDirection )).OrigSuitCount( targetSuit );
                int cardPos;
                // With our card on top, we play it. Otherwise we play low when partner holds one
                // of the top two cards and high when partner holds neither; a void partner costs
                // 30 priority on this path.
                if ( inCs.cardShape.charAt( 0 ) == 'M' ) {
                    cardPos = 0;
                    playChoice = new PlayChoice( LeadType.LONG_SUIT, C.cardNoFromText( inCs.GetDenom( cardPos )),
                            targetSuit, "", cardLeadPriority );
                    txt = "Play high";
                }
                else {
                    if ( inCs.cardShape.charAt( 0 ) == 'P' || inCs.cardShape.charAt( 1 ) == 'P' ) {
                        cardPos = inCs.cardShape.lastIndexOf( 'M' );
                        txt = "Play low";
                    }
                    else {
                        cardPos = inCs.cardShape.indexOf( 'M' );
                        txt = "Play high";
                    }
                    if ( inCs.ptnrCardCount == 0 )
                        cardLeadPriority -= 30; // lower priority when partner is void
                    playChoice = new PlayChoice( LeadType.LONG_SUIT, C.cardNoFromText( inCs.GetDenom( cardPos )),
                            targetSuit, "", cardLeadPriority );
                }
                // The explanation is set after construction because the constructor received an
                // empty text.
                playChoice.explain = "Our longer hand outnumbers the opposition as we started with " + Integer.toString( ourCardCount + ptnrCardCount )
                        + " cards in this suit. With only " + Integer.toString( inCs.oppoCardCount ) + " opposition cards left: "
                        + txt + ". ";

                ExplainTrumpLeadPolicy( playChoice, inCs, 0, targetSuit, isTrumpSuit, contractSuit );

                Log.i( TAG, "about to add playChoice: " + playChoice.toString() );
                AddPlayChoiceInPrioritySequence( mPlayChoice, playChoice, inCs );
            }
        }
    }

    /**
     * Joins the text returned for the suggested card, the suit text, ": " and expl.
     */
    static String EmbellishedExplanation( PlayChoice mPlayChoice, int suit, String expl ) {
        String cardDenom = C.StrDenomTrans( mPlayChoice.cardSuggestion, false );
        return cardDenom + C.suitChar( suit ) + ": " + expl;
    }

    /**
     * Mentions the count only for 2 or more cards; a count of 0 or 1 leaves baseExplain unchanged.
     */
    static String ExplainTouching( int cardCount, String baseExplain ) {
        if ( cardCount > 1 )
            return "We have " + Integer.toString( cardCount ) + " touching cards. " + baseExplain;
        return baseExplain;
    }

    /**
     * Leading the contract suit while it is a trump suit gains 25 priority while the opposition
     * still holds cards in it; once they hold none, the priority drops to 0. Any other lead is
     * left unchanged.
     */
    static void ExplainTrumpLeadPolicy( PlayChoice mPlayChoice, CardShape cs, int cardPos, int leadSuit, boolean isTrumpSuit, int contractSuit ) {
        Log.d( TAG, "a. ExplainTrumpLeadPolicy playchoice = " + mPlayChoice.toString());
        if ( isTrumpSuit && contractSuit == leadSuit  ) {
            if ( cs.oppoCardCount > 0 ) {
                mPlayChoice.priority += 25;
                mPlayChoice.explain = mPlayChoice.explain + " You should normally play out trumps unless there is a good reason not to. ";
            }
            else {
                mPlayChoice.priority = 0;
                mPlayChoice.explain = mPlayChoice.explain + " Don't lead trumps once opposition are void in trumps, except to cross to partner";
            }
        }
        Log.i( TAG, "b. ExplainTrumpLeadPolicy playchoice = " + mPlayChoice.toString());
    }


    /**
     * Explanation for the pattern currently being handled. The find methods clear it per pattern,
     * and the AdJust helpers and GetPriorityForRuffing append to it; an empty value means the
     * match yields no choice.
     */
    static String mExplainLocal = "";

    /**
     * Adds remarks and priority changes for one finesse: +5 with the last player void, -7 with the
     * second player void, -2 for a double finesse against 4 or fewer opposition cards, and -40
     * when partner is void in the suit but still holds trumps in a trump-suit lead. These changes
     * add up, so both voids together give -2.
     */
    static void AdJustFinesseForVoidSeatsAnd9Never( CardShape cardShape, boolean mDoubleFinesse, boolean isTrumpSuit ) {
        if ( cardShape.rhoVoid ) {
            mExplainLocal += ", but the finesse is unnecessary because the last player is void";
            mPriorityAdjustment += 5;
        }
        if ( cardShape.lhoVoid ) {
            mExplainLocal += ", but the finesse can't work because second player is void";
            mPriorityAdjustment -= 7;
        }
        if ( mDoubleFinesse && cardShape.oppoCardCount < 5) {
            mExplainLocal += ". However, maybe a double finesse shouldn't be chosen when the opposition has 4 or fewer cards. Instead, try the simple finesse or the drop";
            mPriorityAdjustment -= 2;
        }
        if (( cardShape.ptnrCardCount == 0 ) && isTrumpSuit &&
                PlayEngine.mPartnerHand.SuitCountRemaining( PlayEngine.mContractSuit ) > 0 ) {
            mExplainLocal += ", but don't normally play the finesse if partner is void, with trumps available";
            mPriorityAdjustment -= 40;
        }
    }

    /**
     * Assigns rather than adds, so any adjustment made earlier for this match is replaced; a void
     * last player is checked first and takes precedence.
     */
    static void AdJustNearTopForVoidSeats( CardShape cardShape ) {

        if ( cardShape.rhoVoid ) {
            mExplainLocal += ". The last player is void, so this strategy will always work";
            mPriorityAdjustment = 5;
        }
        else if ( cardShape.lhoVoid ) {
            mExplainLocal += ". However, this strategy can't work because second player is void";
            mPriorityAdjustment = -7;
        }
    }

    /**
     * For a low drop, only a partner holding exactly 2 cards is considered: +5 with the last
     * player void, -5 with the second player void. For a high drop, any opponent void with a
     * 2-card partner sets -7. Each value is assigned, not added.
     */
    static void AdJustDropForVoidSeats( CardShape cardShape, boolean mPlayLowForDrop ) {
        if ( mPlayLowForDrop ) {
            if ( cardShape.rhoVoid && cardShape.ptnrCardCount == 2 ) {
                mExplainLocal += ".When the last player is void, this is an especially good play";
                mPriorityAdjustment = 5;
            }
            else if ( cardShape.lhoVoid  && cardShape.ptnrCardCount == 2  ) {
                mExplainLocal += ". When the second player is void, this is a poor choice";
                mPriorityAdjustment = -5;
            }
        }
        else if ( cardShape.oneOppoVoid && cardShape.ptnrCardCount == 2  ) {
            mExplainLocal += ". A poor choice when an opponent hand is void";
            mPriorityAdjustment = -7;
        }
    }

    /**
     * This returns -100 for no-trumps. The check uses C.NT (4) here, while TrumpsExhausted treats any
     * value above 3 as no trumps.
     */
    static int GetPriorityForRuffing( CardShape cardShape, int targetSuit, int basePriority ) {
        if ( PlayEngine.mContractSuit == C.NT )
            return -100;

        // A trump-suit lead, or a partner with no trumps left, sets the base to -100; the
        // penalties below only lower it further, so the caller's test against -99 still catches
        // it.
        if (targetSuit == PlayEngine.mContractSuit || PlayEngine.mPartnerHand.SuitCountRemaining(PlayEngine.mContractSuit) <= 0)
            // ruffing is only useful in a side suit when partner has trump cards left
            basePriority = -100;

        // The two penalties cannot both apply, because the first needs trumps not yet exhausted.
        // Example: base 40 with 3 opposition cards and trumps outstanding gives 20; with trumps
        // exhausted, the result is 30.
        if (cardShape.oppoCardCount <= 3 && !TrumpsExhausted(PlayEngine.mContractSuit)) {
            mExplainLocal += " Lower priority as opposition has only " + Integer.toString( cardShape.oppoCardCount ) +
                    " cards, so is likely to over-ruff.";
            basePriority -= 20;
        }
        if ( TrumpsExhausted(PlayEngine.mContractSuit)){
            basePriority -= 10;
        }
        return basePriority;
    }

    /**
     * Builds second-seat choices for one suit. Every pattern is tried, each match that yields text
     * becomes a choice with priority base + touchingCount + priorityMultiplier +
     * mPriorityAdjustment and a "2nd seat: " prefix, and each choice is inserted in priority
     * order. Unlike findLeadSet, there is no trump policy and no fallback.
     */
    static void find2ndPlaySet( ArrayList<PlayChoice> mPlayChoice,
                                CardShape inCs, int tricksPlayed, int targetSuit, boolean isTrumpSuit, int contractSuit ) {
        if ( ! inCs.cardShape.contains( "M" )) {
            Log.i( TAG, "no cards in my hand for the suit" );
            return;
        }
        Log.d( TAG, "____________________PLAY 2ND __________________________________" );
        Log.i( TAG, inCs.ToString( tricksPlayed ) + C.suitChar( targetSuit ));

        int index = 0;
        // Declared outside the loop, so it keeps the previous pattern's value; this is harmless
        // because the value is used only when the current case has set a text.
        int leadCardPos = 0;
        int cardLeadPriority;
        while ( index < m2ndSeatPatterns.length ) {
            cardLeadPriority = m2ndSeatPatterns[ index ].basePriority;

            int touchingCount = 0;
            int longestCardCountL = Math.max( inCs.myCardCount, inCs.ptnrCardCount );
            int priorityMultiplier = longestCardCountL - inCs.expectedRounds - 1;

            PlayChoice playChoice = new PlayChoice();
            Pattern pattern = Pattern.compile( m2ndSeatPatterns[ index ].regexPattern );
            Matcher matcher = pattern.matcher( inCs.cardShape );

            mExplainLocal = "";

            Log.d( TAG, "try pattern: " + m2ndSeatPatterns[index].regexPattern + " " + m2ndSeatPatterns[index].explain );

            if ( matcher.find()) {

                mExplainLocal = "";
                mPriorityAdjustment = 0;

                Log.d( TAG, "\n" + m2ndSeatPatterns[ index ].ToString( index ) + " excess=" + Integer.toString( priorityMultiplier ));

                playChoice.playType = m2ndSeatPatterns[ index ].leadType;
                switch ( playChoice.playType ) {
                    case FINESSE_2ND:
                        // In the pattern ^MOM+O, position 2 is our second card. A finesse with it
                        // is suggested only when the last card played from the hand fetched for
                        // C.rho is in this suit and ranks below that card.
                        leadCardPos = 2;
                        int rhoCardCode = C.cardNoFromText( inCs.GetDenom( leadCardPos ));

                        CardView cardPlayed = C.GetHandAtUpDownOrientation( C.rho( PlayCtl.mPlayDirection )).GetLastPlayed();
                        if ( cardPlayed != null && cardPlayed.GetSuit() == targetSuit && cardPlayed.GetDenom() < rhoCardCode ) {
                            // With 2 or fewer unseen cards, the drop is preferred and our top card
                            // is played instead.
                            if ( inCs.oppoCardCount <= 2 ) {
                                mExplainLocal = "We could play a card to finesse the " + PosnToDenomTrans( inCs, 1, targetSuit )
                                        + " but with only 2 unseen cards in this suit, play high for the drop";
                                leadCardPos = inCs.cardShape.indexOf( 'M' );
                            }
                            else {
                                mExplainLocal = "Play card to finesse the " + PosnToDenomTrans( inCs, 1, targetSuit );
                                AdJustFinesseForVoidSeatsAnd9Never( inCs, false, isTrumpSuit );
                            }
                        }
                        else
                            mExplainLocal = "";
                        break;

                    case FINESSE_2ND_LEAVE_TO_PARTNER:
                        leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                        // The variables declared in the previous case are in scope here because
                        // Java treats the whole switch body as one block; they are assigned before
                        // use. The comparison here uses position 1, the O between our cards.
                        rhoCardCode = C.cardNoFromText( inCs.GetDenom( 1 ));

                        cardPlayed = C.GetHandAtUpDownOrientation( C.rho( PlayCtl.mPlayDirection )).GetLastPlayed();
                        if ( cardPlayed != null && cardPlayed.GetSuit() == targetSuit && cardPlayed.GetDenom() < rhoCardCode ) {
                            if ( inCs.oppoCardCount <= 2 ) {
                                mExplainLocal = "We could play a card to finesse the " + PosnToDenomTrans( inCs, 1, targetSuit )
                                        + " but with only 2 unseen cards in this suit, play high for the drop";
                                leadCardPos = inCs.cardShape.indexOf( 'M' );
                            }
                            else {
                                mExplainLocal = "Leave partner to finesse the " + PosnToDenomTrans( inCs, 1, targetSuit );
                                AdJustFinesseForVoidSeatsAnd9Never( inCs, false, isTrumpSuit );
                            }
                        }
                        else
                            mExplainLocal = "";
                        break;

                    // The default label sits between cases, but Java still uses it only for types
                    // not listed by any case label.
                    default:
                        leadCardPos = 0;  // not otherwise handled
                        playChoice.playType = null;
                        break;

                    case COVER:
                        // Covering plays our highest card; both do-not-cover cases play our
                        // lowest.
                        leadCardPos = inCs.cardShape.indexOf( 'M' );
                        mExplainLocal = "Cover the card led as we have another higher card";
                        break;

                    case DONT_COVER_1:
                        leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                        mExplainLocal = "Play low in 2nd seat as partner has a touching high card cover";
                        break;

                    case DONT_COVER_2:
                        leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                        mExplainLocal = "Play low in 2nd seat as our combined hand only has one cover card";
                        break;

                    case TOUCHING:
                        // Group 2 is a run of at least two M, and the highest of them is played.
                        touchingCount = matcher.group( 2 ).length();
                        leadCardPos = inCs.cardShape.indexOf( 'M' );
                        mExplainLocal = "Play from " + Integer.toString( touchingCount ) + " touching near winners";
                        if ( touchingCount > 0 ) {
                            mExplainLocal += " to drive out opposition top cards";
                        }
                        break;
                }
                if ( playChoice.playType == null ) {
                    Log.d( TAG, "playType == null, try some generic stuff for this suit" );
                }
            }
            if ( !mExplainLocal.isEmpty()) {  // 2nd play
                playChoice.priority = cardLeadPriority + touchingCount + priorityMultiplier + mPriorityAdjustment;

                Log.i( TAG, "leadCardPos=" + Integer.toString( leadCardPos ));
                playChoice.cardSuggestion = C.cardNoFromText( inCs.GetDenom( leadCardPos ));
                playChoice.leadSuit = targetSuit;

                Log.i( TAG, "cardShape.GetDenom(leadCardPos)=" + C.StrDenom( playChoice.cardSuggestion, false ));
                Log.i( TAG, "mExplainLocal for suit " + C.suitChar( targetSuit ) + ": " + mExplainLocal );
                // The prefix is added after logging, so the log shows the plain text while the
                // choice carries the seat label.
                mExplainLocal = "2nd seat: " + mExplainLocal;

                Log.d( TAG, "2nd end if match,find. mExplainLocal=" + mExplainLocal );
                if ( !mExplainLocal.isEmpty()) {  // 2nd play
                    // only add matched patterns
                    playChoice.explain = mExplainLocal;

                    Log.i( TAG, "2nd play about to add playChoice: " + playChoice.toString() );
                    AddPlayChoiceInPrioritySequence( mPlayChoice, playChoice, inCs );
                }
            }
            index += 1;
        }
    }

    /**
     * Builds third-seat choices for one suit in the same way as find2ndPlaySet, with a "3rd seat:
     * " prefix. Most finesse cases compare the card from the C.rho hand with partner's card or
     * with our chosen card before suggesting anything. If the caller's list then holds fewer than
     * 2 choices, a top-card play for the drop may be placed at its head.
     */
    static void find3rdPlaySet( ArrayList<PlayChoice> mPlayChoice,
                                CardShape inCs, int tricksPlayed, int targetSuit, boolean isTrumpSuit, int contractSuit ) {
        if ( ! inCs.cardShape.contains( "M" )) {
            Log.i( TAG, "no cards in my hand for the suit" );
            return;
        }

        Log.d( TAG, "_________________________________________________________________" );
        Log.i( TAG, inCs.ToString( tricksPlayed ) + C.suitChar( targetSuit ));

        int index = 0;
        int leadCardPos = 0;
        int cardLeadPriority;
        while ( index < m3rdSeatPatterns.length ) {
            cardLeadPriority = m3rdSeatPatterns[ index ].basePriority;

            int touchingCount = 0;

            int longestCardCountL = Math.max( inCs.myCardCount, inCs.ptnrCardCount );
            int priorityMultiplier = longestCardCountL - inCs.expectedRounds - 1;

            int positionX;
            PlayChoice playChoice = new PlayChoice();
            Pattern pattern = Pattern.compile( m3rdSeatPatterns[ index ].regexPattern );
            Matcher matcher = pattern.matcher( inCs.cardShape );

            mExplainLocal = "";

            Log.d( TAG, "try pattern: " + m3rdSeatPatterns[index].regexPattern + " " + m3rdSeatPatterns[index].explain );

            if ( matcher.find()) {
                mExplainLocal = "";
                mPriorityAdjustment = 0;

                Log.d( TAG, "\n" + m3rdSeatPatterns[ index ].ToString( index ) + " excess=" + Integer.toString( priorityMultiplier ));

                playChoice.playType = m3rdSeatPatterns[ index ].leadType;
                switch ( playChoice.playType ) {
                    case DUCK:
                        // A duck plays our lowest card, leaving the top cards for the later
                        // rounds.
                        leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                        mExplainLocal = "Duck first round to make 4 tricks later in this suit";
                        break;

                    case PLAY_HIGH_FOR_DROP:
                        leadCardPos = inCs.cardShape.indexOf( 'M' );
                        if ( inCs.OppoCardCount() == 1 ) {
                            mExplainLocal = "With only 1 card in opponent hands, we have all winners. Play high";
                        }
                        else {
                            mExplainLocal = "With only 2 cards in opponent hands, play high for drop";
                        }
                        break;

                    case FINESSE_MISSING_TOP_DIRECT:
                        leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                        // Group 1 is "OMO" starting at 0, so end(1) - 1 = 2, the O named in the
                        // text. Without a last card from partner, the case stops with an empty
                        // text.
                        positionX = matcher.end( 1 ) - 1;

                        CardView partnerCardPlayed = C.GetHandAtUpDownOrientation( C.Partner( PlayCtl.mPlayDirection )).GetLastPlayed();
                        if ( partnerCardPlayed == null )
                            break;
                        int partnerCardCode = partnerCardPlayed.GetDenom();

                        touchingCount = matcher.group( 2 ).length();

                        CardView cardPlayed = C.GetHandAtUpDownOrientation( C.rho( PlayCtl.mPlayDirection )).GetLastPlayed();
                        if ( cardPlayed.GetSuit() == targetSuit && cardPlayed.GetDenom() < partnerCardCode ) {
                            mExplainLocal = "Play low. Let partner's card finesse the " + PosnToDenomTrans( inCs, positionX, targetSuit ) + "and the top card first";
                            AdJustFinesseForVoidSeatsAnd9Never( inCs, false, isTrumpSuit );
                        }
                        else
                            mExplainLocal = "";
                        break;

                    case FINESSE_MISSING_TOP_INDIRECT:
                        // Group 2 starts right after the three-character group 1, so adding 3
                        // turns the index within the group into a shape position. Example:
                        // "OMOPMO" gives group 2 "PM", M at index 1, position 4.
                        leadCardPos = matcher.group( 2 ).indexOf( 'M' ) + matcher.group( 1 ).length();
                        Log.i( TAG, "FINESSE_MISSING_TOP_INDIRECT" );
                        positionX = matcher.end( 1 ) - 1;

                        int myCardCode = C.cardNoFromText( inCs.GetDenom( leadCardPos ));
                        touchingCount = matcher.group( 2 ).length();

                        cardPlayed = C.GetHandAtUpDownOrientation( C.rho( PlayCtl.mPlayDirection )).GetLastPlayed();
                        if ( cardPlayed != null && cardPlayed.GetSuit() == targetSuit && cardPlayed.GetDenom() < myCardCode ) {
                            mExplainLocal = "Play card to finesse the " + PosnToDenomTrans( inCs, positionX, targetSuit ) + " and the top card first";
                            AdJustFinesseForVoidSeatsAnd9Never( inCs, false, isTrumpSuit );
                        }
                        else
                            mExplainLocal = "";
                        break;

                    case DIRECT_FINESSE:
                        // Picks the first M in group 2, which starts at 2; a group with no M ends
                        // the case without a choice. Example: "MOPMX" gives group 2 "PMX", index
                        // 1, position 3.
                        leadCardPos = matcher.group( 2 ).indexOf( 'M' );
                        if ( leadCardPos < 0 ) {
                            leadCardPos = 0;
                            mExplainLocal = "";
                            break;
                        }
                        leadCardPos += matcher.start( 2 );
                        positionX = matcher.start( 1 ) + 1;

                        myCardCode = C.cardNoFromText( inCs.GetDenom( leadCardPos ));
                        touchingCount = matcher.group( 2 ).length();

                        cardPlayed = C.GetHandAtUpDownOrientation( C.rho( PlayCtl.mPlayDirection )).GetLastPlayed();
                        if ( cardPlayed != null && cardPlayed.GetSuit() == targetSuit && cardPlayed.GetDenom() < myCardCode ) {
                            // With 3 or fewer opposition cards, the drop is chosen over the
                            // finesse and our top card is played.
                            if ( inCs.oppoCardCount <= 3 ) {
                                mExplainLocal = "We could play a card to finesse the " + PosnToDenomTrans( inCs, positionX, targetSuit )
                                        + " but with only 2 unseen cards in this suit, play high for the drop";
                                leadCardPos = inCs.cardShape.indexOf( 'M' );
                            }
                            else {
                                mExplainLocal = "Play card to finesse the " + PosnToDenomTrans( inCs, positionX, targetSuit );
                                AdJustFinesseForVoidSeatsAnd9Never( inCs, false, isTrumpSuit );
                            }
                        }
                        else
                            mExplainLocal = "";
                        break;

                    case INDIRECT_FINESSE:
                        leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                        // The finessed card is at start(1) + 1 = 1, the O after our top M.
                        // partnerCardCode stays -1 without a partner card, which blocks the
                        // suggestion below.
                        positionX = matcher.start( 1 ) + 1;

                        partnerCardPlayed = C.GetHandAtUpDownOrientation( C.Partner( PlayCtl.mPlayDirection )).GetLastPlayed();
                        if ( partnerCardPlayed == null ) {

                            partnerCardCode = -1;
                        }
                        else {
                            partnerCardCode = partnerCardPlayed.GetDenom();
                        }

                        touchingCount = matcher.group( 2 ).length();

                        cardPlayed = C.GetHandAtUpDownOrientation( C.rho( PlayCtl.mPlayDirection )).GetLastPlayed();
                        if ( partnerCardCode != -1 && cardPlayed.GetSuit() == targetSuit && cardPlayed.GetDenom() < partnerCardCode ) {
                            if ( inCs.oppoCardCount <= 3 ) {
                                leadCardPos = inCs.cardShape.indexOf( 'M' );
                                mExplainLocal = "We could play a card to finesse the " + PosnToDenomTrans( inCs, positionX, targetSuit )
                                        + " but with only 2 unseen cards in this suit, play high for the drop";
                            }
                            else {
                                mExplainLocal = "Play low. Let partner's card finesse the " + PosnToDenomTrans( inCs, positionX, targetSuit ) + " first";
                                AdJustFinesseForVoidSeatsAnd9Never( inCs, false, isTrumpSuit );
                            }
                        }
                        else
                            mExplainLocal = "";
                        break;

                    case DOUBLE_FINESSE_DIRECT:
                        leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                        // The finessed card is found by FindDoubleFinessedCardPos rather than from
                        // the match groups.
                        positionX = FindDoubleFinessedCardPos( inCs );

                        partnerCardPlayed = C.GetHandAtUpDownOrientation( C.Partner( PlayCtl.mPlayDirection )).GetLastPlayed();
                        if ( partnerCardPlayed == null ) {

                            partnerCardCode = -1;
                        }
                        else {
                            partnerCardCode = partnerCardPlayed.GetDenom();
                        }

                        touchingCount = matcher.group( 2 ).length();

                        cardPlayed = C.GetHandAtUpDownOrientation( C.rho( PlayCtl.mPlayDirection )).GetLastPlayed();
                        if ( partnerCardCode != -1 && cardPlayed.GetSuit() == targetSuit && cardPlayed.GetDenom() < partnerCardCode ) {
                            if ( inCs.oppoCardCount <= 3 ) {
                                mExplainLocal = "We could play a card to finesse the " + PosnToDenomTrans( inCs, positionX, targetSuit )
                                        + " but with only 2 unseen cards in this suit, play high for the drop";
                                leadCardPos = inCs.cardShape.indexOf( 'M' );
                            }
                            else {
                                mExplainLocal = "For a double direct finesse, play low. Let partner's card finesse the " + PosnToDenomTrans( inCs, positionX, targetSuit );
                                AdJustFinesseForVoidSeatsAnd9Never( inCs, false, isTrumpSuit );
                            }
                        }
                        else
                            mExplainLocal = "";
                        break;

                    case DOUBLE_FINESSE_INDIRECT:
                        // A group 2 made only of P cannot supply our card, so no choice is made.
                        // Otherwise the card at the start of group 2 is compared with the card
                        // from the C.rho hand.
                        if ( !matcher.group( 2 ).contains( "M" )) {
                            leadCardPos = 0;
                            mExplainLocal = "";
                            break;
                        }
                        leadCardPos = matcher.start( 2 );
                        positionX = FindDoubleFinessedCardPos( inCs );

                        myCardCode = C.cardNoFromText( inCs.GetDenom( leadCardPos ));
                        touchingCount = matcher.group( 2 ).length();

                        cardPlayed = C.GetHandAtUpDownOrientation( C.rho( PlayCtl.mPlayDirection )).GetLastPlayed();
                        if ( cardPlayed.GetSuit() == targetSuit && cardPlayed.GetDenom() < myCardCode ) {
                            if ( inCs.oppoCardCount <= 3 ) {
                                leadCardPos = inCs.cardShape.indexOf( 'M' );
                                mExplainLocal = "We could play a card to finesse the " + PosnToDenomTrans( inCs, positionX, targetSuit )
                                        + " but with only 2 unseen cards in this suit, play high for the drop";
                            }
                            else {
                                mExplainLocal = "For an indirect double finesse, play card to finesse first the "
                                        + PosnToDenomTrans( inCs, positionX, targetSuit );
                                AdJustFinesseForVoidSeatsAnd9Never( inCs, false, isTrumpSuit );
                            }
                        }
                        else
                            mExplainLocal = "";
                        break;

                    case TOUCHING_WINNERS_LED_LOW:
                        leadCardPos = inCs.cardShape.indexOf( 'M' );
                        mExplainLocal = "Play to win if partner played low. We have touching winners.";
                        break;

                    case LOW_TO_NEARTOP:
                        cardPlayed = C.GetHandAtUpDownOrientation( C.rho( PlayCtl.mPlayDirection )).GetLastPlayed();
                        if ( cardPlayed == null ) {
                            leadCardPos = 0;
                            mExplainLocal = "";
                            break;
                        }
                        // Our top card is played only if no X follows it in the first 12 positions
                        // and the card from the C.rho hand is in this suit and ranks lower.
                        leadCardPos = inCs.cardShape.indexOf( 'M' );
                        myCardCode = C.cardNoFromText( inCs.GetDenom( leadCardPos ));

                        // is partner's card below our top card?
                        boolean xBelowTop = false;
                        if ( leadCardPos >= 0 ) {
                            for ( int pos = leadCardPos + 1; pos < 12; pos++ ) {
                                if ( inCs.cardShape.charAt( pos ) == 'X' ) {
                                    xBelowTop = true;
                                    break;
                                }
                            }
                        }

                        if ( xBelowTop )
                            mExplainLocal = "";
                        else if ( cardPlayed.GetSuit() == targetSuit && cardPlayed.GetDenom() < myCardCode ) {

                            mExplainLocal = "Play top to force out opponent's high card";
                        }
                        else
                            mExplainLocal = "";
                        break;

                    case TOUCHING_WINNERS_LED_TOUCHING:
                        leadCardPos = inCs.cardShape.indexOf( 'M' );
                        mExplainLocal = "Overtake with a doubleton and at least 3 touching winners.";
                        // The +1 counts the X with the run. Example: "MPX" gives 2 + 1 = 3, so a
                        // doubleton overtakes with its top card; any other holding, or a count of
                        // 2 or less, plays low.
                        touchingCount = matcher.group( 1 ).length() + 1;
                        if ( inCs.myCardCount != 2 || touchingCount <= 2 ) {
                            leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                            mExplainLocal = "Play low if partner's card can't be beated. We have touching winners.";
                        }
                        break;

                    default:
                        leadCardPos = 0;  // not otherwise handled
                        playChoice.playType = null;
                        break;

                    case ALL_WINNERS:
                        // In the trump suit we always play low. Otherwise a void partner, combined
                        // with a trump suit or a run at least as long as the expected rounds,
                        // makes us overtake with our top card.
                        if ( isTrumpSuit && targetSuit == PlayCtl.mContractSuit ) {
                            leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                            mExplainLocal = "Play low when this is the trump suit";
                            break;
                        }
                        if ( inCs.ptnrCardCount == 0 && ( isTrumpSuit || matcher.group( 1 ).length() >= inCs.expectedRounds )) {
                            leadCardPos = inCs.cardShape.indexOf( 'M' );
                            mExplainLocal = "Overtake partner so that we can play the last winning cards in ths suit.";
                            break;
                        }
                        touchingCount = matcher.group( 1 ).length();
                        leadCardPos = inCs.cardShape.lastIndexOf( 'M' );
                        // With a doubleton and a run of 3 or more we overtake with our top card;
                        // in all other cases we play low.
                        if ( inCs.myCardCount == 2 && touchingCount > 2 ) {
                            leadCardPos = inCs.cardShape.indexOf( 'M' );
                            mExplainLocal = "Overtake if necessary to play more winners.";
                        }
                        else
                            mExplainLocal = "Play low to allow partner to play more winners.";
                        break;
                }
            }
            if ( !mExplainLocal.isEmpty()) {
                playChoice.priority = cardLeadPriority + touchingCount + priorityMultiplier + mPriorityAdjustment;

                Log.i( TAG, "leadCardPos=" + Integer.toString( leadCardPos ));
                playChoice.cardSuggestion = C.cardNoFromText( inCs.GetDenom( leadCardPos ));
                playChoice.leadSuit = targetSuit;

                Log.i( TAG, "cardShape.GetDenom(leadCardPos)=" + C.StrDenom( playChoice.cardSuggestion, false ));
                Log.i( TAG, "mExplainLocal for suit " + C.suitChar( targetSuit ) + ": " + mExplainLocal );
                mExplainLocal = "3rd seat: " + mExplainLocal;

                Log.d( TAG, "3rd end if match,find. mExplainLocal=" + mExplainLocal );
                if ( !mExplainLocal.isEmpty()) {  // 3rd play
                    // only add matched patterns
                    playChoice.explain = mExplainLocal;

                    Log.i( TAG, "3rd play about to add playChoice: " + playChoice.toString() );
                    AddPlayChoiceInPrioritySequence( mPlayChoice, playChoice, inCs );
                }
            }
            index += 1;
        }

        Log.d( TAG, "3rd seat end of pattern matching mExpainLocal=" + mExplainLocal );
        // The size covers the whole caller's list, including choices added before this call, not
        // just those for this suit.
        if ( mPlayChoice.size() < 2 ) {
            Log.d( TAG, "matching playType not found for 3rd seat, try some generic stuff for this suit" );
            // count the top cards held by our side
            int lowPos = 0;
            // Counts how many cards at the top of the shape belong to our side, stopping at the
            // first card that is not M or P.
            while ( lowPos < inCs.cardShape.length()
                    && ( inCs.cardShape.charAt( lowPos ) == 'M' || inCs.cardShape.charAt( lowPos ) == 'P' )) {
                lowPos++;
            }
            Log.d( TAG, "cardShape.oppoCardCount=" + Integer.toString( inCs.oppoCardCount ));
            // With at least 2 top cards and 3 or fewer opposition cards, a priority-30 drop play
            // is added at index 0, ahead of every entry whatever its priority.
            if ( lowPos >= 2 && inCs.oppoCardCount <= 3 ) {
                // play top with 2 top winners
                PlayChoice pc = new PlayChoice();
                pc.priority = 30;
                int cardPos = inCs.cardShape.indexOf( 'M' );
                Log.i( TAG, "leadCardPos=" + Integer.toString( cardPos ));
                pc.cardSuggestion = C.cardNoFromText( inCs.GetDenom( cardPos ));
                pc.leadSuit = targetSuit;
                pc.playType = LeadType.PLAY_HIGH_FOR_DROP;
                pc.explain = "Play top with 2 top winners in our combined hands and only 2 unseen cards";
                mPlayChoice.add( 0, pc );
            }
        }
    }

    /**
     * Keeps the list in descending priority order with a linear scan. A new choice goes before the
     * first entry whose priority is equal or lower, so among ties the newest comes first. Example:
     * for [20, 10, 10], a new 10 lands at index 1.
     */
    static void AddPlayChoiceInPrioritySequence( ArrayList<PlayChoice> mPlayChoice, PlayChoice playChoice, CardShape cs ) {
        int index = 0;

        Log.i( TAG, "AddPlayChoiceInPrioritySequence " + playChoice.toString() );
        // A lead in the contract suit after the opposition has run out of it drops to priority 1,
        // overriding any value set by ExplainTrumpLeadPolicy.
        if ( playChoice.leadSuit == PlayEngine.mContractSuit && cs.oppoCardCount <= 0 ) {
            // opponent trumps are gone: lowest priority for a trump lead
            playChoice.priority = 1;
            playChoice.explain += ". (Opponent trumps have aleady been drawn) ";
        }

        while ( index < mPlayChoice.size()) {
            PlayChoice listedChoice = mPlayChoice.get( index );
            if ( playChoice.priority >= listedChoice.priority ) {
                // insert before the first listed choice with an equal or lower priority
                mPlayChoice.add( index, playChoice );
                Log.i( TAG, "AddPlayChoiceInPrioritySequence  added at " + Integer.toString( index ));
                return; // done
            }
            index += 1;
        }
        Log.d( TAG, "AddPlayChoiceInPrioritySequence  added at end at " + Integer.toString( mPlayChoice.size()));
        // Reached when every entry outranks the new choice, or when the list is empty; the choice
        // is then appended.
        mPlayChoice.add( mPlayChoice.size(), playChoice );
    }

    /**
     * Example: "MOMOX" has its first O from position 2 onwards at 3; a shape with no O there gives
     * 1.
     */
    static int FindDoubleFinessedCardPos( CardShape cardShape ) {
        // first missing card from position 2 on, otherwise position 1
        int x = cardShape.cardShape.indexOf( 'O', 2 );
        if ( x < 0 )
            x = 1;
        return x;
    }

    /**
     * Suit text followed by the verbose name of the card at cardPos, always unlocalized.
     */
    static String PosnToDenomTrans( CardShape inCardShape, int cardPos, int suit ) {
        return C.suitChar( suit ) + StrDenomVerbose( C.cardNoFromText( inCardShape.GetDenom( cardPos )), false );
    }

    /**
     * 9 and 10 give Jack and Queen, and the KING and ACE constants give King and Ace. Any other
     * number prints cardNo + 2, so 0 gives "2" and 3 gives "5". Only when localization is
     * requested does 8 take its text from the app's string resources.
     */
    static String StrDenomVerbose( int cardNo, boolean mLocalized) {
        if ( mLocalized && cardNo == 8 ) {
            return BriJ.context().getString( R.string.denomT );
        }
        else
            switch ( cardNo ) {
                case 9:
                    return "Jack";
                case 10:
                    return "Queen";
                case C.KING:
                    return "King";
                case C.ACE:
                    return "Ace";
                default:
                    break;
            }
        return cardNo == 0 ? "2" :
                Integer.toString( cardNo + 2 );
    }

    static boolean TrumpsExhausted( int trumpSuit ) {

        if ( trumpSuit > 3 ) // no trump suit
            return true;
        // Total trumps our side started with; the opposition therefore started with 13 minus that.
        int t = C.GetHandAtUpDownOrientation( PlayCtl.mPlayDirection ).OrigSuitCount( trumpSuit );
        t += C.GetHandAtUpDownOrientation( C.Partner( PlayCtl.mPlayDirection )).OrigSuitCount( trumpSuit );
        int trumpUsed = 0;
        for ( HandView h : BridgeU12Activity.hands ) {
            // For each hand the SameSide check rejects against PlayEngine.mPlayDirection, every
            // played card in the trump suit is counted; null entries are skipped.
            if ( ! C.SameSide( PlayEngine.mPlayDirection, h.mOrientation )) {
                for ( CardView c : h.cardsPlayedList) {
                    if ( c!= null && trumpSuit == c.GetSuit() )
                        trumpUsed +=1;
                }
            }
        }
        // Example: holding 8 trumps between us, the opposition started with 5, so the result turns
        // true once 5 of their trumps have been played.
        return trumpUsed >= 13 - t;
    }

    /**
     * Needs at least 2 cards in the suit, counted by the caller for the hand that leads, and any
     * trumps left in the ruffing hand. The cardShape and ptnrHand arguments do not affect the
     * result.
     */
    static boolean SuitableToSetupRuff( CardShape cardShape, int trumpSuit, int cardCount, int trumpHandCount, HandView ptnrHand ) {
        if ( cardCount <  2 )
            return false;

        if ( trumpHandCount != 0 )
            return true;   // the ruffing hand still has trumps

        return false;
    }


}
