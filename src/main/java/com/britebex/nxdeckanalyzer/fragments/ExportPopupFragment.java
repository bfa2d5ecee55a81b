/*
 * A popup on the back stack whose first button pops itself and adds the exporting screen, while
 * the second keeps the base close.
 */
package com.britebex.nxdeckanalyzer.fragments;

import com.britebex.nxdeckanalyzer.R;
import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * The result's Export: Share image gives way to the exporting screen.
 */
public class ExportPopupFragment extends PopupFragment
{
    @Override
    protected String[] texts(String language)
    {
        return new String[] {LocalizedText.export(language), LocalizedText.shareImage(language), LocalizedText.cancel(language)};
    }

    @Override
    protected void onFirstClicked()
    {
        // Popped before the exporting screen is added, so this popup does not stay underneath it.
        close();
        // Not on the back stack: onKeyDown ignores back while it shows.
        getFragmentManager().beginTransaction().add(R.id.fl_fragment_exporting, new ExportingFragment(), "ExportingFragment").commit();
    }
}
