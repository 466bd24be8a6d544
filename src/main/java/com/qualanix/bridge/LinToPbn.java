/*
 * Turns a bridge record made of pipe-separated two-letter codes, each followed by its parameter,
 * into PBN text. Convert walks the tokens once and maps each known code to a CodeAction. For each
 * one it appends PBN tags or comment lines, keeping per-deal state in locals: the bid and card
 * counters, the pending contract with its suffix and declarer, and the first seat of each side to
 * name each strain. DealerHands builds the Deal tag and also sets the static dealer fields that
 * the later Auction tag and the declarer arithmetic read, so a deal code must come before that
 * deal's bids.
 */
package com.qualanix.bridge;

import java.util.Arrays;

//converts a slightly pre-processed lin file to PBN format
public class LinToPbn {
    private static final String TAG = "LinToPbnConverter: ";
    /**
     * The declaration order must match codeArray, because a code's index in codeArray picks its
     * action through CodeAction.values().
     */
    enum CodeAction { BOARDNAME, TITLE1, RESULT, PLAYERNAMES, BOARDNO, DEALCARDS,
        ENDHANDS, VULNERABILITY, OPENBID, CLOSEDBID, END, PLAY, MADETRICKS, COMMENT1, COMMENT2 };
    /**
     * These three fields are static, so every instance and every call share them. DealerHands sets
     * mIntDealer (the dealer digit 1–4) and mDealer (its letter); each contract bid recomputes
     * mBrijDealerDir from mIntDealer.
     */
    static int mBrijDealerDir = 0;
    static int mIntDealer = 0;
    static char mDealer = ' ';
    /**
     * Codes are matched ignoring case; the code at position k selects the k-th CodeAction, e.g.
     * "md" (index 5) gives DEALCARDS.
     */
    String[] codeArray = new String[]{ "ah", "vg", "rs", "pn", "qx", "md", "rh", "sv", "ob", "mb",
            "pg", "pc", "mc", "at", "nt" }; //mc=claim
    /**
     * Output buffer, replaced by a new one at the start of each Convert call.
     */
    StringBuilder strPbn;
    /**
     * Suit letters in the order a hand must list them; DealerHands writes a dot for each one a
     * hand skips.
     */
    String dealSuits = "SHDC-";
    private static final String closePBNLine = "\"]";

    /**
     * Returns the whole PBN text, starting with the PBN 2.0 header line; apart from the static
     * dealer fields, all state lives in locals.
     */
    public String Convert(String arg1 ) {
        Log.i( TAG, "Convert: " + arg1.substring(0, Math.min(500, arg1.length())  ) );
        int j, i1;
        char cChar;
        CodeAction capt = null;
        CodeAction lastCapt = null; //last action acted on, other than END

        // Set by the first bid and the first card of a deal, which trigger the Auction and
        // Contract tags; DEALCARDS clears both.
        boolean bMoreThanOneBid = false, bMoreThanOnePlay = false, boardEncountered = false;
        // dStrCntrct is cleared once the Contract tag is written, so that tag appears at most once
        // per auction.
        String dStrCntrct = "?", dStrContractSfx = "", dStrDecl = "?";
        // Indexed by side * 5 + strain, where side is seat % 2 and strain is the position in
        // "CDHSN"; -1 means no seat yet.
        int[] firstNamer = new int[10]; //first bidder of each side (x5) and strain
        int declDir = 0;
        strPbn = new StringBuilder(500);
        String boardTitle, tStr, code;

        String[] sArr;
        strPbn.append("% PBN 2.0\n");

        // Splitting gives alternating code and parameter tokens; the pipe is escaped because split
        // takes a regular expression.
        sArr = arg1.split("\\|");

        // A first token longer than three characters is cut down to its last two characters, which
        // are then read as the first code.
        if( ( sArr[0].length() > 3 ) && ( sArr[0].charAt(2) != '|' ) ) {
            Log.i( TAG,  "Convert getting rid of html rubbish at the start");
            //there's some rubbish at the start of str[0]
            sArr[0] = sArr[0].substring(sArr[0].length()-2, sArr[0].length() );
        }
        i1 = 0;
        j = 0;
        // Holds a board name seen after the first board code, to be written as a Board tag when
        // the next deal arrives.
        boardTitle = "";
        // The index advances one token at a time, so each parameter is also checked as a code; it
        // triggers an action only if it is itself one of the two-letter codes.
        for (int nT = 0; nT < sArr.length; nT++) {
            // Whitespace is removed only for matching; the parameter is taken raw from sArr.
            code = sArr[nT].replaceAll("\\s", "");
            capt = null;
            tStr = "Unknown";
            if ( code.length() == 2 ) {
                // The last token cannot be a code, since no parameter follows it.
                if (nT < sArr.length - 1) {

                    for (int k = 0; k < codeArray.length; k++) {
                        if (code.equalsIgnoreCase(codeArray[k] ) ) {
                            tStr = sArr[nT + 1];
                            capt = CodeAction.values()[k];
                            //a repeated board name code has its parameter joined onto this one
                            if ((capt == CodeAction.BOARDNAME) && (nT + 2 < sArr.length - 1)
                                    && sArr[nT + 2].replaceAll("\\s", "").equalsIgnoreCase(codeArray[k])) {
                                // E.g. "ah|Board 1|ah|Room 2" gives tStr "Board 1 Room 2"; after
                                // the loop's own increment, the next token read is the one after
                                // "Room 2".
                                tStr = tStr + " " + sArr[nT + 3];
                                nT = nT + 2;
                            }
                            break;
                        }
                    }
                }
            }
            if (capt != null) {
                // Comment text keeps its line breaks; every other parameter has CR and LF removed.
                if( capt != CodeAction.COMMENT1 && capt != CodeAction.COMMENT2  ) {
                    tStr = tStr.replace("\n", "").replace("\r", "");
                }

                switch (capt) {
                    case TITLE1: {
                        strPbn.append("\n[Event \"" + tStr + "\"]");
                        break;
                    }
                    case BOARDNAME: {
                        strPbn.append("\n% Title " + tStr);
                        // Only the first board-related code writes a Board tag at once; tStr is
                        // cleared so no title is held for DEALCARDS.
                        if (!boardEncountered) {
                            strPbn.append("\n" + "[Board \"" + tStr + "\"]");
                            Log.i(TAG, "Board found*: "+tStr );
                            tStr = "";
                        }
                        boardTitle = tStr;
                        boardEncountered = true;
                        break;
                    }
                    case PLAYERNAMES: {
                        //need this on NEW line
                        strPbn.append("\n% PlayerNames: " + tStr+ "\n");
                        break;
                    }
                    case RESULT: {
                        strPbn.append("\n[SessionResults \"" + tStr + "\"]");
                        break;
                    }
                    // Writes the Board tag directly and drops any held title, so DEALCARDS does
                    // not write a second one.
                    case BOARDNO: {
                        strPbn.append("\n" + "[Board \"" + tStr + "\"]");
                        Log.i(TAG, "Board found: "+tStr );
                        boardTitle = "";
                        boardEncountered = true;
                        break;
                    }

                    // Starts a new deal: writes any held Board tag, then the Deal tag, and clears
                    // both flags so the next bid and card open a fresh Auction and contract.
                    case DEALCARDS: {
                        if( ! boardTitle.equals("") ) {
                            strPbn.append("\n" + "[Board \"" + boardTitle + "\"]");

                        }
                        // DealerHands must run before this deal's bids, as it sets the mDealer and
                        // mIntDealer values they read.
                        strPbn.append("\n" + DealerHands(tStr));
                        boardTitle = "";
                        bMoreThanOneBid = false;
                        bMoreThanOnePlay = false;
                        break;
                    }
                    case ENDHANDS:
                        //not used
                        break;

                    case VULNERABILITY: {
                        strPbn.append("\n[Vulnerable \"" + Vuln(tStr) + "\"]");
                        break;
                    }
                    // Both bid codes are handled alike.
                    case CLOSEDBID:
                    case OPENBID: {
                        // The first bid of a deal writes the Auction tag, naming the dealer letter
                        // from the last DealerHands call, and resets the counter, firstNamer and
                        // the pending contract.
                        if (!bMoreThanOneBid) {
                            bMoreThanOneBid = true;
                            strPbn.append("\n[Auction \"" + mDealer + "\"]\n");
                            j = 0; //counter for bids
                            Arrays.fill(firstNamer, -1);
                            dStrCntrct = "";
                            dStrContractSfx = "";

                        }
                        j = j + 1;
                        if (j != 1) { //dont need NewRow on the very first bid in the table
                            // Four bids per line: bids 5, 9, 13 … start a new line, as does any
                            // bid that follows a comment.
                            if (((j % 4) == 1) || (lastCapt == CodeAction.COMMENT1) || (lastCapt == CodeAction.COMMENT2)) {
                                strPbn.append("\n");
                            }
                        }

                        strPbn.append(tStr + " ");
                        // Only a bid starting with a digit is a contract bid; passes and other
                        // calls leave the contract as it is.
                        if (Character.isDigit(tStr.charAt(0))) {
                            dStrCntrct = tStr;
                            // The bidder comes from the dealer and the bid count: the bid's
                            // offset from the dealer, (j - 1) % 4, is added to (mIntDealer + 1) %
                            // 4. The declarer is the first of that side to name the strain.
                            mBrijDealerDir = (mIntDealer + 1) % 4;
                            // j is counter for bids, so (j - 1) % 4 is the bidder's offset from the dealer
                            int bidder = ( mBrijDealerDir + (j - 1) % 4 ) % 4;
                            // The strain is the second character's position in "CDHSN"; a bid with
                            // no second character, or an unknown one, gets -1.
                            int strain = ( tStr.length() > 1 ) ? "CDHSN".indexOf( Character.toUpperCase( tStr.charAt(1) ) ) : -1;
                            if( strain >= 0 ) {
                                // E.g. seat 0 bids 1H, then seat 2 bids 4H: both give key 0*5 + 2
                                // = 2, which holds 0 from the first bid, so the declarer stays
                                // seat 0.
                                int key = ( bidder % 2 ) * 5 + strain;
                                if( firstNamer[ key ] < 0 ) { firstNamer[ key ] = bidder; }
                                bidder = firstNamer[ key ];
                            }
                            declDir = bidder;
                            dStrDecl = C.dirText( bidder );

                            // A new contract bid drops any earlier double or redouble.
                            dStrContractSfx = "";
                        }

                        cChar = tStr.charAt(0);
                        // A call starting with x, d or * counts as a double; r counts as a
                        // redouble.
                        if( ( Character.toLowerCase(cChar)== 'x' )||( Character.toLowerCase(cChar)== 'd' )||( cChar == '*' ) ) {
                            dStrContractSfx = "X";
                        }
                        if( Character.toLowerCase(cChar)== 'r' ) {
                            dStrContractSfx = "XX";
                        }

                        break;
                    } //end bid cases
                    case END: {
                        // Writes the contract tags here only if play has started and they are
                        // still pending; a contract shorter than two characters is skipped.
                        if ((bMoreThanOneBid) && (!dStrCntrct.equals("")) && (dStrCntrct.length() >= 2) && (bMoreThanOnePlay)) {
                            strPbn.append("\n[Contract \"" + dStrCntrct + dStrContractSfx + "\"]");
                            strPbn.append("\n[Declarer \"" + dStrDecl + "\"]");
                            // The Play tag names the seat after the declarer, (declDir + 1) % 4.
                            strPbn.append("\n[Play \"" + C.dirText( ( declDir + 1 ) % 4 ) + "\"]" + "\n");
                            dStrCntrct = "";
                        }
                        break;
                    } //end case
                    case PLAY:
                        // The first card of a deal writes any pending contract tags before the
                        // cards, and restarts the card counter.
                        if (!bMoreThanOnePlay) {
                            bMoreThanOnePlay = true;

                            if ( dStrCntrct.length() > 1 ) {
                                strPbn.append("\n[Contract \"" + dStrCntrct + dStrContractSfx + "\"]");
                                strPbn.append("\n[Declarer \"" + dStrDecl + "\"]");
                                strPbn.append("\n[Play \"" + C.dirText( ( declDir + 1 ) % 4 ) + "\"]" + "\n");
                                dStrCntrct = "";
                            }

                            i1 = 0; //counter for plays
                        }
                        i1 = i1 + 1;
                        if (i1 != 1) {
                            if (((i1 % 4) == 0) || (lastCapt == CodeAction.COMMENT1) || (lastCapt == CodeAction.COMMENT2) ) {
                                strPbn.append( "\n");
                            }
                        }

                        strPbn.append( tStr + " ");
                        break;
                    case MADETRICKS: {
                        strPbn.append("\n[MadeTricks \"" + tStr + "\"]");
                        break;
                    }
                    case COMMENT1: {
                        strPbn.append("\n" + "% Comment1: " + tStr);
                        break;
                    }
                    case COMMENT2: {
                        strPbn.append("\n" + "% Comment2: " + tStr );
                        break;
                    }


                    default: {
                        capt = null; //code not an action!
                        Log.i( TAG,
                                "default for unprocessed action code: no action taken");
                        break;
                    }
                }//end switch
                // END is left out so that it does not hide a preceding comment from the line-break
                // checks on bids and cards.
                if( (capt != null ) && ( capt != CodeAction.END ) ) {
                    lastCapt = capt;
                }
            }


        }
        Log.i( TAG,
                "strPbn returned "+strPbn.toString().substring(0, Math.min(200, strPbn.length())) );

        return strPbn.toString();

    }

    /**
     * Maps the first letter of the parameter, ignoring case: n gives NS, b gives All, e gives EW,
     * and anything else gives None. The parameter needs at least one character.
     */
    private String Vuln (String arg1) {
        String r = "" ;
        char c ;
        Log.i( TAG,
                "vuln="+arg1+"|" );
        c = Character.toLowerCase( arg1.charAt( 0 ) );
        switch ( c ) {
            case 'n' :
                r = "NS" ;
                break;
            case 'b' :
                r = "All" ;
                break;
            case 'e' :
                r = "EW";
                break;
            default:
                r = "None";
                break;
        }
        return r ;
    }

    /**
     * Builds the PBN Deal tag from a dealer digit followed by comma-separated hands, each a run of
     * suit letters S, H, D, C with their ranks, e.g. "3SAKQHJT9DACK,…". It records each card read
     * so that a missing fourth hand can be made up, and it sets mIntDealer and mDealer. The result
     * is a String even though the declared type is Object.
     */
    private Object DealerHands (String arg1) {
        Log.d(TAG, "DealerHands strAction=" + arg1);
        // cardsPlaced records the given cards, so that a missing hand can be made up from the rest
        boolean[][] cardsPlaced = new boolean[4][13]; // new; all elements initialised to false
        for( int i=0; i<4; i++ ) { for( int j=0; j<13; j++ ) { cardsPlaced[i][j] = false; } }


        // Index 0 holds the dealer digit, so hands start at index 1.
        int startI = 1;
        int len1 = arg1.length();
        int z = 0;
        int suit;

        int i = 0;
        String tStr;
        char cChar;

        StringBuilder sb = new StringBuilder();

        sb.append("[Deal "+"\"" ); //with spaces: on output from here, commas are removed
        mIntDealer = ((arg1.charAt( 0 )) - '0');
        switch (mIntDealer) {
            case 1 : mDealer = 'S'; break;
            case 2 : mDealer = 'W'; break;
            case 3 : mDealer = 'N'; break;
            case 4 : mDealer = 'E'; break;
            // Only an error is logged; mDealer, being static, keeps whatever value an earlier call
            // left.
            default : Log.e(TAG, "BoardDealerHands: Invalid direction");
        }
        sb.append( mDealer + ":" );

        StringBuilder[] sbArray = new StringBuilder[4];
        sbArray[0] = new StringBuilder();
        sbArray[1] = new StringBuilder();
        sbArray[2] = new StringBuilder();
        sbArray[3] = new StringBuilder();
        int maxSuits = 4;

        for (i = 0; i < 4; i++) {
            Log.i( TAG,
                    "do hand " + i);
            // Fewer than three characters left ends the hand list, leaving i below 4.
            if( ( len1 - startI ) < 3 ) { //less than 3 chars left in string = no more hands
                Log.i( TAG,
                        "DealerHands: no more hands");
                break;
            }
            // s = suit + 1 resumes after the suit just read; a suit of maxSuits (after a comma) or
            // 3 (after the end of input) ends this hand.
            for (int s = 0; s < maxSuits && startI < len1; s = suit + 1) {
                suit = s;
                //leave suit pointing at the suit found, filling any skipped (empty) suits
                for (z = s; z < maxSuits && arg1.charAt(startI) != dealSuits.charAt(z); z += 1) {
                    // A mismatch on the last suit means the character is not an expected suit
                    // letter; it is only logged.
                    if (z == maxSuits - 1) {
                        Log.e(TAG, "DealerHands wrong suit: " + arg1.charAt(startI) + " Reqd " + dealSuits.charAt(suit));
                    } else {
                        Log.d( TAG,
                                "fill for empty suit " + dealSuits.charAt(z) );
                        sbArray[i ].append(".");
                        suit++;
                    }
                }

                startI = startI +  1; //step over the suit letter

                int pos = startI;
                // Each pass reads one character; every branch but a rank ends the pass, so this
                // bounds one suit's ranks.
                while (pos < startI + 17) {
                    // At the end of input, the remaining suits are padded with dots.
                    if( pos == len1 ) { //reached end of line!
                        for (; suit < maxSuits - 1; suit++) { sbArray[i].append( "." ); }
                        pos++;
                    } else {
                        cChar = arg1.charAt( pos );
                        if (cChar == ',') { //end of this hand
                            for (; suit < maxSuits - 1; suit++) { sbArray[i].append( "." ); }
                            sbArray[i].append( " " );
                            pos++;
                            // Setting suit to maxSuits makes s exceed the limit, ending this
                            // hand's suit loop.
                            suit = maxSuits; //no more suits in this hand
                        } else {
                            tStr = "x";
                            switch( cChar ) {
                                case 'S': tStr = "3" ; break;
                                case 'H': tStr = "2" ; break;
                                case 'D': tStr = "1" ; break;
                                case 'C': tStr = "0" ; break;
                            }
                            // Only S, H, D and C change tStr, so "x" means the character is a
                            // rank.
                            if( tStr.equals("x") ) {
                                sbArray[i].append(cChar);
                                int cardNo = cardNoFromText( cChar );
                                if( cardNo > 12 ) {
                                    Log.e(TAG, "DealerHands card denom " + Integer.toString( cardNo ) + " too high" );
                                } else {
                                    // 3 - suit puts spades in row 3 and clubs in row 0, the order
                                    // the make-up loop reads from s = 3 down.
                                    cardsPlaced[3 - suit][cardNo] = true;
                                }
                                pos++;
                                continue;
                            }
                            // A new suit letter ends the current suit: a dot is written and startI
                            // is left on the letter so the next suit pass matches it.
                            sbArray[i].append( "." ); //next suit starts here
                        }
                    }
                    startI = pos;
                    break;
                } //end of the card loop
            } //while more suits
            // A trailing space separates this hand from the next unless a comma already added one.
            if( ( sbArray[i].length() > 0 ) && sbArray[i].charAt( sbArray[i].length()-1  ) != ' '  ) {
                sbArray[i].append( " " );
            }
            Log.d( TAG,
                    "hand " + Integer.toString(i) + "=" + sbArray[i].toString() );
        } //while more hands
        Log.d( TAG,
                "end of given hands, hand=" + Integer.toString( i ) );

        if( i < 4 ) { //must have had to exit the loop before doing a 4th hand
            if( i < 2 ) { Log.e( TAG, "not enough hands!" ); }

            Log.d(TAG, "make up the missing hand" );
            // Every unplaced card goes to hand 3, spades to clubs and ace to two, with dots
            // between suits; e.g. if only the spade ace is missing from the three hands, hand 3
            // begins "A.".
            for( int s=3; s >=0; s-=1 ) {
                for( int c=12; c >= 0; c-=1 ) {
                    if( ! cardsPlaced[ s ][ c ] ) {

                        Log.d(TAG, "adding extra hand suit/denom " + C.suitLetter(s) + C.StrDenom(c, true));
                        // With captOn true, rank index 8 is written as "T" rather than "10".
                        sbArray[3].append( StrDenom( c, true ) );
                    }
                }
                if( s != 0 ) { sbArray[3].append( "."); }
            }
            sbArray[3].append( " ");
        }

        for( int h=0; h<4; h++ )
        {
            // Input hand 0 belongs to dealer code 1, so the rotation starts with the dealer's
            // hand: dealer 3 (N) gives indices 2, 3, 0, 1.
            sb.append( sbArray[ ( h + mIntDealer + 3 ) % 4 ] );
        }

        Log.i( TAG,
                "DealerHands returns PBN:" + sb.toString() + closePBNLine );
        sb.append( closePBNLine );
        return sb.toString();
    }

    /**
     * Maps a rank character to 0–12 (two up to ace): A→12, K→11, Q→10, J→9, T→8, and digits by c -
     * '2', so '9'→7; a digit result above 7 is logged and becomes 0.
     */
    static int cardNoFromText( char c ) {
        switch( c ) {
            case 'A': return 12;
            case 'K': return 11;
            case 'Q': return 10;
            case 'J': return 9;
            case 'T': return 8;
        }
        int n = c - 50; //ASCII for 2 = 50

        if( n > 7 ) { Log.e(TAG, "Invalid card code:" + c ); n = 0; }

        return n;
    }

    /**
     * Turns a rank index 0–12 into its text, two up to A; index 8 gives "T" when captOn is true
     * and "10" otherwise, and any index outside 0–12 falls back to Denom + 2 as a number.
     */
    static String StrDenom (int Denom, boolean captOn){
            if ( ( captOn ) && ( Denom == 8 ) ) {
                return "T";
            }
        String r = Integer.toString(Denom + 2);
        switch (Denom) {
            case 0:
                r = "2";
                break;
            case 1:
                r = "3";
                break;
            case 2:
                r = "4";
                break;
            case 3:
                r = "5";
                break;
            case 4:
                r = "6";
                break;
            case 5:
                r = "7";
                break;
            case 6:
                r = "8";
                break;
            case 7:
                r = "9";
                break;
            case 8:
                r = "10";
                break;
            case 9:
                r = "J";
                break;
            case 10:
                r = "Q";
                break;
            case 11:
                r = "K";
                break;
            case 12:
                r = "A";
                break;
        }

        return r;
    }

}
