/*
 * Presents the point-range page of the convention steps and labels it as step 3 of 3.
 * InitialisePage selects the spinner entries that match the stored C.Prefs ranges, records their
 * positions in static fields, and then attaches listeners. A min or max listener accepts a new
 * value only if the minimum stays no greater than the maximum. An accepted value is stored, its
 * position is recorded and ChangeBiddingPreferences is called; a rejected value makes the spinner
 * reselect the recorded position and shows an error toast. The next button opens ConventionCard
 * and the previous button opens ConventionActivityStep3, and this page is finished each time.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

public class ConventionActivityStep2 extends Activity 
{

	String TAG = "ConventionStep2";
	float x1, x2;
	int MIN_DISTANCE 			= C.dp2px(100);
	static boolean suppress 	= true;
	/**
	 * These hold the last accepted spinner positions and are used to restore a spinner after a
	 * rejected pick. Because they are static, they start at 0 and carry their values from one
	 * instance to the next.
	 */
	static int spOneNTMinPos ;
	static int spOneNTMaxPos ;
	static int spTwoNTMinPos ;
	static int spTwoNTMaxPos ;
	static int spOneSuitMinPos ;
	static int spOneSuitMaxPos ;
	/**
	 * Set in onCreate to the most recently created instance of this page.
	 */
	static Activity thisOne;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		thisOne = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.convention_step2);

		Button btnNext = (Button) findViewById(R.id.btnNext);
		// The next button leads to ConventionCard through BackPressed, not through NextPage. Every
		// touch event is consumed, so the button gets no click handling of its own.
		btnNext.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_UP)
					BackPressed();
				return(true);
			}
		});

		Button btnPrevious = (Button) findViewById(R.id.btnPrevious);
		btnPrevious.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_UP)
					PreviousPage();
				return(true);
			}
		});

		// Runs after setContentView because it looks up its widgets in the inflated layout.
		InitialisePage();	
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
		startActivityForResult (a, 102);
		C.setActivityAnimation(this, R.anim.zoom_enter, R.anim.zoom_exit);
	}	


	///////////////////////////////////////////////////////////////////////////////////////
	//
	//  PreviousPage
	//
	void PreviousPage()
	{		
		// Previous opens ConventionActivityStep3, so within these steps that page comes before
		// this one.
		finish();
		Intent a = new Intent(this, com.qualanix.bridge.ConventionActivityStep3.class);
		a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			// force to top of stack - avoid stacking multiple copies of same activity
		startActivityForResult (a, 104);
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


	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Returns true without adding any items, so this page puts no entries into the menu.
		return true;
	}


	///////////////////////////////////////////////////////////////////////////////////////
	//
	//  InitialisePage
	//
	///////////////////////////////////////////////////////////////////////////////////////////
	void InitialisePage() 
	{
		SuppressMessages(true);
		final TextView txtStepDesc = (TextView) 	findViewById(R.id.txtStepDesc);

		// The page is labelled as the last of three steps, with the current bidding style shown in
		// brackets.
		txtStepDesc.setText(getApplicationContext().getString(R.string.step) + " 3 " + getApplicationContext().getString(R.string.of) + " 3 (" + C.Prefs.biddingStyle.toString()+")" );

		final Spinner	spOneNTMin 		= (Spinner) 	findViewById(R.id.sp1NTfrom);
		final Spinner  	spOneNTMax 		= (Spinner) 	findViewById(R.id.sp1NTto);
		final Spinner	spTwoNTMin 		= (Spinner) 	findViewById(R.id.sp2NTFrom);
		final Spinner  	spTwoNTMax 		= (Spinner) 	findViewById(R.id.sp2NTto);
		final Spinner	spOneSuitMin 	= (Spinner) 	findViewById(R.id.spOneSuitFrom);
		final Spinner  	spOneSuitMax 	= (Spinner) 	findViewById(R.id.spOneSuitTo);
		final Spinner  	spStrongClub 	= (Spinner) 	findViewById(R.id.spStrongClub);


		String[] strlist1NT = getResources().getStringArray(R.array.arr1NTpts);
		String[] strlist2NT = getResources().getStringArray(R.array.arr2NTpts);

		// Indexes 0 and 3 are read here, so each array must hold at least four entries or this
		// throws ArrayIndexOutOfBoundsException.
		Log.i(TAG,"List1NT = 1st:" + strlist1NT[0] + "4th:" + strlist1NT[3]);
		Log.i(TAG,"List2NT = 1st:" + strlist2NT[0] + "4th:" + strlist2NT[3]);

		// Matching by value assumes each spinner lists the same entries, in the same order, as the
		// array it is checked against, so index i is also the spinner position. The 1NT list
		// serves the 1NT range and the one-suit minimum. The 2NT list serves the 2NT range, the
		// one-suit maximum and the strong-club minimum. Every entry must parse as an integer. If
		// no entry matches, the spinner keeps its default selection and the static position keeps
		// its earlier value; if several entries match, the last one wins.
		for(int i = 0; i < strlist1NT.length; i++)
		{
			if(Integer.valueOf(strlist1NT[i]) == C.Prefs.oneNTMin  ){spOneNTMin.setSelection(i);		spOneNTMinPos = i; 	Log.i(TAG,"1NT min pos = " + Integer.toString(i));}
			if(Integer.valueOf(strlist1NT[i]) == C.Prefs.oneNTMax  ){spOneNTMax.setSelection(i);		spOneNTMaxPos = i; 	Log.i(TAG,"1NT max pos = " + Integer.toString(i));}
			if(Integer.valueOf(strlist1NT[i]) == C.Prefs.oneSuitMin){spOneSuitMin.setSelection(i);		spOneSuitMinPos = i; 	Log.i(TAG,"1-suit min pos = " + Integer.toString(i));}
		}

		for(int i = 0; i < strlist2NT.length; i++)
		{
			if(Integer.valueOf(strlist2NT[i]) == C.Prefs.twoNTMin  ){spTwoNTMin.setSelection(i);		spTwoNTMinPos = i; 		Log.i(TAG,"2NT min pos = " + Integer.toString(i));}
			if(Integer.valueOf(strlist2NT[i]) == C.Prefs.twoNTMax  ){spTwoNTMax.setSelection(i);		spTwoNTMaxPos = i; 		Log.i(TAG,"2NT max pos = " + Integer.toString(i));}
			if(Integer.valueOf(strlist2NT[i]) == C.Prefs.oneSuitMax){spOneSuitMax.setSelection(i);		spOneSuitMaxPos = i; 	Log.i(TAG,"1-suit max pos = " + Integer.toString(i));}
			if(Integer.valueOf(strlist2NT[i]) == C.Prefs.strongClubMin ){spStrongClub.setSelection(i); 								Log.i(TAG,"strong club min pos = " + Integer.toString(i));}
		}

		// Lowered before the listeners are attached; ToastError does not check this flag.
		SuppressMessages(false);
		

		spOneNTMin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				Object selection = spOneNTMin.getSelectedItem();
				if(selection != null)
				{
					Log.i(TAG,"item:" + selection.toString() + "+");
					Log.i(TAG,"int " + Integer.toString(C.Prefs.oneNTMin));
					int value = (Integer.valueOf(selection.toString()));
					// Example: with oneNTMax at 14, picking 16 fails because 16 > 14, so the
					// spinner goes back to spOneNTMinPos and the error toast appears. Picking 14
					// is accepted, since equal limits are allowed. The reselection fires this
					// listener again, this time with the earlier value.
					if(value > C.Prefs.oneNTMax)
					{
						spOneNTMin.setSelection(spOneNTMinPos);
						ToastError();
					}
					
					else
					{
						C.Prefs.oneNTMin = (value);
						// The position is read from the spinner so that a later rejection can
						// restore this choice.
						spOneNTMinPos = spOneNTMin.getSelectedItemPosition();
						C.Prefs.ChangeBiddingPreferences();	
					}			
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		Log.i(TAG, "InitialisePage: e.g. C.Prefs.oneNTMax = " + Integer.toString(C.Prefs.oneNTMax));
		spOneNTMax.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				Object selection = spOneNTMax.getSelectedItem();
				if(selection != null)
				{
					int value = Integer.valueOf(selection.toString());
					// Mirrors the minimum check: a maximum below the stored minimum is rejected
					// and the previous position is restored.
					if(value < C.Prefs.oneNTMin)
					{
						spOneNTMax.setSelection(spOneNTMaxPos);
						ToastError();
					}
					else
					{
						C.Prefs.oneNTMax = (value);
						spOneNTMaxPos = spOneNTMax.getSelectedItemPosition();
						C.Prefs.ChangeBiddingPreferences();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
		});


		spTwoNTMin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				Object selection = spTwoNTMin.getSelectedItem();
				if(selection != null)
				{
					int value = (Integer.valueOf(selection.toString()));
					// Applies the same rule as the 1NT pair, here to the 2NT range.
					if(value > C.Prefs.twoNTMax)
					{
						spTwoNTMin.setSelection(spTwoNTMinPos);
						ToastError();
					}
					else
					{
						C.Prefs.twoNTMin = (value);
						spTwoNTMinPos = spTwoNTMin.getSelectedItemPosition();
						C.Prefs.ChangeBiddingPreferences();	
					}
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spTwoNTMax.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				Object selection = spTwoNTMax.getSelectedItem();
				if(selection != null)
				{
					int value = Integer.valueOf(selection.toString());
					if(value < C.Prefs.twoNTMin)
					{
						spTwoNTMax.setSelection(spTwoNTMaxPos);
						ToastError();
					}
					else
					{
						C.Prefs.twoNTMax = (value);
						spTwoNTMaxPos = spTwoNTMax.getSelectedItemPosition();
						C.Prefs.ChangeBiddingPreferences();	
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
		});
		
		
		spOneSuitMin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				Object selection = spOneSuitMin.getSelectedItem();
				if(selection != null)
				{
					int value = (Integer.valueOf(selection.toString()));
					// The one-suit minimum is checked against oneSuitMax, which InitialisePage
					// matched against the 2NT list rather than the 1NT list.
					if(value > C.Prefs.oneSuitMax)
					{
						spOneSuitMin.setSelection(spOneSuitMinPos);
						ToastError();
					}
					else
					{
						C.Prefs.oneSuitMin = (value);
						spOneSuitMinPos = spOneSuitMin.getSelectedItemPosition();
						C.Prefs.ChangeBiddingPreferences();	
					}
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spOneSuitMax.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				Object selection = spOneSuitMax.getSelectedItem();
				if(selection != null)
				{
					int value = Integer.valueOf(selection.toString());
					// A one-suit maximum below the stored minimum is rejected in the same way.
					if(value < C.Prefs.oneSuitMin)
					{
						spOneSuitMax.setSelection(spOneSuitMaxPos);
						ToastError();
					}
					else
					{
						C.Prefs.oneSuitMax = (value);
						spOneSuitMaxPos = spOneSuitMax.getSelectedItemPosition();
						C.Prefs.ChangeBiddingPreferences();	
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
		});


		spStrongClub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				Object selection = spStrongClub.getSelectedItem();
				if(selection != null)
				{
					// This value gets no range check and no recorded position, so any listed value
					// is stored and passed on through ChangeBiddingPreferences.
					C.Prefs.strongClubMin = (Integer.valueOf(selection.toString()));
					C.Prefs.ChangeBiddingPreferences();	
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
		});
		
	}									// end initialise page
	
	private void ToastError()
	{
		// A long toast, shown whether or not suppress is raised.
		Toast.makeText(getApplicationContext(), getString(R.string.min_points_cannot_be_more_than_max_points), Toast.LENGTH_LONG).show();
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


}
