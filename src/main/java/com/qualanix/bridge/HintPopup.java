/*
 * Builds an on-screen hint box holding one formatted text view plus Exit, Next and Previous
 * buttons, and lets the caller change its text and wire up the buttons. The constructor inflates
 * the layout, attaches it to the given parent and creates the text view, so every other method
 * relies on it having run first. ShowHint fills in the text, the two End methods mark the end of a
 * hint sequence in either direction, and ClosePopup detaches the box.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HintPopup {

	protected static final String TAG = "HintPopup";
	View hintPopup; // the popup that shows BriJ's comments
	TextView txtHintPopup; // BriJ's comments        
	Button btnExit = null;
	Button btnNext;
	Button btnPrevious;
	static int mTextFontSize;
	static int mArrowsFontSize;
	static int mButtonFontSize;
	/**
	 * Shared by all instances; the first constructor call clears it.
	 */
	static boolean mFirstTime = true;

	void SetExitOnClick(View.OnClickListener onClickListener) {
		btnExit.setOnClickListener(onClickListener);
		}

	void SetNextOnClick(View.OnClickListener onClickListener) {
		btnNext.setOnClickListener(onClickListener);
		}

	void SetPreviousOnClick(View.OnClickListener onClickListener) {
		btnPrevious.setOnClickListener(onClickListener);
		}

	
	public HintPopup(Context context, ViewGroup parent, int nWidth, int nHeight, int posX, int posY) { // ctor
		if (mFirstTime) {
			mFirstTime = false;
			}
			
		// Inflated against the activity's window only to get layout parameters, since attachToRoot
		// is false; it is attached to parent below.
		hintPopup = LayoutInflater.from(context).inflate(R.layout.hint_popup, BridgeU12Activity.mBrijWindow, false);
		hintPopup.setBackgroundResource(R.drawable.heading_shape_hintpopup);
		// A width of 0 keeps the size from the inflated layout; otherwise width, height and the
		// x,y position are set as absolute-layout parameters.
		if (nWidth != 0) {
			hintPopup.setLayoutParams(new AbsoluteLayout.LayoutParams(nWidth, nHeight, posX, posY));
			}
	
		// Add new TextView for hint text after inflating layout
		parent.addView(hintPopup);		
		
		// JellyBeanSpanFixTextView is used to handle multicolour text on Jelly Bean
		txtHintPopup = new JellyBeanSpanFixTextView(context);
		// White on the popup's black, as in the hint tab; the hints' headings are white too.
		txtHintPopup.setTextColor(Color.WHITE);
		
		// Fills the container's width, grows to the text's height, and leaves a 1 dp margin on
		// each side.
		LinearLayout.LayoutParams linparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linparams.setMargins(C.dp2px(1), C.dp2px(1), C.dp2px(1), C.dp2px(1));
				
		txtHintPopup.setLayoutParams(linparams);
		
		LinearLayout linHintContainer = (LinearLayout) hintPopup.findViewById(R.id.linHintContainer);
		linHintContainer.addView(txtHintPopup);
		txtHintPopup.setVisibility(View.VISIBLE);
		txtHintPopup.bringToFront();
		
		btnExit = (Button) hintPopup.findViewById(R.id.btnExit);
		btnNext = (Button) hintPopup.findViewById(R.id.btnNext);
		btnPrevious = (Button) hintPopup.findViewById(R.id.btnSettings);

		hintPopup.bringToFront();        	
		hintPopup.setVisibility(View.VISIBLE);
		hintPopup.invalidate();

		if (txtHintPopup == null) {
			Log.e(TAG, "txtHintPopup = null");
			}
		else {
			Log.d(TAG, "txtHintPopup != null");
			txtHintPopup.bringToFront();        
			}
		} // end ctor

	public void ClosePopup() {
		Log.i(TAG, "ClosePopUp called");
		hintPopup.setVisibility(View.GONE);
		// Detaching only when a parent exists means a second call just hides the view again.
		ViewGroup parent = (ViewGroup) hintPopup.getParent();
		if (parent != null) {
			parent.removeView(hintPopup);
			}
		}

	public void EndPreviousHintSequence() {
		Log.d(TAG, "EndPreviousHintSequence string=" + txtHintPopup.getText().toString());
		// Returns without change when the text already begins with a space followed by the
		// no-earlier-hints message.
		if (txtHintPopup.getText().toString().startsWith(" " + BriJ.context().getString(R.string.there_are_no_more_earlier_hints_to_show) )) {
			return;
			}
		Log.d(TAG, "EndPreviousHintSequence");
		// Sets the default colour of the whole view, not only the notice; ShowHint does not set it
		// back.
		txtHintPopup.setTextColor(Color.RED);
		
	    StyleableSpannableStringBuilder result = new StyleableSpannableStringBuilder();
	    // The notice and a newline go first, followed by the text already shown.
	    result.append(BriJ.context().getString(R.string.there_are_no_more_earlier_hints_to_show) + "\n")
	          .append(txtHintPopup.getText());
	    txtHintPopup.setText(result);

		txtHintPopup.invalidate();
		// At the earliest hint, moving forward becomes possible again, so Next is re-enabled.
		btnNext.setEnabled(true);
	    }

	public void EndNextHintSequence() {
		Log.d(TAG, "EndNextHintSequence");
		if (txtHintPopup.getText().toString().startsWith(" " + BriJ.context().getString(R.string.there_are_no_more_later_hints_to_show_) )) {
			return;
			}
		txtHintPopup.setTextColor(Color.RED);
		
	    StyleableSpannableStringBuilder result = new StyleableSpannableStringBuilder();
	    result.append(BriJ.context().getString(R.string.there_are_no_more_later_hints_to_show_) + "\n")
	          .append(txtHintPopup.getText());
	    txtHintPopup.setText(result);

	    txtHintPopup.invalidate();
		// Mirrors EndPreviousHintSequence: at the latest hint, Previous is re-enabled.
		btnPrevious.setEnabled(true);
	}

	public void ShowHint(String msg, boolean hardToFollow,
			              boolean bidMode,
			              int position, BidView bidCard, CardView playCard) {

		StyleableSpannableStringBuilder text = HintView.CreateFormattedHintString(true, msg, hardToFollow,
													bidMode, position, bidCard, playCard);

		txtHintPopup.setText(text); 
		// Lets taps on link spans in the formatted hint be handled.
		txtHintPopup.setMovementMethod(LinkMovementMethod.getInstance());
		}
	
	public void BringToFront() {
		hintPopup.bringToFront();
		}	
	}
