/*
 * The first button clears and saves the activity's rating request flag, opens the rating flow and
 * pops the popup, while the second keeps the base close.
 */
package com.britebex.nxdeckanalyzer.fragments;


import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * Shown by onResultCounted at its counts. Rate opens the store page and keeps the request away.
 */
public class RatingRequestFragment extends PopupFragment
{
    @Override
    protected String[] texts(String language)
    {
        return new String[] {LocalizedText.ratingRequestText(language), LocalizedText.rate(language), LocalizedText.later(language)};
    }

    @Override
    protected void onFirstClicked()
    {
        // The flag is cleared and saved before rateApp runs, so the request stays off whatever
        // happens in the store.
        activity.ratingRequestAvailable = false;
        activity.saveRatingRequestAvailable();
        activity.rateApp();
        close();
    }
}
