/*
 * Reads a deck name from the text field. An empty name shows a message and keeps the popup open;
 * otherwise the current slots are saved under that name and the popup pops.
 */
package com.britebex.nxdeckanalyzer.fragments;

import android.widget.EditText;
import android.widget.Toast;

import com.britebex.nxdeckanalyzer.R;
import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * Names the deck and saves it to the library.
 */
public class SavePopupFragment extends PopupFragment
{
    @Override
    protected int layoutResId()
    {
        return R.layout.fragment_save_popup;
    }

    @Override
    protected String[] texts(String language)
    {
        return new String[] {LocalizedText.deckName(language), LocalizedText.save(language), LocalizedText.cancel(language)};
    }

    @Override
    protected void onFirstClicked()
    {
        // The name is trimmed, so a name made only of spaces counts as empty.
        String name = ((EditText)getView().findViewById(R.id.et_deck_name)).getText().toString().trim();
        if (name.isEmpty())
        {
            Toast.makeText(activity, LocalizedText.emptyNameMessage(activity.language), Toast.LENGTH_SHORT).show();
        }
        else
        {
            activity.saveDeckToLibrary(activity.deckSlots, name);
            close();
        }
    }
}
