/*
 * A yes/no popup: the first button finishes the activity, and the second uses the base close,
 * which pops the back stack.
 */
package com.britebex.nxdeckanalyzer.fragments;


import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * Asks before the app closes: Yes finishes the activity, No closes the question.
 */
public class ExitConfirmationFragment extends PopupFragment
{
    @Override
    protected String[] texts(String language)
    {
        return new String[] {LocalizedText.exitQuestion(language), LocalizedText.yes(language), LocalizedText.no(language)};
    }

    @Override
    protected void onFirstClicked()
    {
        activity.finish();
    }
}
