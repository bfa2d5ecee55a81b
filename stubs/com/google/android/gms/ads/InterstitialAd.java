// Stand-in for the AdMob SDK's interstitial: it never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
    private AdListener listener;

    public InterstitialAd(Context context)
    {
    }

    // set the ad unit id
    public void a(String adUnitId)
    {
    }

    public void a(AdListener listener)
    {
        this.listener = listener;
    }

    // load an ad: answers "no fill"
    public void a(AdRequest request)
    {
        if (listener != null)
        {
            listener.a(AdView.ERROR_CODE_NO_FILL);
        }
    }

    // is loaded
    public boolean a()
    {
        return false;
    }

    // show
    public void b()
    {
    }
}
