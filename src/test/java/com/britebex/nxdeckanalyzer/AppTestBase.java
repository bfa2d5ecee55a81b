/*
 * Builds MainActivity through Robolectric's activity controller and runs its main looper so that
 * posted work finishes. The helpers find fragments by tag and then tap views, pick list rows or
 * press back on them. Subclasses call start or startWithDeck first, because every other helper
 * reads activity or controller.
 */
package com.britebex.nxdeckanalyzer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts MainActivity as the launcher does and drives it as a user: taps and the back key.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
    /**
     * Kept so that restart can take the same activity through pause, stop and destroy before a new
     * one is built.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity start()
    {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Messages posted during setup wait on the paused main looper. Running them lets popups
        // added at start be found by tag.
        idle(0);
        return activity;
    }

    /**
     * A later open with this deck stored in the slots: average elixir 31 / 8 = 3.9, average level
     * 68 / 8 = 8.5, five troops, two spells and one building.
     */
    protected static final String[][] DECK = {{"Knight", "9"}, {"Archers", "9"}, {"Fireball", "7"}, {"Zap", "9"},
            {"Cannon", "9"}, {"Hog Rider", "6"}, {"Musketeer", "9"}, {"Golem", "10"}};

    protected MainActivity startWithDeck()
    {
        // An open count of 1 marks this as a later open, so the first-open language list is not
        // shown. Calling start alone, as MenuTest does, shows that list.
        SharedPreferences.Editor editor = prefs().edit().putInt(MainActivity.appOpenCountPrefKey, 1);
        for (int i = 0; i < DECK.length; i++)
        {
            // The keys number slots from 1, so DECK[0] is stored as card 1.
            editor.putString("Deck Analyzer Initial Card" + (i + 1), DECK[i][0]);
            editor.putInt("Deck Analyzer Initial Level" + (i + 1), Integer.parseInt(DECK[i][1]));
        }
        // commit, unlike apply, writes the values before start reads them.
        editor.commit();
        return start();
    }

    // Taps Analyze and waits out the processing screen.
    protected Fragment analyze()
    {
        tap(fragment("DeckAnalyzerFragment"), R.id.btn_analyze);
        // 1500 ms of looper time is enough for the processing screen to close, as DeckTest checks.
        idle(1500);
        return fragment("AnalyzeResultFragment");
    }

    // Starts again on the same stored preferences, as after the app was closed.
    protected MainActivity restart()
    {
        // Destroying the activity stands for closing the app. The shared preferences, and files on
        // storage, carry over to the next start.
        controller.pause().stop().destroy();
        return start();
    }

    protected SharedPreferences prefs()
    {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected void idle(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Fragment fragment(String tag)
    {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected void tap(Fragment fragment, int viewId)
    {
        fragment.getView().findViewById(viewId).performClick();
        idle(0);
    }

    protected void tapItem(Fragment fragment, int position)
    {
        android.widget.ListView list = (android.widget.ListView)fragment.getView().findViewById(R.id.lv_popup_items);
        // The position is also passed as the row id, and no row view is given, so the tests rely
        // on the listener going by position.
        list.performItemClick(null, position, position);
        idle(0);
    }

    protected void pressBack()
    {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both halves of the key press are sent, so a handler that acts on either key down or key
        // up sees it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
    }

    protected String text(Fragment fragment, int viewId)
    {
        return ((android.widget.TextView)fragment.getView().findViewById(viewId)).getText().toString();
    }

    // The text of deck slot 1 to 8 on the deck screen.
    protected String slotText(int slot)
    {
        android.widget.GridLayout slots = (android.widget.GridLayout)fragment("DeckAnalyzerFragment").getView().findViewById(R.id.gl_slots);
        // Slot n is child n - 1 of the grid, so slotText(3) reads the third child.
        return ((android.widget.TextView)slots.getChildAt(slot - 1)).getText().toString();
    }

    protected boolean shown(Fragment fragment, int viewId)
    {
        return fragment.getView().findViewById(viewId).getVisibility() == View.VISIBLE;
    }
}
