/*
 * Renders one comment row from a Form2Comment and its CommentViewModel: author name, created and
 * updated times, the comment as Spanned text, and two image buttons whose visibility comes from
 * the model's per-item canDelete and canEdit LiveData. setItem, setViewModel, LiveData changes and
 * invalidateAll each set a bit in dirtyFlags. executeBindings takes those bits, recomputes only
 * what the masks select and writes the views. onPositionClick dispatches on its position argument
 * to the model's requestDelete or requestEdit.
 */
package app.ui.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.click.PositionClickHandler;
import app.datetime.DateExtensionsKt;
import app.res.ids.Strings;
import app.text.util.StringExtensionsKt;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2User;
import com.draderen.feature_form2comment.CommentViewModel;

import form2.Form2Comment;
import form2comment.list.BindingIds;

import java.util.Date;

public class FormCommentItemBindingImpl extends FormCommentItemBinding implements PositionClickHandler.PositionClickListener {

    private static final SparseIntArray sViewsWithIds;
    static {
        // Null, so mapBindings finds all seven views by their binding tags; that is why every
        // child has its tag cleared below.
        sViewsWithIds = null;
    }
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener editClickListener;
    private final View.OnClickListener deleteClickListener;
    /**
     * All bits set until invalidateAll in the constructor narrows pending work to bit 4.
     */
    private long dirtyFlags = -1L;

    public FormCommentItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are seven slots: 0 root, 1 authorText, 2 createdText, 3 commentText, 4
        // updatedText, 5 editButton and 6 deleteButton.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FormCommentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observed fields: index 0 is the canDelete LiveData and index 1 the canEdit
        // LiveData, matching onFieldChange.
        super(bindingComponent, root, 2, (TextView) bindings[3], (TextView) bindings[2], (ImageButton) bindings[5], (ImageButton) bindings[6], (TextView) bindings[4], (TextView) bindings[1]);
        this.commentText.setTag(null);
        this.createdText.setTag(null);
        this.editButton.setTag(null);
        this.deleteButton.setTag(null);
        this.updatedText.setTag(null);
        this.authorText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The handlers are built with 1 and 2, the values onPositionClick switches on; both live
        // as long as the binding and are installed only on full rebinds.
        this.editClickListener = new PositionClickHandler(this, 1);
        this.deleteClickListener = new PositionClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, from construction until the first executeBindings pass.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is in every mask executeBindings() checks, so this refreshes all text, both visibilities and
            // both click listeners.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // The indices match the updateLiveDataRegistration calls in executeBindings; returning
        // true has the framework schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCanDeleteItem((MutableLiveData<java.lang.Boolean>) observable, fieldId);
            case 1 :
                return onChangeViewModelCanEditItem((MutableLiveData<java.lang.Boolean>) observable, fieldId);
            default:
                return false;
        }
    }
    private boolean onChangeViewModelCanDeleteItem(MutableLiveData<java.lang.Boolean> CanDelete, int fieldId) {
        // Only BindingIds.all counts; other field ids leave dirtyFlags alone and return false.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanEditItem(MutableLiveData<java.lang.Boolean> CanEdit, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false, so the caller knows the layout lacks that variable.
        if (BindingIds.item == variableId) {
            setItem((Form2Comment) variable);
        } else if (BindingIds.viewModel == variableId) {
            setViewModel((CommentViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setItem(Form2Comment item) {
        // Bit 2 is in all three content masks, because canDelete and canEdit are asked per item. A
        // new item therefore re-fetches both LiveData and re-registers their observers.
        this.mItem = item;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    public void setViewModel(CommentViewModel viewModel) {
        // Bit 3 reruns only the canDelete and canEdit blocks; the text fields depend on the item
        // alone and are not recomputed.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taken and zeroed under the lock, so bits set while binding runs survive for the next
        // pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Form2Comment item = mItem;
        CommentViewModel viewModel = this.mViewModel;
        Date createDateValue = null;
        Date updateDateValue = null;
        java.lang.String commentValue = null;
        Spanned commentStringValue = null;
        ACForm2User createUserValue = null;
        java.lang.String createDateString = null;
        java.lang.String updateDateString = null;
        java.lang.String updatedTextString = null;
        java.lang.String userNameValue = null;
        boolean itemUpdatedAtEqualsItemCreatedAt = false;
        int updatedTextVisibility = 0;
        LiveData<java.lang.Boolean> viewModelCanDeleteItem = null;
        java.lang.Boolean viewModelCanDeleteItemValue = null;
        boolean canDeleteItem = false;
        int editButtonVisibility = 0;
        LiveData<java.lang.Boolean> viewModelCanEditItem = null;
        java.lang.Boolean viewModelCanEditItemValue = null;
        boolean canEditItem = false;
        int deleteButtonVisibility = 0;

        // Mask 0x14 is bits 2 and 4, a new item or a full rebind; model and LiveData changes skip
        // all text work.
        if ((dirtyFlags & 0x14L) != 0) {


                // With a null item every value stays null and is still passed to the formatters
                // below.
                if (item != null) {
                    // read item.getCreatedAt()
                    createDateValue = item.getCreatedAt();
                    // read item.getComment()
                    commentValue = item.getComment();
                    // read item.getUpdatedAt()
                    updateDateValue = item.getUpdatedAt();
                    // read item.getCreateUser()
                    createUserValue = item.getCreateUser();
                }


                // read DateExtensionsKt.toDateTimeString(item.getCreatedAt())
                createDateString = DateExtensionsKt.toDateTimeString(createDateValue);
                // read StringExtensionsKt.toSpanned(item.getComment())
                commentStringValue = StringExtensionsKt.toSpanned(commentValue);
                // read DateExtensionsKt.toDateTimeString(item.getUpdatedAt())
                updateDateString = DateExtensionsKt.toDateTimeString(updateDateValue);


                // Date.equals compares milliseconds: createdAt and updatedAt both at 1700 ms give
                // true and hide the label, while a 1 ms gap shows it. A null updatedAt leaves the
                // flag false, so the label is visible.
                if (updateDateValue != null) {
                    // read item.getUpdatedAt().equals(item.getCreatedAt())
                    itemUpdatedAtEqualsItemCreatedAt = updateDateValue.equals(createDateValue);
                }
            if((dirtyFlags & 0x14L) != 0) {
                if(itemUpdatedAtEqualsItemCreatedAt) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                if (createUserValue != null) {
                    // read item.getCreateUser().getUserName()
                    userNameValue = createUserValue.getUserName();
                }


                // The format is read from updatedText's resources and filled with
                // updateDateString.
                updatedTextString = java.lang.String.format(updatedText.getResources().getString(Strings.updatedDateFormat), updateDateString);

                // the updated label is hidden while the comment was never edited
                updatedTextVisibility = itemUpdatedAtEqualsItemCreatedAt ? View.GONE : View.VISIBLE;
        }
        // Mask 0x1d is bits 0, 2, 3 and 4: canDelete changed, the item changed, the model changed,
        // or a full rebind. Example: only canDelete fires, so dirtyFlags is 0x1; 0x1 & 0x14 = 0
        // and 0x1 & 0x1e = 0, so only this block and the editButton visibility setter run.
        if ((dirtyFlags & 0x1dL) != 0) {


                // The item is passed as it is, null included.
                if (viewModel != null) {
                    // read viewModel.canDelete(item)
                    viewModelCanDeleteItem = viewModel.canDelete(item);
                }
                // Replaces the observer at index 0 with this LiveData, or drops it when the model
                // is null.
                updateLiveDataRegistration(0, viewModelCanDeleteItem);


                if (viewModelCanDeleteItem != null) {
                    // read viewModel.canDelete(item).getValue()
                    viewModelCanDeleteItemValue = viewModelCanDeleteItem.getValue();
                }
                // unbox viewModel.canDelete(item).getValue(), null as false
                canDeleteItem = ViewDataBinding.safeUnbox(viewModelCanDeleteItemValue);
            if((dirtyFlags & 0x1dL) != 0) {
                if(canDeleteItem) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            editButtonVisibility = canDeleteItem ? View.VISIBLE : View.GONE;
        }
        // Mask 0x1e is bits 1, 2, 3 and 4, the same pattern for canEdit, which is observed at
        // index 1.
        if ((dirtyFlags & 0x1eL) != 0) {


                if (viewModel != null) {
                    // read viewModel.canEdit(item)
                    viewModelCanEditItem = viewModel.canEdit(item);
                }
                updateLiveDataRegistration(1, viewModelCanEditItem);


                if (viewModelCanEditItem != null) {
                    // read viewModel.canEdit(item).getValue()
                    viewModelCanEditItemValue = viewModelCanEditItem.getValue();
                }
                // unbox viewModel.canEdit(item).getValue(), null as false
                canEditItem = ViewDataBinding.safeUnbox(viewModelCanEditItemValue);
            if((dirtyFlags & 0x1eL) != 0) {
                if(canEditItem) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            deleteButtonVisibility = canEditItem ? View.VISIBLE : View.GONE;
        }
        // Uses the same mask as the text computation, so these views are written only in passes
        // where their values were just recomputed.
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentText, commentStringValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.createdText, createDateString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.updatedText, updatedTextString);
            this.updatedText.setVisibility(updatedTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.authorText, userNameValue);
        }
        // The listeners never depend on item or model, so only a full rebind sets them.
        if ((dirtyFlags & 0x10L) != 0) {

            this.editButton.setOnClickListener(editClickListener);
            this.deleteButton.setOnClickListener(deleteClickListener);
        }
        if ((dirtyFlags & 0x1dL) != 0) {

            this.editButton.setVisibility(editButtonVisibility);
        }
        if ((dirtyFlags & 0x1eL) != 0) {

            this.deleteButton.setVisibility(deleteButtonVisibility);
        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        // Item and model are read when the click happens, so the action uses whatever item is
        // bound at that moment. With no model nothing happens, and positions other than 1 and 2
        // are ignored.
        switch(position) {
            case 1: {
                Form2Comment item = mItem;
                CommentViewModel viewModel = mViewModel;
                if(viewModel != null) {
                    viewModel.requestDelete(item);
                }
                break;
            }
            case 2: {
                Form2Comment item = mItem;
                CommentViewModel viewModel = mViewModel;
                if(viewModel != null) {
                    viewModel.requestEdit(item);
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.CanDelete(item)
        flag 1 (0x2L): viewModel.CanEdit(item)
        flag 2 (0x4L): item
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null (rebind all)
        flag 5 (0x20L): viewModel.CanEdit(item) false
        flag 6 (0x40L): viewModel.CanEdit(item) true
        flag 7 (0x80L): item.UpdatedAt equals item.CreatedAt false
        flag 8 (0x100L): item.UpdatedAt equals item.CreatedAt true
        flag 9 (0x200L): viewModel.CanDelete(item) false
        flag 10 (0x400L): viewModel.CanDelete(item) true
    flag mapping end*/
}
