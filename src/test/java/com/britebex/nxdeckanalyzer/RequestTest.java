/*
 * Checks the rating and share requests shown after an analysis result is counted. Each request
 * appears at one result count, subject to rules on the open count, and turns itself off after use.
 * Sharing from the share request is started for a result. It turns the ads off for good only when
 * the user returns after long enough. The tests fake the wait by moving shareStartTime back
 * instead of waiting.
 */
package com.britebex.nxdeckanalyzer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class RequestTest extends AppTestBase
{
    @Test
    public void ratingRequestAtItsCountOpensTheStorePageThenStaysAway()
    {
        // Analysing brings the count to 12, where the rating request shows.
        prefs().edit().putInt(MainActivity.totalResultCountPrefKey, 11).commit();
        startWithDeck();
        analyze();
        tap(fragment("RatingRequestFragment"), R.id.btn_popup_first);
        assertNull(fragment("RatingRequestFragment"));
        assertEquals("market://details?id=com.britebex.nxdeckanalyzer", shadowOf(activity).getNextStartedActivity().getDataString());
        // The flag is cleared so that the request is not shown again.
        assertFalse(prefs().getBoolean(MainActivity.ratingRequestAvailablePrefKey, true));

        pressBack();
        // The next result makes 30, and the cleared flag keeps the request away.
        activity.totalResultCount = 29;
        analyze();
        assertNull(fragment("RatingRequestFragment"));

        // The menu's Rate, with no store app.
        pressBack();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(fragment("DeckAnalyzerFragment"), R.id.btn_menu);
        // Menu row 3 is Rate, which opens the store page directly.
        tapItem(fragment("MenuFragment"), 3);
        assertEquals("No store app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestsNeedTheirOpenCounts()
    {
        // A first open: the rating request at 12 needs a second open, the share request at 6 does not.
        prefs().edit().putInt(MainActivity.totalResultCountPrefKey, 11).putInt(MainActivity.appOpenCountPrefKey, 0).commit();
        start();
        // Called directly to count a result without running an analysis.
        activity.onResultCounted();
        idle(0);
        assertNull(fragment("RatingRequestFragment"));
        activity.totalResultCount = 5;
        activity.onResultCounted();
        idle(0);
        assertNotNull(fragment("ShareRequestFragment"));
    }

    @Test
    public void sharingFromTheRequestTurnsAdsOffForGood()
    {
        // Analysing brings the count to 6, where the share request shows.
        prefs().edit().putInt(MainActivity.totalResultCountPrefKey, 5).commit();
        startWithDeck();
        analyze();
        tap(fragment("ShareRequestFragment"), R.id.btn_popup_first);
        assertNull(fragment("ShareRequestFragment"));
        assertFalse(prefs().getBoolean(MainActivity.shareRequestAvailablePrefKey, true));
        IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        // Started for a result, so that the return can be timed against shareStartTime.
        assertEquals(MainActivity.shareRequestCode, share.requestCode);
        assertEquals(Intent.ACTION_SEND, share.intent.getAction());
        assertTrue(share.intent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/ShareImage.png"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "HelperApps/Clash Royale Helper/ShareImage.png").exists());

        // The user comes back 7 s after the share started.
        activity.shareStartTime -= 7000;
        // A cancelled result still counts; only the time away matters.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.adDisplayEnabled);

        restart();
        assertFalse(activity.adDisplayEnabled);
        // With the ads off, no banner is added to its container.
        assertEquals(0, ((LinearLayout)activity.findViewById(R.id.facebook_banner_container)).getChildCount());
    }

    @Test
    public void aShortShareLeavesAdsOnAndCountsOnce()
    {
        startWithDeck();
        // Starts the same timed share that the request starts.
        activity.shareDeckImage(true);
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Back after 6 s: too soon. A second result for the same share no longer counts.
        activity.shareStartTime -= 6000;
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
        activity.shareStartTime -= 1000;
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
        assertTrue(activity.adDisplayEnabled);
        // The ad setting stays stored as on, so the ads remain after a restart.
        assertTrue(prefs().getBoolean(MainActivity.adDisplayPrefKey, true));
    }

    @Test
    public void menuShareAppOpensTheShareSheet()
    {
        startWithDeck();
        tap(fragment("DeckAnalyzerFragment"), R.id.btn_menu);
        tapItem(fragment("MenuFragment"), 2);
        tap(fragment("ShareRequestSimpleFragment"), R.id.btn_popup_first);
        assertNull(fragment("ShareRequestSimpleFragment"));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Analyze your deck with this app!", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Sharing from the menu is a plain start, not a start for a result, so no share result is
        // awaited.
        assertFalse(activity.awaitingShareResult);
    }
}
