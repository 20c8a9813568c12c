/*
 * Stand-in for the ads service's AdRequest (play-services-ads is not served here). Ads are a
 * service that is not rebuilt: a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
