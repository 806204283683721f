/*
 * A RecyclerView adapter that inflates one note row per item and binds each note to the row's
 * ACNoteListView. Every row gets the same shared edit listener. The type label for each row is
 * looked up by the note's sub type in a map the caller supplies.
 */
package com.draderen.careworkerapp.views.notes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.IACNote;

import app.sectionlist.SelectableRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

public class NoteListAdapter<T extends IACNote> extends SelectableRecyclerAdapter<T> {

    /**
     * Holds the inner note view so that binding needs no findViewById call per item.
     */
    private static class NoteViewHolder<T extends IACNote> extends ViewHolder {
        ACNoteListView<T> noteView;

        NoteViewHolder(View view, ACNoteListView<T> noteView) {
            super(view);
            this.noteView = noteView;
        }
    }

    private ACNoteListView.NoteActionListener<T> listener;
    private Map<String, String> subTypeLabels = new HashMap<>();

    @SuppressWarnings("unchecked")
    @Override
    public void bindItem(ViewHolder viewHolder, T data, int position) {
        NoteViewHolder<T> holder = (NoteViewHolder<T>) viewHolder;
        // setData runs first because it restores the old type label. The next line then overrides
        // it with this note's label; a sub type missing from the map gives null, which hides the
        // label.
        holder.noteView.setData(data, listener);
        holder.noteView.setType(subTypeLabels.get(data.getSubType()));
    }

    public void setListener(ACNoteListView.NoteActionListener<T> listener) {
        this.listener = listener;
    }

    /**
     * The given map is used as is, so later changes to it show up on the next bind.
     */
    public void setSubTypeLabels(Map<String, String> labels) {
        this.subTypeLabels = labels;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater
            .from(viewGroup.getContext())
            .inflate(R.layout.list_item_note, viewGroup, false);

        // The inflated row must contain an ACNoteListView with this id, or the cast fails.
        return new NoteViewHolder<T>(itemView, (ACNoteListView<T>) itemView.findViewById(R.id.list_note_view));
    }
}
