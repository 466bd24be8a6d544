/*
 * A full-size overlay view that covers its parent with a touch-to-start prompt. The constructor
 * inflates pause_layout into the view, attaches it to the given parent and then calls Initialise;
 * Resurrect re-attaches the same view later. Initialise brings it to the front, sets
 * C.pauseIsVisible, and picks the prompt from C.Bidding() and BridgeU12Activity.mClient.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("ViewConstructor") /* disable lint warning - we will be calling constructor on this view */
public class PauseView extends LinearLayout
{
	TextView	txtPause;
	public PauseView(Context context, ViewGroup parent)
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pause_layout, this);
		parent.addView(this);
		this.bringToFront();
		txtPause = (TextView) findViewById(R.id.txtPause);
		/*
		 * add extra initialise 
		 */
		Initialise();
	}

	/**
	 * When the view is detached, the parent argument is ignored and the view goes onto
	 * BridgeU12Activity.mCardTable instead.
	 */
	void Resurrect( ViewGroup parent ) // re-attach and show again
	{	// remove from existing parent
        ViewGroup vg = (ViewGroup)(getParent());
        if ( vg != null )
        {   vg.removeView(this);
        	parent.addView(this);
        }
        else
    		BridgeU12Activity.mCardTable.addView(this);
    	// add extra initialise 
    	Initialise();
	}
	
	public void SetPauseOnTouch( OnTouchListener onTouch )
	{	this.setOnTouchListener( onTouch );
	}
	
	void Initialise()
	{
		// Uses AbsoluteLayout params at position 0,0 that fill the parent, so the view covers
		// everything beneath it.
		this.setLayoutParams( new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 0, 0) );// superclass
		this.bringToFront();
		this.setVisibility(View.VISIBLE);
		C.pauseIsVisible = true;
		if ( C.Bidding() )
		      if ( BridgeU12Activity.mClient )
			      txtPause.setText( "please wait for partner to start" );
		      else
		    	  txtPause.setText( R.string.touch_anywhere_to_start_bidding );
		else
			txtPause.setText( R.string.touch_anywhere_to_start_play );
		// A short fade from half to full opacity over 100 ms.
		AlphaAnimation fadeAnimation = new AlphaAnimation( 0.5f, 1 );
		fadeAnimation.setDuration(100);
		this.startAnimation( fadeAnimation );
	}

	/**
	 * Sets the prompt to half the pause_textsize dimension, given in pixels; setForFullScreen
	 * restores the full size.
	 */
	void setForSplitScreen()
	{	txtPause.setTextSize(
			TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension( R.dimen.pause_textsize ) / 2.0f
			);
	}
	
	void setForFullScreen()
	{	txtPause.setTextSize(
			TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension( R.dimen.pause_textsize )
			);
	}
}
