// Stand-in for the AdMob SDK's ad request: it carries nothing, since no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest
{
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder
    {
        /**
         * This ignores the device, which the real builder records.
         */
        public Builder addTestDevice(String device)
        {
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
