// Stand-in for Google Mobile Ads' AdRequest (the ad service is not rebuilt here): a request the stand-in views accept and never fill.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static final class Builder {

        /**
         * Ignores the id; the real builder records a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
