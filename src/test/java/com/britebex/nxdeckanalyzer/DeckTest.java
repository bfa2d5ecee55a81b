/*
 * Checks the deck screen: a card picked into a slot shows there and survives a restart. A full
 * deck is analysed through the processing screen, and analysis is refused while a slot is empty.
 */
package com.britebex.nxdeckanalyzer;

import static org.junit.Assert.*;

import android.app.Fragment;
import android.widget.GridLayout;
import android.widget.Spinner;

import com.britebex.nxdeckanalyzer.model.Card;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class DeckTest extends AppTestBase
{
    @Test
    public void pickedCardShowsAndSurvivesRestart()
    {
        prefs().edit().putInt(MainActivity.appOpenCountPrefKey, 1).commit();
        start();
        assertEquals("Empty", slotText(3));
        ((GridLayout)fragment("DeckAnalyzerFragment").getView().findViewById(R.id.gl_slots)).getChildAt(2).performClick();
        idle(0);
        Fragment picker = fragment("CardSelectionFragment");
        ((Spinner)picker.getView().findViewById(R.id.sp_level)).setSelection(8);
        // The list rows follow Card.names(), so the row of "Knight" is its index there.
        tapItem(picker, Arrays.asList(Card.names()).indexOf("Knight"));
        assertNull(fragment("CardSelectionFragment"));
        assertEquals("Knight\nLevel 9", slotText(3));

        restart();
        assertEquals("Knight\nLevel 9", slotText(3));
        assertEquals(9, activity.deckSlots[2].level);
    }

    @Test
    public void analyzeShowsTheResultAndCountsItOnce()
    {
        startWithDeck();
        tap(fragment("DeckAnalyzerFragment"), R.id.btn_analyze);
        assertNotNull(fragment("ProcessingFragment"));
        // Back is ignored while the processing screen is up.
        pressBack();
        assertNotNull(fragment("ProcessingFragment"));
        idle(1500);
        assertNull(fragment("ProcessingFragment"));
        String result = text(fragment("AnalyzeResultFragment"), R.id.tv_popup_text);
        assertTrue(result, result.startsWith("Knight - Level 9\nArchers - Level 9\nFireball - Level 7\n"));
        assertTrue(result, result.contains("Golem - Level 10\n"));
        // From DECK: elixir 31 / 8 = 3.875 is shown as 3.9, and level 68 / 8 = 8.5.
        assertTrue(result, result.endsWith("Average elixir cost: 3.9\nAverage level: 8.5\nTroops: 5\nSpells: 2\nBuildings: 1"));
        assertEquals(1, prefs().getInt(MainActivity.totalResultCountPrefKey, 0));

        pressBack();
        assertNull(fragment("AnalyzeResultFragment"));
        assertNotNull(fragment("DeckAnalyzerFragment"));
        assertNull(fragment("ExitConfirmationFragment"));
        // Leaving the result neither counts it again nor reaches the exit question.
        assertEquals(1, prefs().getInt(MainActivity.totalResultCountPrefKey, 0));
    }

    @Test
    public void analyzeWithAnEmptySlotOnlyShowsAMessage()
    {
        // Only card 1 is stored, so seven slots stay empty.
        prefs().edit().putInt(MainActivity.appOpenCountPrefKey, 1).putString(MainActivity.initialCard1PrefKey, "Knight").commit();
        start();
        tap(fragment("DeckAnalyzerFragment"), R.id.btn_analyze);
        assertEquals("Fill all eight slots first", ShadowToast.getTextOfLatestToast());
        assertNull(fragment("ProcessingFragment"));
    }
}
