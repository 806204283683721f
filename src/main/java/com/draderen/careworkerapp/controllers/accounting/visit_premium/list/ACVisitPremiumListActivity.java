/*
 * Shows the premiums recorded against one visit as a list and opens a form to add or edit them.
 * initData works out the visit id, injects the presenter, adapter and data source through a module
 * built for that visit, and reads the visit's premium permission. bindViews hooks up the list and
 * the add button, and updateViews hands the held rows to the presenter. A successful form result
 * reloads the list, and saveState and restoreState carry the presenter's rows through the
 * saved-state bundle back into the premiums field.
 */
package com.draderen.careworkerapp.controllers.accounting.visit_premium.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.accounting.visit_premium.form.ACVisitPremiumCreateActivity;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.controllers.base.IACListComponentPresenter;
import com.draderen.careworkerapp.controllers.base.IACListComponentView;
import com.draderen.careworkerapp.data_legacy.model.accounting.ACVisitPremium;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.sectionlist.SelectableRecyclerAdapter;
import data.source.Repository;
import app.services.ApplicationServices;

import java.util.List;

public class ACVisitPremiumListActivity extends ACClientActivity implements IACListComponentView<ACVisitPremium>, SelectableRecyclerAdapter.OnItemClickListener<ACVisitPremium> {

    /**
     * Bundle keys for the locked flag and the visit id that initData reads from its arguments.
     */
    private static final String EXTRAS_IS_VISIT_LOCKED = "ACVisitPremiumListActivity.is_visit_locked";
    private static final String EXTRAS_VISIT_ID = "ACVisitPremiumListActivity.visit_id";
    protected IACListComponentPresenter<ACVisitPremium> presenter;
    protected SelectableRecyclerAdapter<ACVisitPremium> viewAdapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected Repository<ACVisitPremium> dataSource;

    private ACRecyclerView recyclerView;
    private FloatingActionButton addButton;
    /**
     * Rows to show, filled from restored state or from the arguments and passed to the presenter
     * in updateViews; null makes updateViews clear the list.
     */
    private List<ACVisitPremium> premiums;
    /**
     * Resolved in initData and then kept, because later initData calls skip the lookups while it
     * is set.
     */
    private Integer visitId;
    private IACPermission permission;

    private void openCreateForm(ACVisitPremium premium) {
        // A null premium opens an empty form for a new entry; the last argument is always null
        // here.
        Intent startForm = ACVisitPremiumCreateActivity.createIntent(this, visitId, premium, null);
        // 2000 creates a new premium, 2001 edits an existing one
        int requestCode = premium == null ? 2000 : 2001;
        startActivityForResult(startForm, requestCode);
    }

    @Override
    public SelectableRecyclerAdapter<ACVisitPremium> getAdapter() {
        return viewAdapter;
    }

    @Override
    public void setItems(List<ACVisitPremium> items) {
        // The list stays on screen with the rows just shown.
        premiums = items;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_view;
    }

    @Override
    public void reload() {
        super.reload();
        presenter.clear();
    }

    @Override
    public Repository<ACVisitPremium> getDataSource() {
        return dataSource;
    }

    @Override
    protected void initData(Bundle arguments) throws Exception {
        // A missing or null flag reads as false, since only Boolean.TRUE passes equals.
        boolean isLocked = Boolean.TRUE.equals(SerializableBundleSerializer.getSerializableByKey(arguments, EXTRAS_IS_VISIT_LOCKED));

        // Lookup order is a value already held, then the visit id extra, then the id of a
        // serialized ACVisit; the first non-null one wins.
        if (visitId == null) {
            visitId = (Integer) SerializableBundleSerializer.getSerializableByKey(arguments, EXTRAS_VISIT_ID);
        }
        if (visitId == null) {
            ACVisit visit = (ACVisit) SerializableBundleSerializer.getSerializable(arguments, ACVisit.class);
            if (visit != null) {
                visitId = visit.getId();
            }
        }

        if (visitId == null) {
            throw new ACActivityMissingDataException(getString(R.string.error_visit_not_found));
        }
        // Rows already held are kept, and the list is read from the arguments only when none are
        // held.
        if (premiums == null) {
            premiums = SerializableBundleSerializer.getList(arguments, ACVisitPremium.class);
        }

        // Injection runs only after the null check above, because the module builds the data
        // source for the resolved visitId.
        ApplicationServices.getSessionComponent()
                .plus(new ACVisitPremiumListModule(this, visitId))
                .inject(this);
        super.initData(arguments);

        // isLocked selects the permission set, which later decides the add button and whether row
        // clicks open the form.
        permission = sessionPresenter.getPermissions().visitPremiumPermission(isLocked);
    }

    @Override
    protected void restoreState(Bundle savedState) throws Exception {
        super.restoreState(savedState);
        premiums = SerializableBundleSerializer.getList(savedState, ACVisitPremium.class);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // When the result is not RESULT_OK, codes 2000 and 2001 fall through to default, so a
        // cancelled form goes to the base handling without a reload.
        switch (requestCode) {
            case 2000:
            case 2001:
                if (resultCode == Activity.RESULT_OK) {
                    reload();
                    return;
                }
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        setupMenu(menu);
        return true;
    }

    @Override
    protected void saveState(Bundle savedState) {
        super.saveState(savedState);
        // Saves what the presenter holds now, not the premiums field; restoreState reads the same
        // list back into premiums.
        SerializableBundleSerializer.putList(presenter.getItems(), savedState);
    }

    @Override
    public void updateViews() throws Exception {
        super.updateViews();

        // Without create permission the add button is hidden and the list drops its bottom offset.
        addButton.setVisibility(permission.create() ? View.VISIBLE : View.GONE);
        recyclerView.setBottomOffsetEnabled(permission.create());

        presenter.attachView(this);
        // A null premiums field clears the list, while an empty list is still passed to showItems.
        if (premiums != null) {
            presenter.showItems(premiums);
        } else {
            presenter.clear();
        }
    }

    @Override
    public void onItemClick(SelectableRecyclerAdapter<ACVisitPremium> adapter, ACVisitPremium item) {
        // A row click without edit permission shows an error instead of opening the form.
        if (permission.edit()) {
            openCreateForm(item);
        } else {
            showErrorMessage(R.string.error_feature_invalid_permission);
        }
    }

    @Override
    public void bindViews(int recyclerViewId) throws Exception {
        super.bindViews(recyclerViewId);

        recyclerView = (ACRecyclerView) findViewById(R.id.recycler_view);
        // viewAdapter is set only by injection in initData, so that has to run before this for the
        // list to get an adapter.
        recyclerView.setAdapter(viewAdapter);

        addButton = (FloatingActionButton) findViewById(R.id.floating_add_button);
        // Shown here unconditionally; updateViews sets the final visibility from create
        // permission.
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null premium opens the form in create mode with request code 2000.
                openCreateForm(null);
            }
        });
    }
}
