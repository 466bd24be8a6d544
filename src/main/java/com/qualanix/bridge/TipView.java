/*
 * Shows one message at a time: SetTip or SetGlossary sets the text and colour without changing
 * visibility, then DisplayTip or ShowFor shows it, and mHide, a touch or DisplayTip(false) hides
 * it.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The tip pop-over on the card table (BridgeU12Activity.mTip): beginners' bidding tips, "did you
 * know" tips, glossary entries and Pro-only notices. It is hidden until shown, and a touch on it
 * closes it.
 */
@SuppressLint("ViewConstructor")
public class TipView extends TextView {
	/**
	 * An alpha of 240 out of 255 leaves the tip nearly opaque. Glossary entries get the bluer
	 * colour below, so the two kinds can be told apart.
	 */
	static final int TIP_COLOUR = Color.argb(240, 255, 255, 200);
	static final int GLOSSARY_COLOUR = Color.argb(240, 200, 230, 255);

	/**
	 * One shared Runnable lets removeCallbacks in DisplayTip cancel the exact hide that ShowFor
	 * posted.
	 */
	final Runnable mHide = new Runnable() {
		public void run() {
			DisplayTip(false);
		}
	};

	public TipView(Context context) {
		super(context);
		setTextColor(Color.BLACK);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.tip_text_font_size));
		setPadding(C.lGap, C.mGap, C.lGap, C.mGap);
		setBackgroundColor(TIP_COLOUR);
		setVisibility(GONE);
	}

	/**
	 * Resets the colour because SetGlossary may have left the glossary one.
	 */
	void SetTip(CharSequence tip) {
		setBackgroundColor(TIP_COLOUR);
		setText(tip);
	}

	void SpecialTip(SpannableStringBuilder sb) {
		SetTip(sb);
		DisplayTip(true);
	}

	void SetGlossary(String entry) {
		setBackgroundColor(GLOSSARY_COLOUR);
		setText(entry);
	}

	void DisplayTip(boolean show) {
		removeCallbacks(mHide);
		setVisibility(show ? VISIBLE : GONE);
		if (show)
			bringToFront();
	}

	/**
	 * Shows the tip and hides it again after millis milliseconds.
	 */
	void ShowFor(int millis) {
		DisplayTip(true);
		postDelayed(mHide, millis);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			DisplayTip(false);
		// Consumes every event, so touches on the tip never reach the views beneath it.
		return true;
	}
}
