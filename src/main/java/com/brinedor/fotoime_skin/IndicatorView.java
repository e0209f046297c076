/*
 * Draws a centred row of circles, one per item, with the current index white and the rest grey;
 * each setter stores its value and calls invalidate, so onDraw repaints with both values.
 */
package com.brinedor.fotoime_skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per item, with the current one in another colour.
 */
public class IndicatorView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int countItems;
    private int currentItem;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountItems(int countItems) {
        this.countItems = countItems;
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float step = radius * 4;
        // The radius is a quarter of the height and centres sit four radii apart, and the first x
        // centres the whole span. For example, height 40, width 200 and 3 items give radius 10,
        // step 40 and centres at 60, 100 and 140.
        float x = (getWidth() - step * (countItems - 1)) / 2;
        for (int i = 0; i < countItems; i++) {
            paint.setColor(i == currentItem ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
