// Stand-in for the Facebook Audience Network SDK's settings: there is nothing to set.
package com.facebook.ads;

public class AdSettings
{
    /**
     * This does nothing in this stub; the real SDK registers the device to get test ads.
     */
    public static void addTestDevice(String device)
    {
    }
}
