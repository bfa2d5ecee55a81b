// Stand-in for the AdMob SDK's ad listener: every callback does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener
{
    // ad failed to load, with an error code
    public void a(int errorCode)
    {
    }

    // ad loaded
    public void b()
    {
    }

    // ad closed
    public void c()
    {
    }
}
