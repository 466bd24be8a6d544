package com.qualanix.bridge;

import android.util.Log;

/**
 * Suggests a bid for this hand from its point count, losing trick count and partner's bids; the
 * static fields carry the hand's evaluation between the steps of one suggestion.
 */
public class BidEngineSuggest extends BidEngine {
    String TAG = "0BidEngine.Suggest:------------------->> ";
    static int minTotHcp;
    static int trueHcp;
    static int hcp;
    static int ltc;
    static int minTotTrueLtc;
    /**
     * Set to the agreed suit just before Fit is called without a suit; -1 means no fit has been
     * chosen.
     */
    static int fitSuit = -1;
    static boolean mForceForOneRound;
    static boolean mTakeout;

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

}
