/*
 * Lists the deck files in a fixed folder on external storage, read once when the popup is created,
 * and shows each file as a name and save time read through the activity. A tap asks the activity
 * to load that file. A null result shows a failure message; otherwise the deck replaces the slots,
 * is stored, and the open screens are redrawn.
 */
package com.britebex.nxdeckanalyzer.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.britebex.nxdeckanalyzer.R;
import com.britebex.nxdeckanalyzer.model.Card;
import com.britebex.nxdeckanalyzer.support.LocalizedText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The decks that saveDeckToLibrary wrote, newest first. A tap loads one into the deck slots.
 */
public class LibraryPopupFragment extends PopupFragment
{
    /**
     * Set in onCreate and never null afterwards; items and onItemClicked both index it by list
     * position, so their rows stay in step.
     */
    private File[] files;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/HelperApps/Clash Royale Helper/Deck Library");
        files = folder.listFiles();
        // listFiles gives null when the folder is missing or cannot be listed, so an empty array
        // is used instead and the title switches to the empty-library text.
        files = (files == null) ? new File[0] : files;
        // The names hold the save time in milliseconds, so the reverse order puts the newest first.
        Arrays.sort(files, Collections.reverseOrder());
    }

    @Override
    protected int layoutResId()
    {
        return R.layout.fragment_list_popup;
    }

    @Override
    protected String[] texts(String language)
    {
        String title = (files.length == 0) ? LocalizedText.emptyLibrary(language) : LocalizedText.library(language);
        return new String[] {title, null, LocalizedText.close(language)};
    }

    @Override
    protected String[] items(String language)
    {
        // One row per file, so row i always belongs to files[i], even when reading that file
        // fails.
        String[] rows = new String[files.length];
        for (int i = 0; i < files.length; i++)
        {
            try
            {
                // Item 0 is the deck name and item 9 the save time.
                ArrayList deck = activity.readDeckFile(files[i]);
                rows[i] = deck.get(0) + "\n" + deck.get(9);
            }
            catch (Exception e)
            {
                // A file that cannot be read still gets a row, titled by its file name, so later
                // positions stay aligned.
                rows[i] = files[i].getName();
            }
        }
        return rows;
    }

    @Override
    protected void onItemClicked(int position)
    {
        // A null result leaves the current slots untouched.
        Card[] deck = activity.loadDeckFromLibrary(files[position]);
        if (deck == null)
        {
            Toast.makeText(activity, LocalizedText.deckLoadFailedMessage(activity.language), Toast.LENGTH_SHORT).show();
        }
        else
        {
            activity.deckSlots = deck;
            activity.saveDeckSlotsToPrefs();
            activity.refreshOpenScreens();
            close();
        }
    }
}
