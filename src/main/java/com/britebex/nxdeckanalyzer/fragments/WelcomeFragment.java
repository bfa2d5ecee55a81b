/*
 * A single-button popup with the app name above the welcome text; the second label is null, so
 * only Start shows, and Start removes the fragment.
 */
package com.britebex.nxdeckanalyzer.fragments;


import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * Shown on the first open, without a back stack entry: Start removes it.
 */
public class WelcomeFragment extends PopupFragment
{
    @Override
    protected String[] texts(String language)
    {
        return new String[] {LocalizedText.appName(language) + "\n\n" + LocalizedText.welcomeText(language), LocalizedText.start(language), null};
    }

    @Override
    protected void onFirstClicked()
    {
        remove();
    }
}
