/*
 * Binds a notification setting row: a ConstraintLayout root holding a material switch, a divider,
 * an icon and a label. inflate creates the row and passes its root to bind. bind resolves the four
 * children by id and throws a NullPointerException naming the first one that is missing.
 */
package app.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class NotificationSettingBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final SwitchMaterial notificationSwitch;

    /**
     * A plain View, so any view class under ViewIds.divider passes.
     */
    @androidx.annotation.NonNull
    public final View divider;

    /**
     * Filled from ViewIds.settingIcon, and the view must be an AppCompatImageView for the implicit
     * cast in bind to pass.
     */
    @androidx.annotation.NonNull
    public final AppCompatImageView statusIcon;

    @androidx.annotation.NonNull
    public final TextView labelText;

    private NotificationSettingBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull SwitchMaterial notificationSwitch,
            @androidx.annotation.NonNull View divider, @androidx.annotation.NonNull AppCompatImageView statusIcon,
            @androidx.annotation.NonNull TextView labelText) {
        this.root = root;
        this.notificationSwitch = notificationSwitch;
        this.divider = divider;
        this.statusIcon = statusIcon;
        this.labelText = labelText;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static NotificationSettingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // The row is inflated detached; the optional parent only provides layout parameters, and
        // addView attaches it only when attachToParent is true.
        View root = inflater.inflate(LayoutIds.notificationSetting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static NotificationSettingBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each step records its id before searching, so a break leaves id pointing at the absent
        // child. For example, a row without a label breaks with id equal to ViewIds.labelText.
        missingId: {
        id = ViewIds.notificationSwitch;
        SwitchMaterial notificationSwitch = ViewBindings.findChildViewById(rootView, id);
        if (notificationSwitch == null) {
            break missingId;
        }

        id = ViewIds.divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
            break missingId;
        }

        id = ViewIds.settingIcon;
        AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
        if (statusIcon == null) {
            break missingId;
        }

        id = ViewIds.labelText;
        TextView labelText = ViewBindings.findChildViewById(rootView, id);
        if (labelText == null) {
            break missingId;
        }

        // The cast to ConstraintLayout comes last, so a root of another class is rejected only
        // after all four children were found.
        return new NotificationSettingBinding((ConstraintLayout) rootView, notificationSwitch, divider, statusIcon, labelText);

        }

        // Converts the recorded id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
