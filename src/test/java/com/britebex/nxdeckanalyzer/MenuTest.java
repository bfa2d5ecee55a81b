/*
 * Checks the menu and what it opens. That covers the settings for the instructions and the
 * shortcut notification, the language choice on first open, the feedback mail, the store search,
 * and the question asked when back is pressed on the deck screen. Choices that reach other apps
 * are checked through the intents they start. They are checked again with Robolectric set to fail
 * those starts, which shows the message for a missing app.
 */
package com.britebex.nxdeckanalyzer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTestBase
{
    private Fragment openMenuItem(int position)
    {
        tap(fragment("DeckAnalyzerFragment"), R.id.btn_menu);
        tapItem(fragment("MenuFragment"), position);
        assertNull(fragment("MenuFragment"));
        // Menu rows in order are settings, language, share app, rate, more apps and about us. Rate
        // opens no popup, so its entry is null.
        return fragment(new String[] {"SettingsFragment", "LanguageSelectionFragment", "ShareRequestSimpleFragment",
                null, "MoreAppsFragment", "AboutUsFragment"}[position]);
    }

    @Test
    public void menuClosesByBackOrClose()
    {
        startWithDeck();
        tap(fragment("DeckAnalyzerFragment"), R.id.btn_menu);
        assertEquals("Menu", text(fragment("MenuFragment"), R.id.tv_popup_text));
        pressBack();
        assertNull(fragment("MenuFragment"));
        // Back closes only the top popup and does not fall through to the exit question.
        assertNull(fragment("ExitConfirmationFragment"));
        tap(fragment("DeckAnalyzerFragment"), R.id.btn_menu);
        tap(fragment("MenuFragment"), R.id.btn_popup_second);
        assertNull(fragment("MenuFragment"));
    }

    @Test
    public void settingsToggleInstructionsAndNotificationAndKeepThem()
    {
        startWithDeck();
        NotificationManager nm = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shortcut notification is posted at start while its setting is on.
        assertEquals(1, shadowOf(nm).size());
        Fragment settings = openMenuItem(0);
        assertTrue(shown(fragment("DeckAnalyzerFragment"), R.id.tv_instructions));
        tap(settings, R.id.cb_show_instructions);
        assertFalse(shown(fragment("DeckAnalyzerFragment"), R.id.tv_instructions));
        tap(settings, R.id.cb_shortcut_notification);
        // Unticking the box removes the notification at once, not only at the next start.
        assertEquals(0, shadowOf(nm).size());
        tap(settings, R.id.btn_popup_second);
        assertNull(fragment("SettingsFragment"));

        restart();
        nm = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The setting was stored, so no notification is posted after the restart.
        assertEquals(0, shadowOf(nm).size());
        assertFalse(shown(fragment("DeckAnalyzerFragment"), R.id.tv_instructions));
        settings = openMenuItem(0);
        assertFalse(((CheckBox)settings.getView().findViewById(R.id.cb_shortcut_notification)).isChecked());
        tap(settings, R.id.cb_shortcut_notification);
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void languagePickedOnFirstOpenShowsEverywhereAndStays()
    {
        // With no stored open count this is a first open, which shows the language list.
        start();
        // Row 1 is Spanish.
        tapItem(fragment("LanguageSelectionFragment"), 1);
        assertNull(fragment("LanguageSelectionFragment"));
        assertTrue(text(fragment("WelcomeFragment"), R.id.tv_popup_text).startsWith("Analizador de Mazos"));
        assertEquals("Analizar", text(fragment("DeckAnalyzerFragment"), R.id.btn_analyze));
        tap(fragment("WelcomeFragment"), R.id.btn_popup_first);
        assertNull(fragment("WelcomeFragment"));

        restart();
        // The welcome popup shows on the first open only.
        assertNull(fragment("WelcomeFragment"));
        assertEquals("Analizar", text(fragment("DeckAnalyzerFragment"), R.id.btn_analyze));
        assertEquals("Ajustes", text(openMenuItem(0), R.id.tv_popup_text));
    }

    @Test
    public void feedbackOpensMailChooserOrSaysThereIsNoMailApp()
    {
        startWithDeck();
        Fragment about = openMenuItem(5);
        tap(about, R.id.btn_popup_first);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The subject is feedbackSubject in English for the app name.
        assertEquals("Feedback: Deck Analyzer", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // From here on, startActivity throws for an intent that no activity resolves, so the
        // no-app message is shown instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(about, R.id.btn_popup_first);
        assertEquals("No email app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsOpensTheStoreSearchOrSaysThereIsNoStore()
    {
        startWithDeck();
        Fragment moreApps = openMenuItem(4);
        tap(moreApps, R.id.btn_popup_first);
        // The store is searched for the publisher's apps.
        assertEquals("market://search?q=pub:Britebex", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(moreApps, R.id.btn_popup_first);
        assertEquals("No store app found", ShadowToast.getTextOfLatestToast());
        pressBack();
        assertNull(fragment("MoreAppsFragment"));
    }

    @Test
    public void backOnTheDeckScreenAsksBeforeExiting()
    {
        startWithDeck();
        // The first back opens both popups, with the more-apps popup on top.
        pressBack();
        // The first exit click also opens more apps above the question.
        assertNotNull(fragment("ExitConfirmationFragment"));
        tap(fragment("MoreAppsFragment"), R.id.btn_popup_second);
        // The second button on the question means stay.
        tap(fragment("ExitConfirmationFragment"), R.id.btn_popup_second);
        assertNull(fragment("ExitConfirmationFragment"));
        assertFalse(activity.isFinishing());

        pressBack();
        assertNull(fragment("MoreAppsFragment"));
        // Each back on the deck screen counts as an exit click. The more-apps popup came only with
        // the first one.
        assertEquals(2, prefs().getInt(MainActivity.exitClickCountPrefKey, 0));
        // The first button on the question finishes the activity.
        tap(fragment("ExitConfirmationFragment"), R.id.btn_popup_first);
        assertTrue(activity.isFinishing());
    }
}
