/*
 * Declares the typed binding for the form2_comment layout. The constructor sets four child views
 * once as final fields, and the bound CommentViewModel is kept in mViewModel. Static inflation
 * goes through ViewDataBinding.inflateInternal, and subclasses supply setViewModel and the binding
 * logic.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draderen.core_ui.recyclerview.DataBoundRecyclerView;
import com.draderen.feature_form2comment.CommentViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import form2comment.Layouts;

public abstract class Form2CommentBinding extends ViewDataBinding {

    protected CommentViewModel mViewModel;
    public final FloatingActionButton addButton;
    public final DataBoundRecyclerView commentList;
    public final TextView emptyLabel;
    public final ProgressBar loadingBar;

    protected Form2CommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FloatingActionButton addButton, DataBoundRecyclerView commentList,
            TextView emptyLabel, ProgressBar loadingBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addButton = addButton;
        this.commentList = commentList;
        this.emptyLabel = emptyLabel;
        this.loadingBar = loadingBar;
    }

    public abstract void setViewModel(CommentViewModel viewModel);

    /**
     * Uses the default component from DataBindingUtil and attaches the view to parent only when
     * attachToParent is true.
     */
    public static Form2CommentBinding inflateView(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static Form2CommentBinding inflateWithComponent(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent, Object component) {
        // The cast holds only if the binding generated for Layouts.form2_comment is a
        // Form2CommentBinding subtype; otherwise it throws ClassCastException.
        return (Form2CommentBinding) ViewDataBinding.inflateInternal(inflater, Layouts.form2_comment, parent, attachToParent, component);
    }
}
