/*
 * Runs the GDPR ad-consent flow through the Google consent SDK, then finishes to return to the
 * previous activity. onCreate reads a force flag from the intent data and calls getConsent. In the
 * PRO build getConsent ends at once; otherwise it requests a consent update. If a personalised or
 * non-personalised choice is already stored, the activity finishes, and when forced inside the EEA
 * (or unknown location) it first offers to change that choice. With no stored choice inside the
 * EEA, it loads the consent form. The form's close callback records the choice, and the
 * non-personalised choice is confirmed through a dialog whose buttons finish the activity.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class GDPR extends Activity {
    
    /**
     * Filled in onCreate from BriJ.context(); used for every ConsentInformation lookup and the
     * Toast.
     */
    Context context = null ;
    /**
     * Kept as a field so onConsentFormLoaded can show the form once loading completes.
     */
    ConsentForm form ;
    String TAG = "GDPR" ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before getConsent, because all consent calls below use it.
        context = BriJ.context() ;
        Uri data = getIntent().getData();
        // Only intent data whose string is exactly "force" sets the flag; no data gives false.
        boolean bForce = data != null && data.toString().equals("force") ;

        super.onCreate(savedInstanceState);

        getConsent(bForce) ;
    }
    
    public void getConsent(final boolean force) {
        if(C.PRO) {
            finish();      // back to previous Activity
            return ;
        }
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"pub-0000000000000000"};
        setDebugDeviceInfo() ;
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                
                Log.x("consent:", ConsentInformation.getInstance(context).getConsentStatus().toString()) ;
                // The status is re-read from the SDK singleton rather than taken from the callback
                // parameter.
                if( ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED ||
                    ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED) {
                    // The dialog is built on the main activity, so finishing this one on the next
                    // line leaves it on screen.
                    if(force  && ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown())
                        alertToShowCurrentChoice();
                    finish() ;      // back to previous Activity
                }

                else if(ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown())
                    displayConsentForm();
                else
                    finish() ;      // back to previous Activity
                }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // On failure the activity only logs and stays open.
                Log.i(TAG, "can't update ConsentInfo. Not connected to internet? errorDescription:" + errorDescription);
            }
        });
    }
    
    public void setDebugDeviceInfo() {
        ConsentInformation.getInstance(context).addTestDevice("8D0FE180ADFF78FEF26E6D47B482AF68");
    }

    public void displayConsentForm() {
        // If the URL is malformed, the value stays null and is handed to the builder as is.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("http://www.cardgame.example/support/privacy_statement_google.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.x(TAG, "displayConsentForm Error  in BriJ app's privacy policy URL " + e.toString() );
        }

        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Loading is asynchronous, so the activity may already be closing when it
                        // completes; the form is shown only if it is not.
                        if (!isFinishing()){
                            form.show();
                        }
                    }

                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Choosing ad-free takes precedence over the consent status.
                        if (userPrefersAdFree) {
                            setUserPrefersAdFree() ;
                        } else {
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    setPersonalisedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    setNonPersonalisedAds();
                                    // This returns rather than breaks so that the finish below is
                                    // skipped; the confirm dialog's buttons end the activity
                                    // instead.
                                    return;     // its confirm dialog, on this Activity, finishes it
                                // The consent status is left unchanged, and the flow falls through
                                // to log and finish.
                                case UNKNOWN:
                                    // no change as yet.
                                    break;
                            }
                        }
                        Log.i(TAG, "consent chosen = " + consentStatus) ;
                        finish();      // back to previous Activity
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.i(TAG, errorDescription);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();

        // Loading is asynchronous; the form is shown from onConsentFormLoaded.
        form.load();
    }
    
    void setNonPersonalisedAds() {
        alertUserToEffectsOfNonPersonalizedChoice();
    }
    
    void setPersonalisedAds() {
        Toast.makeText(context, "You have chosen Personalised ads", Toast.LENGTH_LONG).show() ;
        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
        Bundle extras = new Bundle();
        // An "npa" value of "0" asks AdMob for personalised ads.
        extras.putString("npa", "0");    // personalised ads allowed
        AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }
    
    public void setUserPrefersAdFree() {
        // Storing UNKNOWN means that the next getConsent inside the EEA shows the form again.
        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.UNKNOWN);

        AlertDialog adb = new AlertDialog.Builder(BridgeU12Activity.mBrij).create() ;
        adb.setTitle(Html.fromHtml("<H2><font color='" + "#ffff00" + "'>" + "General Data Protection Regulation" + "</font></H2>"));
        adb.setMessage("You have suggested that you would prefer to pay to remove ads. " 
                 + "\n\nPlease go to your app store () and download the BJ Bridge 'PRO' app" 
                 + "\n\nYou can change your ads choice at any time by running the free app.");
        adb.setButton(Dialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlgInterface, int which) {
                // OK closes both this activity and the main activity.
                finish();       // close this Activity - GDPR
                BridgeU12Activity.mBrij.finish() ;
            }});
        adb.show();
        // Buttons exist only after show, so they are resized afterwards.
        adb.getButton(Dialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0F);
    }
    
    // choose an app store
    String appStore() {
       String appStore ;
       if(BuildConfig.FLAVOR.hashCode() == "begina".hashCode())
          appStore = "****" ;
       else
          appStore = "****" ;
        return appStore ;
    }

    void alertToShowCurrentChoice() {
        AlertDialog adb = new AlertDialog.Builder(BridgeU12Activity.mBrij).create() ;
        adb.setTitle(Html.fromHtml("<H2><font color='" + "#ffff00" + "'>" + "General Data Protection Regulation" + "</font></H2>"));
        // The stored status enum name is placed straight into the message, e.g. "PERSONALIZED
        // ads".
        adb.setMessage("Previously, you have consented to " + ConsentInformation.getInstance(context).getConsentStatus() + " ads." 
                 + " Do you want to change your mind?" );
        adb.setButton(Dialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlgInterface, int which) {
                // Resetting to UNKNOWN before requesting consent again with force true sends the
                // new run down the form branch when inside the EEA.
                ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.UNKNOWN) ;
                BridgeU12Activity.requestGDPRconsent(true); 
                finish();       // back to previous Activity because there will be another one opened.
            }});
        adb.setButton(Dialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            // No does nothing; this activity already finished right after the dialog was shown.
            @Override
            public void onClick(DialogInterface dlgInterface, int which) {
            }});
        
        adb.show();
        adb.getButton(Dialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0F);
        adb.getButton(Dialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0F);

    }

    void alertUserToEffectsOfNonPersonalizedChoice() {
        // Unlike the other dialogs, this one is built on this activity with a light Holo dialog
        // theme, and its buttons are what finish this activity.
        AlertDialog adb = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog)).create() ;
        adb.setTitle(Html.fromHtml("<H2><font color='" + "#ffff00" + "'>" + "General Data Protection Regulation" + "</font></H2>"));
        adb.setMessage("If you choose non-personalised ads, you will still see ads in this version of BriJ. " 
                + "However, there will be the same  number of ads and these ads may be of much less interest to yourself."
                + "\n\nDo you really want to change to this setting?") ;
        adb.setButton(Dialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlgInterface, int which) {
                ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                Bundle extras = new Bundle();
                // An "npa" value of "1" asks AdMob for non-personalised ads.
                extras.putString("npa", "1");    // user prefers non-personalisation
                AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                finish();      // back to previous Activity

            }});

        adb.setButton(Dialog.BUTTON_NEGATIVE, "Don't change", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlgInterface, int which) {
                // Leaves the stored status as it was and returns.
                finish();      // back to previous Activity
            }});
        adb.show();
        adb.getButton(Dialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0F);
        adb.getButton(Dialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0F);
    }

}
