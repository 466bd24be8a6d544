/*
 * Builds and animates the bidding box. It holds a grid of 35 bid sheets (levels 1 to 7, five suit
 * columns) inside a ScrollView that swallows every touch, plus five special sheets (redouble,
 * pass, double, stop, alert) added directly to this layout. All geometry comes from the width and
 * height given to the constructor or ReUse, and the special sheets are placed from the Specs table
 * for the current orientation. ScrollTo and ReScroll animate the scroll position with a
 * CountDownTimer, then call RevealHideSheets, which uses BidCtl state to show only the sheets
 * above the current bid. SelectSheet hides the lower sheets and returns the chosen one.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;

public class BiddingBox extends AbsoluteLayout {

    String TAG = "-----------------------------;BiddingBox: ";

    int myDirection;
    /**
     * Height of one bid-level row: the box height divided by 5 in landscape or 5.5 otherwise, plus
     * 1. For example, height 550 in portrait gives 101.
     */
    float mBidSheetHeight;

    int bHeightBottom;
    int bWidth;
    /**
     * Width of the suit-0 column. It takes whatever is left after four bWidth columns and 1dp of
     * space, so rounding slack ends up here. If dp2px(2) is 4 and dp2px(1) is 2, a width of 500
     * gives bWidth 96 and bWidth0 114.
     */
    int bWidth0;

    /**
     * Each type number equals its ordinal. ordinal+36 is the special sheet's slot in sheets and
     * also its index into each specs row, so this order must match the order of the Specs entries.
     */
    public enum specialType {
        REDOUBLE(0),PASS(1),DOUBLE(2),STOP(3),ALERT(4),NONE(5);

        public int type;

        specialType(int type){
            this.type = type;
        }
    }

    // These are used to control which extraBidSheets to activate
    // don't change order

    int mTopLevel = 1;
    /**
     * Suit column of the last bid. RevealHideSheets overwrites it with 4 once BidCtl.mStopPlayed
     * is set, and otherwise with BidCtl.mCurrentSuit.
     */
    int currentSuit = 0;

    /**
     * Slots 0 to 34 hold level/suit sheets at (level-1)*5+suit, and slots 36 to 40 hold the
     * special sheets at ordinal+36. Slot 35 and slots 41 to 45 are never filled.
     */
    BiddingSheet[] sheets = new BiddingSheet[46];

    int myWidth=0,myHeight=0;
    ScrollView bidBoxScrollView ;
    AbsoluteLayout bidBoxComplete ;

    /**
     * Placement of a special sheet as fractions. Width and x offset are fractions of the box
     * width; height and y offset are fractions of one row height.
     */
    final class Specs{
        String text;
        int bkColour ;
        int textColour;
        double widthFactor ;
        double heightfactor;
        double xOffset      ;
        double yOffset      ;

        Specs(String txt, int bk,int txtcol,double wf,double hf,double x, double y){
            text = txt;
            bkColour = bk;
            textColour = txtcol;
            widthFactor = wf;
            heightfactor = hf;
            xOffset = x;
            yOffset = y;
        }
    }

    /**
     * Row 0 is used in portrait and row 1 otherwise, and each row is indexed by specialType
     * ordinal. In portrait, STOP and ALERT share the top band while XX, PASS and X sit 0.75 of a
     * row lower. In landscape, all five sit side by side in one row.
     */
    public Specs[][] specs = {
            // portrait first
            {            (new Specs("XX"      ,Color.BLUE,Color.WHITE,0.3,0.75,0.0,0.75))
            ,(new Specs("PASS"    ,Color.GREEN,Color.BLACK,0.4,0.75,0.30,0.75))
            ,(new Specs("X"       ,Color.RED,Color.WHITE,0.3,0.75,0.70,0.75))
            ,(new Specs("STOP"    ,Color.RED,Color.WHITE,0.5,0.75,0.0,0.0))
            ,(new Specs("ALERT"   ,Color.BLUE,Color.WHITE,0.5,0.75,0.50,0.0))
            ,        }
            ,
            // landscape next
            {            (new Specs("XX"      ,Color.BLUE,Color.WHITE,0.24,1.0,0.22,0.0))
            ,(new Specs("PASS"    ,Color.GREEN,Color.BLACK,0.2,1.0,0.41,0.0))
            ,(new Specs("X"       ,Color.RED,Color.WHITE,0.24,1.0,0.61,0.0))
            ,(new Specs("STOP"    ,Color.RED,Color.WHITE,0.24,1.0,0.00,0.0))
            ,(new Specs("ALERT"   ,Color.BLUE,Color.WHITE,0.2,1.0,0.8,0.0))
            ,        }

    };

    /**
     * The sizes are computed before PopulateBidBox runs, because it reads them. bidBoxComplete
     * must already be inside the scroll view before PopulateBidBox fills it.
     */
    public BiddingBox(BridgeU12Activity mainActivity,Context context, int width,int height){
        super(context);
        Log.i(TAG,"new BiddingBox");
        myWidth = width;
        myHeight = height;

        mTopLevel = 1;
        currentSuit = 0;

        bWidth = myWidth/5 - C.dp2px(2);     // sheets from level 1-7
        bWidth0 = myWidth - (4 *bWidth) - C.dp2px(1); // ( leave a bit of space)

        Log.i(TAG,"BiddingBox: bWidth=" + Integer.toString(bWidth));

        mBidSheetHeight = (float) (((double) myHeight) / ( 4+ (C.isLandscape?1.0:1.5)) + 1.0);

        // scroll view for whole bid box
        // populate all sheets and set dimensions
        bidBoxScrollView = new ScrollView(context);
        bidBoxScrollView.setSmoothScrollingEnabled(true);
        bidBoxScrollView.setFadingEdgeLength(C.mGap);

        bidBoxScrollView.setVerticalScrollBarEnabled(false);
        // consume all touches so the box cannot be scrolled by hand
        bidBoxScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        bidBoxComplete = new AbsoluteLayout(context);
        bidBoxComplete.setBackgroundResource(R.drawable.heading_shape_bidbox);

        addView(bidBoxScrollView);
        bidBoxScrollView.addView(bidBoxComplete);
        PopulateBidBox();

    }

    /**
     * Recomputes the sizes for a new width and height but only updates visibility. Positions set
     * through LayoutParams stay as they were until ReshapeSheets is called.
     */
    public void ReUse(int width,int height) {
        Log.i(TAG,"Reuse biddingbox entered");
        myWidth = width;
        myHeight = height;
        bWidth = myWidth/5 - C.dp2px(2);     // sheets from level 1-7
        bWidth0 = myWidth - (4 *bWidth) - C.dp2px(1); // ( leave a bit of space)
        mBidSheetHeight = (float) ((double)myHeight / ( 4 + (C.isLandscape?1:1.5) ) + 1);
        RevealHideSheets();

        // Jumps back to level 1 at the top without changing mTopLevel.
        bidBoxScrollView.scrollTo(0,0);

        setVisibility(View.VISIBLE);
        bringToFront();
    }

    /**
     * Reapplies the current geometry to every sheet. The special loop covers REDOUBLE through
     * ALERT, which are ordinals 0 to 4, so slots 36 to 40.
     */
    public void ReshapeSheets() {
        for(int level=1;level<8;++level) {
            for (int suit = 0; suit < 5; ++suit) {
                int index = (level - 1) * 5 + suit;
                BiddingSheet sheet = sheets[index];
                if(sheet == null) continue;
                LayoutSheet(sheet);
            }
        }

        for (int special = specialType.REDOUBLE.ordinal();special <= specialType.ALERT.ordinal();++special) {
            LayoutSpecialSheet(sheets[special+36],special);
        }
    }

    void PopulateBidBox(){
        // bid sheets populate and initialise with dimensions
        // actual shapes are done separately
        // so reshaping is only done when needed
        bidBoxComplete.removeAllViews();
        for(int level=1;level<8;++level){
            for(int suit=0;suit<5;++suit){
                int defIndex = (level-1)*5+suit;  // index for permanent sheets !!
                BiddingSheet tempSheet = new BiddingSheet(
                        BriJ.context()
                       ,suit
                       ,level
                       ,specialType.NONE
                       ,"bidboxinit"
                       ,bWidth
                       ,mBidSheetHeight
                       ,false);
                sheets[defIndex] = tempSheet;
                bidBoxComplete.addView(tempSheet);
                // Columns run right to left: suit 0 is at x = 4*bWidth and suit 4 at x = 0. For
                // example, level 3 suit 1 gets x = 3*bWidth and y = 2 rows.
                int x = C.dp2px(0) + (4-suit)*bWidth;
                int y = (int) (C.dp2px(0) + (level-1)*mBidSheetHeight);
                int myWidth = (suit==0) ? bWidth0 : bWidth;
                // Every column except suit 0 is widened by a seventh so that it reaches under its
                // right-hand neighbour. Suit 0, at the right edge, gets no overlap.
                int myOverlap = (suit==0) ? 0 : myWidth/7;
                tempSheet.setOverlap(myOverlap);
                // cosmetics: both arbitrary
                float widthFactor = (C.isLandscape)?(float)2.0:(float)2.5;
                // Each sheet is 2 or 2.5 rows tall, so it runs down under the higher-level sheets,
                // which are added later and therefore drawn over it.
                tempSheet.setLayoutParams(
                        new AbsoluteLayout.LayoutParams(myWidth+myOverlap
                                ,(int) (mBidSheetHeight*widthFactor)
                                ,x+1     // allowance for lack of border
                                ,y+1));

                // The view id equals the sheet's slot index.
                tempSheet.setId(defIndex);
            }
        }

        // populate and initialise special id's

        for(specialType id : new specialType[]{
                specialType.STOP
                ,specialType.REDOUBLE
                ,specialType.PASS
                ,specialType.DOUBLE
                ,specialType.ALERT
        }){

            // Every special sheet lands in its ordinal slot whatever the loop order. yposn is the
            // top of the level-5 row minus 3dp.
            CreateSpecialBidSheet(id, myWidth, (int) mBidSheetHeight, (int) (4*mBidSheetHeight) - C.dp2px(3));
        }

    }

    /**
     * Uses the same placement arithmetic as PopulateBidBox, driven by the sheet's own mSuit and
     * mLevel, so the two must stay in step.
     */
    void LayoutSheet(BiddingSheet bidView){
        int x = C.dp2px(0) + (4-bidView.mSuit)*bWidth;
        int y = (int) (C.dp2px(0) + (bidView.mLevel-1)*mBidSheetHeight);
        int myWidth = (bidView.mSuit==0?bWidth0:bWidth);
        int myOverlap = ((bidView.mSuit==0)?0:myWidth/7);
        bidView.setOverlap(myOverlap);
        float widthFactor = (C.isLandscape)?(float)2.0:(float)2.5; // arbitrary
        bidView.setLayoutParams(new AbsoluteLayout.LayoutParams(myWidth + myOverlap,(int)(mBidSheetHeight*widthFactor),x+1,y+1));
    }

    /**
     * Unlike CreateSpecialBidSheet, this anchors y at 4 rows minus 1dp and stretches the
     * right-most sheets to the box edge.
     */
    public void LayoutSpecialSheet(BiddingSheet myBidView,int ordinal){
        // Initialise bid view
        Specs mySpec = specs[C.isPortrait?0:1][ordinal];
        int myWidth = (int) (this.myWidth*mySpec.widthFactor);
        int myHeight = (int) (this.mBidSheetHeight * mySpec.heightfactor) - C.dp2px(0);
        // arbitrary: allowing for some space to right and some to left
        myBidView.mWidth= myWidth;myBidView.mHeight = myHeight;
        int x = C.dp2px(2) + (int) ((this.myWidth - C.dp2px(4))*mySpec.xOffset);
        int y = (int) (((int) (4*this.mBidSheetHeight)) - C.dp2px(1) + ((int) this.mBidSheetHeight) * mySpec.yOffset);
        // ALERT, and DOUBLE in portrait, are the right-most sheets, so their width becomes the box
        // width minus x, which absorbs rounding.
        if( (ordinal == specialType.ALERT.ordinal())
                || ((ordinal == specialType.DOUBLE.ordinal() && C.isPortrait)) ) myWidth= this.myWidth - x;
        myBidView.setLayoutParams(new AbsoluteLayout.LayoutParams(myWidth,myHeight,x,y));
        myBidView.bringToFront();

    }

    /**
     * A target in suit 4 moves one level further on, because that row is finished. For example,
     * ScrollTo(2,4) scrolls from mTopLevel to level 3 and stores 3.
     */
    public void ScrollTo(int level,int suit){
        Log.d(TAG,"ScrollTo level/suit " + Integer.toString(level) + "/" + Integer.toString(suit));
        if(suit == 4)level++;
        DoScroll(mTopLevel,level); // up or down scroll
        mTopLevel = level;
    }

    public void ReScroll(int topLevel,int suit){
        // saves parameters from previous scroll
        mTopLevel = topLevel;
        currentSuit = suit;
        ReScroll();
    }

    /**
     * Suit 4 is mapped to 0 so ScrollTo does not add the extra level a second time. mTopLevel is
     * reset to 1 first, so DoScroll animates from level 1 down to the saved level.
     */
    public void ReScroll(){
        // rescrolls to the same bid sheet

        Log.i(TAG,"ReScroll to " + Integer.toString(mTopLevel) + "suit: " + Integer.toString(currentSuit) );

        int dblTopLevel = mTopLevel;
        int dblSuit = (currentSuit==4)? 0: currentSuit; // Z->C , others correct
        mTopLevel = 1; // new values for next time
        ScrollTo(dblTopLevel,dblSuit);
    }

    /**
     * Moves the scroll position linearly over 650 ms, ticking every 13 ms. For example, going from
     * level 1 to level 3 with a 100 px row gives y = 200 - 200*m/650, running from 0 to 200.
     */
    private void DoScroll(int startLevel,int finishLevel){
        if(startLevel == finishLevel) return; // scrolling to same sheet
        float startY = (int) ((startLevel-1)*mBidSheetHeight);
        final float finishY = (int)((finishLevel-1)*mBidSheetHeight);
        final float currentY = startY ;

        new CountDownTimer(650, 13){
            @Override
            public void onTick(long millisUntilFinished) {
                // Only downward scrolls are animated. An upward scroll jumps straight to finishY
                // in onFinish.
                if(currentY - finishY<0){ // scrolling down
                    bidBoxScrollView.scrollTo(0,(int) (finishY + ((currentY-finishY)*millisUntilFinished)/650));
                }
            }

            @Override
            public void onFinish() {
                bidBoxScrollView.scrollTo(0,(int) finishY);
                // Visibility is updated only after the scroll has finished.
                RevealHideSheets();
            }
        }.start();
    }

    /**
     * Reading BidCtl here replaces any currentSuit that ReScroll stored.
     */
    void RevealHideSheets() {
        // just change visibility

        if(BidCtl.mStopPlayed)
             currentSuit = 4;
        else currentSuit = BidCtl.mCurrentSuit;

        for (int level = 1; level < 8; ++level) {
            for (int suit = 0; suit < 5; ++suit) {
                int viewIndex=((level-1)*5+suit);
                BiddingSheet view = sheets[viewIndex];
                if(view == null){
                    continue;}
                // After stop, every level from mTopLevel upward is shown. Before stop, a sheet is
                // shown only if its slot is past (mTopLevel-1)*5+currentSuit; for example,
                // mTopLevel 2 and suit 3 show slot 9 (level 2, suit 4) and everything after it.
                if( currentSuit == 4                                    // after stop\played
                        && level > mTopLevel - 1                  // from next level above weve been
                        ||                                              // OR
                        currentSuit != 4                                 // before stop played
                        && viewIndex > (mTopLevel - 1) * 5 + currentSuit) { // visible sheets)
                    view.setVisibility(VISIBLE);
                }else {view.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Uses suit 0, level -1 and the type id. The sheet is added to this layout rather than to
     * bidBoxComplete, so it stays fixed while the grid scrolls beneath it.
     */
    private void CreateSpecialBidSheet(specialType id, int width, int height, int yposn){
        // Initialise bid view
        BiddingSheet mySheet = new BiddingSheet(BriJ.context(),0,-1,id,"initspec",bWidth,height,false);
        int ordinal = id.ordinal();
        sheets[ordinal+36] = mySheet;

        mySheet.setId(ordinal+36);

        Specs mySpec = specs[C.isPortrait?0:1][ordinal];
        int myWidth = (int) (width*mySpec.widthFactor);
        int myHeight = (int) (height*mySpec.heightfactor) - C.dp2px(0);
        // arbitrary: allowing for some space to right and some to left
        int x = C.dp2px(2) + (int) ((width-C.dp2px(4))*mySpec.xOffset);
        // The offset is the Specs y fraction of the passed height, which is the row height cast to
        // int.
        int y = (int) (yposn + height * mySpec.yOffset);

        mySheet.setLayoutParams(new AbsoluteLayout.LayoutParams(myWidth,myHeight,x,y));

        mySheet.mWidth= myWidth;mySheet.mHeight = myHeight;
        mySheet.bringToFront();

        addView(mySheet);
    }

    /**
     * Special types return their fixed slot without touching visibility. Otherwise every sheet on
     * lower levels, and suits 0 up to suit on the chosen level, is set to GONE, including the
     * sheet returned. For example, level 2 suit 1 hides slots 0 to 6 and returns slot 6.
     */
    public BiddingSheet SelectSheet(int suit, int level, specialType id, String context){

        Log.i(TAG,"SelectSheet entry " + Integer.toString(level) + C.suitChar(suit));

        if( id != specialType.NONE) return sheets[id.ordinal() + 36];

        for(int levelIndex = 1;levelIndex < level;++levelIndex)
            for(int suitIndex=0;suitIndex<5;++ suitIndex) {
                BiddingSheet b = sheets[(levelIndex-1) * 5 + suitIndex];
                (b).setVisibility(GONE); // make other sheets invisible
            }
        BiddingSheet b = null;
        // Returns the sheet for the chosen suit; all sheets up to the
        // chosen suit are hidden.
        for(int suitIndex=0;suitIndex<5;++ suitIndex) {
            if (suitIndex > suit) break;
            b = sheets[(level-1) * 5 + suitIndex];
            // A missing sheet ends the search with null.
            if (b == null) return null;
            b.setVisibility(GONE); // make other sheets invisible
            if (suitIndex == suit) return b;
        }
        // Reached when suit is above 4, returning the level's suit-4 sheet after hiding all five.
        // It returns null when suit is negative.
        return b;

    }
}
