/*
 * Builds a text summary of activity.deckSlots and shows it in the base popup, whose two buttons
 * add the save and export popups on top. The result is added without a back stack entry, so back
 * reaches it through handleBackPressed. The save and export popups it opens are on the back stack
 * and leave with popBackStack.
 */
package com.britebex.nxdeckanalyzer.fragments;

import com.britebex.nxdeckanalyzer.R;
import com.britebex.nxdeckanalyzer.model.Card;
import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * The analysis of the eight deck slots, with Save and Export.
 */
public class AnalyzeResultFragment extends PopupFragment
{
    @Override
    protected String[] texts(String language)
    {
        String text = "";
        int elixir = 0;
        int level = 0;
        int troops = 0;
        int spells = 0;
        int buildings = 0;
        // Every slot must hold a card here; analyze only opens the processing screen when no slot
        // is null.
        for (Card card : activity.deckSlots)
        {
            text += card.name + " - " + LocalizedText.level(language) + " " + card.level + "\n";
            // Elixir and level are summed for the averages below: a total elixir of 31 gives 310 /
            // 8.0 = 38.75, which rounds to 39 and shows as 3.9.
            elixir += card.elixir;
            level += card.level;
            // A card adds to at most one of the three counts, by comparing its type string with
            // the Card constants.
            troops += card.type.equals(Card.TROOP) ? 1 : 0;
            spells += card.type.equals(Card.SPELL) ? 1 : 0;
            buildings += card.type.equals(Card.BUILDING) ? 1 : 0;
        }
        // Averages over the eight cards, rounded to one decimal.
        text += "\n" + LocalizedText.averageElixir(language) + ": " + Math.round(elixir * 10 / 8.0) / 10.0
                + "\n" + LocalizedText.averageLevel(language) + ": " + Math.round(level * 10 / 8.0) / 10.0
                + "\n" + LocalizedText.troops(language) + ": " + troops
                + "\n" + LocalizedText.spells(language) + ": " + spells
                + "\n" + LocalizedText.buildings(language) + ": " + buildings;
        return new String[] {text, LocalizedText.save(language), LocalizedText.export(language)};
    }

    @Override
    protected void onFirstClicked()
    {
        // Added with a back stack entry, so the save popup's close, a popBackStack, removes it and
        // returns to the result.
        getFragmentManager().beginTransaction()
                .add(R.id.fl_fragment_save_popup, new SavePopupFragment(), "SavePopupFragment")
                .addToBackStack("SavePopupBackStack")
                .commit();
    }

    @Override
    protected void onSecondClicked()
    {
        getFragmentManager().beginTransaction()
                .add(R.id.fl_fragment_export_popup, new ExportPopupFragment(), "ExportPopupFragment")
                .addToBackStack("ExportPopupBackStack")
                .commit();
    }

    // Back on the result returns to the deck screen.
    public void handleBackPressed()
    {
        remove();
    }
}
