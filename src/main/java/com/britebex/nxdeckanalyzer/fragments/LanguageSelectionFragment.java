/*
 * Lists language names. Tapping one sets the activity's language from LocalizedText.languages at
 * the same position, saves it, relabels the open screens and pops the popup.
 */
package com.britebex.nxdeckanalyzer.fragments;

import com.britebex.nxdeckanalyzer.R;
import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * The eight languages of LocalizedText, each named in itself.
 */
public class LanguageSelectionFragment extends PopupFragment
{
    @Override
    protected int layoutResId()
    {
        return R.layout.fragment_list_popup;
    }

    @Override
    protected String[] texts(String language)
    {
        return new String[] {LocalizedText.language(language), null, LocalizedText.close(language)};
    }

    @Override
    protected String[] items(String language)
    {
        // The order must match LocalizedText.languages, because the same position indexes both.
        return new String[] {"English", "Español", "Italiano", "Français", "Deutsch", "Português", "Русский", "简体中文"};
    }

    @Override
    protected void onItemClicked(int position)
    {
        activity.language = LocalizedText.languages[position];
        activity.saveLanguage();
        activity.refreshOpenScreens();
        close();
    }
}
