/*
 * Shows an analysing message with no buttons. After 1.5 seconds it replaces itself with the result
 * popup in one transaction and tells the activity that a result was counted.
 */
package com.britebex.nxdeckanalyzer.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.britebex.nxdeckanalyzer.R;
import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * A short wait that says it is analysing, then the result, counted once.
 */
public class ProcessingFragment extends PopupFragment
{
    @Override
    protected String[] texts(String language)
    {
        return new String[] {LocalizedText.analyzing(language), null, null};
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The remove and the add share one transaction, so the processing screen is never gone
        // while the result has yet to appear.
        new Handler(Looper.getMainLooper()).postDelayed(() ->
        {
            // Not on the back stack: onKeyDown hands back to handleBackPressed.
            getFragmentManager().beginTransaction()
                    .remove(this)
                    .add(R.id.fl_fragment_result, new AnalyzeResultFragment(), "AnalyzeResultFragment")
                    .commitAllowingStateLoss();
            // Called once per finished analysis, after the result transaction is committed.
            activity.onResultCounted();
        }, 1500);
    }
}
