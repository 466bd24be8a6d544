/*
 * Presents the opening page of the convention steps. Each time it is created it sets the bidding
 * options to Benji Acol. The two beginner buttons replace that with a beginner option, record a
 * tracking event and return to ConventionCard. The next button moves on to ConventionActivity, the
 * first step page, and the back key returns to ConventionCard with the Benji Acol options kept.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class ConventionPreActivity extends Activity
{

	String			TAG	= "Pre ConventionSteps";
	static Activity thisOne;



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.d(TAG,"Step 0 OnCreate");
		thisOne = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.convention_intro);

		// Applied before any button can be pressed, so leaving by next or back keeps Benji Acol.
		C.Prefs.SetBenjiAcolOption();

		Button btnBeginner = (Button) findViewById(R.id.btnBeginner);
		btnBeginner.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Events other than the finger lifting are consumed with no action, so the option
				// is applied once per tap and the button gets no click handling of its own.
				if (event.getAction() != MotionEvent.ACTION_UP) return(true);
				// The argument true goes with the Acol tracking event, and false, below, goes with
				// the SAYC one.
				C.Prefs.SetBeginnerOption(true);
				BriJ.TrackEvent(BriJ.ProgName(),"Total Beginner ACOL set");
				BackPressed();
				return(true);
			}
		});

		Button btnBeginnerSAYC = (Button) findViewById(R.id.btnBeginnerSAYC);
		btnBeginnerSAYC.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() != MotionEvent.ACTION_UP) return(true);
				C.Prefs.SetBeginnerOption(false);
				BriJ.TrackEvent(BriJ.ProgName(),"Total Beginner SAYC set");
				BackPressed();
				return(true);
			}
		});


		Button btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() != MotionEvent.ACTION_UP) return(true);
				NextPage();
				return(true);
			}
		});

	}

	///////////////////////////////////////////////////////////////////////////////////////
	//
	//  NextPage
	//
	void NextPage()
	{		
		finish();
		Intent a = new Intent(this, com.qualanix.bridge.ConventionActivity.class);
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
		// BackPressed starts ConventionCard before the default back handling runs.
		BackPressed();
		super.onBackPressed();
	}


	///////////////////////////////////////////////////////////////////////////////////////
	//
	////  Back key
	//
	public void BackPressed()
	{
		finish();
		Intent a = new Intent(this, com.qualanix.bridge.ConventionCard.class);
		a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);					// force to top of stack - avoid stacking multiple copies of same activity
		startActivityForResult (a, 102);
		
		C.setActivityAnimation(this, R.anim.zoom_enter, R.anim.zoom_exit);
	}



}
