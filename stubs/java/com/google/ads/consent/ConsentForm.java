/* Stand-in for the ad consent SDK's form (an ad service, not rebuilt): a plain dialog that offers
 * the options the builder asked for and hands the choice to the listener. */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /**
     * Reports the form as loaded at once; the SDK's form first loads its page over the network and
     * may report an error instead.
     */
    public void load() {
        builder.listener.onConsentFormLoaded();
    }

    public void show() {
        final List<String> names = new ArrayList<String>();
        final List<ConsentStatus> choices = new ArrayList<ConsentStatus>();
        if (builder.personalized) { names.add("Personalised ads"); choices.add(ConsentStatus.PERSONALIZED); }
        if (builder.nonPersonalized) { names.add("Non-personalised ads"); choices.add(ConsentStatus.NON_PERSONALIZED); }
        if (builder.adFree) { names.add("Ad-free (paid) version"); choices.add(null); }
        new AlertDialog.Builder(builder.context)
                .setTitle("Ads and your data")
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    ConsentStatus chosen = choices.get(which);
                    builder.listener.onConsentFormClosed(chosen == null ? ConsentStatus.UNKNOWN : chosen, chosen == null);
                })
                .show();
        builder.listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener = new ConsentFormListener() { };
        private boolean personalized, nonPersonalized, adFree;

        /**
         * The privacy policy address is ignored here, while the SDK's form links to it.
         */
        public Builder(Context context, URL privacyPolicy) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
