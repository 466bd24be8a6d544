/*
 * A full-screen message layer that inflates its layout into itself and sits on top of a given
 * parent. Its two buttons remove it from that parent, and the settings button first asks the main
 * activity to launch settings. Resurrect re-attaches the same instance, and Initialise re-applies
 * the full-size layout, raises it and fades it in.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;

public class DelayView extends LinearLayout {
   Button               btnSettings, btnCloseDelay;
   /**
    * The container that the buttons and Close remove this view from. It is set here and replaced
    * by Resurrect only when the view still had a parent.
    */
   ViewGroup            mParent;

   public DelayView(Context context, ViewGroup parent) {
      super(context);
      mParent = parent ;

      // Passing this as the root attaches the inflated children to this LinearLayout, which is why
      // the findViewById calls below can find the buttons.
      LayoutInflater.from(context).inflate(R.layout.delay_view, this);

      parent.addView(this);
      this.bringToFront() ;
      btnSettings = (Button)findViewById(R.id.btnSettings);
      // Inside the anonymous listeners this means the listener, so the view is captured here for
      // removeView.
      final DelayView me = this ;
      btnSettings.setOnClickListener(new OnClickListener() {
         // open settings and close this message
         public void onClick(View v)
         {
            ((BridgeU12Activity)BridgeU12Activity.mBrij).LaunchSettings();
            // Settings is launched before the message is removed.
            mParent.removeView(me);
         }
      });
      btnCloseDelay = (Button)findViewById(R.id.btnCloseDelay);
      btnCloseDelay.setOnClickListener(new OnClickListener() {
         // close message
         public void onClick(View v)
         {
            mParent.removeView(me);
         }
      });
      Initialise() ;
   }
   
   void Close() {
      mParent.removeView(this);
   }
   
   void Resurrect(ViewGroup parent) {
      // getParent is null once a button or Close has already removed the view.
      ViewGroup lastParent = ((ViewGroup) getParent()) ;
      if(lastParent != null) {
         lastParent.removeView(this);
         parent.addView(this);
         mParent = parent ;
      }
      else
         BridgeU12Activity.mCardTable.addView(this);
      Initialise() ;
   }
   
   void  Initialise() {
      // make this view fill the whole screen
      AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                     ViewGroup.LayoutParams.MATCH_PARENT,
                     ViewGroup.LayoutParams.MATCH_PARENT,
                     0, 0 ) ;
      setLayoutParams(lp) ;
      this.bringToFront() ;
      setVisibility(VISIBLE) ;

      // create and start animation, making the view appear to fade in.
      AlphaAnimation anim = new AlphaAnimation(0.5F, 1F);
      // The view fades from half opacity to full over 100 ms.
      anim.setDuration(100) ;
      startAnimation(anim) ;
   }

}
