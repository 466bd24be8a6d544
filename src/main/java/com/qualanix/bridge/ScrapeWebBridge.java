/*
 * An Android activity for browsing the web in a WebView, starting from a saved list of favourite
 * pages, and for turning bridge deal pages or downloads into files. Favourites are kept in two
 * parallel static lists, titles and addresses. They are stored in default shared preferences as
 * List.toString() text and rebuilt in onCreate, where they are merged with preset entries.
 * MyWebViewClient rewrites some addresses, remembers the current one and classifies the page in
 * mPageSource. Downloads and PBN/LIN pages are fetched again by GetPbn on a worker thread, which
 * builds a suggested file name and passes the text to DoPbnPage and ScrapeListener. Find Hands
 * either fetches such a file again or makes the page's JavaScript send its HTML to the
 * ScrapeListener registered as HTMLOUT.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@SuppressLint({ "JavascriptInterface", "DefaultLocale" })
public class ScrapeWebBridge extends Activity {

	final static String TAG = "ScrapeWebBridge";
	WebView myWebView;
	EditText editUrl;
	Button btnGoUrl;
	Button btnFav;
	Button btnMenu;
	Button btnBack;
	static Button btnFindHands;
	TextView mScrapeHelp;
	Button btnReturn;
	// Parallel to mFavUrls: entry i here is the title for address i there, and the list view,
	// click handler and delete button all index both lists by the same position. onCreate clears
	// and refills both.
	static ArrayList<String> mFavBookmarks = new ArrayList<String>();
	static ArrayList<String> mFavUrls = new ArrayList<String>();
	// Preset titles, matched by index with mInitFavUrls (eight entries each), because onCreate
	// appends mInitFavUrls.get(i) for each preset title i it does not find.
	static ArrayList<String> mInitFavBookmarks = new ArrayList<String>(Arrays
			.asList(new String[] { "Google search", "VuGraph BridgeBase archives", "Bridge Base Online past tournaments",
					"BBO look for .LIN downloads", "ECats Simultaneous Pairs: look for a .PBN download",
					"Example of search result (mit.edu): look in years 10-14 for PBN files",
					"BridgeWebs clubs index. Find your club", "The Common Game" }));
	static ArrayList<String> mInitFavUrls = new ArrayList<String>(Arrays.asList(new String[] {
			"http://www.google.com",
			"http://www.bridgebase.com/vugraph_archives/vugraph_archives.php",
			"http://bridgebase.com/tourneyhistory/",
			"http://www.bridgebase.com/myhands/index.php",
			"http://www.ecatsbridge.com/sims/default.asp",
			"http://web.mit.edu/mitdlbc/www/results",
			"http://www.bridgewebs.com/cgi-bin/bwoe/bw.cgi?club=bw&pid=display_page3",
			"http://thecommongame.com"
	}));
	// PBN_DOWNLOAD and LIN_DOWNLOAD are set by the download listener, PAGE_IS_PBN and PAGE_IS_LIN
	// by onPageFinished from the page address, and NONE otherwise.
	public enum typeOfPage {
		NONE,
		HTML_TO_SCRAPE, PBN_DOWNLOAD, LIN_DOWNLOAD, PAGE_IS_PBN, PAGE_IS_LIN;
	}
	// Read by the Find Hands button and snapshotted by GetPbn when a fetch starts. It is reset to
	// NONE in onCreate and at the start of each download and each page finish.
	public static typeOfPage mPageSource = typeOfPage.NONE;
	ListView mFavsListView;
	MyAdapter mFavslistAdapter;
	ProgressBar mProgressBar;
	// Address of the page last started in the WebView, or "" while the favourites menu shows. It
	// is mirrored in the "currentUrl" preference so the next onCreate can reopen it.
	String mCurrentUrl = "";
	
	
	static ScrapeWebBridge mScrapeActivity; 
	ScrapeListener mScrapeListener = null;
	

	
	// Widgets of the pair-number dialog, made static by CreateFilePairDialog so the static
	// GetmPairNo can fill and show it. On Accept, mDealSuffix is appended to the typed file name
	// after a dot.
	static Button btnAcceptFilePair, btnCancelFilePair;
	static Dialog mGetFilePairNoDlg = null;
	static EditText edFilePair, edFilename;
	static String mDealSuffix = "";
	static String mPageHtml;
	static String mFolder = "";

	// Replaces both stored lists with the presets, in the same "[a, b]" text form that onCreate
	// parses. commit() writes synchronously.
	static public void InitialiseWebFavs() {
		Log.d(TAG, "Initialise with mInitFavBookmarks");
		Editor editor = PreferenceManager.getDefaultSharedPreferences(BriJ.context()).edit();
		editor.putString("favBookmarks", mInitFavBookmarks.toString());
		editor.putString("favUrls", mInitFavUrls.toString());
		editor.commit();
	}
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScrapeActivity = this;
		mPageSource = typeOfPage.NONE;
		
		Log.i(TAG, "OnCreate "+Boolean.toString(myWebView == null));
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scrape_web);

		myWebView = (WebView) findViewById(R.id.scrape_page);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		mProgressBar.setVisibility(View.GONE);
		mFavsListView = (ListView) findViewById(R.id.urlListView);
		if (mFavsListView == null) Log.d(TAG, "null urlListView");
		mScrapeHelp = (TextView) findViewById(R.id.scrape_help);
		if (mScrapeHelp == null) Log.e(TAG, "null scrape_help");
		// A touch on the help text hides it. Returning false leaves the touch unconsumed.
		mScrapeHelp.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				v.setVisibility(View.GONE);
				return false;
			}
		});		
		// The clicked row's position picks the address from mFavUrls. If that list is shorter,
		// itemURL stays "". The same "/bwoc/"→"/bwoe/" and "/bwok/"→"/bwoi/" rewrite is used in
		// shouldOverrideUrlLoading and StoreFavourite.
		mFavsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String itemValue = (String) mFavsListView.getItemAtPosition(position);
				String itemURL = "";
				if (position < mFavUrls.size()) {
					itemURL = mFavUrls.get(position);
				}
				SetVisibilityForWebBrowse();
				Log.d(TAG, "Chosen page is "+ itemValue+ "=>"+ itemURL);
				myWebView.loadUrl(itemURL.replace("/bwoc/", "/bwoe/").replace("/bwok/", "/bwoi/"));					}

		});
		// The adapter is given mFavBookmarks itself, so removals followed by notifyDataSetChanged
		// show at once.
		mFavslistAdapter = new MyAdapter(this, mFavBookmarks);
		mFavsListView.setAdapter(mFavslistAdapter);
		myWebView.setWebViewClient(new MyWebViewClient());
		WebSettings wvs = myWebView.getSettings();
		wvs.setDomStorageEnabled(true);
		wvs.setDefaultTextEncodingName("utf-8");
		wvs.setBuiltInZoomControls(true);
		myWebView.requestFocus(View.FOCUS_DOWN);
		wvs.setSupportZoom(true);
		myWebView.setInitialScale(C.WebScale());
		// A download is classed by case-insensitive substring. "lin" is tested second, so it wins
		// when both appear: ".../x.lin?f=pbn" gives LIN_DOWNLOAD. A matched download is fetched by
		// GetPbn. If its address contains "display_hands", the WebView then opens the same address
		// with "display_rank" in its place.
		myWebView.setDownloadListener( new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Log.e(TAG, "ScrapeWebBidge:onDownloadStart " + (url == null ? "null" : url));
				mPageSource = typeOfPage.NONE;
				if (url.toLowerCase().contains("pbn")) mPageSource = typeOfPage.PBN_DOWNLOAD;
				if (url.toLowerCase().contains("lin")) mPageSource = typeOfPage.LIN_DOWNLOAD;
				if (mPageSource != typeOfPage.NONE) {
					Log.e(TAG, "call GetPbn(url)");
					GetPbn(url);
					if (url.contains("display_hands")) {
						String rankUrl = url.replace("display_hands", "display_rank");
						myWebView.loadUrl(rankUrl);
					}
				}
			}
		});
		// Needed for the javascript: address run by Find Hands and for the HTMLOUT interface.
		wvs.setJavaScriptEnabled(true);
		
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		editUrl = (EditText) findViewById(R.id.editUrl);
		editUrl.setText("Favourite sites");
		btnGoUrl = (Button) findViewById(R.id.btnGoUrl);
		btnGoUrl.setVisibility(View.INVISIBLE);
		// The typed text is loaded exactly as entered, with no scheme added.
		btnGoUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myWebView.loadUrl(editUrl.getText().toString());
			}
		});
		btnFav = (Button) findViewById(R.id.btnFav);
		btnFav.setVisibility(View.INVISIBLE);
		// The name box is preset with the club name that onPageFinished took from a "club="
		// parameter.
		btnFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SaveFavourite(ScrapeListener.mClubName);
			}
		});
		btnMenu = (Button) findViewById(R.id.btnMenu);
		btnMenu.setVisibility(View.INVISIBLE);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetVisibilityForHomePage();
				ShowMenuOfFavourites();
			}
		});
		btnReturn = (Button) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.INVISIBLE);
		// The history entry only feeds the log; goBack does the navigation.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				if (myWebView.canGoBack()) {
					WebBackForwardList h = myWebView.copyBackForwardList();		
					String historyURL;
					if (h.getCurrentIndex() > 0)
						historyURL = h.getItemAtIndex(h.getCurrentIndex()).getUrl();
					else
						historyURL = "";
					Log.d(TAG,"historyURL=" + historyURL);
					myWebView.goBack();
				}
			}
		});
		btnFindHands = (Button) findViewById(R.id.btnFindHands);
		btnFindHands.setBackgroundColor(Color.BLACK);
		btnFindHands.setVisibility(View.INVISIBLE);
		// On a PBN or LIN file page, the file is fetched again. Otherwise the flag is set and the
		// page's whole HTML, wrapped in html tags, is handed to processHTML on the object
		// registered below as HTMLOUT.
		btnFindHands.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "btnFindHands clicked");
				if (mPageSource == typeOfPage.PAGE_IS_PBN || mPageSource == typeOfPage.PAGE_IS_LIN)
					GetPbn(mCurrentUrl);
				else {
					mScrapeListener.mFindHandsAsked = true;
					myWebView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
				}
			}
		});
		
		// Created after the click handler above that uses it, but before any click can arrive.
		// "HTMLOUT" must match the name in that JavaScript.
		mScrapeListener = new ScrapeListener();
		myWebView.addJavascriptInterface(mScrapeListener, "HTMLOUT");

// Set up list of favourites

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BriJ.context());
		// Stored text looks like "[Google search, The Common Game]"; the default "[]" means no
		// saved list.
		String currentFavs = prefs.getString("favBookmarks", "[]");
		String currentUrls = prefs.getString("favUrls", "[]");
		
		Log.e(TAG, "currentFavs=" + currentFavs + "\n currentUrls=" + currentUrls);

         mFavBookmarks.clear();
         mFavUrls.clear();         

         // The brackets are cut off and the text is split on commas: "[A, B]" gives "A" and " B",
         // with the space kept. Titles containing the four listed phrases are dropped together
         // with their address, so the two lists stay aligned.
         if (currentFavs.length() > 2) { // not "[]"
        	 String[] arrayBookmarks = currentFavs.substring(1, currentFavs.length()-1).split(",");
        	 String[] arrayURLs = currentUrls.substring(1, currentUrls.length()-1).split(",");     	  
        	 for (int i = 0; i < arrayBookmarks.length; i++) {
        		 if (arrayBookmarks[i].contains("VuGraph Project archives")
        				 || arrayBookmarks[i].contains("Nikos Sarantakos VuGraph archives")
        				 || arrayBookmarks[i].contains("Deal files from BriJ Website")
        				 || arrayBookmarks[i].contains("Upload a deal file to BriJ Website")) {
        			 Log.e(TAG, "onCreate: miss " + arrayBookmarks[i] + " to mFavBookmarks");
        		 } else {
        			 Log.d(TAG, "onCreate: add " + arrayBookmarks[i] + " to mFavBookmarks");
        			 mFavBookmarks.add(arrayBookmarks[i]);
					 if (i < arrayURLs.length) {
						 mFavUrls.add(arrayURLs[i]);
					 }
        		 }
        	 }
         }
         // Each preset title not found among the saved ones, after leading spaces are stripped, is
         // appended with the address at the same preset index. A deleted preset therefore comes
         // back on the next onCreate.
         Log.d(TAG,"Use initial presets for mFavBookmarks");
         String ithBookmark, matchBookmark;
         for (int i = 0; i < mInitFavBookmarks.size(); i++) {
        	 ithBookmark = mInitFavBookmarks.get(i);
        	 Log.e(TAG, "mInitFavBookmarks: consider ithBookmark " + ithBookmark);
        	 boolean bFound = false;
        	 for (int j = 0; j < mFavBookmarks.size(); j++) {
        		 matchBookmark = mFavBookmarks.get(j);
        		 // Entries after the first keep the space that followed each comma in the stored
        		 // text.
        		 matchBookmark = matchBookmark.replaceAll("^\\s+", "");
        		 Log.d(TAG, "compare '" + ithBookmark + "' with '" + matchBookmark + "'");
        		 if (ithBookmark.equals(matchBookmark)) {
        			 Log.d(TAG, "found " + ithBookmark);
        			 bFound = true;
        			 break;
        		 } else {
        			Log.d(TAG, "not equal to this one");
        		 }
        	 }
        	 if (!bFound) {
        		 Log.d(TAG,"not found so adding " + ithBookmark);
        		 mFavBookmarks.add(ithBookmark);
        		 mFavUrls.add(mInitFavUrls.get(i));        		 
        	 }
         }
         
        
         Log.e(TAG, "AFTER: \tmFavBookmarks=" + mFavBookmarks.toString()
            		+ "\n mFavUrls=" + mFavUrls.toString());
        // Writes the merged lists back, so the stored text matches what the menu shows.
        SaveFavBookmarks();
 		CreateFilePairDialog();

        // The last page is reopened unless there is none or its address contains "pbn" or "lin" in
        // any case. In those cases the favourites menu is shown. The pair number is cleared before
        // reopening.
        mCurrentUrl = GetCurrentUrl();
        if (mCurrentUrl.equals("")
        		|| mCurrentUrl.toLowerCase().contains("pbn")
        		|| mCurrentUrl.toLowerCase().contains("lin")) {
			ShowMenuOfFavourites();
        } else {
			Log.d(TAG,"loading currentUrl");
			SetVisibilityForWebBrowse();		
			ScrapeListener.mPairNo = "";
        	myWebView.loadUrl(mCurrentUrl);	        	
        }
	}	
	// Builds the pair-number dialog once per onCreate and keeps it in static fields. Accept needs
	// a non-empty file name. An empty pair number is allowed, but a non-empty one must start with
	// a digit. The checked direction is then appended: pair "7" with EW gives "7 EW", an empty
	// pair with NS gives " NS", and no selection appends nothing. The file name becomes name + "."
	// + mDealSuffix, so "club" and "pbn" give "club.pbn".
	void CreateFilePairDialog() {
		mGetFilePairNoDlg = new Dialog(this, R.style.BriJDialog);
		mGetFilePairNoDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mGetFilePairNoDlg.setCancelable(true);
		mGetFilePairNoDlg.setContentView(R.layout.get_pair_no);
		Log.d(TAG,"Set edFilePair to '0'");
		edFilePair = (EditText) mGetFilePairNoDlg.findViewById(R.id.edPair);
		edFilePair.setText("0");
		edFilename = (EditText) mGetFilePairNoDlg.findViewById(R.id.edFilename);
		edFilename.setText(BridgeU12Activity.mEventFromDealFile);
		final RadioGroup rdoDirection = (RadioGroup) mGetFilePairNoDlg.findViewById(R.id.rdoDirection);
		btnAcceptFilePair= (Button) mGetFilePairNoDlg.findViewById(R.id.btnAcceptPair);
		btnAcceptFilePair.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String filename = edFilename.getText().toString().trim();
				if (filename.length() == 0) {
					Toast.makeText(BriJ.context(), "please give a filename", Toast.LENGTH_SHORT).show();
					return;
				}
				String pairNo = edFilePair.getText().toString().trim();
				ScrapeListener.mPairNo = pairNo;
				if (pairNo.length() > 0) {
					if (pairNo.charAt(0) < '0' || pairNo.charAt(0) > '9') {
						Toast.makeText(BriJ.context(),  "pair number must start with a digit", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				switch(rdoDirection.getCheckedRadioButtonId()) {
				case R.id.rdoEW:
					ScrapeListener.mPairNo +=  " EW";
					break;
				case R.id.rdoNS:
					ScrapeListener.mPairNo += " NS";
					break;
				}

				mGetFilePairNoDlg.dismiss();
				Log.d(TAG,"onClickListener calling AfterSaveDialog filename =" + filename + ", suffix=" + mDealSuffix);
				ScrapeListener.AfterSaveDialog(filename + "." + mDealSuffix, ScrapeListener.mPairNo);
			}
		});
		btnCancelFilePair = (Button) mGetFilePairNoDlg.findViewById(R.id.btnCancelPair);
		btnCancelFilePair.setOnClickListener(new View.OnClickListener() {				 					 
			@Override
			public void onClick(View v) {
				Log.d(TAG,"cancel button clicked");
				// Cancel clears the pair number, so no pair is carried into the next save.
				ScrapeListener.mPairNo = "";
				mGetFilePairNoDlg.dismiss();
			}
		});
	}
	// Hides the favourites list and help and shows the browsing buttons.
	void SetVisibilityForWebBrowse() {
		mFavsListView.setVisibility(View.GONE);
		mScrapeHelp.setVisibility(View.GONE);
		btnGoUrl.setVisibility(View.VISIBLE);
		btnFav.setVisibility(View.VISIBLE);
		btnMenu.setVisibility(View.VISIBLE);
		btnBack.setVisibility(View.VISIBLE);
		btnFindHands.setVisibility(View.VISIBLE);
	}
	// Only hides the browsing buttons. Callers follow it with ShowMenuOfFavourites to show the
	// list.
	void SetVisibilityForHomePage() {
		btnGoUrl.setVisibility(View.INVISIBLE);
		btnFav.setVisibility(View.INVISIBLE);
		btnMenu.setVisibility(View.INVISIBLE);
		btnBack.setVisibility(View.INVISIBLE);
		btnFindHands.setVisibility(View.INVISIBLE);
	}
	
	// Inserts a "% PairNo xpairNox" line with the current pair number before every "[Dealer" tag.
	// With pair "7 EW" this gives "% PairNo xpairNox7 EW\n[Dealer". The text is then saved and
	// played through ScrapeListener. eType is only logged.
	static void DoPbnPage(String html, typeOfPage eType, String suggestedFileName) {
		Log.i(TAG,"DoPbnPage, type " + eType.toString());
		String fileContents = html.replaceAll("\\[Dealer", "% PairNo xpairNox" + ScrapeListener.mPairNo + "\n[Dealer");
		Log.d(TAG, "DoPbnPage calling SaveAndPlayPbn, fileName="+ suggestedFileName);
		ScrapeListener.SaveAndPlayPbn(fileContents, suggestedFileName, ScrapeListener.mPairNo, true);
	}

	// Stores the page HTML, pre-fills the pair box with any pair number already chosen and shows
	// the dialog. CreateFilePairDialog must have run first, because the static widgets are set
	// there. The file is written later, by Accept.
	static void GetmPairNo(String html) {
		mPageHtml = html;
		if (!ScrapeListener.mPairNo.equals(""))
			edFilePair.setText(ScrapeListener.mPairNo);
		mGetFilePairNoDlg.show();
	}
	
	// Clears the current address in memory and in preferences, so the next onCreate opens the
	// menu. It also clears the pair number.
	void ShowMenuOfFavourites() {
		myWebView.scrollTo(0, 0);
		mFavsListView.setVisibility(View.VISIBLE);
		mScrapeHelp.setVisibility(View.VISIBLE);
		mFavsListView.bringToFront();
		mCurrentUrl = "";
		SaveCurrentUrl("");
		ScrapeListener.mPairNo = "";
	}

	// The "already saved" message appears only when the preset exactly equals a stored title. On
	// Ok, the edited text is stored together with the WebView's current address.
	void SaveFavourite(String preset) {
		Log.i(TAG, "SaveFavourite: "+(preset == null? "null": preset));
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Save web page as a favourite");
		if (mFavBookmarks.contains(preset)) {
			alertDialog.setMessage("you have already saved this one");
		}
		SaveFavBookmarks();
		final EditText input = new EditText(this);	
		input.setText(preset);
		input.setSelected(true);
		alertDialog.setView(input);

		alertDialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Editable userInput = input.getText();
				Toast.makeText(BriJ.context(), "saving " + userInput,
						Toast.LENGTH_LONG).show();
				StoreFavourite(userInput.toString());
			}
		});
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}
	// The address comes from the page now shown, rewritten as elsewhere plus "bwnx"→"bwoe". Its
	// commas become "%2C" so the split in onCreate keeps it whole.
	void StoreFavourite(String s) {
		// The lists are saved comma separated, so a comma in a name or address would split it in two.
		mFavBookmarks.add(s.replace(",", ";"));
		mFavUrls.add(myWebView.getUrl().replace("/bwoc/", "/bwoe/").replace("bwnx", "bwoe").replace("/bwok/", "/bwoi/").replace(",", "%2C"));
		SaveFavBookmarks();		
	}

	// Saves both lists in List.toString form, e.g. "[A, B]", the form onCreate parses; commit() is
	// synchronous.
	void SaveFavBookmarks() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BriJ.context());
		Log.d(TAG,"mFavBookmarks as string: "+mFavBookmarks.toString());
		Editor editor = prefs.edit();
		editor.putString("favBookmarks", mFavBookmarks.toString());
		Log.d(TAG, "mFavUrls as string: "+mFavUrls.toString());
		editor.putString("favUrls", mFavUrls.toString());
		editor.commit();	
	}
	String GetCurrentUrl() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BriJ.context());
		String currentURl = prefs.getString("currentUrl", "");
		Log.d(TAG, "currentURl=" + (currentURl == null? "null" : currentURl));
		return prefs.getString("currentUrl", "");
	}

	// null is ignored, and so are addresses ending in ".PBN" or ".LIN" in any case, so reopening
	// never starts on a deal file. "" is stored, which is how ShowMenuOfFavourites clears it.
	void SaveCurrentUrl(String s) {
		Log.d(TAG,"setting currentUrl to " + (s == null ? "null" : s));
		if (s == null) return;
		if (s.toUpperCase().endsWith(".PBN") || s.toUpperCase().endsWith(".LIN")) return;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BriJ.context());
		Editor editor = prefs.edit();
		editor.putString("currentUrl", s);
		editor.commit();
	}
	// On API 9 and up the thread policy is relaxed to permit everything. The request itself runs
	// in an AsyncTask. The handler returns the response body as a string, or null when the
	// response has no entity.
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	void GetPbn(final String url) {
		Log.e(TAG, "GetPbn url = " + (url == null ? "null" : url));
		if (Build.VERSION.SDK_INT >= 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		final HttpGet getRequest = new HttpGet(url);
		Log.e(TAG, "StrictMode security pageGet = " + getRequest.toString());
		getRequest.addHeader("Referer", "http://www.cardsite.example");
		ResponseHandler<String> handler = new ResponseHandler<String>() {
			@Override
			public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
				Log.e(TAG, "ResppseHandler called");

				HttpEntity entity = response.getEntity();
				Log.e(TAG, "entity = " + entity==null ? "nall" : entity.toString());

				if (entity != null) {
					String html = EntityUtils.toString(entity);
					Log.e(TAG, "html = " + (html == null ? "null" : html));
					return html;
				} else {
					return null;
				}
			}
		};

		// The page is fetched on a worker thread, and its file is made back on the UI thread, while
		// this window is open, for the type of page that asked for it.
		final typeOfPage pageSource = mPageSource;
		// The request repeats while the handler returns null. A protocol or I/O exception breaks
		// out and returns null.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... none) {
				String pageHTML = null;
				HttpClient client = new DefaultHttpClient(); 
				while (pageHTML == null) {
					try {
						pageHTML = client.execute(getRequest, handler);
						Log.e(TAG, "pageHTML = [client.execute(pageGet, handler)] = " +(pageHTML == null ? "null" : pageHTML));
					} catch (ClientProtocolException e) {
						Log.e(TAG, "ClientProtocolException"+e.toString());
						e.printStackTrace();
						break;
					} catch (IOException e) {
						Log.e(TAG, "IOException"+e.toString());
						e.printStackTrace();
						break;
					}
				}
				return pageHTML;
			}

			@Override
			protected void onPostExecute(String pageHTML) {
				Log.e(TAG, "GetPbn() for url " + url);
// -- build default file name from url
				String urlFileName = url;
				urlFileName = urlFileName.replaceFirst(".*/([^/?/.]+).*", "$1");
				urlFileName = urlFileName.replaceAll("%20", " ");
				Log.e(TAG,"urlFileName = " + (urlFileName == null ? "null" : urlFileName));
				String suggestedFileName = urlFileName;
				// For LIN, the text after the first "vg|" is split on commas, and the first two
				// fields are joined by a space: "vg|Spring Pairs,Session 1,…" gives "Spring Pairs
				// Session 1".
				if (pageSource == typeOfPage.LIN_DOWNLOAD && pageHTML != null) {
					String[] lineSplit = pageHTML.split("vg\\|");
					if (lineSplit.length > 1) {
						String vgCommaLine = lineSplit[1];
						lineSplit = vgCommaLine.split(",");
						suggestedFileName = "" + lineSplit[0];
						if (lineSplit.length > 1) suggestedFileName += " " + lineSplit[1];
					}
				} else if (pageSource == typeOfPage.PBN_DOWNLOAD && pageHTML != null) {
					Log.e(TAG, "pageHTML = " + (pageHTML == null ? "null" : pageHTML));
					String[] lineSplit = pageHTML.split("\\[Site \"");
					Log.e(TAG, "lineSplit = " + (lineSplit == null ? "null" : lineSplit));
					if (lineSplit.length > 1) {
						suggestedFileName = "" + lineSplit[1].split("\"")[0];
					} else {
						suggestedFileName = "";
					}
					lineSplit = pageHTML.split("\\[Date \"");
					if (lineSplit.length > 1) {
						suggestedFileName += lineSplit[1].split("\"")[0];
					} 			
				}

// -- end of build default file name --

				if (pageHTML != null && !isFinishing()) DoPbnPage(pageHTML, pageSource, suggestedFileName);
			}
		}.execute();
	}

	// Shows a one-button notice; Ok only closes it.
	void explainDownload() {
		Log.i(TAG,"explainDownload");
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Download not available");
		alertDialog.setMessage("Please go to the Travellers tab and touch 'Find Hands' to download the results for all deals in this session");
		alertDialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}

	private class MyWebViewClient extends WebViewClient {

		/**
		 * Addresses containing "/bwoc/", "/bwnx" or "/bwok" are loaded again after rewriting.
		 * Returning true cancels the original load.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(TAG,"shouldOverrideUrlLoading url="+url);
			if (url.contains("/bwoc/") || url.contains("/bwnx") || url.contains("/bwok")) {
				Log.d(TAG,"shouldOverrideUrlLoading url contains /bwoc/ or...");
				myWebView.loadUrl(url.replace("/bwoc/", "/bwoe/").replace("/bwnx/", "/bwoe/").replace("/bwok/", "/bwoi/"));
				return true;
			} else return false;
		}
		
		/**
		 * Addresses containing "upload1" are handed to another app by ACTION_VIEW, and the menu is
		 * shown in place of the page. Any other address shows the progress bar and becomes the
		 * current address.
		 */
		@Override 
		public void onPageStarted(WebView view, String url, Bitmap favicon) { 

			Log.i(TAG, "onPageStarted: "+url);
			if (url.contains("upload1")) {
				Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(urlIntent);
				SetVisibilityForHomePage();
				ShowMenuOfFavourites();			
			} else {
				mProgressBar.setVisibility(View.VISIBLE);
				mCurrentUrl = url;
				SaveCurrentUrl(mCurrentUrl);
				super.onPageStarted(view, url, favicon); 
			}
		}

		/**
		 * A page whose address contains ".PBN" or ".LIN" in any case is a deal file, and ".LIN"
		 * wins when both appear. For other pages, the club= and event= values are taken only when
		 * they are the last parameter, with non-word characters changed to "_": "…&club=my-club"
		 * gives "my_club". Deal files whose address contains "display_hands" are left alone. Other
		 * deal files are fetched again by GetPbn.
		 */
		@Override 
		public void onPageFinished(WebView view, String url) { 
			super.onPageFinished(view, url); 
			mProgressBar.setVisibility(View.GONE);
			mPageSource = typeOfPage.NONE;
			if (url.toUpperCase().contains(".PBN")) mPageSource = typeOfPage.PAGE_IS_PBN;
			if (url.toUpperCase().contains(".LIN")) mPageSource = typeOfPage.PAGE_IS_LIN;
			
			if (!(mPageSource == typeOfPage.PAGE_IS_PBN || mPageSource == typeOfPage.PAGE_IS_LIN)) {
				String[] lineSplit = url.split("club=");
				if (lineSplit.length > 1 && !lineSplit[1].contains("&")) {
					ScrapeListener.mClubName = lineSplit[1].replaceAll("\\W", "_");  // replace all non-word characters with _
				}
				lineSplit = url.split("event=");
				if (lineSplit.length > 1 && !lineSplit[1].contains("&")) {
					ScrapeListener.mEvent = lineSplit[1].replaceAll("\\W", "_");  // replace all non-word characters with _
				}
				Log.d(TAG,"onPageFinished: mClubName=" + ScrapeListener.mClubName + "; event=" + ScrapeListener.mEvent);
			
				editUrl.setText(url);
				Log.i(TAG, "onPageFinished");
				Log.d(TAG, "load script");
			} else if (url.contains("display_hands")) {
				return;
			} else {
				GetPbn(url); 
				Log.i(TAG, "OnPageFinished url contains .pbn or .lin");
			}
		} 
	} 

	// Back steps through the WebView history first and closes the activity only when there is
	// none.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
			myWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_web, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	// The result of any activity started from here is passed straight back to this activity's
	// caller, and this activity then closes.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG,"onActivityResult return to Main Activity " + Integer.toString(requestCode) + "/"+ Integer.toString(resultCode));
		super.onActivityResult(requestCode, resultCode, data);
		setResult(resultCode, data);
		finish();
	}
	

	// Each row is inflated afresh, with no view reuse. The delete button is hidden for titles
	// containing any of three protected words. A delete finds the row's position from the button's
	// parent and removes that index from both lists, which keeps them parallel. The removal
	// reaches preferences only at the next SaveFavBookmarks call.
	public class MyAdapter extends ArrayAdapter<String> implements View.OnClickListener  {
		private final Activity context;
		private final ArrayList<String> userRefs;
		private Button deleteButton = null;
		
		public MyAdapter(Activity context, ArrayList<String> userRefs) {
			super(context, R.layout.scrape_url_list, userRefs);
			this.context = context;
			this.userRefs = userRefs;
		}
		@Override
		public void onClick(View v) {
			
		}
		@Override
		@SuppressLint("ViewHolder")
		public View getView(final int position, View view, ViewGroup parent) {
			view = context.getLayoutInflater().inflate(R.layout.scrape_url_item, null, true);
			deleteButton = (Button) view.findViewById(R.id.btnDeleteUrl);
			deleteButton.setTag(position);
			TextView txtTitle = (TextView) view.findViewById(R.id.urlRowTextView);
			String listItem = userRefs.get(position);
			txtTitle.setText(userRefs.get(position));
			if (listItem.contains("Google") || listItem.contains("BridgeWebs") || listItem.contains("BriJ"))
				deleteButton.setVisibility(View.GONE);

			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					Log.d(TAG,"deleting " + v.toString());
					int myPosition = mFavsListView.getPositionForView((View) v.getParent());
					String toDelete = mFavBookmarks.get(myPosition);
					if (toDelete.contains("Google")) { // look first for "Google" bookmark
						Toast.makeText(BriJ.context(), "please keep the Google bookmark", Toast.LENGTH_LONG).show();
						v.setVisibility(View.GONE);
						} else {
						Toast.makeText(BriJ.context(), "deleting " + mFavBookmarks.get(myPosition), Toast.LENGTH_LONG).show();
						mFavBookmarks.remove(myPosition);
						mFavUrls.remove(myPosition);
						mFavslistAdapter.notifyDataSetChanged();
					}


				}
			});
			
			return view;
		}
	}
}
