/*
 * Base row for schedule list entries, such as visits, offers and time off. Subclasses fill it
 * through the public setters. Each setter writes one child view and, for optional content, hides
 * that view when the value is null. initViews binds every child from the schedule item layout, so
 * the setters work only after it has run.
 */
package com.draderen.careworkerapp.views.schedule.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

import java.util.Date;

import app.datetime.LocalizedDateFormatter;

public class ACScheduleItemLayout extends ACLayout {
    public ACScheduleItemLayout(Context context) {
        super(context);
    }

    /**
     * Formats the start and end into one string using two format resources, the second named for
     * ranges that overlap a day. The result goes through the text overload.
     */
    public void setTime(Date startDate, Date endDate) {
        String text = LocalizedDateFormatter.formatDateRange(getContext(), R.string.format_schedule_list_date, R.string.format_schedule_list_time_day_overlap, startDate, endDate);
        setTime(text);
    }

    public ACScheduleItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(String text) {
        timeText.setText(text);
    }

    public ACScheduleItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_schedule_item;
    }

    @Override
    protected void initViews() {
        detailLayout = findViewById(R.id.schedule_detail_layout);
        backgroundLayout = findViewById(R.id.schedule_background_layout);
        borderLayout = findViewById(R.id.schedule_border_layout);
        videoImage = findViewById(R.id.schedule_video_image_view);
        clockImage = findViewById(R.id.schedule_clock_image_view);
        stateImage = findViewById(R.id.schedule_state_image_view);
        nameText = findViewById(R.id.schedule_name_text_view);
        serviceText = findViewById(R.id.schedule_service_text_view);
        timeText = findViewById(R.id.schedule_time_text_view);
        instructionText = findViewById(R.id.schedule_instruction_text_view);
        addressText = findViewById(R.id.schedule_address_text_view);
        instructionText = findViewById(R.id.schedule_instruction_text_view);
    }

    private ImageView detailLayout;
    private ImageView backgroundLayout;
    private ImageView borderLayout;
    private ImageView videoImage;
    private ImageView clockImage;
    private ImageView stateImage;
    private TextView nameText;
    private TextView serviceText;
    private TextView timeText;
    private TextView instructionText;
    private TextView addressText;


    /**
     * Changes only visibility. setInstruction also sets visibility from whether its text is null,
     * so the later of the two calls wins.
     */
    public void setInstructionVisible(boolean show) {
        instructionText.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Only null hides the address; an empty string leaves the view visible.
     */
    public void setAddress(String text) {

        addressText.setText(text);
        addressText.setVisibility(text == null ? GONE : VISIBLE);
    }

    /**
     * Redirects to the detail view, so callers that set the row's background color paint that
     * inner view instead of this layout.
     */
    @Override
    public void setBackgroundColor(int color) {
        detailLayout.setBackgroundColor(color);
    }

    public void setBorder(Drawable drawable) {
        borderLayout.setBackground(drawable);
    }

    /**
     * Both this and setBorderBackgroundResource write the same view's background, so whichever
     * runs last decides what shows.
     */
    public void setBorderBackgroundColor(int color) {
        backgroundLayout.setBackgroundColor(color);
    }

    public void setBorderBackgroundResource(int resource) {
        backgroundLayout.setBackgroundResource(resource);
    }

    public void setClockImage(Drawable drawable) {
        clockImage.setImageDrawable(drawable);
        clockImage.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /**
     * Same effect as setBackgroundColor; both reach the detail view.
     */
    public void setDetailBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setInstruction(String text) {
        instructionText.setText(text);
        instructionText.setVisibility(text == null ? GONE : VISIBLE);
    }

    /**
     * A null name uses INVISIBLE rather than GONE, so the name still takes its space and the row
     * keeps its shape.
     */
    public void setName(String text) {
        nameText.setText(text);
        nameText.setVisibility(text == null ? INVISIBLE : VISIBLE);
    }

    public void setServiceName(String text) {
        serviceText.setText(text);
        serviceText.setVisibility(text == null ? GONE : VISIBLE);
    }

    public void setStateImage(Drawable drawable) {
        stateImage.setImageDrawable(drawable);
        stateImage.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setVideoImage(Drawable drawable) {
        videoImage.setImageDrawable(drawable);
        videoImage.setVisibility(drawable == null ? GONE : VISIBLE);
    }
}
