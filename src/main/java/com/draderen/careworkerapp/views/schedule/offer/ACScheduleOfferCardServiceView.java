/*
 * Fills a service-details card for a schedule offer. setOffer pulls the due date, comment, status
 * icon, service code, activity codes, reports and, optionally, risks from the offer and its
 * details, and each protected setter writes one child view. The child views are looked up in
 * initViews from the layout named by getLayoutId, so the setters work only after that lookup has
 * run. The two static join helpers turn code and report lists into bullet text that the setters
 * render as HTML.
 */
package com.draderen.careworkerapp.views.schedule.offer;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRisk;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceCode;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOffer;
import com.draderen.careworkerapp.views.client.overview.ACClientOverviewRiskLayout;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;
import com.draderen.core.data.model.AutocompleteItem;
import com.draderen.core.data.model.IdentifiedItem;
import com.draderen.core.util.StringUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.datetime.LocalizedDateFormatter;

public class ACScheduleOfferCardServiceView extends ACLayout {

    private ACClientOverviewRiskLayout riskLayout;
    private TextView activityCodesText;
    private TextView dueDateText;
    private TextView noteText;
    private TextView reportsText;
    private TextView serviceCodeText;
    private ImageView statusIcon;

    public ACScheduleOfferCardServiceView(Context context) {
        super(context);
    }

    public ACScheduleOfferCardServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACScheduleOfferCardServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each code becomes "name : description", so a code named A1 with description Wash becomes "A1
     * : Wash", and the lines go to formatBulletList. A null or empty list yields the
     * empty-description string resource instead.
     */
    public static String joinActivityCodes(Context context, List<? extends IdentifiedItem> codes) {
        if (codes == null || codes.isEmpty()) {
            return context.getString(R.string.visit_activity_codes_description_empty);
        } else {
            List<String> strings = new ArrayList<>();
            for (IdentifiedItem code : codes) {
                strings.add(code.getName() + " : " + code.getDescription());
            }
            return StringUtils2.formatBulletList(strings, false);
        }
    }

    /**
     * Same shape as joinActivityCodes, but it lists names only and uses its own string resource
     * for a null or empty list.
     */
    public static String joinReportNames(Context context, List<? extends IdentifiedItem> reports) {
        if (reports == null || reports.isEmpty()) {
            return context.getString(R.string.visit_reports_description_empty);
        } else {
            List<String> reportNames = new ArrayList<>();
            for (IdentifiedItem item : reports) {
                reportNames.add(item.getName());
            }
            return StringUtils2.formatBulletList(reportNames, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_schedule_offer_card_service;
    }

    @Override
    protected void initViews() {
        dueDateText = (TextView) findViewById(R.id.due_date_text_view);
        serviceCodeText = (TextView) findViewById(R.id.service_code_text_view);
        noteText = (TextView) findViewById(R.id.note_text_view);
        activityCodesText = (TextView) findViewById(R.id.activity_codes_text_view);
        reportsText = (TextView) findViewById(R.id.reports_text_view);
        statusIcon = (ImageView) findViewById(R.id.status_image_view);
        riskLayout = (ACClientOverviewRiskLayout) findViewById(R.id.risk_layout);
    }

    protected void setActivityCodes(List<AutocompleteItem> activityCodes) {
        String codesList = joinActivityCodes(getContext(), activityCodes);
        // Rendered through Html.fromHtml, so markup in the bullet output, or in code names and
        // descriptions, is interpreted rather than shown as text.
        activityCodesText.setText(Html.fromHtml(codesList));
    }

    protected void setDueDate(Date date) {
        // A null date hides the row, but the text is still set afterwards in both cases.
        if (date == null)
            dueDateText.setVisibility(View.GONE);
        else
            dueDateText.setVisibility(View.VISIBLE);
        dueDateText.setText(String.format(getContext().getString(R.string.due_format),
                LocalizedDateFormatter.formatDateTime(date)));
    }

    protected void setNote(String note) {
        noteText.setText(String.format(getContext().getString(R.string.offer_note_format), note));
    }

    public void setOffer(ScheduleOfferItem offerItem, boolean showRisks) {
        ACScheduleOffer offer = offerItem.getOffer();
        setDueDate(offer.getDueDate());
        setNote(offer.getComment());
        setStatusIcon(offerItem.getIconResource());
        setServiceCode(offer.getDetails().getServiceCode());
        setActivityCodes(offer.getDetails().getActivityCodes());
        setReports(offer.getDetails().getReports());
        // When showRisks is false, null is passed so that setRisks hides the risk section instead
        // of showing it.
        setRisks(showRisks ? offer.getDetails().getRisks() : null);
    }

    protected void setReports(List<AutocompleteItem> reports) {
        String reportList = joinReportNames(getContext(), reports);
        reportsText.setText(Html.fromHtml(reportList));
    }

    protected void setRisks(List<ACRisk> risks) {
        // Null hides the section and returns before touching the risk layout's list. An empty list
        // still shows the section.
        riskLayout.setVisibility(risks == null ? View.GONE : View.VISIBLE);
        if (risks == null) return;
        riskLayout.setRisks(risks);
        // The high-risk indicator is switched off for this card after the risks are set.
        riskLayout.setHighRiskVisible(false);
    }

    protected void setServiceCode(ACServiceCode serviceCode) {
        serviceCodeText.setText(String.format(getContext().getString(R.string.offer_service_code_format),
                serviceCode.getName()));
    }

    protected void setStatusIcon(int iconRes) {
        statusIcon.setImageResource(iconRes);
    }
}
