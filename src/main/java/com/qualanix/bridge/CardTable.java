/*
 * Paints the card table background and keeps the baize rectangle (mLeft, mTop, mRight, mBottom)
 * derived from the border and gap sizes held in C. SetDimensions must run before onDraw, which is
 * why the constructor and Resize call it. onDraw first fills the whole table in the table colour.
 * It then paints either a full-table gradient or the baize rectangle, pulling the baize out toward
 * the dummy's edge during play. A touch anywhere clears plays and hides a showing action bar.
 * getRoundedCornerBitmap is a standalone helper that clips a bitmap to rounded corners.
 */
package com.qualanix.bridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.Button;

/**
Table occupies almost all of playing area.
*/

public class CardTable extends AbsoluteLayout
{
	@SuppressWarnings("unused")
	String TAG = "CardTable........";
	
	// Dimensions and positions etc
  	int mLeft;
	int mTop;
	int mRight;
	int mBottom;
	
    Button btnHint;

	Bitmap scaledBitMap = null;
	Bitmap	baizeScaledBitMap = null;
	LinearGradient halloweenGrad = null;
	LinearGradient greenGrad = null;
	Paint paint = new Paint();

    	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	/**Clears plays and hides the Action Bar when the screen is clicked
	 * 
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		PlayCtl.TriggerClearPlays();

		// The action bar exists only from Honeycomb on. Hiding it also resets the menu button to
		// "options" and clears HintView's visibility flag, so the two stay in step.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && BridgeU12Activity.mActionBar != null && BridgeU12Activity.mActionBar.isShowing()) {
			BridgeU12Activity.mActionBar.hide();
			HintView.btnMenu.setText("options");
			HintView.btnMenu.setBackgroundResource(R.drawable.brij_button_bkgnd);
			HintView.btnMenu.setPadding(0, 0, 0, 0);
			HintView.mActionBarVisible = false;
		}
		// The touch is still passed to the default AbsoluteLayout handling, and its result is
		// returned.
		return super.onTouchEvent(event);
	}
	
	public CardTable(Context context)
	{
		super(context);
	    SetDimensions();
	}

    public void SetDimensions()
    {
    	// The left and right insets are symmetric: with pixEWCardBorder 40, mGap 5 and width 800,
    	// mLeft is 45 and mRight is 755.
    	mLeft = C.pixEWCardBorder + C.mGap;
    	mTop =  C.pixNCardBorder + C.mGap;
    	mRight = C.mTableWidth - mLeft;
    	mBottom = C.mTableHeight - C.pixNSCardBorder - C.mGap;
    	  
    	halloweenGrad = new LinearGradient(0, C.mTableWidth/4, 0, C.mTableHeight, 0xff8000a0, 0xffff8800, Shader.TileMode.CLAMP);
    	greenGrad = new LinearGradient(0, 0, 0, C.mTableHeight, 0xa0003300, 0xff00aa00, Shader.TileMode.CLAMP);
    }
    public int GetPlayingWidth()
    {
    	// This equals mRight - mLeft: 800 - 80 - 10 = 710 = 755 - 45. GetPlayingHeight likewise
    	// equals mBottom - mTop.
    	return C.mTableWidth - 2*C.pixEWCardBorder - 2*C.mGap;
    }
    public int GetPlayingHeight()
    {
    	return C.mTableHeight - (C.pixNSCardBorder + C.pixNCardBorder) - 2*C.mGap;
    }
    AbsoluteLayout.LayoutParams GetbaizeLayoutParams()
	{
    	// Adding this view's own left and top turns the baize rectangle into coordinates in the
    	// parent's layout.
    	return new AbsoluteLayout.LayoutParams(mRight - mLeft, mBottom - mTop, mLeft + getLeft(), mTop + getTop());
	}

	/** Routine to set variables to change the playing area size.
	 */
	public void Resize()
	{
		SetDimensions();
		scaledBitMap = null;
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		// With a plain background, none of this view's own painting is done.
		if ( C.Prefs.plainBackground )
			return;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(C.Prefs.tableColour);
		canvas.drawRoundRect (new RectF(0, 0, C.mTableWidth, C.mTableHeight), 2*C.pixEWCardBorder/3, 2*C.pixEWCardBorder/3, paint);
		int L = mLeft; int T = mTop; int R = mRight; int B = mBottom;

		int edgeInset = C.pixEWCardBorder/6;
		int cornerRadius = C.pixEWCardBorder/3;
		// During play, the baize on the dummy's side is extended to within edgeInset of the table
		// edge.
		if( C.Playing() ) {
			switch(BridgeU12Activity.mDummy) {
			case C.NORTH_HAND:
					T = edgeInset;
					break;
			case C.EAST_HAND:
					R = C.mTableWidth-edgeInset;
					break;
			case C.SOUTH_HAND:
				B = C.mTableHeight-edgeInset;
				break;
			case C.WEST_HAND:
					L = edgeInset;
					break;
			}
		}
		// Gradient styles fill the whole table, so the dummy extension of L, T, R and B has no
		// effect on them. An offset of 0 selects halloweenGrad and 1 selects greenGrad; other
		// offsets set no shader here.
		if ( C.Prefs.styleChoice >= C.Prefs.styleChoiceGradientStart ) {
			switch( C.Prefs.styleChoice - C.Prefs.styleChoiceGradientStart) {
			case 0:

				paint.setAlpha( 0xff );
				if ( halloweenGrad != null )
					paint.setShader(halloweenGrad);

				break;
			case 1:
				paint.setAlpha( 0xff );
				if ( greenGrad != null )
					paint.setShader(greenGrad);
				break;
			default:
			}
			canvas.drawRoundRect (new RectF(0, 0, C.mTableWidth, C.mTableHeight), cornerRadius, cornerRadius, paint);
		} else {
			// note covers the traditional version too.
			paint.setShader(null);
			paint.setColor( C.Prefs.baizeColour);
			canvas.drawRoundRect (new RectF(L, T, R, B), cornerRadius, cornerRadius, paint);
		}
		super.onDraw(canvas);
	}

    public static Bitmap getRoundedCornerBitmap( Bitmap bitmap )
    {

    	// ARGB_8888 keeps an alpha channel, so the corners cut away below can stay transparent.
    	Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = C.dp2px(15);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source pixels only where the rounded rectangle (radius 15dp) was drawn,
        // so everything outside it stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
     }
 
}
