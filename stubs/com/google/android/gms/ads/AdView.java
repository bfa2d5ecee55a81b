// Stand-in for the AdMob SDK's banner view: it shows nothing, and a load always answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    public static final int ERROR_CODE_NO_FILL = 3;
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    // load an ad
    public void a(AdRequest request)
    {
        if (listener != null)
        {
            listener.a(ERROR_CODE_NO_FILL);
        }
    }

    // resume
    public void a()
    {
    }

    // pause
    public void b()
    {
    }

    // destroy
    public void c()
    {
    }
}
