/*
 * Shows an exporting message with no buttons. Half a second later it removes itself, asks the
 * activity to share the current slots as an image, and adds one to the export count kept in the
 * default shared preferences.
 */
package com.britebex.nxdeckanalyzer.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.britebex.nxdeckanalyzer.MainActivity;
import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * Says it is exporting, then shares the deck as an image, counts the export and goes away.
 */
public class ExportingFragment extends PopupFragment
{
    @Override
    protected String[] texts(String language)
    {
        return new String[] {LocalizedText.exporting(language), null, null};
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The short wait lets the exporting screen draw before the image is made.
        new Handler(Looper.getMainLooper()).postDelayed(() ->
        {
            // Removed with commitAllowingStateLoss, so the removal does not throw if the activity
            // state was already saved before the delay ran out.
            remove();
            activity.shareDeckAsImage(activity.deckSlots);
            // The count starts at 0 when the key is missing, so the first export stores 1; commit
            // writes it synchronously.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            prefs.edit().putInt(MainActivity.deckExportCountPrefKey, prefs.getInt(MainActivity.deckExportCountPrefKey, 0) + 1).commit();
        }, 500);
    }
}
