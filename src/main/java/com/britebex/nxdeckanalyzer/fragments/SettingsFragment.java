/*
 * Two checkboxes mirror activity flags. Each click copies the new state into the activity, writes
 * it to the default shared preferences at once, and applies its effect. The instructions box
 * redraws the open screens, and the shortcut box posts or cancels the reminder notification.
 */
package com.britebex.nxdeckanalyzer.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.britebex.nxdeckanalyzer.MainActivity;
import com.britebex.nxdeckanalyzer.R;
import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * Show instructions and Shortcut notification, each stored as it is toggled.
 */
public class SettingsFragment extends PopupFragment
{
    @Override
    protected int layoutResId()
    {
        return R.layout.fragment_settings;
    }

    @Override
    protected String[] texts(String language)
    {
        return new String[] {LocalizedText.settings(language), null, LocalizedText.close(language)};
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        CheckBox instructions = (CheckBox)view.findViewById(R.id.cb_show_instructions);
        instructions.setText(LocalizedText.showInstructions(activity.language));
        // Each box starts from the activity's current flag, so it shows the value as loaded or as
        // last changed.
        instructions.setChecked(activity.showInstructions);
        instructions.setOnClickListener(v ->
        {
            // isChecked is read inside the listener because the box has already toggled when
            // onClick runs.
            activity.showInstructions = instructions.isChecked();
            store(MainActivity.showInstructionsPrefKey, activity.showInstructions);
            activity.refreshOpenScreens();
        });

        CheckBox shortcut = (CheckBox)view.findViewById(R.id.cb_shortcut_notification);
        shortcut.setText(LocalizedText.shortcutNotification(activity.language));
        shortcut.setChecked(activity.showShortcutIcon);
        shortcut.setOnClickListener(v ->
        {
            activity.showShortcutIcon = shortcut.isChecked();
            store(MainActivity.showShortcutIconPrefKey, activity.showShortcutIcon);
            if (activity.showShortcutIcon)
            {
                // Posted or cancelled right after the preference is stored, so the notification
                // always follows the value just saved.
                MainActivity.postReminderNotification(activity);
            }
            else
            {
                activity.cancelReminderNotification();
            }
        });
    }

    private void store(String key, boolean value)
    {
        // commit writes synchronously, so the value is stored before the listener returns.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(key, value).commit();
    }
}
