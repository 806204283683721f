/*
 * Wraps the card-form layout's views in one object: a CardView root, primary and secondary
 * MaterialButtons, a message TextView, and a TextInputLayout with its AppCompatEditText. An
 * instance is made either by bind on a view tree that is already inflated, or by inflate, which
 * inflates LayoutIds.layoutCardForm and then calls bind. bind fills every field or throws, so the
 * public fields are never null.
 */
package app.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class CardFormBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final CardView rootView;
    @NonNull
    public final MaterialButton primaryButton;
    @NonNull
    public final MaterialButton secondaryButton;
    @NonNull
    public final TextView messageLabel;
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final AppCompatEditText inputField;

    /**
     * Only bind calls this, after each view has passed its null check.
     */
    private CardFormBinding(
            @NonNull CardView rootView,
            @NonNull MaterialButton primaryButton,
            @NonNull MaterialButton secondaryButton,
            @NonNull TextView messageLabel,
            @NonNull TextInputLayout inputLayout,
            @NonNull AppCompatEditText inputField
    ) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.messageLabel = messageLabel;
        this.inputLayout = inputLayout;
        this.inputField = inputField;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Looks up the five children in a fixed order through ViewBindings.findChildViewById, which
     * returns null for a missing ID. Before each lookup, viewId takes the next ID, so the failure
     * message names the first view that is missing. For example, when both buttons and the message
     * are present but the input layout is not, viewId is ViewIds.inputLayout at the throw.
     * rootView is cast to CardView only on success, so it has to be one.
     */
    @NonNull
    public static CardFormBinding bind(@NonNull View rootView) {
        int viewId = ViewIds.primary;
        MaterialButton primaryButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
        if (primaryButton != null) {
            viewId = ViewIds.secondary;

            MaterialButton secondaryButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (secondaryButton != null) {
                viewId = ViewIds.message;

                TextView messageLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                if (messageLabel != null) {
                    viewId = ViewIds.inputLayout;

                    TextInputLayout inputLayout = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                    if (inputLayout != null) {
                        viewId = ViewIds.input;

                        AppCompatEditText inputField = (AppCompatEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                        if (inputField != null) {
                            return new CardFormBinding(
                                    (CardView) rootView,
                                    primaryButton,
                                    secondaryButton,
                                    messageLabel,
                                    inputLayout,
                                    inputField
                            );
                        }
                    }
                }
            }
        }
        // getResourceName maps the numeric ID saved in viewId to its resource name, which makes
        // the message readable.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
    }

    @NonNull
    public static CardFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false here keeps the return value the new root and not the parent; parent is
        // still used for layout parameters, and attachment happens below.
        View root = inflater.inflate(LayoutIds.layoutCardForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding the new root means a form layout missing any expected ID fails at once.
        return bind(root);
    }
}
