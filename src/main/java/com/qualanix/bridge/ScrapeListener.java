package com.qualanix.bridge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

public class ScrapeListener {
    // JavaScript interface: processHTML() receives the page html, which is scraped with jsoup
    // into a .pbn session.
    // Elements whose class or element is unique are easily scraped. Class "hand" is unique.
    // In the multiple deal case, there is an element associated with each deal.
    // There is one per row for pairs, making for easy scraping.
    // For single board case, IF makeables are present, they are in the same element as the score.
    // However when they are absent, parent element is present, but makeable element has empty content

    static  ProgressBar mBar ;
    static  ProgressDialog mProgressDialog ;
    static  TextView mTxtMessage ;
    static  String pbnSession, mPbnSource ;
    static  Handler _handler ;
    static  String mClubName = "";
    static  String mEvent = "";
    static  Elements mHands, opt ;
    static  Element mElHandId ;
    static  Elements makeableEls;
    static  String mDealer ;
    static  char mDlr ;
    static  String mBrd ;
    static  String mPairNo = "";
    static  String mVuln ;
    static  String pairsStr = "";
    static  Document doc;
    static  boolean mMultiBoard;
    static  int mPairsIndex;
    static String TAG = "ScrapeListener" ;
    static String pairsStrTitles = "Pair  Contr  Ld Trks  -Scores- - MPs-\n" ;
    static int[] padWidths = {3,3,4,2,4,5,5,5,6,6,10,10,10};
    static Elements mPairsEls;
    static Button btnPrgPlay;
    static Button btnPrgCancel;
    static Button btnPrgSavePlay;
    static EditText edFile;
    static TextView txtFile;
    static EditText edPairNo;
    static TextView txtPairNo;
    // Set by Find Hands: the page's HTML is taken once for each touch, not whenever page script calls
    volatile boolean mFindHandsAsked;



    @JavascriptInterface
    public  void showHTML(String html) {
        // logs the html
        Log.e("showHtmlResult", html);
    }


    @JavascriptInterface
    public  void processHTML(final String html) {
        if (!mFindHandsAsked)
            return;
        mFindHandsAsked = false;
        // Generate .pbn session from the page html
        Log.w(TAG, "HTML=" + html.substring(0, Math.min(html.length()-1,200)));

        // The Handler is created on the JavaScript-interface call, and the worker thread posts its
        // status updates through it.
        _handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.i(TAG, "Message: " + msg.toString());
                mTxtMessage.setText((CharSequence) msg.getData().get("message"));
               mProgressDialog.setMessage((CharSequence) msg.getData().get("message"));
                String mssg = msg.getData().get("message").toString();
                // "complete" is sent only when the session contains a Board tag. Only then are the
                // file and pair controls shown and filled in.
                if (mssg.contains("complete")) {
                    edFile.setText( mClubName + " " + mEvent);
                    edPairNo.setText(mPairNo);
                    RestoreControlsAfterWaiting();
                    mBar.setProgress(mBar.getMax());
                }
                if(mssg.startsWith("Error")) {
                    // hide the play controls and display error message
                    HideControlsWhilstWaiting();
                    // The text after the first "Error" is displayed. The message must contain
                    // "Error", or index 1 is out of range.
                    mProgressDialog.setMessage(mssg.split("Error")[1]);
                  }
            }
        };

        ProgressBarDialog(html);
    }


    public static void ProgressBarDialog(final String html) {
        Log.i(TAG, "ProgressBarDialog creation");

        mProgressDialog = new ProgressDialog(ScrapeWebBridge.mScrapeActivity, R.style.BriJDialog);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = mProgressDialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mProgressDialog.show();
        // The indeterminate and content-view settings are applied after show(), once the dialog
        // window exists.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setContentView(R.layout.progress_dialog);
        mProgressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // setup progress bar dialog
        mBar =  (ProgressBar)mProgressDialog.findViewById(R.id.prgBar);
        // The progress increments in GeneratePbnSession are sized against this maximum of 1000.
        mBar.setMax(1000);
        // set up play controls
        mTxtMessage = (TextView) mProgressDialog.findViewById(R.id.txtProgress);
        edFile = (EditText)mProgressDialog.findViewById(R.id.edFile);
        edPairNo = (EditText) mProgressDialog.findViewById(R.id.edPair);
        txtFile = (TextView) mProgressDialog.findViewById(R.id.txtFile);
        txtPairNo = (TextView) mProgressDialog.findViewById(R.id.txtPairNo);

        btnPrgPlay = (Button) mProgressDialog.findViewById(R.id.btnPrgPlay);
        btnPrgPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                mPairNo = edPairNo.getText().toString();
                mProgressDialog.dismiss();
                // hands are already in play
                SaveAndPlayPbn(pbnSession, "temp", mPairNo, false); // temp is dummy filename, ignored
            }
        });

        btnPrgSavePlay = (Button) mProgressDialog.findViewById(R.id.btnPrgSavePlay);
        btnPrgSavePlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                mProgressDialog.dismiss();
                mPairNo = edPairNo.getText().toString();
                Log.d(TAG, "btnPrgSavePlay pressed file=" + edFile.getText().toString());
                SaveAndPlayPbn(pbnSession, edFile.getText().toString(), mPairNo, false);
            }
        });

        btnPrgCancel = (Button) mProgressDialog.findViewById(R.id.btnPrgCancel);
        btnPrgCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                mProgressDialog.dismiss();
            }
        });

        //  get any actual pairno from previous SaveAndPlay reply
        if (!mPairNo.equals( ""))  edPairNo.setText(mPairNo);




        HideControlsWhilstWaiting();

        // Depending on the nature of the source page,
        // EITHER send the html to GeneratePbnSession on a new thread to generate the .pbn, OR
        // just trigger the find hands button for a .pbn or .lin page

        if (ScrapeWebBridge.mPageSource == ScrapeWebBridge.typeOfPage.PAGE_IS_PBN ||
                ScrapeWebBridge.mPageSource == ScrapeWebBridge.typeOfPage.PAGE_IS_LIN) {
            // PBN and LIN pages are not scraped. Their hands come from the find-hands button.
            ScrapeWebBridge.btnFindHands.performClick();
        }
        else {
            ScrapeWebBridge.mPageSource = ScrapeWebBridge.typeOfPage.HTML_TO_SCRAPE;

            new Thread(new Runnable() {
                public void run() {
                    try {
                        // should give us the pbn as a static String but at the moment it has to be asynchronous
                        pbnSession = ScrapeListener.GeneratePbnSession(html);
                        Log.d(TAG, "pbnSession=" +
                                pbnSession.substring(0,Math.min(pbnSession.length()-1, 1000)));
                        // when finished the mTxtMessage will change
                        if (pbnSession.contains("[Board"))  //indicates there are deals present
                            SendMsgByHandler("Loading complete"); // just to update the message
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }


    }

    static void HideControlsWhilstWaiting() {
        edFile.setVisibility(View.GONE);
        txtFile.setVisibility(View.GONE);
        edPairNo.setVisibility(View.GONE);
        txtPairNo.setVisibility(View.GONE);
        btnPrgPlay.setVisibility(View.GONE);
        btnPrgSavePlay.setVisibility(View.GONE);
    }

    void RestoreControlsAfterWaiting() {
        edFile.setVisibility(View.VISIBLE);
        txtFile.setVisibility(View.VISIBLE);
        edPairNo.setVisibility(View.VISIBLE);
        txtPairNo.setVisibility(View.VISIBLE);
        btnPrgPlay.setVisibility(View.VISIBLE);
        btnPrgSavePlay.setVisibility(View.VISIBLE);
    }



    static void SendMsgByHandler(String mssg) {
        Log.d(TAG, "SendMsgByHandler: " + mssg);
        Message msg = _handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("message", mssg);
        msg.setData(bundle);
        _handler.sendMessage(msg);
    }


    static String GeneratePbnSession(String html) {
        // Generate .pbn session string from the page html
        ScrapeWebBridge.mPageSource = ScrapeWebBridge.typeOfPage.HTML_TO_SCRAPE;
        String pbnFileString = "";

        mBar.incrementProgressBy(20);
        // use JSoup to parse the document
        Document doc = Jsoup.parse(html, "");
        mBar.incrementProgressBy(20);

        // initialisation
        mHands = null;
        mElHandId = null;
        makeableEls = null;
        mPairsEls = null;
        mPairsIndex = 0;
        opt = null ;
        mBar.incrementProgressBy(20);

        // is it a multi or single board case?
        mMultiBoard = IsMultiBoard(doc);
        mBar.incrementProgressBy(20);

        mClubName = GetClubName(doc, mClubName);
        // Non-word characters become underscores, because the name is used in the suggested file
        // name.
        mClubName = mClubName.replaceAll("\\W", "_");
        Log.d(TAG, "ClubName = " + mClubName);

        mEvent = GetEventName(doc, mEvent);
        mEvent = mEvent.replaceAll("\\W", "_");   // replace all non alphanumerics with underscore
        Log.d(TAG, "Event name = " + mEvent);

        // prepare file header
        PackageInfo info = null;
        try {
            info = BridgeU12Activity.mBrij.getPackageManager().getPackageInfo(
                    BridgeU12Activity.mBrij.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // info.versionName is read even when info is null. Only packageName is guarded.
        pbnFileString+= "% EXPORT\n% PBN Format 2.0\n" + "% File generated by BJ Bridge " +
                ((info == null) ? "" : info.packageName) +" Version " +  info.versionName +
                "\n%\n" ;

        // read deals and write to file
        int numDeals ;
        if (mMultiBoard) {
            // 30 is only an initial loop limit. After the first hands are found, it becomes the
            // number of 16-cell deals on the page.
            numDeals = 30; // absolute maximum being 30 hands
            // Boards are listed in order on the page, but not necessarily all in sequence.
            // So the strategy is to go through boards until there are no more, each identified
            // by board title e.g. "Board 1 Both" or "Board 25 North"
            // NB the board title identifies the actual board number, NOT the deal number.
            // The class brx_title may have "Vul" in it to pick out board names
            // So the following loop gets the board number and vulnerability from elements matching
            // .brx_title.select(:matches).
            // Once the hands are found, the loop limit becomes the number of deals on the page.

            for (int boardIdx = 0; boardIdx < numDeals; boardIdx++) {
                if (!GetBoard(doc, boardIdx)) {
                    Log.d(TAG, "end of boards");
                    // The error message is sent only when not even the first board title exists.
                    // Running out later is the normal end of the loop.
                    if (boardIdx == 0)
                        SendMsgByHandler("Error. No boards found on this page." +
                        " On a BridgeWebs page, try the 'Scorecards' or 'Travellers' tab.\n" +
                        " Or \"Open Deal\" on the 'Hands' tab." +
                        " On other sites, look for a deal file in '.PBN' or '.LIN' format.");
                    break;
                }

                // looks as if this is really a deal
                mBar.incrementProgressBy(200 / numDeals);


                if (mHands == null) {
                    mHands = doc.getElementsByClass("hand");
                    if (mHands == null) {
                        Log.d(TAG, "no hands found although boards identified");
                        SendMsgByHandler("no hands found although boards identified");
                        break;
                    }
                }

                // Each deal has 16 hand cells, so 48 cells mean 3 deals. Fewer than 16 gives 0 and
                // stops the loop.
                numDeals = mHands.size()/16; // number of deals on the page
                if (numDeals==0)  break;
                SendMsgByHandler("board " + String.format("%1$-2s", Integer.toString(boardIdx+1)) +
                        ((mHands==null) ? "        " : " of " + Integer.toString(mHands.size()/16)));
                String PBNhands = GetPost219eMultiBoards(doc, boardIdx, mDlr);
                if (PBNhands.equals(""))
                    break;
                String PBNmakeables = GetPost219eMultiMakeables(doc, boardIdx);

                // The progress increments are scaled by numDeals, so the bar approaches its
                // maximum over all deals. Integer division can give 0 for large counts.
                mBar.incrementProgressBy(250/numDeals);
                pairsStr = GetPost219eMultiPairs(doc, boardIdx);
                if (pairsStr.equals(""))
                    SendMsgByHandler("no pairs results found for board " + Integer.toString(boardIdx+1));
                mBar.incrementProgressBy(250/numDeals);
                String optScore = GetOptScoreMulti(doc, boardIdx);

                mBar.incrementProgressBy(180/numDeals);
                // add the deal details to the file content
                int currentdeal = boardIdx + 1;
                pbnFileString += ConstructPbn(
                        currentdeal, mDlr, PBNhands, PBNmakeables, optScore, pairsStr) + "\n";
                Log.i(TAG, "pbnFileString=" +
                        pbnFileString.substring(0, Math.min(pbnFileString.length()-1, 1000)));
            }
        }
        else {
            // Single board on screen.
            numDeals = 1;
            mBar.incrementProgressBy(500/numDeals);

            // Get first deal that will be found, using the traditional selector '.brx_title'
            GetBoard(doc, 0);

            String handList = GetPost219eSingleBoard(doc, mDlr);
            if (handList.equals("")) {
                Log.e(TAG, "no deal found");
                SendMsgByHandler("no deals found on this page");
                return pbnFileString;
            }

            // get pairno
            mPairNo = GetSingleBoardPairNo(doc);

            String makeables = GetPost219eMakeables(0);

            mBar.incrementProgressBy(200/numDeals);
            pairsStr = GetPost219eSingleBoardPairs(doc, 0);
            mBar.incrementProgressBy(200/numDeals);
            String optScore = GetOptScore(doc, 0);
            mBar.incrementProgressBy(100/numDeals);
            // fill in rest of pairNo and construct
            if (mPairNo.equals("")) GetPairNo(doc, mPairNo);

            int currentdeal = 1;
            try {
                // The board number comes from the page title. If mBrd can't be parsed, the deal
                // number defaults to 1.
                currentdeal = Integer.valueOf(mBrd);
            }
            catch (Exception e) { currentdeal = 1; }
            // The single-board result replaces pbnFileString, so the header built above is not
            // included in this case.
            pbnFileString = ConstructPbn(
                    currentdeal, mDlr, handList, makeables, optScore, pairsStr);
        }

        // numDeals becomes 0 when a board title exists but there are fewer than 16 hand cells.
        if (numDeals==0) {
            SendMsgByHandler("no deals found on this page");
            return "";
        }
        Log.i(TAG, "pbnFileString=" +
                pbnFileString.substring(0, Math.min(pbnFileString.length()-1, 200)));
        return pbnFileString;
    }

    // Save the pbn format to session for play, and also to a file for later
    static void SaveAndPlayPbn(String pbnFormatString, String fileName, String pairNo, boolean fromWebHistory) {
        Log.i(TAG, "SaveAndPlay entry filename=" + fileName + ", parNo=" + pairNo);

        mPbnSource = pbnFormatString;

        if (fromWebHistory) {
            Log.d(TAG, "SaveAndPlayPbn: a direct source");
            ScrapeWebBridge.mDealSuffix = "lin";
            if (ScrapeWebBridge.mPageSource == ScrapeWebBridge.typeOfPage.PAGE_IS_PBN ||
                    ScrapeWebBridge.mPageSource == ScrapeWebBridge.typeOfPage.PBN_DOWNLOAD)
                ScrapeWebBridge.mDealSuffix = "pbn";

            String tempFileName = "temp";
            // Direct sources keep their own format: "pbn" for PBN pages and downloads, otherwise
            // "lin".
            tempFileName += "." + ScrapeWebBridge.mDealSuffix;
            WritePbn(pbnFormatString, null, tempFileName, pairNo);
            Log.d(TAG, "defFileName=" + fileName);

            // show the pair number dialog for the given file name
            ScrapeWebBridge.edFilename.setText(fileName);
            ScrapeWebBridge.edFilePair.setText("0");
            ScrapeWebBridge.mGetFilePairNoDlg.show();
        }
        else {
            // temp.pbn is always rewritten before the named copy is saved.
            WritePbn(pbnFormatString, null, "temp.pbn", pairNo);
            Log.d(TAG, "SaveAndPlayPbn: NOT a direct source");
            AfterSaveDialog(edFile.getText().toString() + ".pbn", mPairNo);
        }
    }

    static void AfterSaveDialog(String fileName, String pairNo) {
        // write the file to its folder and start PbnReader to play it
        Log.d(TAG, "Continue after SaveAndPlayPbn when Accept pressed fileName="
                + fileName + ", pair=" + pairNo);

            // ".lin" names go to the -INTERNATIONALS folder and all others to -CLUB. The file name
            // "temp" keeps the previous folder.
            if (!fileName.equals("temp")) {
                if (fileName.toLowerCase().endsWith(".lin"))
                    ScrapeWebBridge.mFolder = "-INTERNATIONALS";
                else
                    ScrapeWebBridge.mFolder = "-CLUB";
                WritePbn(mPbnSource, ScrapeWebBridge.mFolder, fileName, pairNo);
            }

            // second save is the one that will be read by PbnReader
            WritePbn(mPbnSource, ScrapeWebBridge.mFolder, fileName, pairNo);

            // uses scrapeActivity.startActivityForResult(intent, 1); to come back
            BtMsg.ResetBiddingAutomation();
            Intent intent = new Intent (BriJ.context(), PbnReader.class);
            intent.putExtra("pbnfilename",fileName); // just leaf name
            intent.putExtra("pbnlastboard", "*"); // play whole file
            intent.putExtra("false", "true"); //ignoreDefaults
            // The folder extra is empty for "temp", so the reader looks for that file in the deal
            // directory itself.
            intent.putExtra("", fileName.equals("temp") ? "" : ScrapeWebBridge.mFolder);//filedir
            BriJ.TrackEvent(BriJ.ProgName(), "Web session: " + mClubName);
            ScrapeWebBridge.mScrapeActivity.startActivityForResult(intent, 1);
            Log.i(TAG, "drop thru from startActivityForResult");
    }


    static boolean GetBoard(Document doc, int dealNo) {
        Log.i(TAG, "GetBoard for deal " + Integer.toString(dealNo));
        // find board number and vulnerability with the tag brx_title css class and
        // containing "Vul"
        Elements boardLine = doc.getElementsByClass("brx_title").select(":matchesOwn(.*Vul)");
        if (boardLine.size() == 0) {
            Log.e(TAG, "no boards");
            return false; }
        if (boardLine.size()<=dealNo) {
            Log.e(TAG, "no more boards");
            return false;}
        String boardItems = boardLine.get(dealNo).ownText();
        // split line
        //"Board 1 Vul: E/W Dlr: S";
        //Board 11 N/S Dlr: W
        String [] x = boardItems.split(" ");
        Log.d(TAG, "text=" +boardItems + " x.length=" + Integer.toString(x.length));

        // The fields are split on single spaces, so "Board 1 Vul: E/W Dlr: S" gives 6 fields:
        // board at 1, vulnerability at 3 and dealer at 5. With fewer fields, mBrd, mVuln and
        // mDealer keep their previous values.
        if (x.length>=6) {
            mBrd = x[1];
            // "E/W" becomes "EW" to match the PBN vulnerability value.
            mVuln = x[3].replace("/","");
            mDealer = x[5]; mDlr = mDealer.charAt(0);
            Log.d(TAG, "Brd="+ mBrd + " Vuln=" + mVuln + " Dlr=" + mDealer + "/" + mDlr);
        }
        return true;
    }

    static  boolean IsMultiBoard(Document doc)  {
        if (mElHandId==null)
            mElHandId  = doc.getElementById("hand") ;
        Log.d(TAG, "multi=" + Boolean.toString(mElHandId==null));
        // A page without an element with id "hand" is treated as multi-board. mElHandId is reset
        // in GeneratePbnSession, so each page is tested afresh.
        return (mElHandId == null) ;
    }
    //***********   tools    **********************

    static String GetEventName(Document doc, String eventName) {
        // event name is taken from the "event=" parameter of a link
        Elements divs = doc.select("[href*=event]");
        String x = divs.toString();
        String[] y = x.split("event=") ;
        if (y.length < 2) {
            Log.e(TAG, "no eventname found");
            return eventName ; // unchanged name
        }
        String z = y[1];
        // Up to 8 characters after "event=" are kept. Shorter values are cut at the first '&'.
        if (z.length() >= 8) z = z.substring(0, 8);
        else z = z.replaceAll("&.*", "");
        return z ;
    }

    static String GetSingleBoardPairNo(Document doc) {
        Log.i(TAG, "GetSingleBoardPairNo");
        Elements titles = doc.select(".brx_table .brx_title");
        if (titles.size() == 0) {
            Log.e(TAG, "no pairNo to be found");
            return "";
        }
        else {
            String pairNo = titles.get(0).text();
            Log.d(TAG, "single mPairNo=" + pairNo);
            return pairNo;
        }
    }


    static void GetPairNo(Document doc, String p) {
        // Try to get pairnum from .brx_table .brx_title
        final Document docFinal = doc;
            ScrapeWebBridge.mScrapeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The work is posted to the UI thread, so mPairNo is set after GeneratePbnSession may
                    // already have returned.
                    if (!mPairNo.equals( ""))  ScrapeWebBridge.edFilePair.setText(mPairNo);
                    ScrapeWebBridge.GetmPairNo(null);
                    Elements titles = docFinal.select(".brx_table .brx_title");
                    if (titles.size() < 1) {
                        SendMsgByHandler("Error: cannot find any hands on this page");
                        Log.e(TAG, "GetpairNo no elements");
                        mPairNo = "";
                    }
                    else {
                        String test = titles.get(0).text();
                        if (test.contains("Board")) {
                            Log.e(TAG, "GetpairNo not the one");
                            mPairNo = "";
                        }
                        // This if/else decides the final value. A "Board" title is cleared above,
                        // then set again here unless it starts with "Pos".
                        if (test.startsWith("Pos"))
                            mPairNo = "";
                        else
                            mPairNo = test;
                        Log.d(TAG, "mPairNo set to " + mPairNo);
                    }
                }
            });
    }


    static  String GetPost219eSingleBoard(Document doc, char dealer) {
        // Select on the id to ensure it is a single board
        Element el = doc.getElementById("hand");
        if (el == null) {
            Log.e(TAG, "no element id 'hand' for single board case ");
            return "";
        }
        mHands = el.children();
        mHands = mHands.select("table  ");
        mHands = mHands.select(":not(:contains(Dlr))");
        mHands = mHands.select(":not(:contains(North))");

        mHands = mHands.select("table:not(table.hd_boxh) td") ;
        Log.d(TAG, "GetPost219eSingleBoard hands=" + mHands.toString());
        Log.d(TAG, Integer.toString(mHands.size()) );
        if (mHands.size()<4) {
            Log.e(TAG, "no hands for single board case ");
            return ""; }

        return GetBoardsCommon(dealer, 0);
    }

    static  String GetPost219eMultiBoards(Document doc, int dealNo, char dealer) {

        Log.d(TAG, "GetPost219eMultiBoards for dealNo " + Integer.toString(dealNo));
        Log.e(TAG, "MultiBoards start at:" + TimeStamp());
        // This check compares against dealNo*4. GetBoardsCommon reads from dealNo*16 onwards.
        if (mHands.size() < dealNo * 4) {
                Log.e(TAG, "no hand for deal number " + Integer.toString(dealNo));
                return "";  }

        // Each deal on a multi-board page takes 16 cells: 4 hands of 4 suits. So deal 2 starts at
        // cell 32.
        return GetBoardsCommon(dealer, dealNo*16);
    }

    static String GetBoardsCommon(char dealer, int start) {
        if (mHands.size()<4) {
            Log.e(TAG, "no hands for single board case ");
            return ""; }

        StringBuilder hands = new StringBuilder();
        int[] handNums ;
        // order in which the hands are read from the page, depending on the dealer
        switch (dealer) {
            // handNums gives the page positions of the four hands in playing order from the
            // dealer. The Deal tag is prefixed with the dealer letter, so this order must match
            // it.
            case 'E' : handNums = new int[]{2,3,1,0}; break ;
            case 'N' : handNums = new int[]{0,2,3,1}; break ;
            case 'S' : handNums = new int[]{3,1,0,2}; break ;
            case 'W' : handNums = new int[]{1,0,2,3}; break ;
            // Any dealer letter other than E, S or W is read in the same order as N.
            default: handNums = new int[]{0,2,3,1}; break ;
        }
        for (int i=0; i < 4; i ++) {
            // Each hand takes four consecutive cells, one per suit, so hand k starts at 4*k cells
            // past the start. With start 16 and hand 2 the first cell is 24.
            int handIndex = 4*handNums[i] + start;
            for (int suit = 0; suit < 4; suit++) {
                // pbn spec does not allow '-' for a void, so it is removed
               String cardText = mHands.get(handIndex + suit).text().replace("10", "T");
               cardText =  cardText.replace(" ", "").replace("\u00A0", "").replace("-", "");
                // This drops every character outside printable ASCII, keeping only CR and LF, so
                // suit symbols and other stray glyphs don't reach the deal string.
                cardText = cardText.replaceAll("[^\\x0A\\x0D\\x20-\\x7E]",  "");
                Log.d(TAG,"cardtext " + cardText  + " handIndex=" + Integer.toString(handIndex) + "suit=" + Integer.toString(suit));
                // Each suit is followed by "." except the fourth suit, which is followed by " " to
                // separate hands, also when it is empty.
                hands.append(cardText).append((suit != 3) ? "." : " ");
            }
        }
        Log.d(TAG, "hands string: " + hands.toString());

        return hands.toString();
    }

    static  String GetPost219eMakeables(int dealNo) {
        // return makeables from the cells following the hands
        String s = "";
        boolean notBlank = false;

        // Makeables are read only when at least 30 cells follow this deal's 16 hand cells and cell
        // 22 of those starts with 'N'. With dealNo 0 that means size >= 46 and cell 22 is tested,
        // so a shorter or blank table gives "".
        if ((mHands.size() >= 16 * dealNo + 16 + 30 )&&   // mustHaveOptimum
                mHands.get(16 * dealNo + 22).text().startsWith("N")) {
            // Makeables not necessarily present. If present, numbers are anything but blank
            for (int player = 0; player < 4; ) {
                // The pre-increment moves player to 1..4 before it is used, so direction cells sit
                // at offsets 22, 28, 34 and 40 beyond the deal start. The loop header has no
                // increment, so this ++ alone ends the loop after four players.
                String direction = mHands.get(16 * dealNo + 16 + 6 * ++player).text();
                for (int suit = 0; suit < 5; suit++) {
                    s = s + direction + " " + C.suitLetter(suit) + " " ;
                    // The five results follow each direction cell. For player 1 these are offsets
                    // 23..27 beyond the deal start, so the highest index read is
                    // 16*dealNo+16+6*4+5.
                    String makeableResult = mHands.get( 16 * dealNo + 16 + 6 * player + suit + 1).text();
                    s = s + makeableResult + "\n";
                    // Only results that don't start with "-" count as present. If every result is
                    // blank, the whole table is dropped and "" is returned.
                    if (!makeableResult.startsWith("-")) notBlank = true ;
                }
            }
            Log.i(TAG, "makeables=" + s);
            if(notBlank) return s;
        }
        else {
            Log.i(TAG, "no makeables available");
        }

        return "";

    }

    static  String  GetPost219eMultiMakeables(Document doc, int boardno) {
        // returns makeables in pbn-friendly format

        if (makeableEls == null)     // for performance
            makeableEls = doc.select(".hmakep,.hmake");

        // An empty selection means the page shows no optimum table, and the makeables section is
        // left out.
        if (makeableEls.isEmpty() ) return "";  // no optimums
        String s = "";
        for (int player = 0; player < 4; player++) {
            // Each board takes 24 makeable elements: 4 players times (1 direction + 5 suit
            // results). So board 1, player 2 starts at 24+12 = 36.
            String direction = makeableEls.get(24 * boardno + 6 * player).ownText();
            for (int suit = 0; suit < 5; suit++) {
                s = s + direction +  " " + C.suitLetter(suit) + " " ;
                s = s + makeableEls.get( 24 * boardno + 6 * player + 1 + suit).ownText() + "\n";
            }
        }
        Log.i(TAG, "GetPost219eMultiMakeables makeables=" + s);

        return s;
    }

    static String GetOptScore(Document doc, int boardit) {
        String optScore = "";
        boolean nxt = false;
        Log.d(TAG, "GetOptScore entry");
        Elements els=  doc.select("div.hbox,.hd_boxh").select("td");
        if (els.isEmpty() ) {
            Log.i(TAG, "no optiumum score found for deal " + Integer.toString(boardit));
            return "";
        }
        for (Element e : els) {
            Log.i(TAG, "opt el=" + e.toString() + " ownText=" + e.ownText() + " text=" + e.text());
            // Once the "Optimum" cell is seen, the next cell with non-empty text is taken as the
            // score, and the search stops.
            if (e.text().contains("Optimum")) {nxt=true; Log.i(TAG, "opt found"); }
            else if (nxt) {
                if ((!e.text().equals("")) && (!e.text().equals(""))) {
                    optScore = e.text();
                    Log.i(TAG, "opt found non-blank owntext " + optScore);
                    break;
                }
            }
        }
        Log.i(TAG, "optScore=" + optScore);
        return optScore;
    }

    static String GetOptScoreMulti(Document doc, int boardit) {
        String optScore = "";
        Log.d(TAG, "GetOptScore entry");
        opt = doc.select(".htext");

        if (opt.isEmpty() ) {
            Log.i(TAG, "no optiumum score found for deal " + Integer.toString(boardit));
            return "";  }
        for (int i = 0; i < 6; i++) {
            // find the Optimum label of this board; the score is in the following element
            int got = boardit*6 + i;
            // This guard checks only the label index. The score itself is read at got+1.
            if (got < opt.size()) {
                if  (opt.get(got).ownText().contains("Optimum")) {
                    optScore = opt.get(1 + (boardit * 6 + i)).ownText();
                }
            }
        }
        Log.i(TAG, "optScore=" + optScore);
        return optScore;
    }

    static  String ConstructPbn(int currentdeal, char dealer, String PBNhands, String PBNmakeables,
                          String optScore, String pairs) {
        // concatenates file for one deal only

         pairs = pairs.replace("♣", "C");
         pairs = pairs.replace("♦", "D");
         pairs = pairs.replace("♥", "H");
         pairs = pairs.replace("♠", "S");


        // "xpairNox" is a placeholder that WritePbn replaces with the pair number. If no pair
        // number is given, it stays in the file.
        String pbnEvent = "[Event \"" + mEvent + "\"]\n"+
                "[Site \"" + mClubName + "\"]\n"+
                "[Board \"" + Integer.toString(currentdeal) + "\"]\n" +
                "% PairNo xpairNox\n" +
                "[West \"\"]\n[North \"\"]\n[East \"\"]\n[South \"\"]\n" +
                "[Dealer \"" + dealer + "\"]\n" +
                "[Vulnerable \"" + mVuln + "\"]\n" +
                "[Deal \"" + Character.toString(mDlr)+":" +PBNhands + "\"]\n" +
                "[OptimumScore \"" + optScore + "\"]\n" +
                ((PBNmakeables.equals("")) ?  "" : "[OptimumResultTable \"Declarer;Suit;Tricks\"]\n"+
                PBNmakeables) +
                "[ScoreTable \"PairId_NS;PairId_EW;Contract;Declarer;Result\"]\n" +
                 pairs +
                 "[Scoring \"MP\"]\n"+
                 "[Declarer \"\"]\n";

        Log.w(TAG, "pbnEvent=" + pbnEvent);

        return pbnEvent;
    }

    static  String GetPost219eSingleBoardPairs(Document  doc, int boardno) {
        // There is one table row per pair.
        // I select td elements that do not have tables in them, to strip out the level nesting issue.

        Element pairsTable = doc.getElementById("traveller");
        pairsStr = pairsStrTitles;
        if (pairsTable == null) return pairsStr;
        Elements pairlines;
        boolean firstFound = false;

            // pairsTable comes from getElementById("traveller"). A page without it returns only
            // the titles above.
            pairlines = pairsTable.children().select(".brx_odd_lg,.brx_even_lg");

            Element pair;
            for (int i = 0; i < pairlines.size(); i++) {
                pair = pairlines.get(i);
                Log.d(TAG, "traveller line " + pair.text());
                Log.d(TAG, "found one; pair.id()=" + pair.id() + " resultFound=" + Boolean.toString(firstFound));
                // a second row with id=trav_r_1 starts the next traveller
                if (pair.id().equals("trav_r_1"))  {
                    if (firstFound)   break;
                }
                firstFound= true;

                // Only cells with no nested table are taken, so each value is counted once, not
                // again through its enclosing cell.
                Elements pairResults = pair.select("td:not(:has(table))");
                int numResults = pairResults.size();
                Log.d(TAG, "numResults= " + pairResults.size());
                Log.d(TAG, "pair found:" + pair.text());
                for (int j = 0; j < numResults; j++)
                    pairsStr += GetPairStr(pairResults, j);
                pairsStr += "\n";
                Log.d(TAG, "pair entry =" + pairsStr + "|");
            }


        Log.i(TAG, "Pairs:" + pairsStr);
        return pairsStr ;
    }


    static  String GetPost219eMultiPairs(Document doc, int dealno) {
        // This handles a single deal table at a time, continuing from mPairsIndex.
        // Search for rows with class brx_odd_lg when odd, brx_even_lg when even.
        // I select td elements that do not have tables in them, to strip out the level nesting issue.


        Log.i(TAG, "MultiPairs start at:" + TimeStamp());
        pairsStr = pairsStrTitles; //for next table

        // mPairsEls and mPairsIndex persist across calls within a page, so each call resumes where
        // the previous traveller ended. Both are reset in GeneratePbnSession.
        if (mPairsEls == null) {
            // for performance, select all the pair rows only once
            mPairsEls = doc.select(".brx_table").select(".brx_odd_lg,.brx_even_lg");
            Log.d(TAG, "selecting pairsEls");
        }
        else Log.i(TAG, "pairs already constructed");
        Log.d(TAG, "MultiPairs after 1st select:"  + TimeStamp());
        boolean firstFound = false;
        Element pair;
        // If no second trav_r_1 is found, mPairsIndex is not advanced, so the last board's rows
        // run to the end of the list.
        for (int i = mPairsIndex; i<mPairsEls.size() ; i++) {
            Log.i(TAG, "MultiPairs before mPairsEls.get(i):"  + TimeStamp());
            pair = mPairsEls.get(i);
            Log.d(TAG, "traveller line " + pair.text());
            // A row with id trav_r_1 marks the first row of a traveller. Meeting it a second time
            // means the next board has begun, so its index is saved for the next call.
            if (pair.id().equals("trav_r_1"))  {
                if (firstFound) {
                    mPairsIndex = i;
                    break;
                }

            }
            firstFound= true;
            Log.d(TAG, "MultiPairs before pair.select(td:not(:has:"  + TimeStamp());
            Elements pairResults = pair.select("td:not(:has(table))");
            Log.e(TAG, "MultiPairs after pair.select(td:not(:has:"  + TimeStamp());
            int numResults = pairResults.size();
            Log.d(TAG, "numResults= " + pairResults.size());
            Log.d(TAG, "pair found:" + pair.text());
            for (int j=0; j<numResults; j++) {
                pairsStr += GetPairStr(pairResults, j);
                if (j != 0) {
                    if (pairResults.get(j).id().contains("trav_r_1")) {
                        Log.d(TAG, "Reached next board");
                        break;
                    }
                }
            }
            pairsStr += "\n";
            Log.d(TAG, "pair entry =" + pairsStr + "|");
         }
        Log.i(TAG, "Pairs:" + pairsStr  );
        Log.e(TAG, "MultiPairs end at:"  + TimeStamp());
        return pairsStr;
    }

    static String GetPairStr(Elements pairResults, int j) {
        // text form of td in handling pairs
        String pr ;
        pr = pairResults.get(j).text();
        Log.e(TAG, "childnode=" + (pairResults.get(j).childNodes().size() > 0 ?
                pairResults.get(j).childNodes().get(0).nodeName() : "no nodes"));
        // if there is no label, the image will have vul status.
        // pr will contain "nn ...<img ... src="/images/suits/.">nn ..."
        //             OR  "nn ...<img ... src="/images/suits/.">" OR
        //             just nn
        int length; String suit;
        // A leading img child means the suit symbol comes before the text. The last character of
        // the img's second attribute value, uppercased, is put in front.
        if (pairResults.get(j).childNodes().size() > 0 && pairResults.get(j).childNodes().get(0).nodeName().equals("img")) {
            String x = pairResults.get(j).childNodes().get(0).attributes().asList().get(1).getValue();
            length = x.length();
            suit = x.substring(length - 1).toUpperCase();
            pr = suit + pr;
        }
        else if (pairResults.get(j).childNodes().size() > 1 && pairResults.get(j).childNodes().get(1).nodeName().equals("img")) {
            String x = pairResults.get(j).childNodes().get(1).attributes().asList().get(1).getValue();
            length = x.length();
            suit = x.substring(length - 1).toUpperCase();
            pr +=  suit ;

        }
        else if (j<2||j==4||j==5)
            if (pr.length()>=1) {
                if (Character.isDigit(pr.charAt(0))) {
                    if (pr.length()<2||(pr.charAt(1)==' '))
                        pr = " " + pr;
                }
            }
        pr = pr.replaceAll("\u00A0", "");
        // keep only plain characters, the suit symbols and the arrow marks
        pr = pr.replaceAll("[^0-9a-zA-Z\\.\\*\\x20\u00BB\u00AB\u2663\u2666\u2665\u2660\\x0A]", "");
        pr = pr.replaceAll("»", ">");
        // "«" and the character after it are replaced by "<".
        pr = pr.replaceAll("«.", "<");
        // Only columns with a padWidths entry are left-justified to that width. Columns from 13 on
        // are left unpadded.
        if (j<padWidths.length)
            pr = String.format("%1$-" + padWidths[j] + "s", pr);

        return pr;
    }

    static  String TimeStamp() {
        return new SimpleDateFormat("hh:mm:ss").format(new Date()) ;
    }

    static void WritePbn (String pbnFormatString, String folder, String fileName, String pairNo) {
        Log.i(TAG, "writing pbn to " + folder + "/" + fileName + "\n" +
                pbnFormatString.substring(0, Math.min(pbnFormatString.length()-1, 1000)) +
                " pairNo " + pairNo);

        if ((pairNo != null) && (!pairNo.equals(""))) {
            // The pair number replaces every placeholder in the file. If the pair number is null
            // or empty, the placeholders stay.
            pbnFormatString = pbnFormatString.replaceAll("xpairNox", pairNo);
        }
        // Without a folder the path is dealDir//fileName. With a folder it is
        // dealDir//folder/fileName.
        fileName = C.dealDir + "/" + ((folder==null||folder.equals(""))?"":"/"+folder) + "/" + fileName;
        // ensure new copy of (long) filename
        if ((new File(fileName).exists())) {
            Log.d(TAG, " delete old file");
            new File(fileName).delete();
        }
        try {
            OutputStream fOut = new FileOutputStream(fileName);
            byte[] bytes = pbnFormatString.getBytes("UTF-8");
            fOut.write(bytes, 0, bytes.length);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage());
            return;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return;
        }
        Log.i(TAG, "finished writing pbn to temp.pbn");

    }


    static String GetClubName(Document doc, String clubName) {
        // club name is not scraped from the page; the given name is kept
        return clubName;
 }

}
