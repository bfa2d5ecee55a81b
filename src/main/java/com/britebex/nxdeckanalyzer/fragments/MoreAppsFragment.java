/*
 * A popup whose first button sends a view intent with a market search URI, while the second keeps
 * the base close.
 */
package com.britebex.nxdeckanalyzer.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * Points to the maker's other apps in the store. The "Mode" argument tells who opened it.
 */
public class MoreAppsFragment extends PopupFragment
{
    @Override
    protected String[] texts(String language)
    {
        return new String[] {LocalizedText.moreAppsText(language), LocalizedText.moreApps(language), LocalizedText.close(language)};
    }

    @Override
    protected void onFirstClicked()
    {
        try
        {
            // Without an app that handles market URIs, startActivity throws
            // ActivityNotFoundException, and a long toast is shown instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Britebex")));
        }
        catch (ActivityNotFoundException anfe)
        {
            Toast.makeText(activity, LocalizedText.noMarketAppMessage(activity.language), Toast.LENGTH_LONG).show();
        }
    }
}
