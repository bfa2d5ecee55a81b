// Stand-in for the Facebook Audience Network SDK's banner view: it shows nothing, and a load
// always answers "no fill".
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad
{
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize)
    {
        super(context);
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    /**
     * Fails inside the call, while the real banner loads asynchronously.
     */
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
}
