/*
 * Shows help in a full-screen WebView. The page is either the URL passed in the launching Intent's
 * "webpage" extra or a built-in HTML page assembled from string resources. onCreate sets up the
 * view, its client and two buttons. For each link, the client either lets the WebView load it or
 * hands the URL to another app through an ACTION_VIEW intent. Both the Back button and the
 * hardware back key walk WebView history, but the Back button reloads the built-in page when it
 * cannot use an ordinary history entry.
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
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

public class WebActivity extends Activity {
	final String TAG="WebActivity";
	WebView myWebView;
	Button btnBack,btnReturn;
	/**
	 * Built during field initialization, which runs before onCreate, so BriJ.context() must
	 * already return a usable context when the activity is instantiated; the localized strings are
	 * read once per instance. The review sentence gets one clause for each C flag that is true:
	 * several true flags concatenate their clauses, and with none true the sentence ends after
	 * "reviewing it".
	 */
	String htmlText ="<head><meta http-equiv=Content-Type content=\"text/html; charset=utf-8\"> <meta content=\"en-gb\" http-equiv=\"Content-Language\">"+
			"<meta name=Generator content=\"Microsoft Word 12 (filtered)\"><link href=\"style2.css\" rel=\"stylesheet\" title=\"CSS\" type=\"text/css\" " +
			"> <style type=\"text/css\">"+
			".auto-style1 {" + 
			"\ttext-i(ndent: -18pt;" + 
			"\tline-height: 115%;" + 
			"\tfont-size: 8.0pt;" + 
			"\tfont-family: Cambria, serif;" + 
			"\tmargin-left: 100.0pt;" + 
			"\tmargin-right: 0cm;" + 
			"\tmargin-top: 0cm;margin-bottom: .0001pt;};" 
			+ 
			".auto-style2 {" + 
			"\tfont-family: Cambria, serif;" + 
			"\tcolor: #632423;" + 
			"\tfont-weight: bold;" + 
			"}" + 
			".auto-style4 {" + 
			"\tfont-size: medium; " + 
			"}" + 
			".auto-style5 {" + 
			"\ttext-indent: -18pt;" + 
			"\tline-height: 115%; " + 
			"font-size: medium; font-family: Cambria, serif;" + 
			"\tmargin-left: 36.0pt; margin-right: 0cm;" + 
			"margin-top: 0cm;margin-bottom: .0001pt;" + 
			"}" +".auto-style6 {" + 
			"\tfont-size: x-large;" +
			"}"+
			"</style></head>"+
			"<body " +
			"<div id=\"container\">"+
			"<!-- Begin Masthead --><!-- End Masthead --><!-- Begin iMenu --><!-- End iMenu --><!-- Begin Left Column --><div id=\"column_l\"><div>"+
			"\t<H1 style='font-size:25.0pt; color:#700000'>BJ Bridge (BriJ) "+BriJ.context().getString(R.string.general_help)+
			"</H1><H2 style='font-size:15.0pt;"+"color:#000070'>"+
			BriJ.context().getString(R.string.links_to_brij_web_pages)+"</H2></p>"+
			BriJ.context().getString(R.string.use_these_links_to_get_up_to_the_minute_information)+
			"<p style='margin-left:30px;font-size:14pt'>"+
			"<a href=\"http://www.cardhelp-uk.example/forum\">BriJ Forum</a> - view the forum or register to discuss BriJ issues, see the latest news on upcoming features, vote for new facilities, share deal files...<br><br>" +
			"<a href=\"https://www.youtube.com/playlist?list=PLPW-v81bxJQfkmwfW52oQrKYnZHR8vcnv\">BriJ 'how to' videos</a> - movies to help with some of the less obvious BriJ facilities<br><br>"+
			"<a href=\"http://www.cardhelp.example\">"+BriJ.context().getString(R.string.home_a_main_feature_summary)+"<br><br>"+
			"<a href=\"http://www.cardhelp.example/getting_started/default.php\">"+BriJ.context().getString(R.string.getting_started)+"</a> "+BriJ.context().getString(R.string._detailed_how_to_use_information)+"<br><br>" +
			"<a href=\"http://www.cardhelp.example/getting_started/bluetooth.php\">Bluetooth</a> - how to set up for Bluetooth connection<br><br>"+
			"<a href=\"http://www.cardhelp.example/beginners/default.php\">"+BriJ.context().getString(R.string.bridge_beginners)+"</a> "+BriJ.context().getString(R.string._some_hints_for_beginners_to_the_game_of_bridge)+"<br><br>"+
			"<a href=\"http://www.cardhelp.example/support/default.php\">"+BriJ.context().getString(R.string.support)+"</a> "+BriJ.context().getString(R.string._feedback_and_information_about_the_latest_release)+"<br><br>"+
			"<a href=\"http://www.cardhelp.example/FAQ/default.php\">FAQ</a>"+BriJ.context().getString(R.string._frequently_asked_questions)+
			"<br></p><p class=MsoPlainText align=center style='text-align:center;text-size:12;color:#00a000'><b style='mso-bidi-font-weight:normal'><span lang=EN-US style='font-size:18.0pt; color:#00A000'>If you enjoy playing BriJ, please consider reviewing it<br>"
			+(C.IsAmazon()?" on Amazon":"") 
			+(C.IsPRO()? " on Google Play, touch here: <br><a href='https://play.google.com/store/apps/details?id=com.qualanix.brijpro'>BJ Bridge Pro</a>":"") 
			+(C.isBeginnerAcol()? " on Google Play touch here: <br><a href='https://play.google.com/store/apps/details?id=com.qualanix.beginacol'>BJ Bridge Acol Beginner</a>":"") 
			+(C.isBeginnerSAYC()? " on Google Play touch here: <br><a href='https://play.google.com/store/apps/details?id=com.qualanix.SAYC'>BJ Bridge Standard American Beginner</a>":"") 
			+(C.isBenjiFree()? " on Google Play touch here: <br><a href='https://play.google.com/store/apps/details?id=com.qualanix.brijlite'>BJ Bridge Free</a>":"") 
			+
			"</span></p><br>"+
			"<br><H2 style='font-size:15.0pt;"+"color:#000070'>"+ 
			BriJ.context().getString(R.string.convention_card)+
			"</H2><a href=\"http://www.cardhelp.example/conventions/default.php\">"+BriJ.context().getString(R.string.touch_here_for_brij_conventions)+"</a>"+	
			"<p style='font-size:14.0pt;"+"color:#000070'>"+ 
			BriJ.context().getString(R.string.you_can_get_assistance_by_using_the_help_and_hint_tabs_in_brij_s_control_panel_also_did_you_know_pop_ups_will_appear_as_you_play_the_game_)+
			"</p><p class=MsoPlainText align=center style='text-align:center;text-size:12;color:#700000'><b style='mso-bidi-font-weight:normal'><span lang=EN-US style='font-size:18.0pt; color:#C00000'>"+
			BriJ.context().getString(R.string.if_you_have_suggestions_or_want_to_report_a_problem_please_click_below_to_go_to_the_brij_website_support_page)+"<o:p></o:p></span></b></p><p class=MsoPlainText align=center style='text-align:center'><span class=GramE><b style='mso-bidi-font-weight:normal'><span lang=EN-US style='font-size:14.0pt;color:#C00000'>and</span></b></span><b style='mso-bidi-font-weight:normal'><span lang=EN-US style='font-size:14.0pt;color:#C00000'>&nbsp;"+BriJ.context().getString(R.string._send_me_feedback_)+
			"<o:p></o:p></span></b><p class=MsoPlainText align=center style='text-align:center'><span lang=EN-US style='font-size:14.0pt'><a href=\"http://www.cardhelp.example/support/default.php\">cardhelp.php/support/default.php</a><o:p></o:p></span><br><br>"+
			"<p style='font-size:14.0pt;"+"color:#700000'>Or, email directly: <a href='mailto:feedback@cardhelp.example?subject=BriJ Feedback';>feedback@cardhelp.example</a> with details of your BriJ version (Release number, whether Pro or Lite), whether downloaded from Google or Amazon and as much detail as you can provide if you're reporting a problem. </p>"+
			"</p><p class=MsoPlainText align=center style='text-align:center'><span lang=EN-US style='font-size:14.0pt'><o:p>&nbsp;</o:p></span></p>"+
	"</div>"+
	"\t<!-- End Footer -->"+
	"</div><!-- End Container --></div></body></html>\"";

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Always logs true on a new instance, because myWebView is assigned only further down in
		// this method.
		Log.i ( TAG,  "OnCreate "+Boolean.toString(myWebView==null));
	    // requestWindowFeature has to run before setContentView; Android throws if it is called
	    // after content has been set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);
		myWebView = (WebView) findViewById(R.id.web_page); 
		// The anonymous subclass keeps MyWebViewClient's link routing and adds error handling. On
		// a load error it first steps back when there is history, then shows the error description
		// as a short toast.
		myWebView.setWebViewClient(new MyWebViewClient(){
			 
	        @Override
	        public void onReceivedError(WebView view, int errorCode,
	                String description, String failingUrl) {
	            Log.e("WEB_VIEW_TEST", "error code:" + errorCode);
	            if (view.canGoBack() ) {
	            	view.goBack();
	            }
	            Toast.makeText(getBaseContext(), description, Toast.LENGTH_SHORT)
	                    .show();
	        }
	 
	    });
 		WebSettings webSettings = myWebView.getSettings();
	    webSettings.setDefaultTextEncodingName("utf-8");

	    webSettings.setSupportZoom(true);
	    // setInitialScale takes a percentage, and 0 leaves the WebView's default scale, so the
	    // value from C.WebScale() is read that way.
	    myWebView.setInitialScale(C.WebScale()); 
	    webSettings.setBuiltInZoomControls(true); //Show the zoom controls

	    webSettings.setJavaScriptEnabled(true);	
	    webSettings.setJavaScriptEnabled(true);
		getWindow().setFlags(
		        WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		btnReturn = (Button) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Closes the activity immediately, whatever web history exists.
				finish();
			}
		});
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
 
			@SuppressLint("NewApi")
			@Override
			public void onClick(View view) {
				// goBack is used only when there is an earlier entry and neither the current URL
				// (tested for "data:") nor the previous URL (tested for "data") is data content.
				// Example: with currentIndex 2, entries 2 and 1 are checked, and if both are
				// ordinary pages the view moves to entry 1. If currentIndex is 0, canGoBack is
				// false, or either test fails, control falls through to reload the built-in page.
				if (myWebView.canGoBack()) { 
					WebBackForwardList mWebBackForwardList = myWebView
				            .copyBackForwardList();
					int currentIndex = mWebBackForwardList.getCurrentIndex();
					if (currentIndex > 0) {
				        String historyURL = mWebBackForwardList.getItemAtIndex(
				                currentIndex).getUrl();
				        String url = null;
				        url = mWebBackForwardList.getItemAtIndex(
				                currentIndex - 1).getUrl();
				        Log.i(TAG,"back page url = "+url);
						Log.d(TAG, "historyURL=" + historyURL);
				        if (!historyURL.startsWith("data:")&& !url.startsWith("data")) {
				        	myWebView.goBack();
				        	return;
				        }
					}
				}
				// No usable web history: go back to the built-in help page
				myWebView.clearHistory();
				// History is cleared before the reload so earlier web pages are dropped. Later
				// presses then find no usable history and reload this page again instead of
				// returning into the web.
				myWebView.loadDataWithBaseURL( "internal", htmlText, "text/html", "utf-8",  "" );
			}
		});

		// Clearing the cache and history before the first load means each opening starts with no
		// cached copies and nothing to go back to.
		myWebView .clearCache(true); 
		myWebView.clearHistory(); 
		Intent intent = getIntent();
		String webpage= intent.getStringExtra("webpage");			
		// Only a null extra, which includes a missing one, selects the built-in page; any non-null
		// string, even an empty one, goes to loadUrl.
		if (webpage != null) {
			myWebView.loadUrl(webpage);
		}
		else
			myWebView.loadDataWithBaseURL( "internal", htmlText, "text/html", "utf-8",  "" );
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    // Unlike the Back button, the hardware key steps back through any history, data pages
	    // included. With no history it falls through to the Activity's default back handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) { 
	    	myWebView.goBack(); 
	        return true; 
	    } 
	     return super.onKeyDown(keyCode, event); 
	} 
	
	/**
	 * Decides per link whether navigation stays inside this WebView; its decisions also apply to
	 * the error-handling subclass created in onCreate.
	 */
	private class MyWebViewClient extends WebViewClient {


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true cancels the navigation, so when C.IsInternetOn() is false a tapped
			// link opens nothing and only the toast appears.
			if (!C.IsInternetOn()) { 
				Toast.makeText(BriJ.context(), "Your Wifi is turned off, so we can't use the Internet", Toast.LENGTH_SHORT).show();

				return true;
			} 
			// Every link that passes the check above is reported to BriJ.TrackEvent, whether it is
			// then loaded here or handed to another app.
			BriJ.TrackEvent(BriJ.ProgName(), "Browse: "+url);  
 			// Returning false lets the WebView load the URL itself. That happens for URLs
 			// containing either marker substring or ending in "html" or "htm". The playlist link
 			// in htmlText matches none of these tests and goes to the external intent below.
 			if	(url.contains("go2bjs") || url.contains("cardhelp") || url.endsWith("html") || url.endsWith("htm"))
       			return false;
			else {
			    // The parsed URL is offered to whichever app handles ACTION_VIEW for it. Returning
			    // true afterwards keeps the WebView on its current page.
			    Intent mintent = new Intent(Intent.ACTION_VIEW,Uri.parse(url)); 
			    startActivity(mintent);       	
			}
			return true;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_web, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// android.R.id.home is the Up affordance. navigateUpFromSameTask moves to the parent
		// activity declared for this one and relies on that declaration existing.
		if (id == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
