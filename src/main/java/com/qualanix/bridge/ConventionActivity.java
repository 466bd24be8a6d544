/*
 * Presents the first page of the bidding-convention steps. DoPage copies the stored C.Prefs
 * bidding style, two-over-one flag and aggression level into radio buttons and a checkbox, then
 * attaches listeners that write each user change straight back into C.Prefs. The static suppress
 * flag is raised while the stored values are loaded and lowered before the listeners are attached,
 * and both toast helpers stay silent while it is raised. The next button leaves for
 * ConventionActivityStep3 and the back key leaves for ConventionCard, and this page is finished
 * each time.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ConventionActivity extends Activity
{

	String			TAG	= "ConventionStep1";
	static boolean	firstEntry	= true;
	static View		imgSwipe;
	/**
	 * Static, so one flag is shared by every instance of this page.
	 */
	static boolean	suppress	= true;							// suppress toast messages while the page is being set up

	float			x1, x2;
	int				MIN_DISTANCE	= C.dp2px(100);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.d(TAG, "Step 1 OnCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.convention_step1);

		Button btnNext = (Button) findViewById(R.id.btnNext);
		// Moves on when the finger is lifted from the button, and every event is consumed so the
		// button gets no click handling of its own.
		btnNext.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
					NextPage();
				return(true);
			}
		});


		// Runs after setContentView because every widget it touches is looked up by id in the
		// inflated layout.
		DoPage();	
	}


	///////////////////////////////////////////////////////////////////////////////////////
	//
	//  NextPage
	//
	void NextPage()
	{		
		// The page is finished before the next one starts, so it is not left underneath it;
		// request code 101 is never examined, since onActivityResult below is empty.
		finish();
		Intent a = new Intent(this, com.qualanix.bridge.ConventionActivityStep3.class);
		a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			// force to top of stack - avoid stacking multiple copies of same activity
		startActivityForResult (a, 101);
		C.setActivityAnimation(this, R.anim.zoom_enter, R.anim.zoom_exit);
	}	


	///////////////////////////////////////////////////////////////////////////////////////
	//
	////  Back key
	//
	@Override
	public void onBackPressed()
	{
		// BackPressed starts ConventionCard before the default back handling runs, so the back key
		// lands on the convention card.
		BackPressed();
		super.onBackPressed();
	}


	///////////////////////////////////////////////////////////////////////////////////////
	//
	////  Back 
	//
	public void BackPressed()
	{
		finish();
		Intent a = new Intent(this, com.qualanix.bridge.ConventionCard.class);
		a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);					// force to top of stack - avoid stacking multiple copies of same activity
		startActivityForResult (a, 102);
		
		C.setActivityAnimation(this, R.anim.zoom_enter, R.anim.zoom_exit);
	}


	///////////////////////////////////////////////////////////////////////////////////////
	//
	//  DoPage
	//
	///////////////////////////////////////////////////////////////////////////////////////////
	void DoPage() 
	{
		Log.d(TAG, "Step 1 Dopage");
		
		// Raised first so that ToastUpdated and ToastUpdatedReset show nothing while the stored
		// values are loaded.
		SuppressMessages(true);

		final RadioGroup radgrpBidStyle 		= (RadioGroup)	findViewById(R.id.radgrpBidStyle);
		final RadioButton radBeginnerAcol 		    = (RadioButton) findViewById(R.id.radBeginnerAcol);
		final RadioButton radBeginnerSAYC 		    = (RadioButton) findViewById(R.id.radBeginnerSAYC);
		final RadioButton radLevel2Acol				= (RadioButton) findViewById(R.id.radLevel2Acol);
		final RadioButton radAcol 				    = (RadioButton) findViewById(R.id.radAcol);
		final RadioButton radBenjiAcol 				= (RadioButton) findViewById(R.id.radBenjiAcol);
		final RadioButton radBenjiAcolAdvanced 	    = (RadioButton) findViewById(R.id.radBenjiAcolAdvanced);
		final RadioButton radSayc 				    = (RadioButton) findViewById(R.id.radSayc);
		final RadioButton radSaycAdvanced 			= (RadioButton) findViewById(R.id.radSaycAdvanced);
		final CheckBox chkTwoOverOne 			    = (CheckBox) 	findViewById(R.id.chkTwoOverOne);
		final RadioGroup radGrpAggression 		    = (RadioGroup)  findViewById(R.id.radgrpAggression);
		final RadioButton radlow 				    = (RadioButton) findViewById(R.id.radlow);
		final RadioButton radmedium 				= (RadioButton) findViewById(R.id.radmedium);
		final RadioButton radhigh 					= (RadioButton) findViewById(R.id.radhigh);

		Log.d(TAG,"C.Prefs.biddingStyle = " + C.Prefs.biddingStyle.toString());
		
		// Each stored style checks one button. The two beginner styles also check radlow, but the
		// aggression switch below runs afterwards, so a stored aggression of 0, 1 or 2 decides
		// which aggression button ends up checked. Any other style is only logged and checks no
		// style button.
		switch (C.Prefs.biddingStyle)
		{
		case BeginnerAcol:	radBeginnerAcol.setChecked(true);	radlow.setChecked(true); break;
		case BeginnerSAYC:	radBeginnerSAYC.setChecked(true);	radlow.setChecked(true); break;
		case Acol:	radLevel2Acol.setChecked(true);		break;
		case AdvancedAcol:	radAcol.setChecked(true);		break;
		case BenjiAcol:	radBenjiAcol.setChecked(true);	break;
		case BenjiAcolAdvanced:	radBenjiAcolAdvanced.setChecked(true);	break;
		case SAYC:	radSayc.setChecked(true);			break;
		case SAYCAdvanced:	radSaycAdvanced.setChecked(true);			break;
		default: Log.e(TAG, "invalid initial biddingStyle");
		}
		chkTwoOverOne.setChecked(C.Prefs.twoOverOne);
		// Stored aggression 0, 1 and 2 map to low, medium and high; any other value is logged and
		// leaves the aggression buttons as they were.
		switch (C.Prefs.biddingAggression)
		{
		case 0: radlow.setChecked(true);			break;	
		case 1: radmedium.setChecked(true);			break;	
		case 2: radhigh.setChecked(true);			break;	
		default: Log.e(TAG, "invalid initial biddingAggression");
		}

		SuppressMessages(false);

		// Attached only after the initial values are set, so loading the page does not write
		// anything back to C.Prefs.
		radgrpBidStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int id) 
			{
				Log.d(TAG, "grpAcolSAYC onCheckChanged");
				// Each style applies its option set to C.Prefs and records a tracking event.
				// Benji2s becomes true for the two Benji styles and false for the other
				// non-beginner styles, and the beginner styles leave it unchanged. For a beginner
				// style, checking radlow fires the aggression listener below if radlow was not
				// already checked, which sets aggression to 0 and shows its own toast.
				switch (id)
				{
				case R.id.radBeginnerAcol:	C.Prefs.SetBeginnerOption(true ); 		BriJ.TrackEvent(BriJ.ProgName(),"Beginner Acol set");   radlow.setChecked(true); break;	
				case R.id.radBeginnerSAYC:	C.Prefs.SetBeginnerOption(false); 		BriJ.TrackEvent(BriJ.ProgName(),"Beginner SAYC set");   radlow.setChecked(true); break;
				case R.id.radLevel2Acol:	C.Prefs.SetAcolLevel2Option();			BriJ.TrackEvent(BriJ.ProgName(),"Acol Level 2 set");   C.Prefs.Benji2s = false;                       break;	
				case R.id.radAcol:			C.Prefs.SetAcolOption(); 				BriJ.TrackEvent(BriJ.ProgName(),"Advanced Acol set");  C.Prefs.Benji2s = false;                       break;	
				case R.id.radBenjiAcol:     C.Prefs.SetBenjiAcolOption();           BriJ.TrackEvent(BriJ.ProgName(),"Standard Benji set");  C.Prefs.Benji2s = true;                      break;	
				case R.id.radBenjiAcolAdvanced:	C.Prefs.SetBenjiAcolAdvancedOption();BriJ.TrackEvent(BriJ.ProgName(),"Benji Advanced set");C.Prefs.Benji2s = true;                      break;	
				case R.id.radSayc:    	  	C.Prefs.SetSAYCOption(); 				BriJ.TrackEvent(BriJ.ProgName(),"Standard SAYC set"); C.Prefs.Benji2s = false;                       break;		
				case R.id.radSaycAdvanced:	C.Prefs.SetSAYCAdvancedOption(); 		BriJ.TrackEvent(BriJ.ProgName(),"SAYC Advanced set");  C.Prefs.Benji2s = false;                       break;	
				default: break;
				}
				// Reached for every id, including ids the switch ignores.
				ToastUpdatedReset();
			}
		});

		chkTwoOverOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The flag is stored and the bidding preferences are recomputed; unlike the two
				// radio groups, this listener shows no toast.
				C.Prefs.twoOverOne = chkTwoOverOne.isChecked();
				C.Prefs.ChangeBiddingPreferences();
			}

		});
		
		radGrpAggression.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int id) 
			{
				Log.d(TAG, "radGrpAggression onCheckChanged");
				switch (id)
				{
				case R.id.radlow	: C.Prefs.SetAggression(0)	;    	 break;	
				case R.id.radmedium	: C.Prefs.SetAggression(1)	;		 break;
				case R.id.radhigh	: C.Prefs.SetAggression(2)	;		 break;
				default: break;
				}
				// Also shown when a beginner style choice checks radlow programmatically.
				ToastUpdated();
			}
		});
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	void SuppressMessages(boolean yes)
	{
		suppress = yes;
	}
	


	///////////////////////////////////////////////////////////////////////////////////////////
	void ToastUpdated()
	{
		if(!suppress) 
			Toast.makeText(getApplicationContext(), getString(R.string.updated), Toast.LENGTH_SHORT).show();
	}
	
	
	///////////////////////////////////////////////////////////////////
	// return from alternate activity 
	//
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{

	}
	
	
	////////////////////////////////////////////////////////////////////////////////////
	//
	void ToastUpdatedReset()
	{
		// Follows the same suppress rule as ToastUpdated, but shows the message that convention
		// details and point ranges were adjusted, which is used after a style change.
		if(!suppress) 
			Toast.makeText(getApplicationContext(), getString(R.string.bidding_convention_details_and_point_ranges_adjusted), Toast.LENGTH_SHORT).show();
	}


}
