// Stand-in for the Facebook Audience Network SDK's settings: test devices are only kept.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings
{
    public static final List<String> testDevices = new ArrayList<>();

    // add a test device
    public static void a(String device)
    {
        testDevices.add(device);
    }
}
