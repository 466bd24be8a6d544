/*
 * Lists .pbn and .lin deal files and sub-folders under C.dealDir, lets the user walk the folders
 * and pick a file and a board, parses that board's PBN tags into static fields and returns them to
 * the caller through the result intent. A .lin file is first converted and written as temp.pbn,
 * which is then read like any PBN file. Parsing shares one static DataInputStream dIS and the
 * current line strLine: a caller positions dIS just past a tag line, then StoreDeal and its Store*
 * helpers read forward. Helpers that read ahead leave strLine on the first line they did not
 * consume, so the dispatcher examines that line next. Static helpers also install the bundled deal
 * folders from raw resources and assets, and write the current deal to a PBN file from a save
 * dialog before reloading it.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

/**
 * Most state is static, so the static entry points called from other screens (LoadSpecificBoard,
 * SaveDeal, ReloadDeal, StoreCards) read and write the same folder, path and parsed-board fields
 * as a running instance. The last parsed board stays in these fields after the activity has
 * finished.
 */
@SuppressLint("SimpleDateFormat")
public class PbnReader extends Activity {
	static String TAG = "PbnReader: ";

	/**
	 * Folder names under C.dealDir, each beginning with '-'. Six of them (TOURNAMENT, both club
	 * session sample folders, REDBOOK, FASTTRACK, GREENBOOK) count as reserved in
	 * isFolderNameReserved, so the save dialog hides them and the file list shows no delete button
	 * for them.
	 */
	static final String CLUB = "-CLUB";
	static final String CLUB_SESSION_SAMPLES = "-CLUB-SESSION-SAMPLES";
	static final String CLUB_SESSION_SAMPLES2 = "-CLUB-SESSION-SAMPLES2";
	static final String FASTTRACK = "-EBU FAST TRACK";
	static final String GREENBOOK = "-EBU GREEN BOOK";
	static final String IMPORT = "-IMPORT";
	static final String MYDEALS = "-MYDEALS";
	static final String NORMPBNS = "-NormPbns";
	static final String OLD_TOURNAMENT = "-TOURNAMENT";
	static final String RECENT_GAMES = "-RECENT-GAMES";
	static final String REDBOOK = "-EBU RED BOOK";
	static final String TOURNAMENT = "-INTERNATIONALS";

	private Activity thisActivity;
	private static Dialog mLoadDialog;
	/**
	 * Names in the current folder as last read by loadFileList; null when the folder can't be
	 * listed. Being static, it outlives the instance until the next listing.
	 */
	private static String[] mFileList;
	/**
	 * Board names of the file last scanned by loadBoardList, in file order. The board-list rows
	 * and LoadPrevBoard index into it, so it must stay in step with mBrdList.
	 */
	private String[] mBoardList = null;
	/**
	 * Working list that loadBoardList fills before copying it into mBoardList; GetDealsFromPbn
	 * also copies it into mBrdList for display.
	 */
	private ArrayList<String> mBoardArray = new ArrayList<String>();
	/**
	 * Stack of entries the user has tapped in the file list, one Node per tap. onBackPressed pops
	 * it to move back up, and deleting a folder resets it to empty.
	 */
	private ArrayList<Node> mHierarchy = new ArrayList<Node>(0);
	/**
	 * Folder currently shown or read. Several methods rebuild it from C.dealDir and mFolder, but
	 * LoadSpecificBoard sets it to the bare C.dealDir and SaveDeal to the save folder, so code
	 * that relies on it should rebuild it first.
	 */
	private static File mPath;
	private String mChosenFile;
	private static final String LINTYPE = ".lin";
	private static final String PBNTYPE = ".pbn";

	public static final String P_FOLDER = "";
	private static String mFolder;   // points to the file selected or created

	public static final String P_CHOSEN_FILE = "pbnfilename";
	private String mChosenBoard;
	public static final String P_CHOSEN_BOARD = "pbnlastboard";
	public static final String P_MAKEABLE_CONTRACTS = "makeablecontracts";
	public static final String P_RESULTS = "scoretable";
	public static final String P_AUCTION = "auction";
	public static final String P_PLAY = "play";
	public static final String P_CONTRACT = "contract";
	public static final String P_DECLARER = "declarer";
	public static final String P_TRICKS_MADE = "tricksmade";
	public static final String P_TOURNAMENT_RESULTS = "tournamentResults";
	public static final String P_EVENT = "event";
	public static final String P_FILE_DESC = "fileDesc";
	public static final String P_PLAYERS = "players";
	public static final String P_VULNERABILTY = "vulnerability";
	public static final String P_DESCRIPTION = "description";
	/**
	 * Extra put on the result intent only when a board can't be found. The result code is still
	 * RESULT_OK, so a caller tells failure by the presence of this extra.
	 */
	public static final String P_PBN_ERROR = "com.qualanix.begina.ComingFrom";
	/**
	 * Key of the navigation extra; onCreate treats the value "NEXT" as forward and any other value
	 * as backward.
	 */
	public static final String P_DIRECTION = "NEXT";   // Next or previous
	/**
	 * Key of the extra that selects direct loading; only the value "true" makes onCreate open the
	 * file or board at once instead of stepping from the current board.
	 */
	public static final String P_LOAD_DIRECT = "false";
	/**
	 * Values kept in mVuln. V_ALL equals V_NS | V_EW, so the value can be tested bit by bit.
	 */
	public static final int V_NONE = 0;
	public static final int V_NS = 1;
	public static final int V_EW = 2;
	public static final int V_ALL = 3;


	/**
	 * Pair number from the file's % PairNo line. StorePairsResults highlights score-table rows
	 * whose pair matches it, reading the NS or EW column according to mPairType. Choosing a new
	 * file resets both values to 0.
	 */
	public static int mPairNo;
	private static int mPairType; // 0 = NS; 1 = EW; 2 = SESSION
	private static final int DIALOG_LOAD_FILE = 1000;
	private static final int DIALOG_LOAD_BOARD = 1001;
	private static final String TEMP_PBN = "temp.pbn";
	/**
	 * Fields of the most recently parsed board, sent back by SendIntentResponse. StoreDeal clears
	 * the score table, auction, play, description, vulnerability and dealer for each board. Event,
	 * file description, players, contract, declarer, tricks and session results are cleared only
	 * in onCreate, so values read earlier in the scan carry into the board.
	 */
	private static String mScoreTable = "";
	private static String mAuction = "";
	private static String mPlay = "";
	private static int mVuln;   // bitmap field
	private static String mDeclarer = "";
	private static String mContract = "";
	private static String mTricksMade = "";
	private static String mTournamentResults = "";
	private static String mEvent = "";
	private static String mFileDesc = "";
	private static String mPlayers = "";
	/**
	 * Makeable-contract rows of the board as regrouped by StoreMakeables, with the optimum-score
	 * line appended by StoreDeal as the last entry.
	 */
	private static ArrayList<String> mMakeList = new ArrayList<String>(20);
	/**
	 * Dealer as 0 to 3 for N, E, S, W, or C.NODIRECTION while unknown. It is also passed as the
	 * activity result code.
	 */
	static int dealer = C.NODIRECTION;   // no dealer known yet

	/**
	 * One parsed score-table row: the two pair labels, the contract text, its level (0 to 7), its
	 * suit (0 clubs to 4 no-trump), the double flags, the declarer (0 to 3 for N, E, S, W) and the
	 * tricks taken. setBriJResultLine builds it and uses zeros for rows it can't read.
	 */
	static class ResultComponents {
		boolean highlight = false;
		String player1 = "";
		String player2 = "";

		String contract = "";
		int contractLevel = 0;
		int contractSuit = 0;
		boolean dbl = false, redbl = false;

		int declarer = 0;
		int tricks = 0;

		ResultComponents(String player1, String player2, String contract, int contractLevel, int contractSuit, boolean dbl, boolean redbl, int declarer, int tricks) {
			this.player1 = player1;
			this.player2 = player2;
			this.contract = contract;
			this.contractLevel = contractLevel;
			this.contractSuit = contractSuit;
			this.dbl = dbl;
			this.redbl = redbl;
			this.declarer = declarer;
			this.tricks = tricks;
			Log.i(TAG, "in ResultComponents level=" + Integer.toString(contractLevel) + " contract="+contract);
		}
	}

	/**
	 * Full path of a file opened from outside the app. When non-empty, onCreate loads the file of
	 * the same name from the IMPORT folder and skips the file list.
	 */
	public static String intentPbnPath = "";
	/**
	 * Name and folder chosen in the save dialog; "--" stands for the root of C.dealDir. ReloadDeal
	 * and SaveDeal read them after the dialog's Save is pressed.
	 */
	static String mSaveDealFileName = "xx";
	static String mSaveDealFolder = "--";
	static String mDescription = "";
	ListView mPbnListView;     // list of pbn files
	ListView mBrdListView;     // list of pbn boards
	MyAdapter mPbnlistAdapter;
	BrdAdapter mBrdlistAdapter;
	/**
	 * Static lists backing the file and board adapters. They are refilled in place and the adapter
	 * notified, because each adapter holds this same list object.
	 */
	static ArrayList<String> mPbnList = new ArrayList<String>(0);
	static ArrayList<String> mBrdList = new ArrayList<String>(0);
	Bundle state;
	/**
	 * Set true only when a board picked from the board list carries a score table, which also
	 * brings up the clear-scores question; every other load resets it to false.
	 */
	static boolean dealWasLoadedFromBoardList = false;

	/**
	 * Reads the file, board, folder and navigation extras and resets the file-level fields, then
	 * takes one of four routes: import from intentPbnPath, list the folder when no file was given,
	 * load directly, or step to the next or previous board. A missing board extra becomes "*",
	 * meaning no particular board.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		thisActivity = this;
		// setFinishOnTouchOutside needs API 11, so on older devices a tap outside doesn't close
		// the screen.
		if (Build.VERSION.SDK_INT >= 11) this.setFinishOnTouchOutside(true);

		final Intent callingIntent = this.getIntent();
		mChosenFile = callingIntent.getStringExtra(P_CHOSEN_FILE);
		mChosenBoard=callingIntent.getStringExtra(P_CHOSEN_BOARD);
		if (mChosenBoard==null) mChosenBoard = "*";   // no chosen board supplied
		mFolder=callingIntent.getStringExtra(P_FOLDER);   // established folder in which pbn files are to be found
		String direction=callingIntent.getStringExtra(P_DIRECTION);
		Log.d(TAG, "mFolder = " + (mFolder == null ? "null" : mFolder));
		String direct=callingIntent.getStringExtra(P_LOAD_DIRECT);
		C.SetStorageFolder();
		// Example: mFolder "-CLUB" gives C.dealDir + "/-CLUB"; a null or empty folder uses
		// C.dealDir itself.
		mPath = new File(C.dealDir + ((mFolder==null || mFolder.equals("") )? "" : "/"+mFolder));
		 mEvent="";
		 mFileDesc="";
		 mPlayers="";
		 mContract="";
		 mDeclarer="";
		 mTricksMade="";
	 	 mTournamentResults="";
		 mMakeList.clear();
		
		Log.d(TAG,"OnCreate: mChosenFile = "+(mChosenFile == null ? "null" : mChosenFile) 
				+", mChosenBoard = " +(mChosenBoard == null ? "null" : mChosenBoard)
				+(direct == null ? "direct = null" : "direct = "+direct));
		// Import route. super.onCreate is called here because this branch returns before the call
		// at the end of the method.
		if (!intentPbnPath.equals("")){   
			// deal is loaded into brijgames from external file
			super.onCreate(savedInstanceState);
			File dIF= new File(intentPbnPath);
			// Only the name is kept, so the file must already sit in the IMPORT folder; the
			// directory in intentPbnPath is not used.
			mChosenFile=dIF.getName();
	        GetDealsFromPbn(new File(C.dealDir+"/"+IMPORT),mChosenFile);        
			return;
		}
		// The file-list view and its adapter are set up before any route; a route that shows
		// boards replaces the view, and one that loads a board finishes the activity.
		establishPbnFileListView();
		if (mChosenFile==null || mChosenFile.equalsIgnoreCase("")) {
			LoadDeal();
		}
		else {
			// Example: "game1" becomes "game1.pbn"; "game1.lin" and "game1.pbn" stay as they are.
			if (!(mChosenFile.endsWith(PBNTYPE) || mChosenFile.endsWith(LINTYPE))) mChosenFile = mChosenFile+PBNTYPE;
			if ( direct!=null && direct.equals("true")) {
				// With "*" the whole file is opened: a file of several boards shows the board
				// list, and a single board loads at once.
				if (mChosenBoard.equals("*")) { 
					GetDealsFromPbn(mPath,mChosenFile);
				}
				else GetBoard(mPath,mChosenFile,mChosenBoard);  // open and use last-requested board in the file
			}
			else	 {   // navigate from one board to another
				// When there is no board after (or before) the current one, the same file is
				// reopened from its start through GetChosenFile, so a .lin file is read again from
				// its converted temp.pbn.
				if (!LoadNextDeal(direction.equals("NEXT"))) {   // asks to load next 
					mChosenFile = GetChosenFile(mChosenFile);
					GetDealsFromPbn(mPath,mChosenFile);	
				}
			}
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Shows the file-list layout and binds a new MyAdapter to the static mPbnList. Cancel goes
	 * through onBackPressed, so it climbs one folder level before it closes the screen.
	 */
	void establishPbnFileListView() {
		setContentView(R.layout.pbnlisttop);
		
		final Button btnCancel = (Button)findViewById(R.id.filelistcancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mPbnListView = (ListView)findViewById(R.id.pbnlistview);
		if (mPbnListView==null) Log.d(TAG,"null pbnListView");
		mPbnlistAdapter = new MyAdapter(thisActivity, mPbnList);
		mPbnListView.setAdapter(mPbnlistAdapter);
	}
	
	/**
	 * Shows the board-list layout with a new BrdAdapter over mBrdList. Its list view has the same
	 * id as in the file layout, and Cancel again goes through onBackPressed.
	 */
	void establishBrdListView() {
		setContentView(R.layout.brdlisttop);
		mBrdListView = (ListView)findViewById(R.id.pbnlistview);
		if (mBrdListView==null) Log.d(TAG,"null brdListView");
		
		class CBL implements View.OnClickListener {
			public void onClick(View v) {
				onBackPressed();
			}
		}
		final Button btnCancel = (Button)findViewById(R.id.brdlistcancel);
		btnCancel.setOnClickListener(new CBL());
		mBrdlistAdapter = new BrdAdapter(thisActivity, mBrdList);
		mBrdListView.setAdapter(mBrdlistAdapter);
	}


	/**
	 * Rebuilds the file list for the current mFolder: rereads the names, recreates the view and
	 * copies the names into mPbnList. When the folder can't be listed the list is left empty.
	 */
	void LoadDeal() {
		loadFileList();
		establishPbnFileListView();
		mPbnList.clear();
		if (mFileList != null)
			for (String s:mFileList)
				mPbnList.add(s);
		mPbnlistAdapter.notifyDataSetChanged();
		return;		
	}

	/**
	 * Rebuilds mPath from mFolder and steps one board forward or back in the chosen file. True
	 * means a neighbouring board was loaded and the activity has finished; false leaves the
	 * activity open so onCreate can fall back to opening the file.
	 */
	boolean LoadNextDeal(Boolean direction) {
		Log.d(TAG,"brijgames dir = "+ C.dealDir);
		mPath = new File(C.dealDir +((mFolder==null || mFolder.equals("") )? "" : "/"+mFolder));
		Log.d(TAG, " LoadNextDeal entry");
		if ( direction) return LoadNextBoard(mPath, GetChosenFile(mChosenFile), mChosenBoard);
		else            return LoadPrevBoard(mPath, GetChosenFile(mChosenFile), mChosenBoard);
	}


	/**
	 * Maps any name ending in .lin, in any case, to TEMP_PBN, since a .lin file is only read
	 * through its converted copy. Example: "Session.LIN" gives "temp.pbn", while "a.pbn" is
	 * returned unchanged.
	 */
	@SuppressLint("DefaultLocale")
	String GetChosenFile(String chosenFile) {
		if (chosenFile.toLowerCase().endsWith(LINTYPE))  {  // convert to temporary pbn
			chosenFile = TEMP_PBN; 
		}  
		return chosenFile;
	}

	/**
	 * Reader and current line shared by every parse method. Whoever opens a file assigns a new
	 * stream to dIS; methods that read ahead leave strLine on the line that stopped them.
	 */
	private static DataInputStream dIS;
	private static String strLine;
	/**
	 * Tag and comment prefixes matched with startsWith; the length check beside each match is at
	 * least the prefix length.
	 */
	static final String strAuction = "[Auction";
	static final String strContract = "[Contract";
	static final String strDealer = "[Dealer";
	static final String strDeclarer = "[Declarer";
	static final String strEvent = "[Event";
	static final String strFileDesc = "% FileDesc";
	static final String strFileName = "[Filename";
	static final String strMyPairNo = "% PairNo";
	static final String strPlay = "[Play";
	static final String strPlayers = "% PlayerNames";
	static final String strTournamentResults = "[SessionResults";
	static final String strTricksMade = "[MadeTricks";

	/**
	 * Scans the file once, storing file-level tags (event, session results, file description,
	 * players) as it meets them. When a [Board line names currentBoard, case ignored, it reads on
	 * to the next [Board line, makes that board current and lets StoreDeal parse it from the line
	 * after. Returns true only after the result is sent and the activity finished; false when
	 * currentBoard is last, isn't found, has no deal or the read fails.
	 */
	private boolean LoadNextBoard(File path, String pbnFileName, String currentBoard) {
		File pbnFile;
		FileInputStream fIn;
		pbnFile = new File(path, pbnFileName);

		try {
			Log.d(TAG," create FileInputStream for pbnFile " + pbnFile.toString());
			fIn = new FileInputStream (pbnFile);
		} catch ( FileNotFoundException e) {
			Log.e(TAG,"failed to create new FileInputStream for pbn");
			e.printStackTrace();
			finish();
			return false;
		}

		Log.d(TAG," get new DataInputStream");
		dIS = new DataInputStream(fIn);
		mBoardArray.clear();
		try {
			while ((strLine = dIS.readLine()) != null) {
				Log.d(TAG, " got next line " + strLine);
				if (strLine.length()>=6 && strLine.startsWith(strEvent)) {
					Log.i(TAG,"1: [Event line found");
					StoreEvent(strLine);
				}
				if (strLine.length()>=15 && strLine.startsWith(strTournamentResults)) {
					Log.i(TAG,"1: % SessionResults line found");
					StoreTournamentResults(strLine);
				}
				if (strLine.length()>=10 && strLine.startsWith(strFileDesc)) {
					Log.i(TAG,"1: % FileDesc line found");
					StoreFileDesc(strLine);
					// StoreFileDesc has already read on past the description lines, so the loop
					// goes straight to a new read.
					continue;
				}
				if (strLine.length()>=13 && strLine.startsWith(strPlayers)) {
					Log.i(TAG,"1: % PlayerNames line found");
					StorePlayers(strLine);
				}
				if (strLine.startsWith("[Board") && currentBoard != null && currentBoard.equalsIgnoreCase(GetBoardFromLine(strLine))) {
					Log.d(TAG, " found board " + strLine);
					// now find the next board
					while ((strLine =dIS.readLine()) != null) {
						Log.d(TAG, " got next line looking for next board " + strLine);
						if (strLine.startsWith("[Board")) {
							mChosenBoard = GetBoardFromLine(strLine);
							if (!StoreDeal()) {
								Log.e(TAG, "deal missing for board " + currentBoard);
								finish();
								return false;
							}
							Log.d(TAG, "deal found for board " + currentBoard);
							// The dealer serves as result code; SendIntentResponse sets the result
							// again with the full set of extras.
							this.setResult(dealer, getIntent());
							SendIntentResponse();
							finish();
							return true;	
						}
					}
				}
			}
		} catch (IOException e) {
			Log.e(TAG," readLine fails for boardCount");
			e.printStackTrace();
		}
		Log.d(TAG,"no more deals following board " +(currentBoard == null ? "null" : currentBoard));		
		return false;
	}

	/**
	 * Finds the board listed just before currentBoard and loads it through LoadSpecificBoard.
	 * Example: boards 1, 2, 3 with current 3 give 2; current 1 leaves lastBoard empty and returns
	 * false. A currentBoard absent from the list gives the last board. The comparison here is
	 * case-sensitive, unlike the one in LoadNextBoard.
	 */
	private boolean LoadPrevBoard(File path, String pbnFileName,
			String currentBoard) {
		int boardCount = loadBoardList(path, pbnFileName);
		String lastBoard = "";
		for (int i = 0; i < boardCount; i++) {
			Log.d(TAG,"Looking for current board; found "+mBoardList[i]+"cf "+currentBoard);
			if (mBoardList[i].equals(currentBoard)) break;
			lastBoard = mBoardList[i];
		}

		if (lastBoard.equals("")) {
			Log.d(TAG,"no more deals preceding board " +(currentBoard == null ? "null" : currentBoard));		
			return false;
		}
		mChosenBoard = lastBoard;
		// LoadSpecificBoard builds its own path from C.dealDir and mFolder and appends .pbn when
		// the name lacks it.
		LoadSpecificBoard(pbnFileName, lastBoard);
		Log.d(TAG, "deal found for prevboard " + lastBoard);
		SendIntentResponse();
		finish();
		return true;	
}

	/**
	 * Copies the chosen file, board, folder and every parsed field onto the calling intent and
	 * sets it as the result, with the dealer as result code. TEMP_PBN is not written back, so the
	 * caller keeps the name of the original .lin file.
	 */
	void SendIntentResponse() {
		Log.i(TAG,"SendIntentResponse executed for chosen file: " + mChosenFile);
		if ( mChosenFile==null ) mChosenFile = "file-launched";   // when missing from intent use this instead
		Intent resultIntent = getIntent();
		if (!mChosenFile.equals(TEMP_PBN))resultIntent.putExtra(P_CHOSEN_FILE, mChosenFile);
		resultIntent.putExtra(P_CHOSEN_BOARD, mChosenBoard);
		resultIntent.putExtra(P_FOLDER, mFolder);
		resultIntent.putExtra(P_VULNERABILTY, mVuln);
		resultIntent.putStringArrayListExtra(P_MAKEABLE_CONTRACTS, mMakeList);
		resultIntent.putExtra(P_RESULTS, mScoreTable);
		resultIntent.putExtra(P_AUCTION, mAuction);
		resultIntent.putExtra(P_DESCRIPTION, mDescription);
		resultIntent.putExtra(P_PLAY, mPlay);
		resultIntent.putExtra(P_CONTRACT, mContract);
		resultIntent.putExtra(P_DECLARER, mDeclarer);
		resultIntent.putExtra(P_TRICKS_MADE, mTricksMade);
		resultIntent.putExtra(P_EVENT, mEvent);
		resultIntent.putExtra(P_TOURNAMENT_RESULTS, mTournamentResults);
		resultIntent.putExtra(P_FILE_DESC, mFileDesc);
		resultIntent.putExtra(P_PLAYERS, mPlayers);
		this.setResult(dealer, resultIntent);
	}

	/**
	 * indexOf("]") never exceeds the last index, so max always picks the length and the result is
	 * the line without its first and last characters; e.g. [Board "7"] gives Board "7". Board
	 * names compared elsewhere all come from this method, so they match in this form. A line
	 * shorter than two characters throws.
	 */
	static String GetBoardFromLine(String boardLine) {
		return(boardLine.substring(1,Math.max(boardLine.length(),boardLine.indexOf("]"))-1));
	}

	/**
	 * Lists the current folder into mFileList: names containing .pbn or .lin, and sub-folders. The
	 * list is sorted newest first when the date-sort preference is on and a folder other than the
	 * club session samples is open; otherwise alphabetically. Always returns true.
	 */
	public boolean loadFileList() {
		Log.i(TAG,"brijgames dir) = "+ C.dealDir);
		mPath = new File(C.dealDir +((mFolder==null || mFolder.equals("") )? "" : "/"+mFolder));
		Log.d(TAG, "mPath=" + mPath.toString());
		try {
			mPath.mkdirs();   // create folder if necessary, then cd to it
			Log.d(TAG, "dir made and wd changed");
		} catch (SecurityException e) {
			Log.d(TAG, "unable to write on the ExternalStorageDirectory " + e.toString());
		}
		Log.d(TAG, "mPath exists - setting *.pbn; *.lin filter ");
		// contains rather than endsWith, so a name such as "a.pbn.bak" also passes.
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				File sel = new File(dir, filename);
				return filename.contains(PBNTYPE) || filename.contains(LINTYPE) || sel.isDirectory();
			}

		};
		for (int i = 0; i < 2; i++) {

			mFileList = mPath.list(filter);
			// CLUB_SESSION_SAMPLES is a prefix of CLUB_SESSION_SAMPLES2, so both sample folders
			// stay alphabetical; a null mFolder does too.
			if (C.Prefs.filesSortedByDate && mFolder != null && !mFolder.startsWith(CLUB_SESSION_SAMPLES)) {
				// This branch lists the folder without the filter, so every entry is named,
				// ordered by last-modified time descending. An empty or unreadable folder keeps
				// the filtered list unsorted.
				File[] files = mPath.listFiles();   
				if (files != null && files.length > 0) {
					Arrays.sort(files, new Comparator<File>(){
						public int compare(File f1, File f2)
						{
							return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
						} });
					mFileList = new String[files.length];
					for (int findex = 0; findex < files.length; findex++) {
						mFileList[findex] = files[findex].getName();
					}
				}
			}
			else {
				if (mFileList != null && mFileList.length > 0)  Arrays.sort(mFileList); 
			}

			if (mFileList != null && mFileList.length != 0) {
				for (String file : mFileList) {
					Log.d(TAG,"FileList string: " + file);
				}
			}
		} //   // for i < 2
		return true;
	}

	/**
	 * Returns the sub-folders of the current folder for the save dialog, with "--" first standing
	 * for the root. With filterReqd, reserved folders are left out. Example: sub-folders A and B
	 * give "--" followed by A and B in listing order; none gives just "--". Returns null only on a
	 * SecurityException.
	 */
	private static String[] getSaveDealFolderList(final boolean filterReqd) {
		Log.i(TAG,"loadFolderList brijgames dir) = "+ C.dealDir);
		File path = new File(C.dealDir +((mFolder==null || mFolder.equals("") )? "" : "/"+mFolder));
		Log.d(TAG,"path="+path.toString());
		try{
			path.mkdirs();   // create folder if necessary, then cd to it
			Log.d(TAG,"dir made and wd changed");
		} catch ( SecurityException e){
			Log.d(TAG,"unable to write on the ExternalStorageDirectory "+e.toString());
			return null;
		}
		FilenameFilter filter = new FilenameFilter(){
			@Override 
			public boolean accept (File dir, String filename) {
				File sel = new File(dir, filename);
				if (!sel.isDirectory()) return false;
				if (filterReqd ) return !isFolderNameReserved(filename);
				return true;
			}

		};
		String[] subFoldList = path.list(filter);
		String[] result;   // return value
		if (subFoldList == null || subFoldList.length == 0) {
			result = new String[1];
			result[0] = "--";
		}
		else {
			result = new String[subFoldList.length+1];
			result[0] = "--";   // first entry
			int i = 0;
			while (i< subFoldList.length) {
				result[i+1] = subFoldList[i];
				i++;
			}
		}
		return result;
	}

	/**
	 * True for the six bundled folders that must not receive saved files or deletes. Every '/' is
	 * removed first, so a reserved name with a trailing slash also matches; null gives false.
	 */
	public static boolean isFolderNameReserved (String folderName) {
		if (folderName==null ) return false;
		String strippedFolderName = folderName.replace("/", "");

		if (strippedFolderName.equals(TOURNAMENT)) return true; // cannot save a file in here
		if (strippedFolderName.equals(CLUB_SESSION_SAMPLES)) return true; // cannot save a file in here
		if (strippedFolderName.equals(CLUB_SESSION_SAMPLES2)) return true; // cannot save a file in here
		if (strippedFolderName.equals(REDBOOK)) return true; // cannot save a file in here
		if (strippedFolderName.equals(FASTTRACK)) return true; // cannot save a file in here
		if (strippedFolderName.equals(GREENBOOK)) return true; // cannot save a file in here
		return false;
	}

	/**
	 * Sets up the deal folders. The import, recent-games and club folders are kept (the club
	 * sample is re-copied), both club session sample folders are refilled from assets, the
	 * tournament folder is created if missing and refilled, and the three book folders are deleted
	 * and rebuilt. OLD_TOURNAMENT and NORMPBNS are deleted and not recreated. A failure only shows
	 * a toast and set-up carries on.
	 */
	static void CreateTempPbnFiles(String folder) {
		boolean backOK;
		Log.i(TAG,"CreateTempPbnFiles brijgames dir = "+ C.dealDir);
		backOK = CreateFolder (IMPORT);  // create folder for files arranged by import
		if (!backOK) Toast.makeText(BriJ.context(), "Can't create folder for import files", Toast.LENGTH_LONG).show();
		backOK = CreateFolder (RECENT_GAMES);  // create folder for recent game deal files
		if (!backOK) Toast.makeText(BriJ.context(), "Can't create folder for recent game deal files", Toast.LENGTH_LONG).show();
		backOK = CreateFolder (CLUB);
		if (!backOK ) Toast.makeText(BriJ.context(), "Can't create folder for deal files", Toast.LENGTH_LONG).show();
		backOK = CopyFileFromRaw (CLUB,"sampledeal.pbn", R.raw.samplepbn);
		if (!backOK ) Toast.makeText(BriJ.context(), "Can't create samplepbn deal file", Toast.LENGTH_LONG).show();
		PopulateClubSessionSamples();
		PopulateClubSessionSamples2();

		deleteFolder (OLD_TOURNAMENT);
		backOK = CreateFolder (TOURNAMENT);
		if (!backOK ) Toast.makeText(BriJ.context(), "Can't create folder for deal files", Toast.LENGTH_LONG).show();
		PopulateTOURNAMENT();

		deleteFolder (NORMPBNS);
		deleteFolder (REDBOOK);
		backOK = CreateFolder(REDBOOK);
		if (!backOK ) Toast.makeText(BriJ.context(), "Can't create folder for pbn deal files", Toast.LENGTH_LONG).show();
		CopyRedBookFiles();

		deleteFolder (FASTTRACK);
		backOK = CreateFolder(FASTTRACK);
		if (!backOK ) Toast.makeText(BriJ.context(), "Can't create FASTTRACK BOOK folder for pbn deal files", Toast.LENGTH_LONG).show();
		PopulateFASTTRACK();

		deleteFolder (GREENBOOK);
		backOK = CreateFolder(GREENBOOK);
		if (!backOK ) Toast.makeText(BriJ.context(), "Can't create GREEN BOOK folder for pbn deal files", Toast.LENGTH_LONG).show();
		PopulateGREENBOOK();
	}

	/**
	 * Copies the nine bundled raw resources into REDBOOK, each named after its entry plus .pbn,
	 * then writes demo1.pbn at the root of C.dealDir, replacing any earlier copy. The demo file
	 * holds two boards with the same deal, vulnerability and optimum score, each followed by rows
	 * of seat, denomination letter and number.
	 */
	static void CopyRedBookFiles() {
		boolean backOK;
		class rawPbn {
			private String ebuFile = "";
			private int rawRes = 0;
			rawPbn(String ebuFile, int rawRes) {
				this.ebuFile = ebuFile;
				this.rawRes = rawRes;
			}
		};

		rawPbn[] rawBids = new rawPbn[9];
		rawBids[0] = new rawPbn("B1H1 Getting Started (P21)",R.raw.b1h1);
		rawBids[1] = new rawPbn("B2H1 1NT opening hands (P33)",R.raw.b2h1);
		rawBids[2] = new rawPbn("B3H1 1-Suit opening hands (P55)",R.raw.b3h1);
		rawBids[3] = new rawPbn("B4H1 Declarer play in NT and trumps (P79)",R.raw.b4h1);
		rawBids[4] = new rawPbn("B5H1 Defending in suit and NT (P95)",R.raw.b5h1);
		rawBids[5] = new rawPbn("B6H1 Overcalling and doubling (P115)",R.raw.b6h1);
		rawBids[6] = new rawPbn("B7H1 Stayman after 1NT (P124)",R.raw.b7h1);
		rawBids[7] = new rawPbn("B8H1 Open 2NT and strong hands (P135)",R.raw.b8h1);
		rawBids[8] = new rawPbn("B8H2 Pre-empt openings and overcalls (P145)",R.raw.b8h2);

		// Each copy is independent: a failure shows a toast and the rest are still copied.
		for (rawPbn curr : rawBids) {
			Log.i(TAG,"CreateTempPbnFiles: creating RED BOOK file");
			backOK = CopyFileFromRaw(REDBOOK, curr.ebuFile+".pbn", curr.rawRes);
			if (! backOK) Toast.makeText(BriJ.context(), "Can't create RED BOOK deal file", Toast.LENGTH_LONG).show();
		}
		File newFile = new File(C.dealDir, "demo1.pbn");
		FileOutputStream fOut;
		try{
			fOut = new FileOutputStream(newFile);
		} catch (FileNotFoundException e) {
			Log.e(TAG,"CreateTempPbnFile file can't be created - already exists");
			return;
		}
		Log.d(TAG, "newFile = "+newFile.toString()); 
		OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
		Log.i(TAG,"writing string to file " + newFile.toString());
		try {
			myOutWriter.write("[Board \"Demo board\"]\n");
			myOutWriter.write("[Vulnerable \"NS\"]\n");
			myOutWriter.write("[Deal \"W:J4.43.KT86.A7542 KT8765.AKJ7.3.98 Q932.T9.42.KQJ63 A.Q8652.AQJ975.T\"]\n");
			myOutWriter.write("[OptimumScore \"NS 4H;620\"]\n");
			myOutWriter.write("W  S 6\n");
			myOutWriter.write("W  H 2\n");
			myOutWriter.write("W  D 6\n");
			myOutWriter.write("W  C 4\n");
			myOutWriter.write("W  N 4\n");
			myOutWriter.write("N  S 7\n");
			myOutWriter.write("N  H 10\n");
			myOutWriter.write("N  D 6\n");
			myOutWriter.write("N  C 9\n");
			myOutWriter.write("N  N 9\n");
			myOutWriter.write("E  S 6\n");
			myOutWriter.write("E  H 2\n");
			myOutWriter.write("E  D 6\n");
			myOutWriter.write("E  C 4\n");
			myOutWriter.write("E  N 4\n");
			myOutWriter.write("S  S 7\n");
			myOutWriter.write("S  H 10\n");
			myOutWriter.write("S  D 6\n");
			myOutWriter.write("S  C 9\n");
			myOutWriter.write("S  N 9\n");
			myOutWriter.write("\n");
			myOutWriter.write("[Board \"Demonstration board. \"]\n");
			myOutWriter.write("[Vulnerable \"NS\"]\n");
			myOutWriter.write("[Deal \"W:J4.43.KT86.A7542 KT8765.AKJ7.3.98 Q932.T9.42.KQJ63 A.Q8652.AQJ975.T\"]\n");
			myOutWriter.write("[OptimumScore \"NS 4H;620\"]\n");
			myOutWriter.write("W S 6\n");
			myOutWriter.write("W H 2\n");
			myOutWriter.write("W D 6\n");
			myOutWriter.write("W C 4\n");
			myOutWriter.write("W N 4\n");
			myOutWriter.write("N S 7\n");
			myOutWriter.write("N H 10\n");
			myOutWriter.write("N D 6\n");
			myOutWriter.write("N C 9\n");
			myOutWriter.write("N N 9\n");
			myOutWriter.write("E S 6\n");
			myOutWriter.write("E H 2\n");
			myOutWriter.write("E D 6\n");
			myOutWriter.write("E C 4\n");
			myOutWriter.write("E N 4\n");
			myOutWriter.write("S S 7\n");
			myOutWriter.write("S H 10\n");
			myOutWriter.write("S D 6\n");
			myOutWriter.write("S C 9\n");
			myOutWriter.write("S N 9\n");

			myOutWriter.flush();
			myOutWriter.close();
		} catch (IOException e) {
			Log.e(TAG,"problem writing to directory");
			e.printStackTrace();
		}
		Log.i(TAG,"flushed and closed");

	}

	/**
	 * Makes sure the folder exists, then copies the asset sub-folder of the same name into it; the
	 * other Populate methods do the same for their own folders.
	 */
	static void PopulateFASTTRACK() {

		boolean backOK = CreateFolder (FASTTRACK);
		if (!backOK ) Toast.makeText(BriJ.context(), "Can't create -GREEN BOOK folder for pbn files", Toast.LENGTH_LONG).show();
		// now copy files from assets folder for apps into the brijgames directory
		getAssetAppFolder(FASTTRACK);
	}



	static void PopulateGREENBOOK() {

		boolean backOK = CreateFolder (GREENBOOK);
		if (!backOK ) Toast.makeText(BriJ.context(), "Can't create -GREEN BOOK folder for pbn files", Toast.LENGTH_LONG).show();
		// now copy files from assets folder for apps into the brijgames directory
		getAssetAppFolder(GREENBOOK);
	}

	static void PopulateClubSessionSamples() {

		boolean backOK = CreateFolder (CLUB_SESSION_SAMPLES);
		if (!backOK ) Toast.makeText(BriJ.context(), "Can't create -CLUB_SESSION_SAMPLES folder for lin files", Toast.LENGTH_LONG).show();
		// now copy files from assets folder for apps into the brijgames directory
		getAssetAppFolder(CLUB_SESSION_SAMPLES);
	}

	static void PopulateClubSessionSamples2() {

		boolean backOK = CreateFolder (CLUB_SESSION_SAMPLES2);
		if (!backOK ) Toast.makeText(BriJ.context(), "Can't create -CLUB_SESSION_SAMPLES2 folder for lin files", Toast.LENGTH_LONG).show();
		// now copy files from assets folder for apps into the brijgames directory
		getAssetAppFolder(CLUB_SESSION_SAMPLES2);
	}

	static void PopulateTOURNAMENT() {

		boolean backOK = CreateFolder (TOURNAMENT);
		if (!backOK ) Toast.makeText(BriJ.context(), "Can't create -TOURNAMENT folder for lin files", Toast.LENGTH_LONG).show();
		// now copy files from assets folder for apps into the brijgames directory
		getAssetAppFolder(TOURNAMENT);
	}

	static void PopulateNORMPBNS() {

		boolean backOK = CreateFolder (NORMPBNS);
		if (!backOK ) Toast.makeText(BriJ.context(), "Can't create -NORMPBNS folder for lin files", Toast.LENGTH_LONG).show();
		// now copy files from assets folder for apps into the brijgames directory
		getAssetAppFolder(NORMPBNS);
	}

	/**
	 * Copies each file listed under subDir in the app assets to C.dealDir/subDir, replacing files
	 * of the same name. The target folder must already exist, so callers create it first. A
	 * failing asset is logged and the rest are still copied.
	 */
	private static void getAssetAppFolder(String subDir) {
		// copies all the assets from subDir in /android asset into subdir of brijgames  NB let system handle inadequate space
		Log.i(TAG, "GetAssetAppFolder for dir "+subDir);
		String a[] = null;
		AssetManager am = BriJ.context().getAssets();
		try {
			a = am.list(subDir);
		} catch (IOException e1) {
			Log.e(TAG,"AssetManager.list for "+subDir+" fails "+e1.toString());
			e1.printStackTrace();
		}
		Log.d(TAG, "aplist length "+Integer.toString(a.length));
		for (String theAsset:a) {
			Log.d(TAG,"process file "+theAsset);
			try {
				copyToDisk(subDir, theAsset, am.open(subDir+"/"+theAsset));
			} catch (Exception e ) { 
				Log.e(TAG,"CopyToDisk fails "+e.toString());
			}
		}
		Log.d(TAG, "end of getAssetAppFolder");
		return;
	}

	/**
	 * Copies the stream to C.dealDir/subDir/filename in 2048-byte chunks and closes both ends, so
	 * the caller gives up the stream it passes in. An existing file of that name is replaced.
	 */
	public static void copyToDisk(String subDir, String filename, InputStream is) throws IOException {

		byte[] data = new byte[2048];
		FileOutputStream fos = new FileOutputStream(C.dealDir+"/"+subDir+"/" +filename);
		BufferedOutputStream dest = new BufferedOutputStream(fos, data.length);    
		int count;
		while ((count = is.read(data, 0, data.length)) != -1) {
			dest.write(data, 0, count);
		}
		dest.flush();
		dest.close(); 
		is.close();
		fos.close();
	}


	/**
	 * Deletes the files directly inside C.dealDir/folderName and then the folder. File.delete
	 * removes only files and empty folders, so a sub-folder with content stays and so does the
	 * folder itself; failures are only logged. A null or empty name does nothing.
	 */
	static void deleteFolder(String folderName) {
		try {
			C.SetStorageFolder();
			if (folderName==null || folderName.equals("")) return;   // no folder given
			File pathh = new File(C.dealDir + "/"+ folderName);
			if (!pathh.exists() ) {
				Log.d(TAG, "specified folder doesn't exist");
				return;
			}
			String[] fL = pathh.list();
			for (int i = 0; i<fL.length; i++) {
				File d = new File(pathh, fL[i]);
				d.delete();
			}
			pathh.delete();
		} catch (Exception e) {
			Log.e(TAG, folderName +" delete failed: " + e.getMessage());
		}
	}

	/**
	 * Makes sure C.dealDir exists and, when a name is given, C.dealDir/folderName. An existing
	 * REDBOOK folder gets a File.delete, which only succeeds when it is empty. The result is false
	 * only when an exception is thrown; mkdirs returning false still gives true.
	 */
	static boolean CreateFolder(String folderName) {
		try {
			C.SetStorageFolder();
			Log.i(TAG,"CreateFolder create output directory if it doesn't exist");
			File intermFile = new File(C.dealDir);
			if (!intermFile.exists()) {
				Log.d(TAG, "CreateFolder create brijgames");
				intermFile.mkdirs();
			}
			if (folderName==null || folderName.equals("")) return true;   // only the base folder is needed
			File finalFile = new File(C.dealDir+"/"+folderName);
			if (!finalFile.exists()) {
				Log.d(TAG, "CreateFolder create specified folder");
				finalFile.mkdirs();

			} else if (folderName.equals(REDBOOK) ) {
				finalFile.delete();
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, folderName +" creation failed: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Copies raw resource srcRawFileCode to C.dealDir/folderName/targetFileName in 1024-byte
	 * chunks, deleting any old file first. The folder must exist; a missing folder surfaces as
	 * FileNotFoundException and a false result.
	 */
	static boolean CopyFileFromRaw(String folderName, String targetFileName, int srcRawFileCode) {
		InputStream in = BridgeU12Activity.mBrij.getResources().openRawResource(srcRawFileCode);
		String newPathName = C.dealDir+"/"+folderName+"/"+targetFileName; 
		if (new File (newPathName).exists()) {
			Log.d(TAG, "CopyFileFromRaw: delete old file");
			new File (newPathName).delete();
		}
		try {
			OutputStream out = new FileOutputStream(newPathName);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				Log.i(TAG, "CopyFileFromRaw: read raw Stream");
				out.write(buf, 0, len);
			}
			in.close();
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			Log.e(TAG, "CopyFileFromRaw not found for " + targetFileName + ": " + e.getMessage());
			return false;
		} catch (Exception e){
			Log.e(TAG, "CopyFileFromRaw fails for " + targetFileName + ": " + e.getMessage());
			return false;
		}		
		return true;
	}


	/**
	 * Reads the whole file and records the name of each [Board line in mBoardArray and mBoardList,
	 * returning the count. A file with no [Board lines counts as one board named "brd1". A missing
	 * file finishes the activity and gives 0. dIS is left at the end of the file, so callers open
	 * a new stream before parsing.
	 */
	private int loadBoardList(File path, String pbnFileName) {
		File pbnFile = new File(path, pbnFileName);
		FileInputStream fIn;

		try {
			Log.d(TAG," create FileInputStream");
			fIn = new FileInputStream (pbnFile);
		} catch ( FileNotFoundException e) {
			Log.e(TAG,"failed to create new FileInputStream for pbn");
			e.printStackTrace();
			finish();
			return 0;
		}

		Log.d(TAG," get new DataInputStream");
		dIS = new DataInputStream(fIn);
		mBoardArray.clear();
		int boardCount = 0;

		try {
			while ((strLine = dIS.readLine()) != null) {
				if (strLine.startsWith("[Board")) {
					mBoardArray.add(GetBoardFromLine(strLine));
					boardCount += 1;
				}
			}
			if (boardCount == 0) {   
				// may be just a deal line as in older duplicate
				mBoardArray.add("brd1");
				boardCount = 1;
			}
		} catch (IOException e) {
			Log.e(TAG," readLine failos for boardCount");
			e.printStackTrace();
		}

		mBoardList = new String[boardCount];
		for ( int i=0; i< boardCount; i++) {
			mBoardList[i] = mBoardArray.get(i);
			Log.i(TAG,"BoardList string: " + mBoardList[i]);
		}
		return boardCount;
	}


	/**
	 * Back climbs the folder stack: with taps A then B recorded, mFolder becomes A and the list
	 * reloads; with only A recorded the root is shown; with nothing recorded the activity closes.
	 */
	@Override
	public void onBackPressed() {
		if (mHierarchy.size() > 0) {
			if (mHierarchy.size() > 1) {
				mChosenFile = mHierarchy.get(mHierarchy.size() -2).name;
			}
			else 
				mChosenFile = "";
			mHierarchy.remove(mHierarchy.size()-1);
			mFolder = mChosenFile;
			LoadDeal();
		}
		else finish();
	}

	/**
	 * Adapter for the file list. Each row shows a name, with a trailing '/' for folders, a grey
	 * background when it matches the file last loaded, and a delete button; a tap opens a folder,
	 * or a file's board list or only board.
	 */
	public class MyAdapter extends ArrayAdapter<String> implements View.OnClickListener {

		private final Activity context;

		public MyAdapter( Activity context,  ArrayList<String> mPbnList) {
			super (context, R.layout.pbnlisttop, mPbnList);
			this.context = context;
		}


		/**
		 * Inflates a fresh row on every call instead of reusing view, and wires the row's text and
		 * delete button to the position found at click time.
		 */
		@Override
		@NonNull
		public View getView(final int position, View view, ViewGroup parent) {
			// view here is the view previously created for this list because the list box was too small to fit them all
			final View rowView = context.getLayoutInflater().inflate(R.layout.pbnlistlayout, null, true);
			// creates a view on the layout as designated

			final Button btnDel = (Button) rowView.findViewById(R.id.btnDeletePbn);
			// The tag holds the position at build time, but the click handler asks the list for
			// the current position instead.
			btnDel.setTag(Integer.valueOf(position));

			// Text size is the mean of screen width and height, divided by density and by 32 (40
			// on large tablets); e.g. 1080 by 1920 pixels at density 3 gives about 15.
			final TextView pbnNameText = (TextView) rowView.findViewById(R.id.pbnRowTextView);
			// recover the slot where the text is to be put
			pbnNameText.setTextSize((C.mBrijWidth+C.mBrijHeight)/2 / C.pixDensity / (C.isLargeTablet? 40 : 32));
			// sets the size of the text to 1/32th (1/40th on large tablets) of the screen dimensions
			String currentLine = mPbnList.get(position);
			pbnNameText.setText(currentLine);
			// A row whose name starts with BridgeU12Activity.pbnFileName is greyed, so "deal"
			// marks "deal.pbn" and also "deals.pbn".
			if (BridgeU12Activity.pbnFileName != null && !BridgeU12Activity.pbnFileName.isEmpty() 
					&& currentLine.startsWith(BridgeU12Activity.pbnFileName)) {
				pbnNameText.setBackgroundColor(Color.GRAY);
			}
			// Resolved against mPath, which must be the folder being listed.
			File temp = new File(mPath, currentLine);
			if (temp.isDirectory()) pbnNameText.setText(currentLine+"/");
			// The delete button is hidden for reserved folders, for every row inside a reserved
			// folder, and for a folder with content; files, whose listFiles is null, and empty
			// folders keep it.
			if ((temp.isDirectory() && isFolderNameReserved(currentLine)) || isFolderNameReserved(mFolder) 
					|| (temp.listFiles()!=null && temp.listFiles().length != 0)) {
				btnDel.setVisibility(View.GONE);
			}
			else  {
				btnDel.setVisibility(View.VISIBLE);
			}
			// A tap resets the board-list flag, greys the row, records the entry and then opens it
			// after a short delay.
			pbnNameText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dealWasLoadedFromBoardList = false;
					// The row is the text view's parent, so its position is taken from the list at
					// click time.
					int index = mPbnListView.getPositionForView((View) v.getParent());
					pbnNameText.setBackgroundColor(Color.LTGRAY);
					pbnNameText.setTextColor(Color.BLACK);
					Log.d(TAG, "choosing " + v.toString());
					// index is the position in mPbnList, which a delete shortens.
					mChosenFile = mPbnList.get(index);
					// Each tap pushes a Node, which onBackPressed later pops.
					mHierarchy.add(new Node(mChosenFile, false));
					// A new file starts with no pair to highlight until its own % PairNo line is
					// read.
					mPairNo = 0;
					mPairType = 0;

					// The 400 ms delay lets the highlight show before the load replaces or closes
					// the screen.
					v.postDelayed(new Runnable() { 
						public void run() { 
							// A child name with a leading '/' resolves under mPath like the plain
							// name.
							File temp = new File(mPath, (mFolder==null || mFolder.equals("") ? "" : "/" ) + mChosenFile);
							// A folder becomes the current one and its contents are listed; an
							// empty folder is refused with a toast and its row colours are
							// restored.
							if (temp.isDirectory()) {
								// check if not empty 
								mFolder= mChosenFile;
								if (temp.listFiles().length == 0) {
									Toast.makeText(BriJ.context(), "can't select empty folder: "+mChosenFile, Toast.LENGTH_LONG).show();
									pbnNameText.setBackgroundColor(Color.DKGRAY);
									pbnNameText.setTextColor(Color.WHITE);				
									return;
								}
								LoadDeal();
								return;
							}
							// A file goes to GetDealsFromPbn, which shows its boards or loads its
							// only board.
							GetDealsFromPbn (mPath, mChosenFile);
						}
					}, 400);

				}
			});

			// Deletes the row's file or empty folder. When the last file of a folder goes, the
			// folder itself is removed and the view returns to the root with the stack cleared.
			btnDel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Log.d(TAG, "delete button hit");
					int position = mPbnListView.getPositionForView((View) view.getParent());
					mChosenFile = mPbnList.get(position);
					File temp = new File(mPath, (mFolder==null || mFolder.equals("") ? "" : "/" ) + mChosenFile);
					Log.i(TAG, " trying to delete file " + mChosenFile);

					if (temp.isFile()) {
						if (!temp.delete()) {
							Toast.makeText(BriJ.context(), "can't delete deal file " + mChosenFile, Toast.LENGTH_LONG).show();
						}
						else {
							mPbnList.remove(position);
							mPbnlistAdapter.notifyDataSetChanged();
							if (mPath.list().length == 0) {
								if (!mPath.delete()) {
									Toast.makeText(BriJ.context(), "can't delete folder " + mFolder, Toast.LENGTH_LONG).show();
								}
								else {
									Toast.makeText(BriJ.context(), "deleting folder " + mFolder, Toast.LENGTH_LONG).show();
									mFolder = "";
									mHierarchy = new ArrayList<Node>(0);
									LoadDeal();
								}
							}
						}
					}
					else {   // a directory 
						// A folder is deleted only when it has no entries; short-circuiting means
						// delete is not attempted on a non-empty folder.
						if (!(temp.listFiles()==null || temp.listFiles().length == 0) || !temp.delete()) {
							Toast.makeText(BriJ.context(), "can't delete folder " + mFolder, Toast.LENGTH_LONG).show();
						}
						else {
							Toast.makeText(BriJ.context(), "deleting folder " + mFolder, Toast.LENGTH_LONG).show();
							mFolder = "";
							mHierarchy = new ArrayList<Node>(0);
							LoadDeal();
						}
					}
				}
			});
			return rowView;
		}

		/**
		 * Rows handle their own clicks, so this adapter-level listener does nothing.
		 */
		@Override
		public void onClick(View arg0) {

		}
		// end get view
	}

	// end list adapter class

	public class BrdAdapter extends ArrayAdapter<String> implements View.OnClickListener {

		private final Activity context;

		/**
		 * Adapter for the board list of one file, reusing the file-row layout. Positions match
		 * mBoardList because both lists are copied from mBoardArray in the same order.
		 */
		public BrdAdapter( Activity context,  ArrayList<String> mBrdList) {
			super (context, R.layout.brdlisttop, mBrdList);
			this.context = context;
		}


		@Override
		@NonNull
		public View getView(final int position, View view, ViewGroup parent) {
			// view here is the view previously created for this list because the list box was too small to fit them all
			View rowView = context.getLayoutInflater().inflate(R.layout.pbnlistlayout, null, true);
			// creates a view on the layout as designated
			Button btnDel = (Button) rowView.findViewById(R.id.btnDeletePbn);
			// Boards can't be deleted from this list.
			btnDel.setVisibility(View.GONE);
			final TextView pbnNameText = (TextView) rowView.findViewById(R.id.pbnRowTextView);
			// recover the slot where the text is to be put
			pbnNameText.setTextSize((C.mBrijWidth+C.mBrijHeight)/2 / C.pixDensity / (C.isLargeTablet? 40 : 32));
			// sets the size of the text to 1/32th (1/40th on large tablets) of the screen dimensions

			pbnNameText.setText(mBrdList.get(position));
			
			// A tap loads the chosen board after 400 ms, then, if the board carries a score table,
			// asks whether to clear the cumulative score. The dialog is built on
			// BridgeU12Activity.mBrij, since GetBoard normally finishes this activity.
			pbnNameText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dealWasLoadedFromBoardList = false;
					final int index = mBrdListView.getPositionForView((View) v.getParent());
					pbnNameText.setBackgroundColor(Color.LTGRAY);   // marks the chosen board
					pbnNameText.setTextColor(Color.BLACK);
					Log.d(TAG, "choosing " + v.toString());
					v.postDelayed(new Runnable() { 
						public void run() { 
							mChosenBoard = mBoardList[index];
							Log.d(TAG, "Chosen Board is " + mChosenBoard);			
							GetBoard(mPath, mChosenFile, mChosenBoard);
							dealWasLoadedFromBoardList = false;
							// A non-empty score table means the board came with results, so the
							// clear-scores question follows.
							if (mScoreTable.length() > 0) {
								dealWasLoadedFromBoardList = true;
								showClearScoresDialog();
							}
						}
					}, 400);
				}
			});
			return rowView;
		}

		@Override
		public void onClick(View arg0) {
		}

		// end BrdListAdapter
	}



	/**
	 * Opens a deal file. A .lin file is converted and written to TEMP_PBN in mFolder first; a
	 * folder starts a new PbnReader for it; otherwise the boards are counted. Several boards show
	 * the board list, one board is parsed at once from the start of a reopened file, and none
	 * returns to the file list. In the one-board case mChosenBoard gets a leading "*".
	 */
	@SuppressLint("DefaultLocale")
	void GetDealsFromPbn(File path, String pbnFile) {
		Log.i(TAG,"GetDealsFromPbn path:" +path + " pbnFile:" + pbnFile);
		String preconvertPbn="";   //  dummy
		if (pbnFile.toLowerCase().endsWith(LINTYPE)) {  // convert to pbn
			try // to read the source text file
			{

				File fInput = new File(path,pbnFile);
				FileInputStream fIn = new FileInputStream(fInput); // DataInputStream only reads bytes.
				// available() is taken as the whole file size, and the bytes are decoded with the
				// platform default charset.
				byte[] temp = new byte[fIn.available()]; // Create temporary byte buffer
				fIn.read(temp); // Read the entire file to temp buffer
				fIn.close(); // Close the stream
				preconvertPbn = new String(temp);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			Log.d(TAG, "GetDealsFromPbn write lin->pbn");
			LinToPbn lP = new LinToPbn();
			String midconvertPbn = lP.Convert(preconvertPbn);
			// From here on the converted copy is read from path, which must be the same folder as
			// mFolder.
			ScrapeListener.WritePbn(midconvertPbn, mFolder, TEMP_PBN, "0");   // don't worry about importing club scores 
			pbnFile = TEMP_PBN;
		}

		Log.d(TAG, "GetDealsFomPbn: open new file; path="+path +"pbnFile=" +pbnFile);
		File pbnFile1 = new File(path, pbnFile);
		// Sub-folder names pass the list filter, so a tapped folder can reach this point.
		if (pbnFile1.isDirectory()) {
			// go down another level
			Log.d(TAG,"folder found so register fIn="+pbnFile1.toString());
			// The new PbnReader is started for result by mBrij with no file, so it opens on that
			// folder's listing and its result goes to mBrij; this instance then finishes.
			Intent intent = new Intent(BridgeU12Activity.mBrij, PbnReader.class);  // from BriJ, loadfiles up top level, loads boards 
			intent.putExtra(P_CHOSEN_FILE, "");
			intent.putExtra(P_CHOSEN_BOARD, "");
			intent.putExtra(P_FOLDER, pbnFile1.getName());
			BridgeU12Activity.mBrij.startActivityForResult(intent, 1);
			finish();
			return;
		}
		Log.d(TAG," read from new File = "+pbnFile);
		FileInputStream fIn;
		try{
			Log.d(TAG," create FileInputStream");
			// This open only confirms the file can be read; a missing file finishes the activity.
			fIn = new FileInputStream (pbnFile1);
		} catch (FileNotFoundException e) {
			Log.e(TAG,"failed to create new FileInputStream");
			e.printStackTrace();
			finish();
			return;
		}    
		
		// loadBoardList opens its own stream and leaves dIS at the end of the file.
		int boardCount = loadBoardList(path, pbnFile);
		Log.d(TAG, "mBoardList boardCount = " + Integer.toString(boardCount));


		// Zero comes back only when the file couldn't be opened or read, since a file without
		// [Board lines counts as one board.
		if (boardCount==0) {
			Toast.makeText(BriJ.context(), "no more boards to show", Toast.LENGTH_LONG).show();
			LoadDeal();
		}
		else if (boardCount > 1) {
			// show list to be selected from
			establishBrdListView();
			mBrdList.clear();
			for (String s:mBoardArray) {
				mBrdList.add(s);
			}
			mBrdlistAdapter.notifyDataSetChanged();
			
		} else {
			// go to command to get the next (only) board ...
			mChosenBoard = "*"+mBoardArray.get(0);
			// The scan left dIS at the end, so the file is reopened and dIS replaced; StoreDeal
			// then reads from the first line and passes over file-level lines until the deal.
			try {
				fIn.close();
			} catch (IOException e1) {
				Log.e(TAG,"close file failure: " + e1.toString());
				e1.printStackTrace();
			}
			try {
				fIn = new FileInputStream (pbnFile1);
			} catch (FileNotFoundException e1) {
				Log.e(TAG," file reopen failure: " + e1.toString());
				e1.printStackTrace();
			}
			try {
				dIS.close();
			} catch (IOException e1) {
				Log.e(TAG," datastreakm close failure: " + e1.toString());
				e1.printStackTrace();
			}
			dIS = new DataInputStream(fIn);
			GetNextBoard();
			return;
		}
	}

	/**
	 * Parses the board at the current position of dIS. Success sends the full result and finishes;
	 * failure finishes with the P_PBN_ERROR extra and RESULT_OK.
	 */
	void GetNextBoard() {
		Log.d(TAG,"GetNextBoard");
		if (StoreDeal()) {  // deal has been found and loaded; proceed
			SendIntentResponse();
			finish();
		}
		else {// no more deals on this file
			Log.e(TAG,"failed to find board  ");
			// The calling intent is reused, so it still carries the extras this screen was started
			// with.
			Intent error_intent = getIntent();
			error_intent.putExtra(P_PBN_ERROR, "failed to find board");
			this.setResult(Activity.RESULT_OK, error_intent);
			finish();
		}
	}


	/**
	 * Finds a named board and parses it. File-level tags and % PairNo are stored as the scan
	 * passes them. A [Board line matches when its name equals board, case ignored, or when board
	 * is "1", which takes the first board whatever its name. Not found finishes with the error
	 * extra; a file that can't be opened returns with the activity still open.
	 */
	@SuppressLint("DefaultLocale")
	void GetBoard(File path, String pbnFile, String board) {
		if (pbnFile.toLowerCase().endsWith(LINTYPE)) {  // convert to pbn
			String preconvertPbn="";
			try // to read the source text file
			{

				File fInput = new File(path,pbnFile);
				FileInputStream fIn = new FileInputStream(fInput); // DataInputStream only reads bytes.
				byte[] temp = new byte[fIn.available()]; // Create temporary byte buffer
				fIn.read(temp); // Read the entire file to temp buffer
				fIn.close(); // Close the stream
				preconvertPbn = new String(temp);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			Log.d(TAG, "GetBoard write lin->pbn");
			LinToPbn lP = new LinToPbn();
			String midconvertPbn = lP.Convert(preconvertPbn);
			ScrapeListener.WritePbn(midconvertPbn, mFolder, TEMP_PBN, "0");   // don't worry about importing club scores 
			pbnFile = TEMP_PBN;
		}
		Log.i(TAG,"getBoard"+(board == null ? "null" : board));
		File pbnFile1 = new File(path, pbnFile);
		FileInputStream fIn;
		try{
			Log.d(TAG," create FileInputStream");
			fIn = new FileInputStream (pbnFile1);
		} catch (FileNotFoundException e) {
			Log.e(TAG,"failed to create new FileInputStream for pbn");
			e.printStackTrace();
			return;
		}    

		Log.d(TAG," get new DataInputStream");
		dIS = new DataInputStream(fIn);   

		try {
			while ((strLine = dIS.readLine()) != null) {
				if (strLine.length()>=6 && strLine.startsWith(strEvent)) {
					Log.i(TAG,"2: [Event line found");
					StoreEvent(strLine);
				}
				// Unlike LoadNextBoard, this scan also reads % PairNo, so highlighting works for a
				// board opened by name.
				if (strLine.length()>8 && strLine.startsWith(strMyPairNo)) {
					StorePairNo(strLine);
				}
				if (strLine.length()>=15 && strLine.startsWith(strTournamentResults)) {
					Log.i(TAG,"2: % SessionResults line found");
					StoreTournamentResults(strLine);
				}
				if (strLine.length()>=10 && strLine.startsWith(strFileDesc)) {
					Log.i(TAG,"2: % FileDesc line found");
					StoreFileDesc(strLine);
					continue;
				}
				if (strLine.length()>=13 && strLine.startsWith(strPlayers)) {
					Log.i(TAG,"2: % PlayerNames line found");
					StorePlayers(strLine);
				}
				// Only tag lines go on to GetBoardFromLine, which also keeps empty lines away from
				// it.
				if (strLine.length() == 0 || !strLine.substring(0,1).equals("[")) continue;  // skip lines that are not tags

				String boardRef= GetBoardFromLine(strLine);
				Log.d(TAG, " boardRef = '"+boardRef +"' board reqd = '"+board+"' Line read: "+strLine);
				if ((strLine.startsWith("[Board") && (board.equals("1")|| boardRef.equalsIgnoreCase(board)))){
					GetNextBoard();
					return;
				}
				Log.d(TAG,"not the one");
			}   // end while

		} catch (IOException e) {
			Log.e(TAG," readLine fails for boardCount");
			e.printStackTrace();
		}
		// Reached when the end of the file or a read error comes before a matching board.
		Log.e(TAG," fails to find requested board");
		Intent error_intent = getIntent();
		error_intent.putExtra(P_PBN_ERROR, "failed to find board");
		this.setResult(Activity.RESULT_OK, error_intent);
		finish();
	}

	/**
	 * Parses one board, starting at the line after the current position of dIS, and stops at the
	 * next [Board line once a deal has been read, at a second [Deal line, or at the end.
	 * Single-line tags are consumed here; sections read by a helper leave strLine on the line that
	 * ended them, and the loop examines that line next without reading. Returns true when a [Deal
	 * line was found, after appending the last optimum-score line (empty if none) to mMakeList.
	 */
	static boolean StoreDeal() { 
		// The score sheet is reset before StorePairsResults adds this board's rows to it.
		if (BridgeU12Activity.mScoreSheet != null) {
			BridgeU12Activity.mScoreSheet.InitialiseScoreSheet();
		}
		String optimumScore="";
		Log.i(TAG,"StoreDeal entry: storing event ");  // entered on first deal
		mScoreTable = "";
		mDescription = "";
		mAuction = "";
		mPlay = "";
		mVuln = 0;
		// [Dealer sets the dealer whenever met; StoreCards only fills it while still unknown, e.g.
		// "W:" with no [Dealer before it gives 3.
		dealer = C.NODIRECTION;   // no dealer known yet
		boolean dealFound = false;
		try {
			strLine = dIS.readLine();  
			while (strLine != null) {  // for each entry of the file
				// This is the only way a [Board line ends the board; a [Board line before any
				// deal, such as the one at the start of a reopened file, is passed over.
				if (dealFound && strLine.startsWith("[Board")) {			
					break;
				}	
				Log.d(TAG, "looking for Deal, found " +(strLine.length()>6 ? strLine.substring(0, 6):""));
				if (strLine.length()>=9 && strLine.startsWith(strFileName)) {   // store the filename line as the main description
					StoreFilenameDescription(strLine);
					// StoreFilenameDescription has moved strLine to the line after the
					// description, which is examined next.
					continue;
				}
				if (strLine.length()>8 && strLine.startsWith(strMyPairNo)) {
					StorePairNo(strLine);
				}
				if (strLine.length()>17 && strLine.startsWith("% BottomDirection")) {
					StoreBottomDirection(strLine);
				}
				// Each threshold is its prefix length: "[Vulnerable" is 11 characters.
				if (strLine.length()>=11 && strLine.startsWith("[Vulnerable")) { 
					StoreVulnerability(strLine);
					strLine = dIS.readLine();  // for each entry of the file
					continue;
				}			
				if (strLine.length()>=7 && strLine.startsWith(strDealer)) { 
					StoreDealer (strLine);
					strLine = dIS.readLine();  // for each entry of the file
					continue;
				}			
				if (strLine.length()>=6 && strLine.startsWith("[Deal ")) {
					// A second [Deal with no [Board between the two closes this board, as in files
					// made only of deal lines.
					if (dealFound) {
						Log.d(TAG, "dealFound=true: return true");
						if (mMakeList != null) {
							mMakeList.add(optimumScore);
							Log.d(TAG, "added optimumScore="+optimumScore);
						}
						return true;   // deal line found at beginning of this board
					}
					else {
						// The deal is a single line, so the next line is read before continuing.
						StoreCards(strLine);
						strLine = dIS.readLine();
						dealFound = true;
						continue;				
					}
				}
				// Only the last [OptimumScore line before the end of the board is kept.
				if (strLine.length()>=13 && strLine.startsWith("[OptimumScore")) { 
					optimumScore = strLine;
					Log.d(TAG, "StoreDeal: optimumScore="+optimumScore);
					strLine = dIS.readLine();  // for each entry of the file
					continue;
				}			
				// The table rows are read by StoreMakeables, which returns with strLine on the
				// first line after them.
				if (strLine.length()>=19 && strLine.startsWith("[OptimumResultTable")) { 
					StoreMakeables();
					continue;
				}			
				if (strLine.length()>=8 && strLine.startsWith(strAuction)) { 
					StoreAuction();
					continue;
				}		
				if (strLine.length()>=5 && strLine.startsWith(strPlay)) { 
					StorePlay();
					continue;
				}		

				if (strLine.length()>=11 && strLine.startsWith("[ScoreTable")) { 
					StorePairsResults();
					continue;
				}

				// these are effectively Lin results
				if (strLine.length()>=9 && strLine.startsWith(strContract)) {
					StoreContract(strLine);	
					strLine = dIS.readLine();  // for each entry of the file
					continue;
				}
				if (strLine.length()>=9 && strLine.startsWith(strDeclarer)) {
					StoreDeclarer(strLine);
					strLine = dIS.readLine();  // for each entry of the file
					continue;
				}
				if (strLine.length()>=11 && strLine.startsWith(strTricksMade)) {
					StoreTricksMade(strLine);
					strLine = dIS.readLine();  // for each entry of the file
					continue;
				}

				// Any other line, blank ones and unmatched tags included, is skipped.
				strLine = dIS.readLine();  // for each entry of the file
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG,"exception reading "+e.toString());
			return false;
		}
		// Reaching the end of the file after a deal still counts as success.
		if (dealFound) {
			Log.d(TAG, "adding optimumScore="+optimumScore);
			if (mMakeList != null) {
				mMakeList.add(optimumScore);
				Log.d(TAG, "added optimumScore="+optimumScore);
			}
			return true;
		}
		else {
			Log.e(TAG,"no deal lines found");
			return false;
		}

	}

	/**
	 * Collects the lines after a [Filename tag into mDescription, one per line, until a blank
	 * line, a tag or the end; the tag's own text is not used. A newline goes between lines only
	 * once the text is longer than one character.
	 */
	private static void StoreFilenameDescription(String strLine2) {
		try {
			while ((strLine = dIS.readLine() )!= null) { 
				if (strLine.equals("") || strLine.equals("\n"))  break;
				Log.d(TAG,"StoreFilenameDescription: line = "+strLine);
				// A tag line ends the description and is left in strLine for StoreDeal.
				if (strLine.charAt(0) == '[' ) break;
				if (mDescription.length() > 1) mDescription = mDescription + "\n";
				mDescription = mDescription + strLine;
			}   // end while
		} catch (IOException e) {
			Log.d(TAG,"StoreFilenameDescription - IOException: "+e.toString());
			e.printStackTrace();
		}
		Log.d(TAG,"mDescription = "+mDescription);
	}

	/**
	 * Forces the dealer to come from the deal line's first hand letter, even if one is already
	 * known.
	 */
	static int StoreCardsSpecial(String cardsLine) {  //  lets the deal line decide the dealer
		dealer = C.NODIRECTION;
		return StoreCards(cardsLine);
	}

	/**
	 * Reads a [Deal line: the letter after the first quote names the first hand (N 0, E 1, S 2, W
	 * 3, anything else 0), and the four hands follow clockwise from it. Example: "W:" stores hands
	 * 3, 0, 1, 2 in that order. Returns dealer, which it sets only while unknown.
	 */
	static int StoreCards(String cardsLine) {  //  returns internal number of dealer
		Log.i(TAG,"StoreCards entry");
		int currPos = cardsLine.indexOf("\"");
		int i = 0;
		switch (cardsLine.charAt(currPos+1)) {   //  works for every Deal record
		case 'N': i = 0; break;
		case 'E': i = 1; break;
		case 'S': i = 2; break;
		case 'W': i = 3; break;
		default:  i = 0;
		}
		// A [Dealer tag read earlier wins over the deal line.
		if (dealer == C.NODIRECTION) dealer = i;     // dealer number = this deal position number
		Log.i(TAG,"dealer i " + C.dirText(i));
		// Skips the hand letter and the colon to the first card.
		currPos += 3;
		// StoreNextHand returns the position after each hand's closing separator, so the next call
		// starts on the next hand.
		for (int j=0; j<4; j++) {
			currPos = StoreNextHand ((i+j)%4, cardsLine, currPos);
		}
		return dealer;
	}

	/**
	 * Reads "% PairNo n XX": the characters from index 9 up to 11 give the number, so one- and
	 * two-digit pairs work, and the rest gives the direction. Example: "% PairNo 12 EW" gives 12
	 * and type 1; "% PairNo 3 NS" gives 3 and type 0; without " ns" or " ew" the type is 2, the
	 * whole session. A nine-character line gives pair 0 as NS. An unparsable number leaves both
	 * values as they were.
	 */
	@SuppressLint("DefaultLocale")
	static void StorePairNo(String strPairNo) {
		Log.e(TAG,"StorePairNo entry");
		int lineLength = strPairNo.length();
		String pairNoAndDirection;
		if (lineLength >=10) {
			int endPos = Math.min(lineLength, 11);
			pairNoAndDirection = strPairNo.substring(9);
			strPairNo = strPairNo.substring(9, endPos);
			strPairNo = strPairNo.trim();
			Log.i(TAG,"strPairNo = "+strPairNo);
			Log.e(TAG,"pairNoAndDirection = "+pairNoAndDirection);		
		}
		else {
			strPairNo = "0";
			pairNoAndDirection = "1 - NS"; // compatibility with earlier coding
		}
		try {
			Log.i(TAG,"mPairNo conversion");
			mPairNo=Integer.valueOf(strPairNo);
		} catch (Exception e) {
			Log.e(TAG, strPairNo+" invalid pairNo");
			return;
		}
		Log.i(TAG,"StorePairNo: strPairNo="+strPairNo);
		Log.d(TAG,"StorePairNo: strPairNo.toLowerCase()="+strPairNo.toLowerCase());
		if (pairNoAndDirection.toLowerCase().contains(" ns")) mPairType = 0; // NS
		else if (pairNoAndDirection.toLowerCase().contains(" ew")) mPairType = 1; // EW 
		else mPairType = 2 ; // entire SESSION
	}

	/**
	 * Turns the seat shown at the bottom of the screen into a rotation count: S 0, E 1, N 2, W 3,
	 * anything else 0. Lines shorter than 18 characters change nothing.
	 */
	static void StoreBottomDirection(String bottomDirectionLine) {  
		// format of line is:    % BottomDirection S   where S is direction of bottom of the pbn screen
		int lineLength = bottomDirectionLine.length();
		if (lineLength < 18) return;
		bottomDirectionLine = bottomDirectionLine.replace("% BottomDirection ", "");
		Log.i(TAG,"StoreBottomDirection text = "+bottomDirectionLine);
		int i = 0;
		switch (bottomDirectionLine.charAt(0)) {   
		case 'N': i = 2; break;
		case 'E': i = 1; break;
		case 'S': break;
		case 'W': i = 3; break;
		default:  ;
		}
		C.SetRotationCount(i);
	}

	/**
	 * Takes the text between the quotes: the 8-character prefix and the closing quote and bracket
	 * are cut, so [Event "Club night"] gives Club night.
	 */
	static void StoreEvent(String strEvent) {
		mEvent = strEvent.substring(8,strEvent.length()-2);
		Log.i(TAG,"eventstring = "+mEvent);
	}

	/**
	 * Same cut, where 17 characters are the tag, its space and the opening quote.
	 */
	static void StoreTournamentResults(String strTournamentResults) {
		mTournamentResults = strTournamentResults.substring(17,strTournamentResults.length()-2);
		Log.i(TAG,"tournamentResults String = "+mTournamentResults);
	}

	/**
	 * [Contract "4HX"] gives 4HX: 11 characters of prefix and two at the end are cut.
	 */
	static void StoreContract(String strContract) {
		mContract = strContract.substring(11,strContract.length()-2);
		Log.i(TAG,"contract String = "+mContract);
	}

	/**
	 * [Declarer "S"] gives S, cut the same way as the contract.
	 */
	static void StoreDeclarer(String strDeclarer) {
		mDeclarer = strDeclarer.substring(11,strDeclarer.length()-2);
		Log.i(TAG,"declarer String = "+mDeclarer);
	}

	/**
	 * [MadeTricks "10"] gives 10: 13 characters of prefix and two at the end are cut.
	 */
	static void StoreTricksMade(String strTricksMade) {
		mTricksMade = strTricksMade.substring(13,strTricksMade.length()-2);
	}

	/**
	 * Keeps the text after "% FileDesc " and appends the following lines, joined by newlines,
	 * until a blank line, a '[' or '{' line, a "% " comment or the end, then ends the text with a
	 * newline. strLine is left on the line that stopped it.
	 */
	static void StoreFileDesc(String strFileDesc) {
		if (strFileDesc.length() > 10)
			mFileDesc = strFileDesc.substring(11, strFileDesc.length());
		try {
			while ((strLine = dIS.readLine() )!= null) { 
				if (strLine.equals("") || strLine.equals("\n"))  break;
				Log.d(TAG,"StoreFileDesc: line = "+strLine);
				if (strLine.startsWith("[") 
						|| strLine.startsWith("{") 
						|| strLine.startsWith("% ")) break;
				if (mFileDesc.length() > 1) mFileDesc = mFileDesc + "\n";
				mFileDesc = mFileDesc + strLine;
			}   // end while
			mFileDesc = mFileDesc + "\n";   // terminate with newline
		} catch (IOException e) {
			Log.d(TAG,"StoreFileDesc - IOException: "+e.toString());
			e.printStackTrace();
		}
		Log.i(TAG,"fileDescString = "+mFileDesc);
	}

	/**
	 * Keeps the text after "% PlayerNames " without the line's last character.
	 */
	static void StorePlayers(String strPlayers) {
		mPlayers = strPlayers.substring(14,strPlayers.length()-1);
		Log.i(TAG,"playersString = "+mPlayers);
	}

	/**
	 * Reads the value after [Vulnerable ": None, Love and "-" give V_NONE (tested before the lone
	 * N), values starting N give V_NS, E gives V_EW, and All or Both give V_ALL. Anything else
	 * keeps the V_NONE set by StoreDeal. The result is copied to BridgeU12Activity.vulnerability.
	 */
	@SuppressLint("DefaultLocale")
	static void StoreVulnerability(String strVulnerability) {
		String vulnstring = strVulnerability.substring(13).toUpperCase();
		Log.i(TAG,"vulnstring = "+vulnstring);
		if (vulnstring.startsWith("NO")|| vulnstring.startsWith("LO")    // swallow non-standard readings
				|| vulnstring.startsWith("-") ) 
			mVuln = V_NONE;
		else if (vulnstring.startsWith("N")) mVuln = V_NS;
		else if (vulnstring.startsWith("E")) mVuln = V_EW;
		else if (vulnstring.startsWith("A")|| vulnstring.startsWith("B")) mVuln = V_ALL;    // Bridge baseword format
		BridgeU12Activity.vulnerability = mVuln; 
	}

	/**
	 * Index 9 is the letter after [Dealer ": N 0, E 1, S 2, W 3, anything else 0.
	 */
	static void StoreDealer(String strDealer) {
		switch (strDealer.charAt(9)) {
		case 'N':  dealer = 0; break;
		case 'E':  dealer = 1; break;
		case 'S':  dealer = 2; break;
		case 'W':  dealer = 3; break;
		default: dealer = 0;
		}
		Log.d(TAG,"dealer="+Integer.toString(dealer));
	}

	/**
	 * Entered with strLine on the [OptimumResultTable tag. Keeps each following line that starts
	 * with a seat letter until the end, a blank line or the next tag, then rebuilds mMakeList with
	 * the rows of N first, then S, E and W, each seat's rows in file order. strLine stays on the
	 * line that stopped the scan.
	 */
	static void StoreMakeables() {
		Log.i(TAG,"StoreMakeables entry");
		ArrayList<String> storedMakeables = new ArrayList<String>(20);
		// A new list replaces the old one, so makeables of an earlier board don't remain; with no
		// rows it stays empty.
		mMakeList = new ArrayList<String>(20);

		try {
			while (true) {
				Log.d(TAG,"looking for Makeables, found "+strLine);
				if (strLine.charAt(0) == 'W' ||
						strLine.charAt(0) == 'N' ||
						strLine.charAt(0) == 'E' ||
						strLine.charAt(0) == 'S')
					storedMakeables.add(strLine.substring(0));
				// The first line examined is the tag itself, which starts with '[' and so isn't
				// kept.
				if ((strLine = dIS.readLine() )== null)  break;
				if (strLine.equals("") || strLine.equals("\n"))  break;
				if (strLine.charAt(0) == '[' ) break;
			}   // end while

			if (storedMakeables.isEmpty()) return;  // no makeables to be found
			char[] curDir = new char[] {'N','S','E','W'};  //Pbn storage order
			for (int j=0; j<4; j++) {
				char l = curDir[j];
				// Every stored line is taken, normally 20 (4 seats times 5 denominations). The
				// output is regrouped as N, S, E, W.
				for (int i=0; i<storedMakeables.size(); i++) {
					if (storedMakeables.get(i).charAt(0) == l) mMakeList.add(storedMakeables.get(i));
				}
			}
			return;
		} catch (IOException e) {
			Log.e(TAG,"failure to read makeable contracts: "+e.toString());
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Joins the lines after the [Auction tag with newlines until a blank line, a tag or the end;
	 * the value inside the tag is not kept. strLine is left on the stopping line for StoreDeal.
	 */
	private static void StoreAuction()  {
		try {
			while ((strLine = dIS.readLine() )!= null) { 
				if (strLine.equals("") || strLine.equals("\n"))  break;
				Log.d(TAG,"StoreAuction: line = "+strLine);
				if (strLine.charAt(0) == '[' ) break;
				if (mAuction.length() > 1) mAuction = mAuction + "\n";
				mAuction = mAuction + strLine;
			}   // end while
		} catch (IOException e) {
			Log.d(TAG,"StoreAuction - IOException: "+e.toString());
			e.printStackTrace();
		}
		Log.d(TAG,"mAuction = "+mAuction);
	}

	/**
	 * Same collection for the card play that follows [Play.
	 */
	private static void StorePlay()  {
		try {
			while ((strLine = dIS.readLine() )!= null) { 
				if (strLine.equals("") || strLine.equals("\n"))  break;
				Log.d(TAG,"StorePlay: line = "+strLine);
				if (strLine.charAt(0) == '[' ) break;
				if (mPlay.length() > 1) mPlay = mPlay + "\n";
				mPlay = mPlay + strLine;
			}   // end while
		} catch (IOException e) {
			Log.d(TAG,"StorePlay - IOException: "+e.toString());
			e.printStackTrace();
		}
		Log.d(TAG,"mPlay = "+mPlay);
	}

	/**
	 * Reads the ScoreTable section of a board, passes each result to the score sheet
	 * and marks the lines belonging to the user's pair with '!'.
	 */
	private static void StorePairsResults()  {
		BridgeU12Activity.mScoreSheet.InitialiseScoreSheet();
		int row = 4;
		try {
			while ((strLine =dIS.readLine() )!= null) { 
				if (strLine.equals("") || strLine.equals("\n"))  break;
				Log.d(TAG,"GetScoreTable: line = "+strLine);
				if (strLine.charAt(0) == '[' ) break;
				// Entered with strLine on the [ScoreTable tag; each following line is a result row
				// until a blank line, a tag or the end, and strLine is left on the stopping line.
				if (mScoreTable.length() > 1) mScoreTable = mScoreTable + "\n";

				ResultComponents res = setBriJResultLine(strLine,row++);
				Log.i(TAG,"after calling setBriJResultLine level=" + Integer.toString(res.contractLevel));
				// Column 12 holds the double mark and column 11 the suit letter, so rows are read
				// as fixed columns.
				char doubleStatus = (strLine.charAt(12) == '*' ||
						strLine.charAt(12) == 'X' ||
						strLine.charAt(12) == 'x') ? '*' : ' ';
						char cSuit = C.SuitLetterToChar((doubleStatus == '*' ? strLine.charAt(11) : strLine.charAt(11)));
				// Other rows are rebuilt as the first 11 characters, the converted suit character,
				// '*' or a space, a tab and the text from column 15.
				if (strLine.contains("Passed Out")) {
					// leave passed-out lines as they are
				}
				else if (cSuit != 'N'){
					strLine = (strLine.substring(0,11) +			
							cSuit + doubleStatus + "\t" + strLine.substring(15));  
				}
				else {
					strLine = (strLine.substring(0,11) +			
							'N' + doubleStatus + "\t" + strLine.substring(15));  
				}	
				int pairNS, pairEW;
				Log.i(TAG,"res.player1='"+res.player1+"'");
				// A one-character label was padded to " 5" by setBriJResultLine, so its digit is
				// taken back out; an unreadable label becomes -1, which a non-negative pair number
				// never matches.
				String strPairNS = (res.player1.substring(0,1).equals(" ") 
						? res.player1.substring(1,2) : res.player1) ;
				try {
					pairNS = Integer.parseInt(strPairNS);}
				catch (NumberFormatException e) {
					pairNS = -1;
					Log.e(TAG,"invalid 'player1' in pbn results section");
				}
				String strPairEW = (res.player2.substring(0,1).equals(" ") 
						? res.player2.substring(1,2) : res.player2) ;
				try {
					pairEW = Integer.parseInt(strPairEW);
				} catch (NumberFormatException e) {
					pairEW = -1;
					Log.e(TAG,"invalid 'player1' in pbn results section");
				}
				Log.i(TAG,"mPairType / pairNS / pairEW = " + Integer.toString(mPairType)+
						"/" +Integer.toString(pairNS) +"/" +Integer.toString(pairEW));
				// For NS only the NS pair is compared with mPairNo, for EW only the EW pair, and
				// for the whole session either.
				boolean highlight = false;
				// mPairType: 0 = NS, 1 = EW, 2 = whole session
				if (   (mPairType == 0 && pairNS == mPairNo) 
						|| (mPairType == 1 && pairEW == mPairNo) 
						|| (mPairType == 2 && (pairNS == mPairNo || pairEW == mPairNo))
						) {
					Log.i(TAG,"StorePairsResults: highlight with " +
							"mPairType=" + Integer.toString(mPairType) +
							" mPairNo=" + Integer.toString(mPairNo) +
							" pairNS=" + Integer.toString(pairNS) +
							" pairEW=" + Integer.toString(pairEW)
							);
					// The '!' prefix marks the user's rows in mScoreTable for the caller.
					strLine = "!"+strLine; 
					highlight = true;
				}
				boolean omitTrickCount = false;
				// The declarer goes through C.HandPosition before the score sheet receives it.
				int decl = C.HandPosition(res.declarer);
				// Every row is sent to the score sheet as a session score, with the two pair
				// labels joined by a space.
				BridgeU12Activity.mScoreSheet.SetScores(ScoreSheet.scoreTypes.SESSION, 
						res.player1 + " "+
								res.player2, 
								res.contractLevel, res.contractSuit, 
								res.dbl, res.redbl, 
								decl, res.tricks, highlight, omitTrickCount);
				Log.i(TAG,"SetScores called level=" + Integer.toString(res.contractLevel));
				// Rows are joined with newlines, the separator being added once the table already
				// holds text.
				mScoreTable = mScoreTable + strLine;  

			}   // end while
		} catch (IOException e) {
			Log.d(TAG,"StorepairsResults - IOException: "+e.toString());
			e.printStackTrace();
		}
		Log.d(TAG,"mScoreTable = "+mScoreTable);
		return;
	}

	/**
	 * Splits a result row on runs of spaces after turning "><" into spaces and trimming. Fields
	 * are NS pair, EW pair, contract, declarer, then tricks. Example: "3 5 4HX S 10 -590" gives
	 * pairs " 3" and " 5", level 4, suit 2 (hearts), doubled, declarer 2 (S) and 10 tricks. Fewer
	 * than five fields give a zero result with pairs "0".
	 */
	static ResultComponents setBriJResultLine(String s, int row) {
		s = s.replace("><", "  ");
		s=s.trim();
		String regex = " +";  // one or more spaces
		String[] parts = s.split(regex);
		Log.i(TAG,"elements = '"+parts[0] + "'," + parts[1] + "'");
		if (parts.length < 5) {
			Log.i(TAG,"short resultLine");
			return new ResultComponents("0", "0", "", 0, 0,  false, false, 0, 0);
		}

		// Single-character pair labels are padded to two, e.g. "3" becomes " 3".
		String p1 = parts[0]; if (p1.length()==1) p1 = " " + p1;
		String p2 = parts[1]; if (p2.length()==1) p2 = " " + p2;
		String players = p1+" "+p2;

		String contract = parts[2];
		char levelX = contract.charAt(0);
		// A contract that doesn't start with a digit from 0 to 7, such as "Pass", keeps the pairs
		// and text with level 0.
		if (levelX < '0' || levelX > '7') {
			Log.i(TAG,"invalid 'level' in resultLine");
			return new ResultComponents(p1, p2, contract, 0, 0, false, false, 0, 0);
		}
		Log.i(TAG,"in setBriJResultLine levelX="+levelX);
		int level = Integer.valueOf(Character.toString(levelX));
		Log.i(TAG,"in setBriJResultLine level="+Integer.toString(level));
		
		char denomX = 'N';

		// A contract of the level alone counts as no-trump; an unknown letter counts as clubs.
		if (contract.length() > 1) denomX = contract.charAt(1);
		int suit =0;
		switch (denomX) {
		case 'C':  suit = 0; break;
		case 'D':  suit = 1; break;
		case 'H':  suit = 2; break;
		case 'S':  suit = 3; break;
		case 'N':  suit = 4; break;
		default: suit = 0;
		}
		boolean dbl = false, rdbl = false;
		// One mark after the suit means doubled, two mean redoubled; the two flags are never both
		// set.
		if (contract.length() > 2 && (contract.charAt(2) == 'X' 
				|| contract.charAt(2) == 'x' 
				|| contract.charAt(2) == '*') ) { 
			if (contract.length() > 3 && (contract.charAt(3) == 'X' 
					|| contract.charAt(3) == 'x' 
					|| contract.charAt(3) == '*'))  
				rdbl = true; 
			else dbl = true;
		}
		// Declarer letter N 0, E 1, S 2, W 3, anything else 0.
		char declX = parts[3].charAt(0);
		int declarer = 0;
		switch (declX) {
		case 'N':  declarer = 0; break;
		case 'E':  declarer = 1; break;
		case 'S':  declarer = 2; break;
		case 'W':  declarer = 3; break;
		default: declarer = 0;
		}
		String strTricks = parts[4];
		Log.i(TAG,"tricksX (4) = '"+strTricks);
		int tricks;
		//<PlayerNS><PlayerEW><Contract><Declarer><Result><Score>
		//<PlayerNS><PlayerEW><Contract><Declarer><Result><Score><CompPrcnt>
		//<PlayerNS><PlayerEW><Contract><Declarer><Result><Score><CompPrcnt><RCompPrcnt>
		//<PlayerNS><PlayerEW><Contract><Declarer><Result><Score><CompPrcnt><RCompPrcnt><IMP><Pts>
		//<PlayerNS><PlayerEW><Contract><Declarer><Result><Score><CompPrcnt><RCompPrcnt><IMP><VP>
		try {
			// When the fifth field isn't a number the sixth is tried; when neither is, tricks is
			// 0.
			tricks = Integer.valueOf(strTricks);
		} catch (NumberFormatException e) {
			if (parts.length >= 6) {
				try {
					strTricks = parts[5];
					Log.i(TAG,"tricksX (5) = '"+strTricks);
					tricks = Integer.valueOf(strTricks);					
				}
				catch (NumberFormatException e1) {
					tricks = 0;
					Log.i(TAG,"no trick count to be found in pbn element 5");
				}
			}
			else { tricks = 0;
			Log.i(TAG,"no trick count to be found in pbn element 4");
				
			}
		}
		Log.i(TAG,"calling ResultComponents with level="+Integer.toString(level));
		return new ResultComponents(p1, p2, contract, level, suit, dbl, rdbl, declarer, tricks);
	}

	/**
	 * Reads one hand from cardsLine at charPos into CardPack.mHand[i]. Suits run from k = 3 down
	 * to 0 (spades to clubs, as numbered in setBriJResultLine), each ended by a space, a quote or
	 * a dot, and each card is stored as 13 * k plus C.cardNoFromText. An empty suit is just its
	 * separator. Returns the position after the fourth separator.
	 */
	static int StoreNextHand (int i, String cardsLine, int charPos) {  
		// returns successor charPos
		int k, p;
		Log.d(TAG, "StoreNextHand, direction "+Integer.toString(i)+ " from charPos " + Integer.toString(charPos));
		Log.d(TAG, "dealLine="+cardsLine);
		p = charPos;

		int cardCount = 0;
		for (k = 3; k>=0; k--)  {
			// read the cards of suit k up to the next separator
			while (!(cardsLine.charAt(p) == ' ' || cardsLine.charAt(p) == ((char)34) || cardsLine.charAt(p) == '.')) {  // chars until separator
				int cN = C.cardNoFromText(cardsLine.charAt(p));
				// Cards beyond the thirteenth are read past but not stored.
				if (cardCount < 13) {
					CardPack.mHand[i][cardCount++] = 13*k+cN;
				}
				p +=1;
			}
			// Steps over the separator that ended the suit.
			p +=1;
		}
		return p;
	}




	@Override
	public void finish() {
		Log.d(TAG, "finish():  mChosenFile = "+(mChosenFile == null ? "null" : mChosenFile) 
				+ " mChosenBoard = " +(mChosenBoard == null ? "null" : mChosenBoard)
				+ " folder = " + (mFolder == null ? "null" : mFolder));
		super.finish();
	}

	/**
	 * Static loader used by other screens: reads C.dealDir/mFolder/pbnFileName, adding .pbn when
	 * missing, storing file-level tags as it goes, and parses from the first tag line that
	 * matches. Board "1" matches the first [Board line, an empty board matches the first tag line
	 * of any kind, otherwise a tag whose name equals board, case ignored. Returns true once
	 * StoreDeal has run, whatever it found; false when the file can't be opened or nothing
	 * matches.
	 */
	public static boolean LoadSpecificBoard(String pbnFileName, String board) {
		Log.d(TAG,"LoadSpecificBoard: "+(board == null ? "null" : board) + "mFolder=" +(mFolder == null ? "null" : mFolder));
		// mPath is left at the root of C.dealDir, so later users of mPath must rebuild it.
		mPath = new File(C.dealDir);
		File pbnFile = new File(mPath
				, (mFolder==null || mFolder.equals("") ? "" : "/"+mFolder )
				+ "/"+pbnFileName + (pbnFileName.endsWith(PBNTYPE) ? "" : PBNTYPE));
		FileInputStream fIn;
		try{
			Log.d(TAG," create FileInputStream for pbnFile"+pbnFile.getAbsolutePath() );
			fIn = new FileInputStream (pbnFile);
		} catch (FileNotFoundException e) {
			Log.e(TAG,"failed to create new FileInputStream for mPath = "+mPath+", pbnFileName = " + pbnFileName);
			e.printStackTrace();
			return false;
		}    

		Log.d(TAG," get new DataInputStream");
		dIS = new DataInputStream(fIn);

		try {
			while ((strLine = dIS.readLine()) != null) {
				Log.d(TAG,"strLine="+strLine);
				if (strLine.length()>=6 && strLine.startsWith(strEvent)) {
					Log.i(TAG,"3: [Event line found");
					StoreEvent(strLine);
				}
				if (strLine.length()>=15 && strLine.startsWith(strTournamentResults)) {
					Log.i(TAG,"3: % SessionResults line found");
					StoreTournamentResults(strLine);
				}
				if (strLine.length()>=10 && strLine.startsWith(strFileDesc)) {
					Log.i(TAG,"3: % FileDesc line found");
					StoreFileDesc(strLine);
					continue;
				}	
				if (strLine.length()>=13 && strLine.startsWith(strPlayers)) {
					Log.i(TAG,"3: % PlayerNames line found");
					StorePlayers(strLine);
				}

				if (strLine.length() == 0 || !strLine.substring(0,1).equals("[")) continue;  // skip lines that are not tags

				String boardRef= GetBoardFromLine(strLine);
				Log.d(TAG," boardRef = '"+boardRef +"' board reqd = '"+board+"' Line read: "
				+(strLine.length()>4 ? strLine.substring(0, 4) : ""));
				if ( (strLine.startsWith("[Board") && (board.equals("1") || board.equalsIgnoreCase("1") ))
						|| board.equals("") || boardRef.equalsIgnoreCase(board)) {
					Log.i(TAG,"LoadSpecificBoard found requested board");
					// StoreDeal parses from the line after the match and reads forward to the
					// deal.
					StoreDeal();
					Log.i(TAG,"LoadSpecificBoard found requested board finished StoreDeal");
					return true;
				}
			}   // while

		} catch (IOException e) {
			Log.e(TAG," readLine fails for boardCount");
			e.printStackTrace();
		}
		finally {
			Log.e(TAG," 'finally', obeyed after exit");
		}
		return false;
	}

	/**
	 * Deletes pbnFileName from mPath; the '/' added for a non-root folder resolves to the same
	 * place, so mPath must already point at the folder. Returns whether the delete worked.
	 */
	public static boolean DeleteCurrentPbn(String pbnFileName) {
		File pbnFile = new File(mPath
				, (mFolder==null || mFolder.equals("") ? "" : "/" ) + pbnFileName
				);

		Log.i(TAG,"DeleteCurrentPbn: trying to delete file "+ pbnFileName);
		if (!pbnFile.delete()) {
			return false;
		}
		return true;
	}

	/**
	 * A subDir of "" or "--" means the root of C.dealDir.
	 */
	static boolean fileExists(String newFileName, String subDir) {
		String path = C.dealDir +(subDir.equals("") || subDir.equals("--") ? "" : "/"+subDir)+"/"+newFileName;
		if (new File(path).exists() ) {
			return true;
		}
		return false;		
	}

	/**
	 * An existing target is deleted first; the outcome of renameTo isn't reported.
	 */
	static void renameFile(String fromFileName, String toFileName, String subDir) {
		File to = new File(C.dealDir +(subDir.equals("") || subDir.equals("--") ? "" : "/"+subDir)+"/"+toFileName);
		if (to.exists()) to.delete();
		String fromPathName=C.dealDir +(subDir.equals("") || subDir.equals("--") ? "" : "/"+subDir)+"/"+fromFileName;
		new File(fromPathName).renameTo(to);
	}

	/**
	 * Saves to the root folder, with a negative dealer taken as 0.
	 */
	static boolean SaveDeal(String dealFileName, int theDealer, int theVulnerability) {
		return SaveDeal(dealFileName, "--", theDealer < 0 ? 0 : theDealer, theVulnerability);
	}


	/**
	 * Writes the current deal to C.dealDir/subdir/dealFileName.pbn: header comments, bottom
	 * direction, [Filename with the description, fixed event and player tags, then board, dealer,
	 * vulnerability and deal, and when present the auction, contract and play. Returns false only
	 * while a hand lacks 13 cards or when the file can't be created; a later write error is logged
	 * and still gives true.
	 */
	@SuppressLint("SimpleDateFormat")
	static boolean SaveDeal(String dealFileName, String subdir, int theDealer, int theVulnerability) { 
		// loadDeal asks for file name and subdir
		for (HandView trialHand:BridgeU12Activity.hands) {
			// A hand with fewer than 13 cards means play has started, so nothing is written.
			if (trialHand.cardsInHand.size()!= 13) {
				Toast.makeText(BriJ.context(), "Play in progress: game not saved", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		Log.i(TAG,"SaveDeal: deal name = "+dealFileName);
		Log.i(TAG,"SaveDeal: folder name = "+subdir);
		// Example: "--", "none" and "" map to the root; "Mine" maps to "/Mine".
		subdir = (subdir.equals("--") || subdir.equals("none") || subdir.isEmpty())? "" : "/"+subdir;  // handles root level
		Log.d(TAG, "brijgames dir) = "+C.dealDir +subdir);
		mPath = new File(C.dealDir +subdir);
		Log.d(TAG, "mPath="+mPath.toString());
		try{
			mPath.mkdirs();   // create folder if necessary, then cd to it
			Log.d(TAG, "dir made and wd changed");
		} catch ( SecurityException e){
			Log.d(TAG, "unable to write on the ExternalStorageDirectory "+e.toString());
		}
		Log.d(TAG,"mPath exists - setting *.pbn filter ");
		FileWriter fWrit;
		try{
			Log.d(TAG," create FileOutputStream");
			// FileWriter replaces any existing file of that name.
			fWrit = new FileWriter(C.dealDir+subdir+"/"+dealFileName+".pbn");
		} catch (IOException e1) {
			e1.printStackTrace();
			Log.e(TAG, "fails to create file for " + dealFileName);
			return false;
		}
		Log.d(TAG," get new DataOutputStream");

		java.text.DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		Date date = Calendar.getInstance().getTime();

		try {
			fWrit.write("% EXPORT\n");
			fWrit.write("% PBN Format 2.0\n");
			PackageInfo pkg=null;
			try {
				pkg = BridgeU12Activity.mBrij.getPackageManager().getPackageInfo(BridgeU12Activity.mBrij.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			fWrit.write("% File generated by BJ Bridge "+(pkg==null ? "" : pkg.packageName)+" Version "+(pkg==null ? "" : pkg.versionName)+"\n%\n");
			// Rotation r, plus 2 when the view has turned to play as declarer, is written as
			// direction (6 - r % 4) % 4: 0 gives 2, 1 gives 1, 2 gives 0, 3 gives 3, the reverse
			// of StoreBottomDirection when directions are numbered N, E, S, W.
			fWrit.write("% BottomDirection "+(C.dirText((6-(BridgeU12Activity.mRotatedToPlayAsDeclarer ? C.rotationCount+2 : C.rotationCount) % 4) % 4)+"\n"));
			// The tag carries mSaveDealFileName, the name from the save dialog, whatever
			// dealFileName is; the description lines follow it so StoreFilenameDescription reads
			// them back.
			fWrit.write("[Filename \""+mSaveDealFileName+"\"]"+"\n");
			if (!mDescription.trim().isEmpty()) fWrit.write(mDescription+"\n");
			fWrit.write("[Event \"BJ Bridge deal\"]\n");
			fWrit.write("[Site \"android game\"]\n");
			fWrit.write("[Date \"" + dateFormat.format(date) + "\"]\n");
			fWrit.write("[North \"Computer\"]\n");
			fWrit.write("[East \"Computer\"]\n");
			fWrit.write("[South \"Human Player\"]\n");
			fWrit.write("[West \"Computer\"]\n");
			fWrit.write("[Scoring \"Duplicate pairs\"]\n");
			fWrit.write("[Result \"?\"]\n");

			// The dealer letter is the first character of C.dirText(theDealer), used for [Dealer,
			// [Deal and [Auction.
			String tD = "\""+(C.dirText(theDealer)).charAt(0)+"\"";
			fWrit.write("[Board \""+HandViewCtl.GetPbnBoard()+"\"]\n");
			fWrit.write("[Dealer "+tD+"]"+"\n");  
			// theVulnerability indexes C.vuln.
			fWrit.write("[Vulnerable \""+C.vuln[theVulnerability]+"\"]\n");
			fWrit.write("[Deal \"" + (C.dirText(theDealer)).charAt(0) + ":");	 
			fWrit.write(DealLine(theDealer));
			fWrit.write("\"]\n");
			// Bids are written four to a line; when fewer than three passes end the auction, a "*"
			// line marks it unfinished. Example: six bids ending in three passes write two lines
			// and no "*"; two bids ending in one pass write one line and a "*".
			if (BidHistory.GetBidCount() > 0) {
				fWrit.write("[Auction "+tD+"]\n");
				int j = 0;
				int passCount=0;
				while (j < BidHistory.GetBidCount()) {
					BidView bid = BidHistory.bids[j];
					if (bid == null) break;
					// passCount counts the passes at the end of the auction so far; any other bid
					// resets it.
					if (bid.IsPass()) {
						passCount += 1;    // number of consecutive passes at end
					}
					else {
						passCount = 0;
					}
					fWrit.write(bid.ToPbnString()+" ");
					if (j%4 == 3) {
						if (!(j == BidHistory.GetBidCount()-1)) fWrit.write("\n");      // put auction line-by-line
					}
					++j;
				}
				if (passCount<3) fWrit.write("\n"+"*");  
				fWrit.write("\n");      // put auction line-by-line
			}
			// Contract, declarer and play are written only while the contract window is on screen.
			// The doubled flag is tested first, so XX is written only when mDoubled is false and
			// mRedoubled true.
			if (BridgeU12Activity.mContractWindow != null && !(BridgeU12Activity.mContractWindow.getVisibility() == View.GONE)) {
				fWrit.write("[Contract \"" + Integer.toString(ContractLayout.mContractlevel) 
						+ C.suitLetter(ContractLayout.mContractSuit) 
						+ (ContractLayout.mDoubled ? "X" : (ContractLayout.mRedoubled ? "XX":"")) + "\"]\n");
				fWrit.write("[Declarer \""+C.dirText(ContractLayout.mDeclarer).charAt(0)+ "\"]\n");
				String ss[] = new String[4];
				// Each card goes to slot (its direction - currPos + 4) % 4, so a line lists one
				// trick's four cards starting from the hand after the declarer, and a line is
				// written after every fourth card.
				int currPos = ((C.HandPosition(ContractLayout.mDeclarer))+1) % 4;
				if (PlayHistory.GetPlayCount() > 0) {
					fWrit.write("[Play \""+C.dirText((ContractLayout.mDeclarer+1)%4).charAt(0)+ "\"]\n");
					CardView card;
					String ts;
					for (int i = 0; i < PlayHistory.GetPlayCount(); i++) {
						card = PlayHistory.GetCard(i);
						ts = card.ToPbnString();
						int cl = card.getMyDirection();
						ss[(cl - currPos + 4)%4] = ts;
						if (i%4 == 3 || i == PlayHistory.GetPlayCount()) {
							fWrit.write(ss[0]+" "+ss[1]+" "+ss[2]+" "+ss[3]+"\n");
							for (int j1 = 0; j1 < 4; j1++) {
								ss[j1] = "-";
							}
						}
					}
					// Fewer than 52 cards means the play is unfinished, marked by a "*" line.
					if (PlayHistory.GetPlayCount() < 52) fWrit.write("*"+"\n");
				}
			}
			fWrit.write("[Generator \"BJ Bridge\"]\n");
			fWrit.write("[Description \"See intro comments (% lines)\"]\n");
			
			fWrit.flush();
			fWrit.close();
			Log.d(TAG, "SaveDeal exit");
		} catch (IOException e) {
			Log.e(TAG,"output fails: "+e.toString());
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Builds the hands part of a [Deal line from theDealer clockwise: each hand lists its cards of
	 * suit 3 down to 0 separated by dots, and hands are separated by single spaces with none after
	 * the last. Every hand must hold 13 cards, as SaveDeal checks first.
	 */
	static String DealLine(int theDealer) {
		// hands in PBN order starting from the dealer, suits separated by '.'
		StringBuilder rt = new StringBuilder("");
		for (int i = theDealer; i<theDealer+4; i++) {
			HandView theBriJHand = C.GetHandForCompassDir(i%4);
			Log.d(TAG,"next hand");
			// For each suit all 13 cards are scanned and those of that suit appended, so cards
			// keep their order in the hand within a suit.
			for (int j = 3; j>=0; j--) {
				for (int k = 0; k <13; k++) {
					if (theBriJHand.cardsInHand.get(k).GetSuit()==j){
						rt.append(C.StrDenom(theBriJHand.cardsInHand.get(k).GetDenom(),true));
					}
				}
				// After the last suit a space separates hands, except after the fourth.
				if (j==0) { 
					if (i != theDealer+3) rt.append(" ");
				}
				else rt.append(".");
			}
		}
		return rt.toString();
	}

	/**
	 * Asks over mBrij whether to clear the cumulative score; Clear passes the "STATE" preferences
	 * to ClearScores, and Keep scores does nothing.
	 */
	public static void showClearScoresDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BridgeU12Activity.mBrij);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setTitle(Html.fromHtml("<H2><font color='#ffff00'>Start of 'Tournament' Session</font></H2>"));
		alertDialog.setMessage("Do you want to clear your cumulative score?");
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Clear", 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(BriJ.context(), "clear scores", Toast.LENGTH_LONG).show();
				SharedPreferences prefs =BridgeU12Activity.mBrij.getSharedPreferences("STATE",Context.MODE_PRIVATE);
				BridgeU12Activity.mScoreSheet.ClearScores (null, prefs);
			}
		});

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Keep scores", 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 	{
			}
		});

		alertDialog.show();
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
	}


	/**
	 * Shows the save dialog over mBrij: a file name (ufn without .pbn, or a date-and-time stamp),
	 * dealer and vulnerability buttons, a folder spinner and a description. Save writes the deal,
	 * asking first when the chosen folder already holds that name, then reloads it through
	 * ReloadDeal.
	 */
	@SuppressLint("CutPasteId")
	public static void showSavePbnDialog(String ufn, final int theDealer, final int theVuln) {
		final Dialog dialog = new Dialog(BridgeU12Activity.mBrij);
		dialog.setContentView(R.layout.save_file_layout);
		if (!C.isTablet) dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		else dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setTitle(R.string.save_a_deal_file);
		StringBuilder sBuilder= new StringBuilder();
		final EditText editFileName = (EditText) dialog.findViewById(R.id.editSaveFileName);
		// Focus on the name field asks for the soft keyboard to stay visible.
		editFileName.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
			@Override   // get a decent keyboard
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		
		final Button btnNewFolder = (Button) dialog.findViewById(R.id.btnNewFolder);
		btnNewFolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFolder(dialog);
			}
		});

		java.text.DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd E 'at' hh-mm-ss");
		Date date = Calendar.getInstance().getTime();
		sBuilder.append(dateFormat.format(date));
		// "deal.pbn" gives "deal", since only the text before the first ".pbn" is kept.
		editFileName.setText(ufn != null && !ufn.equals("")? ufn.split( "\\.pbn")[0] : sBuilder.toString());
		editFileName.selectAll();

		final RadioGroup radioDealerGroup = (RadioGroup) dialog.findViewById(R.id.radioDealer);
		final RadioGroup radioVulnGroup = (RadioGroup) dialog.findViewById(R.id.radioVuln);
		final Button cancelButton = (Button) dialog.findViewById(R.id.btnCancelManualDeal);
		final Button saveButton = (Button) dialog.findViewById(R.id.btnSaveManualDeal);
		final EditText editFileDialog = (EditText) dialog.findViewById(R.id.editSaveFileName);
		switch (theDealer) {
		case 0:   ((RadioButton) dialog.findViewById(R.id.d0)).setChecked(true);break;
		case 1:   ((RadioButton) dialog.findViewById(R.id.d1)).setChecked(true);break;
		case 2:   ((RadioButton) dialog.findViewById(R.id.d2)).setChecked(true);break;
		case 3:   ((RadioButton) dialog.findViewById(R.id.d3)).setChecked(true);break;
		default: ;
		}
		// The vulnerability buttons start from BridgeU12Activity.vulnerability.
		switch (BridgeU12Activity.vulnerability) {
		case 0:   ((RadioButton) dialog.findViewById(R.id.v0)).setChecked(true);break;
		case 1:   ((RadioButton) dialog.findViewById(R.id.v1)).setChecked(true);break;
		case 2:   ((RadioButton) dialog.findViewById(R.id.v2)).setChecked(true);break;
		case 3:   ((RadioButton) dialog.findViewById(R.id.v3)).setChecked(true);break;
		default: ;
		}
		
		// The folder list is read relative to mFolder, so it is reset to the root first, and "--"
		// is then preselected.
		mFolder = "";
		makeFolderSpinnerList(dialog, "--" );   // root level is entry 0
	
		final EditText edDescription = (EditText) dialog.findViewById(R.id.pbnDescription);

		// Save reads the description, name and radio choices at click time; an empty name shows a
		// toast and keeps the dialog open.
		saveButton.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				mDescription = edDescription.getText().toString();
				mSaveDealFileName = editFileName.getText().toString();
				if (mSaveDealFileName.equals("")) {
					Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.please_enter_a_file_name), Toast.LENGTH_SHORT).show();
					return;
				}
				
				int selectedId = radioDealerGroup.getCheckedRadioButtonId();
				RadioButton radioButton = (RadioButton) dialog.findViewById(selectedId);
				// Each radio button's tag holds its number as text, which is parsed here.
				final int newDealer = Integer.valueOf((String) radioButton.getTag());

				selectedId = radioVulnGroup.getCheckedRadioButtonId();
				radioButton = (RadioButton) dialog.findViewById(selectedId);
				final int newVuln = Integer.valueOf((String) radioButton.getTag());
				
				// The chosen folder is checked for an existing file of the same name.
				if (fileExists(mSaveDealFileName + PBNTYPE, mSaveDealFolder)) {
					// The check uses mSaveDealFolder, set by the spinner, which is also where
					// SaveDeal writes the file.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BridgeU12Activity.mBrij);
					alertDialogBuilder.setTitle("This file already exists")
					.setMessage("Do you want to overwrite the existing file?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface alert, int which) {
							Toast.makeText(BriJ.context(), "pbn file overwritten", Toast.LENGTH_SHORT).show();
							// Overwrite: save, reload, then close both the question and the save
							// dialog.
							SaveDeal(mSaveDealFileName, mSaveDealFolder, newDealer, newVuln);
							ReloadDeal();
							alert.dismiss();
							dialog.dismiss();
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							BridgeU12Activity.ReSizeMainView();
							dialog.dismiss();
						}
						
					})
					.show();
				}
				else {
					SaveDeal(mSaveDealFileName,  mSaveDealFolder, newDealer, newVuln);
					Toast.makeText(BriJ.context(), "pbn file saved", Toast.LENGTH_SHORT).show();
					ReloadDeal();
					dialog.dismiss();
				}
				// This also runs straight after the overwrite question is shown, before it is
				// answered.
				BridgeU12Activity.ReSizeMainView();

			} 
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BridgeU12Activity.ReSizeMainView();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Fills the folder spinner with the non-reserved sub-folders after the root entry "--",
	 * selects selectedFolder when present, and keeps mSaveDealFolder in step with the selection.
	 */
	static void makeFolderSpinnerList(final Dialog dialog, final String selectedFolder) {
		final Spinner spinner = (Spinner) dialog.findViewById(R.id.spFolderList);
		// Reserved folders are filtered out here, so they can't be chosen as a save target.
		final String[] folderList=PbnReader.getSaveDealFolderList(true);
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(BriJ.context(),
	            android.R.layout.simple_spinner_item, folderList)
	    {
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            View v = super.getView(position, convertView, parent);
	            ((TextView) v).setTextColor(Color.YELLOW);
	            return v;
	        }
	    };
	    spinner.setAdapter(adapter);
	    // If selectedFolder isn't in the list, the first entry stays selected.
	    for (int i=0; i<folderList.length; i++) {
	    	if (folderList[i].equals(selectedFolder)) {
	    		spinner.setSelection(i);
	    		break;
	    	}
	    }
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View arg1, int position, long arg3) {
				Log.i(TAG, Integer.toString(position));
				if (position >=0 && position <= folderList.length) mSaveDealFolder =  folderList[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				Log.e(TAG, "Nothing selected");
			}
		});
	}


	/**
	 * Asks for a new folder name. Confirm keeps the dialog open on a blank name, on a name already
	 * present (reserved ones included, since that list is unfiltered) or on a failure; otherwise
	 * the folder is made under C.dealDir and the spinner rebuilt with it selected.
	 */
	static AlertDialog addFolder(final Dialog dialog) {   // adds to Load box, not Spinner List
		AlertDialog alertDialog ;
		alertDialog = new AlertDialog.Builder(BridgeU12Activity.mBrij).create();
		final EditText input = new EditText(BriJ.context());
		input.setTextColor(Color.WHITE);
		alertDialog.setView(input);
		alertDialog.setTitle("New Folder");
		alertDialog.setMessage("Specify a new folder for deal files");
		// A button set this way would close the dialog on any click, so its handler is replaced
		// after show below.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Confirm", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				alertDialog.dismiss();
			}
		});

		alertDialog.show();
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String value = input.getText().toString().trim();
				if (value.length()==0) {
					Toast.makeText(BriJ.context(), "please give a folder name", Toast.LENGTH_SHORT).show();
					return;		
				}
				if (Arrays.asList(getSaveDealFolderList(false)).contains(value)) {
					Toast.makeText(BriJ.context(), "this folder already exists", Toast.LENGTH_SHORT).show();

					return;	
				}
				// The new folder is made directly under C.dealDir, the same root the save dialog
				// lists.
				boolean backOK = CreateFolder(value); 
				if (!backOK) {
					Toast.makeText(BriJ.context(), "Can't create folder for deal files", Toast.LENGTH_LONG).show();
					return;
				}
				//Dismiss once everything is OK.
				makeFolderSpinnerList(dialog, value);
				alertDialog.dismiss();
			}
		});
		return alertDialog;		
	}


	/**
	 * Reloads the file just saved: the save folder becomes mFolder, the file is parsed from its
	 * first tag line, BridgeU12Activity and BidCtl take the file name, dealer and vulnerability,
	 * and the deal is saved again as "replay" in the root folder.
	 */
	static void ReloadDeal() {
		// The saved file is reloaded from the folder it was saved into ("--" is the root).
		mFolder = mSaveDealFolder.equals("--") ? "" : mSaveDealFolder;
		// An empty board name makes LoadSpecificBoard start at the first tag line, which reaches
		// the only board of a saved file.
		LoadSpecificBoard(mSaveDealFileName+PBNTYPE, "");
		BridgeU12Activity.pbnFileName= mSaveDealFileName;
		BridgeU12Activity.pbnLastBoard = "";
		// dealer is the value StoreDeal read back from the file.
		BidCtl.mDealer = C.HandPosition(dealer);
		Log.i(TAG,"RelaodDeal dealer=" + Integer.toString(dealer));
		BidCtl.ShowBidDirection(dealer);
		BridgeU12Activity.vulnerability = mVuln;
		// The reloaded deal is written again as replay.pbn in the root folder, using the dealer as
		// converted for BidCtl and the reloaded vulnerability.
		SaveDeal("replay" , BidCtl.mDealer, PbnReader.mVuln);
		BridgeU12Activity.ReSizeMainView();
	}

	/**
	 * Entry of mHierarchy. Every Node built here has isBoard false, and onBackPressed reads only
	 * name.
	 */
	private class Node {
		String name;
		Boolean isBoard = false;

		Node(String name, boolean isBoard) {
			this.name = name;
			this.isBoard = isBoard;
		}
	}


}
