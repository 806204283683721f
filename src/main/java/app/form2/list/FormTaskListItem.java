/*
 * Wraps a job task, with an optional form submission, as an entry in a sortable list. The item
 * supplies its id and title from the task, and it names ACFormListItemLayout as its view class. On
 * display it fills that layout with the task and the submission through a ViewContainer.
 */
package app.form2.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ui.ViewFactory;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask;
import com.draderen.careworkerapp.views.reports.ACFormListItemLayout;
import com.draderen.careworkerapp.views.widgets.list.ListItem;
import com.draderen.careworkerapp.views.widgets.list.item.ViewContainer;

import org.apache.commons.lang3.builder.CompareToBuilder;

public class FormTaskListItem implements ListItem, ViewFactory<ACFormListItemLayout> {

    private ACJobTask task;
    /**
     * Stays null when the item is created with the task-only constructor, and is passed on as null
     * to the layout.
     */
    private ACForm2Submission submission;

    public FormTaskListItem(ACJobTask jobTask, ACForm2Submission submission) {
        this(jobTask);
        this.submission = submission;
    }

    public FormTaskListItem(ACJobTask task) {
        this.task = task;
    }

    @Override
    public Class<ACFormListItemLayout> getViewClass() {
        return ACFormListItemLayout.class;
    }

    /**
     * Builds an ascending comparison on due flag, open flag, then due date, and negates it with *
     * -1 to reverse the order. Because CompareToBuilder orders false before true and earlier
     * before later, a sort puts due tasks first, then open ones, then later due dates first.
     * Example: two due, open tasks dated Monday and Friday compare as -1 before negation, 1 after,
     * so Friday sorts ahead.
     */
    @Override
    public int compareTo(ListItem other) {
        // Any ListItem that is not a FormTaskListItem makes this item compare as larger, so these
        // items sort after other kinds.
        if (!(other instanceof FormTaskListItem)) {
            return 1;
        }

        ACJobTask otherTask = ((FormTaskListItem) other).getTask();
        ACJobTask task = getTask();

        return new CompareToBuilder()
                .append(task.isDue(), otherTask.isDue())
                .append(task.isOpen(), otherTask.isOpen())
                .append(task.getDueDate(), otherTask.getDueDate())
                .toComparison() * -1;
    }

    public ACJobTask getTask() {
        return task;
    }

    @Override
    public ACFormListItemLayout createView(Context context) {
        return new ACFormListItemLayout(context);
    }

    @Override
    public Integer getId() {
        return task.getId();
    }

    @Override
    public String getTitle() {
        return task.getDescription();
    }

    @Override
    public View getView(Context context, int position, int viewType, View convertView, ViewGroup parent) {
        // The item itself is handed to ViewContainer together with convertView, and the content
        // view's type matches getViewClass and createView.
        ViewContainer<ACFormListItemLayout> container = new ViewContainer<>(context, convertView, this);
        // Binds the task and the possibly null submission into the layout before the container
        // view is returned.
        container.getContent().setJobTask(task, submission);
        return container.getContainerView();
    }
}
