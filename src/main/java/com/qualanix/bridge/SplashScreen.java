/*
 * Shows the splash image at launch and then picks one of two paths. While the launch count for the
 * current release name is below four, or when package info is unavailable, it darkens the image
 * after one second. It then overlays styled release notes, a PRO feature list and an OK button
 * that opens BridgeU12Activity. Otherwise it opens BridgeU12Activity by itself after one second.
 * Before the layout is built, onCreate copies any pbn or lin file the activity was opened with
 * into the -IMPORT deal folder and records its path in PbnReader.intentPbnPath. The static
 * FormatReleaseNote builds the notes into three static TextViews that onCreate must assign first.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SplashScreen extends Activity 
{
	private static final String TAG = "SplashScreen";
	/**
	 * Holds the single task that RemoveSplash posts 1000 ms after onCreate; the task chosen
	 * depends on ShowChangesAgain.
	 */
	Handler handler;
	Runnable RemoveSplash;
	ImageView image;
	/**
	 * Set to this in onCreate before the delayed task is posted; the task and the OK handler use
	 * it as the Context for the intent and to finish the splash.
	 */
	SplashScreen splashScreen;
	Button btnOK;
	Activity mActivity;
	/**
	 * These views are static so the static FormatReleaseNote can reach them; they hold the views
	 * from the latest onCreate and must be assigned before FormatReleaseNote runs.
	 */
	static TextView mTitleText;
	static TextView mTouchText;
	static TextView mProAdText;
	// master list of release changes for all versions
	static String[] latest1 =
		{
			"Changes For Release 6.6.4 ","(scroll for more):-\n",
			"Crowhurst Convention added as an option (Pro only)",
			"New Minor Forcing Convention added as an option (Pro only)",
			"Fourth Suit Forcing Convention added as an option (Pro and Lite (free) only)",
			"lho (left-hand opponent) inferences are now shown in the Hint tab. (Inadvertently removed in 6.4)" ,
			"In a slam-going bidding sequence, following a splinter, the final slam suit could sometimes mistakenly be taken as clubs." ,
			"When my partner overcalls the opening 1 of a suit in the takeout seat, and then the opener bids again, my bid supporting partner’s suit was sometimes wrongly taken as an Unassuming Cue Bid" ,
			"If using Inverted Minors, BriJ now ensures that opener responds for at least one round after partner suggests a strong hand",
			"When partner chooses a conventional bid to respond to my suit opener (e.g. splinter) and then I respond with a slam-ask bid (e.g. 4NT). My original suit is now taken correctly as the fit suit" ,
			"'Defender shouldn't lead to void dummy suit in a suit contract' is now qualified: 'unless Dummy trumps are exhausted'",
			"Some adjustments to over-optimistic or over-pessimistic maximum bidding levels. Now down-graded for a 7-card suit fit in some cases",
			"Avoid an apparent 'freeze' during start-up when running without an Internet connection. Previously, you could use the 'back' key to circumvent this 'freeze'",
			"Links (shown with underline) now shown with a more visible light blue. (The colour was inadvertently changed to a darker hue at 6.2.1); Glossary links now shown with smaller font; Also, Help tab links are shown with a larger font for improved visibility",
			"Clearer background colouring in 'Did you know?' and 'Jargon' windows to emphasise the changing modes",
			"Stability improvements, clearer layouts and other minor improvements for bidding and play" };

	/**
	 * As in every section array, the first entry is drawn as an unbulleted heading at the larger
	 * size and each later entry as a yellow-bulleted line, so a blank string still yields a
	 * bulleted empty line.
	 */
	static String[] latest2 =
		{
			"Previous changes in 6.5.1 to 6.5.5",
			"There are more club sessions for those who like to compare their play to 'real' players. A further 1000 deals available in -CLUB-SESSION-SAMPLES2",
			"Improvement to continuation bidding where partner has passed a strong 2 opening bid",
			"When starting up a new session, the previous deal is no longer loaded. You can always use 'Load Deal' > '-RECENT-GAMES/' to load any of the last 5 games",
			"Improved bid choice for some cases in response to a negative double or redouble" ,
			"For strong NT systems, BriJ correctly finds the NT rebid after a 1-suit opener" ,
			"Fix for the Amazon version, to permit PBN Download from BridgeWebs sites (required after recent change to BridgeWebs Servers)" ,
			"After partner passes my 1-suit opener, rebids of NT to show strength and a balanced hand are now more cautious (depending on whether you play a weak or strong 1NT system)" ,
			"Update to match BridgeWebs change for some ACBL Results uploads" ,
			"Improved hint explanation when opening 1 of a suit with a balanced hand" ,
			"Cope with different treatment of doubled contracts when results uploaded to a club via EBUScorePairs scoring software" ,
			"Crash found in Pro 6.5.1 now fixed",
			"Save deal dialogue layout improved for phones",
			"When connected with bluetooth, the Claim/Concede button is now available on the host device after round 4 of play",
			"Improved reliability of bluetooth connection during play",
			"Hands now included for 'EBU Continuing Bridge Book 2' to help anyone attending this course. Use the 'load deal' button",
			"Also Hands for 'EBU Fast Track Bridge' to help anyone attending this course",
			"It is now always possible to achieve 'target' tricks (as 'BriJ1' score), using the hints" ,
			"If you bid Splinters and have Gerber (but not Gerber-always) in your conventions, BriJ now interprets the 4C bid correctly ",
			"BriJ now allows Splinters over a 1 suit response to 1 suit opener" ,
			"Some improved hints for the play phase" ,
			"Continued improvements to bidding and to play, resulting from your suggestions" ,
			"Defence play logic now chooses a discard to avoid leaving unguarded high cards as well as avoiding suits with winners" ,
			"Support for phones with 18:9 aspect ratio display",
			"Improved layout for changing high card point ranges on your Convention Card, screen 3 (Pro only)",
			"When playing from CLUB-SESSIONS-SAMPLES after rotating the table, some negated scores are corrected",
			"Fix for a recently introduced problem where BriJ didn't always offer support for partner's overcall",
			" " };	

	static String[] latest3 =
		{
			"Previous changes in 6.3 and 6.4",
			 "",
			"Improvements to 'UNDO bidding' when playing one hand at a time or when 'opposition passes on all bids' is set",
			"Allow 'Show all cards' when playing one hand at a time" ,
			"Hide opposition cards when 'opposition passes on all bids' is set" ,
			"Fix to inferences made when opener's 2nd bid supports partner's minor" ,
			"Increase initial inference for responder's second bid repeating a suit" ,
			"Correction to opening bids for hands with a 4441 shape" ,
			"Improved bidding after non-Benji strong 2 bids",
			"Better inferences after response to partner's double",
			"Two over one bidding system improvements (Pro only)",
			"A new option for the Hint Panel to be open only for one hint and then close again: find this option in 'Settings' > 'Hint options'",
			"A new option to request that the opposition passes on all bids. This may be helpful during your early bridge lessons: find this option in 'Settings' > 'Bidding and playing options'",
			"Fixes: to avoid an Unassuming Cue Bid (UCB) when bidding opens at the 2 level (PRO only); to prevent a crash when partner responds to a 1-suit opener with 3NT (only when Splinter bidding is selected); to allow for rotation when saving a deal file: correct to show the lead's compass direction in \"[Play \" line" ,
			"6.3.... " ,
			"Add the 0314 variant as an option to the 1430 version of Roman Key Card Blackwood (Pro version only)",
			"Android Oreo compatibility with new styling (Android version 8)",
			"Ability to launch BriJ by selecting a Deal File (pbn) in a File Manager. The deal is run immediately. You can find it later in BriJ's -IMPORT folder",
			"Improvements and fixes for bidding, including coventions Ogust, Jacoby, Splinters, Two-over-one",
			"Compliance for General Data Protection Regulation (GDPR). BriJ offers you a choice of personalised or non-personalised ads" };

	static String[] latest4 =
		{
			"Previous changes in 6.2",
			"'Tournament mode' added - get an overall percentage for a complete multiboard session showing 'real' results",
			"The old '-TOURNAMENT' is renamed '-INTERNATIONALS'" ,
			"In 'save deal', create your own deals folder",
			"Better navigation when using 'load deal'"  ,
			"Delete deals from a convenient list.",
			"BriJ removes a folder when the last deal is deleted",
			"Fix problem when BriJ Play hints sometimes didn't achieve the BriJ1 or BriJ2 robot scores" ,
			"Card discard suggestions now more predictable" ,
			"Priority for playing an outright winner is sometimes lowered for Declarer play having better options" ,
			"Ogust inferences after the 2NT bid response improved",
			"The 3NT bid now available after a Jacoby strong response",
			"BriJ Version and Release number added to the HELP tab heading",
			"Other small changes and stability improvements"};

	static String[] latest5 =
		{
			};

	/**
	 * An empty array makes DisplayOneSection append nothing, so these sections add no text.
	 */
	static String[] latest6 =
		{
			};
	static String[] latest7 =
		{
			};
	/**
	 * Drawn last, in light grey, at the plain sub-heading size rather than the enlarged
	 * section-heading size.
	 */
	static String[] relChanges =
		{
			"  Information from earlier releases has been archived"
		};

	/**
	 * Each entry becomes one bulleted line in mProAdText; an entry ending in "\n" gets a second
	 * newline appended, so a blank line follows it.
	 */
	static String[] proOnly =
		{
			"Choose your bidding style from beginner to advanced. Choose from Acol (3 variants), Benji Acol (2 variants) and SAYC (3 variants)",
			"Include or exclude conventions such as 5-card Majors, Roman Keycard Blackwood, normal Blackwood, Gerber Quantitative 4NT, Puppet Stayman, ELH and ASPTRO 2-suited overcalls",
			"View your tailored Convention Card",
			"Change point ranges for opening bids including weak and strong 2-level bids",
			 "Ask BriJ to deal hands to illustrate a particular convention such as Puppet Stayman\n",
			"From Release 6.0.0:-\n",
			"Two Over One Game Forcing system added as an option in SAYC or ACOL. It includes the forcing 1NT response. Hints explain when 2/1 applies and when it doesn’t",
			"Landy defence to 1NT added as an optional alternative to ASPTRO\n",
			 "No ads\n",
				} ;
	static String[] proNew =
		{
				} ;
	/**
	 * Stays null if the package lookup fails; its versionName keys the launch counter in
	 * ShowChangesAgain.
	 */
	static PackageInfo pinfo = null;   // release details

	/**
	 * Runs when the activity handles a configuration change itself instead of being recreated;
	 * swapping the stored width and height treats every such change as a rotation, and the notes
	 * are then rebuilt for the new layout.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		int temp = C.mDeviceWidth;
		C.mDeviceWidth = C.mDeviceHeight;
		C.mDeviceHeight = temp;
		C.SetScreenConfiguration();
		FormatReleaseNote();		// re-format to suit new orientation
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Fills mTitleText with the release title, mTouchText with the release sections and mProAdText
	 * with the PRO feature list, with sizes scaled from dimension resources and line limits chosen
	 * by orientation and device type.
	 */
	static void FormatReleaseNote()
	{
		// re-format for a new orientation
		int fontSize = (BriJ.context().getResources().getDimensionPixelSize(R.dimen.help_heading_font_size) * 7) / 4;
		// Body lines are 5/4 of the detail dimension and sub-headings 4/3 of the subhead
		// dimension; section headings use a further 4/3, so a 12 px subhead gives 16 and then 21
		// after integer division.
		int fontSizeBody = (BriJ.context().getResources().getDimensionPixelSize(R.dimen.help_detail_font_size) * 5)/4;
		int fontSizeDetail = (BriJ.context().getResources().getDimensionPixelSize(R.dimen.help_detail_font_size));
		int fontSizeSubHead = (BriJ.context().getResources().getDimensionPixelSize(R.dimen.help_subhead_font_size) * 4) / 3;
		
		StyleableSpannableStringBuilder ssb = new StyleableSpannableStringBuilder();
		Log.e("splash", "app:com.qualanix.beginacol: 6.6.4-begina");
		StyleableSpannableStringBuilder ssbTitle = new StyleableSpannableStringBuilder()
				.append("BriJ release: 6.6.4-begina");
		// fontSize is used only here, at 3/4, so a 20 px heading dimension gives 35 and then a 26
		// px title.
		ssbTitle.setSpan(new AbsoluteSizeSpan(fontSize * 3 / 4, false), // size in fraction of original
				0, // start
				ssbTitle.length(), // end
				0);
		ssbTitle.setSpan(new ForegroundColorSpan(Color.GREEN), 0, ssbTitle.length(), 0);
		ssb.append(ssbTitle);
		// The title goes to its own view; ssb is then emptied of text and spans so the same
		// builder can collect the release sections.
		SplashScreen.mTitleText.setText(ssb);
		ssb.clear();
		ssb.clearSpans();
		// sub heading in italic
		StyleableSpannableStringBuilder ssbSub = new StyleableSpannableStringBuilder(); 
		ssbSub.setSpan(new AbsoluteSizeSpan(fontSizeSubHead, false), // size in fraction of
				// original
				0, // start
				ssbSub.length(), // end
				0);
		ssbSub.setSpan(new StyleSpan(Typeface.ITALIC), 0,
				ssbSub.length(), 0);
		ssbSub.setSpan(new ForegroundColorSpan(Color.WHITE), 1, ssbSub.length(), 0);
		ssb.append(ssbSub);

		// sub title in light grey
		ssbSub.setSpan(new AbsoluteSizeSpan(fontSizeSubHead, false), // size in fraction of
				// original
				0, // start
				ssbSub.length(), // end
				0);
		ssbSub.setSpan(new ForegroundColorSpan(Color.LTGRAY), 1, ssbSub.length(), 0);
		ssb.append(ssbSub);

		// bullets
		DisplayOneSection(latest1, ssb, fontSizeSubHead * 4 / 3, fontSizeBody, Color.YELLOW);
		ssb.append("\n");
		DisplayOneSection(latest2, ssb, fontSizeSubHead * 4 / 3, fontSizeBody, 0xFFFF7F27);
		ssb.append("\n");
		DisplayOneSection(latest3, ssb, fontSizeSubHead * 4 / 3, fontSizeBody, 0xFF00FFAF);
		ssb.append("\n");
		DisplayOneSection(latest6, ssb, fontSizeSubHead * 4 / 3, fontSizeBody, 0xFFFFFF00);
		DisplayOneSection(latest7, ssb, fontSizeSubHead * 4 / 3, fontSizeBody, 0xFFFF7F27);
		ssb.append("\n");
		DisplayOneSection(relChanges, ssb, fontSizeSubHead, fontSizeBody, Color.LTGRAY);

		// Half the display height caps the notes view and sets the minimum for the PRO list, and
		// both start limited to six lines.
		int height = BriJ.context().getResources().getDisplayMetrics().heightPixels;
		
		SplashScreen.mTouchText.setMaxHeight(height/2); // maximum  height
		SplashScreen.mProAdText.setMinHeight(height/2);
		SplashScreen.mTouchText.setMinLines(6);
		SplashScreen.mProAdText.setMinLines(6);
		SplashScreen.mTouchText.setMaxLines(6);
		SplashScreen.mProAdText.setMaxLines(6);
		// Portrait phones get 12 lines and tablets 14 in either orientation; landscape phones and
		// any other case keep 6.
		if (C.isPortrait ||  C.isTablet ) 
		{
			SplashScreen.mTouchText.setMaxLines(C.isTablet ? 14 : 12);
			SplashScreen.mProAdText.setMaxLines(C.isTablet ? 14 : 12);
		} 
		else if (C.isLandscape && !C.isTablet)
		{
			SplashScreen.mTouchText.setMaxLines(6); // only a few lines
			SplashScreen.mProAdText.setMaxLines(6);
		}
		else
		{
			SplashScreen.mTouchText.setMaxLines(6); // only a few lines
			SplashScreen.mProAdText.setMaxLines(6);
		}
		SplashScreen.mTouchText.setText(ssb);
		// In the PRO build the feature list is hidden and the notes view's line limit is raised to
		// 200.
		if (C.PRO) 
		{
			SplashScreen.mProAdText.setVisibility(View.GONE);
			SplashScreen.mTouchText.setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // use all the available height
			SplashScreen.mTouchText.setMaxLines(200);
		}

		// display the list of 'new for PRO' benefits
		StyleableSpannableStringBuilder ssbProOnly = new StyleableSpannableStringBuilder();
		StyleableSpannableStringBuilder ssbA = new StyleableSpannableStringBuilder().appendBold("Featured only in the PRO version:\n");
		ssbA.setSpan(new AbsoluteSizeSpan(fontSizeSubHead, false), // size in fraction of
				// original
				0, // start
				ssbA.length(), // end
				0);
		ssbA.setSpan(new ForegroundColorSpan(Color.rgb(0,191,255)), 0,
				ssbA.length(), 0);
		ssbProOnly.append(ssbA);
		// Each entry gets the body size, the same blue as its heading and a yellow bullet.
		for (String s1:proOnly)
		{
			StyleableSpannableStringBuilder ssbb = new StyleableSpannableStringBuilder().append(s1 + "\n");
			ssbb.setSpan(new AbsoluteSizeSpan(fontSizeBody, false), // size in fraction of
					// original
					0, // start
					ssbb.length(), // end
					0);
			ssbb.setSpan(new ForegroundColorSpan(Color.rgb(0, 191, 255)), 0,
					ssbb.length(), 0);
			ssbb.setSpan(new BulletSpan(BULLET_SPACE, Color.YELLOW), 0, ssbb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssbProOnly.append(ssbb);
		};
		SplashScreen.mProAdText.setText(ssbProOnly);
	}

	/**
	 * Appends one line per string to ssb, each line ending in a newline; index 0 is the section
	 * heading, drawn at the heading size.
	 */
	static void DisplayOneSection(String[] strings, StyleableSpannableStringBuilder ssb, // string builder
			int fontSizeSubHead, // head font size
			int fontSizeDetail, int textColour) // body font size
	{
		int i;
		// display any changes in this latest
		for (i = 0; i < strings.length; i++)
		{
		StyleableSpannableStringBuilder ssbb = 
				new StyleableSpannableStringBuilder().append(strings[i] + "\n"); 
		ssbb.setSpan(new AbsoluteSizeSpan((i == 0 ? fontSizeSubHead : fontSizeDetail), false), // size in fraction of original
				0, // start
				ssbb.length(), // end
				0);
		ssbb.setSpan(new ForegroundColorSpan(textColour), 0,
				ssbb.length(), 0);
		// The heading line gets no bullet; only later lines do.
		if (i == 0)
			;
		else
		ssbb.setSpan(new BulletSpan(BULLET_SPACE, Color.YELLOW), 0, ssbb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(ssbb);
	};
	}
	/**
	 * Gap in pixels between each bullet and its text.
	 */
	static final int BULLET_SPACE = 50;
	/**
	 * Handles a launch caused by opening a file or attachment. It copies the content into the
	 * -IMPORT folder and points PbnReader.intentPbnPath at the copy, returning true on success. It
	 * returns false when the intent has no type or the copy fails.
	 */
	public boolean processInvocationFromFileOrEmail()
	{
		Intent intent = getIntent();
		Uri intentUri = intent.getData();

		String type = intent.getType();
		// An intent without a MIME type, such as a plain launcher start, leads to no import.
		if (type == null)
		{
			Log.x(TAG, "intent.getType() is null");
			return false;
		}
		else
		{
			Log.x(TAG, "intent.getType() == '" + intent.getType() + ""
					   + ", \nintent.getAction = '"+ intent.getAction().toString() +"'"
					   + ", \nintent.getScheme() = "+ intent.getScheme().toString());
			Log.x(TAG, "intent.getType() = " + intent.getType().toString());
			Log.x(TAG, "intent.getData().getPath() = '" + intent.getData().getPath() +"'");

			String fpath;
			String extension;
			String filename;
			// from the file manager or a mail attachment
			String scheme = getIntent().getScheme();
			// For a file URI the path is recorded at once; a successful copy below replaces it
			// with the copy's path.
			if (scheme.equals("file"))
			{
				PbnReader.intentPbnPath = intentUri.getPath();
				fpath = "";
				filename = intentUri.getPath().substring(fpath.lastIndexOf('/') + 1);
			}
			else
			{
				// Other schemes, such as content URIs, ask the provider for the display name.
				filename = getContentName(getContentResolver(), intentUri);
			}
			// Names not ending in pbn or lin are stored as attachment.pbn, so an unnamed
			// attachment still lands in -IMPORT.
			if (filename == null || (!filename.endsWith("pbn") && !filename.endsWith("lin")))
			{
				filename = "attachment.pbn";
				extension = ".pbn";
			}
			else
			{
				// For a display name of hand.pbn, filename stays hand.pbn and extension becomes
				// .pbn.
				fpath = filename;
				filename = filename.substring(fpath.lastIndexOf('/') + 1); // get the name without the path
				extension = filename.substring(filename.lastIndexOf("."));
			}
			String fileName = filename + extension;
			InputStream attachment = null;
			try
			{
				// The stream is opened from the intent's data URI for both schemes.
				attachment = getContentResolver().openInputStream(intent.getData());
				if (attachment == null)
				{
					Log.e("onCreate", "cannot access mail attachment");
					return false;
				}
				// A file of the same name already in -IMPORT is overwritten.
				FileOutputStream tmp = new FileOutputStream(C.dealDir+ "/-IMPORT/" + filename);
				byte[] buffer = new byte[1024];
				int count;
				// Copies in 1024-byte chunks until read returns 0 or -1 at end of stream.
				while ((count = attachment.read(buffer)) > 0)
				{
					tmp.write(buffer, 0, count);
				}
				tmp.close();
				attachment.close();
				// Only a completed copy repoints intentPbnPath to the imported file; after an
				// exception the method returns false, and for a file URI the path set earlier
				// stays.
				PbnReader.intentPbnPath = C.dealDir + "/-IMPORT/" + filename;
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				return false;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return false;
			}
		}		

		Log.x(TAG, "after checking intent type");
		return true;
	}
	/**
	 * Reads the DISPLAY_NAME column of the first row the provider returns for the URI; returns
	 * null when that column is absent.
	 */
	public String getContentName(ContentResolver resolver, Uri uri){
	    Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
	    cursor.moveToFirst();
	    int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
	    if (nameIndex >= 0) {
	        return cursor.getString(nameIndex);
	    } else {
	        return null;
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// C is initialised, and C.dealDir set with its -IMPORT folder made, before the intent is
		// handled, as the import copies the file there.
		C.initialiseC();
		PbnReader.CreateFolder(PbnReader.IMPORT);
		processInvocationFromFileOrEmail();
	
		super.onCreate(savedInstanceState);
		mActivity = this;

		setContentView(R.layout.splash);
		// The PRO build swaps in its own splash image; an OutOfMemoryError is caught so the
		// layout's image stays and startup continues.
		if (C.IsPRO())
		{
			ImageView imageView = (ImageView) findViewById(R.id.imgsplash);
			try {
				imageView.setImageResource(R.drawable.splashpro_v_small); }
			catch (OutOfMemoryError e)
			{
				Log.e("zzzz", "out of memory captured");
			}
		}

		try {
			// On failure pinfo stays null, so ShowChangesAgain always shows the notes and the
			// 'Release' text below is not set.
			pinfo = BriJ.context().getPackageManager().getPackageInfo(BriJ.context().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("SPLASH", "NameNotFound " + e.toString());
			e.printStackTrace();
		}

		// Every overlay view starts hidden; only the notes task reveals them.
		mTitleText = (TextView) findViewById(R.id.txtTitle);
		mTitleText.setVisibility(View.INVISIBLE);
		

		mTouchText = (TextView) findViewById(R.id.txtVersion);
		mTouchText.setVisibility(View.INVISIBLE);
		mTouchText.setMovementMethod(new ScrollingMovementMethod());
		
		mProAdText = (TextView) findViewById(R.id.txtProAd);
		mProAdText.setVisibility(View.INVISIBLE);
		mProAdText.setMovementMethod(new ScrollingMovementMethod());

		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setVisibility(View.INVISIBLE);
		
		// The button becomes visible only through the notes task, by which time splashScreen is
		// set; darkening it gives feedback before the main activity starts and the splash
		// finishes.
		btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	btnOK.setBackgroundColor(Color.DKGRAY);
                Intent mainActivity = new Intent();
                mainActivity.setClass(splashScreen, BridgeU12Activity.class);
                startActivity(mainActivity);
                splashScreen.finish();
                C.setActivityAnimation(mActivity, R.anim.zoom_enter, R.anim.zoom_exit);
            }
        });
		
		mTouchText.setVisibility(View.VISIBLE);
		if (pinfo != null)
		{
			// This version line is replaced by the full notes if FormatReleaseNote runs.
			mTouchText.setText("Release " + pinfo.versionName);
		}
		mTouchText.setTextColor(Color.rgb(0,191,255));

		image = (ImageView) findViewById(R.id.imgsplash);

		// This must be set before either delayed task is posted, because both tasks use it.
		splashScreen = this;
		if (ShowChangesAgain()) 
		{
			handler = new Handler();
			// Define the code block to be executed
			RemoveSplash = new Runnable() {

				@Override
				public void run()
				{
					// Darken the splash image and show the release notes
					image.setColorFilter(Color.argb(180, 0, 0, 0), PorterDuff.Mode.DARKEN);
					mTitleText.setVisibility(View.VISIBLE);
					mTouchText.setVisibility(View.VISIBLE);
					mProAdText.setVisibility(View.VISIBLE);
					btnOK.setVisibility(View.VISIBLE);
					FormatReleaseNote();
				}
			};
			// This path has no automatic exit; the user leaves through the OK button.
			handler.postDelayed(RemoveSplash, 1000);
		} 
		else
		{
			// Define the Handler to execute the UI updating run()
			// method from the main thread.
			handler = new Handler();

			// Define the code block to be executed
			RemoveSplash = new Runnable() {
				
				@Override
				public void run()
				{
					// Remove the splash screen
					// and go on to the first activity.
					Intent mainActivity = new Intent();
					mainActivity.setClass(splashScreen, BridgeU12Activity.class);
					startActivity(mainActivity);
					splashScreen.finish();
					C.setActivityAnimation(mActivity, R.anim.zoom_enter, R.anim.zoom_exit);
				}
			};
			
			// Activate the handler to run the code block
			// after 1000 milliseconds have elapsed.
			handler.postDelayed(RemoveSplash, 1000);
		}
	}

	/**
	 * Counts launches per release name in the default shared preferences and returns true for the
	 * first four. For example, the fifth launch reads 4, stores 5 and returns false. A new
	 * versionName starts a fresh count at 0.
	 */
	boolean ShowChangesAgain()	
	{
		if (pinfo == null)
			return true;
		String intTimesRun = "intTimes"	+ pinfo.versionName + "Run";
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		int timesRun = settings.getInt(intTimesRun, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(intTimesRun, timesRun + 1);
		// commit writes synchronously, so the incremented count is stored before the result is
		// used.
		editor.commit();
		return (timesRun < 4);
	}
}
