/*
 * Builds and runs a score-sheet overlay for one duplicate bridge board. SetScores records each
 * result line and works out its duplicate score from the contract, tricks, doubling and
 * vulnerability. DisplayScores then gives each line matchpoints, sorts the lines and shows the
 * overlay. Tapping a score cell opens a nested detail panel that scoreTapFunction builds from the
 * same score breakdown, and tapping that panel returns to the list. A running average percentage
 * and a games-played count are kept in static fields and stored in the "STATE" shared preferences.
 * The list, its adapter, the list view and the detail panel are static too, so every instance
 * shares them, and the constructor must run before SetScores or DisplayScores.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Score-sheet overlay listing the duplicate results for the current board, with a
 * detail panel that explains the score of a tapped line.
 */
public class ScoreSheet extends FrameLayout {

    /**
     * Log tag passed to every Log call in this class.
     */
    static String TAG = "Scoresheet|||||||||||||||||||||||";
    /**
     * Running average percentage over all games. It starts at 50, RestoreScores replaces it with
     * the stored value, CalcPercentages updates it and ClearScores resets it to 50.
     */
    static float mCumulativePercent = 50;
    /**
     * Number of games ended. EndPlay increments it before DisplayScores, so when CalcPercentages
     * runs the count already includes the current game.
     */
    static int mGamesPlayed = 0;

    /**
     * This is an instance field, so every new sheet starts at 50 and the constructor gives its
     * view the id 50.
     */
    int id = 50;

    /**
     * Chooses the fixed row that SetScores replaces: MYGAME is seq 0, BRIJ_MYCONTRACT seq 1 and
     * BRIJ_BRIJCONTRACT seq 2. SESSION falls to the default seq -1, so its line is appended
     * instead.
     */
    enum scoreTypes {
        MYGAME,
        BRIJ_MYCONTRACT,
        BRIJ_BRIJCONTRACT,
        SESSION
    }


    FrameLayout mScoreSheet;
    /**
     * Design width that all column, margin and panel sizes are scaled from. A design width w
     * becomes w * C.mTableWidth / 660, so a width of 80 on a 990-pixel table gives 120 pixels.
     */
    final int FULLWIDTH = 660;
    /**
     * Design width of the detail panel, so on a 660-pixel table the panel is 360 pixels wide.
     */
    final int BDWIDTH = 360;

    /**
     * Player name that marks the user's own line. getView colours any line whose player starts
     * with it, but CalcPercentages only reads the user's percentage from a line whose player
     * equals it exactly.
     */
    static String Me = "Me";

    /**
     * Heading of the partnership column. The constructor sets it from the user's play direction
     * and each SetScores call overwrites it.
     */
    final TextView txtColNS;
    /**
     * Parts of one contract's score as returned by CalcDuplicateScore. For a made contract, score,
     * premiumScore, overTricks and gameBonus add up to totalScore and penalty is 0. For a failed
     * contract only penalty and totalScore are set; they are equal and negative.
     */
    class DupBreakdown {
        int gameBonus = 0;
        int premiumScore;
        int overTricks;
        int score;
        int totalScore;
        int penalty;
    };

    static int numberOfOpponents = 2;

    // This class describes an individual row in the score-sheet table
    static class ResultLine {
        /**
         * seq identifies a row independently of its position. Rows 0 to 2 are the fixed rows that
         * SetScores replaces in place, and appended rows take the list size at the time they are
         * added.
         */
        int seq = 0;
        String lineno = "0";
        String player = " ";
        String contract = " ";
        int suit = 0;
        int decl;
        String declarer = " ";
        int trickCount;
        String tricks = " ";
        String vulnerable = " ";
        /**
         * Numeric score from the North-South viewpoint, since SetScores negates it when East-West
         * declared. Sorting and matchpointing use this value, while dupscore holds its display
         * text.
         */
        int duplicateScore = 0;
        String dupscore = " ";
        String NS = " ";
        String MP = " ";
        /**
         * MPs counts matchpoints: 2 for each other line this one beats and 1 for each tie. perc is
         * MPs as a percentage of the maximum possible.
         */
        float MPs = 0;
        String MPperc = " ";
        float perc = 0;
        int level = 0;
        boolean dbl;
        boolean redbl = true;
        boolean vuln = true;
        boolean highlight = false;

        ResultLine(int setseq) { seq = setseq; }   // just to get seq right for ordering lines when inserting

        /**
         * The arguments are positional and many share a type, so callers must keep this order: the
         * numeric score comes before its text, and decl, trickCount, highlight and vuln come last.
         */
        ResultLine(int setseq, String setplayer, String setcontract, int setsuit, String setdeclarer, String settricks,
                        String setvulnerable, int setdupscore, String setdupscoreText, String setns,
                        String setmp, float mps, String setpmp, float setpperc, int setlevel, boolean dbl,
                        boolean redbl, int setdecl, int setTrickCount, boolean highlight, boolean vuln) {
            seq = setseq;
            lineno = lineno;
            player = setplayer;
            contract = setcontract;
            suit = setsuit;
            declarer = setdeclarer;
            tricks = settricks;
            vulnerable = setvulnerable;
            dupscore = setdupscoreText;
            duplicateScore = setdupscore;
            NS = setns;
            MP = setmp;
            MPs = mps;
            MPperc = setpmp;
            perc = setpperc;
            level = setlevel;
            this.dbl = dbl;
            this.redbl = redbl;
            decl = setdecl;
            trickCount = setTrickCount;
            this.vuln = vuln;
            this.highlight = highlight;
        }
    };

    /** define the list adapter class to show all of the score lines
    *  
    */
    class MyAdapter extends ArrayAdapter<ResultLine> {
        private final Context context;

        /**
         * rows becomes the adapter's backing list, but getView reads rows from the static
         * mScoresList, so the two must be the same object. InitialiseScoreSheet always replaces
         * both together.
         */
        public MyAdapter(Activity context, ArrayList<ResultLine> rows) {
            super(context, R.layout.scoreline, rows);
            this.context = context;
        }

        /**
         * Inflates a new row view on every call and ignores convertview. It then sizes the nine
         * cells, fills them from the row at this position in mScoresList, and colours the row and
         * its percentage cell.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertview, ViewGroup parent) {
            // The row is inflated with no parent, so the cell widths are set explicitly just
            // below.
            LayoutInflater inflater = BridgeU12Activity.mBrij.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.scoreline, null, true);
            TextView txtPlayer = (TextView) rowView.findViewById(R.id.txtPlayeri);
            TextView txtContract = (TextView) rowView.findViewById(R.id.txtContracti);
            TextView txtDeclarer = (TextView) rowView.findViewById(R.id.txtDeclareri);
            TextView txtTricks = (TextView) rowView.findViewById(R.id.txtTricksi);
            TextView txtVulnerable = (TextView) rowView.findViewById(R.id.txtVulnerablei);
            TextView txtDupScore = (TextView) rowView.findViewById(R.id.txtDupScorei);
            TextView txtNSPlayer = (TextView) rowView.findViewById(R.id.txtNSi);
            TextView txtMP = (TextView) rowView.findViewById(R.id.txtMPi);
            TextView txtMPPerc = (TextView) rowView.findViewById(R.id.txtMPpercenti);

            // set column widths here, scaled to the current table width
            final int myTableWidth = C.mTableWidth;
            // Each cell width is its design width times C.mTableWidth / 660. The nine design
            // widths add up to 80+100+80+50+30+80+80+60+100 = 660, so a row spans the full table
            // width.
            txtPlayer.setLayoutParams(new LinearLayout.LayoutParams((int) (80 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT,0));
            txtContract.setLayoutParams(new LinearLayout.LayoutParams((int) (100 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT,0));
            txtDeclarer.setLayoutParams(new LinearLayout.LayoutParams((int) (80 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT,0));
            txtTricks.setLayoutParams(new LinearLayout.LayoutParams((int) (50 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT,0));
            txtVulnerable.setLayoutParams(new LinearLayout.LayoutParams((int) (30 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT,0));
            txtDupScore.setLayoutParams(new LinearLayout.LayoutParams((int) (80 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT,0));
            txtNSPlayer.setLayoutParams(new LinearLayout.LayoutParams((int) (80 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT,0));
            txtMP.setLayoutParams(new LinearLayout.LayoutParams((int) (60 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT,0));
            txtMPPerc.setLayoutParams(new LinearLayout.LayoutParams((int) (100 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT,0));

            txtNSPlayer.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL);

            // set the content of the cells and row attributes
     
            final ResultLine line = mScoresList.get(position);
            // The suit chooses the colour of the contract text through C.suitColour.
            final int suit = line.suit;

            // colour the player's own line and any highlighted lines

            if (line.player.startsWith(Me))
                rowView.setBackgroundColor(Color.rgb(220, 255, 200));
            else if (line.highlight)
                rowView.setBackgroundColor(Color.rgb(220, 220, 255));
            else
                rowView.setBackgroundColor(Color.WHITE);

            txtPlayer.setText(line.player);
            txtContract.setText(line.contract);
            txtContract.setTextColor(C.suitColour(suit));
            txtDeclarer.setText(line.declarer);
            txtTricks.setText(line.tricks);
            // Only the first character is shown: "vuln" shows v, "-" shows -, and the placeholder
            // " " stays blank. This field must never be empty, and every path in this file sets it
            // to one of those three values.
            txtVulnerable.setText(line.vulnerable.substring(0,1));
            txtDupScore.setText(line.dupscore);
            // This fires on any touch action on the score cell, including down, move and up.
            // Returning false leaves the event unconsumed.
            txtDupScore.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    scoreTapFunction(position);
                    return (false);
                }
            });
            
            // Make the Duplicate score "Link-like" by underlining
            SpannableString content = new SpannableString(line.dupscore);
            // When the score is zero or negative, the underline starts at index 1. For "-420" the
            // minus sign is not underlined, and for "0" the underline range 1..1 is empty. The
            // blue colour still covers the whole text.
            content.setSpan(new UnderlineSpan(), line.duplicateScore <= 0 ? 1 : 0, (content.length() - 0), 0);
            content.setSpan(new ForegroundColorSpan(Color.BLUE), 0, (content.length() - 0), 0);
            txtDupScore.setText(content);

            // The partnership cell in each row is always left blank; only its heading carries
            // text.
            txtNSPlayer.setText(" ");

            // MPperc is set on the next line, but the formatted percentage below replaces it
            // unless the row has not been scored yet.
            txtMP.setText(line.MP);
            txtMPPerc.setText(line.MPperc);

            // colour the percentage cell according to the score

            txtMPPerc.setText(String.format("%2.0f", line.perc) + "%");
            // A blank MP means CalcPercentages has not scored this row, for example a placeholder
            // before DisplayScores. In that case the unformatted MPperc text is restored and the
            // cell stays plain black on white.
            if (line.MP.equals(" ")) {
                txtMPPerc.setText(line.MPperc);
                txtMPPerc.setBackgroundColor(Color.WHITE);
                txtMPPerc.setTextColor(Color.BLACK);
            } else
            if (line.perc <= 20) {
                txtMPPerc.setBackgroundColor(Color.rgb(200,0,0));
                txtMPPerc.setTextColor(Color.WHITE);
            } else
            if (line.perc > 75) {
                txtMPPerc.setBackgroundColor(Color.rgb(0,140,0));
                txtMPPerc.setTextColor(Color.WHITE);
            } else
            if (line.perc > 60) {
                txtMPPerc.setBackgroundColor(Color.rgb(220, 255, 200));
                txtMPPerc.setTextColor(Color.BLACK);
            } else
            if (line.perc > 40) {
                txtMPPerc.setBackgroundColor(Color.rgb(255,255, 100));
                txtMPPerc.setTextColor(Color.BLACK);
            } else
            if (line.perc > 20) {
                txtMPPerc.setBackgroundColor(Color.rgb(255,200, 50));
                txtMPPerc.setTextColor(Color.BLACK);
            }
            return rowView;
        };
    };

    // ScoreSheet() constructor
    //

    static ListView mScoresListView;
    /**
     * Shared adapter behind the list view. InitialiseScoreSheet replaces it along with the list.
     */
    static MyAdapter mScoreLinesAdapter;

    Context myContext;
        /**
         * Builds the view tree: an outer frame holding the inflated score sheet, which in turn
         * holds the hidden detail panel. The constructor then sizes the column headings, wires
         * both touch listeners and resets the score list.
         */
        public ScoreSheet(Context context) {
            super(context);

            // The list must exist before InitialiseScoreSheet runs, because RestoreScores returns
            // early without loading anything while mScoresList is null.
            mScoresList = new ArrayList<>();

            LayoutInflater inflater = LayoutInflater.from(context);

            // create the View tree as parent FrameLayout (mScoreSheet), containing the score-sheet and an
            // overlaid Scoreboard.  Only one of these is shown at a time as we switch between them

            mScoreSheet = (FrameLayout) inflater.inflate(R.layout.scoresheet, BridgeU12Activity.mCardTable, false); // don't automatically add this to the parent
            // The list view is static, so a later ScoreSheet instance replaces the one that the
            // shared adapter is attached to.
            mScoresListView = (ListView) mScoreSheet.findViewById(R.id.score_list);

            // The panel is inflated against mScoreSheet only to get layout params. It is attached
            // later, after the sheet has been added to this view.
            mScoreBd = (LinearLayout) inflater.inflate(R.layout.scorebd, mScoreSheet, false);

            final int myTableWidth = C.mTableWidth;
            // The panel is 360/660 of the table width. Its right margin is 60 and its bottom
            // margin 10 in design units, and its left margin is a fixed 10 pixels. On a 990-pixel
            // table that gives a width of 540, a right margin of 90 and a bottom margin of 15.
            FrameLayout.LayoutParams sbParams = new FrameLayout.LayoutParams(
                    myTableWidth * BDWIDTH / FULLWIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);

            sbParams.setMargins(10, 0, (int) (60 * ((double) C.mTableWidth / FULLWIDTH)), (int) (10 * ((double) C.mTableWidth / FULLWIDTH)));
            mScoreBd.setLayoutParams(sbParams);

            TableRow tr = (TableRow)mScoreSheet.findViewById(R.id.tabRowColHeadings);
            tr.setPadding(C.dp2px(4),C.dp2px(2),C.dp2px(4),C.dp2px(2));

            // size the column headings to the table width
            TextView txt = (TextView)mScoreSheet.findViewById(R.id.txtColPlayer);
            // Headings use their own design widths, scaled by the same table-width ratio as the
            // row cells.
            txt.setLayoutParams(new TableRow.LayoutParams((int) (100 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT, 0));
            txt = (TextView)mScoreSheet.findViewById(R.id.txtColContract);
            txt.setLayoutParams(new TableRow.LayoutParams((int) (100 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT, 0));
            txt = (TextView)mScoreSheet.findViewById(R.id.txtColDecl);
            txt.setLayoutParams(new TableRow.LayoutParams((int) (80 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT, 0));
            txt = (TextView)mScoreSheet.findViewById(R.id.txtColVuln);
            txt.setLayoutParams(new TableRow.LayoutParams((int) (50 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT, 0));
            txt = (TextView)mScoreSheet.findViewById(R.id.txtColTricks);
            txt.setLayoutParams(new TableRow.LayoutParams((int) (90 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT, 0));
            txt = (TextView)mScoreSheet.findViewById(R.id.txtColScore);
            txt.setLayoutParams(new TableRow.LayoutParams((int) (70 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT, 0));
            txtColNS = (TextView)mScoreSheet.findViewById(R.id.txtColNS);
            // This first label comes from the user's play direction. SetScores later relabels the
            // heading from C.rotationCount.
            txtColNS.setText(C.isNS(C.GetMyPlayDirection()) ? R.string.ns : R.string.ew);
            txtColNS.setLayoutParams(new TableRow.LayoutParams((int) (40 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT, 0));
            txt = (TextView)mScoreSheet.findViewById(R.id.txtColMPs);
            txt.setLayoutParams(new TableRow.LayoutParams((int) (60 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT, 0));
            txt = (TextView)mScoreSheet.findViewById(R.id.txtColPerc);
            txt.setLayoutParams(new TableRow.LayoutParams((int) (100 * ((double) myTableWidth/FULLWIDTH)), LayoutParams.WRAP_CONTENT, 0));

            txtScoreBdDetail = (TextView) mScoreBd.findViewById(R.id.txtScoreBdDetail);

            // Make this nested scoreboard independently-clickable

            mScoreBd.setOnTouchListener(new OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                Log.d(TAG, "action = " + event.getAction());
                                                // Only ACTION_DOWN is consumed: it hides the detail
                                                // panel and shows the score sheet again. Every other
                                                // action returns false.
                                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                                    // back to the scoresheet
                                                    mScoreBd.setVisibility(View.GONE);
                                                    mScoreSheet.setVisibility(View.VISIBLE);
                                                    return (true);
                                                }
                                                return false;
                                            }
                                        }
            );

            // load the adapter that handles the score lines themselves
            
            mScoreLinesAdapter = new MyAdapter(BridgeU12Activity.mBrij, mScoresList);
            mScoresListView.setAdapter(mScoreLinesAdapter);

            // This must run after inflation, because it needs mScoreSheet and mScoresListView. It
            // replaces the list and adapter created just above and installs the sheet's touch
            // listener.
            InitialiseScoreSheet();

            this.setId(id++);
            // The panel is added after the list's layout, so it draws on top inside mScoreSheet.
            // Both the panel and this view start hidden, so nothing appears until DisplayScores or
            // ReDisplayScores runs.
            addView(mScoreSheet);
            mScoreSheet.addView(mScoreBd);
            mScoreBd.setVisibility(View.GONE);
            this.setVisibility(View.GONE);
        }

    /**
     * Places the sheet over the card table using absolute layout params. The width is the table
     * width, plus lGap in landscape, and the height is the table height. x is 0 for right-handed
     * play; for left-handed play it is mBrijWidth minus the table width, less lGap in landscape. y
     * puts the sheet at the bottom. For example, left-handed landscape with mBrijWidth 1200, a
     * table of 900 and lGap 40 gives x = 260 and width 940.
     */
    void ReSize() {
        final int myTableWidth = C.mTableWidth;
        final int myTableHeight = C.mTableHeight;
        final int lGap = C.lGap;
        final int mBrijWidth = C.mBrijWidth;
        final boolean leftHanded = C.Prefs.leftHanded;
        this.setLayoutParams(new AbsoluteLayout.LayoutParams(
                myTableWidth + (C.isPortrait ? 0 : lGap), myTableHeight,
                (leftHanded ? mBrijWidth - myTableWidth : 0) - (C.isPortrait ? 0 : (leftHanded ? lGap : 0)),
                C.mBrijHeight - myTableHeight));
    }

    /**
     * Rows behind the list, shared by every instance. InitialiseScoreSheet replaces the whole list
     * for each new board.
     */
    static ArrayList<ResultLine> mScoresList;
    static TextView txtPercentages;
    static TextView txtScoreBdDetail;
    static LinearLayout mScoreBd;               // for detailed scoring explanation

    /**
     * Resets the sheet for a new board. It restores the stored average and count, installs a fresh
     * list of three placeholder rows, and names row 0 as the user's and row 1 as BriJ1, leaving
     * row 2's player blank. It then shows the cumulative figures with no match score, saves them,
     * and sets the sheet's touch handling.
     */
    void InitialiseScoreSheet() {

        // restore the cumulative percentage score.  This may have been set from a previous run, or from a reset earlier
        RestoreScores(null, BridgeU12Activity.mBrij.getSharedPreferences("STATE", 0));

        // The adapter is rebuilt with the new list, because getView reads the static mScoresList
        // and the adapter must be backed by that same object.
        mScoresList = new ArrayList<ResultLine>(3);
        mScoreLinesAdapter = new MyAdapter(BridgeU12Activity.mBrij, mScoresList);
        mScoresListView.setAdapter(mScoreLinesAdapter);
        
        // Set up the list with three placeholder lines

        for (int i=0; i<3; i++)
            mScoresList.add(new ResultLine(i));


        // This must be looked up before showCumulatives writes to it on the next lines.
        txtPercentages = (TextView) mScoreSheet.findViewById(R.id.txtPercentages);
        // "No Bid:" stays on the user's row until SetScores replaces row 0.
        mScoresList.get(0).contract = "No Bid:";
        mScoresList.get(0).player = Me;
        mScoresList.get(1).player = "BriJ1";
        showCumulatives("");

        // Writes back the values just restored, so the preferences hold them even where the
        // restore fell back to the defaults of 50 and 0.
        SaveScores(null, BridgeU12Activity.mBrij.getSharedPreferences("STATE", 0));

        // Touching the score-sheet hides it and shows the information page.
        // If this is part of a "session", warn the user first

        mScoreSheet.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "action = " + event.getAction());
                // On ACTION_DOWN the press is always consumed. For a session deal, aSessionPbn
                // shows its warning dialog and the hint view switches to its makeables tab.
                // Otherwise the panel and sheet are hidden, the play count goes up and the
                // information page is shown.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (aSessionPbn())
                        BridgeU12Activity.hintView.ShowMakeablesTab();
                    else {
                        mScoreBd.setVisibility(View.GONE);
                        setVisibility(View.GONE);
                        C.Prefs.IncrementTimesPlayed();
                        NewsActivity.ShowInformationPage();
                    }
                    return (true);                                              // we've handled the press, so consume it
                }
                return false;
            }
        });
    }

    /**
     * Returns false with no side effects when the deal did not come from a board list. Otherwise
     * it shows a Yes/No dialog and returns true at once, before the user answers. Yes hides the
     * sheet; No does nothing.
     */
    boolean aSessionPbn() {

        if (!PbnReader.dealWasLoadedFromBoardList)
            return false;


        // If this is part of a "session", warn the user before leaving the score-sheet

        AlertDialog yesnoWarn = new AlertDialog.Builder(BridgeU12Activity.mBrij).create();
        yesnoWarn.setTitle(Html.fromHtml("<H2><font color='#ffff00'>'Tournament' Session</font></H2>"));
        yesnoWarn.setMessage(Html.fromHtml("You are playing in a club session with multiple boards." +
                "<br/><br/>Use the <font color='#77afff'><i><b><big>  Next >>  </big></b></i></font> button in the Aim control panel to continue " +
                "with the next board without losing your cumulative score.\n" +
                "<p><b>Do you really want to exit the score sheet first?</b></p>"));

        yesnoWarn.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setVisibility(View.GONE);
            }
        });
        yesnoWarn.setButton(DialogInterface.BUTTON_NEGATIVE, "No, I'll use the button", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // user knows best
            }
        });

        yesnoWarn.show();
        // show() must come first, because an AlertDialog's buttons are only created once it is
        // shown.
        yesnoWarn.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP,25);
        yesnoWarn.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP,25);
        return true;
    }

    // Record a result line: fixed lines (by score type) are replaced, others are appended
    void SetScores(scoreTypes scoreType, String player, int level, int suit, boolean dbl, boolean redbl, int decl, int trickCount, boolean highlight, boolean vuln) {

        // seq chooses between replacing a fixed row (0 to 2) and appending a new line (-1).
        int seq;

        switch (scoreType) {
            case MYGAME:
                seq = 0;
                break;
            case BRIJ_MYCONTRACT:
                seq = 1;
                break;
            case BRIJ_BRIJCONTRACT:
                seq = 2;
                break;
            default:
                seq = -1;
                break;
        }
        Log.i(TAG, "SetScores entry: level=" + Integer.toString(level));

        // Vulnerability is taken from the declarer's original seat, not its rotated one.
        boolean vulnerable = C.IsVulnerable(C.OrigPosition(decl));
        int tricks = C.Prefs.automation[1];
        int useRedbl = C.Prefs.automation[3];

        // The score is computed from the declarer's side before the pass and East-West adjustments
        // below. For a pass, the penalty computed here is discarded.
        int duplicateScore = CalcDuplicateScore(level, suit, dbl, redbl, decl, trickCount, vulnerable).totalScore;

        // build the displayed contract string
        
            String contract = Integer.toString(level) + C.suitChar(suit)+(dbl ? BriJ.context().getString(R.string._dbl) : "")
                    + (redbl ? BriJ.context().getString(R.string._redbl) : "");
            
            // Change the scoring for a pass
            
            if (trickCount == 0 && suit == 0) {
                contract = "passed";
                duplicateScore = 0;
            }

            // Scores are stored from the North-South viewpoint. For example, East-West making 4S
            // non-vulnerable scores 420 and is stored as -420.
            final boolean brijWasDeclarer = C.isEW(decl);

            // Negate the duplicateScore when EW declared

            if (brijWasDeclarer) {
               Log.d(TAG,"BRIJ_ score negated");
               duplicateScore = -duplicateScore;
            }

            // An odd C.rotationCount labels the column EW and an even one NS. This overwrites the
            // heading chosen in the constructor.
            final String direction = C.rotationCount % 2 == 1 ? "EW" : "NS";
            txtColNS.setText(direction);

              // Set up the results line

            ResultLine newResult = new ResultLine(seq, player, contract, suit, C.dirText(C.OrigPosition(decl)),
                    (trickCount == 0 ? " " : Integer.toString(trickCount)),
                    (vulnerable ? "vuln" : "-"), duplicateScore, Integer.toString(duplicateScore),
                    " ", " ",1,
                    " ",
                    2,
                    level, dbl, redbl, decl, trickCount, highlight, vulnerable);

            // if this is a pre-filled results-line, replace the entry with the matching seq
 
            if (seq >= 0) {
               // Rows are matched by seq, not by index, so the right fixed row is still found
               // after DisplayScores has sorted the list. If no row has this seq, nothing is
               // added.
               for (int i=0; i<mScoresList.size(); i++) {
                   if (mScoresList.get(i).seq == seq) {
                       mScoresList.set(i, newResult);
                   }
               }
            } else {

            // not a pre-filled result line, so just append it
            
               int useSeq = mScoresList.size();
               // The new line's seq is the current list size. Behind the three fixed rows, the
               // first appended line gets seq 3, so it cannot clash with the fixed rows while no
               // rows are removed.
               mScoresList.add(
                 new ResultLine (useSeq, player, contract, suit, C.dirText(C.OrigPosition(decl)),
                         (trickCount == 0 ? " " : Integer.toString(trickCount)),
                         (vulnerable ? "vuln" : "-"), duplicateScore, Integer.toString(duplicateScore),
                         " ", " ",0.2f,
                         " ",
                         .3f,
                         level, dbl, redbl, decl, trickCount, newResult.highlight, vulnerable));

        }

        // Up to three rows, the list wraps its content. From four rows on, its height is fixed at
        // 2/5 of the table height, for example 400 on a 1000-pixel table, and the list scrolls.
        mScoresListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                mScoresList.size() < 4 ? LayoutParams.WRAP_CONTENT : C.mTableHeight*2/5, 0));

        mScoresListView.setPadding(C.dp2px(4), C.dp2px(2), C.dp2px(4), C.dp2px(2));
        mScoreLinesAdapter.notifyDataSetChanged();
    }

    // Compute match points and percentages for each result line by comparing its
    // duplicateScore with every other line, then update the running average

    void CalcPercentages(ArrayList<ResultLine> usesScoresList) {
        // Each row scores 2 for every other row with a lower duplicateScore and 1 for every tie.
        // Its percentage is that total over 2*(n-1). For scores 420, 420 and -50, the first row
        // gets 1+2 = 3 points, which is 3*100/4 = 75%, and the -50 row gets 0%.
        Log.i(TAG, "CalcPercentages");

        for (int i = 0; i < usesScoresList.size(); i++) {
            // compare each line against every other line in the same list
            // (BriJ lines are skipped when there are more than 3 lines)

            ResultLine highlander = usesScoresList.get(i);
            // When there are more than three rows, BriJ rows get no matchpoints of their own and
            // keep their previous values. They are still compared against as opponents in the
            // inner loop.
            if (highlander == null || (usesScoresList.size() > 3 && highlander.player.startsWith("BriJ")))
                continue;
            int usescore = highlander.duplicateScore;
            int caluse = 0;
            for (int j = 0; j < usesScoresList.size(); j++) {
                ResultLine scoreLine = usesScoresList.get(j);
                if (scoreLine == null || j == i)
                    continue;               // skip only the score line being compared against
                if (usescore > scoreLine.duplicateScore)
                    caluse = caluse + 2;
                else if (usescore == scoreLine.duplicateScore)
                    caluse++;
            }
            usesScoresList.get(i).MP = Integer.toString(caluse);
            // Results are written to mScoresList at index i. DisplayScores, the only caller here,
            // passes mScoresList itself, so this is the same row.
            final float mpSum = mScoresList.get(i).MPs = caluse;
            mScoresList.get(i).MP = String.format("%2d", caluse);
            // This is float division. With a single row it would be 0/0, but InitialiseScoreSheet
            // starts the list with three rows.
            float imax = Float.valueOf(mpSum * 100 / ((usesScoresList.size() - 1) * 2));
            mScoresList.get(i).perc = imax;
            mScoresList.get(i).MPperc = String.format("%2.1f", imax);
        }
        mScoreLinesAdapter.notifyDataSetChanged();
        SharedPreferences prefs = BridgeU12Activity.mBrij.getSharedPreferences("STATE", 0);
        Log.d(TAG, "preread prefs 'gamesplayed' = "+Integer.toString(prefs.getInt("gamesplayed", -1)));
        Log.d(TAG, "mGamesPlayed = "+ Integer.toString(mGamesPlayed));

        // update the running average with the player's own percentage

        String congrats = "\n"+getContext().getString(R.string.you_haven_t_finished_playing_this_game)+"\n\n";
        // 99 remains only if no row's player equals Me exactly.
        float myPercent = 99;
        for (ResultLine scoreResult : mScoresList)
            if (scoreResult.player.equals(Me)) {
                myPercent = scoreResult.MPs * 100 / ((usesScoresList.size() - 1) * 2);
                break;
            }

            Log.i(TAG,"percentScore = "+Float.toString(myPercent));
            Log.i(TAG,"mGamesPlayed = "+Integer.toString(mGamesPlayed));   
            // The new average is (this game + (games - 1) * old average) / games. With an old
            // average of 50 over 1 game and this game at 75%, games is now 2 and the average
            // becomes 62.5. With a game count of 0 the average is left unchanged.
            if (mGamesPlayed != 0)
                mCumulativePercent = (myPercent + (mGamesPlayed - 1) * mCumulativePercent) / mGamesPlayed;
            Log.i(TAG, "mCumulative = " + Float.toString(mCumulativePercent));
            // The message shows this game's percentage above the running average.
            congrats = getContext().getString(R.string.match_score_) + String.format("%02.1f",myPercent)+"%\n\n";
            showCumulatives(congrats);
        }

    /**
     * Shows the given message, then the running average to one decimal place with the game count,
     * then the prompt to touch to continue. InitialiseScoreSheet passes an empty message.
     */
    void showCumulatives(String congrats) {
        final String prefix = getContext().getString(R.string.your_running_average_is_)
                + String.format("%02.1f", mCumulativePercent) + "% " + "\n" + "("
                + getContext().getString(R.string.games_played_) + Integer.toString(mGamesPlayed) + ")";
        final String suffix = "\n\n" + getContext().getString(R.string.touch_to_continue) + "\n";
        txtPercentages.setText(congrats + prefix + suffix);
    }

    /**
     * Matchpoints are computed on the unsorted list first. The lines are then sorted by
     * duplicateScore, lowest first; Collections.sort is stable, so equal scores keep their order.
     * Finally the overlay is shown in front.
     */
    void DisplayScores() {
        Log.i(TAG,"DisplayScores, scoreSheet "+(mScoreSheet==null ? "is" : "is not")+" null");
        CalcPercentages(mScoresList);

        // Sort the scores lowest first

        Collections.sort(mScoresList, new Comparator<ResultLine>() {
            public int compare(ResultLine o1, ResultLine o2) {
                // Ascending order, so scores of 420, -50 and 420 are shown as -50, 420, 420.
                return o1.duplicateScore < o2.duplicateScore ? -1
                        : o1.duplicateScore == o2.duplicateScore ? 0 :
                        1;
            }
        });
        mScoreLinesAdapter.notifyDataSetChanged();
        setVisibility(View.VISIBLE);
        bringToFront();
    }
    
    /**
     * Shows the sheet again as it stands, without recomputing matchpoints or sorting.
     */
    void ReDisplayScores() {
        setVisibility(View.VISIBLE);
        bringToFront();
    }
    
    /**
     * A contract is made when trickCount reaches level + 6. For 4S non-vulnerable with 10 tricks:
     * basic 120, premium 0, overtricks 0 and game bonus 300 give 420, and with 11 tricks the
     * overtrick adds 30 for 450. A failed contract fills in only the negative penalty.
     */
    private DupBreakdown CalcDuplicateScore(int level, int suit, boolean dbl, boolean redbl, int decl, int trickCount, boolean vuln) {
        // return the score components together in one object

        DupBreakdown myScore = new DupBreakdown();
        int score, overTrickScore, duplicateScore;
        
        if (trickCount >= level + 6) {
            score = BasicTricks(level, suit, dbl, redbl, decl, trickCount, vuln);
            int premiumScore = Premium(score, level, suit, dbl, redbl, decl, trickCount, vuln);
            overTrickScore = OverTricks(level, suit, dbl, redbl, decl, trickCount, vuln);
            int gameBonus = GameBonus(score, level, suit, dbl, redbl, decl, trickCount, vuln);
            Log.d(TAG,String.format("score components: basic %d premim %d overtrick %d gamebonus %d",score, premiumScore, overTrickScore, gameBonus));
            myScore.score = score; myScore.premiumScore = premiumScore;
            myScore.overTricks = overTrickScore; myScore.gameBonus  = gameBonus;
            duplicateScore = score + premiumScore + overTrickScore + gameBonus;
            myScore.totalScore = duplicateScore;
            myScore.penalty = 0;
        } else {
            // otherwise, set the score as a penalty to myScore
            // The components of the basic breakdown will be left at zero
            myScore.penalty = Penalties(level, suit, dbl, redbl, decl, trickCount, vuln);
            myScore.totalScore = myScore.penalty;          
        }
        return(myScore);        
    }
    
    /**
     * Minors score 20 a trick and majors 30. In notrump the first trick is 40 and the rest 30, so
     * 3NT scores 100. Doubling multiplies by 2, so 2H doubled is 120. When dbl is set the
     * multiplier is 2 even if redbl is also set; redbl alone gives 4. Any other suit scores 0.
     */
    private int BasicTricks(int level, int suit, boolean dbl, boolean redbl, int decl, int trickCount, boolean vuln) {
        int score = 0;
        int imult = 1;
        
        imult = dbl ? 2 : imult;
        imult = (redbl && !dbl) ? 4 : imult;
        
        switch(suit) {
            case C.CLUB:             // clubs
            case C.DIAM:             // diamonds
                Log.d(TAG,"score minor");
                score = 20*imult*level;                            
                break;
                
            case C.HEART:             // hearts
            case C.SPADE:             // spades
                Log.d(TAG,"score major");
                score = 30*imult*level;
                break;
                
            case C.NT:             // NT
                Log.d(TAG,"score NT");
                score = imult*(30*(level-1)+40);
                break;     
        }
        return(score);
    }

    /**
     *  Game has ended: count it, show the scores and save the running average.
    */

    public void EndPlay() {
        // The hint popup is closed before the sheet is shown.
        BridgeU12Activity.CloseHintPopup();

        // The count goes up before DisplayScores, so the averaging in CalcPercentages includes
        // this game.
        mGamesPlayed++;

        SharedPreferences prefs = BridgeU12Activity.mBrij.getSharedPreferences("STATE", 0);

        DisplayScores();
                
        // Saving comes after DisplayScores, so the updated average and count are the ones stored.
        SaveScores(null, prefs);
    }

    /**
     *      Store the scores in the SharedPrefs file
     */
    public void SaveScores(Bundle bundle, SharedPreferences prefs) {
            // Only the running average and the game count are stored; the result lines are not
            // saved.
            Log.i(TAG, "SaveScores");

            Log.d(TAG,"preread prefs 'gamesplayed' = "+Integer.toString(prefs.getInt("gamesplayed", -1)));
            Log.d(TAG,"mGamesPlayed = "+Integer.toString(mGamesPlayed));

            SharedPreferences.Editor editor = prefs.edit();
            editor.putFloat("cumulativepercent", mCumulativePercent);
            editor.putInt("gamesplayed", mGamesPlayed);

            // commit writes synchronously before returning.
            editor.commit();
    }
    
    public void ClearScores(Bundle bundle, SharedPreferences prefs) {
        Log.i(TAG, "ClearScores");

        // Nothing changes when there are no preferences or before a sheet has created its list.
        if (prefs == null || mScoresList == null)
            return;
             
        // Both values go back to their initial state and are written to the preferences straight
        // away.
        mCumulativePercent = 50;
        mGamesPlayed = 0;
        SaveScores(bundle, prefs);
        Log.d(TAG,"mCumulativePercent and mGamesPlayed reset");
        Log.d(TAG,"reread mGamesPlayed = "+Integer.toString(prefs.getInt("gamesplayed", -1)));
    }

    /**
     * Restore the running average and games played from the SharedPrefs file
     */
    public void RestoreScores(Bundle bundle, SharedPreferences prefs) {
        Log.i(TAG, "RestoreScores");
        
        // Nothing is loaded while mScoresList is null, which is why the constructor creates the
        // list before InitialiseScoreSheet.
        if (prefs==null || mScoresList==null)
            return;
        Log.d(TAG,"RestoreScores not null");
        Log.d(TAG,"prefs.getString('dupscore3', '-1') = "+prefs.getString("dupscore3", "-1"));
    	Log.i(TAG, "mCumulativePercent before restore = " + Float.toString(mCumulativePercent));
        // Missing keys fall back to an average of 50 and 0 games, the same values ClearScores
        // writes.
        mCumulativePercent = prefs.getFloat("cumulativepercent", (float) 50.0);
    	Log.i(TAG, "mCumulativePercent after restore = " + Float.toString(mCumulativePercent));
        mGamesPlayed = prefs.getInt("gamesplayed", 0);
        Log.d(TAG,"mGamesPlayed reread "+Integer.toString(prefs.getInt("gamesplayed", -1)));
        Log.d(TAG,"mGamesPlayed restored to "+Integer.toString(mGamesPlayed));
    }

    /**
     * Display a score calculation taking place with details of penalties or vulnerability as well as the basic details
     */
    void scoreTapFunction(int position) {
        String vuln = "";
        
        Log.e(TAG, "touched a score");
        ResultLine declScore;
        // The position refers to the current, possibly sorted list, which matches the adapter's
        // positions because getView reads the same list.
        declScore = mScoresList.get(position);

        // The breakdown is recomputed from the row's contract fields, so it is from the declarer's
        // side and not negated. An East-West 4S row shown as -420 explains a total of 420.
        DupBreakdown myScore = CalcDuplicateScore(declScore.level, declScore.suit, declScore.dbl, declScore.redbl,
                declScore.decl, declScore.trickCount, declScore.vuln);

        vuln = declScore.dbl ? "doubled " : (declScore.redbl ? "redoubled " : "") + (declScore.vuln ? "vulnerable " : ""); 
        String contract = "\n" + Integer.toString(declScore.level) + C.suitChar(declScore.suit)
                + (declScore.dbl ? "*" : "") + (declScore.redbl ? "**" : "")
                + (declScore.vuln ? " vulnerable " : " non-vulnerable ")
                + "making " + Integer.toString(declScore.trickCount) + " tricks.\n";
        // The result is negative when the contract fails: 4S with 8 tricks gives -2, shown as
        // "down 2 tricks".
        int overTricks = declScore.trickCount - (declScore.level + 6);
        String penaltyType = "";
        if (declScore.dbl)
            penaltyType = "doubled";
        else {
            if (declScore.redbl)
                penaltyType = "redoubled";
        }
        // Only a failed contract has a non-zero penalty. A made contract always has a penalty of
        // 0.
        if (myScore.penalty != 0) {
            // This is a penalty
            contract = contract + String.format("\n\nContract down %d " , -overTricks) +
                        (overTricks == -1 ? " trick" : " tricks") + 
                        String.format(", for a %s penalty score of %d ",penaltyType, myScore.penalty);
        } else {
            if (myScore.gameBonus == 0) {
                    // Part contract made
                contract = contract + ("part contract made.\n basic trick score of " + Integer.toString(myScore.score) + " and a "+vuln+" bonus of "
                        + Integer.toString(myScore.gameBonus));               
            } else {
            // A bonus below 300 is called part game. For 2S making, the bonus of 50 is described
            // as part game.
            contract = contract + ("\n\nA basic trick score of " + Integer.toString(myScore.score) 
                            +" (only tricks over 6 are counted for scoring)"
                            +" \nand a " + vuln + " contract bonus of "
                            + Integer.toString(myScore.gameBonus) + " for making "
                            + (myScore.gameBonus < 300 ? "part game" : "game"));
            if (myScore.premiumScore > 0)
               contract = contract + ("\n\nAdd a premium of " + Integer.toString(myScore.premiumScore) + " for making the slam");
            
            }
                // if overtricks were made, count them
            if (myScore.overTricks > 0)
               contract = contract + (".\n\nPlus an extra " + Integer.toString(myScore.overTricks)
                       + " for " + Integer.toString(overTricks) + (overTricks > 1 ? " overtricks" : " overtrick"));
        }
        // The total is the declarer's score from the breakdown, not the row's stored, possibly
        // negated, score.
        contract = contract + ("\n\n" + declScore.declarer + " total score: " + Integer.toString(myScore.totalScore));

        // Now, update the TextView components in the scoreboard with these results
        txtScoreBdDetail.setText(contract);
        txtScoreBdDetail.setTextColor(Color.BLUE);
        // The panel comes in front of the list and stays until it is touched.
        mScoreBd.bringToFront();
        mScoreBd.setVisibility(View.VISIBLE);
    }
    
    /**
     * Negates every score and its text, switching the viewpoint between North-South and East-West.
     * Matchpoints and percentages are not recomputed.
     */
    void rotateScores() {
        for (ResultLine scoreResult : mScoresList) {
            scoreResult.duplicateScore = -scoreResult.duplicateScore;
            scoreResult.dupscore = Integer.toString(scoreResult.duplicateScore);
        }
        mScoreLinesAdapter.notifyDataSetChanged();
    }
    
    /**
     * 3NT non-vulnerable with a basic score of 100 earns 300. 2S with 60 earns 50. 2S doubled has
     * a basic score of 120, so it earns 300 plus 50, which is 350.
     */
    private int GameBonus(int score, int level, int suit, boolean dbl, boolean redbl, int decl, int trickCount, boolean vuln) {
        int gameBonus = 0;

        // A trick score of 100 or more earns the game bonus of 300, or 500 vulnerable, and a lower
        // one the part-score bonus of 50. Making a doubled contract adds 50 and a redoubled one 100,
        // game or not.
        if (score >= 100) {
            if (vuln)
                gameBonus = gameBonus + 500;
            else
                gameBonus = gameBonus + 300;
        } else {
            gameBonus = 50;
        }
        gameBonus = dbl ? gameBonus + 50 : gameBonus;
        gameBonus = redbl ? gameBonus + 100 : gameBonus;

        return gameBonus;

    }

    /**
     * Returns 0 when no tricks are made beyond level + 6. Undoubled overtricks count 20 in minors
     * and 30 otherwise, so 4H with 12 tricks adds 60. Doubled non-vulnerable overtricks count 100
     * each, so two of them add 200.
     */
    private int OverTricks(int level, int suit, boolean dbl, boolean redbl, int decl, int trickCount, boolean vuln) {
        int overTrickScore = 0;
        int overTricks, trickValue;
        int neededToMake = level+6;

        if (trickCount <= neededToMake)
            return (0);
        
        overTricks = trickCount-neededToMake;

        switch(suit) {
            case C.CLUB:     // clubs
            case C.DIAM:     // diamonds
                    trickValue = 20;
                    break;
                
            case C.HEART:     // hearts
            case C.SPADE:     // spades
            case C.NT:     // NT
                    trickValue = 30;
                    break;
            default: trickValue = 0;
        }
        
        // doubled or redoubled overtricks have a fixed value depending on vulnerability
        if (redbl)
            trickValue = vuln ? 400 : 200;
        else if (dbl)
            trickValue = vuln ? 200 : 100;

        overTrickScore = overTricks * trickValue;
        return(overTrickScore);
    }

    // Penalty is always a negative score

    private int Penalties(int level, int suit, boolean dbl, boolean redbl, int decl, int trickCount, boolean vuln) {
        // shortfall is (level + 6) - trickCount, so 4S with 8 tricks is 2 down. Undoubled, that
        // costs 200 vulnerable or 100 non-vulnerable.
        int penalty = 0;
        int requiredTricks = level + 6;
        int shortfall = requiredTricks-trickCount;

        // Doubled non-vulnerable 3 down is 100 + 200*2 = 500. At 4 down it is 100 + 200*3 + 100 =
        // 800. The redoubled branch runs only when dbl is false.
        if (dbl) {
            penalty = penalty + (vuln ? 200 : 100);
            if (shortfall > 1)
                penalty = penalty + (vuln ? 300*(shortfall-1) : 200*(shortfall-1));
        } else if (redbl) {
            penalty = penalty + (vuln ? 400 : 200);
            if (shortfall > 1)
                penalty = penalty + (vuln ? 600*(shortfall-1) : 400*(shortfall-1));
        } else {
            penalty = penalty + (vuln ? 100*shortfall : 50*shortfall);
        }
        
        // non-vulnerable doubled and redoubled contracts cost more beyond 3 undertricks:
        // redoubled down 4 is 200 + 400*3 = 1400, plus 200, giving -1600

        if (shortfall > 3 && !vuln) {
            penalty = penalty + (dbl ? 100*(shortfall-3) : redbl ? 200*(shortfall-3) : 0);
        }
        
        return(-penalty);

    }

    // premium score for slams.
    private int Premium(int score, int level, int suit, boolean dbl, boolean redbl, int decl, int trickCount, boolean vuln) {
        // Only the level counts: level 6 earns 500, or 750 vulnerable, and level 7 earns 1000, or
        // 1500 vulnerable. Lower levels earn 0. It is called only for made contracts.
        int premium = 0;
      
            if (level == 6) {
                premium = premium + (vuln ? 750 : 500); 
            } else if (level == 7) {
                premium = premium + (vuln ? 1500 : 1000);
            }
        return(premium);
    }

}
