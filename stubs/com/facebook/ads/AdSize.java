// Stand-in for the Facebook Audience Network SDK's banner sizes.
package com.facebook.ads;

public class AdSize
{
    // BANNER_HEIGHT_50
    public static final AdSize c = new AdSize();
}
