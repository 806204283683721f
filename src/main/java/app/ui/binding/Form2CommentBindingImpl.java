/*
 * Keeps the comment screen's add button, empty label and loading bar in step with three LiveData
 * flags on the CommentViewModel. onFieldChange sets one bit in dirtyFlags per LiveData,
 * setViewModel sets a bit for a new model, and invalidateAll sets the rebind-all bit.
 * executeBindings takes and clears those bits under the lock, then re-reads and re-registers only
 * the LiveData whose masks match and applies visibilities. The add button's listener is a
 * PositionClickHandler around this binding, and its onPositionClick calls cancelEdit on the
 * current model, if any.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.click.PositionClickHandler;

import com.draderen.core_ui.recyclerview.DataBoundRecyclerView;
import com.draderen.feature_form2comment.CommentViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import form2comment.list.BindingIds;
import form2comment.list.CommentViewIds;

public class Form2CommentBindingImpl extends Form2CommentBinding implements PositionClickHandler.PositionClickListener {

    /**
     * Only commentList is located by view id, at slot 4, while the other views are found through
     * their layout binding tags; that is why commentList alone is not cleared with setTag(null).
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(CommentViewIds.commentList, 4);
    }
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener addClickListener;
    /**
     * Starts with every bit set so a binding is pending from construction; invalidateAll then
     * narrows it to the rebind-all bit.
     */
    private long dirtyFlags = -1L;

    public Form2CommentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are five slots: 0 root layout, 1 loadingBar, 2 addButton, 3 emptyLabel and 4
        // commentList, matching the casts in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private Form2CommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: index 0 createAllowed, 1 loading, 2 emptyMessage, matching onFieldChange()
        // and executeBindings().
        super(bindingComponent, root, 3, (FloatingActionButton) bindings[2], (DataBoundRecyclerView) bindings[4], (TextView) bindings[3], (ProgressBar) bindings[1]);
        this.addButton.setTag(null);
        this.emptyLabel.setTag(null);
        this.loadingBar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Built once and reused, so every rebind-all pass installs this same object.
        this.addClickListener = new PositionClickHandler(this, 1);
        // The first pass therefore binds every view and registers all three LiveData observers.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from any setViewModel, LiveData change or invalidateAll until executeBindings
        // clears the bits.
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
            // Assigns rather than ORs and drops other pending bits; this loses nothing, because
            // 0x10 already selects every update.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // The index is the one passed to updateLiveDataRegistration. Returning true has the
        // framework schedule a rebind, and unknown indices return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCreateAllowed((LiveData<java.lang.Boolean>) observable, fieldId);
            case 1 :
                return onChangeViewModelLoading((LiveData<java.lang.Boolean>) observable, fieldId);
            case 2 :
                return onChangeViewModelEmptyMessage((LiveData<java.lang.Boolean>) observable, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCreateAllowed(LiveData<java.lang.Boolean> CreateAllowed, int fieldId) {
        // Only a change reported for BindingIds.all marks the field; any other field id is ignored
        // and returns false.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(LiveData<java.lang.Boolean> Loading, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmptyMessage(LiveData<java.lang.Boolean> EmptyMessage, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false, telling the caller this layout has no such
        // variable.
        if (BindingIds.viewModel == variableId) {
            setViewModel((CommentViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(CommentViewModel viewModel) {
        // Bit 3 is in all three LiveData masks, so the next pass fetches and re-registers every
        // LiveData from the new model. The click listener sits under bit 4 only and is left as it
        // is.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a change that arrives mid-pass sets fresh bits for
        // the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelCreateAllowedViewVisibleViewGone = 0;
        boolean viewModelLoadingBollean = false;
        boolean viewModelCreateAllowedBollean = false;
        CommentViewModel viewModel = this.mViewModel;
        boolean viewModelEmptyMessageBollean = false;
        int viewModelEmptyMessageViewVisibleViewGone = 0;
        LiveData<java.lang.Boolean> viewModelLoading = null;
        LiveData<java.lang.Boolean> viewModelEmptyMessage = null;
        int viewModelLoadingViewVisibleViewGone = 0;
        LiveData<java.lang.Boolean> viewModelCreateAllowed = null;
        java.lang.Boolean viewModelCreateAllowedGetValue = null;
        java.lang.Boolean viewModelLoadingGetValue = null;
        java.lang.Boolean viewModelEmptyMessageGetValue = null;

        // 0x1f covers bits 0 to 4, so this block runs whenever anything is pending. Example: only
        // loading changes, so dirtyFlags is 0x2; 0x2 & 0x19 = 0, 0x2 & 0x1a = 0x2 and 0x2 & 0x1c =
        // 0. Only the loading LiveData is read and only loadingBar is updated.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x19 is bits 0, 3 and 4: the createAllowed LiveData changed, the model changed,
            // or a full rebind.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getCreateAllowed()
                        viewModelCreateAllowed = viewModel.getCreateAllowedLive();
                    }
                    // Swaps the observer at index 0 to the current LiveData; with a null model
                    // this passes null and stops observing.
                    updateLiveDataRegistration(0, viewModelCreateAllowed);


                    if (viewModelCreateAllowed != null) {
                        // read viewModel.getCreateAllowed().getValue()
                        viewModelCreateAllowedGetValue = viewModelCreateAllowed.getValue();
                    }
                    // unbox viewModel.getCreateAllowed().getValue(), null as false
                    viewModelCreateAllowedBollean = ViewDataBinding.safeUnbox(viewModelCreateAllowedGetValue);
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelCreateAllowedBollean) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // Null and false both give View.GONE, so the button stays hidden until the model
                // reports true.
                viewModelCreateAllowedViewVisibleViewGone = viewModelCreateAllowedBollean ? View.VISIBLE : View.GONE;
            }
            // Bits 1, 3 and 4: loading changed, the model changed, or a full rebind.
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getLoading()
                        viewModelLoading = viewModel.getLoadingLive();
                    }
                    updateLiveDataRegistration(1, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.getLoading().getValue()
                        viewModelLoadingGetValue = viewModelLoading.getValue();
                    }
                    // unbox viewModel.getLoading().getValue(), null as false
                    viewModelLoadingBollean = ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelLoadingBollean) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                viewModelLoadingViewVisibleViewGone = viewModelLoadingBollean ? View.VISIBLE : View.GONE;
            }
            // Bits 2, 3 and 4, the same pattern for emptyMessage, which is observed at index 2.
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getEmptyMessage()
                        viewModelEmptyMessage = viewModel.getEmptyMessageLive();
                    }
                    updateLiveDataRegistration(2, viewModelEmptyMessage);


                    if (viewModelEmptyMessage != null) {
                        // read viewModel.getEmptyMessage().getValue()
                        viewModelEmptyMessageGetValue = viewModelEmptyMessage.getValue();
                    }
                    // unbox viewModel.getEmptyMessage().getValue(), null as false
                    viewModelEmptyMessageBollean = ViewDataBinding.safeUnbox(viewModelEmptyMessageGetValue);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(viewModelEmptyMessageBollean) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                viewModelEmptyMessageViewVisibleViewGone = viewModelEmptyMessageBollean ? View.VISIBLE : View.GONE;
            }
        }
        // The setters reuse the masks of the reads above, so a view is touched only when its value
        // was recomputed in this pass.
        if ((dirtyFlags & 0x19L) != 0) {

            this.addButton.setVisibility(viewModelCreateAllowedViewVisibleViewGone);
        }
        // Only a full rebind reinstalls the listener, since it never depends on the model.
        if ((dirtyFlags & 0x10L) != 0) {

            this.addButton.setOnClickListener(addClickListener);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.emptyLabel.setVisibility(viewModelEmptyMessageViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.loadingBar.setVisibility(viewModelLoadingViewVisibleViewGone);
        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        // mViewModel is read at click time, so a click before setViewModel, or after it is set to
        // null, does nothing; the position argument is not used.
        CommentViewModel viewModel = this.mViewModel;
        if(viewModel != null) {
            viewModel.cancelEdit();
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.CreateAllowed
        flag 1 (0x2L): viewModel.Loading
        flag 2 (0x4L): viewModel.EmptyMessage
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null (rebind all)
        flag 5 (0x20L): viewModel.EmptyMessage false
        flag 6 (0x40L): viewModel.EmptyMessage true
        flag 7 (0x80L): viewModel.Loading false
        flag 8 (0x100L): viewModel.Loading true
        flag 9 (0x200L): viewModel.CreateAllowed false
        flag 10 (0x400L): viewModel.CreateAllowed true
    flag mapping end*/
}
