/*
 * Base of every popup screen. onCreateView inflates the layout that layoutResId names.
 * onViewCreated wires the optional buttons and list to the three click hooks and calls refresh,
 * which fills the views from texts and items in the activity's language. Popups added with a back
 * stack entry leave through close; those added without one leave through remove.
 */
package com.britebex.nxdeckanalyzer.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.britebex.nxdeckanalyzer.MainActivity;
import com.britebex.nxdeckanalyzer.R;

/**
 * A full-screen clickable layer over what is below it: a text, up to two buttons and, in list
 * layouts, a list. The layout may lack any of these views except the text.
 */
public abstract class PopupFragment extends Fragment
{
    /**
     * Set in onCreateView, so subclasses can use it from onViewCreated onward but not in onCreate.
     */
    protected MainActivity activity;

    protected int layoutResId()
    {
        return R.layout.fragment_popup;
    }

    /**
     * The text and the labels of the first and second buttons in the language. A null label
     * hides its button.
     */
    protected abstract String[] texts(String language);

    /**
     * The rows of the list, for layouts that hold one.
     */
    protected String[] items(String language)
    {
        return new String[0];
    }

    protected void onFirstClicked()
    {
    }

    protected void onSecondClicked()
    {
        // By default the second button pops the back stack, which only suits popups that were
        // added with a back stack entry.
        close();
    }

    protected void onItemClicked(int position)
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        activity = (MainActivity)getActivity();
        return inflater.inflate(layoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        View first = view.findViewById(R.id.btn_popup_first);
        View second = view.findViewById(R.id.btn_popup_second);
        ListView list = (ListView)view.findViewById(R.id.lv_popup_items);
        // The text view is used without a null check, unlike the buttons and the list, so every
        // layout needs tv_popup_text.
        activity.applyFontScaled((TextView)view.findViewById(R.id.tv_popup_text), 45);
        if (first != null)
        {
            first.setOnClickListener(v -> onFirstClicked());
        }
        if (second != null)
        {
            second.setOnClickListener(v -> onSecondClicked());
        }
        if (list != null)
        {
            list.setOnItemClickListener((parent, row, position, id) -> onItemClicked(position));
        }
        // Runs after the listeners are set, so a subclass that calls super first finds its texts
        // already filled.
        refresh();
    }

    // Shows every text again in the current language.
    public void refresh()
    {
        // texts must give at least three entries, read in the order of ids: text, first button,
        // second button.
        String[] texts = texts(activity.language);
        int[] ids = {R.id.tv_popup_text, R.id.btn_popup_first, R.id.btn_popup_second};
        for (int i = 0; i < ids.length; i++)
        {
            TextView textView = (TextView)getView().findViewById(ids[i]);
            if (textView != null)
            {
                textView.setText(texts[i]);
                // A null entry hides its view, so {text, null, null} gives a popup with no
                // buttons.
                textView.setVisibility(texts[i] == null ? View.GONE : View.VISIBLE);
            }
        }
        ListView list = (ListView)getView().findViewById(R.id.lv_popup_items);
        if (list != null)
        {
            // A new adapter is made on every refresh, so a language change rebuilds every row.
            list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items(activity.language)));
        }
    }

    // Closes a popup that was added to the back stack.
    protected void close()
    {
        getFragmentManager().popBackStack();
    }

    // Closes a screen that was added without a back stack entry.
    protected void remove()
    {
        // commitAllowingStateLoss lets the removal go through even after the activity state has
        // been saved, as can happen in delayed callbacks.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
