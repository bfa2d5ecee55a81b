/*
 * Builds the main screen: eight slot buttons created in code inside the grid, plus the Analyze and
 * Library buttons. Each slot opens card selection for its 1-based number. refresh writes names and
 * levels from activity.deckSlots and relabels everything in the current language. Analyze checks
 * that all eight slots are filled before it adds the processing screen.
 */
package com.britebex.nxdeckanalyzer.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britebex.nxdeckanalyzer.MainActivity;
import com.britebex.nxdeckanalyzer.R;
import com.britebex.nxdeckanalyzer.model.Card;
import com.britebex.nxdeckanalyzer.support.LocalizedText;

import java.util.Arrays;

/**
 * The root screen: the eight deck slots, Analyze, Library and Menu.
 */
public class DeckAnalyzerFragment extends Fragment
{
    private MainActivity activity;
    /**
     * refresh looks up its children in this view, so it only works after onCreateView has set it.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        activity = (MainActivity)getActivity();
        view = inflater.inflate(R.layout.fragment_deck_analyzer, container, false);
        GridLayout slots = (GridLayout)view.findViewById(R.id.gl_slots);
        for (int i = 1; i <= 8; i++)
        {
            // A fresh copy for each pass, since the lambda needs an effectively final value; the
            // i-th button opens selection for card number i.
            int cardNumber = i;
            Button slot = new Button(activity);
            slot.setOnClickListener(v -> activity.showCardSelection("Deck", cardNumber));
            // Buttons are added in slot order, so child index i in refresh is slot i + 1.
            slots.addView(slot);
        }
        view.findViewById(R.id.btn_analyze).setOnClickListener(v -> analyze());
        view.findViewById(R.id.btn_library).setOnClickListener(v -> activity.showLibraryPopup());
        refresh();
        return view;
    }

    // Shows the slots and every text again in the current language.
    public void refresh()
    {
        String language = activity.language;
        GridLayout slots = (GridLayout)view.findViewById(R.id.gl_slots);
        for (int i = 0; i < 8; i++)
        {
            Card card = activity.deckSlots[i];
            // A null entry is an empty slot and shows the empty-slot label instead of a name.
            String text = (card == null) ? LocalizedText.emptySlot(language) : card.name + "\n" + LocalizedText.level(language) + " " + card.level;
            ((Button)slots.getChildAt(i)).setText(text);
        }
        TextView instructions = (TextView)view.findViewById(R.id.tv_instructions);
        instructions.setText(LocalizedText.instructions(language));
        instructions.setVisibility(activity.showInstructions ? View.VISIBLE : View.GONE);
        ((Button)view.findViewById(R.id.btn_analyze)).setText(LocalizedText.analyze(language));
        ((Button)view.findViewById(R.id.btn_library)).setText(LocalizedText.library(language));
        ((Button)view.findViewById(R.id.btn_menu)).setText(LocalizedText.menu(language));
    }

    private void analyze()
    {
        // Any null slot means the deck is incomplete, so the analysis only starts with all eight
        // slots filled.
        if (Arrays.asList(activity.deckSlots).contains(null))
        {
            Toast.makeText(activity, LocalizedText.deckIncompleteMessage(activity.language), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Not on the back stack: onKeyDown ignores back while it shows.
            getFragmentManager().beginTransaction().add(R.id.fl_fragment_processing, new ProcessingFragment(), "ProcessingFragment").commit();
        }
    }
}
