/* Stand-in for an AdMob ad request (an ad service, not rebuilt): holds the extras, shows no ad. */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static class Builder {
        /**
         * The extras are dropped here, though the SDK's builder keeps them.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
