/*
 * Keeps a static, fixed-size record of BidView entries in the order they are recorded, and lets
 * them be stepped through again in replay. Restart must run before Record or GetFirstNextBid
 * because it allocates the array. While replay mode is on, Record does nothing and GetFirstNextBid
 * hands back entries one at a time from replayCount. Turning replay off cuts the history back to
 * the point the replay had reached.
 */
package com.qualanix.bridge;

import android.view.ViewGroup;

public class BidHistory {

    private static String TAG = "BidHistory";

    /**
     * Capacity of the array allocated by Restart: 28*4 = 112 entries.
     */
    private static final int MAXENTRIES = 28*4;

    public static BidView[] bids;
    private static int bidCount = 0;
    public static int replayCount = 0;

    private static boolean replayMode = false; // set when in replay mode

    public static void Restart(){
        bids = new BidView[MAXENTRIES];
        bidCount = 0;
        replayCount= 0;
    }

    public static void Record(BidView bid, int direction){
        Log.i(TAG,"Record entry");
        if(IsReplayMode()){
            Log.d(TAG,"replayRound set so don't record");
            return;
        }

        bids[bidCount] = bid;
        Log.d(TAG,"stored " + bid.ToString() + " direction " + C.dirText(direction) + " bidCount index " + Integer.toString(bidCount));
        bidCount++;
    }


    public static void SetReplayMode( boolean mode){
        replayMode = mode;
        if( replayMode){
            replayCount = 0;
        }else{
            // Leaving replay cuts the history back. For example, with 10 recorded bids and
            // replayCount 4, bidCount becomes 4 and slots 4 onward are cleared, so the next Record
            // writes to slot 4.
            bidCount = replayCount;
            for(int i=replayCount;i<MAXENTRIES;++i){
                bids[i]=null;
            }
        }
    }

    public static boolean IsReplayMode(){
        return replayMode;
    }

    public static int GetBidCount(){
        return bidCount;
    }

    public static BidView GetFirstNextBid(){

        Log.i(TAG,"GetFirstNextBid entry");

        // This checks bidCount, not replayCount. Past the last recorded bid, the slot read is null
        // and BidOrphan returns it unchanged.
        if(bidCount == 0){ Log.e(TAG ,"bid null because bidCount == 0"); return null; }

        BidView bid = bids[replayCount];

        Log.i(TAG," returns " + (bid==null?"null":bid.ToString()));

        replayCount++;

        return BidOrphan(bid);
    }

    private static BidView BidOrphan(BidView bid){
        // used to detach cached bid from other views
        // thus enabling it to be reused in another parent
        if(bid==null){Log.e(TAG ,"BidOrphan bid = null"); return bid;}
        ViewGroup parent = (ViewGroup) bid.getParent();
        if(parent != null)
            parent.removeView(bid);
        return bid;
    }

    public static String ToString(){
        if( bidCount == 0) return "no bids";
        // In replay, only the entries already handed out by GetFirstNextBid are listed.
        int max = IsReplayMode()?replayCount:bidCount; // they can be different
        String bids2 = "";
        for(int bidIndex = 0;bidIndex < max;++bidIndex){
            BidView bid = bids[bidIndex];
            // A null slot before max abandons the whole listing and returns the string "null".
            if( bid== null){Log.d(TAG,"ToString bidIndex " + Integer.toString(bidIndex) + " is null");return "null";}
            bids2 += C.dirText(bid.getMyDirection()) + ": " + bid.ToString() +" | ";
        }
        Log.d(TAG,"Bids: " + bids2);
        return bids2;
    }

}
