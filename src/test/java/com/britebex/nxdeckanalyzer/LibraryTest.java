/*
 * Checks the deck library. It saves the analysed deck under a name into a folder on external
 * storage, then lists it and loads it back. It also checks that a blank name and a deck that will
 * not load are both refused. Finally it exports the deck as an image and shares it. Saving and
 * exporting both start from the analysis result popup, whose first button saves and whose second
 * button exports.
 */
package com.britebex.nxdeckanalyzer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.britebex.nxdeckanalyzer.model.Card;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class LibraryTest extends AppTestBase
{
    /**
     * Saved decks go into its "Deck Library" subfolder, and the export is written here as
     * MyDeck.png.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "HelperApps/Clash Royale Helper");

    private void save(String name)
    {
        // The result popup's first button opens the save popup.
        tap(analyze(), R.id.btn_popup_first);
        Fragment popup = fragment("SavePopupFragment");
        ((EditText)popup.getView().findViewById(R.id.et_deck_name)).setText(name);
        tap(popup, R.id.btn_popup_first);
    }

    @Test
    public void savedDeckIsListedAndLoadsBack() throws Exception
    {
        startWithDeck();
        save("My Deck");
        assertNull(fragment("SavePopupFragment"));
        assertEquals("Deck saved", ShadowToast.getTextOfLatestToast());
        // One saved deck makes exactly one file.
        assertEquals(1, new File(folder, "Deck Library").list().length);
        assertEquals(1, prefs().getInt(MainActivity.deckSaveCountPrefKey, 0));

        pressBack();
        // Slot 1 is changed so that the load can be seen putting Knight back.
        activity.deckSlots[0] = Card.create("Golem", 1);
        tap(fragment("DeckAnalyzerFragment"), R.id.btn_library);
        Fragment library = fragment("LibraryPopupFragment");
        ListView list = (ListView)library.getView().findViewById(R.id.lv_popup_items);
        assertTrue(((String)list.getAdapter().getItem(0)).startsWith("My Deck\n20"));
        tapItem(library, 0);
        assertNull(fragment("LibraryPopupFragment"));
        assertEquals("Knight\nLevel 9", slotText(1));
        // Loading also stores the cards in the slot preferences, so they stay after a restart.
        assertEquals("Knight", prefs().getString(MainActivity.initialCard1PrefKey, ""));
    }

    @Test
    public void emptyNameSavesNothing()
    {
        startWithDeck();
        // A name of only a space counts as empty.
        save(" ");
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        assertNotNull(fragment("SavePopupFragment"));
        // Nothing was written, so the folder was never made.
        assertFalse(new File(folder, "Deck Library").exists());
    }

    @Test
    public void emptyLibraryAndUnloadableDeck() throws Exception
    {
        startWithDeck();
        tap(fragment("DeckAnalyzerFragment"), R.id.btn_library);
        assertEquals("No saved decks", text(fragment("LibraryPopupFragment"), R.id.tv_popup_text));
        pressBack();
        assertNull(fragment("LibraryPopupFragment"));

        // A deck naming a card the catalogue lacks does not load.
        ArrayList<String> deck = new ArrayList<>(Arrays.asList("Old", "Knight-1", "Dragon Rider-1", "Zap-1", "Zap-1", "Zap-1", "Zap-1", "Zap-1", "Zap-1", "now"));
        new File(folder, "Deck Library").mkdirs();
        // Writes the list as the file's only object: a name, eight card-level entries and a last
        // entry. "Dragon Rider" is the card the catalogue lacks.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, "Deck Library/Deck-1"))))
        {
            out.writeObject(deck);
        }
        tap(fragment("DeckAnalyzerFragment"), R.id.btn_library);
        tapItem(fragment("LibraryPopupFragment"), 0);
        assertEquals("This deck could not be loaded", ShadowToast.getTextOfLatestToast());
        // The failed load leaves the slots as startWithDeck set them, with no card half-loaded.
        assertEquals("Knight", activity.deckSlots[0].name);
        assertEquals("Archers", activity.deckSlots[1].name);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void exportSharesTheDeckImage()
    {
        startWithDeck();
        tap(analyze(), R.id.btn_popup_second);
        tap(fragment("ExportPopupFragment"), R.id.btn_popup_first);
        assertNotNull(fragment("ExportingFragment"));
        // Back is ignored while the exporting screen is up.
        pressBack();
        assertNotNull(fragment("ExportingFragment"));
        idle(500);
        assertNull(fragment("ExportingFragment"));
        assertNull(fragment("ExportPopupFragment"));

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/MyDeck.png"));
        assertEquals(1, prefs().getInt(MainActivity.deckExportCountPrefKey, 0));
        Bitmap image = BitmapFactory.decodeFile(new File(folder, "MyDeck.png").getPath());
        // (2, 2) is white while (20, 20) has the cell colour, so each cell keeps a white edge.
        assertEquals(Color.WHITE, image.getPixel(2, 2));
        // Eight cells, four a row, each with white text across its middle.
        for (int i = 0; i < 8; i++)
        {
            // Cells are 250 wide and 300 tall, four to a row. For example, cell 5 has left 250 and
            // top 300.
            int left = (i % 4) * 250;
            int top = (i / 4) * 300;
            assertEquals(Color.rgb(30, 90, 200), image.getPixel(left + 20, top + 20));
            int white = 0;
            for (int x = left + 10; x < left + 240; x++)
            {
                // Row top + 145 crosses the middle of the 300-pixel cell. One white pixel there is
                // enough to show that text was drawn.
                white += (image.getPixel(x, top + 145) == Color.WHITE) ? 1 : 0;
            }
            assertTrue(white > 0);
        }
    }
}
