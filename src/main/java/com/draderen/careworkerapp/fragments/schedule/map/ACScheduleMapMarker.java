/*
 * Builds map marker options for a visit-like item: the position comes from a Location, and the
 * icon is the shared marker drawable tinted and labelled. Subclasses supply the tint colour and
 * label text. Options are built on the first getMarkerOptions call and cached, so later calls
 * ignore the context they pass.
 */
package com.draderen.careworkerapp.fragments.schedule.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.IACVisit;
import com.google.android.gms.maps.model.LatLng;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

@Instrumented
abstract class ACScheduleMapMarker<T extends IACVisit>
{
    private MarkerOptions markerOptions;
    private T visit;
    private Location location;

    public ACScheduleMapMarker(T visit, Location location)
    {
        this.visit = visit;
        this.location = location;
    }

    protected MarkerOptions createMarkerOptions(Context context, T visit, Location location)
    {
        final MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createIcon(context, visit)));
        return markerOptions;
    }

    /**
     * SRC_ATOP keeps the icon's alpha and paints the tint only over its opaque pixels, so the
     * marker shape stays and only its colour changes.
     */
    protected void drawTint(Canvas canvas, Bitmap defaultIcon, int colour)
    {
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColorFilter(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(defaultIcon, 0, 0, fillPaint);
    }

    protected void drawLabel(Context context, Canvas canvas, Bitmap defaultIcon, String text)
    {
        Paint txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Density converts dp to pixels; at density 2.0 the text is 52 px and the gap above it 12
        // px.
        float dpToPx = context.getResources().getDisplayMetrics().density;

        txtPaint.setTextAlign(Paint.Align.CENTER);
        txtPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        txtPaint.setColor(Color.WHITE);
        txtPaint.setTextSize((int) (26 * dpToPx));

        Rect bounds = new Rect();
        txtPaint.getTextBounds(text, 0, text.length(), bounds);

        // With centre alignment x is the icon's middle; the baseline sits 6dp plus the text height
        // down, which puts the top of the glyphs about 6dp below the icon's top.
        canvas.drawText(text, defaultIcon.getWidth()/2, (int) (6 * dpToPx) + bounds.height(), txtPaint);
    }

    protected Bitmap createIcon(Context context, T visit)
    {
        Bitmap defaultIcon = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_map_marker);
        // The drawing goes onto a blank bitmap of the same size and config, because bitmaps
        // decoded from resources are immutable by default.
        Bitmap mutableIcon = Bitmap.createBitmap(defaultIcon.getWidth(), defaultIcon.getHeight(), defaultIcon.getConfig());
        Canvas iconCanvas = new Canvas(mutableIcon);

        drawTint(iconCanvas, defaultIcon, getTintColor(context, visit));
        // The label is drawn after the tint so the white text is not recoloured.
        drawLabel(context, iconCanvas, mutableIcon, getLabel(visit));

        return mutableIcon;
    }

    protected abstract int getTintColor(Context context, T visit);
    protected abstract String getLabel(T visit);

    public LatLng getLatLng()
    {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public MarkerOptions getMarkerOptions(Context c)
    {
        // Built once; the first context and this marker's visit and location fix the result.
        if(markerOptions == null)
        {
            markerOptions = createMarkerOptions(c, visit, location);
        }
        return markerOptions;
    }
}
