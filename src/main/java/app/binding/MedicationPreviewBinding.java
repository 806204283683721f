/*
 * Gives typed access to the medication detail preview layout, whose root is a ScrollView. The
 * binding exposes five ACKeyValueContainerLayout sections, seven TextViews and the root again as
 * scrollView. inflate creates fragment_patient_medication_2_detail_preview unattached, optionally
 * adds it to the parent, and passes it to bind, which looks up the twelve id-based children in a
 * fixed order and throws NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.keyvalue.ACKeyValueContainerLayout;

public final class MedicationPreviewBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final ACKeyValueContainerLayout discrepancyReconciliation;

  @NonNull
  public final ACKeyValueContainerLayout infusionInfo;

  /**
   * Same object as root: bind takes it from the root view itself, not from an id lookup.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ACKeyValueContainerLayout medicationInformationDosage;

  @NonNull
  public final ACKeyValueContainerLayout orderInfo;

  @NonNull
  public final ACKeyValueContainerLayout timingInfo;

  @NonNull
  public final TextView archivedText;

  @NonNull
  public final TextView changeStatusReasonText;

  @NonNull
  public final TextView enteredByText;

  @NonNull
  public final TextView lastModifiedText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView websiteText;

  /**
   * Private; bind passes the same instance as rootView and scrollView.
   */
  private MedicationPreviewBinding(@NonNull ScrollView rootView,
      @NonNull ACKeyValueContainerLayout discrepancyReconciliation,
      @NonNull ACKeyValueContainerLayout infusionInfo, @NonNull ScrollView scrollView,
      @NonNull ACKeyValueContainerLayout medicationInformationDosage,
      @NonNull ACKeyValueContainerLayout orderInfo, @NonNull ACKeyValueContainerLayout timingInfo,
      @NonNull TextView archivedText, @NonNull TextView changeStatusReasonText,
      @NonNull TextView enteredByText, @NonNull TextView lastModifiedText,
      @NonNull TextView nameText, @NonNull TextView statusText, @NonNull TextView websiteText) {
    this.root = rootView;
    this.discrepancyReconciliation = discrepancyReconciliation;
    this.infusionInfo = infusionInfo;
    this.scrollView = scrollView;
    this.medicationInformationDosage = medicationInformationDosage;
    this.orderInfo = orderInfo;
    this.timingInfo = timingInfo;
    this.archivedText = archivedText;
    this.changeStatusReasonText = changeStatusReasonText;
    this.enteredByText = enteredByText;
    this.lastModifiedText = lastModifiedText;
    this.nameText = nameText;
    this.statusText = statusText;
    this.websiteText = websiteText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  /**
   * Only this three-argument inflate exists; attachToParent true needs a non-null parent,
   * otherwise addView throws.
   */
  @NonNull
  public static MedicationPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the root take the parent's layout params without
    // being added twice.
    View root = inflater.inflate(R.layout.fragment_patient_medication_2_detail_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MedicationPreviewBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its id.
    int id;
    // Order is the five containers first (discrepancy, infusion, dosage, order, timing) and then
    // the seven texts; with several missing, the earliest is reported.
    missingId: {
      id = R.id.discrepancy_reconciliation;
      // A child with a matching id but a different class makes the cast throw ClassCastException
      // rather than the missing-view error.
      ACKeyValueContainerLayout discrepancyReconciliation = (ACKeyValueContainerLayout) ViewBindings.findChildViewById(rootView, id);
      if (discrepancyReconciliation == null) {
        break missingId;
      }

      id = R.id.infusion_info;
      ACKeyValueContainerLayout infusionInfo = (ACKeyValueContainerLayout) ViewBindings.findChildViewById(rootView, id);
      if (infusionInfo == null) {
        break missingId;
      }

      // The root is cast directly, so it must be a ScrollView or this throws ClassCastException
      // before the remaining lookups; id is not changed here because the root cannot be missing.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.medication_information_dosage;
      ACKeyValueContainerLayout medicationInformationDosage = (ACKeyValueContainerLayout) ViewBindings.findChildViewById(rootView, id);
      if (medicationInformationDosage == null) {
        break missingId;
      }

      id = R.id.order_info;
      ACKeyValueContainerLayout orderInfo = (ACKeyValueContainerLayout) ViewBindings.findChildViewById(rootView, id);
      if (orderInfo == null) {
        break missingId;
      }

      id = R.id.timing_info;
      ACKeyValueContainerLayout timingInfo = (ACKeyValueContainerLayout) ViewBindings.findChildViewById(rootView, id);
      if (timingInfo == null) {
        break missingId;
      }

      // From here the children are plain TextViews, so any TextView subclass under these ids also
      // passes the cast.
      id = R.id.txt_archived;
      TextView archivedText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (archivedText == null) {
        break missingId;
      }

      id = R.id.txt_change_status_reason;
      TextView changeStatusReasonText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (changeStatusReasonText == null) {
        break missingId;
      }

      id = R.id.txt_entered_by;
      TextView enteredByText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (enteredByText == null) {
        break missingId;
      }

      id = R.id.txt_last_modified;
      TextView lastModifiedText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lastModifiedText == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.txt_status;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.txt_website;
      TextView websiteText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (websiteText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root is cast again for the root field.
      return new MedicationPreviewBinding((ScrollView) rootView, discrepancyReconciliation,
          infusionInfo, scrollView, medicationInformationDosage, orderInfo, timingInfo,
          archivedText, changeStatusReasonText, enteredByText, lastModifiedText, nameText,
          statusText, websiteText);
    }
    // Only reached through a break, so id holds the missing child's id; getResourceName gives its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
