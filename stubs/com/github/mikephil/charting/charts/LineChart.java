/*
 * Stand-in for the chart library's LineChart (its 2.x API), which no registry here serves.
 * It keeps what it is given and draws it plainly: the no-data text while it holds nothing,
 * else the points of each line joined in the line's colour, and the description below.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private String mDescription = "";
    private String mNoDataTextDescription = "";
    private int mDescriptionColor = Color.BLACK;
    private float mDescriptionTextSize = 12f;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setDescriptionColor(int color) {
        mDescriptionColor = color;
    }

    public void setDescriptionTextSize(float size) {
        mDescriptionTextSize = size;
    }

    /** No animation here: the chart is drawn at once. */
    public void animateX(int durationMillis) {
        // The duration is ignored and the chart only redraws, whereas the library's animateX
        // animates the x-axis in over that many milliseconds.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setTextSize(mDescriptionTextSize * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setColor(mDescriptionColor);
        if (mData == null || mData.getDataSets().isEmpty()) {
            canvas.drawText(mNoDataTextDescription, 16, getHeight() / 2f, mPaint);
            return;
        }
        canvas.drawText(mDescription, 16, getHeight() - 8, mPaint);
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        int count = Math.max(mData.getXVals().size(), 2);
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getVal());
                max = Math.max(max, set.getEntryForIndex(i).getVal());
            }
        }
        float range = max > min ? max - min : 1f;
        float pad = 24, width = getWidth() - 2 * pad, height = getHeight() - 3 * pad;
        for (ILineDataSet set : mData.getDataSets()) {
            LineDataSet line = (LineDataSet) set;
            mPaint.setStrokeWidth(line.getLineWidth() * 2);
            float lastX = 0, lastY = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = pad + width * set.getEntryForIndex(i).getXIndex() / (count - 1);
                float y = pad + height * (max - set.getEntryForIndex(i).getVal()) / range;
                if (i > 0) {
                    mPaint.setColor(set.getColor());
                    canvas.drawLine(lastX, lastY, x, y, mPaint);
                }
                mPaint.setColor(line.getCircleColor());
                canvas.drawCircle(x, y, 6, mPaint);
                lastX = x;
                lastY = y;
            }
        }
    }
}
