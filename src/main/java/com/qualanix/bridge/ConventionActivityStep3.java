/*
 * Shows the convention switches as check boxes, fills each box from C.Prefs when the page is
 * built, and writes every later change back at once. onCreate wires the Next and Previous buttons
 * and then calls DoPage, which sets the step label and binds each box through SetBox with one
 * shared listener. Every way off the page (Next, Previous or the back key) finishes this activity
 * and then starts another convention page with FLAG_ACTIVITY_CLEAR_TOP and a zoom animation.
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
import android.widget.TextView;

/**
 * Convention switches page, labelled step 2 of 3 and shown between ConventionActivity and
 * ConventionActivityStep2. Each box is written straight into C.Prefs and saved, so there is no
 * cancel.
 */
public class ConventionActivityStep3 extends Activity
{

	/**
	 * The tag starts with neither "0" nor "1", so the package Log filters this page's lines by the
	 * C.Prefs.OTHERLOGGING level.
	 */
	String			TAG	= "ConventionStep3";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Log is the package's own class, not android.util.Log, so this line is written only when
		// logging is on and the other-logging level allows debug.
		Log.d(TAG, "Step 3 OnCreate");
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.convention_step3);

		Button btnNext = (Button) findViewById(R.id.btnNext);
		// This is a touch listener rather than a click listener. Returning true for every event
		// consumes the whole gesture, so the button's own click handling never runs and the page
		// turns only when the finger lifts.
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

		Button btnPrevious = (Button) findViewById(R.id.btnPrevious);
		// Uses the same pattern as Next: the whole gesture is consumed and PreviousPage runs once,
		// on lift.
		btnPrevious.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
					PreviousPage();
				return(true);
			}
		});

		DoPage();
	}


	///////////////////////////////////////////////////////////////////////////////////////
	//
	//  NextPage
	//
	void NextPage()
	{
		// Finishing before starting the next page keeps this page off the back stack, so it is not
		// left beneath the page it opens.
		finish();
		Intent a = new Intent(this, com.qualanix.bridge.ConventionActivityStep2.class);
		a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			// force to top of stack - avoid stacking multiple copies of same activity
		startActivityForResult (a, 103);
		C.setActivityAnimation(this, R.anim.zoom_enter, R.anim.zoom_exit);
	}


	///////////////////////////////////////////////////////////////////////////////////////
	//
	//  PreviousPage
	//
	void PreviousPage()
	{
		// Uses the same finish-then-start order as NextPage, so going back a page also drops this
		// page instead of stacking it.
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
		// BackPressed first finishes this page and starts ConventionCard, and only then does the
		// base call run the platform's back handling, so the back key always leads to the card
		// page.
		BackPressed();
		super.onBackPressed();
	}


	///////////////////////////////////////////////////////////////////////////////////////
	//
	////  Back
	//
	public void BackPressed()
	{
		// This is public and separate from onBackPressed, so the move to ConventionCard can be
		// made without the platform back step.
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
		Log.d(TAG, "Step 3 Dopage");

		final TextView txtStepDesc = (TextView) findViewById(R.id.txtStepDesc);
		// The label is built from two string resources plus the bidding style. With "Step" and
		// "of" in the resources and a style whose toString() is "Acol", it reads "Step 2 of 3
		// (Acol)". A null C.Prefs.biddingStyle throws here.
		txtStepDesc.setText(getString(R.string.step) + " 2 " + getString(R.string.of) + " 3 (" + C.Prefs.biddingStyle.toString() + ")");

		// One listener for every box: the id says which C.Prefs switch the box holds.
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Only the id of the box that changed picks the field, so the layout ids must stay
				// in step with these cases.
				switch (buttonView.getId())
				{
				case R.id.chkfiveCardMajors:			C.Prefs.fiveCardMajors = isChecked;				break;
				case R.id.chkBenji:						C.Prefs.Benji2s = isChecked;					break;
				case R.id.strong2Club:					C.Prefs.clubsStrong = isChecked;				break;
				case R.id.strong2Diamond:				C.Prefs.diamondsStrong = isChecked;				break;
				case R.id.strong2Heart:					C.Prefs.heartsStrong = isChecked;				break;
				case R.id.strong2Spade:					C.Prefs.spadesStrong = isChecked;				break;
				case R.id.chkMajorTransfers:			C.Prefs.majorTransfers = isChecked;				break;
				case R.id.chkMinorTransfers:			C.Prefs.minorTransfers = isChecked;				break;
				case R.id.chkTwoNTTransfers:			C.Prefs.twoNTTransfers = isChecked;				break;
				case R.id.chkPuppet:					C.Prefs.Puppet = isChecked;						break;
				case R.id.chkTwoNTStayman:				C.Prefs.twoNTStayman = isChecked;				break;
				case R.id.chkBaron3C:					C.Prefs.baron3C = isChecked;					break;
				case R.id.chkCrowhurst:					C.Prefs.crowhurst = isChecked;					break;
				case R.id.chkNewMinorForcing:			C.Prefs.nmf = isChecked;						break;
				case R.id.chkFsf:						C.Prefs.fsf = isChecked;						break;
				case R.id.chkTruscott2NT:				C.Prefs.truscott2NT = isChecked;				break;
				case R.id.chkJacoby2NT:					C.Prefs.jacoby2NT = isChecked;					break;
				case R.id.chkOgust2NT:					C.Prefs.ogust2NT = isChecked;					break;
				case R.id.chkSplinter:					C.Prefs.splinter = isChecked;					break;
				case R.id.chkInvertedMinors:			C.Prefs.invertedMinors = isChecked;				break;
				case R.id.chkRKCB:						C.Prefs.RKCB = isChecked;						break;
				case R.id.chkRKCB0314:					C.Prefs.RKCB0314 = isChecked;					break;
				case R.id.chkBlackwood:					C.Prefs.Blackwood = isChecked;					break;
				case R.id.chkGerber:					C.Prefs.Gerber = isChecked;						break;
				case R.id.chkGerberAlways:				C.Prefs.GerberAlways = isChecked;				break;
				case R.id.chkQuant4NT:					C.Prefs.quant4NT = isChecked;					break;
				case R.id.chkStrongJumpOvercall:		C.Prefs.strongJumpOvercall = isChecked;			break;
				case R.id.chkUnassumingCueBids:			C.Prefs.ucb = isChecked;						break;
				case R.id.chkELH:						C.Prefs.ELH = isChecked;						break;
				case R.id.chkASPTRO:					C.Prefs.ASPTRO = isChecked;						break;
				case R.id.chkLandy:						C.Prefs.Landy = isChecked;						break;
				case R.id.chkoneNTdoubleAlwaysPenalty:	C.Prefs.oneNTdoubleAlwaysPenalty = isChecked;	break;
				case R.id.chkPenaltyOver3H:				C.Prefs.penaltyOver3H = isChecked;				break;
				// An id with no case changes no field, but it still reaches the two calls below.
				default: break;
				}
				// This runs once for every single change, after the field is set. Toggling three
				// boxes runs it three times, each time with the newest values.
				C.Prefs.ChangeBiddingPreferences();
				// Toast is the package's wrapper. Its three-argument form logs nothing and only
				// shows the "updated" text briefly, tied to the application context rather than to
				// this activity.
				Toast.makeText(getApplicationContext(), getString(R.string.updated), Toast.LENGTH_SHORT).show();
			}
		};

		// Every id bound here needs a matching case in the listener above. Without the case, the
		// box shows its value but a change is not stored. Without this line, the box is neither
		// filled from C.Prefs nor listened to.
		SetBox(R.id.chkfiveCardMajors,			C.Prefs.fiveCardMajors,				listener);
		SetBox(R.id.chkBenji,					C.Prefs.Benji2s,					listener);
		SetBox(R.id.strong2Club,				C.Prefs.clubsStrong,				listener);
		SetBox(R.id.strong2Diamond,				C.Prefs.diamondsStrong,				listener);
		SetBox(R.id.strong2Heart,				C.Prefs.heartsStrong,				listener);
		SetBox(R.id.strong2Spade,				C.Prefs.spadesStrong,				listener);
		SetBox(R.id.chkMajorTransfers,			C.Prefs.majorTransfers,				listener);
		SetBox(R.id.chkMinorTransfers,			C.Prefs.minorTransfers,				listener);
		SetBox(R.id.chkTwoNTTransfers,			C.Prefs.twoNTTransfers,				listener);
		SetBox(R.id.chkPuppet,					C.Prefs.Puppet,						listener);
		SetBox(R.id.chkTwoNTStayman,			C.Prefs.twoNTStayman,				listener);
		SetBox(R.id.chkBaron3C,					C.Prefs.baron3C,					listener);
		SetBox(R.id.chkCrowhurst,				C.Prefs.crowhurst,					listener);
		SetBox(R.id.chkNewMinorForcing,			C.Prefs.nmf,						listener);
		SetBox(R.id.chkFsf,						C.Prefs.fsf,						listener);
		SetBox(R.id.chkTruscott2NT,				C.Prefs.truscott2NT,				listener);
		SetBox(R.id.chkJacoby2NT,				C.Prefs.jacoby2NT,					listener);
		SetBox(R.id.chkOgust2NT,				C.Prefs.ogust2NT,					listener);
		SetBox(R.id.chkSplinter,				C.Prefs.splinter,					listener);
		SetBox(R.id.chkInvertedMinors,			C.Prefs.invertedMinors,				listener);
		SetBox(R.id.chkRKCB,					C.Prefs.RKCB,						listener);
		SetBox(R.id.chkRKCB0314,				C.Prefs.RKCB0314,					listener);
		SetBox(R.id.chkBlackwood,				C.Prefs.Blackwood,					listener);
		SetBox(R.id.chkGerber,					C.Prefs.Gerber,						listener);
		SetBox(R.id.chkGerberAlways,			C.Prefs.GerberAlways,				listener);
		SetBox(R.id.chkQuant4NT,				C.Prefs.quant4NT,					listener);
		SetBox(R.id.chkStrongJumpOvercall,		C.Prefs.strongJumpOvercall,			listener);
		SetBox(R.id.chkUnassumingCueBids,		C.Prefs.ucb,						listener);
		SetBox(R.id.chkELH,						C.Prefs.ELH,						listener);
		SetBox(R.id.chkASPTRO,					C.Prefs.ASPTRO,						listener);
		SetBox(R.id.chkLandy,					C.Prefs.Landy,						listener);
		SetBox(R.id.chkoneNTdoubleAlwaysPenalty,	C.Prefs.oneNTdoubleAlwaysPenalty,	listener);
		SetBox(R.id.chkPenaltyOver3H,			C.Prefs.penaltyOver3H,				listener);
	}

	/**
	 * Shows the stored value first and only then attaches the listener, so setting up the page
	 * saves nothing and shows no toast.
	 */
	void SetBox(int id, boolean value, CompoundButton.OnCheckedChangeListener listener)
	{
		// The id must name a CheckBox in convention_step3; if it is missing, findViewById returns
		// null and the next line throws.
		CheckBox chk = (CheckBox) findViewById(id);
		chk.setChecked(value);
		chk.setOnCheckedChangeListener(listener);
	}
}
