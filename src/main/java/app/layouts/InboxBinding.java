/*
 * Binds the inbox screen layout, whose root must be a ConstraintLayout, and exposes its buttons,
 * images, message list, search view, progress bar, toolbar and titles. inflate builds the layout
 * and passes its root to bind. bind resolves each descendant by id and stops with a
 * NullPointerException at the first one that is absent. The root is kept twice: as the private
 * root that getRoot returns, and as the public container field.
 */
package app.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class InboxBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final ConstraintLayout contentLayout;

    /**
     * A MaterialButton, like filterButton below; a plain framework Button under ViewIds.sendButton
     * would fail the implicit cast at the assignment in bind.
     */
    @androidx.annotation.NonNull
    public final MaterialButton sendButton;

    @androidx.annotation.NonNull
    public final ImageView avatarImage;

    @androidx.annotation.NonNull
    public final ImageView attachImage;

    @androidx.annotation.NonNull
    public final MaterialButton filterButton;

    @androidx.annotation.NonNull
    public final ConstraintLayout emptyStateLayout;

    @androidx.annotation.NonNull
    public final ConstraintLayout searchContainer;

    @androidx.annotation.NonNull
    public final ProgressBar progressBar;

    @androidx.annotation.NonNull
    public final RecyclerView messageList;

    /**
     * The framework android.widget.SearchView class, so the view under ViewIds.searchView must be
     * that class or a subclass of it to pass the assignment in bind.
     */
    @androidx.annotation.NonNull
    public final SearchView searchView;

    /**
     * The same object as root, since both come from the single cast in bind; work done through
     * either reference affects one view.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout container;

    @androidx.annotation.NonNull
    public final TextView titleText;

    @androidx.annotation.NonNull
    public final TextView subtitleText;

    /**
     * An androidx.appcompat Toolbar; a framework android.widget.Toolbar under ViewIds.toolbar
     * would not pass the implicit cast.
     */
    @androidx.annotation.NonNull
    public final Toolbar toolbar;

    private InboxBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull ConstraintLayout contentLayout,
            @androidx.annotation.NonNull MaterialButton sendButton, @androidx.annotation.NonNull ImageView avatarImage,
            @androidx.annotation.NonNull ImageView attachImage, @androidx.annotation.NonNull MaterialButton filterButton,
            @androidx.annotation.NonNull ConstraintLayout emptyStateLayout,
            @androidx.annotation.NonNull ConstraintLayout searchContainer, @androidx.annotation.NonNull ProgressBar progressBar,
            @androidx.annotation.NonNull RecyclerView messageList, @androidx.annotation.NonNull SearchView searchView,
            @androidx.annotation.NonNull ConstraintLayout container, @androidx.annotation.NonNull TextView titleText,
            @androidx.annotation.NonNull TextView subtitleText, @androidx.annotation.NonNull Toolbar toolbar) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.sendButton = sendButton;
        this.avatarImage = avatarImage;
        this.attachImage = attachImage;
        this.filterButton = filterButton;
        this.emptyStateLayout = emptyStateLayout;
        this.searchContainer = searchContainer;
        this.progressBar = progressBar;
        this.messageList = messageList;
        this.searchView = searchView;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.toolbar = toolbar;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static InboxBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached, and the parent only shapes its layout parameters.
        // addView is the sole attach step, so it requires a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(LayoutIds.inbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static InboxBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Every lookup sets id first and breaks out on null, so after the block id holds the first
        // id with no matching descendant. The views found before it are dropped.
        missingId: {
        id = ViewIds.contentLayout;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            break missingId;
        }

        id = ViewIds.sendButton;
        MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
        if (sendButton == null) {
            break missingId;
        }

        id = ViewIds.avatarImage;
        ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
        if (avatarImage == null) {
            break missingId;
        }

        id = ViewIds.attachImage;
        ImageView attachImage = ViewBindings.findChildViewById(rootView, id);
        if (attachImage == null) {
            break missingId;
        }

        id = ViewIds.filterButton;
        MaterialButton filterButton = ViewBindings.findChildViewById(rootView, id);
        if (filterButton == null) {
            break missingId;
        }

        id = ViewIds.emptyStateLayout;
        ConstraintLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
        if (emptyStateLayout == null) {
            break missingId;
        }

        id = ViewIds.searchContainer;
        ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
        if (searchContainer == null) {
            break missingId;
        }

        id = ViewIds.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            break missingId;
        }

        id = ViewIds.messageList;
        RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
        if (messageList == null) {
            break missingId;
        }

        id = ViewIds.searchView;
        SearchView searchView = ViewBindings.findChildViewById(rootView, id);
        if (searchView == null) {
            break missingId;
        }

        // The root is cast between the search view and title lookups. A root of another class
        // therefore throws a ClassCastException before the title, subtitle and toolbar are
        // searched, and in that case their absence goes unreported.
        ConstraintLayout container = (ConstraintLayout) rootView;

        id = ViewIds.inboxTitle;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        id = ViewIds.inboxSubtitle;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            break missingId;
        }

        id = ViewIds.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            break missingId;
        }

        // container fills both the root and container parameters, so one object sits behind
        // getRoot and the public field.
        return new InboxBinding(container, contentLayout, sendButton, avatarImage, attachImage, filterButton, emptyStateLayout, searchContainer, progressBar, messageList, searchView, container, titleText, subtitleText, toolbar);

        }

        // getResourceName gives the resource's package:type/entry name, so the message reads as
        // the missing id's name rather than its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
