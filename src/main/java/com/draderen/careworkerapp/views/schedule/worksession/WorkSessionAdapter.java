/*
 * Feeds work sessions into a RecyclerView through SelectableRecyclerAdapter. createItemViewHolder
 * inflates a row and keeps its ACWorkSessionListView in a holder. bindItem hands each item to that
 * view together with the click listener given at construction, and every row shares that one
 * listener.
 */
package com.draderen.careworkerapp.views.schedule.worksession;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;

import app.sectionlist.SelectableRecyclerAdapter;

public class WorkSessionAdapter extends SelectableRecyclerAdapter<ACWorkSession> {

    private ACWorkSessionListView.OnSessionClickListener listener;

    public WorkSessionAdapter(ACWorkSessionListView.OnSessionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(SelectableRecyclerAdapter.ViewHolder holder, ACWorkSession item, int position) {
        // The cast depends on createItemViewHolder always returning a WorkSessionViewHolder.
        WorkSessionViewHolder h = (WorkSessionViewHolder)holder;
        h.sessionView.setData(item, listener);
    }

    @Override
    public SelectableRecyclerAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_work_session, parent, false);
        // Looking the view up once per created row saves a findViewById on every bind.
        ACWorkSessionListView sessionView = view.findViewById(R.id.work_session_list_view);

        return new WorkSessionViewHolder(view, sessionView);
    }

    private static class WorkSessionViewHolder extends SelectableRecyclerAdapter.ViewHolder {

        ACWorkSessionListView sessionView;

        WorkSessionViewHolder(View view, ACWorkSessionListView workSessionView) {
            super(view);
            this.sessionView = workSessionView;
        }
    }

}
