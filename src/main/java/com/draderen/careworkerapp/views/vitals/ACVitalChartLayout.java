/*
 * Chart list rebuilt on each setVitals call: for every map entry it keeps the readings that have
 * both a value and a date, sorts them, and adds a title row and a fixed-height LineView. LineView
 * scales the readings into its padded area and draws a dot, a value label and a joining line for
 * each.
 */
package com.draderen.careworkerapp.views.vitals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderen.careworkerapp.data_legacy.model.vitals.ACVital;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVitalMetadata;

import app.infusion.VitalDisplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One line chart per vital type that has readings: the type's name and default unit, then its
 * values over time, oldest on the left.
 */
public class ACVitalChartLayout extends LinearLayout {

    public ACVitalChartLayout(Context context) {
        this(context, null);
    }

    public ACVitalChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVitals(Map<ACVitalMetadata, List<ACVital>> vitalsByMetadata) {
        removeAllViews();
        Context context = getContext();
        // 160 dp as pixels, e.g. 320 px at density 2.0, used as each chart's height.
        int chartHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());

        for (Map.Entry<ACVitalMetadata, List<ACVital>> entry : vitalsByMetadata.entrySet()) {
            List<ACVital> vitals = new ArrayList<>();
            for (ACVital vital : entry.getValue()) {
                // Both are needed: the value places y and the date places x in LineView.
                if (vital.getValue() != null && vital.getDate() != null) {
                    vitals.add(vital);
                }
            }
            // Types with no plottable readings get neither title nor chart, so LineView never sees
            // an empty list.
            if (vitals.isEmpty()) {
                continue;
            }
            // LineView takes its time range from the first and last element, so it relies on this
            // order.
            Collections.sort(vitals, ACVital.COMPARE_FIRST_LAST);

            VitalDisplay display = new VitalDisplay(context, entry.getKey());
            TextView title = new TextView(context);
            title.setText(display.getLocalizedName() + " (" + display.getDefaultUnitLabel() + ")");
            addView(title);
            addView(new LineView(context, vitals), new LayoutParams(LayoutParams.MATCH_PARENT, chartHeight));
        }
    }

    /**
     * Draws the readings as points joined by lines; x follows the reading time, y the value
     * between the smallest and largest reading.
     */
    private static class LineView extends View {
        private final List<ACVital> vitals;
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LineView(Context context, List<ACVital> vitals) {
            super(context);
            this.vitals = vitals;
            float density = context.getResources().getDisplayMetrics().density;
            linePaint.setColor(Color.rgb(33, 150, 243));
            linePaint.setStrokeWidth(2 * density);
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextSize(10 * density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Padding is twice the label size: 10 dp text at density 2.0 is 20 px, so 40 px on
            // each side.
            float pad = textPaint.getTextSize() * 2;
            float width = getWidth() - 2 * pad;
            float height = getHeight() - 2 * pad;

            // Starting min and max at opposite extremes lets the first reading set both.
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            for (ACVital vital : vitals) {
                min = Math.min(min, vital.getValue());
                max = Math.max(max, vital.getValue());
            }
            long first = vitals.get(0).getDate().getTime();
            long last = vitals.get(vitals.size() - 1).getDate().getTime();

            float previousX = 0;
            float previousY = 0;
            for (int i = 0; i < vitals.size(); i++) {
                ACVital vital = vitals.get(i);
                // Linear in time across the width, or centered when all readings share one time;
                // with first 0, last 100, time 25 and width 200, x is pad + 50.
                float x = pad + (last == first ? width / 2 : width * (vital.getDate().getTime() - first) / (float) (last - first));
                // Inverted because canvas y grows downward, so the largest value is at the top;
                // with min 60, max 100, value 80 and height 100, y is pad + 50. Equal values sit
                // mid-height.
                float y = pad + (max == min ? height / 2 : (float) (height * (max - vital.getValue()) / (max - min)));
                canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 2, linePaint);
                canvas.drawText(VitalDisplay.valueFormatter.format(vital.getValue()), x, y - pad / 2, textPaint);
                if (i > 0) {
                    canvas.drawLine(previousX, previousY, x, y, linePaint);
                }
                previousX = x;
                previousY = y;
            }
        }
    }
}
