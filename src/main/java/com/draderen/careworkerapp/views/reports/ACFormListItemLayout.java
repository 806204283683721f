/*
 * List row that shows a job task and any saved form submission for it. setJobTask is the main
 * entry: it stores both objects and drives the smaller setters, which fill the title, saved date,
 * detail lines, draft marker and checkbox, then color the text by task state. initViews binds the
 * child views, so every setter depends on it having run first.
 */
package com.draderen.careworkerapp.views.reports;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;
import com.draderen.core.util.StringUtils2;

import java.util.Date;

import app.datetime.LocalizedDateFormatter;

public class ACFormListItemLayout extends ACLayout {

    private TextView titleText;
    private TextView detailText;
    private TextView descriptionText;
    private TextView dateText;
    /**
     * Kept alongside jobTask by setJobTask. Only jobTask is exposed, through getJobTask.
     */
    private ACForm2Submission formSubmission;
    private CheckBox checkBox;
    private ACJobTask jobTask;
    private ImageView draftImage;

    public ACFormListItemLayout(Context context) {
        super(context);
    }

    public ACFormListItemLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @SuppressWarnings("unused")
    public ACFormListItemLayout(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
    }

    public ACJobTask getJobTask() {
        return jobTask;
    }

    /**
     * The detail line starts hidden, and only setTaskDetails makes it visible.
     */
    @Override
    protected void initViews() {
        checkBox = findViewById(R.id.report_form_list_checkbox);
        titleText = findViewById(R.id.report_form_list_title_text_view);
        descriptionText = findViewById(R.id.report_form_list_description_text_view);
        dateText = findViewById(R.id.report_form_list_date_text_view);
        draftImage = findViewById(R.id.report_form_list_draft_image_view);
        detailText = findViewById(R.id.report_form_list_detail_text_view);
        detailText.setVisibility(GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_report_form;
    }


    /**
     * stringFormat is a resource id whose text takes one placeholder for the formatted date-time.
     * A null date hides the date line and leaves its old text in place.
     */
    protected void setSavedDate(Date date, int stringFormat) {
        boolean showDate = date != null;
        dateText.setVisibility(showDate ? VISIBLE : GONE);
        if (date != null) {
            String format = getString(stringFormat);
            String dateString = LocalizedDateFormatter.formatDateTime(date);
            String text = String.format(format, dateString);
            dateText.setText(text);
        }
    }

    protected void setDraftVisible(boolean draftVisible) {
        draftImage.setVisibility(draftVisible ? VISIBLE : GONE);
    }

    /**
     * Tri-state input: null hides the checkbox and unchecks it, while true or false shows it with
     * that state.
     */
    protected void setCheckBox(Boolean checked) {
        checkBox.setVisibility(checked != null ? VISIBLE : GONE);
        checkBox.setChecked(checked != null ? checked : false);
    }

    /**
     * Both null and empty text hide the description.
     */
    protected void setDescription(String text) {
        descriptionText.setText(text);
        descriptionText.setVisibility(StringUtils2.isNullOrEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * jobTask must be non-null because its fields are read at once. formSubmission may be null,
     * which hides the saved date and the draft marker. A non-null submission shows both. The
     * description and checkbox are always cleared for task rows.
     */
    public void setJobTask(ACJobTask jobTask, ACForm2Submission formSubmission) {
        this.formSubmission = formSubmission;
        this.jobTask = jobTask;
        setTitle(jobTask.getDescription());
        setDescription(null);
        setSavedDate(formSubmission != null ? formSubmission.getUpdatedDate() : null, R.string.format_last_saved);
        setTaskDetails(jobTask);
        setDraftVisible(formSubmission != null);
        setCheckBox(null);
        setTaskColor(jobTask);
    }

    /**
     * Completion is checked before due status, so a task that is both complete and due gets the
     * accent color, not the alert color. By default the title is dark and the detail and date
     * lines use the accent. The description keeps its layout color.
     */
    protected void setTaskColor(ACJobTask jobTask) {

        int titleColor = ContextCompat.getColor(getContext(), R.color.ac_text_dark);
        int otherColor = ContextCompat.getColor(getContext(), R.color.ac_text_dark_accent);

        if (jobTask.isComplete()) {
            titleColor = otherColor = ContextCompat.getColor(getContext(), R.color.ac_text_dark_accent);
        } else if (jobTask.isDue()) {
            titleColor = otherColor =
                    ContextCompat.getColor(getContext(), R.color.ac_text_alert);
        }

        titleText.setTextColor(titleColor);
        detailText.setTextColor(otherColor);
        dateText.setTextColor(otherColor);

    }

    /**
     * Builds up to three lines: priority, which is always formatted, then the client and due date,
     * each formatted only when present. They are joined with newline separators through
     * StringUtils2.appendPart, and the detail line is then shown.
     */
    protected void setTaskDetails(ACJobTask jobTask) {
        String priority = String.format(getString(R.string.format_job_task_priority), jobTask.getPriority());
        String client = jobTask.getClientName();
        if (client != null) {
            client = String.format(getString(R.string.format_job_task_patient), client);
        }
        Date dueDate = jobTask.getDueDate();
        String due = null;
        if (dueDate != null) {
            due = String.format(getString(R.string.due_format), LocalizedDateFormatter.formatDateTime(dueDate));
        }
        String detail = StringUtils2.appendPart(priority, client, "\n");
        detail = StringUtils2.appendPart(detail, due, "\n");
        detailText.setText(detail);
        detailText.setVisibility(VISIBLE);
    }

    protected void setTitle(String title) {
        titleText.setText(title);
    }

}
