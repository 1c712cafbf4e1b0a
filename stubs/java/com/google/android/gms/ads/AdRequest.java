/*
 * Stand-in for the ad service's request: it holds nothing, since no ad is ever fetched.
 */
package com.google.android.gms.ads;

public final class AdRequest
{
    public static final class Builder
    {
        public Builder addTestDevice(String deviceId)
        {
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
