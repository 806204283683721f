/*
 * Declares the typed binding for one comment row. The constructor fixes six child views, and the
 * mItem and mViewModel fields are written by the subclass setters and returned as is by the
 * getters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.draderen.feature_form2comment.CommentViewModel;

import form2.Form2Comment;

public abstract class FormCommentItemBinding extends ViewDataBinding {

    protected Form2Comment mItem;
    protected CommentViewModel mViewModel;
    public final TextView commentText;
    public final TextView createdText;
    public final ImageButton editButton;
    public final ImageButton deleteButton;
    public final TextView updatedText;
    public final TextView authorText;

    /**
     * The parameter order differs from the field order, so subclasses must pass the views
     * positionally as listed here.
     */
    protected FormCommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView commentText, TextView createdText, ImageButton editButton,
            ImageButton deleteButton, TextView updatedText, TextView authorText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentText = commentText;
        this.createdText = createdText;
        this.editButton = editButton;
        this.deleteButton = deleteButton;
        this.updatedText = updatedText;
        this.authorText = authorText;
    }

    /**
     * Null until an item is bound; this is the same field executeBindings reads.
     */
    public Form2Comment getItem() {
        return mItem;
    }

    public CommentViewModel getViewModel() {
        return mViewModel;
    }

}
