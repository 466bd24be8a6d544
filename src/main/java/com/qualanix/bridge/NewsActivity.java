/*
 * Shows a news or hints page in a full-screen WebView activity, choosing the page from lists
 * fetched over HTTP. Initialise fills the static item table and reads the installed version name.
 * ShowInformationPage then runs DoBackgroundNetworkTasks on a background thread: MakeGetRequests
 * fills the latest release and the item table, RestoreHowToLastShown reloads when each page was
 * last shown, and one item is selected by play count. On the UI thread, ShowNews saves the shown
 * counts to the "STATE" preferences and starts this activity with the page in the "web" extra,
 * which onCreate loads. All of this state is held in static fields.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NewsActivity extends Activity 
{	private static final String	TAG				= "NewsActivity";
	
	Button						btnBack, btnReturn;
	/**
	 * Intent built by ShowNews and kept statically until the next launch.
	 */
	static Intent				newsIntent;
	static String				mBrijPackage	= BriJ.ProgName();
	/**
	 * Set by MakeGetRequests from the versions list; it becomes "unknown" when the list is read
	 * but has no line for the package.
	 */
	static String				mLatestRelease;
	static String				mCurrentRelease;
	static PackageInfo			pinfo			= null;

	static int					mNewsNo;
	/**
	 * Fixed capacity of 30, which caps how many news lines MakeGetRequests will accept; entries
	 * are created by Initialise and reused on each fetch.
	 */
	static NewsItem[]			mNewsItems		= new NewsItem[30];

	static NewsActivity			xxobj			= new NewsActivity();

	private class MyWebViewClient extends WebViewClient
	{
		/**
		 * Pages whose URL matches one of the listed patterns stay in this WebView and make the
		 * back button available; any other URL is handed to an external viewer and consumed by
		 * returning true.
		 */
		@Override
		public boolean shouldOverrideUrlLoading( WebView view,
			String url )
		{	/*
			 * whatever URL, record it
			 */
			BriJ.TrackEvent(
				BriJ.ProgName(), "Information: " + url );

			if ( url.contains( "go2bjs" )
				|| url.contains( "bjbridge" )
				|| url.endsWith( "html" )
				|| url
					.endsWith( "htm" ) )
			{
				btnBack
					.setVisibility( Button.VISIBLE );
				// Returning false lets the WebView load the URL itself.
				return false;
			} else
			{	/*
				 * for other URLs (e.g. outside links) open in an external viewer
				 */
				startActivity(
					new Intent(
						Intent.ACTION_VIEW,
						Uri
							.parse( url ) ) );
			}
			return true;
		}
	}

	/**
	 * One news page: its URL, an offset into each play cycle, the number of plays between
	 * showings, and the play count when it was last shown (0 means never).
	 */
	public static class NewsItem
	{
		String	newsUrl;
		int		offset;
		int		interval;
		int		lastShown;
	}

	/**
	 * Must run before MakeGetRequests and SaveHowToLastShown, because they write into and test the
	 * entries created here.
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	public static void Initialise()
	{		
		for ( int n = 0; n < mNewsItems.length; ++n )
			mNewsItems[n] = new NewsItem();
		
		try 
		{
			pinfo = BriJ
				.context()
				.getPackageManager()
				.getPackageInfo(
					BriJ.context()
						.getPackageName(),
					0 );
		} catch (PackageManager.NameNotFoundException e1)
		{
			Log.e("SPLASH", "oxo NameNotFound "+e1.toString());
			e1.printStackTrace();
		}
		// Falls back to "unknown" when the package lookup fails, which IsOlderRelease then treats
		// as not older.
		mCurrentRelease = ( pinfo != null )? pinfo.versionName: "unknown";
	}

	/*
	 * install own webview client
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		Log.i(TAG, "onCreate - initialise news items array");
		
		requestWindowFeature( Window.FEATURE_NO_TITLE );

		setContentView(R.layout.news_page);

		final WebView myWebView = (WebView)findViewById(R.id.web_news);
		myWebView
			.setWebViewClient(
				new MyWebViewClient() {
					// On a load error, steps back to the previous page when there is one and shows
					// the error description briefly.
					@Override
					public void onReceivedError(
						WebView view,
						int errorCode,
						String description,
						String failingUrl )
					{
						Log.e("NEWS_TEST", "error code:" + errorCode);
						if (view.canGoBack()) {
							view.goBack();
						}
						if (getBaseContext() != null )
							Toast
								.makeText(
									getBaseContext(),
									description,
									Toast.LENGTH_SHORT )
								.show();
					}
				} );
		myWebView.setOnTouchListener(
			new View.OnTouchListener() {

				@Override
				public boolean onTouch(
					View v,
					MotionEvent event )
				{
					// Returning true consumes the touch, so while offline the page ignores input
					// and only shows the message.
					if ( ! C
						.IsInternetOn() )
					{
						Toast
							.makeText(
								BriJ.context(),
								"Your Wifi is turned off, so we can't use the Internet to bring you BriJ news",
								Toast.LENGTH_SHORT )
							.show();
						return true;
					}
					return false;
				}
			} );
		final WebSettings
			webSettings =
			myWebView
				.getSettings();
		webSettings
			.setDefaultTextEncodingName(
				"utf-8" );
		// zoom
		webSettings
			.setSupportZoom( true );
		// The initial zoom scale comes from C.WebScale(), applied before the built-in zoom
		// controls are enabled.
		myWebView
			.setInitialScale(
				C
					.WebScale() );
		// built in controls
		webSettings
			.setBuiltInZoomControls(
				true );

		webSettings
			.setJavaScriptEnabled(
				true );

		webSettings
			.setJavaScriptEnabled(
				true );

		getWindow()
			.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		// force the page to pick up changes
		myWebView
			.clearCache(
				true );

		btnReturn =
			(Button) findViewById(
				R.id.btnReturn );
		btnReturn
			.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(
						View v )
					{
						NewsActivity.this
							.finish();
						// Plays the same slide transition that ShowNews uses on entry.
						overridePendingTransition(
							R.anim.right_in,
							R.anim.left_out );
					}
				} );
		btnBack =
			(Button) findViewById(
				R.id.btnBack );
		btnBack
			.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(
						View v )
					{
						// When there is no history the button hides itself rather than navigating.
						if ( myWebView
							.canGoBack() )
						{
							WebBackForwardList
								queriedList =
								myWebView
									.copyBackForwardList();
							String historyURL = "";
							// Reads the URL of the current history entry; at index 0 it stays
							// empty, which lets goBack proceed.
							if ( queriedList.getCurrentIndex() > 0 )
							{
								WebHistoryItem
									queriedItem =
									queriedList
										.getItemAtIndex(
											queriedList
												.getCurrentIndex() );
								historyURL =
									queriedItem
										.getUrl();
							}
							Log.d(
								"NewsActivity",
								"historyURL=" + historyURL );
							// don't go back from a page
							// loaded as data
							if ( ! historyURL
								.startsWith(
									"data:" ) )
								myWebView
									.goBack();
						} else
							btnBack
								.setVisibility(
									Button.GONE );
					}
				} );
		// hide unless back is valid (eg. at start)
		btnBack
			.setVisibility( Button.GONE );

		String web = getIntent().getStringExtra("web");
		Log.i(TAG, "oxo Url="+((web==null)?"null":web));
		// Without a "web" extra a short inline error page is shown instead.
		if ( web != null )
			myWebView
				.loadUrl(
					web );
		else
			myWebView
				.loadDataWithBaseURL(
					"internal",
					"can't load page",
					"text/html",
					"utf-8",
					"" );
	}

	@Override
	public boolean onKeyDown(
		int keyCode, KeyEvent event )
	{	// disable back key, handle in WebView
		// The hardware back key is swallowed, so the return and back buttons are the only ways to
		// leave or step back.
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{
			Log.i(TAG, "KeyBack hit" );
			return true;
		}
		return super.onKeyDown(
			keyCode,
			event );
	}

	//////////////////////////////////////////////////////////////////////
	/*
	 * Display information (possibly congratulations) page as an overlay window
	 */
	static void ShowInformationPage()
	{
		// The network fetch runs in doInBackground, off the UI thread; the result is then handled
		// in onPostExecute, where the activity is started.
		class ManageNewsPage
			extends AsyncTask<String, String, String>
		{
			@Override
			protected String doInBackground(
				String... args )
			{	return NewsActivity.DoBackgroundNetworkTasks();
			}

			@Override
			protected void onPostExecute(
				String selectedUrl) // runs on UI thread
			{
				Log.i(TAG, "oxo onPostExecute selectedUrl="+((selectedUrl==null)?"null":selectedUrl));
				// "none" and null both mean no page was selected.
				if ( selectedUrl != null
					&& !
							selectedUrl
								.equals(
									"none" ) )
					if ( selectedUrl
						.contains(
							"outofdate" ) )
					{
						Log.i(TAG, "mCurrentRelease="+mCurrentRelease+
								" mLatestRelease="+mLatestRelease);
						if ( IsOlderRelease(
								mCurrentRelease,
								mLatestRelease ) )
							ShowNews(
								selectedUrl,
								"?package="
									+ mBrijPackage
									+ "&latestRelease="
									+ mLatestRelease
									+ "&myRelease="
									+ mCurrentRelease );
					} else
						ShowNews(
							selectedUrl,
							"" );
			}
		}
		ManageNewsPage mnp = new ManageNewsPage();
		mnp.execute();
	}

	/*
	 * True when release is older than latest by their leading dotted numbers, compared one by one
	 * (1.9 before 1.10); false when either has none, such as "unknown" or null.
	 */
	static boolean IsOlderRelease( String release, String latest )
	{
		// The anchored pattern takes only the leading digits-and-dots run, so "2.3beta" compares
		// as 2.3 and "unknown" fails to match.
		Pattern number = Pattern.compile( "^\\d+(\\.\\d+)*" );
		Matcher mine = number.matcher( release == null ? "" : release ),
			theirs = number.matcher( latest == null ? "" : latest );
		if ( ! mine.find() || ! theirs.find() )
			return false;
		String[] a = mine.group().split( "\\." ), b = theirs.group().split( "\\." );
		// Missing parts count as zero: "2" against "2.0" compares 2 with 2, then 0 with 0, so
		// neither is older and the method returns false.
		for ( int i = 0; i < a.length || i < b.length; i++ )
		{
			// Long.parseLong throws NumberFormatException on a part too long for a long, such as a
			// twenty-digit run.
			long x = i < a.length ? Long.parseLong( a[i] ) : 0, y = i < b.length ? Long.parseLong( b[i] ) : 0;
			if ( x != y )
				return x < y;
		}
		return false;
	}

////////////////////////////////////////////////////////
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	static void ShowNews( String selectedUrl,
		String parameters )
	{	SharedPreferences state =
			BridgeU12Activity.mBrij
			.getSharedPreferences(
				"STATE", 0 );
		// Saving here stores the lastShown value that DoBackgroundNetworkTasks just set, so the
		// next run's restore sees this showing.
		SaveHowToLastShown(
				null,
				state );
		newsIntent =
			new Intent(
				BridgeU12Activity.mBrij,
				NewsActivity.class );
		// The query string is built from the static release fields and the score sheet, giving the
		// server the package, both releases, games played and the whole-number cumulative percent.
		newsIntent
			.putExtra(
				"web",
				selectedUrl
					+
					"?package="
					+ mBrijPackage
					+ "&latestRelease="
					+
					mLatestRelease
					+
					"&myRelease="
					+ mCurrentRelease
					+ "&games="
					+
					Integer
						.toString(
							ScoreSheet.mGamesPlayed )
					+ "&score="
					+
					Integer
						.toString(
							(int) ScoreSheet.mCumulativePercent ) );

		// API 16 and later pass the slide animation in ActivityOptions; older versions start the
		// activity first and then override its transition.
		if ( Build.VERSION.SDK_INT >= 16 ) // jb
		{	Bundle opts =
				ActivityOptions
					.makeCustomAnimation( BridgeU12Activity.mBrij,
						R.anim.right_in,
						R.anim.left_out )
					.toBundle();
			try {
				BridgeU12Activity.mBrij
					.startActivity(
						newsIntent,
						opts );
			} catch (Exception e)
			{	Log.e( TAG, "exception in startActivity(news...)" );
			}
		} else
		{
			BridgeU12Activity.mBrij
				.startActivity(
					newsIntent );
			BridgeU12Activity.mBrij
				.overridePendingTransition(
					R.anim.right_in,
					R.anim.left_out );
		}
	}

	//////////////////////////////////////////////////////////////////////

	static String DoBackgroundNetworkTasks()
	{
		String selectedUrl = "none";
		// When offline, nothing is fetched and no page is selected.
		if ( ! C.IsInternetOn() )
			return selectedUrl;

		// get latest package version and the news item pages
		MakeGetRequests(
			mBrijPackage ); // if we can connect to internet
		/*
		 * Say what is about to be tested
		 */
		
		Log.i(TAG, "oxo mTimesPlayed="+Integer
				.toString( C.Prefs.mTimesPlayed ));

		SharedPreferences state =
			BridgeU12Activity.mBrij
				.getSharedPreferences(
					"STATE", 0 );
		// Restore must follow MakeGetRequests, because it matches stored counts by the URLs that
		// the fetch has just written into the items.
		RestoreHowToLastShown(
			null,
			state );

		NewsItem targetItem =
			null;

		for (NewsItem item : mNewsItems)
		{
			if ( item == null )  continue;		// skip empty entries
			// Items with no positive interval are skipped, which also avoids dividing by zero
			// below.
			if ( item.interval <= 0 ) continue; 
			/*
			 * if the 'congratulations' page, display on main screen if ...
			 * ~ at least 10 games have been played
			 * and is a multiple of 10
			 * and if cumulative % was at the PIAB hand standard (44%)
			 */
			if ( item.newsUrl
				.contains(
					"congrats" ) )
			{	if ( ScoreSheet.mGamesPlayed >= 10
					&& ScoreSheet.mGamesPlayed
							% 10 == 0
					&& ScoreSheet.mCumulativePercent > 44.0F )
				{
					// The congratulations page is shown straight from here and the loop ends;
					// selectedUrl is left as "none", so onPostExecute shows nothing more.
					ShowNews(
						item.newsUrl,
						"?games="
							+
							Integer
								.toString(
									ScoreSheet
										.mGamesPlayed )
							+ "&score="
							+
							Integer
								.toString(
									(int) ScoreSheet.mCumulativePercent ) );
					break; // done communication, just leave
				} else continue;
			}
			// With interval 5 and 12 plays, cycles is 2 and 12 - 2*5 = 2 is the position within
			// the current cycle.
			int cycles = C.Prefs.mTimesPlayed/item.interval;
			/*
			 * if never shown, match offset within the current cycle; otherwise
			 * select when the interval since last shown has passed
			 */
			Log.i(TAG, "oxo item (+"+Integer.toString(item.offset)+") "+
					item.newsUrl + " interval "+Integer.toString(item.interval) + 
					" cycles="+Integer.toString(cycles)+
					" lastShown: "+Integer.toString(item.lastShown)+
					" timesPlayed: "+Integer.toString(C.Prefs.mTimesPlayed)+
					" left: " +
					Integer.toString(item.lastShown+item.interval-C.Prefs.mTimesPlayed));
			// For a never-shown item with offset 2, that position of 2 meets the offset, so it is
			// picked. Once shown at play 6, it is due again only when 6 + 5 < timesPlayed, which
			// first holds at play 12.
			if ( item.lastShown == 0 && (C.Prefs.mTimesPlayed-cycles*item.interval >= item.offset) )
			{	Log.i(TAG, "oxo Selected (offset): "+item.newsUrl);
				targetItem = item;
				// The first qualifying item in table order wins, so earlier lines in the fetched
				// list take priority.
				break;
			}
			else
			if ( item.lastShown + item.interval < C.Prefs.mTimesPlayed )
			{
				Log.i(TAG, "oxo DUE: Selected (interval): "+item.newsUrl);
				Log.i(TAG, "oxo DUE: selected : lastShown = "+Integer.toString(item.lastShown)+"interval = "+Integer.toString(item.interval));
				targetItem = item;
				break;
			}
		}
		if ( targetItem != null )
		{
			/*
			 * page about to be shown so set time shown and return page
			 */
			targetItem.lastShown = C.Prefs.mTimesPlayed;
			Log.i(TAG, "oxo lastShown set to "+Integer.toString(targetItem.lastShown)+
					" for "+targetItem.newsUrl);
			selectedUrl = targetItem.newsUrl;
			// Removes the platform line separator from the URL.
			return selectedUrl
				.replaceAll(
					System
						.getProperty(
							"line.separator" ),
					"" );
		}
		
		Log.i(TAG, "oxo item not selected for showing url");
		return selectedUrl; // none
	}

	//////////////////////////////////////////////////////////////////////

	private static void MakeGetRequests(
		String mPackage )
	{
		// http get
		HttpClient client =
			new DefaultHttpClient();
		// First request: the current-versions list, scanned for the first line that contains the
		// package name.
		HttpGet httpGet =
			new HttpGet(
				"http://www.hints-site.example/howto_hints/current_versions.html" );
		Log.i(TAG, "oxo new HttpGet() created");
		HttpResponse response =
			null;
		try
		{
			response =
				client
					.execute( httpGet );
			BufferedReader in =
				new BufferedReader(
					new InputStreamReader(
						response
							.getEntity()
							.getContent() ) );
			String line =
				"";
			mLatestRelease =
				"";
			while (
				( line =
					in
						.readLine() ) != null )
			{
				if ( line
					.contains(
						mPackage ) )
				{
					// For a line such as "pkg/1.4", the part after the first slash, "1.4", becomes
					// the latest release.
					String[] lines =
						line
							.split(
								"/" );
					if ( lines.length < 2 )
						continue;
					Log.i(
						"NewsActivity",
						"Release: "
							+ lines[1] );
					mLatestRelease =
						lines[1];
					break;
				}
			}
			if ( mLatestRelease
				.isEmpty() )
				mLatestRelease =
					"unknown";

			Log.i(
				"Response of GET request",
				response
					.toString() );

		} catch (
			ClientProtocolException
				e )
		{
			e
				.printStackTrace();
		} catch (
			IOException
				e )
		{
			e
				.printStackTrace();
		}
		// The response body is consumed to release the connection before the same client makes the
		// second request.
		try
		{
			response
				.getEntity()
				.consumeContent();
		} catch (
			Exception
				e )
		{
			e
				.printStackTrace();
		}

		// end of current version

		httpGet =
			new HttpGet(
				"http://hints-site.example/howto_hints/howto_pages.html" );
		Log.i(TAG, "oxo new HttpGet() done");

		try
		{
			response =
				client
					.execute( httpGet );
			BufferedReader in =
				new BufferedReader(
					new InputStreamReader(
						response
							.getEntity()
							.getContent() ) );
			String line =
				"";
			// Items are rewritten from slot 0 on each fetch; slots beyond the new count keep
			// whatever they held before.
			mNewsNo =
				0;
			while ( mNewsNo < mNewsItems.length
				&& ( line =
					in
						.readLine() ) != null )
			{
				if ( line
					.contains(
						"howto," ) )
				{	String[]
						lines =
						line
							.split(
								"," );
					// A line such as "howto,page.html,5,2" gives URL "page.html", interval 5 and
					// offset 2; lines with fewer than four fields are skipped.
					if ( lines.length < 4 )
						continue;
					int interval, offset;
					try
					{	interval = Integer.parseInt(lines[2]);
						offset = Integer.parseInt(lines[3]);
					} catch ( NumberFormatException e )
					{	Log.e( TAG, "oxo malformed news item line: " + line );
						// A bad number skips only that line, and its slot is reused by the next
						// valid line.
						continue;
					}
					mNewsItems[mNewsNo].newsUrl = lines[1];
					mNewsItems[mNewsNo].interval = interval;
					mNewsItems[mNewsNo].offset = offset;
					Log.i(TAG, "oxo newsUrl="+mNewsItems[mNewsNo].newsUrl+
							" newsInterval="+Integer.toString(mNewsItems[mNewsNo].interval)+
							" newsOffset="+Integer.toString(mNewsItems[mNewsNo].offset));
					mNewsNo++;
				}
			}
			if ( mNewsNo == 0 )
			{
				Log.e( TAG, "oxo no news item pages to show" );
			}

			Log.i(
				"Response of GET request",
				response
					.toString() );

		} catch (
			ClientProtocolException
				e )
		{
			e
				.printStackTrace();
		} catch (
			IOException
				e )
		{
			e
				.printStackTrace();
		}
		try
		{
			response
				.getEntity()
				.consumeContent();
		} catch (
			Exception
				e )
		{
			e
				.printStackTrace();
		}

	}

	/**
	 * Stores each item's lastShown in the preferences under its URL, so counts follow a page even
	 * when its position in the list changes.
	 */
	public static void SaveHowToLastShown( Bundle savedInstanceState, SharedPreferences state )
	{
		Log.i(TAG, "oxo SaveHowToLastShown");
		/*
		 * in case called before news struct is defined
		 */
		if ( state == null 
			|| mNewsItems == null 
			|| mNewsItems[0] == null )
			return;

		Log.i(TAG, "oxo SaveHowToIncidence");
		SharedPreferences.Editor editor = state.edit();

		for ( NewsItem item : mNewsItems)
			/*
			 * This method can be called speculatively before the news
			 * page struct is formed. Ensure there is data before recording.
			 */
			if ( item != null && item.newsUrl != null  )
			{	editor.putInt(item.newsUrl,
					item.lastShown);
				Log.d( TAG,
					"oxo SaveHowToLastShown url "+item.newsUrl+
						" lastShown (put to prefs)= "+Integer.toString(item.lastShown));
			}
		// commit writes synchronously, so the counts are on disk before ShowNews starts the
		// activity.
		editor.commit();
	}

	/**
	 * Reads back each item's count keyed by its URL, with 0 (never shown) for URLs not stored
	 * before.
	 */
	public static void RestoreHowToLastShown( Bundle savedInstanceState, SharedPreferences state )
	{
		Log.i(TAG, "oxo RestoreHowToLastShown" );
		if ( state == null || mNewsItems == null )
			return ;
		Log.i(TAG, "oxo RestoreHowToLastShown started");
		for (NewsItem item : mNewsItems)
			if ( item != null && item.newsUrl != null  )
			{
				Log.i(TAG, "oxo restore prefs.getInt(item.newsUrl, 0)=" +
						state.getInt(item.newsUrl, 0));
	
				// The stored count is capped at the current play count: a stored 40 with 12 plays
				// restores 12, so the interval test can still come due.
				item.lastShown =
					Math.min(C.Prefs.mTimesPlayed, state.getInt(item.newsUrl, 0));
				Log.i(TAG, "oxo RestoreHowToLastShown: restore "+
						Integer.toString(item.lastShown)+
						" to items table "+item.newsUrl);
			}
	}
	// end of news activity
}
