/*
 * Like the share request, but it calls shareDeckImage with false and leaves the request flags as
 * they are before popping the popup.
 */
package com.britebex.nxdeckanalyzer.fragments;


import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * The menu's Share app: shares the app without the ad reward.
 */
public class ShareRequestSimpleFragment extends PopupFragment
{
    @Override
    protected String[] texts(String language)
    {
        return new String[] {LocalizedText.shareSimpleText(language), LocalizedText.share(language), LocalizedText.close(language)};
    }

    @Override
    protected void onFirstClicked()
    {
        activity.shareDeckImage(false);
        close();
    }
}
