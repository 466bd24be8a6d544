package com.qualanix.bridge;

import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

public class BtMsg {
    
/*  network message codes    NG(new game) RG(rebid same)   BD(bid) CD(play a card) 
                 SP(start play) RP(restart play) PT(put away tricks) SB(start bidding)
                 HP(hands played) DC(decoupled) RO(rotate)
*/
    
    static String TAG = "BtmS G$$$$$$$$$$$$$$";
    static int[] mMasterHPSettings = new int[4];

    static boolean mFirstHP = true;
    static C.playOption mSaveBidAutomation, mSavePlayAutomation;
    static boolean mDecoupled = false;
    static boolean mBtPlayMethodRecvd = true;
    
public static void Initialise() {
     mDecoupled = false;
     mBtPlayMethodRecvd = true;
} 
    
    // SendHandsPlayed doesn't need a rotation = server knows its own rotation 
    // and decodeHandsPlayed will set client's rotation
    // special character byte at the end to override File-Next over network
    public static String SendHandsPlayed() { 
        String message = "HP";
        for (int direction = 0; direction < 4; direction++) {
            message += Integer.toString(C.Prefs.automation[direction]);
        }
        message += "X"; // enable play by server over network (use file-next like client)
        byte[] send = message.getBytes();
        Log.d(TAG, "BT2 SendHandsPlayed: byte[] = " + new String(send));

        if (BridgeU12Activity.GetBtService() != null) {
            BridgeU12Activity.GetBtService().WriteString(message);
        }
        return message;
    }

    private static void DecodeBluetoothHandsPlayed(String message) {
        int automate;
        int cardinal;

        Log.d(TAG, "BT2 DecodeBluetoothHandsPlayed = " + message);

        // The trailing "X" from SendHandsPlayed marks play by the server. Its absence does not
        // clear a flag already set.
        if (message.contains("X")) {
            C.robotPlayByServer = true;
        }

        for (int dirn = 0; dirn < 4; dirn++) {
            // Each server direction's setting is stored at its partner position, because the
            // client sits opposite the server.
            cardinal = C.Partner(dirn);

            Log.i(TAG, "automation dir: " + Integer.toString(dirn) + " char: " + message.charAt(dirn + 2));
            // 2 rather than 0 because first two are always 'HP'
            automate = message.charAt(dirn + 2) - '0';

            switch (automate) {
                case 0:
                    C.Prefs.automation[cardinal] = 1; // client is server's partner = 'device'
                    break;
                case 1:
                    C.Prefs.automation[cardinal] = 0; // client is server's partner = 'pass'
                    break;
                case 2: {
                    // 'admin' not yet implemented, automation left unchanged
                    Log.e(TAG, "WIFI not yet implemented");
                    break;
                    }
                case 3: //set by server for Android bluetooth client
                    // A direction currently set to 0 keeps that value. Only a non-zero setting is
                    // changed to 3.
                    if (C.Prefs.automation[cardinal] != 0) { //don't let server change partners from anything but pass
                        C.Prefs.automation[cardinal] = 3; // client is server's partner = 'robot-human'
                    }
                    break;
                default:
                    Log.e(TAG, "invalid 'HP' automation char: " + message.charAt(dirn + 2));
                    break;
            }
        }

        // Settings received during bidding become the master copy that ResetBiddingAutomation
        // restores.
        if (C.Bidding()) {
            SaveBiddingAutomation();
        }

        // Only the first Hands Played after a connection triggers a rebid. CloseBt sets the flag
        // again for the next connection.
        if (BridgeU12Activity.mServer && mFirstHP) {       // rebid if bluetooth connects & first Hands Played
            mFirstHP = false;
            BidCtl.Rebid();
        }

        // if after bidding (network was connected too late), restart the play manager
        if (C.Playing()) {
            BridgeU12Activity.RestartGamePlay();
        }

    }

    //---------------bt New Game-------------

    public static void SendNewGameMessage(String message) { //client & server
        if (!BridgeU12Activity.mConnected) {
            return;
        }
        byte[] send = message.getBytes();
        Log.i(TAG, "BT2 SendNewGameMessage: byte[] = " + new String(send));
        if (BridgeU12Activity.GetBtService() != null) {
            BridgeU12Activity.GetBtService().WriteString(message);
        }
    }

    static void DecodeBluetoothNewGame(String message) { //client 
        Log.i(TAG, "BT2 DecodeBluetoothNewGame");
        //SLOW: server pending Hands Played, force clear
        C.SetBiddingMode();
        
        if (BridgeU12Activity.mBriJStartPlayDialog != null) {
            BridgeU12Activity.mBriJStartPlayDialog.dismiss();
        }
        // Automation is restored from the master copy before dealing, undoing any change made
        // since Hands Played.
        ResetBiddingAutomation();  //has just been set by Hands Played, need server to modify 
        
        // Eight characters is the minimum accepted length. Shorter messages are logged and the
        // deal is abandoned, after bidding mode has already been set.
        if (message.length() < 8) {     //ByteS rcvd, check
            Log.e(TAG, "DecodeBluetoothNewGame message count = " + Integer.toString(message.length()));
            return;
        }

        int dealerindex = message.indexOf("[Deal");
        // Everything from the Deal tag onward is handed to the reader. The dealer it returns is in
        // server terms and is converted to a local position.
        String part = message.substring(dealerindex);

        BidCtl.mDealer = C.HandPosition(PbnReader.StoreCardsSpecial(part));

        //need to rotate to the rotation of server
        BridgeU12Activity.vulnerability = GetVulnerability(message);
        BridgeU12Activity.pbnFileName = GetFileName(message);
        Log.d(TAG,"DecodeBluetoothNewGame: pbnFileName="+BridgeU12Activity.pbnFileName); 
        BridgeU12Activity.pbnLastBoard = GetBoard(message);
        Log.d(TAG,"DecodeBluetoothNewGame: pbnLastBoard="+BridgeU12Activity.pbnLastBoard); 
        // The client sits opposite the server, so its rotation is the server's plus two, modulo 4.
        // A server rotation of 1 gives a client rotation of 3, and a rotation of 3 gives 1.
        int serverRotation = (GetServerRotation(message)+2)%4;
        // Rotate90 is applied until the count matches, so at most three turns are needed while the
        // count stays in 0-3.
        while (C.GetRotationCount() != serverRotation) {
            C.Rotate90();
        }

        // Redealing happens after rotation so the hands are laid out at the server's orientation.
        BridgeU12Activity.RedealHands(-1,4); //client is at server rotation
         
        BidCtl.ShowBidDirection(BidCtl.mDealer);

        BidCtl.StartBidding(BidCtl.mDealer);

    }

    //-------------- during bidding: remember the pre-bidding Automation, and restore it before each bid ---------------
 
    public static void SaveBiddingAutomation() {
        for (int i = 0; i < 4; i++) {
            mMasterHPSettings[i] = C.Prefs.automation[i];
        }
    }

    /**
     * Settings are restored only while connected. Unconnected play keeps its current automation.
     */
    public static void ResetBiddingAutomation() { 
        if (BridgeU12Activity.mConnected) {    //restore bidding automation after a bid
            for (int i = 0; i < 4; i++) {
                C.Prefs.automation[i] = mMasterHPSettings[i];
            }
        }
    }

    //_________________________________________________________
    private static int GetVulnerability(String message) {

        // The offset of 13 skips the tag, a space and the opening quote. If the tag is missing,
        // indexOf returns -1 and strstart becomes 12, which the following check catches.
        int strstart = message.indexOf("[Vulnerable") + 13;
        int strend = strstart + 2;
        String vulnstring;

        if (strstart < 13) {
            Toast.makeText(BriJ.context(), "Vulnerability not found in " + message, Toast.LENGTH_LONG).show();
            return 0;
        }
        // Only the first two characters are compared, so "None", "NS", "EW" and "All" are told
        // apart by "No", "NS", "EW" and "Al".
        vulnstring = message.substring(strstart, strend);

        Log.i(TAG, "vulnstring = " + vulnstring);

        if (vulnstring.equals("No")) {
            return 0;
        }
        if (vulnstring.equals("NS")) {
            return 1;
        }
        if (vulnstring.equals("EW")) {
            return 2;
        }
        if (vulnstring.equals("Al")) {
            return 3;
        } else {
            Toast.makeText(BriJ.context(), "Vulnerability invalid: " + vulnstring, Toast.LENGTH_LONG).show();
            return 0;
        }
    }

    //-------------------------------------------------------
    // note doesn't work for quoted strings len or embd quotes
    private static String GetFileName(String message) {
        // The offset of 11 skips "[FileName", a space and a quote. A missing tag gives 10, which
        // is below 11.
        int strstart = message.indexOf("[FileName") + 11; // start of filename
        int strend;                         // end of filename

        if (strstart < 11) {
            Toast.makeText(BriJ.context(), "FileName not found in " + message, Toast.LENGTH_LONG).show();
            return "";
        }
        message = message.substring(strstart);
        strend = message.indexOf('"');

        // The name runs to the next double quote.
        return message.substring(0, strend);
    }
    
    //-------------------------------------------------------
    // note doesn't work for quoted strings len or embd quotes
    private static String GetBoard(String message) {
        // The offset of 8 skips "[Board", a space and a quote. A missing tag gives 7, which is
        // below 8.
        int strstart = message.indexOf("[Board") + 8; // start of Board
        int strend;

        if (strstart < 8) {
            Toast.makeText(BriJ.context(), "Board not found in " + message, Toast.LENGTH_LONG).show();
            return "";
        }
        message = message.substring(strstart);
        strend = message.indexOf(']');
        // strend - 1 drops the closing quote that sits just before ']'.
        return message.substring(0, strend -1);
    }
    //-------------------------------------------------------
    private static int GetServerRotation(String message) {
        // The offset of 11 skips "[Rotation", a space and a quote. Only one digit is read.
        int strstart = message.indexOf("[Rotation") + 11;
        int strend;                         // num chars 0-3

        if (strstart < 11) {
            Toast.makeText(BriJ.context(), "Rotation not found in " + message, Toast.LENGTH_LONG).show();
            return 0;
        }
        strend = 1;
        String chars = message.substring(strstart, strstart + strend);
        
        // ERROR if not 0-3 
        if (chars.charAt(0) < '0' || chars.charAt(0) > '3'){
            Toast.makeText(BriJ.context(), "Rotation not 0-3 in " + message, Toast.LENGTH_LONG).show();
            return 0;
        }
        return chars.charAt(0) - '0';
    }

    //---------------bt Rebid Game-------------

    //server sends RebidGameMessage
    //  client restarts bidding
    //
    public static void SendRebidGameMessage(String message) { //client & server
        if (!BridgeU12Activity.mConnected) {
            return;
        }
        byte[] send = message.getBytes();
        Log.i(TAG, "BT2 SendRebidGameMessage: byte[] = " + new String(send));
        if (BridgeU12Activity.GetBtService() != null) {
            BridgeU12Activity.GetBtService().WriteString(message);
        }
    }

    static void DecodeBluetoothRebidGame(String message) { //client 
        Log.i(TAG, "BT2 DecodeBluetoothRebidGame");
        DecodeBluetoothNewGame(message);
    }

    //---------------bt Bidding Bid-------------

    public static void SendBidViaBluetooth(BidView bid) {
        if (!BridgeU12Activity.mConnected) {
            return;
        }

        int dirnDown = bid.getMyDirection(); // local hand direction
        int dirnCard = C.OrigPosition(dirnDown); //server's hand direction
        HandView Hand = C.GetHandAtUpDownOrientation(dirnDown);

        // client automates by dirnCard server; done when dirnDown automated locally
        // allow play manager to automate both BT hands; when robot-human player off, take your own turn
        if ((C.Prefs.biddingOption == C.playOption.USE_NETWORK_SETTINGS &&
                Hand.mAutomation == 0)
                ||
                (C.robotPlayByServer //from notification with play messages 
                        && BridgeU12Activity.mServer // Cards already sent with Turp 
                        && Hand.mAutomation == 3) // set in BriJH flipTurp
                ) {
            Log.e(TAG, "BT2 sending bid " + bid.ToString());
            SendBtBidOrCard("BD", bid.mSpecialType, bid.mBidLevel, bid.mBidSuit, dirnCard, bid.explain);
        } else {
            Log.e(TAG, "BT2 SendBidViaBluetooth: bid created by Bt partner or robot bid by server: " + bid.ToString());
        }
    }

    //---------------bt Play Card-------------

    public static void SendCardViaBluetooth(CardView card) {
        if (!BridgeU12Activity.mConnected) {
            return;
        }
        // When decoupled, cards are not sent at all.
        if (mDecoupled){
            return;
        }
        int dirnDown = card.getMyDirection(); // local hand direction
        int dirnCard = C.OrigPosition(dirnDown); //server's hand direction
        Log.d(TAG, "BT2 SendCardViaBluetooth playDir = " + C.dirText(dirnCard) +
                C.dirText(PlayCtl.mPlayDirection));
        
        //send if automation is zero (played here)
        //or this is the server and the hand is robot-human played by server
        if (C.GetHandAtUpDownOrientation(dirnDown).mAutomation != 0
                &&
                ( !C.robotPlayByServer
                  || !BridgeU12Activity.mServer //both hands sent with Turp
                  || C.GetHandAtUpDownOrientation(dirnDown).mAutomation != 3) // robot-human
                ) {
            // Within the first branch automation is already non-zero, so this inner send never
            // runs.
            if (C.GetHandAtUpDownOrientation(dirnDown).mAutomation == 0){
                SendBtBidOrCard("CD", null, card.GetDenom(), card.GetSuit(),
                        dirnCard, card.getExplain()); // client tells server who & what
            }
        } else {
            Log.i(TAG, "BT2 sending played card " + card.toString());
            SendBtBidOrCard("CD", null, card.GetDenom(), card.GetSuit(),
                    dirnCard, card.getExplain()); // client tells server who & what
        }
        // This log line is reached on every call, including after a send.
        Log.e(TAG, "BT2 SendCardViaBluetooth drop through, automation: " +
                Integer.toString(C.GetHandAtUpDownOrientation(dirnDown).mAutomation));
    }

    private static void SendBtBidOrCard(String bidOrCard, BiddingBox.specialType special, int denomOrLevel, int suitOrBlank, int dirn, String explain) {
        if (!BridgeU12Activity.mConnected) {
            return;
        }
        String message = bidOrCard;
        if (special == null || special == BiddingBox.specialType.NONE) {
            // Bid and card messages are fixed width: two letters, a two-digit level or
            // denomination, one suit digit, one special digit, one direction digit, then free
            // explanation text. A bid of level 3 in suit 2 by direction 1 with special ordinal s
            // is "BD032" + s + "1" + explain. DecodeBluetoothBid and DecodeBluetoothCard read
            // these fields at fixed offsets 2-4, 4-5, 5-6 and 6-7, so each field must stay this
            // width.
            message += String.format("%02d%d", denomOrLevel, suitOrBlank);
        } else {
            // A special bid sends "000" so the special and direction digits that follow still land
            // at offsets 5 and 6.
            message += "000"; //special bid: no level or suit
        }

        Log.d(TAG, String.format("BT2 send message: %d%d%s", dirn,(special==null?0:special.ordinal()) ,explain));
        // The special ordinal is written before the direction, matching the decoder's offsets 5
        // and 6. A direction outside 0-9 or an ordinal above 9 would shift the explanation text.
        message += String.format("%d%d%s", (special==null?0:special.ordinal()), dirn, explain);
                       
                       
        byte[] send = message.getBytes();
        Log.i(TAG, "BT2 SendBtBidOrCard: byte[] = " + new String(send));
        if (BridgeU12Activity.GetBtService() != null) {
            BridgeU12Activity.GetBtService().WriteString(message);
        } else {
            Log.e(TAG, "BT2 no bt BridgeU12Activity.GetBtService()");
        }
    }

    //---------------bt Receive Bidding Bid-------------

    private static void DecodeBluetoothBid(String message) {
        // The offsets here must match the layout written by SendBtBidOrCard. The text from offset
        // 7 onward is the sender's explanation.
        int bidLevel = Integer.valueOf(message.substring(2, 4));
        int bidSuit = Integer.valueOf(message.substring(4, 5));
        int special = Integer.valueOf(message.substring(5, 6));
        int Direction = Integer.valueOf(message.substring(6, 7));
        Log.d(TAG, "BT2 DecodeBluetoothBid dir received = " + Integer.toString(Direction));
        Log.d(TAG, "BT2 DecodeBluetoothBid Bid received = L" + Integer.toString(bidLevel)
                + "S" + Integer.toString(bidSuit) + "SP" + Integer.toString(special));

        int dirOfHandToRegister = C.HandPosition(Direction); //local direction 

        BiddingBox.specialType spl;
        // The receiver maps the special digit to a type by this switch. Any digit outside 0-4
        // becomes NONE, so both ends must agree on the numbering.
        switch (special) {
            case 0:
                spl = BiddingBox.specialType.REDOUBLE;
                break;
            case 1:
                spl = BiddingBox.specialType.PASS;
                break;
            case 2:
                spl = BiddingBox.specialType.DOUBLE;
                break;
            case 3:
                spl = BiddingBox.specialType.STOP;
                break;
            case 4:
                spl = BiddingBox.specialType.ALERT;
                break;
            default:
                spl = BiddingBox.specialType.NONE;
        }
        // include client/server so it can be deleted on rebid
        String explain = message.substring(7) + "\n[bid from BriJ " +  
         (BridgeU12Activity.mClient ? " Server": "Client") +  "]"; 
        // note server's direction is hand rotated to client by NG decode 
        if (C.OrigPosition(BidCtl.mBidDirection) != Direction) {
            Log.e(TAG, "BT2 Bt bid wrong cardinal direction" + (new BidView(explain, bidLevel, bidSuit, spl).toString()));
            Log.e(TAG, "BT2 Bt bid wrong cardinal direcion; reqd: "
                    + Integer.toString(C.OrigPosition(BidCtl.mBidDirection))
                    + " from rcvd bid: " + Integer.toString(Direction));
            return;
        }
        BidCtl.RegisterBid(new BidView(explain, bidLevel, bidSuit, spl),
                dirOfHandToRegister);

    }

    //---------------bt Receive Card Played-------------

    private static void DecodeBluetoothCard(String message) {
        int denomOfCard = Integer.valueOf(message.substring(2, 4));
        int suitOfCard = Integer.valueOf(message.substring(4, 5));

        // Offset 5, the special digit, is written for cards too but is skipped here; only the
        // direction at offset 6 is used.
        int Direction = Integer.valueOf(message.substring(6, 7));
        int dirOfHandToRegister = C.HandPosition(Direction);
        // The same turn check as for bids: a card from a hand that is not on play is ignored.
        if (C.OrigPosition(PlayCtl.mPlayDirection) != Direction) {
            Log.e(TAG, "BT2 Bt Card wrong cardinal direction; reqd: "
                    + Integer.toString(C.OrigPosition(PlayCtl.mPlayDirection))
                    + " from rcvd card: " + Integer.toString(Direction));
            return;
        }
        //trigger force putaway tricks without touching cards
        PlayCtl.TriggerClearPlaysForCardTouched();

        HandView Hand = C.GetHandAtUpDownOrientation(dirOfHandToRegister);

        // The card is looked up in the local copy of the sender's hand. If both sides dealt
        // differently it is not found, the play is not registered and a toast is shown.
        CardView cardFound = Hand.Find(denomOfCard, suitOfCard);
        if (cardFound == null) {
            Toast.makeText(BriJ.context(), "can't find card sent via bluetooth ",
                    Toast.LENGTH_LONG).show();
            Log.e(TAG, String.format("BT2 Failed to find card sent via bluetooth: %d %d", denomOfCard, suitOfCard));
            return;
        }

        Log.d(TAG, "DecodeBluetoothCard: card.getExplain()='" +
                cardFound.getExplain() + "' readMessage.substring(7)='" +
                (message.substring(7) + ";"));
        // include client/server so it can be deleted on rebid
        cardFound.setExplain(message.substring(7) +
                "\n[play from BriJ " + (BridgeU12Activity.mClient ? " Server" : "Client") + "]");

        PlayCtl.cardPlayed(cardFound, dirOfHandToRegister);

        cardFound.setState(CardView.stateType.READYTOPLAY);
        cardFound.myHand.MoveCardToTable(cardFound);
        cardFound.myHand.LayoutPlayedCard(cardFound);

        cardFound.invalidate(); //unecessary? but forces redraw
        BridgeU12Activity.ReSizeMainView();

    }

    //------------------- bt Start Play -------------
    public static void SendStartPlayMessage() {
        if (!BridgeU12Activity.mConnected) {
            return;
        }
        final String SP = "SP";
        byte[] send = SP.getBytes();
        Log.i(TAG, "BT2 SendStartPlayMessage: byte[] = " + new String(send));

        if (BridgeU12Activity.GetBtService() != null) {
            BridgeU12Activity.GetBtService().WriteString(SP);
        }
    }

    private static void DecodeBluetoothStartPlay() { //client 
        Log.i(TAG, "BT2 DecodeBluetoothStartPlay");
        if (BridgeU12Activity.mBriJStartPlayDialog != null) {
            BridgeU12Activity.mBriJStartPlayDialog.dismiss();
        }
        BridgeU12Activity.StartGamePlay(BidCtl.mDeclarerFromBidding, BidCtl.mCurrentLevel, BidCtl.mCurrentSuit,
                BidCtl.mLatestBidWasDoubled, BidCtl.mLatestBidWasRedoubled);
    }

    //------------------- bt Clear for new play -------------
    static void SendRestartPlayMessage() {
        if (!BridgeU12Activity.mConnected) {
            return;
        }
        final String RP = "RP";
        byte[] send = RP.getBytes();
        Log.i(TAG, "BT2 SendRestartPlayMessage: byte[] = " + new String(send));

        if (BridgeU12Activity.GetBtService() != null) {
            BridgeU12Activity.GetBtService().WriteString(RP);
        }
    }

    private static void DecodeBluetoothRestartPlay() { //client 
        Log.i(TAG, "BT2 DecodeRestartPlay");
        BridgeU12Activity.RestartGamePlay();
    }

    //------------------- bt put away tricks -------------
    static void SendPutawayTricksMessage() {
        // When decoupled, each side puts its tricks away itself, so no message is sent.
        if (mDecoupled) {
            return;
        }
        if (!BridgeU12Activity.mConnected) {
            return;
        }
        final String PT = "PT";
        byte[] send = PT.getBytes();
        Log.i(TAG, "BT2 SendPutawayTricksMessage: byte[] = " + new String(send));

        if (BridgeU12Activity.GetBtService() != null) {
            BridgeU12Activity.GetBtService().WriteString(PT);
        }
    }

    private static void DecodeBluetoothPutawayTricks() { //client 
        Log.i(TAG, "BT2 DecodeBluetoothPutawayTricks");
        PlayCtl.TriggerClearPlays();
    }

    //------------------- bt start bidding -------------
    static void SendStartBiddingMessage() {
        if (!BridgeU12Activity.mConnected) {
            return;
        }
        final String SB = "SB";
        byte[] send = SB.getBytes();
        Log.i(TAG, "BT2 SendStartBiddingMessage: byte[] = " + new String(send));

        if (BridgeU12Activity.GetBtService() != null) {
            BridgeU12Activity.GetBtService().WriteString(SB);
        }
    }

    private static void DecodeBluetoothStartBidding() { //client
        Log.i(TAG, "BT2 DecodeBluetoothStartBidding");
        // Hiding the pause view after PauseOnTouch lets the bot timer run again.
        if (C.pauseView.getVisibility() == View.VISIBLE) {
            BidCtl.PauseOnTouch(); //restart the bot timer
            C.pauseView.setVisibility(View.GONE); //make it false so can get the bot timer going
        }
    }

    //------------------- bt rotate -------------
    static void SendRotateMessage() {
        if (!BridgeU12Activity.mConnected) {
            return;
        }
        final String RO = "RO", s = RO + Integer.toString(C.GetRotationCount());
        byte[] send = s.getBytes();
        Log.i(TAG, "BT2 SendRotateMessage: byte[] = " + new String(send));

        if (BridgeU12Activity.GetBtService() != null) {
            BridgeU12Activity.GetBtService().WriteString(s);
        }
    }

    private static void DecodeBluetoothRotate(String message) { //client 
        Log.i(TAG, "BT2 DecodeBluetoothRotate");
        // The same opposite-seat rule as in DecodeBluetoothNewGame: the digit after "RO" plus two,
        // modulo 4.
        int dirn = (message.charAt(2) - '0' + 2) % 4;

        while (C.GetRotationCount() != dirn) {
            C.Rotate90();
        }
        if (C.Bidding()) {
            BidCtl.RestartBidding();
        } else if (C.Playing()) {
            // In play, automation is restored and every hand is rebuilt from the card pack, so the
            // cards match the new orientation before play restarts.
            ResetBiddingAutomation();

            for (HandView hand : BridgeU12Activity.hands) {
                hand.NewCardsToHand(BridgeU12Activity.mCardPack, PlayCtl.mContractSuit, BridgeU12Activity.mDummy);
            }
            BridgeU12Activity.SetDummy(false);
            BridgeU12Activity.ReSizeMainView();
            BridgeU12Activity.RestartGamePlay();
        }
    }

    //--------- SendDecoupledMessage-------------
    // sends whether this side plays decoupled ('T') or not ('F'), followed by guard chars

    public static void SendDecoupledMessage(boolean Dec) { //client & server
        if (!BridgeU12Activity.mConnected) {
            return;
        }
        mBtPlayMethodRecvd = true; // temp: both set it and they are the same so set it the first time

        String message;
        // Only the character at offset 2, 'T' or 'F', is read by the receiver. The trailing text
        // is ignored.
        message = "DC" + (Dec ? "T" : "F") + "guard chars"; //client & server
        byte[] send = message.getBytes();
        Log.i(TAG, "BT2 SendDecoupledMessage: byte[] = " + new String(send));
        if (BridgeU12Activity.GetBtService() != null) {
            BridgeU12Activity.GetBtService().WriteString(message);
        }
    }

    static void DecodeBluetoothDecoupled(String message) { //client 
        Log.d(TAG, "BT2 DecodeBluetoothDecoupled: " + message);
        // Any character other than 'T' means not decoupled.
        mDecoupled = (message.charAt(2) == 'T');
        mBtPlayMethodRecvd = true; //received; so start playing (start or restart [need for after rebid])

        Log.d(TAG, "DecodeBluetoothDecoupled: BidCtl.mDeclarerFromBidding = " + Integer.toString(BidCtl.mDeclarerFromBidding));
        // A server whose declarer from bidding is 2 shows the play start dialog again. Every other
        // case starts play directly.
        if (BridgeU12Activity.mServer && BidCtl.mDeclarerFromBidding == 2) {
            BridgeU12Activity.ReshowPlayStartDialog();
        } else {
            BridgeU12Activity.PreStartGamePlay(BidCtl.mDeclarerFromBidding, BidCtl.mCurrentLevel, BidCtl.mCurrentSuit,
                    BidCtl.mLatestBidWasDoubled, BidCtl.mLatestBidWasRedoubled);
        }
    }

    //---------------bt Receive Message-------------

    public static void MsgReceived(Message msg) {
        Log.i(TAG, "BT2 GENERAL: MESSAGE_READ, bytes " + Integer.toString(msg.arg1));
        String readMessage;

        byte[] readBuf = (byte[]) msg.obj;
        // arg1 is the number of bytes read. Every branch below takes a two-character prefix, so
        // shorter reads are rejected here.
        if (msg.arg1 < 2) {
            Toast.makeText(BriJ.context(), "Can't process a bluetooth message received with < 2 characters",
                    Toast.LENGTH_LONG).show();
            Log.e(TAG, "Can't process a bluetooth message received with < 2 characters");
            return;      // return if fewer than 2 chars received            
        }
        readMessage = new String(readBuf, 0, msg.arg1);
        Log.d(TAG, "BT2 Message received: " + readMessage);

        // The two-letter prefix selects the decoder. Codes are distinct, so at most one branch
        // runs, and unknown codes are ignored.
        if (readMessage.substring(0, 2).equals("NG")) { //client 
            DecodeBluetoothNewGame(readMessage);
        }
        if (readMessage.substring(0, 2).equals("RG")) { //client 
            DecodeBluetoothRebidGame(readMessage);
        }
        if (readMessage.substring(0, 2).equals("BD")) { //client & server
            DecodeBluetoothBid(readMessage);
        }
        if (readMessage.substring(0, 2).equals("CD")) {      //client & server
            DecodeBluetoothCard(readMessage);
        }
        if (readMessage.substring(0, 2).equals("SP")) {      //client only
            DecodeBluetoothStartPlay();
        }
        if (readMessage.substring(0, 2).equals("RP")) { //client 
            DecodeBluetoothRestartPlay();
        }
        if (readMessage.substring(0, 2).equals("PT")) {      //client only
            DecodeBluetoothPutawayTricks();
        }
        if (readMessage.substring(0, 2).equals("SB")) {      //client  
            DecodeBluetoothStartBidding();
        }
        if (readMessage.substring(0, 2).equals("HP")) {      //client  
            DecodeBluetoothHandsPlayed(readMessage);
        }
        if (readMessage.substring(0, 2).equals("DC")) {      //client  
            DecodeBluetoothDecoupled(readMessage);
        }
        if (readMessage.substring(0, 2).equals("RO")) { //client 
            DecodeBluetoothRotate(readMessage);
        }
    }

    //------------------ Bluetooth Network Automation Set and Reset (which use saved preferences) ------------

    static void SetNetworkAutomation() { // saves current options and switches to network settings
        mSaveBidAutomation = C.Prefs.biddingOption;
        C.Prefs.biddingOption = C.playOption.USE_NETWORK_SETTINGS;

        mSavePlayAutomation = C.Prefs.playingOption;
        C.Prefs.playingOption = C.playOption.USE_NETWORK_SETTINGS;
    }

    static void ResetNetworkAutomation() { // restore options saved by SetNetworkAutomation
        // A null saved option means SetNetworkAutomation has not run, so the current options are
        // kept. Automation still reloads from preferences.
        if (BtMsg.mSaveBidAutomation != null) {
            C.Prefs.biddingOption = BtMsg.mSaveBidAutomation;
            C.Prefs.playingOption = mSavePlayAutomation;
        }
        ResetNoNetworkAutomation();
    }

    //------------------ CONNECTED = FALSE (reset for Bluetooth) ------------
    // restore automation from preferences
    static void ResetNoNetworkAutomation() {
        Log.d(TAG, "ResetNoNetworkAutomation");
        SharedPreferences Prefs = PreferenceManager.getDefaultSharedPreferences(BridgeU12Activity.mBrij);
        // The stored values are strings. The defaults give South 0 and the other three directions
        // 3.
        C.Prefs.automation[0] = Integer.valueOf(Prefs.getString("NorthKey", "3"));
        C.Prefs.automation[1] = Integer.valueOf(Prefs.getString("EastKey", "3"));
        C.Prefs.automation[2] = Integer.valueOf(Prefs.getString("SouthKey", "0"));
        C.Prefs.automation[3] = Integer.valueOf(Prefs.getString("WestKey", "3"));
    }

    public static void CloseBt() {
        // The next connection's first Hands Played will trigger a rebid again.
        mFirstHP = true;
    }

}
