/* Stand-in for the AdMob mediation adapter (an ad service, not rebuilt): only its class is named. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
