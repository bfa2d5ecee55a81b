/*
 * The first button clears and saves the share request flag, starts a share with the reward
 * argument true, and pops the popup.
 */
package com.britebex.nxdeckanalyzer.fragments;


import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * Shown by onResultCounted at its counts. Share keeps the request away and shares the app for a
 * result, which turns the ads off when the user stays long enough in the share target.
 */
public class ShareRequestFragment extends PopupFragment
{
    @Override
    protected String[] texts(String language)
    {
        return new String[] {LocalizedText.shareRequestText(language), LocalizedText.share(language), LocalizedText.later(language)};
    }

    @Override
    protected void onFirstClicked()
    {
        // The flag is cleared before sharing, so the request does not come back whatever the
        // share's outcome.
        activity.shareRequestAvailable = false;
        activity.saveShareRequestAvailable();
        activity.shareDeckImage(true);
        close();
    }
}
