/*
 * Adds nothing to TextView. Only the one-argument constructor exists, so the view can be built in
 * code but not inflated from a layout file.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.widget.TextView;

/**
 * TextView for the multicolour, clickable hint text (hint tab, help tab and hint popup). The
 * callers set spanned text and a LinkMovementMethod on it; the Jelly Bean index errors that
 * spanned text could raise are caught where the text is set (HintView.Explain).
 */
public class JellyBeanSpanFixTextView extends TextView
{
	public JellyBeanSpanFixTextView(Context context)
	{
		super(context);
	}
}
