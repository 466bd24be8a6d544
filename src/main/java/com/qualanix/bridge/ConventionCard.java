/*
 * Shows the player's bidding and playing conventions as an HTML page in a full-screen WebView.
 * onCreate writes ConventionFile.html into C.dealDir through CreateHtmlFile, then loads that file.
 * CreateHtmlFile streams fixed HTML fragments in page order, picking one of a "selected" or "not
 * chosen" fragment for each boolean in C.Prefs. It fills format placeholders with text from
 * GetNTStrength, GetBasicBiddingStyle, Strength, Min and Max. Many fragments open a tag that a
 * later fragment closes, so the write order decides how the markup nests. The Back button, the
 * hardware back key and the nested MyWebViewClient all work on the shared myWebView; links to
 * html/htm pages stay in the view, and other links go to the system.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * onCreate is the only place that calls CreateHtmlFile, so a change to C.Prefs appears in the page
 * the next time this activity is created, not while it stays open.
 */
public class ConventionCard extends Activity {

	/**
	 * Used by onCreate, both button listeners, onKeyDown, ShowWebConventions and MyWebViewClient.
	 * It stays null until onCreate assigns it from the layout, so none of those may run before
	 * that assignment.
	 */
	WebView myWebView;
	/**
	 * Closes the activity; assigned in onCreate.
	 */
	Button btnReturn;
	/**
	 * Steps back through the WebView history, or reloads the convention page when there is no
	 * history left; assigned in onCreate.
	 */
	Button btnBack;

	/**
	 * Log tag used by every log call in this class.
	 */
	final String TAG = "WebActivity";
	 
	/**
	 * Order matters here: window features, then content view, then WebView setup, then writing the
	 * file, and only then the first load, so that load finds the file just written. The
	 * SuppressLint entries silence the API-level lint check and the warning about enabling
	 * JavaScript.
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Activity requires subclasses to call through to super.onCreate; the framework throws if
		// it is skipped.
		super.onCreate(savedInstanceState);
		// Logs whether myWebView is still unassigned when onCreate is entered.
		Log.i(TAG, "OnCreate " + Boolean.toString(myWebView == null));

		// Window features must be requested before setContentView; the framework throws if this
		// call is moved below it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);

		// Needs the layout set just above, because findViewById returns null before
		// setContentView. Every later use of myWebView depends on this lookup finding the view.
		myWebView = (WebView) findViewById(R.id.web_page);
		// With this client installed, each link the user follows first passes through
		// MyWebViewClient.shouldOverrideUrlLoading, which decides whether the view loads it or the
		// system does.
		myWebView.setWebViewClient(new MyWebViewClient());

		final WebSettings webSettings = myWebView.getSettings();
		// Matches the charset meta tag in htmlBodyHead and the UTF-8 bytes that CreateHtmlFile's
		// writer produces with Android's default charset.
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setSupportZoom(true);
	    myWebView.setInitialScale(C.WebScale());
		webSettings.setBuiltInZoomControls(true);
		// JavaScript is enabled for every page this view loads, including pages reached through
		// links.
		webSettings.setJavaScriptEnabled(true);
		// Clearing history before the first load leaves canGoBack false on the convention page
		// itself. The Back button therefore takes its reload branch until the user follows a link.
		myWebView.clearHistory();

		// Together with FEATURE_NO_TITLE, this hands the whole display to the layout.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Write the local file that is reloaded whenever the page needs refreshing
		CreateHtmlFile();
		
		btnReturn = (Button) findViewById(R.id.btnReturn);
		// The same anonymous-listener pattern is used for both buttons; each one closes over the
		// activity's myWebView field.
		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends this activity and returns to the one below it in the task. The generated
				// file is left in place on disk.
				finish();
			}
		});

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With history present, step back first; the check below then looks at the URL the
				// view reports after goBack.
				if (myWebView.canGoBack()) {
					myWebView.goBack();
					Log.d(TAG, "history url=" + myWebView.getUrl());
					// An entry whose URL contains "blank" is not left on screen: the convention
					// page is loaded over it. For example, after convention page, then a "blank"
					// page, then a linked page, Back lands on the blank entry and the file is
					// reloaded in its place.
					if (myWebView.getUrl().contains("blank")) {
						Log.d(TAG, "history blank");
						myWebView.loadUrl("file:///" + C.dealDir + "/ConventionFile.html");
					}
				} else {
					// With no history, the history is cleared anyway and the file written in
					// onCreate is reloaded. Back on the first page therefore acts as a refresh and
					// does not close the activity.
					Log.d(TAG, "history back to main page");
					myWebView.clearHistory();
					myWebView.loadUrl("file:///" + C.dealDir
							+ "/ConventionFile.html");
				}
			}
		});

		// The true argument also removes disk-cached files, so the load below starts from an empty
		// cache.
		myWebView.clearCache(true);
		
		// This path must match the one CreateHtmlFile writes: C.dealDir plus ConventionFile.html.
		// If that write could not open the file, this call loads whatever file is already at that
		// path.
		myWebView.loadUrl("file:///" + C.dealDir + "/ConventionFile.html");
		
	}


	/**
	 * Copies the raw resource R.raw.conventions to C.dealDir/conventions.htm and shows that copy
	 * in myWebView. Resources are read through the static BridgeU12Activity.mBrij, so that field
	 * must be set when this runs. myWebView must also be assigned, so this can only run after
	 * onCreate. Any exception during the copy is logged, and the method returns without loading.
	 */
	void ShowWebConventions() 
	{
		InputStream in_s = BridgeU12Activity.mBrij.getResources().openRawResource(
				R.raw.conventions);

		// Any earlier copy is deleted first. Opening the FileOutputStream below also creates or
		// truncates the file, so the new content replaces the old either way.
		String path = C.dealDir + "/conventions.htm";
		if (new File(path).exists()) {
			Log.d(TAG, "CopyFileFromRaw: delete old file");
			if (new File(path).delete()) {}
		}

		OutputStream out;
		try {
			out = new FileOutputStream(path);

			// Copies in chunks of up to 1024 bytes. read returns how many bytes it filled, and
			// only that many are written; -1 marks the end of the stream. For example, a 2500-byte
			// resource is copied as 1024, 1024 and 452 bytes.
			byte[] buffer = new byte[1024];
			int read = 0;

			while ((read = in_s.read(buffer)) != -1) {
				// Logs once per chunk, so larger resources produce more debug lines.
				Log.d(TAG, "CopyFileFromRaw: read raw Stream");
				out.write(buffer, 0, read);
			}

			// The input is closed before the output is flushed and closed. All three calls sit
			// inside the try, so a failure in any of them also reaches the handlers below.
			in_s.close();
			out.flush();
			out.close();

		} catch (FileNotFoundException e) {
			// The output file could not be opened, for example because C.dealDir is missing;
			// nothing is loaded.
			Log.e(TAG, e.getMessage());
			return; 
		}
		catch (Exception e) {
			// Any other failure, such as an IOException partway through the copy, is logged the
			// same way and also skips the load.
			Log.e(TAG, e.getMessage());
			return; 
		}

		// Reached only when the copy loop has hit end of stream and both streams closed without an
		// exception.
		myWebView.loadUrl("file:///" + C.dealDir
			+ "/conventions.htm");

	}


	/**
	 * hcp, strong and weak are joined into later string fields and used by Strength. Java runs
	 * instance field initializers in textual order and rejects forward references by simple name,
	 * so these three must stay above every field that uses them.
	 */
	String hcp = "high card points ";
	String strong = "strong";
	String weak = "weak";

	/**
	 * Doctype and the opening html element; the first text CreateHtmlFile writes.
	 */
	String htmlWebHead = 
		"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"" +
		"\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html dir=\"ltr\" xmlns=\"http://www.w3.org/1999/xhtml\">";

	/**
	 * Holds the head with the UTF-8 meta tag and the stylesheet for headings, lists and the two
	 * auto-style classes. It then opens the container div, a centered div and an h1, and leaves
	 * all three open. CreateHtmlFile writes the bidding style name into that h1 and then closes
	 * it, and htmlOpeningBid begins by closing the centered div.
	 */
	String htmlBodyHead =
			"<head>\r\n"
			+
			" <meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\" />"
			+ "  </head>\r\n\r\n"
			+
			"<body>\r\n\r\n<div id=\"container\">\r\n\t<!-- Begin Left Column -->"
			+
			"\r\n\t<style>\r\n"
			+
			"h2 {color:blue;}"
			+
			"h3 {color:maroon;}"
			+
			"h4 {font-variant:small-caps}"
			+
			"ul {\r\n"
			+
			"	list-style: circle;\r\n"
			+
			"	background-color: #FFa;\r\n"
			+
			"	border: 1px solid black;\r\n"
			+
			"	border-radius: 3px 3px 3px 3px;\r\n"
			+
			"	list-style: square;\r\n"
			+
			"	padding: 10px;\r\n"
			+
			"	margin-left: 10px;\r\n"
			+
			"	margin-right: 20px;\r\n"
			+
			"}\r\n"
			+
			"li {\r\n"
			+
			"	list-style: square;\r\n"
			+
			"	margin-left: 20px;\r\n"
			+
			"}\r\n"
			+
			"	.auto-style1 {\r\n"
			+
			"		font-family: Cambria;\r\n"
			+    
			"	}\r\n"
			+   
			"	.auto-style2 {\r\n"
			+        		
			"		font-family: Cambria;\r\n"
			+        		
			"		color: #FF0000;\r\n"
			+        		
			"		font-variant: small-caps;\r\n"
			+        		
			"	}\r\n"
			+ 
			"	</style>\r\n"
			+
			"	<div style=\"text-align:center\">\r\n"
			+
			"		<h1 style='font-size:20.0pt;"
			+
			"color:#C00000'>Your Convention Card:\r\n <br />\r\n";

	/**
	 * Format template with eight placeholders, filled in order: %s for the NT strength word, then
	 * %d pairs for the 1NT range, the 2NT range and the one-of-a-suit range, then %s for the
	 * aggression level. The %d slots need integral arguments; String.format otherwise throws an
	 * unchecked IllegalFormatConversionException. Example: "weak", 12, 14, 20, 22, 12, 19 and
	 * level 2 make the first item read 1NT (weak) shows 12–14.
	 */
	String htmlOpeningBid = 
			"</div><div><h2>Opening bids</h2>\r\n"
			+
			"		<h3>Balanced</h3>\r\n"
			+
			"		<ul>\r\n"
			+
			"			<li>1<a href=\"#NT\" style=\"color: blue\">NT</a> (%s) shows %d\u2013%d " 
			+ 
			"			<a href=\"#points\" style=\"color: blue\">high card points</a> (<b>hcp</b>)\r\n"
			+
			"			in a\r\n"
			+    
			"			<a href=\"#balanced\" style=\"color: blue\">balanced </a>hand (at most 1\r\n"
			+    
			"			<a href=\"#doubleton\" style=\"color: blue\">doubleton</a> , no\r\n"
			+    
			"			<a href=\"#singleton\" style=\"color: blue\">singleton</a> and no\r\n"
			+    
			"			<a href=\"#void\" style=\"color: blue\">void)</a> </li>\r\n"
			+    
			"			<li>2NT: %d-%d hcp, balanced (may have singleton ace) </li>\r\n"
			+    
			"		</ul>\r\n"
			+    
			"		<h3>Unbalanced (or balanced with too many hcp for 1NT)</h3>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li>1 of a suit: %d\u2013%d " + hcp + " and\r\n"
			+    
			"			<a href=\"#ltc\" style=\"color:blue\">losing trick count</a> (<b>ltc</b>) of at most \r\n"	
			+ "			7. </li>\r\n"
			+    
			"			<li>BriJ may open with 2 fewer high card points depending on vulnerability, \r\n"
			+    
			"			playing position and the <a href=\"#aggression\" style=\"color:blue\">aggression level</a>"
			+ "			you have specified (currently %s)</li>\r\n"
			+    
			"		</ul>\r\n"
			+    
			"		\r\n";

	/**
	 * Opens the list that htmlEnd2s closes. The 2-level items for clubs, diamonds, hearts and
	 * spades are written between the two.
	 */
	String html2SuitOpener = 
			"       <h3>Opening suit bids at the 2 level</h3>\r\n"
			+
			"		<ul>\r\n";

	/**
	 * Written in place of html2nonBenjiMinors when C.Prefs.Benji2s is set. It has no placeholders,
	 * so its point ranges are fixed text and do not come from C.Prefs.
	 */
	String htmlBenjiMinors =   
			"\t\t<span style=\"color: #0000a0;\">Strong Benji minors with weak majors is a selected option</span><br/><br/>\r\n"
			+
			"\t\t\t<li><span style=\"color: green;\">2&clubs;</span> with 21,22 or 25,26 " + hcp + " balanced, or 8 \r\n"
			+    
			"			playing tricks in an unspecified suit (partner gives a relay response <span style=\"color: orange;\">2&diams;</span>)\r\n"
			+    
			"			</li>\r\n"
			+    
			"			<li><span  style=\"color: orange;\">2&diams;</span> with 23,24 or 27,28 high card points \r\n"
			+    
			"			balanced, or 10 playing tricks in an unspecified suit (partner gives a relay response <span style=\"color: red;\">2&hearts;</span>)\r\n"
			+    
			"			</li>\r\n";

	/**
	 * Six %s slots hold strength, minimum and maximum for clubs, then the same three for diamonds,
	 * filled by Strength, Min and Max with indexes 0 and 1. All three helpers return strings, so
	 * %s is used even for the numbers. Example: clubsStrong true and strongClubMin 23 give a clubs
	 * item ending (23-40 high card points).
	 */
	String html2nonBenjiMinors =   
			"<span style=\"font-variant:small-caps;\"> Benji not chosen </span> \t\t\t<li><span style=\"color: green;\">2&clubs;</span> is %s (%s-%s "+ hcp +")</li> \t\t\t<li><span style=\"color: orange;\">2&diams;</span> is %s (%s-%s "+ hcp +")</li>";

	/**
	 * Six %s slots, hearts then spades. CreateHtmlFile passes hcp + Min(n) as the lower bound, so
	 * the words come before the first number. Example: heartsStrong false, preEmptMin 6 and
	 * preEmptMax 10 give the hearts item weak (high card points 6-10). Strength is called for both
	 * majors whatever Benji2s says, so its Benji wording can appear here.
	 */
	String html2MajorOpeners =   
			" \t\t\t<li><span style=\"color: red;\">2&hearts;</span> is %s (%s-%s)</li> \t\t\t<li><span style=\"color: black;\">2&spades;</span> is %s (%s-%s)</li>\t\t</h3>";
	
	/**
	 * Closes the 2-level list opened by html2SuitOpener.
	 */
	String htmlEnd2s = 
			"</ul>\r\n";

	/**
	 * Four %s slots: minimum and maximum for the 3-level line, then the same pair for the 4-level
	 * line. CreateHtmlFile passes the pre-empt range twice, so both lines always show the same
	 * range.
	 */
	String html3SuitOpeners =
			"       <h3>Opening suit bids at the 3 and 4 level</h3>\r\n"
			+
			"		<ul><li>A<span style=\"color: windowtext; font-weight: normal;\"> 3-level opening</span> \r\n"
			+    
			"			bid in any suit is weak (%s\u2013%s " + hcp + ") with a 7 card suit\r\n</li>\r\n"
			+    
			"			<li>A<span style=\"color: windowtext; font-weight: normal;\"> 4-level opening</span> \r\n"
			+    
			"			bid in any suit is weak (%s\u2013%s " + hcp + ") with an 8 card suit\r\n</li>\r\n"
			+ "       </ul>";

	/**
	 * Like most options here, five-card majors is a pair of fields. CreateHtmlFile writes exactly
	 * one of the pair, according to its flag in C.Prefs.
	 */
	String htmlNo5cMajors =
			"\t\t<h4>5-Card Majors not chosen</h4>\r\n";

	String html5CardMajors =
			"\t\t<h3>5-Card Majors is a selected option</h3>\r\n"
			+    
			"\t\t<ul>\r\n"
			+    
			"\t\t\t<li><span style=\"color: red;\">1&hearts;</span> or <span>1&spades;</span> \r\n"
			+    
			"			opening bid promises at least 5 cards in the major\r\n"
			+    
			"			</li>\r\n"
			+    
			"			<li><span style=\"color: green;\">1&clubs;</span> opening bid denies a 5 card major and also \r\n"
			+    
			"			denies a 4 card diamond suit</span></li>\r\n"
			+    
			"		</ul>\r\n";

	/**
	 * Describes strong-2 responses and is written only when Benji2s is false; with Benji selected,
	 * no response section appears.
	 */
	String htmlResponseBids =
			"\t\t<h2>Response Bids</h2>\r\n"
			+    
			"\t\t<h3>After strong 2s </h3>\r\n"
			+    
			"\t\t<ul>\r\n"
			+    
			"After a very strong opener of 2 clubs, respond with a relay 2 diamonds bid asking partner to bid again to describe the hand.\r\n"
			+
			" Responder shows a very weak hand by bidding 2NT after opener's 2nd bid. \r\n"	
			+    
	        "\t\t</ul>\r\n\t\t<ul>\r\n"
	        +
	        "After a strong 2 opener in diamonds, hearts or spades, a 2NT response shows a very weak hand. With a stronger hand, responder can support partner or show another long suit."	
	        +    	
			"\t\t</ul>\r\n";
	
	/**
	 * Written for every set of preferences; the Puppet, 2NT Stayman and Baron sections that follow
	 * are each chosen by their own flag.
	 */
	String Stayman =
			"\t\t<h3>Stayman </h3>\r\n"
			+
			"\t\t<ul>\r\n"
			+
			"			After 1NT with potential " + hcp + " for "
			+    
			"			<a href=\"#game\" style=\"color:blue\">game</a> and a 4-card major, bid <span style=\"color: green;\">2&clubs;</span> \r\n" 
			+    
			"			asking for majors<br/><br/>\r\n			<li>With a major, the opener then bids <span style=\"color: red;\">2&hearts;</span> or <span style=\"color: black;\">2&spades;</span> to show their lowest-ranked \r\n" 
			+ "			major or </li><li><span style=\"color: orange;\">2&diams;</span> to deny a major\r\n"
			+
			"\t\t</ul>\r\n";

	/**
	 * Chosen against html2Over1 by C.Prefs.twoOverOne.
	 */
	String htmlNo2Over1 =
			"<h4> The Two Over One system is not" + " chosen</h4>\r\n";
	String html2Over1 =
			"<h3>Two Over One system is a selected option</h3>\r\n"
			+	
			"  <ul>\r\n"
			+    
			" <li>After a 1 suit opener, if responder has not previously passed, a 2-level suit bid  "
			+ "indicates 13+ points (hcp plus extra points for each suit longer than 4 cards).  This "
			+ "2-level suit bid is forcing to game\r\n\r\n"
			+    
			" <li>After a 1 suit opener, if responder has not previously passed, a 1NT bid  "
			+ "indicates 6-12 points  This 1NT bid is forcing for 1 round unless opener has a minimal hand.  "
			+    
			"</ul>\r\n";

	/**
	 * Chosen against htmlPuppetStayman by C.Prefs.Puppet. That flag is independent of
	 * twoNTStayman, so both Stayman-after-2NT sections can be shown as selected together.
	 */
	String htmlNoPuppetStayman =
			"<h4>Puppet Stayman after 2NT not chosen" + "</h4>\r\n";
	String htmlPuppetStayman =
			"	<h3>Puppet Stayman after 2NT is a selected option</h3>\r\n"
			+
			"\t\t<ul>\r\n"
			+
			"			<span style=\"color: green;\">3&clubs;</span> asks for 4 or 5 card majors with partnership strength for \r\n"
			+    
			"			game<br/>\r\n			Responses: <br/><br/><li><span style=\"color: orange;\">3&#x2666;</span> shows no 5 \r\n" 
			+    
			"			card major but at least one 4 card major 			<li><span style=\"color: red;\">3&hearts;</span> \r\n" 
			+    
			"			or <span>3&spades;</span> shows a 5 card major</li><li> 3NT denies \r\n"
			+    
			"			a 4 card major </li>\r\n"
			+    
			"			<li>After <span style=\"color: orange;\">3&diams;</span> response, <span style=\"color: orange;\">4&diams;</span> \r\n" 
			+    
			"			means both majors held</li><li>Otherwise responder bids <span style=\"color: red;\">3&hearts;</span> \r\n" 
			+    
			"			to show 4 spades, <span>3&spades;</span> to show 4 hearts and 3NT to \r\n"
			+    
			"			show neither 4-card major held</li>\r\n"
			+    
			"		</ul>\r\n";
	
	/**
	 * Chosen against html2NTStayman by C.Prefs.twoNTStayman.
	 */
	String htmlNo2NTStayman =
			"<h4>\'Normal\' Stayman after 2NT not chosen" + "</h4>\r\n";
	String html2NTStayman =
			"	<h3>\'Normal\' Stayman after 2NT is a selected option</h3>\r\n"
			+
			"\t\t<ul>\r\n"
			+    
			"\t\t\t<span style=\"color: green;\">3&clubs;</span> asks for 4 card majors with partnership strength for \r\n"  
			+    
			"			game. \r\n			<br/>Responses:<br/><br> <li><span style=\"color: orange;\">3&#x2666;</span> shows no 4 \r\n"
			+    
			"			card major</li><li> <span style=\"color: red;\">3&hearts;</span> \r\n"
			+    
			"			or <span>3&spades;</span> shows a specific 4 card major</li><li> 3NT also denies \r\n"
			+    
			"			a 4 card major </li>\r\n"
			+    
			"		</ul>\r\n";
	
	/**
	 * Chosen against htmlBaron3C by C.Prefs.baron3C.
	 */
	String htmlNoBaron3C =
			"<h4>Baron after 2NT opener asking for 4-card suit not chosen</h4>\r\n";
	String htmlBaron3C =
			"	<h3>Baron after 2NT is a selected option</h3>\r\n"
			+
			"\t\t<ul>\r\n"
			+    
			"\t\t\t<span style=\"color: green;\">3&clubs;</span> asks for any 4-card suit (except clubs) \r\n" 
			+
			"			<br/>Responses:<br/><br/>" 
			+    
			"			<li>3 of a suit shows 4 cards in that suit</li><li> 3NT denies " 
			+    
			"			a 4 card suit apart from clubs </li>\r\n"
			+    
			"		</ul>\r\n";
	
	/**
	 * Carries the Transfers heading itself. htmlNoMajorTransfers has no heading, so when
	 * majorTransfers is false the minor and 2NT transfer sections appear without that heading.
	 */
	String htmlMajorTransfers =
			"\t\t<h3>Transfers</h3>\r\n"
			+
			"\t\t<h5>After 1NT, transfer to a major is a selected option: </h5>\r\n"
			+
			"\t\t<ul>\r\n"
			+    
			"			With 5 cards in a major, <br/><br/><li><span style=\"color: orange;\">2&diams;</span> asks opener to transfer to <span style=\"color: red;\">2&hearts;</span>"
			+    
			"			<li><span style=\"color: red;\">2&hearts;</span> asks opener to bid 2&spades;</li>\r\n"
			+    
			"			<li>After 1NT doubled, transfer to any suit, including:&nbsp; redouble\u2192 \r\n" 
			+    
			"			<span style=\"color: green;\">2&clubs;</span> and <span style=\"color: green;\">2&clubs;</span>\u2192 <span style=\"color: orange;\">2&diams;</span>\r\n" 
			+    
			"			</li>\r\n"
			+    
			"		</ul>\r\n";

	/**
	 * Written instead of htmlMajorTransfers when majorTransfers is false.
	 */
	String htmlNoMajorTransfers =
			"		<h4>\'Transfer to a major\' is not chosen</h4>\r\n";
	
	/**
	 * Chosen against htmlNoMinorTransfers by C.Prefs.minorTransfers.
	 */
	String htmlMinorTransfers =
			"<h5>After 1NT, transfer to a minor is a selected option </h5>\r\n"
			+    
			"		<ul>\r\n"
			+
			"			<li>with 6 cards in a minor, <span class=\"auto-style4\">2&spades; asks opener to bid "
			+
            "<span style=\"color: green;\">3&clubs;</span> and \r\n			responder may correct to </span><span style=\"color: orange;\">3&diams;</span></span></span>\r\n"
		    +
			"			</li>\r\n"
			+    
			"		</ul>\r\n";

	String htmlNoMinorTransfers =
			"		<h4>\'Transfer to a minor\' is not chosen</h4>\r\n";
	
	/**
	 * Chosen against htmlTransferAfter2NTNotChosen by C.Prefs.twoNTTransfers.
	 */
	String htmlTransferAfter2NT =
			"		<h5>After 2NT, direct opening or strong Benji rebid is a selected option</h5>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li><span style=\"color: orange;\">3&diams;</span> requests a transfer to <span style=\"color: red;\">3&hearts;</span></li> \r\n"
			+    
			"			<li> <span style=\"color: red;\">3&hearts;</span>requests a transfer to 3&spades;. 3&spades; signifies a holding of 4 hearts and 5 spades </li>\r\n"
			+    
			"		</ul>\r\n";

	String htmlTransferAfter2NTNotChosen =
			"	<h4>Major transfers after 2NT is not chosen</h4>\r\n";

	/**
	 * Chosen against htmlCrowhurstNotChosen by C.Prefs.crowhurst.
	 */
	String htmlCrowhurst =
			"<h3>Crowhurst Convention is a selected option</h3>" +
	        "<ul>After partner responds to my 1 suit opener with 1 of a suit, my 1NT rebid shows an extended point count 12 - 16. <br/><br/>Partner can then make a Crowhurst <span style=\"color: green;\">2&clubs;</span> bid to request more details. </br>" + 
	        "\r\nOpener responds: <br/><br/></li>\r\n<li><span style=\"color: orange;\">2&diams;</span> = 12-14 hcp, denies support for partner's suit or other major" +
	        " </li><li><span style=\"color: red;\">2&hearts;</span> = 12-14 hcp, shows 3-card support for partner's suit or 4 hearts" +
	        " </li><li><span style=\"color: black;\">2&spades;</span> = 12-14 hcp, shows 3-card support for partner's suit or 4 spades" +
	        " </li><li><span style=\"color: red;\">3&hearts;</span> = 15-16 hcp, shows 3-card support for partner's suit or 4 hearts" + 
	        " </li><li><span style=\"color: black;\">3&spades;</span> = 15-16 hcp, shows 3-card support for partner's suit or 4 spades" + 
	        " </li><li>2NT = 15 hcp, denies 3-c support or the other major" +
	        " </li><li> <span style=\"color: green;\">3&clubs;</span> = 16 hcp, denies 3-c support or the other major" +
	        " </li></ul>\r\n";

	String htmlCrowhurstNotChosen =
			"<h4>Crowhurst Convention is not chosen</h4>\r\n";
	
	/**
	 * Chosen against htmlNewMinorForcingNotChosen by C.Prefs.nmf.
	 */
	String htmlNewMinorForcing =
			"<h3>New Minor Forcing (NMF) Convention is a selected option</h3>" +
	        "<ul>After partner responds to my 1 suit opener with 1 of a major suit and I rebid 1NT, partner can bid an unbid minor at the 2 level. <br/><br/>" + 
	        "The <span style=\"color: green;\">2&clubs;</span> or <span style=\"color: orange;\">2&diams;</span> bid suggests we have game-going points and requests more details from partner, e.g. to check on a major fit. </br>" +
	        "\r\nOpener responds: <br/><br/></li>\r\n<li><span style=\"color: red;\">2&hearts;</span> shows minimum strength and 3-card support for partner's suit or 4 hearts" +
	        " </li><li><span style=\"color: black;\">2&spades;</span> shows minimum strength and 3-card support for partner's suit or 4 spades" +
	        " </li><li><span style=\"color: red;\">3&hearts;</span> shows maximum strength and 3-card support for partner's suit or 4 hearts" + 
	        " </li><li><span style=\"color: black;\">3&spades;</span> shows maximum strength and 3-card support for partner's suit or 4 spades" + 
	        " </li><li>2NT shows minimum strength without 3-card support for partner's suit or 4 cards in the unbid major" +
	        " </li><li>3NT shows maximum strength without 3-card support for partner's suit or 4 cards in the unbid major" +
	        " </li></ul>\r\n";

	String htmlNewMinorForcingNotChosen =
			"<h4>New Minor Forcing Convention is not chosen</h4>\r\n";
	
	/**
	 * Chosen against htmlFourthSuitForcingNotChosen by C.Prefs.fsf.
	 */
	String htmlFourthSuitForcing =
			"<h3>Fourth Suit Forcing Convention is a selected option</h3>" +
	        "<ul>After our partnership has made a natural bid in each of 3 different suits, the next to bid can bid the 4th suit.<br/><br/>" + 
	        "This Conventional bid implies a fit hasn't been found, yet suggests the partnership is likely to have points for game. It asks partner to make a further bid and that might be either a NT bid if partner has cover for the missing suit, or a suit bid to show extra length. " +
	        "</ul>\r\n";

	String htmlFourthSuitForcingNotChosen =
			"<h4>Fourth Suit Forcing Convention is not chosen</h4>\r\n";
	
	
	/**
	 * Chosen against htmlNoTruscott by C.Prefs.truscott2NT.
	 */
	String htmlTruscott2NT =
			"<h3>Truscott 2NT major suit support is a selected option</h3>" +
		    "<ul><li> 2NT after partner's 1-suit opener is doubled, signifies good suit support to the 3 level" +
            "</li></ul>\r\n";

	String htmlNoTruscott =
			"<h4>'Truscott 2NT over 1 suit doubled' is not chosen</h4>\r\n";
	
	/**
	 * Chosen against htmlNoJacoby by C.Prefs.jacoby2NT.
	 */
	String htmlJacoby2NT =
			"<h3>Jacoby 2NT major suit support is a selected option</h3>" +
		    "<ul><li> A 2NT bid after partner's 1-suit opener is not overcalled or doubled signifies game-going suit support" +
            "</li></ul>\r\n";
      
	String htmlNoJacoby =
			"<h4>'Jacoby 2NT' support for partner's 1-suit opener is not chosen</h4>\r\n";
	
	/**
	 * Chosen against htmlNoOgust by C.Prefs.ogust2NT.
	 */
	String htmlOgust2NT =
			"<h3>Ogust is a selected option</h3>" + 
	         "<ul> A 2NT bid after partner's weak 2 opener (not overcalled or doubled) asks opener to describe the hand further.<br/>" + 
			 "Opener responds: <br/><br/><li><span style=\"color: green;\">3&clubs;</span> to show a weak hand with a poor quality suit" +
			 "</li><li><span style=\"color: orange;\">3&diams;</span> to show a weak hand with a good quality suit" +
		     "</li><li><span style=\"color: red;\">3&hearts;</span> to show a near maximum hand with a poor quality suit" +
	  		 "</li><li><span style=\"color: black;\">3&spades;</span> to show a near maximum hand (8+ hcp) with a good quality suit (2 of the top 3 honours)" +
	  		 "</li></ul>\r\n";

	String htmlNoOgust =
			"<h4>'Ogust' to partner's weak 2 opener is not chosen</h4>\r\n";
	
	/**
	 * Chosen against htmlNoSplinter by C.Prefs.splinter.
	 */
	String htmlSplinter =
			"<h3>Splinter with a double jump showing singleton or void and suit support is a selected option</h3>" + 
             "<ul><li> A double jump bid after partner's 1-suit opener (not overcalled or doubled) signifies game-going suit support with a singleton or void in the suit bid"
	  		 + "</li></ul>\r\n";

	String htmlNoSplinter =
			"<h4>Splinter bid support for partner's 1-suit opener is not chosen</h4>\r\n";

	/**
	 * Chosen against htmlNoInvertedMinors by C.Prefs.invertedMinors.
	 */
	String htmlInvertedMinors =
			"<h3>Inverted Minors is a selected option</h3>" + 
	            "<ul> Support partner's minor suit opener" +
				"<li> a 2-level bid of the minor suggests 10+ hcp looking for game in NT</li>"+ 
			    "<li> a 3-level call is weak, preemptive</li>"+ 
	      		"</ul>\r\n";

	String htmlNoInvertedMinors =
			"<h4>'Inverted Minors' is not chosen</h4>\r\n";

	/**
	 * Written when C.Prefs.RKCB is false, whatever RKCB0314 holds.
	 */
	String htmlNoRKCB =
			"		<h4>Roman Key-card Blackwood (RKCB) is not chosen</h4>\r\n";
	/**
	 * Used when RKCB is set and RKCB0314 is not. The only text that differs from htmlRKCB0314 is
	 * the key-card counts for the 5♣ and 5♦ responses.
	 */
	String htmlRKCB =
			"		<h3>Roman Key-card Blackwood (RKCB) is selected (alternative to standard Blackwood)</h3>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			4NT asks for key-card count (aces and the King of trumps)" +
			"			(used after a suit fit is found, with fewer than a combined 13 losing trick count)<br/><br/>\r\n"
			+    
			"			<li>respond <span " +
			"			style=\"color: green;\">5&clubs;</span> = 1 or \r\n" 
			+ "			4;  <span style=\"color: orange;\">5&diams;</span> = 3 or 0;  <span style=\"color: red;\">5&hearts;</span> \r\n"
			+    
			"			= 2 (without the Queen of trumps);  <span>5&spades;</span> = 2 (with the Queen of trumps). <br/> \r\n"
			+    
			"			<li>After <span style=\"color: orange;\">5&diams;</span> or <span style=\"color: green;\">5&clubs;</span> \r\n"
			+    
			"			initial response, bid 1 rank up to ask for Q trumps \u2013 \u201cbid slam if you \r\n" 
			+    
			"			have it\u201d (not currently implemented in <strong><em>BriJ</em></strong>)</li>\r\n"
			+    
			"		</ul>\t\t\r\n";

	/**
	 * Used only when both RKCB and RKCB0314 are set.
	 */
	String htmlRKCB0314 =
			"		<h3>Roman Key-card Blackwood (RKCB) 0314 variant is selected (alternative to standard 1430 version)</h3>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			4NT asks for key-card count (aces and the King of trumps)" +
			"			(used after a suit fit is found, with fewer than a combined 13 losing trick count)<br/><br/>\r\n"
			+    
			"			<li>respond <span " +
			"			style=\"color: green;\">5&clubs;</span> = 0 or \r\n" 
			+ "			3;  <span style=\"color: orange;\">5&diams;</span> = 1 or 4;  <span style=\"color: red;\">5&hearts;</span> \r\n"
			+    
			"			= 2 (without the Queen of trumps);  <span>5&spades;</span> = 2 (with the Queen of trumps). <br/> \r\n"
			+    
			"			<li>After <span style=\"color: orange;\">5&diams;</span> or <span style=\"color: green;\">5&clubs;</span> \r\n"
			+    
			"			initial response, bid 1 rank up to ask for Q trumps \u2013 \u201cbid slam if you \r\n" 
			+    
			"			have it\u201d (not currently implemented in <strong><em>BriJ</em></strong>)</li>\r\n"
			+    
			"		</ul>\t\t\r\n";
	
	/**
	 * Blackwood has its own flag, separate from RKCB, so both the Blackwood and the RKCB sections
	 * can be written as selected.
	 */
	String htmlNoBlackwood =
			"	<h4>Blackwood not chosen</h4>\r\n";
	String htmlBlackwood =
			"	<h3>Blackwood is selected (alternative to RKCB)</h3>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li>4NT asks for aces count: </li>" +
            "			<li>respond <span style=\"color: green;\">5&clubs;</span> = 0, <span style=\"color: orange;\">5&diams;</span> = 1, <span style=\"color: red;\">5&hearts;</span> \r\n"
			+    
			"			= 2, <span>5&spades;</span> = 3, 5NT = 4 . <br/>(Used after a suit fit is found)</li>\r\n"
			+    
			"			<li>Asking for Kings is not currently implemented in <strong><em>BriJ</em></strong></li>\r\n"
			+    
			"		</ul>\r\n";

	/**
	 * Written only when neither Gerber nor GerberAlways is set.
	 */
	String htmlNoGerber =
			"	<h4>Gerber is not chosen</h4>\r\n";
	/**
	 * If Gerber and GerberAlways are both set, this heading is the one written.
	 */
	String htmlGerber =
			"	<h3>Gerber is selected - 4C after partner's NT bid</h3>\r\n";
	String htmlGerberAlways =
			"	<h3>Gerber Always is selected (4C means Gerber after ANY partner bid)</h3>\r\n";
	
	/**
	 * Has no "not chosen" counterpart; nothing is written when oneNTdoubleAlwaysPenalty is false.
	 */
	String htmloneNTdoubleAlwaysPenalty =
			"	<h3>1NT doubled is \'ALWAYS for penalties\' is selected </h3>\r\n";

	/**
	 * A complete list appended after whichever Gerber heading was written. It is skipped when
	 * neither Gerber flag is set.
	 */
	String htmlGerberRules =
			"		<ul>\r\n"
			+    
			"			<li><span style=\"color: green;\">4&clubs;</span> asks for aces count: respond <span style=\"color: orange;\">4&diams;</span> = \r\n"
			+    
			"			0 or 4, <span style=\"color: red;\">4&hearts;</span> \r\n"
			+   
			"			= 1, <span>4&spades;</span> = 2, 5NT = 3 . <br/></li>\r\n"
			+    
			"			<li>Asking for Kings is not currently implemented in <strong><em>BriJ</em></strong></li>\r\n"
			+    
			"		</ul>\r\n";

	/**
	 * Chosen against htmlQuant4NT by C.Prefs.quant4NT.
	 */
	String htmlNoQuant4NT =
			"	<h4>Quantitative 4NT is not chosen</h4>\r\n";
	String htmlQuant4NT =
			"	<h3>Quantitative 4NT is selected</h3>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li>4NT asks partner to bid 6NT when holding a maximum NT opening \r\n" +
			"			hand \r\n" 
			+ "			(ensuring 33+ high card " + hcp + " for the partnership and therefore at most one ace \r\n" 
			+    
			"			in opposition hands); otherwise, pass with fewer hcp</li>\r\n"
			+    
			"		</ul>\r\n";

	/**
	 * Opens the overcalls list and leaves it open. Whichever of htmlStrongJumpOcall or
	 * htmlWeakJumpOcall follows adds its item and closes the list.
	 */
	String htmlOvercalls =
			"		<h2>Overcalls</h2>\r\n"
			+    
			"		<h3>Normal suit overcall</h3>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li>Over 1 suit opener shows 5 good cards and 8 \u2013 15 " 
			+ hcp + " (10 hcp \r\n" 
			+    
			"			or very good suit at the 2 level)</li>\r\n";
	
	/**
	 * Written when strongJumpOvercall is false; it ends with the closing ul for htmlOvercalls.
	 */
	String htmlWeakJumpOcall =
			"			<li> <a href=\"#jump\" style=\"color:blue\">Jump</a> overcall if weak (5-10 " + 
			hcp + ") \r\n" + 
	        "\twith a 6+ card suit, but beware of 3 clubs if ELH is on your Convention Card!</li>\r\n"
			+    
			"		</ul>\r\n";
	
	/**
	 * Written when strongJumpOvercall is true; like the weak version, it closes the overcalls
	 * list.
	 */
	String htmlStrongJumpOcall =
			"			<li> <a href=\"#jump\" style=\"color:blue\">Jump</a> overcall if strong (12-16 " + 
			hcp + ") \r\n" +  
			"\twith a good 6+ card suit, but beware of 3 clubs if ELH is on your Convention Card!</li>\r\n"
			+    
			"		</ul>\r\n";
	
	/**
	 * A self-contained list, written after the overcalls list has already been closed.
	 */
	String htmlUnassumingCueBids =
			"		<ul>"
			+
            "Unassuming Cue Bids" +
	        "<li> Bid the opponent's suit to show strong support for a suit overcall. " +
	        "		<br/> This asks partner to jump bid to show strength (13-15 Hcp and/or few losers) </ul>\r\n";

	/**
	 * Written instead of htmlUnassumingCueBids when C.Prefs.ucb is false.
	 */
	String htmlNoUnassumingCueBids =
			"		<h5>Unassuming Cue Bids not used</h5>";
	
	/**
	 * Opens a list that one of htmlOcallWithASTRO, htmlOcallWithLandy or htmlOcallNoASTROorLandy
	 * must close.
	 */
	String htmlNormalSuitOcallOver1NT =
			"		<h3>Normal suit overcall over 1NT</h3>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li><span style=\"color: red;\">2&hearts;</span> and <span>2&spades;</span> \r\n" 
			+    
			"			similar to suit overcall at the 2 level, i.e. 10+ hcp and a 6 or \r\n" 
			+    
			"			good 5- card suit</li>\r\n";

	/**
	 * Closes the list from htmlNormalSuitOcallOver1NT when neither ASPTRO nor Landy is set.
	 */
	String htmlOcallNoASTROorLandy =
			"  <li>Similarly in the minors as ASPTRO and Landy are not used</li>\r\n"
			+    
			"		</ul>\r\n";
	
	/**
	 * Closes that list when ASPTRO is set, whether or not Landy is.
	 */
	String htmlOcallWithASTRO =
			"	<li>Overcall with minors signifies ASPTRO</li>\r\n"
			+    
			"		</ul>\r\n";
	
	/**
	 * Closes that list when only Landy is set.
	 */
	String htmlOcallWithLandy =
			"  <li>Overcall with <span style=\"color: green;\">3&clubs;</span> signifies Landy</li>\r\n  </ul>\r\n";

	/**
	 * Chosen against htmlELH by C.Prefs.ELH.
	 */
	String htmlNoELH =
			"		<h4>ELH 2-suited overcall is not chosen</h4>\r\n";

	String htmlELH =
			"		<h3>ELH (modified Ghestem) overcall is selected</h3>"
			+	
			"	<ul>Over 1 suit opener, ELH  shows at least two 5 card suits \r\n"
			+    
			"			<li>Use with opening points and a losing trick count at most 7. Bid:-</li>\r\n"
			+    
			"			<li>Opponents suit = <b><u><span style=\"color: red;\">E</span></u></b>xtreme \r\n" 
			+    
			"			(highest and lowest ranked) suits held </li>\r\n"
			+    
			"			<li>2NT = <b><u><span style=\"color: red;\">L</span></u></b>owest ranked \r\n" 
			+    
			"			of other suits held </li>\r\n"
			+    
			"			<li><span style=\"color: green;\">3&clubs;</span> = <b><u><span style=\"color: red;\">H</span></u></b>ighest \r\n" 
			+    
			"			ranked of other suits held </li>\r\n"
			+    
			"		</ul>\r\n";

	/**
	 * Chosen against htmlAsptro by C.Prefs.ASPTRO, separately from the one-line overcall note
	 * written earlier.
	 */
	String htmlNoAsptro =
			"	<h4>ASPTRO 2-suited overcall over 1NT is not chosen</h4>\r\n";
	String htmlAsptro =
			"	<h3>ASPTRO is a selected option</h3>"
			+	
			"	<ul>Overcall over 1NT</span>, showing 2-suited hand in at least 9 cards\r\n"
			+    
			"			<li>Use with opening points and at most a 7 losing trick count</li>\r\n"
			+    
			"			<li><span style=\"color: green;\">2&clubs;</span> shows <span style=\"color: red;\">&hearts;</span>and \r\n" 
			+    
			"			another unspecified suit </li>\r\n"
			+    
			"			<li><span style=\"color: orange;\">2&diams;</span><span style=\"color: red;\">\r\n" 
			+    
			"			</span>shows <span>&spades; </span>and another unspecified suit </li>\r\n"
			+    
			"			<li>2NT shows two 5-card minors </li>\r\n"
			+    
			"		</ul>\r\n";

	/**
	 * Chosen against htmlLandy by C.Prefs.Landy; if both ASPTRO and Landy are set, both full
	 * sections are written.
	 */
	String htmlNoLandy =
			"  <h4>Landy 2-suited majors overcall over 1NT is not chosen</h4>\r\n";

	String htmlLandy =
			"  <h3>Landy is a selected option</h3>"
			+	
			"  <ul>A <span style=\"color: green;\">2&clubs;</span> overcall over 1NT shows <span style=\"color: red;\">4&hearts;</span> and   <span style=\"color: black;\">4&spades;</span>.   Use with opening points and strong suits or as few as 9 hcp with longer majors; at most a 7 losing trick count\r\n"
			+    
			"  <li>Landy responder passes with a very weak hand with 7 Clubs</li>\r\n"
			+    
			"  <li>Landy responder bids <span style=\"color: orange;\">2&diams;</span> as a relay asking partner to bid his longer major. (Applies if responser has equal length majors or 10-12 hcp)</li>\r\n"
			+    
			"  <li>Landy responder bids <span style=\"color: red;\">2&hearts;</span> or <style=\"color: black;\">2&spades;</span> with 3 cards in the major and few points (hcp &lt 10)</li>\r\n"
			+    
			"  <li>Landy responder bids 2NT to show 13+ hcp and no 4-card major. Partner will then bid to game or bid <span style=\"color: green;\">3&clubs;</span> to show a weak original Landy bid with two 5-card majors</li>\r\n"
			+    
			"  <li>Landy responder bids a major at the 3 or 4 level with a 4-card major</li>\r\n"
			+    
			"  </ul>\r\n";

	/**
	 * Ends partway through a sentence and list item, right after "double". The next fragment,
	 * htmlPenaltyOver3H or htmlPenaltyOver2S, completes it, and htmlNegativeAndResponsive then
	 * closes the list.
	 */
	String htmlDblRedbl =
			"		<h2>Doubles and redoubles</h2>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li>Over 1NT with 15+ " + hcp + " <strong>double</strong> is for penalties. Partner \r\n"
			+    
			"			should try to take out into \r\n" 
			+    
			"			a long suit with a very weak hand with fewer than 5 " + hcp + "</li>\r\n"
			+    
			"			<li>Over suit openers, including weak preempts, <strong>double</strong> is for takeout. Later \r\n" 
			+    
			"			in the auction,<strong> double</strong>";
	
	/**
	 * Completes the open sentence when penaltyOver3H is true.
	 */
	String htmlPenaltyOver3H =
			" over <span>3&spades;</span> \r\n"
			+   
			"			or higher is for penalties</li>\r\n";
	
	/**
	 * Completes the open sentence when penaltyOver3H is false.
	 */
	String htmlPenaltyOver2S = " over a bid higher than <span>2&spades;</span> (<strong>Acol convention chosen</strong>)\r\n"
			+
			"			is for penalties</li>\r\n";
	
	/**
	 * Adds two items and closes the list opened in htmlDblRedbl.
	 */
	String htmlNegativeAndResponsive =
			"			<li>A negative <strong>double</strong> or <strong>redouble</strong> \r\n"
			+
			"			denies partner's opening suit and (usually) offers major(s) \r\n" 
			+    
			"			(with balance of points)</li>\r\n"
			+    	
			"			<li>A responsive <strong>double</strong> may follow partner's \r\n" 
			+    
			"			takeout double, suggesting any suit will do</li>\r\n"
			+    
			"		</ul>\r\n";

	/**
	 * Fixed section, written for every set of preferences.
	 */
	String htmlFindNTContract =
			"		<h2>Finding NT contracts</h2>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li>With enough " + hcp + " in the partnership (22 for 2NT, 25 for 3NT),\r\n"
			+    
			"			<strong><em>BriJ </em></strong>bids suits to show cover. The contract \r\n" 
			+    
			"			ends with the \'least bad\' suit if there is no cover from either partner \r\n" 
			+    
			"			in a particular suit </li>\r\n"
			+    
			"		</ul>\r\n";

	/**
	 * Fixed section, written for every set of preferences.
	 */
	String htmlStrongHand =
			"		<h2>Showing a strong hand</h2>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li><strong><em>BriJ </em></strong>observes the usual conventions \r\n" 
			+    
			"			of <strong>reverses</strong> (bidding over the barrier corresponding \r\n" 
			+    
			"			to a simple raise of my last bid)<strong>,</strong> <strong>jumps</strong> in the same suit \r\n" 
			+    
			"			(showing 6 cards),\r\n"
			+    
			"			<strong>jump shifts </strong>(bidding over the barrier in a new \r\n" 
			+    
			"			suit). <br/>All these bids show extra strength beyond a normal opening \r\n" 
			+    
			"			hand, typically an additional count of 2 - 6 " + hcp + " and a reduction of 1 or 2 in the losing trick count</li>\r\n"
			   
			+    
			"		</ul> <br/>\r\n";

	/**
	 * Fixed play section; its rule line separates the bidding part of the page from the rest.
	 */
	String htmlPlayingConventions =
			"		<hr style=\"height: 3px; background-color: blue\" />\r\n"
			+    
			"		<h2>Playing conventions</h2>\r\n"
			+    
			"		<h3>Defence leads (in rough order of preference)</h3>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li>Top of touching honours: a sequence of 2 or more in a suit contract; a sequence \r\n" 
			+    
			"			of 3 or more in a NT contract<br/>(In <strong><em>BriJ</em></strong>, " +
					"\u2018touching\u2019 takes account \r\n"
			+    
			"			of cards already played and can also take account of cards seen in dummy)\r\n			</li>\r\n"
			+    
			"			<li>4<sup>th</sup> down from an honour card </li>\r\n"
			+    
			"			<li>Singleton or Top of doubleton (in a suit contract) </li>\r\n"
			+    
			"			<li>3<sup>rd</sup> down from an honour </li>\r\n"
			+    
			"			<li>Middle-up-down or trump lead if nothing better </li>\r\n"
			+    
			"		</ul>\r\n"
			+    
			"		<h3>Signalling</h3>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li>Count: high-low = even </li>\r\n"
			+    
			"			<li>Count: low-high = odd </li>\r\n"
			+    
			"		</ul>\r\n"
			+    
			"		<h3>Discards</h3>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li>No special methods as yet </li>\r\n"
			+    
			"		</ul>\r\n"
			+    
			"		<br />\r\n";

	/**
	 * Holds the anchors points, doubleton, singleton, void, balanced, ltc, NT, jump, aggression
	 * and game. The href="#..." links in htmlOpeningBid, Stayman and the jump overcall fragments
	 * point to these, so renaming an id breaks the matching links.
	 */
	String htmlJargon =
			"		<hr style=\"height: 3px; background-color: blue\" />\r\n"
			+    
			"<h2>Some jargon you need to understand when you feel ready</h2>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li><strong><em><a id=\"points\"></a>Points</em></strong>, strictly \"high \r\n" 
			+    
			"			card points\" (hcp), are one measure of how strong your hand is. Count 4 for \r\n" 
			+    
			"			each ace, 3 for each king, 2 for each queen and 1 for each jack. A hand \r\n" 
			+    
			"			with 10 points is average because the whole pack has 40 points. An opening \r\n" 
			+    
			"			hand usually has 12 points.<br />\r\n"
			+    
			"			In <em><strong>BriJ</strong></em> the point count is automatically adjusted \r\n" 
			+    
			"			to allow for your playing position, e.g. to \"add a king\" in the take \r\n" 
			+    
			"			out seat and \"get in the way\" of opposition bids under some circumstances</li>\r\n"
			+    
			"		</ul>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li>A <em><strong><a id=\"doubleton\"></a>doubleton</strong></em> is a \r\n" 
			+    
			"			suit from your hand with just 2 cards</li>\r\n"
			+    
			"		</ul>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li>A <em><strong><a id=\"singleton\"></a>singleton</strong></em> is a \r\n" 
			+    
			"			suit from your hand with just 1 card</li>\r\n"
			+    
			"		</ul>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li>A <em><strong><a id=\"void\"></a>void</strong></em> is a \r\n" 
			+    
			"			suit from your hand with no cards present</li>\r\n"
			+    
			"		</ul>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li>A <a id=\"balanced\"></a><strong><em>balanced </em></strong>hand is \r\n" 
			+    
			"			one with no voids, no singletons, at most one doubleton and (usually) \r\n" 
			+    
			"			no 5 card major</li>\r\n"
			+    
			"		</ul>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li>The <strong><em><a id=\"ltc\"></a>losing trick count (ltc)</em> </strong>assesses hand strength in a suit contract,\r\n"
			+    
			"			created by its shape.<br />\r\n"
			+    
			"			<em><strong>BriJ</strong></em> uses a standard technique to estimate \r\n" 
			+    
			"			how many tricks a particular hand will lose: <br />\r\n"
			+    
			"			<br />\r\n"
			+    
			"			Look at ace, king, queen and jack in each suit and count losers up \r\n" 
			+    
			"			to a maximum of 3 per suit.<br />\r\n"
			+    
			"			For example count 1 loser for A<em>x</em> (<em>x </em>is just a non-picture card). After 2 rounds \r\n" 
			+    
			"			are played, you can ruff (trump) the 3<sup><span class=\"auto-style1\">rd</span></sup> \r\n" 
			+    
			"			round so we assume just the 1 loser. In a bit more detail, count:<br />\r\n"
			+    
			"			<br />\r\n"
			+    
			"			* A void = 0 losing tricks. <br />\r\n"
			+    
			"			* A singleton other than an ace = 1 losing trick. <br />\r\n"
			+    
			"			* A doubleton AK = 0; A<em>x</em> or K<em>x</em> = 1 losing trick;\r\n" 
			+    
			"			<em>xx</em> = 2 losing tricks. <br />\r\n"
			+    
			"			* A three card suit AKQ = 0 losing tricks; AK<em>x,</em> AQ<em>x\r\n" 
			+    
			"			</em>or KQ<em>x</em> = 1 losing trick. <br />\r\n"
			+    
			"			* A three card suit A<em>xx</em>, K<em>xx</em> or Q<em>xx </em>= 2 \r\n" 
			+    
			"			losing tricks; <em>xxx</em> = 3 losing tricks <br />\r\n"
			+    
			"			<br />\r\n"
			+    
			"			The total count for all the suits in your hand is used to help in \r\n" 
			+    
			"			bidding. Typically a suit opening hand will have 7 losing tricks and \r\n" 
			+    
			"			a NT hand will have 8 losing tricks. Think in terms of <a href=\"#game\" style=\"color:blue\">game </a> if \r\n" 
			+    
			"			you and your partner have a combined losing trick count less than \r\n" 
			+    
			"			15.<br />\r\n"
			+    
			"			</li>\r\n"
			+    
			"		</ul>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li><strong><em><a id=\"NT\"></a>No trumps (NT)</em> </strong>describes  \r\n" 
			+    
			"			a contract where no trump suit has been selected<br />\r\n"
			+    
			"			</li>\r\n"
			+    
			"		</ul>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li><strong>A <em><a id=\"jump\"></a>jump</em> </strong>bid is one \r\n" 
			+    
			"			where a lower bid in the suit would have been legal. A jump by \r\n" 
			+    
			"			opener signals strength\r\n"
			+    
			"			whereas in an overcall, it often signals weakness in combination \r\n" 
			+    
			"			with a long suit<br />\r\n"
			+    
			"			</li>\r\n"
			+    
			"		</ul>\r\n"
			+    
			"		<ul>\r\n"
			+    
			"			<li><strong><em><a id=\"aggression\"></a>Aggression level</em> </strong>determines whether BriJ exaggerates \r\n" 
			+    
			"			the strength of a hand it is bidding. The effect can be an assumption of increased \r\n" 
			+    
			"			high card points (e.g. add a King in the take-out seat)\r\n"
			+    
			"			and / or a reduction in the losing trick count (e.g. when the opposition has doubled your partner's opening bid and we have a fit). The extent of the effect\r\n"
			+    
			"			depends on vulnerability and the hand's position in the bidding round as well as the aggression level you set. \r\n" 
			+    
			"			Level 1 makes few adjustments. level 3 uses maximum aggression<br />\r\n"
			+    
			"			</li>\r\n"
			+    
			"		</ul>\r\n"
			+    
		    "\r\n"
	        +		
            "		<ul>\r\n"
            +		
            "		<li><a id=\"game\"></a>A <strong><em>game</em></strong> in bridge is an \r\n" 
            +		
            "		auction that reaches the 4 level in a major suit contract, the 5 level \r\n" 
            +		
            "		in a minor suit contract or the 3 level in NT. Typically the partnership \r\n" 
            +		
            "		needs 25 hcp for a NT game, but game in a suit contract often depends \r\n" 
            +		
            "		more on shape than " + hcp + ". After a limit NT bid such as a 1NT or 2NT \r\n" 
            +		
            "		opener, partner can assess there is potential for game by making use af \r\n" 
            +		
            "		partner's maximum possible hcp</li></ul>\r\n" 
			+    
			"		<p class=\"auto-style2\">More to come....</p>\r\n";

	/**
	 * Resolves two localized strings through BriJ.context() while the activity object is being
	 * constructed, before onCreate runs, so that call must already return a usable Context. It
	 * then closes the footer and the container div opened in htmlBodyHead, along with body and
	 * html.
	 */
	String htmlTrailer =
			"	</div>\r\n"
			+
			BriJ.context().getString(R.string.if_you_have_suggestions_or_want_to_report_a_problem_please_click_below_to_go_to_the_brij_website_support_page) +
			"<o:p></o:p></span></b></p><p class=MsoPlainText align=center style='text-align:center'>" + 
			"<span class=GramE><b style='mso-bidi-font-weight:normal'><span " + 
			"lang=EN-US style='font-size:14.0pt;color:#C00000'>and</span></b></span><b " + 
			"style='mso-bidi-font-weight:normal'><span lang=EN-US " + 
			"style='font-size:14.0pt;color:#C00000'>&nbsp;" + 
			BriJ.context().getString(R.string._send_me_feedback_) + 
			"<o:p></o:p></span></b></p><p class=MsoPlainText align=center style='text-align:center'>" + 
	        "<span " +
	        "lang=EN-US style='font-size:14.0pt'><a href=\"http://www.cardtutor.example/support/default.php\">cardtutor.example/support" +
	        "</a><o:p></o:p></span></p>" +
	        "<p class=MsoPlainText align=center style='text-align:center'><span " + 
	        "lang=EN-US style='font-size:14.0pt'><o:p>&nbsp;</o:p></span></p>"
			+    
			"</div>	<!-- End Footer -->"
			+    
			"</div><!-- End Container -->"
			+    
			"</div></body></html>\"";

	/**
	 * Rebuilds the page from scratch by streaming the fragments in page order, reading C.Prefs as
	 * it goes. If the file cannot be opened, it logs and returns with nothing written. An
	 * IOException during writing is logged, and the remaining fragments are skipped.
	 */
	void CreateHtmlFile() {

        // Same directory and file name that onCreate and the Back button load; all three must
        // change together.
        File file = new File(C.dealDir , "ConventionFile.html");

        FileOutputStream outs;
		try {
			// Creates the file or truncates an existing one. FileNotFoundException is thrown when
			// the file cannot be opened for writing, such as a missing C.dealDir.
			outs = new FileOutputStream(file);
		} catch (FileNotFoundException e1) {
			Log.e(TAG, "html file can't be created ");
			return;
		}
        
		// Uses the platform default charset, which on Android is UTF-8, matching the meta tag in
		// htmlBodyHead.
		OutputStreamWriter outputWriter=new OutputStreamWriter(outs);
		
		Log.i(TAG, "writing string to file " + file.toString());
		
		try {
			outputWriter.write(htmlWebHead);
			outputWriter.write(htmlBodyHead);
			// The style name goes inside the h1 left open by htmlBodyHead, right after its heading
			// text.
			outputWriter.write(GetBasicBiddingStyle());
			// Both branches close that h1; only the non-PRO branch adds a note after it.
			if (!C.PRO)
			  outputWriter.write(
					"</h1>\r\n"
					+
					"<span style=\"text-align:center;color:#00007f\"><b>(In the PRO version of BriJ " + 
				    " - see <a href=\"http://www.cardtutor.example\">BriJ website</a>" + 
				    " - you can pick from different systems and choose particular conventions to suit your own bidding style)</b></span>\r\n");
			else
				outputWriter.write("</h1>");
			
			// Argument order must match htmlOpeningBid's eight placeholders. For example, swapping
			// the two NT ranges would swap the printed numbers, and the format would raise no
			// error.
			outputWriter.write(String.format(htmlOpeningBid,
							GetNTStrength(), 
							C.Prefs.oneNTMin, C.Prefs.oneNTMax,
							C.Prefs.twoNTMin, C.Prefs.twoNTMax,
							C.Prefs.oneSuitMin, C.Prefs.oneSuitMax,
							C.Prefs.GetAggression()
							));

			// Opens the 2-level list; everything up to htmlEnd2s goes inside it.
			outputWriter.write(html2SuitOpener);
			
			// When Benji2s is true, the fixed Benji text replaces the formatted items. Strength(0)
			// and Strength(1) therefore run only with Benji2s false and return plain strong or
			// weak wording here.
			if (C.Prefs.Benji2s)
				outputWriter.write(htmlBenjiMinors);
			else
				outputWriter.write(String.format(html2nonBenjiMinors, 
						Strength(0), Min(0), Max(0), 
						Strength(1), Min(1), Max(1) ));
			
			// The lower bounds are passed as hcp + Min(n), which puts the words before the number,
			// as described at html2MajorOpeners.
			outputWriter.write(String.format(html2MajorOpeners, 
					Strength(2), hcp + Min(2), Max(2), 
					Strength(3), hcp + Min(3), Max(3) ));

			outputWriter.write(htmlEnd2s);
			
			// Converted to strings once and reused, because html3SuitOpeners uses %s and needs
			// each pair twice.
			String preEmptMin = Integer.toString(C.Prefs.preEmptMin);
			String preEmptMax = Integer.toString(C.Prefs.preEmptMax);
			outputWriter.write(String
					.format(html3SuitOpeners, preEmptMin, preEmptMax,
							preEmptMin, preEmptMax));

			// From here on, most options write exactly one of a selected or not-chosen fragment,
			// keeping the page's section order fixed.
			if (C.Prefs.fiveCardMajors)
				outputWriter.write(html5CardMajors);
			else
				outputWriter.write(htmlNo5cMajors);
			
			if (C.Prefs.twoOverOne)
				outputWriter.write(html2Over1);
			else
				outputWriter.write(htmlNo2Over1);
			
			// Response text for strong twos is left out entirely when Benji2s is set.
			if (!C.Prefs.Benji2s)
			    outputWriter.write(htmlResponseBids);

			outputWriter.write(Stayman);
			
			// Puppet and twoNTStayman are tested separately, so both selected texts can appear one
			// after the other.
			if (C.Prefs.Puppet)
			    outputWriter.write(htmlPuppetStayman);
			else
			    outputWriter.write(htmlNoPuppetStayman);

			if (C.Prefs.twoNTStayman)
			    outputWriter.write(html2NTStayman);
			else
			    outputWriter.write(htmlNo2NTStayman);

			if (C.Prefs.baron3C)
			    outputWriter.write(htmlBaron3C);
			else
			    outputWriter.write(htmlNoBaron3C);
			
			
			// Only htmlMajorTransfers carries the Transfers heading.
			if (C.Prefs.majorTransfers)
				outputWriter.write(htmlMajorTransfers);
			else
				outputWriter.write(htmlNoMajorTransfers);
			
			if (C.Prefs.minorTransfers)
				outputWriter.write(htmlMinorTransfers);
			else
				outputWriter.write(htmlNoMinorTransfers);
			
			if (C.Prefs.twoNTTransfers)
				outputWriter.write(htmlTransferAfter2NT);
			else
				outputWriter.write(htmlTransferAfter2NTNotChosen);			
			
			if (C.Prefs.crowhurst)
				outputWriter.write(htmlCrowhurst);
			else
				outputWriter.write(htmlCrowhurstNotChosen);			
			
			if (C.Prefs.nmf)
				outputWriter.write(htmlNewMinorForcing);
			else
				outputWriter.write(htmlNewMinorForcingNotChosen);			
			
			if (C.Prefs.fsf)
				outputWriter.write(htmlFourthSuitForcing);
			else
				outputWriter.write(htmlFourthSuitForcingNotChosen);			
			
			if (C.Prefs.truscott2NT)
				outputWriter.write(htmlTruscott2NT);
			else
				outputWriter.write(htmlNoTruscott);
			
			if (C.Prefs.jacoby2NT)
				outputWriter.write(htmlJacoby2NT);
			else
				outputWriter.write(htmlNoJacoby);
			
			if (C.Prefs.ogust2NT)
				outputWriter.write(htmlOgust2NT);
			else
				outputWriter.write(htmlNoOgust);
			
			if (C.Prefs.splinter)
				outputWriter.write(htmlSplinter);
			else
				outputWriter.write(htmlNoSplinter);
			
			if (C.Prefs.invertedMinors)
				outputWriter.write(htmlInvertedMinors);
			else
				outputWriter.write(htmlNoInvertedMinors);
			
			// Java pairs the first else with the inner if and the second with the outer one. So
			// RKCB false gives htmlNoRKCB, and RKCB true picks the 0314 or standard text by
			// RKCB0314.
			if (C.Prefs.RKCB)
				if (C.Prefs.RKCB0314)
					outputWriter.write(htmlRKCB0314);
				else 
				    outputWriter.write(htmlRKCB);
			else
				outputWriter.write(htmlNoRKCB);
			
			if (C.Prefs.Blackwood)
				outputWriter.write(htmlBlackwood);
			else
				outputWriter.write(htmlNoBlackwood);
			
			// Gerber is tested first, so GerberAlways only takes effect when Gerber is false.
			if (C.Prefs.Gerber)
				outputWriter.write(htmlGerber);
			else if (C.Prefs.GerberAlways)
				outputWriter.write(htmlGerberAlways);
			else 
				outputWriter.write(htmlNoGerber);
			
    	    // The response table follows either Gerber heading and is left out when neither flag
    	    // is set.
    	    if (C.Prefs.Gerber || C.Prefs.GerberAlways)
    		    outputWriter.write(htmlGerberRules);

			// Nothing is written when this flag is false.
			if (C.Prefs.oneNTdoubleAlwaysPenalty)
				outputWriter.write(htmloneNTdoubleAlwaysPenalty);
			
			if (C.Prefs.quant4NT)
				outputWriter.write(htmlQuant4NT);
			else
				outputWriter.write(htmlNoQuant4NT);
			
			// Leaves a list open that the jump overcall fragment below must close.
			outputWriter.write(htmlOvercalls);
			
			if (C.Prefs.strongJumpOvercall)
    		    outputWriter.write(htmlStrongJumpOcall);
			else
    		    outputWriter.write(htmlWeakJumpOcall);
			
			// The cue bid text comes after the overcalls list has closed.
			if (C.Prefs.ucb)
				outputWriter.write(htmlUnassumingCueBids);
			else
				outputWriter.write(htmlNoUnassumingCueBids);
			
			// Leaves a list open; exactly one of the three branches below closes it.
			outputWriter.write(htmlNormalSuitOcallOver1NT);
			// ASPTRO takes precedence here. The full ASPTRO and Landy sections further down are
			// each chosen separately, by their own flags.
			if (C.Prefs.ASPTRO) 
				outputWriter.write(htmlOcallWithASTRO);
			else if (C.Prefs.Landy)
				outputWriter.write(htmlOcallWithLandy);
			else
				outputWriter.write(htmlOcallNoASTROorLandy);
			
			if (C.Prefs.ELH) 
				outputWriter.write(htmlELH);
      		else
      			outputWriter.write(htmlNoELH);
			
			if (C.Prefs.ASPTRO)
				outputWriter.write(htmlAsptro);
			else
				outputWriter.write(htmlNoAsptro);
			
        	if (C.Prefs.Landy)
        		outputWriter.write(htmlLandy);
			else
				outputWriter.write(htmlNoLandy);
			
			// Leaves a sentence unfinished that the next write completes.
			outputWriter.write(htmlDblRedbl);

    		// penaltyOver3H chooses which ending completes the doubles sentence.
    		if (C.Prefs.penaltyOver3H)
        		outputWriter.write(htmlPenaltyOver3H);
			else
				outputWriter.write(htmlPenaltyOver2S);

    		// Closes the doubles list.
    		outputWriter.write(htmlNegativeAndResponsive);
    		
			outputWriter.write(htmlFindNTContract);
			
			outputWriter.write(htmlStrongHand);
			
			outputWriter.write(htmlPlayingConventions);
			
			outputWriter.write(htmlJargon);
			
			outputWriter.write(htmlTrailer);
			
			// Pushes any characters still buffered in the writer to the file before the stream is
			// closed.
			outputWriter.flush();
			outputWriter.close();
		} catch (IOException e) {
			// Text already handed to the stream before the failure stays in the file, so the page
			// loaded afterwards may end early.
			Log.e(TAG, "problem writing to directory");
			e.printStackTrace();
		}
        
		Log.i(TAG, "flushed and closed");
		return;
	}

	/**
	 * Maps C.Prefs.biddingStyle to the text shown in the page heading. The four Acol and beginner
	 * cases end in " style", while the Benji and SAYC cases do not. A value with no case gives
	 * "X".
	 */
	static String GetBasicBiddingStyle() {
		String retVal;
		switch (C.Prefs.biddingStyle) {
		case BeginnerAcol:
			retVal = "Standard English Acol (Foundation Level, e.g. for EBU student beginners)" + " style";
			break;
		case BeginnerSAYC:
			retVal = "Beginner - simple American Yellow Card" + " style";
			break;
		case Acol:
			retVal = "Acol (Standard English Level 2, e.g. for EBU students)"  + " style";
			break;
		case AdvancedAcol:
			retVal = "Acol (advanced, with many added conventions)"  + " style";
			break;
		case BenjiAcol:
			retVal = "Acol with Benji 2 openers" ;
			break;
		case BenjiAcolAdvanced:
			retVal = "Acol with Benji 2 openers (advanced, with many added conventions, including 5 card majors)";
			break;
		case SAYC:
			retVal = "Standard American Yellow Card system";
			break;
		case SAYCAdvanced:
			retVal = "Standard American Yellow Card system" + "(advanced, with many added conventions)";
			break;
		default:
			retVal = "X";
			break;
		}
		return retVal;
	}
	
	/**
	 * Picks the word shown beside the 1NT range. It depends only on the lower bound: oneNTMin 12
	 * or 13 gives "weak", and 14 or more gives "strong".
	 */
	static String GetNTStrength() {
		String retVal;
		if (C.Prefs.oneNTMin < 14)
			retVal = "weak"; 
		else
			retVal = "strong";
			
		return retVal;
	}
	
	/**
	 * Index 0 to 3 selects clubs, diamonds, hearts or spades, and any other index gives an empty
	 * string. Benji2s overrides the per-suit flags: it makes both minors "Benji strong 2" and both
	 * majors "Benji weak 2". Without Benji, a strong flag gives "strong" (for clubs with an added
	 * note) and a clear flag gives "weak".
	 */
	String Strength(int suit) {
		String retVal;
		// Read once, so every branch below tests the same value.
		boolean strongBenji = C.Prefs.Benji2s;
		switch (suit) {
			case 0:								// 2C
				if (strongBenji)
					retVal = "Benji " + strong + " 2";
				else if (C.Prefs.clubsStrong)
				    retVal = strong + " (the strongest bid, not necessarily specifying a good club suit)";
				else 
					retVal = weak;
				break;
				
			case 1:								// 2D
				if (strongBenji)
					retVal = "Benji " + strong + " 2";
				else if (C.Prefs.diamondsStrong)
				    retVal = strong;
				else 
					retVal = weak;
				break;
				
			case 2:								// 2H
				if (strongBenji)
					retVal = "Benji " + weak + " 2";
				else if (C.Prefs.heartsStrong)
				    retVal = strong;
				else 
					retVal = weak;
				break;
				
			case 3:								// 2S
				if (strongBenji)
					retVal = "Benji " + weak + " 2";
				else if (C.Prefs.spadesStrong)
				    retVal = strong;
				else 
					retVal = weak;
				break;

			default:
				retVal = ""; 
				break;
			}
		return retVal;
	}
	

	/**
	 * Lower bound for the 2-level range of the suit at this index. A strong clubs flag uses
	 * strongClubMin, a strong flag for the other suits uses strong2Min, and a weak flag uses
	 * preEmptMin. Benji2s is not consulted. Any index outside 0 to 3 gives an empty string.
	 */
	String Min(int suit) {
		String retVal;
		switch (suit) {
			case 0:					// 2C
				// Clubs is the only suit with its own strong minimum.
				retVal = Integer.toString(C.Prefs.clubsStrong ? C.Prefs.strongClubMin : C.Prefs.preEmptMin);				
				break;
				
			case 1:					// 2D
				retVal = Integer.toString(C.Prefs.diamondsStrong ? C.Prefs.strong2Min : C.Prefs.preEmptMin);				
				break;
				
			case 2:					// 2H
				retVal = Integer.toString(C.Prefs.heartsStrong ? C.Prefs.strong2Min : C.Prefs.preEmptMin);				
				break;
				
			case 3:					// 2S
				retVal = Integer.toString(C.Prefs.spadesStrong ? C.Prefs.strong2Min : C.Prefs.preEmptMin);				
				break;

			default:
				retVal = ""; 
				break;
			}
		
		return retVal;
	}
	

	/**
	 * Upper bound matching Min. Strong clubs uses the fixed value 40 rather than a preference,
	 * strong diamonds, hearts and spades use strong2Max, and weak suits use preEmptMax. Example:
	 * diamondsStrong false with preEmptMax 10 gives "10".
	 */
	String Max(int suit) {
		String retVal;
		switch (suit) {
			case 0:					// 2C
				// The only bound here that does not come from C.Prefs.
				retVal = Integer.toString(C.Prefs.clubsStrong ? 40 : C.Prefs.preEmptMax);				
				break;
				
			case 1:					// 2D
				retVal = Integer.toString(C.Prefs.diamondsStrong ? C.Prefs.strong2Max : C.Prefs.preEmptMax);				
				break;
				
			case 2:					// 2H
				retVal = Integer.toString(C.Prefs.heartsStrong ? C.Prefs.strong2Max : C.Prefs.preEmptMax);				
				break;
				
			case 3:					// 2S
				retVal = Integer.toString(C.Prefs.spadesStrong ? C.Prefs.strong2Max : C.Prefs.preEmptMax);				
				break;

			default:
				retVal = ""; 
				break;
			}
		return retVal;
	}	

	/**
	 * Non-static inner class, so it can reach the activity's myWebView and call startActivity.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("go2bjs") || url.contains("cardtutor")
					|| url.endsWith("html") || url.endsWith("htm"))

			{
				// This the BriJ website or html page so load natively
				if (url.contains("blank")) {
					// For a matching URL that contains "blank", the view steps back. The method
					// still returns false, which also lets the WebView go on with that load.
					myWebView.goBack();
				}
				// Returning false lets the WebView load the URL itself.
				return false;
			}
			// Otherwise allow the OS to handle it e.g. mailto; etc
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			// Returning true tells the WebView not to load the URL, since an ACTION_VIEW intent
			// has already been sent for it.
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent KEvent) {
		// The hardware back key moves through page history first, and consuming the event keeps
		// the activity open.
		if ((KeyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
			myWebView.goBack();
			return true;
		}
		// With no history, the default handling applies, which for the back key finishes the
		// activity.
		return super.onKeyDown(KeyCode, KEvent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_web, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// NavUtils needs a parent activity declared for this activity in the manifest to know
		// where Up leads.
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure. For more
			// details, see the Navigation pattern on Android Design:
			//
			// http://developer.android.com/design/patterns/navigation.html#up-vs-back
			//
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		// Any other item falls through to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
