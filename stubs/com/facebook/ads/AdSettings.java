// Stand-in for the Facebook Audience Network SDK's settings: there is nothing to set.
package com.facebook.ads;

public class AdSettings
{
    // add a test device
    public static void a(String device)
    {
    }
}
