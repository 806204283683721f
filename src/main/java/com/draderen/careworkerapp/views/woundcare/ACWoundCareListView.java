/*
 * Renders one wound-care summary row: a title, a localized status line, an optional healing badge
 * and an edit control. setData takes a WoundCareDisplay and keeps its record for getData. It also
 * stores the action listener, which decides whether the edit control is shown and receives the tap
 * on it.
 */
package com.draderen.careworkerapp.views.woundcare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.infusion.WoundCareDisplay;

import com.draderen.careworkerapp.ACApplication;
import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundCare;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

public class ACWoundCareListView extends ACLayout {

    protected TextView titleText;
    protected TextView descriptionText;
    protected LinearLayout healingLayout;
    protected TextView healingText;
    protected LinearLayout editLayout;
    protected ACWoundCare woundCare;
    protected ACWoundCareListView.WoundCareActionListener listener;

    public ACWoundCareListView(Context context) {
        super(context);
    }

    public ACWoundCareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACWoundCareListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Supplied by the owning screen. canEdit is asked once per setData to set the edit control's
     * visibility, and onEdit receives the bound record when the control is tapped.
     */
    public interface WoundCareActionListener {
        void onEdit(ACWoundCare woundCare);

        boolean canEdit(ACWoundCare woundCare);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wound_care_list;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.list_title_text_view);
        descriptionText = (TextView) findViewById(R.id.list_description_text_view);
        healingLayout = (LinearLayout) findViewById(R.id.list_healing_layout);
        healingText = (TextView) findViewById(R.id.list_healing_text_view);
        editLayout = (LinearLayout) findViewById(R.id.list_edit_layout);
    }

    public ACWoundCare getData() {
        return woundCare;
    }

    public void setData(WoundCareDisplay woundCareDisplay, WoundCareActionListener listener) {
        woundCare = woundCareDisplay.getWoundCare();
        this.listener = listener;
        titleText.setText(woundCare.getName());
        // status_format is filled by String.format with the localized status as its only argument.
        descriptionText.setText(String.format(getString(R.string.status_format), woundCareDisplay.getLocalizedStatus()));
        // A null listener hides the edit control. The click handler below is attached in every
        // case, but a GONE view takes no taps, so taps reach onEdit only while the control is
        // visible.
        boolean canEdit = listener != null && listener.canEdit(woundCare);
        editLayout.setVisibility(canEdit ? VISIBLE : GONE);
        editLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ACWoundCareListView.this.listener.onEdit(woundCare);
            }
        });
        Double healingPercent = woundCare.getLatestHealingPercent();
        // With no healing percent the badge is hidden. Otherwise the value is rounded to a whole
        // number in the app locale, e.g. 72.6 becomes "73%"; the %% prints a literal percent sign.
        healingLayout.setVisibility(healingPercent == null ? GONE : VISIBLE);
        if (healingPercent != null) {
            healingText.setText(String.format(ACApplication.getAppLocale(), "%.0f%%", healingPercent));
        }
    }
}
