/*
 * Returns the same drawable and file name for every language, and neither method reads its
 * language argument.
 */
package com.britebex.nxdeckanalyzer.support;

import com.britebex.nxdeckanalyzer.R;

/**
 * The share image that goes with the app's share text. One placeholder image serves every
 * language.
 */
public class LocalizedImages
{
    public static int shareImageResId(String language)
    {
        return R.drawable.share_image;
    }

    public static String shareImageFileName(String language)
    {
        return "ShareImage.png";
    }
}
