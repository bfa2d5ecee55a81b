// Stand-in for the Facebook Audience Network SDK's interstitial: it never loads, so it is never
// shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad
{
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId)
    {
    }

    public void a(InterstitialAdListener listener)
    {
        this.listener = listener;
    }

    // load an ad: answers "no fill"
    public void a()
    {
        if (listener != null)
        {
            listener.a(this, AdError.NO_FILL);
        }
    }

    // destroy
    public void b()
    {
    }

    // is loaded
    public boolean c()
    {
        return false;
    }

    // show
    public void d()
    {
    }
}
