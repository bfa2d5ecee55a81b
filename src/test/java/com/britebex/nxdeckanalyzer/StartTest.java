package com.britebex.nxdeckanalyzer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.LinearLayout;

import org.junit.Test;

public class StartTest extends AppTestBase
{
    @Test
    public void firstOpenShowsWelcomeUnderLanguagePicker()
    {
        start();
        assertNotNull(fragment("DeckAnalyzerFragment"));
        assertNotNull(fragment("WelcomeFragment"));
        assertNotNull(fragment("LanguageSelectionFragment"));
        assertEquals(1, prefs().getInt(MainActivity.appOpenCountPrefKey, 0));
        assertEquals(1, prefs().getInt(MainActivity.lastVersionCodePrefKey, 0));
        NotificationManager nm = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // The AdMob banner answers "no fill", so the Facebook banner is tried.
        assertEquals(1, ((LinearLayout)activity.findViewById(R.id.facebook_banner_container)).getChildCount());
    }
}
