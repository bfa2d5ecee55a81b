/*
 * Shows the card catalogue as a list and a spinner of levels 1 to 13. Tapping a card writes a new
 * Card into the activity's deck slot, stores the slots, redraws the open screens and pops the
 * popup. The caller must supply the "CardNumber" argument.
 */
package com.britebex.nxdeckanalyzer.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britebex.nxdeckanalyzer.R;
import com.britebex.nxdeckanalyzer.model.Card;
import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * Picks a level and a card for the slot given as "CardNumber" (1 to 8).
 */
public class CardSelectionFragment extends PopupFragment
{
    @Override
    protected int layoutResId()
    {
        return R.layout.fragment_card_selection;
    }

    @Override
    protected String[] texts(String language)
    {
        return new String[] {LocalizedText.chooseCard(language), null, null};
    }

    @Override
    protected String[] items(String language)
    {
        return Card.names();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Thirteen entries, so spinner position p stands for level p + 1.
        String[] levels = new String[13];
        for (int i = 0; i < levels.length; i++)
        {
            levels[i] = LocalizedText.level(activity.language) + " " + (i + 1);
        }
        ((Spinner)view.findViewById(R.id.sp_level)).setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, levels));
    }

    @Override
    protected void onItemClicked(int position)
    {
        int level = ((Spinner)getView().findViewById(R.id.sp_level)).getSelectedItemPosition() + 1;
        // List rows follow Card.names(), which keeps the catalogue's order, so a position maps
        // straight to a catalogue name. CardNumber 3 writes index 2.
        activity.deckSlots[getArguments().getInt("CardNumber") - 1] = Card.create(Card.names()[position], level);
        activity.saveDeckSlotsToPrefs();
        activity.refreshOpenScreens();
        close();
    }
}
