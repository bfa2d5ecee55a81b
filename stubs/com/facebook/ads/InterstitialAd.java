// Stand-in for the Facebook Audience Network SDK's interstitial: it never loads, so it is never
// shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad
{
    private InterstitialAdListener listener;

    /**
     * Both arguments are ignored here; the real class keeps them to request ads.
     */
    public InterstitialAd(Context context, String placementId)
    {
    }

    public void setAdListener(InterstitialAdListener listener)
    {
        this.listener = listener;
    }

    // Answers "no fill".
    public void loadAd()
    {
        if (listener != null)
        {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public void destroy()
    {
    }

    public boolean isAdLoaded()
    {
        return false;
    }

    public void show()
    {
    }
}
