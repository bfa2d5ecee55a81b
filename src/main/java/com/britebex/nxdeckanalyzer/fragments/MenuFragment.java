/*
 * Lists six menu entries. Any tap removes the menu first, then the position picks the activity
 * call that opens the next screen. Since the menu was added without a back stack entry, the second
 * button removes it instead of popping the back stack.
 */
package com.britebex.nxdeckanalyzer.fragments;

import com.britebex.nxdeckanalyzer.R;
import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * The menu. It is not on the back stack, so it leaves through closeMenu.
 */
public class MenuFragment extends PopupFragment
{
    @Override
    protected int layoutResId()
    {
        return R.layout.fragment_list_popup;
    }

    @Override
    protected String[] texts(String language)
    {
        return new String[] {LocalizedText.menu(language), null, LocalizedText.close(language)};
    }

    @Override
    protected String[] items(String language)
    {
        return new String[] {LocalizedText.settings(language), LocalizedText.language(language), LocalizedText.shareApp(language),
                LocalizedText.rate(language), LocalizedText.moreApps(language), LocalizedText.aboutUs(language)};
    }

    @Override
    protected void onSecondClicked()
    {
        closeMenu();
    }

    @Override
    protected void onItemClicked(int position)
    {
        // Removed before the next screen opens, so the menu is not left underneath it.
        closeMenu();
        switch (position)
        {
            case 0:
                activity.showSettings();
                break;
            case 1:
                activity.showLanguageSelection();
                break;
            case 2:
                activity.showShareRequestSimple();
                break;
            case 3:
                activity.rateApp();
                break;
            case 4:
                activity.showMoreApps("Menu");
                break;
            // Position 5, About us, is the only one that reaches default, so a new entry needs its
            // own case before this one.
            default:
                activity.showAboutUs();
        }
    }

    public void closeMenu()
    {
        remove();
    }
}
