/*
 * Sets up the hint panel by hand with a worded bid for South. It then checks the ClickableSpans in
 * HintView.mTextSuggest and taps one of them. Each link must draw underlined, and a tap on Stayman
 * must make the tip visible with the glossary text for STAYMAN. Native graphics mode gives a real
 * Layout, from which the tap point is worked out.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * A bid hint on the main table underlines its bridge words (HintView.Explain joins the hint and
 * ExplainJargon links the words), and touching one shows its glossary explanation in the tip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)		// real text measurement, to find the word's place
public class GlossaryHintTest
{
	@Test
	public void hintUnderlinesBridgeWordsAndTouchShowsExplanation()
	{
		Robolectric.buildActivity(BridgeU12Activity.class).setup();
		// Lets the work posted during setup run before the test changes the panel's static fields.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		// A bid with its explanation, as the bidding engine words one; ExplainBid keeps it for South
		// (the user's seat) and hands its text to Explain, which joins the hint.
		BidView bid = new BidView("Stayman: with 11 hcp and an LTC of 8, ask partner for a 4-card major", 2, C.CLUB);
		// The hint state is set directly in these static fields, in place of a real auction
		// reaching South.
		bid.SetMyOrientation(C.SOUTH);
		HintView.mBidCard = bid;
		HintView.mHintDirection = C.SOUTH;
		HintView.mBidHintingMode = true;
		BridgeU12Activity.hintView.Explain(bid.explain, false);
		BridgeU12Activity.hintView.ShowHintPanel();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		TextView hint = HintView.mTextSuggest;
		assertTrue(hint instanceof JellyBeanSpanFixTextView);
		Spanned text = (Spanned) hint.getText();
		List<String> linked = new ArrayList<>();
		ClickableSpan stayman = null;
		for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
			String word = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
			linked.add(word);
			TextPaint paint = new TextPaint();
			// updateDrawState is where a ClickableSpan sets its look, so applying it to a fresh
			// paint shows whether the word draws underlined.
			link.updateDrawState(paint);
			assertTrue(word + " underlined", paint.isUnderlineText());
			if (word.equals("Stayman"))
				stayman = link;
		}
		assertTrue(linked.toString(), linked.contains("Stayman") && linked.contains("hcp") && linked.contains("LTC"));

		// Touch the middle of "Stayman" in the hint tab.
		View tip = BridgeU12Activity.mTip;
		assertEquals(View.GONE, tip.getVisibility());
		// The integer midpoint of the span's offsets; for example a span from 0 to 7 gives offset
		// 3, inside the word.
		int mid = (text.getSpanStart(stayman) + text.getSpanEnd(stayman)) / 2;
		Layout layout = hint.getLayout();
		int line = layout.getLineForOffset(mid);
		// Layout coordinates are relative to the text, so the view's total padding is added to get
		// a point in the view; y is the middle of the word's line.
		float x = layout.getPrimaryHorizontal(mid) + hint.getTotalPaddingLeft();
		float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + hint.getTotalPaddingTop();
		hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up at the same point 50 ms after the down completes a tap on the word.
		hint.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));

		assertEquals(View.VISIBLE, tip.getVisibility());
		// The tip shows the glossary entry word for word.
		assertEquals(Glossary.GlossEntry.FindGlossaryEntry("STAYMAN"), ((TextView) tip).getText().toString());
		assertTrue(((TextView) tip).getText().toString().startsWith("Stayman"));
		// Not every word in the hint has an entry; partner has none.
		assertNull(Glossary.GlossEntry.FindGlossaryEntry("partner"));
	}
}
