/*
 * A plain popup whose first button asks the activity to send feedback, while the second keeps the
 * base close, which pops the back stack.
 */
package com.britebex.nxdeckanalyzer.fragments;


import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * The app's name with Feedback, which opens a mail chooser.
 */
public class AboutUsFragment extends PopupFragment
{
    @Override
    protected String[] texts(String language)
    {
        return new String[] {LocalizedText.appName(language), LocalizedText.feedback(language), LocalizedText.close(language)};
    }

    @Override
    protected void onFirstClicked()
    {
        activity.sendFeedback();
    }
}
