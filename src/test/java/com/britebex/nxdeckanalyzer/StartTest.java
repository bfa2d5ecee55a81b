/*
 * Robolectric tests that launch the app's activity through the base class helpers, then check the
 * first-launch screens, the saved counters, the posted notification and the ad pacing. The ad
 * classes used here never fill, so the tests can only see fallbacks, the slot limiter and the
 * preferences it writes, never a shown ad.
 */
package com.britebex.nxdeckanalyzer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.LinearLayout;

import org.junit.Test;

import java.util.Locale;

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

    @Test
    public void firstOpenInAnotherLocaleShowsWelcomeOnly()
    {
        // The locale is set before start() so that the first launch sees a locale other than the
        // default, which leaves out the language picker.
        Locale.setDefault(Locale.JAPANESE);
        start();
        assertNotNull(fragment("WelcomeFragment"));
        assertNull(fragment("LanguageSelectionFragment"));
        assertEquals("Start", text(fragment("WelcomeFragment"), R.id.btn_popup_first));
    }

    @Test
    public void adSlotLimiterBreaksAfterEightGrantsInABurst()
    {
        startWithDeck();
        // The start took the first slot; the eighth grant within 280 s still passes but sets a break.
        for (int i = 2; i <= 8; i++)
        {
            assertTrue(activity.tryAcquireAdSlot());
        }
        assertFalse(activity.tryAcquireAdSlot());
    }

    @Test
    public void interstitialWaitsForItsIntervalUnlessExiting()
    {
        startWithDeck();
        // The start backdates the last ad by 25 s, short of the 35 s interval: no slot is taken.
        activity.maybeShowInterstitialAd();
        assertEquals(0, prefs().getLong("LastOpenTime_2", 0));
        // The back press brings up MoreAppsFragment, and its second button opens
        // ExitConfirmationFragment, whose second button is the exit click.
        pressBack();
        tap(fragment("MoreAppsFragment"), R.id.btn_popup_second);
        tap(fragment("ExitConfirmationFragment"), R.id.btn_popup_second);
        // The second exit click backdates it by 60 s, so the interstitial tries a slot.
        pressBack();
        // A nonzero time shows only that a slot was taken, since the interstitials here never
        // load.
        assertNotEquals(0, prefs().getLong("LastOpenTime_2", 0));
    }
}
