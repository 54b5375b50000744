/*
 * Stand-in for Google Mobile Ads, an ad service that serves ads only from its network: a plain ad
 * that loads on the main thread and reports through the listener and the log.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
