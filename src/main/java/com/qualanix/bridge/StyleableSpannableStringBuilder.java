/*
 * Extends SpannableStringBuilder with append helpers that style only the text just appended; every
 * new builder starts with a single space.
 */
package com.qualanix.bridge;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/* Method 'setSpan' overrides SpannableStringBuilder.setSpan so that a span set with flag 1
 * also gets a HOT_LINK colour span.
 * 'append' inserts a StyleSpan with Typeface.NORMAL.
 */
public class StyleableSpannableStringBuilder extends SpannableStringBuilder {
	public StyleableSpannableStringBuilder()
	{
		super(" ");
	}
	public StyleableSpannableStringBuilder appendWithStyle(CharacterStyle cs, CharSequence text)
	{
		 // super.append is needed here because calling the overridden append would re-enter
		 // appendWithStyle without end.
		 super.append(text);
		 // The range covers exactly the appended text: appending "ab" to " " gives length 3 and a
		 // span from 1 to 3.
		 this.setSpan(cs, this.length()-text.length(), this.length(), 0);
		 return this;
	}
	public StyleableSpannableStringBuilder appendBold(CharSequence text)
	{
		return appendWithStyle(new StyleSpan(Typeface.BOLD), text);
	}
	public StyleableSpannableStringBuilder appendBoldY(CharSequence text)
	{
		 super.append(text);
		 this.setSpan(new StyleSpan(Typeface.BOLD), this.length()-text.length(), this.length(), 0);
		 // Bold and pale yellow cover the same appended range.
		 this.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 100)), this.length()-text.length(), this.length(), 0);
		 return this;
	}		
	public StyleableSpannableStringBuilder appendWhite(CharSequence text)
	{
		return appendWithStyle(new ForegroundColorSpan(Color.WHITE), text);
	}
	
	@Override
	public StyleableSpannableStringBuilder append(CharSequence text)
	{
		return appendWithStyle(new StyleSpan(Typeface.NORMAL), text);
	}
	@Override
	public void setSpan(Object span, int start, int end, int flags)
	{
		super.  setSpan(span, start, end, flags);
		// if this is a hot link...
		span.getClass();
		// FormatReleaseNote passes only 0 or SPAN_EXCLUSIVE_EXCLUSIVE, so none of its spans gets
		// this extra colour.
		if (flags == 1)
		{
		 super.setSpan(new ForegroundColorSpan(C.HOT_LINK), start, end, 0);
		}
	}
}
