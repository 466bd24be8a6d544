/*
 * Shows the settings screens loaded from prefsettings and keeps each item's summary showing its
 * current value. It also copies the stored settings into the static fields under C.Prefs and
 * C.Filters. SetCurrentPrefs, with SetCurrentBiddingPreferences for the bidding options, loads
 * every setting in one pass. onSharedPreferenceChanged updates just the changed key, and it runs
 * only between onResume and onPause, while it is registered. After every change, summaries are
 * rebuilt for the whole tree and the main view is resized through RefreshMainLayout.
 */
package com.qualanix.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.google.ads.consent.ConsentInformation;

/**
 * The activity is its own change listener, so an edit made on these screens reaches the static
 * settings fields at once rather than on the next full load.
 */
public class PrefSettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	static String TAG = "PrefSettingsActivity============";
	/**
	 * Resource id of the root settings layout; onCreate loads it, and SetCurrentPrefs applies
	 * defaults from the same resource.
	 */
	static int xmlPrefSettings = R.xml.prefsettings;
	/**
	 * Set only by onPreferenceTreeClick, which reads it straight back to refresh the summaries of
	 * the screen that was clicked.
	 */
	PreferenceScreen clickedPrefScreen;

	
	/**
	 * The order matters: super.onCreate must run before any window calls, and
	 * addPreferencesFromResource must come before the summary walk, because getPreferenceScreen
	 * has nothing to iterate until then.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
	protected void onCreate(Bundle savedInstanceState)  {
		Log.i(TAG, "onCreate entry");
		super.onCreate(savedInstanceState);

		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setFinishOnTouchOutside(true);
		
		// Integer arithmetic runs left to right, so a 1080 by 1920 device gives 1080*2/3 = 720
		// wide and 1920*3/4 = 1440 high.
		getWindow().setLayout( C.mDeviceWidth * 2/3, C.mDeviceHeight * 3/4); // try to save space
		
		
		addPreferencesFromResource(xmlPrefSettings );

		// Asks the library to store the defaults declared in these resources for keys not yet
		// saved; with readAgain false, it skips the work once it has recorded that defaults were
		// set.
		PreferenceManager.setDefaultValues(this, R.xml.developer, false);
		PreferenceManager.setDefaultValues(this, R.xml.prefhelp, false);
		PreferenceManager.setDefaultValues(this, R.xml.preflayout, false);
		PreferenceManager.setDefaultValues(this, R.xml.prefoptions , false);
		
		// Only top-level items are visited here; initSummary descends into categories and nested
		// screens itself.
		for( int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
			Preference p = getPreferenceScreen().getPreference(i);
			initSummary(p);
		}
		// default setting for card magnifier depends on tablet/mobile
		if( PreferenceManager.getDefaultSharedPreferences(BriJ.context()).getString("lstCardSizeBid", "").equals("")) {
			ListPreference pref = (ListPreference) getPreferenceScreen().findPreference("lstCardSizeBid");
			if( pref != null) {
				pref.setValueIndex( C.isTablet ? 1 : 2); // position of default value in list
			}
		}
		// Same default rule as the bidding size, applied to the play-time card size.
		if( PreferenceManager.getDefaultSharedPreferences(BriJ.context()).getString("lstCardSizePlay", "").equals("")) {
			ListPreference pref = (ListPreference) getPreferenceScreen().findPreference("lstCardSizePlay");
			if( pref != null) {
				pref.setValueIndex( C.isTablet ? 1 : 2); // position of default value in list
			}
		}
	}
	
		
			 
	/**
	 * Walks the tree recursively. Categories only recurse, nested screens recurse and then get a
	 * summary built from their children, and every other item goes to updatePrefSummary. A null
	 * item is logged and skipped, so a missing child cannot stop the walk.
	 */
	private void initSummary(Preference p) {
	    if (p == null) {
	    	Log.d(TAG, "InitSummary given null preference");
	    	return;
	    }
	    Log.w(TAG, "initSummary pref p = "+ p.toString());

	    if( p instanceof PreferenceCategory ) {
	        PreferenceCategory cat = (PreferenceCategory)p; 
	        Log.d(TAG, "initSummary category " + cat.getKey()  + "("+cat.getTitle()+")");
	        for( int i = 0 ; i < cat.getPreferenceCount() ; i++) {
	        	Preference pr = cat.getPreference(i);
	        	Log.d(TAG, "initSummary " + Integer.toString(i) +" = " + pr);
	        	initSummary( pr);
	        }
	    } else if( p instanceof PreferenceScreen) {
	        Log.d(TAG, "initSummary PreferenceScreen p = "+ p.toString());
	        PreferenceScreen ps = (PreferenceScreen)p;
	        // findPreference searches the activity's root screen, not ps, so the four seat lists
	        // are refreshed each time any nested screen is met, wherever they live.
	        updatePrefSummary (findPreference("NorthKey"));
	        updatePrefSummary (findPreference("SouthKey"));
	        updatePrefSummary (findPreference("EastKey"));
	        updatePrefSummary (findPreference("WestKey"));
	        String summary = "";
	        for( int i = 0 ; i < ps.getPreferenceCount() ; i++) {
	        	Preference pr = ps.getPreference(i);
	        	Log.d(TAG, "initSummary for ScreenPreference " + Integer.toString(i) +" = " + pr);
	        	initSummary( pr);
	        	// Builds the text from each child's string form; children shown as A and B give
	        	// "A.   B.   ".
	        	summary = summary + ps.getPreference(i) + ".   ";
	        }
	    	// Replaces any summary the screen had from XML with the joined text of its children.
	    	p.setSummary(summary);
	    } else {
	    	updatePrefSummary(p);
	    }
	}

	/**
	 * The checks are not exclusive and run in order, so the GDPR text written last wins for that
	 * key. A null argument fails both instanceof tests and the null guard, so nothing happens.
	 */
	private void updatePrefSummary(Preference p) {
	    if (p instanceof ListPreference) {
	        ListPreference listPref = (ListPreference) p; 
	        Log.d(TAG, "upDatePrefSummary List: " + listPref.toString());
	        // getEntry gives the label shown to the user for the stored value, not the stored
	        // value itself.
	        p.setSummary(listPref.getEntry()); 
	    }
	    if (p instanceof EditTextPreference) {
	        EditTextPreference editTextPref = (EditTextPreference) p; 
	        Log.d(TAG, "upDatePrefSummary EditText: " + editTextPref.toString());
	        p.setSummary(editTextPref.getText()); 
	    }
	    if (p != null && p.getKey().equals("swGDPR")) {
	    	// When the consent library says the device is outside the EEA, the summary says GDPR
	    	// does not apply; otherwise, including when the location is unknown, it shows the
	    	// current consent choice.
	    	if( !ConsentInformation.getInstance(BriJ.context()).isRequestLocationInEeaOrUnknown())
	    		p.setSummary("You are not in the EEA area, so GDPR doesn't apply. Current status is : " + ConsentInformation.getInstance(BriJ.context()).getConsentStatus().toString());
	    	else
	    		p.setSummary("Your GDPR choice is currently: " + ConsentInformation.getInstance(BriJ.context()).getConsentStatus().toString());
	    }
	}


	@Override
	public void onContentChanged() {
		Log.i(TAG, "onContentChanged");
		super.onContentChanged();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen s, Preference p) {
		// Remembers the clicked screen so the loop below refreshes only the items on that screen.
		this.clickedPrefScreen = s;
		Log.i(TAG, "onPreferenceTreeClick");

		updatePrefSummary (findPreference("NorthKey"));
		updatePrefSummary (findPreference("SouthKey"));
		updatePrefSummary (findPreference("EastKey"));
		updatePrefSummary (findPreference("WestKey"));
		// Rebuilds summaries of the clicked screen's items before it opens, so nested screens show
		// current values.
		for( int i = 0; i < clickedPrefScreen.getPreferenceCount(); i++ ) {
			Preference r = clickedPrefScreen.getPreference(i);
			initSummary(r);
		}
		// The superclass does the default click handling, such as opening a nested screen, and its
		// result is returned unchanged.
		return super.onPreferenceTreeClick(s, p);
	}

	
	@Override
	protected void onResume()
	{
		// Registration here and removal in onPause keep callbacks to the time the activity is in
		// front, since the handler calls finish and touches the main views.
		super.onResume();
	    // Set up a listener whenever a key changes
	    getPreferenceScreen().getSharedPreferences()
	            .registerOnSharedPreferenceChangeListener(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
		.unregisterOnSharedPreferenceChangeListener(this);
	}

	
/**
 * A number setting typed into an edit-text box; a box left empty gives the default.
 */
static int IntPref(SharedPreferences prefs, String key, String def) {
		// Any string that Integer.valueOf rejects, such as "12px", is logged and replaced by def;
		// "250" gives 250. def must itself be numeric, or the fallback throws too.
		try {
			return Integer.valueOf(prefs.getString(key, def));
		} catch (NumberFormatException ex) {
			Log.e(TAG, key + " is not a number, so " + def + " is used");
			return Integer.valueOf(def);
		}
}

/**
 * Loads every stored setting into the static fields in one pass. The defaults are applied first so
 * that keys never saved still read the values declared in XML.
 */
static void SetCurrentPrefs(Activity a) {
		try {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
		PreferenceManager.setDefaultValues(a, R.xml.prefoptions , false);
		PreferenceManager.setDefaultValues(a, R.xml.developer, false);
		PreferenceManager.setDefaultValues(a, R.xml.prefhelp, false);
		PreferenceManager.setDefaultValues(a, R.xml.preflayout, false);
		PreferenceManager.setDefaultValues(a, R.xml.prefoptions, false);
		PreferenceManager.setDefaultValues(a, R.xml.prefsettings, false);


		Log.d(TAG,"SetCurrentPrefs: before: cardsVisible = " + Boolean.toString(C.Prefs.cardsVisible));

			
		// chkAllDeals set means no filtering, so the flag is its inverse; with nothing stored the
		// default true gives false.
		C.Filters.dealsFiltered = !prefs.getBoolean("chkAllDeals", true);
		// One key per slot, named filter0, filter1 and so on up to the array length minus one; a
		// missing key reads as off.
		for( int i=0; i < C.Filters.dealFilter.length; i++) {
			C.Filters.dealFilter[i] = prefs.getBoolean("filter" +Integer.toString(i), false);
			Log.d(TAG,"dealFilter "+Integer.toString(i) + " = " + Boolean.toString(C.Filters.dealFilter[i]));
		}
		// Bidding options are read before the layout and play settings; that helper may return
		// early and leave them untouched.
		SetCurrentBiddingPreferences(prefs); // broken out for clarity

		// The list stores numbers as strings; a non-numeric value throws and lands in the catch
		// below, skipping every later setting.
		C.Prefs.styleChoice = Integer.valueOf(prefs.getString("lstStyles", "10"));
		C.Prefs.ChangeLayout(C.Prefs.styleChoice);
		C.Prefs.mTimesPlayed = prefs.getInt("intTimesPlayed", 0);
		Log.i(TAG, "TimesPlayed="+Integer.toString(C.Prefs.mTimesPlayed));
		Log.d(TAG,"SetCurrentPrefs: before: cardsVisible = " + Boolean.toString(C.Prefs.cardsVisible));
		C.Prefs.cardsVisible = prefs.getBoolean("chkVisibility", false);
		Log.d(TAG,"SetCurrentPrefs: after: cardsVisible = " + Boolean.toString(C.Prefs.cardsVisible));
		C.Prefs.autoBidHints = prefs.getBoolean("chkBidAutoHintKey", true);
		C.Prefs.analytics = prefs.getBoolean("chkAnalytics", true);

		C.Prefs.autoPlayHints = prefs.getBoolean("chkPlayAutoHintKey", true);
		C.Prefs.leftHanded = prefs.getBoolean("chkLeftHanded", true);
		C.Prefs.handedChange = prefs.getBoolean("chkhandedChange", false);
		C.Prefs.showTargetTricksBeforePlay = prefs.getBoolean("chkRobotEarly", false) ;
		C.Prefs.showRobotContractBeforeBid = prefs.getBoolean("chkRobotContractEarly", false) ;
		C.Prefs.advancedDeclarerPlay = prefs.getBoolean("chkAdvancedDeclarerPlay", true);
		C.Prefs.advancedDeclarerShowChoice = prefs.getBoolean("chkAdvancedDeclarerShowChoice", C.Prefs.advancedDeclarerShowChoice);
		C.Prefs.showHcp = prefs.getBoolean("chkShowHcp", C.Prefs.showHcp);
		C.Prefs.glossaryLinksShown = prefs.getBoolean("chkGlossaryLinksShown", true);
		C.Prefs.comparePrevDeclResult = prefs.getBoolean("chkComparePrevDeclResult", false);
		C.Prefs.oppositionPasses = prefs.getBoolean("chkOppositionPasses", false);
		C.Prefs.removeHints = prefs.getBoolean("chkRemoveHints", false);

		// Tablets read chkMobileMode with default false; other devices go through the
		// saved-version check first.
		if( C.isTablet) {
			C.Prefs.isPhoneMode = prefs.getBoolean("chkMobileMode", false);
		} else {
			String savedPrefVersion = prefs.getString("Version", "0");
			// compareTo compares the strings character by character; an absent Version reads "0",
			// and both "0" and "1.02" sort before "1.03". The branch then stores Version 1.03 and
			// chkMobileMode true, so later calls take the else branch.
			if( savedPrefVersion.compareTo("1.03") < 0) { // 1.03 has mobile mode added, so for backwards compatibility, set isPhoneMode true 
				C.Prefs.isPhoneMode = true;
				SharedPreferences.Editor e = prefs.edit();
				e.putString("Version", "1.03");
				e.putBoolean("chkMobileMode", true);
				e.commit();
			} else {
				C.Prefs.isPhoneMode = prefs.getBoolean("chkMobileMode", true);
			}
		}
		C.Prefs.biddingOption = C.GetPlayOption( Integer.valueOf(prefs.getString("lstBidAutomation", "0")));
		C.Prefs.playingOption = C.GetPlayOption( Integer.valueOf(prefs.getString("lstPlayAutomation", "0")));
		C.Prefs.suppressFullHints = prefs.getBoolean("chkSuppressFullHints", false) ;
		C.Prefs.hintDebug = prefs.getBoolean("chkHintDebug", false) ;
		C.Prefs.landscapeWidth = IntPref(prefs, "editLandscapeWidth", "100");
		C.Prefs.landscapeHeight = IntPref(prefs, "editLandscapeHeight", "100");
		C.Prefs.portraitWidth = IntPref(prefs, "editPortraitWidth", "100");
		C.Prefs.portraitHeight = IntPref(prefs, "editPortraitHeight", "100");
		// The chained assignment stores the same parsed width as both the original and the current
		// panel width.
		C.Prefs.origPanelWidth = C.Prefs.controlPanelWidth = IntPref(prefs, "editControlPanelWidth", "30");
		Log.d(TAG,"SetCurrentPrefs: before: controlPanelHeight = " + Integer.toString(C.Prefs.controlPanelHeight));
		// The default string depends on C.isTall(): "40" when it is true, "30" otherwise; a value
		// that is not numeric falls back to that same default.
		C.Prefs.origPanelHeight = C.Prefs.controlPanelHeight = IntPref(prefs, "editControlPanelHeight", (C.isTall())?"40":"30");
		Log.d(TAG,"SetCurrentPrefs: after: controlPanelHeight = " + Integer.toString(C.Prefs.controlPanelHeight));
		C.Prefs.filesSortedByDate = prefs.getBoolean("filesort", false);
		Log.d(TAG,"SetCurrentPrefs: before: dummyCols = " + Integer.toString(C.Prefs.dummyCols));
		// The current dummyCols, turned to a string, is the default, so a missing key keeps the
		// value already held.
		C.Prefs.dummyCols = Integer.valueOf(prefs.getString("lstDummyHeight", Integer.toString(C.Prefs.dummyCols)));
		Log.d(TAG,"SetCurrentPrefs: after: dummyCols = " + Integer.toString(C.Prefs.dummyCols));
		// Without a stored choice this is true on every SDK level except 16, 17 and 18.
		C.Prefs.overlayActionbar = prefs.getBoolean("chkOverlay", (android.os.Build.VERSION.SDK_INT!=16 && android.os.Build.VERSION.SDK_INT!=17 && android.os.Build.VERSION.SDK_INT!=18));
		C.Prefs.plainBackground = prefs.getBoolean("plainBackground", false);
		Log.d(TAG, "Northkey value = " + prefs.getString("NorthKey", "2"));
		// Slots 0 to 3 are North, East, South and West, the same order onSharedPreferenceChanged
		// uses; the defaults give 3 to every seat but South, which gets 0.
		C.Prefs.automation[0] = Integer.valueOf(prefs.getString("NorthKey", "3"));				
		C.Prefs.automation[1] = Integer.valueOf(prefs.getString("EastKey", "3"));				
		C.Prefs.automation[2] = Integer.valueOf(prefs.getString("SouthKey", "0"));				
		C.Prefs.automation[3] = Integer.valueOf(prefs.getString("WestKey", "3"));				
		C.Prefs.putAwayDelay = Integer.valueOf(prefs.getString("lstPutAwayTime", "1000"));
		C.Prefs.putAwayDlgReqd = prefs.getBoolean("PutAwayDlgReqd", true);
		C.Prefs.fastAutoPlay = prefs.getBoolean("chkFastAuto", true) ;
		C.Prefs.twoTouchPlay = prefs.getBoolean("chkTwoTouchPlay", false);
		C.Prefs.imagesForSuits = prefs.getBoolean("chkImagesForSuits", C.Prefs.imagesForSuits);
		C.Prefs.doSound = prefs.getBoolean("chkSoundOn", true);
		C.Prefs.doAnimation = prefs.getBoolean("chkAnimation", true);
		C.Prefs.autoSingletonPlay = prefs.getBoolean("chkAutoSingletonPlay", false);
		// Float.valueOf accepts a trailing f, so the default "1.4f" parses to 1.4 and "1.7f" to
		// 1.7.
		C.Prefs.cardMagnifierBid = Float.valueOf(prefs.getString("lstCardSizeBid", C.isTablet?"1.4f":"1.7f"));
		C.Prefs.cardMagnifierPlay = Float.valueOf(prefs.getString("lstCardSizePlay", C.isTablet?"1.4f":"1.7f"));
		// Both keys are phrased as switching something off, so each field holds the inverse of its
		// checkbox.
		C.Prefs.stopsReqd = !prefs.getBoolean("chkNoStop", false);
		C.Prefs.alertsReqd = !prefs.getBoolean("chkNoAlert", false);
		C.Prefs.showTipsReqd = prefs.getBoolean("ShowTipsReqd", true);
		Log.d(TAG, "putAwayDelay value = " + Integer.toString(C.Prefs.putAwayDelay));
		C.Prefs.loggingOn = prefs.getBoolean("chkLogging", true) ;
		// Each logging level is parsed from its list string, with 4 as the default when the key is
		// missing.
		C.Prefs.logging[C.Prefs.BIDLOGGING] = Integer.valueOf(prefs.getString("prefBiddingLogging", Integer.toString(4)));
		C.Prefs.logging[C.Prefs.PLAYLOGGING] = Integer.valueOf(prefs.getString("prefPlayLogging", Integer.toString(4)));
		C.Prefs.logging[C.Prefs.OTHERLOGGING] = Integer.valueOf(prefs.getString("prefOtherLogging", Integer.toString(4)));
		
		C.Prefs.pairBtViaSettings = prefs.getBoolean("chkPairBtViaSettings", false);
		
		
		C.Prefs.bottomGap = IntPref(prefs, "editBottomGap", "0");
		
		C.Prefs.showPreviousPlay = prefs.getBoolean("chkShowPlays", false);
		C.Prefs.btHands = prefs.getBoolean("chkBtHands", false);

		Log.d(TAG,"SetCurrentPrefs: after: baizeColour = #" + Integer.toHexString(C.Prefs.baizeColour));

		} catch (Exception ex) {
			// An exception ends the loading at the line that threw it: fields assigned before it
			// keep their new values, and the later ones keep whatever they held.
			Log.e(TAG,"Problem with saved default preferences");
		}
	}
	
	/**
	 * Reads the bidding style and conventions. It returns at once when C.isBenjiFree() is true,
	 * leaving every bidding field as it was.
	 */
	static private void SetCurrentBiddingPreferences(SharedPreferences prefs) {
		if( C.isBenjiFree()) return;
		// bidding style
		int bidStyle = prefs.getInt("intBiddingStyle",-1);
		// -1 means no style was stored. A stored style is always applied; with nothing stored, it
		// is applied only when C.IsPRO() is false, and otherwise the current style stays.
		if(bidStyle != -1 || !C.IsPRO()) {
			if (bidStyle == C.BeginnerAcol) {
				C.Prefs.biddingStyle = C.BiddingStyleCodes.BeginnerAcol;
			} else if (bidStyle == C.BeginnerSAYC) {
				C.Prefs.biddingStyle = C.BiddingStyleCodes.BeginnerSAYC;
			} else if (bidStyle == C.Acol) {
				C.Prefs.biddingStyle = C.BiddingStyleCodes.Acol;
			} else if (bidStyle == C.AcolAdvanced) {
				C.Prefs.biddingStyle = C.BiddingStyleCodes.AdvancedAcol;
			} else if (bidStyle == C.SAYC) {
				C.Prefs.biddingStyle = C.BiddingStyleCodes.SAYC;
			} else if (bidStyle == C.SAYCAdvanced) {
				C.Prefs.biddingStyle = C.BiddingStyleCodes.SAYCAdvanced;
			} else if (bidStyle == C.BenjiAcol) {
				C.Prefs.biddingStyle = C.BiddingStyleCodes.BenjiAcol;
			} else if (bidStyle == C.BenjiAcolAdvanced) {
				C.Prefs.biddingStyle = C.BiddingStyleCodes.BenjiAcolAdvanced;
			} else {
				// Any value that matches none of the listed constants ends up as SAYC.
				C.Prefs.biddingStyle = C.BiddingStyleCodes.SAYC; // default...
			}
		} // else keep the current bidding style
		// Each default is the field's current value, so a key that was never saved leaves that
		// field unchanged.
		C.Prefs.biddingAggression = prefs.getInt("intAggression", C.Prefs.biddingAggression);
		C.Prefs.penaltyOver3H = prefs.getBoolean("chkPenaltyOver3H", C.Prefs.penaltyOver3H);
		C.Prefs.minorTransfers = prefs.getBoolean("chkMinorTransfers", C.Prefs.minorTransfers);
		C.Prefs.majorTransfers = prefs.getBoolean("chkMajorTransfers", C.Prefs.majorTransfers);
		C.Prefs.truscott2NT = prefs.getBoolean("chkTruscott2NT", C.Prefs.truscott2NT);
		C.Prefs.jacoby2NT = prefs.getBoolean("chkJacoby2NT", C.Prefs.jacoby2NT);
		C.Prefs.ogust2NT = prefs.getBoolean("chkOgust2NT", C.Prefs.ogust2NT);
		C.Prefs.splinter = prefs.getBoolean("chkSplinter", C.Prefs.splinter);
		C.Prefs.invertedMinors = prefs.getBoolean("chkInvertedMinors", C.Prefs.invertedMinors);
		C.Prefs.crowhurst = prefs.getBoolean("chkCrowhurst", C.Prefs.crowhurst);
		C.Prefs.nmf = prefs.getBoolean("chkNewMinorForcing", C.Prefs.nmf);
		C.Prefs.fsf = prefs.getBoolean("chkFsf", C.Prefs.fsf);
		C.Prefs.ucb = prefs.getBoolean("chkUnassumingCueBids", C.Prefs.ucb);
		C.Prefs.strongJumpOvercall = prefs.getBoolean("chkStrongJumpOvercall", C.Prefs.strongJumpOvercall);
		C.Prefs.twoNTTransfers = prefs.getBoolean("chkTwoNTTransfers", C.Prefs.twoNTTransfers);
		C.Prefs.fiveCardMajors = prefs.getBoolean("chkfiveCardMajors", C.Prefs.fiveCardMajors);
		C.Prefs.RKCB = prefs.getBoolean("chkRKCB", C.Prefs.RKCB);
		C.Prefs.RKCB0314 = prefs.getBoolean("chkRKCB0314", C.Prefs.RKCB0314);
		C.Prefs.Gerber = prefs.getBoolean("chkGerber", C.Prefs.Gerber);
		C.Prefs.GerberAlways = prefs.getBoolean("chkGerberAlways", C.Prefs.GerberAlways);
		C.Prefs.oneNTdoubleAlwaysPenalty = prefs.getBoolean("chkoneNTdoubleAlwaysPenalty", C.Prefs.oneNTdoubleAlwaysPenalty);
		C.Prefs.Blackwood = prefs.getBoolean("chkBlackwood", C.Prefs.Blackwood);
		C.Prefs.quant4NT = prefs.getBoolean("chkQuant4NT", C.Prefs.quant4NT);
		C.Prefs.Puppet = prefs.getBoolean("chkPuppet", C.Prefs.Puppet);

		C.Prefs.twoNTStayman = prefs.getBoolean("chkTwoNTStayman", C.Prefs.twoNTStayman);
		C.Prefs.baron3C = prefs.getBoolean("chkBaron3C", C.Prefs.baron3C);
		C.Prefs.ELH = prefs.getBoolean("chkELH", C.Prefs.ELH);
		C.Prefs.ASPTRO = prefs.getBoolean("chkASPTRO", C.Prefs.ASPTRO);
		C.Prefs.Landy = prefs.getBoolean("chkLandy", C.Prefs.Landy);
		C.Prefs.twoOverOne = prefs.getBoolean("chkTwoOverOne", C.Prefs.twoOverOne);
		C.Prefs.Benji2s = prefs.getBoolean("chkBenji", C.Prefs.Benji2s);
		C.Prefs.spadesStrong = prefs.getBoolean("strong2Spade", C.Prefs.spadesStrong);
		C.Prefs.heartsStrong = prefs.getBoolean("strong2Heart", C.Prefs.heartsStrong);
		C.Prefs.diamondsStrong = prefs.getBoolean("strong2Diamond", C.Prefs.diamondsStrong);
		C.Prefs.clubsStrong = prefs.getBoolean("strong2Club", C.Prefs.clubsStrong);
		// These ranges are stored as ints, not as strings like the list settings, so they are read
		// with getInt.
		C.Prefs.oneNTMin = prefs.getInt("intOneNTMin", C.Prefs.oneNTMin);
		C.Prefs.oneNTMax = prefs.getInt("intOneNTMax",C.Prefs.oneNTMax);
		C.Prefs.twoNTMin = prefs.getInt("intTwoNTMin", C.Prefs.twoNTMin);
		C.Prefs.twoNTMax = prefs.getInt("intTwoNTMax", C.Prefs.twoNTMax);
		C.Prefs.oneSuitMin = prefs.getInt("intOneSuitMin", C.Prefs.oneSuitMin);
		C.Prefs.oneSuitMax = prefs.getInt("intOneSuitMax", C.Prefs.oneSuitMax);
		C.Prefs.strongClubMin = prefs.getInt("intStrongClub", C.Prefs.strongClubMin);
		
	}

	/**
	 * Runs once per changed key while registered. The summaries are refreshed first, then the one
	 * matching branch updates its static field, and every call ends with the layout refresh.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		Log.i(TAG, "onSharedPreferenceChanged entry for "+key);
		// findPreference returns null for keys that are not on these screens, and
		// updatePrefSummary ignores null.
		updatePrefSummary(findPreference(key));
		Log.d(TAG,"onSharedPreferenceChanged: before initSummary loop");
		for( int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++ ) {
			Preference p = getPreferenceScreen().getPreference(i);
			initSummary(p);
		}
		Log.d(TAG,"onSharedPreferenceChanged: after initSummary loop");
		// Asks for consent again and closes the screen; the rest of the method still runs after
		// finish, including RefreshMainLayout.
		if( key.equals("swGDPR")) {
			BridgeU12Activity.requestGDPRconsent(true);
			finish();
		}
		if( key.equals("chkAllDeals")) {
			C.Filters.dealsFiltered = !prefs.getBoolean(key, false);
			Log.d(TAG,"dealsFiltered = " + Boolean.toString(C.Filters.dealsFiltered));
		}
		if( key.startsWith("filter") ) {
			// "filter" has six characters, so "filter12" gives slot 12. The slot is toggled rather
			// than read from prefs, which relies on the held value matching the stored one before
			// the change.
			int filterNum = Integer.valueOf(key.substring(6, key.length()));
			C.Filters.Set(C.Filters.IntToEnum(filterNum), !C.Filters.IsSet(C.Filters.IntToEnum(filterNum)));
			Log.d(TAG,"C.Filters["+Integer.toString(filterNum)+"set "+Boolean.toString(C.Filters.dealFilter[filterNum]));
			BriJ.TrackEvent(BriJ.ProgName(),"Filtered deal for "+Integer.toString(filterNum)+" is " +( C.Filters.dealFilter[filterNum]?"ON":"OFF"));
		}
		if( key.equals("chkVisibility")) {
			C.Prefs.cardsVisible = prefs.getBoolean(key, false);
			// The hint view is updated only if it exists, while the card table is always redrawn.
			if( BridgeU12Activity.hintView != null) HintView.SetCardVisibility(C.Prefs.cardsVisible);
			Log.d(TAG,"cardsVisible = " + Boolean.toString(C.Prefs.cardsVisible));
			BridgeU12Activity.mCardTable.invalidate();
		}
		if( key.equals("NorthKey")) {
			// The value is read from the list preference itself, which holds the same string that
			// was just saved.
			String NorthKeyValue = ((ListPreference) findPreference("NorthKey")).getValue();
			Log.i(TAG, "NorthKey = " + NorthKeyValue );
			C.Prefs.automation[0] = Integer.valueOf(NorthKeyValue);
		}
		if( key.equals("EastKey")) {
			String keyValue = ((ListPreference) findPreference("EastKey")).getValue();
			Log.i(TAG, "EastKey = " + keyValue );
			C.Prefs.automation[1] = Integer.valueOf(keyValue);
		}
		if( key.equals("SouthKey")) {
			String keyValue = ((ListPreference) findPreference("SouthKey")).getValue();
			Log.i(TAG, "SouthKey = " + keyValue );
			C.Prefs.automation[2] = Integer.valueOf(keyValue);
		}
		if( key.equals("WestKey")) {
			String keyValue = ((ListPreference) findPreference("WestKey")).getValue();
			Log.i(TAG, "WestKey = " + keyValue );
			C.Prefs.automation[3] = Integer.valueOf(keyValue);
		}
		if( key.equals("chkBidAutoHintKey")) {
			C.Prefs.autoBidHints = prefs.getBoolean(key, true);
			Log.i(TAG, "auto bid hints changed to " + Boolean.toString(C.Prefs.autoBidHints));
		}
		if( key.equals("chkAnalytics")) {
			C.Prefs.analytics = prefs.getBoolean(key, true);
			Log.i(TAG, "analytics changed to " + Boolean.toString(C.Prefs.analytics));
		}
		if( key.equals("chkPlayAutoHintKey")) {
			C.Prefs.autoPlayHints = prefs.getBoolean(key, true);
			Log.i(TAG, "auto play hints changed to " + Boolean.toString(C.Prefs.autoPlayHints));
		}
		if( key.equals("chkLeftHanded")) {
			C.Prefs.leftHanded= prefs.getBoolean(key, false);
			Log.i(TAG, "LeftHanded changed to " + Boolean.toString(C.Prefs.leftHanded));
			// Committing from inside this listener raises another change callback for
			// chkhandedChange; no branch matches that key, so only the summaries and the layout
			// refresh run again.
			C.Prefs.handedChange = true;
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(BriJ.context());
			SharedPreferences.Editor e = p.edit();
			e.putBoolean("chkhandedChange", true);
			e.commit();
		}
		if( key.equals("chkRobotEarly")) {
			C.Prefs.showTargetTricksBeforePlay = prefs.getBoolean(key, false) ;
			Log.i(TAG, "RobotEarly 'Robot result before play' changed to " + Boolean.toString(C.Prefs.showTargetTricksBeforePlay));
		}
		if( key.equals("chkRobotContractEarly")) {
			C.Prefs.showRobotContractBeforeBid = prefs.getBoolean(key, false) ;
			Log.i(TAG, "RobotContractEarly 'Robot bid result before bidding' changed to " + Boolean.toString(C.Prefs.showRobotContractBeforeBid));
		}
		if( key.equals("chkAdvancedDeclarerPlay")) {
			C.Prefs.advancedDeclarerPlay = prefs.getBoolean(key, true);
			Log.i(TAG, "advancedDeclarerPlay" + Boolean.toString(C.Prefs.advancedDeclarerPlay));
		}
		if( key.equals("chkAdvancedDeclarerShowChoice")) {
			C.Prefs.advancedDeclarerShowChoice = prefs.getBoolean(key, C.Prefs.advancedDeclarerShowChoice);
			Log.i(TAG, "advancedDeclarerShowChoice" + Boolean.toString(C.Prefs.advancedDeclarerShowChoice));
		}
		if( key.equals("chkShowHcp")) {
			C.Prefs.showHcp = prefs.getBoolean(key, C.Prefs.showHcp);
			Log.i(TAG, "showHcp" + Boolean.toString(C.Prefs.showHcp));
		}
		if( key.equals("chkGlossaryLinksShown")) {
			C.Prefs.glossaryLinksShown = prefs.getBoolean(key, true);
			Log.i(TAG, "glossaryLinksShown" + Boolean.toString(C.Prefs.glossaryLinksShown));
		}
		if( key.equals("chkComparePrevDeclResult")) {
			C.Prefs.comparePrevDeclResult = prefs.getBoolean(key, false) ;
			Log.i(TAG, "comparePrevDeclResult" + Boolean.toString(C.Prefs.comparePrevDeclResult));
		}
		if( key.equals("chkOppositionPasses")) {
			C.Prefs.oppositionPasses = prefs.getBoolean(key, false) ;
			Log.i(TAG, "oppositionPasses" + Boolean.toString(C.Prefs.oppositionPasses));
		}
		if( key.equals("chkRemoveHints")) {
			C.Prefs.removeHints = prefs.getBoolean(key, false) ;
			Log.i(TAG, "removeHints" + Boolean.toString(C.Prefs.removeHints));
		}
		if( key.equals("chkMobileMode")) {
			C.Prefs.isPhoneMode = prefs.getBoolean(key, false) ;
			Log.i(TAG, "isPhoneMode 'isPhoneMode' changed to " + Boolean.toString(C.Prefs.isPhoneMode));
		}
		if( key.equals("lstBidAutomation")) {
			C.playOption oldPlayOption = C.Prefs.biddingOption;
			ListPreference lstPref = (ListPreference) findPreference("lstBidAutomation");
			C.Prefs.biddingOption = C.GetPlayOption(Integer.valueOf(lstPref.getValue()));
			ResetAutomation();
			// Restarts only when the old option was not PLAY_AGAINST_COMPUTER and C.Bidding() is
			// true; the play branch below follows the same rule with C.Playing().
			if( oldPlayOption != C.playOption.PLAY_AGAINST_COMPUTER) {
				if( C.Bidding()) BidCtl.RestartBidding();
			}
		}
		if( key.equals("lstPlayAutomation")) {
			C.playOption oldPlayOption = C.Prefs.playingOption;
			ListPreference lstPref = (ListPreference) findPreference("lstPlayAutomation");
			C.Prefs.playingOption = C.GetPlayOption(Integer.valueOf(lstPref.getValue()));
			ResetAutomation();
			if( oldPlayOption != C.playOption.PLAY_AGAINST_COMPUTER) {
				if( C.Playing()) BridgeU12Activity.RestartGamePlay();
			}
		}
		if( key.equals("chkSuppressFullHints")) {
			C.Prefs.suppressFullHints = prefs.getBoolean(key, false) ;
			Log.i(TAG, "suppressFullHints changed to " + Boolean.toString(C.Prefs.suppressFullHints));
		}
		if( key.equals("chkHintDebug")) {
			C.Prefs.hintDebug = prefs.getBoolean(key, false) ;
			Log.i(TAG, "hintdebug changed to " + Boolean.toString(C.Prefs.hintDebug));
		}
		if( key.equals("editLandscapeWidth")) {
			C.Prefs.landscapeWidth = IntPref(prefs, key, "100");
			Log.i(TAG, "editLandscapeWidth changed to " + Integer.toString(C.Prefs.landscapeWidth));
		}
		if( key.equals("editLandscapeHeight")) {
			C.Prefs.landscapeHeight = IntPref(prefs, key, "100");
			Log.i(TAG, "editLandscapeHeight changed to " + Integer.toString(C.Prefs.landscapeHeight));
		}
		if( key.equals("editPortraitWidth")) {
			C.Prefs.portraitWidth = IntPref(prefs, key, "100");
			Log.i(TAG, "editPortraitWidth changed to " + Integer.toString(C.Prefs.portraitWidth));
		}
		if( key.equals("editPortraitHeight")) {
			C.Prefs.portraitHeight = IntPref(prefs, key, "100");
			Log.i(TAG, "editPortraitHeight changed to " + Integer.toString(C.Prefs.portraitHeight));
		}
		if( key.equals("editControlPanelWidth")) {
			C.Prefs.origPanelWidth = C.Prefs.controlPanelWidth = IntPref(prefs, key, "30");
			Log.i(TAG, "editControlPanelWidth changed to " + Integer.toString(C.Prefs.controlPanelWidth));
		}
		if( key.equals("editControlPanelHeight")) {
			C.Prefs.origPanelHeight = C.Prefs.controlPanelHeight = IntPref(prefs, key, "40");
			Log.i(TAG, "editControlPanelHeight changed to " + Integer.toString(C.Prefs.controlPanelHeight));
		}
		if( key.equals("filesort")) {
			C.Prefs.filesSortedByDate = prefs.getBoolean(key, true);
			Log.i(TAG, "filesSortedByDate changed to " + Boolean.toString(C.Prefs.filesSortedByDate));
		}
		if( key.equals("lstDummyHeight")) {
			ListPreference lstPref = (ListPreference) findPreference("lstDummyHeight");
			C.Prefs.dummyCols = Integer.valueOf(lstPref.getValue());
			Log.i(TAG, "dummyCols changed to " + Integer.toString(C.Prefs.dummyCols));
		}
		if( key.equals("chkOverlay")) {
			C.Prefs.overlayActionbar = prefs.getBoolean(key, false);
			// The field changes now, but the message tells the user the effect waits for a
			// restart.
			Toast.makeText(this, "This change will only take effect the next time you restart BriJ", Toast.LENGTH_LONG).show();
			Log.i(TAG, "overlayActionbarchanged to " + Boolean.toString(C.Prefs.overlayActionbar));
		}
		if( key.equals("plainBackground")) {
			C.Prefs.plainBackground = prefs.getBoolean(key, false);
			Log.i(TAG, "plainBackground changed to " + Boolean.toString(C.Prefs.plainBackground));
			BridgeU12Activity.mCardTable.Resize();
		}
		// Saving the done key closes the settings screen.
		if( key.equals("done")) {
			finish();
		}
		// Ends the busy state through C.EndBusy before closing the screen.
		if( key.equals("chkBusyOff")) {
			C.EndBusy();
			finish();
		}
		if( key.equals("lstPutAwayTime")) {
			C.Prefs.putAwayDelay = Integer.valueOf(prefs.getString(key, "1000"));
			Log.i(TAG, "putAwayTime changed to " + Integer.toString(C.Prefs.putAwayDelay));
			BridgeU12Activity.mCardTable.Resize();
		}
		if( key.equals("chkFastAuto")) {
			C.Prefs.fastAutoPlay = prefs.getBoolean(key, true);
			Log.i(TAG, "chkFastAuto changed to " + Boolean.toString(C.Prefs.fastAutoPlay));
		}
		if( key.equals("chkTwoTouchPlay")) {
			C.Prefs.twoTouchPlay = prefs.getBoolean(key, false);
		}
		if( key.equals("chkImagesForSuits")) {
			C.Prefs.imagesForSuits = prefs.getBoolean(key, true);
		}
		if( key.equals("chkSoundOn")) {
			C.Prefs.doSound = prefs.getBoolean(key, true);
		}
		if( key.equals("chkAnimation")) {
			C.Prefs.doAnimation = prefs.getBoolean(key, true);
		}
		if( key.equals("chkAutoSingletonPlay")) {
			C.Prefs.autoSingletonPlay = prefs.getBoolean(key, false);
		}
		// The key exists once it has changed, so the "1.0" default applies only if it was removed.
		if( key.equals("lstCardSizeBid")) {
			C.Prefs.cardMagnifierBid = Float.valueOf(prefs.getString(key, "1.0"));
			Log.i(TAG, "cardMagnifierBid changed to " + Float.toString(C.Prefs.cardMagnifierBid));
		}
		if( key.equals("lstCardSizePlay")) {
			C.Prefs.cardMagnifierPlay = Float.valueOf(prefs.getString(key, "1.0"));
			Log.i(TAG, "cardMagnifierPlay changed to " + Float.toString(C.Prefs.cardMagnifierPlay));
		}
		if( key.equals("chkNoStop")) {
			// Inverted like the full load: ticking chkNoStop turns stopsReqd off.
			C.Prefs.stopsReqd = !prefs.getBoolean(key, true);
			Log.i(TAG, "chkNoStop changed to " + Boolean.toString(C.Prefs.stopsReqd));
		}
		if( key.equals("chkNoAlert")) {
			C.Prefs.alertsReqd = !prefs.getBoolean(key, true);
			Log.i(TAG, "chkNoAlert changed to " + Boolean.toString(C.Prefs.alertsReqd));
		}
		if( key.equals("chkLogging")) {
			C.Prefs.loggingOn = prefs.getBoolean("chkLogging", false);
			Log.i(TAG, "chkLogging changed to " + Boolean.toString(C.Prefs.loggingOn));
		}
		if( key.equals("prefBiddingLogging")) {
			C.Prefs.logging[C.Prefs.BIDLOGGING] = Integer.valueOf(prefs.getString(key, "3"));
			Log.i(TAG, "prefBiddingLogging changed to " + Integer.toString(C.Prefs.logging[C.Prefs.BIDLOGGING]));
		}
		if( key.equals("prefPlayLogging")) {
			C.Prefs.logging[C.Prefs.PLAYLOGGING] = Integer.valueOf(prefs.getString(key, "3"));
			Log.i(TAG, "prefPlayLogging changed to " + Integer.toString(C.Prefs.logging[C.Prefs.PLAYLOGGING]));
		}
		if( key.equals("prefOtherLogging")) {
			C.Prefs.logging[C.Prefs.OTHERLOGGING] = Integer.valueOf(prefs.getString(key, "3"));
			Log.i(TAG, "prefOtherLogging changed to " + Integer.toString(C.Prefs.logging[C.Prefs.OTHERLOGGING]));
		}
		if( key.equals("chkShowPlays")) {
			C.Prefs.showPreviousPlay = prefs.getBoolean("chkShowPlays", true);
			Log.i(TAG, "chkShowPlays changed to " + Boolean.toString(C.Prefs.showPreviousPlay));
		}
		if( key.equals("chkBtHands")) {
			C.Prefs.btHands = prefs.getBoolean("chkBtHands", false);
			Log.i(TAG, "chkBtHands changed to " + Boolean.toString(C.Prefs.btHands));
		}
		if( key.equals("chkPairBtViaSettings")) {
			C.Prefs.pairBtViaSettings = prefs.getBoolean("chkPairBtViaSettings", false);
			Log.i(TAG, "chkPairBtViaSettings changed to " + Boolean.toString(C.Prefs.pairBtViaSettings));
		}
		if( key.equals("editBottomGap")) {
			C.Prefs.bottomGap = IntPref(prefs, key, "0");
			Log.i(TAG, "editBottomGap changed to " + Integer.toString(C.Prefs.bottomGap));
		}
		// Clearing handedChange before ChangeLayout, and setting mStyleChanged after it, lets the
		// layout work that follows see the new style as a style change.
		if( key.equals("lstStyles")) {
			C.Prefs.styleChoice = Integer.valueOf(prefs.getString("lstStyles", "10"));
			Log.i(TAG, "styleChoice changed to " + Integer.toString(C.Prefs.styleChoice));
			C.Prefs.handedChange = false;
			C.Prefs.ChangeLayout(C.Prefs.styleChoice);
			C.mStyleChanged = true;
			// Each hand lays out its cards again for the new style before the main view is
			// resized.
			for( HandView hv : BridgeU12Activity.hands) {
				hv.LayoutCardsThisDirection(); // re-lay out each hand for the new style
			}
			
		}
		// Runs for every key, including those handled by no branch, so the main view is resized
		// after any change.
		RefreshMainLayout();
	}
	
	/**
	 * The resize runs while mStyleChanged may still be true; the flag is cleared only afterwards,
	 * so it stays set just for that one resize.
	 */
	private void RefreshMainLayout() {
		BridgeU12Activity.ReSizeMainView();
		C.mStyleChanged = false;
	}
	
	
	private void ResetAutomation() {
	}


}
