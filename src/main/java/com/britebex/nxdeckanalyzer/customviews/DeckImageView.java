/*
 * Draws a deck on a canvas as a grid of blue cells with white text. It sizes everything from the
 * width and height given to the constructor, not from the measured size. onDraw reads the
 * activity's language for the level label, so the context must be a MainActivity.
 */
package com.britebex.nxdeckanalyzer.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.britebex.nxdeckanalyzer.MainActivity;
import com.britebex.nxdeckanalyzer.model.Card;
import com.britebex.nxdeckanalyzer.support.LocalizedText;

/**
 * Draws the eight cards of a deck, four a row in two rows, each with its name and level. It keeps
 * to the size it is given, because shareDeckAsImage draws it with no layout pass.
 */
public class DeckImageView extends View
{
    private final int width;
    private final int height;
    private final Card[] deck;

    public DeckImageView(Context context, int width, int height, Card[] deck)
    {
        super(context);
        this.width = width;
        this.height = height;
        this.deck = deck;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        String language = ((MainActivity)getContext()).language;
        // Four columns and two rows: with width 800 and height 400 a cell is 200 by 200, so index
        // 5 sits at left 200 (5 % 4 = 1) and top 200 (5 / 4 = 1).
        float cellWidth = width / 4f;
        float cellHeight = height / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text height scales with the cell, so a 200-wide cell gives 20-pixel text.
        paint.setTextSize(cellWidth / 10);
        // Every entry must hold a card, because deck[i].name is read without a null check.
        for (int i = 0; i < deck.length; i++)
        {
            float left = (i % 4) * cellWidth;
            float top = (i / 4) * cellHeight;
            paint.setColor(Color.rgb(30, 90, 200));
            // An 8-pixel inset on every side leaves a gap between neighbouring cells.
            canvas.drawRect(left + 8, top + 8, left + cellWidth - 8, top + cellHeight - 8, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(deck[i].name, left + cellWidth / 2, top + cellHeight / 2, paint);
            // The level line sits one and a half text heights below the name, centred on the same
            // x.
            canvas.drawText(LocalizedText.level(language) + " " + deck[i].level, left + cellWidth / 2, top + cellHeight / 2 + paint.getTextSize() * 1.5f, paint);
        }
    }
}
