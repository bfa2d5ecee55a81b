// Stand-in for the AdMob SDK's ad request: it carries nothing, since no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest
{
    public static class Builder
    {
        // addTestDevice
        public Builder b(String device)
        {
            return this;
        }

        // build
        public AdRequest a()
        {
            return new AdRequest();
        }
    }
}
