package com.qualanix.bridge;

import android.util.Log;

public class BidEngineSuggest extends BidEngine {

   static boolean mTakeout;
   static boolean mForceForOneRound;
   static boolean fourthSuitForcingInvolved;
   String TAG = "0BidEngine.Suggest:------------------->> ";  // TAG for logging
   
   // following made class globals instead of passing them as parameters
  static int maxTotHcp,minTotHcp;
  static int minTotTrueLtc;
  static int hcp;
  static int trueHcp;
  static int trueLtc;
  static int fitSuit=-1;
  static int ltc;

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
       
       int tr=-1; // major suit to consider
       int ti=-1; // minor suit to consider
       int longerM=0; // length of majors being considered to respond
       int longerm=0;  // length of minor being considered to respond
       int oppSuit;
       for (int i=3; i>=0;i--){
           if (suitsBid[i]<0){
               int l=hand.SuitCount(i);
               // Only suits nobody at the table has bid (suitsBid < 0) are candidates; the strict
               // > keeps the higher suit on equal length, so spades beat hearts and diamonds beat
               // clubs.
               if (i>=2 && l>longerM){
                   longerM=l;
                   tr=i;
               }
               if (i<2 && l>longerm){
                   longerm=l;
                   ti=i;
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
       if (tr>0 && longerM > 3 ){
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
           return new BidView(BriJ.context().getString(R.string.after_partner_s_double_)+". Jump to show 8 or more hcp unless the opposition intervened",Math.min(4, mLev), tr, currentBid, 4);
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
       if (ti>=0 && longerm>3){
           BidView b;
           // The minor bid is capped at level 5.
           b=new BidView( (""+ BriJ.context().getString(R.string.after_partner_s_double_select_a_minor_)),(maxLev>5)?5:maxLev,ti,currentBid,5);
           return b;
       }
       if (rhoBid.mSpecialType == BiddingBox.specialType.NONE && hcp >7 ){
           // against opposition NT opening, do not make a responsive double without good strength
           if (rhoBid.mBidSuit==4 && rhoInf.hcpMin >11 && hcp <12) return new BidView("do not make a responsive double over opposition NT bid unless we have good strength","pass");
           return new BidView(  (""+ BriJ.context().getString(R.string.after_partner_doubled_use_a_responsive_double)),currentBid.mBidLevel, currentBid.mBidSuit,BiddingBox.specialType.DOUBLE);
       }
       // return least bad alternative, preferring majors
       Log.i(TAG,"AfterTakeoutDouble minCount="+Integer.toString(longerm)+" majCount="+Integer.toString(longerM)+" minSuit="+Integer.toString(ti)+" majSuit="+Integer.toString(tr));
       // A major is preferred unless the minor is strictly longer; tr may be -1 when no major is
       // unbid.
       if (longerm>longerM) return new BidView( (""+ BriJ.context().getString(R.string.after_partner_s_double_show_least_bad)),1,ti,currentBid, 3); // bid minors if longer than majors
       else return new BidView((""+ BriJ.context().getString(R.string.after_partner_s_double_show_least_bad)),1,tr,currentBid, 3);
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
      BidView suggest;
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
       suggest = SuitPreferenceBid(BriJ.context().getString(R.string.no_trumps_looks_risky));
       return suggest; 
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
       boolean[] nice={false,false,false,false};
       if (!C.Prefs.fsf) return null;
       
       // if our side has bid three different suits, consider a fourth suit forcing bid
       int count=0;
       BidView b;
       // Steps back two bids at a time through this side's bids only, counting each natural suit
       // once.
       for (int i=bidIndex-2; i>=0;i-=2){
           b=bids.get(i);
           if (b.IsNormalNonPass() && b.isNaturalSuit() && !nice[b.mBidSuit]){ 
               nice[b.mBidSuit]=true;
               count++;
           } // unique suit
       }
       int fourthSuit=-1;
       if (count==3 && partnerStatus != BidEngineCtl.statusType.fourthSuitForcing){
           if (count==3)
               for (int j=0;j<4;j++) if (nice[j]==false) fourthSuit=j;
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

}
