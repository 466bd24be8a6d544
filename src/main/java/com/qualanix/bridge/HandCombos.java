/*
 * Tests whether two hands' holdings in one suit fit one of a fixed list of patterns. FindEntry
 * tries the patterns in order and returns the index of the first one that matches both hands, or
 * -1. A pattern is a string of card letters plus 'x' (any card) and '-' (length open-ended).
 * MatchesCombo checks each pattern character against its hand, using SuitLengthOK for length and
 * FindCardInHand for the card. Each entry also stores bestHand and bestLead.
 */
package com.qualanix.bridge;

/*
 * matches the holdings of two hands in one suit against a table of
 * known card combinations
 */
public class HandCombos {
   static String TAG = "HandCombos" ;
   /**
    * OneCombo is an inner class, so each table entry needs an enclosing instance; this one
    * supplies it through obj.new.
    */
   static HandCombos     obj = new HandCombos() ;
   
   HandCombos(){}
   class OneCombo {
      String hand0 ;
      String hand1 ;
      int    bestHand = 0 ;
      char   bestLead ;
      
      OneCombo(String h0, String h1, int bestHand, char leadDenom) {
         hand0 = h0 ;
         hand1 = h1 ;
         this.bestHand = bestHand ;
         bestLead = leadDenom ;
      }
   }

   /**
    * Order matters because the first match wins. A hand holding A, K and more matches entry 0
    * before it reaches entry 3.
    */
   static OneCombo[] combos = {  
              obj.new OneCombo("AK-",
                               "-",
                               0, 'K'),
              obj.new OneCombo("Axx",
                               "-",
                               1, 'L'),
              obj.new OneCombo("A-",
                               "J-",
                               1, 'A'),
              obj.new OneCombo("A-",
                               "-",
                               1, 'L')
            } ;
   
   /**
    * Both hands must match one entry; for example "Axx" accepts exactly three cards in the suit
    * including the ace.
    */
   static int FindEntry(HandView hand1, HandView hand2, int suit) {
      for(int i=0; i<combos.length; i++) {
         if( MatchesCombo( combos[i].hand0, hand1, 
                           combos[i].hand1, hand2, 
                           suit) ) {
            Log.d(TAG, "MatchesCombo at entry " + Integer.toString(i)) ;
            return i ;
         }
      }
      Log.d(TAG, "Fails FindEntry for suit " + C.suitChar(suit)) ;
      return -1 ;
   }

   /**
    * An empty pattern string skips its loop and matches any hand.
    */
   static boolean MatchesCombo(String hand0, HandView hand1, 
                               String hand2, HandView hand3, 
                               int suit) {
      // this function returns true if /hand0/ matches /hand1/ 
      //                    and if /hand2/ matches /hand3/
      
      for(int h=0; h<hand0.length(); h++) {
         if( ! SuitLengthOK(hand0, h, hand1, suit)) {
            Log.i(TAG,"wrong suit length for 1st hand") ;
            return false ;
         }

         if( ! FindCardInHand(hand1, hand0.charAt(h), suit) ) {
            Log.i(TAG,"honours do not match for 1st hand") ;
            return false ;
         }
      }
      for(int h=0; h<hand2.length(); h++) {
         if( ! SuitLengthOK(hand2, h, hand3, suit)) {
            Log.i(TAG,"wrong suit length for 2nd hand") ;
            return false ;
         }

         if( ! FindCardInHand(hand3, hand2.charAt(h), suit) ) {
            Log.e(TAG,"honours do not match for 2nd hand") ;
            return false ;
         }
      }
      Log.i(TAG,"length and honours match for both hands") ;
      return true ;
   }

   /**
    * Only 'x' and '-' positions are checked; letters pass. With no '-', the pattern length must
    * equal the suit length, so "Axx" rejects A,7,4,2. With a '-', the suit only needs at least as
    * many cards as there are x's, so "Ax-" accepts those four cards.
    */
   static boolean SuitLengthOK(  String hand1, int idxHand, 
                                 HandView hand2, int suit) {
     // this function uses the '-' and 'x' characters to 
     // determine whether hand2 matches the characteristics of hand1
     
      if( hand1.charAt(idxHand) == 'x' ||
          hand1.charAt(idxHand) == '-' ) {
         
         int xCount = Count(hand1, 'x');
         Log.w(TAG,"count of 'x's = " + Integer.toString(xCount));
         int dashCount = Count(hand1, '-');
         Log.w(TAG,"count of '-'s = " + Integer.toString(dashCount));
         
         if(     dashCount == 0 &&
                 hand1.length() != hand2.SuitCount(suit)  ) {
            // without a '-' the specifier gives the exact suit length
            Log.w(TAG,"no '-' specifiers, and suit length does not match the specifier");
            return false;
         }
          if(  hand2.SuitCount(suit) < xCount  ) {
             Log.w(TAG,"The is a '-' specifier, and suit length is too short") ;
             return false;
          }
         Log.i(TAG,"This hand matches the specifier length for the given suit") ;
      }
      return true;
   }
   
   static int Count(String hand, char token) {
      int count, ch ;
      count=0 ;
      for(ch=0; ch<hand.length(); ch++) {
         if(hand.charAt(ch) == token)
               count++ ;
      }
      Log.i(TAG,Integer.toString(count) + " " + token + " characters found in this hand specifier string") ;
      return count ;
   }
   
   /**
    * Cards of other suits are skipped, so a wildcard returns true at the first card of the suit. A
    * hand void in the suit therefore fails even the pattern "-".
    */
   static boolean FindCardInHand(HandView testHand, char denom, int suit) {
       Log.d(TAG,"FindCardInHand for denom '" + denom + "'");
      for(CardView c : testHand.cardsInHand) {
         if( suit != c.GetSuit())
            continue ;
         if(denom == 'x' || denom == '-') {
            // any denom from this hand will match the specification
            Log.i(TAG,"wild spec lets all cards through, whether honour or not");
               return true ;
         }
          // Letters are converted with C.cardNoFromText and compared with the card's denomination.
          Log.d(TAG,"specd denom " + Integer.toString(C.cardNoFromText(denom)) + " vs card denom " + c.GetDenom()) ;

          if( suit == c.GetSuit() && 
            C.cardNoFromText(denom) == c.GetDenom() ) {
             Log.d(TAG,"found required denom ") ;
            return true ;
         }      
      }
      Log.d(TAG,"card not found in this hand") ;
      return false ;
   }

}
