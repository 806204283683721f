/*
 * Lists an infusion's maintenance records in pages of ten and opens their detail or create
 * screens. loadArguments reads the infusion and the permission and builds a query filtered on
 * date_complete. The adapter's load-more callback drives loadPage, and its results go through
 * showPage into a list that is either replaced or extended and survives recreation through
 * saveState and restoreState. After each page, creator names missing from the new records are
 * fetched by employee id and written into the items. A successful create result becomes this
 * screen's result, and an "infusion_maintenance" update resets the list to start again from page
 * one.
 */
package com.draderen.careworkerapp.controllers.patient.infusion;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusion;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenance;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;
import com.draderen.careworkerapp.views.infusion.InfusionMaintenanceAdapter;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.data.serializers.gson.ACSerializableSizeException;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.sectionlist.DataAdapter;
import app.sectionlist.SelectableRecyclerAdapter;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import callback.ListCallback;

import app.data.model.PagedList;
import app.employee.api.CaseloadService;
import adapter.InfusionMaintenanceQuery;
import adapter.InfusionMaintenanceQueryBuilder;
import app.services.ApplicationServices;

public class ACInfusionMaintenanceListActivity extends ACClientActivity
		implements DataAdapter.OnLoadMoreListener<ACInfusionMaintenance>, SelectableRecyclerAdapter.OnItemClickListener<ACInfusionMaintenance>
{
	private static final String                 TAG = "ACInfusionMaintenanceListActivity";
	private              ACRecyclerView         recyclerView;
	private              InfusionMaintenanceAdapter adapter;
	/**
	 * Accumulated across pages. Null means nothing is loaded yet, which both initForm and showPage
	 * test for.
	 */
	private              ArrayList<ACInfusionMaintenance> maintenances;
	private              InfusionMaintenanceQuery loader;
	private              ACInfusion             infusion;

	/**
	 * The last page requested. It is 0 before any load, so the first onLoadMore asks for page 1.
	 */
	private int page = 0;
	private IACPermission permission;
	private FloatingActionButton addButton;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		this.setupMenu(menu);
		return true;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_infusion_maintenance_list;
	}

	@Override
	protected void loadArguments(Bundle extras) throws Exception
	{
		super.loadArguments(extras);
		// Its create() flag later decides whether the add button and the list's bottom offset
		// appear.
		this.permission = this.sessionPresenter.getPermission(ACPermissionType.INFUSION_MAINTENANCE);
		this.infusion = SerializableBundleSerializer.getSerializable(extras, ACInfusion.class);
		if (this.infusion == null)
		{
			SentryLogcatAdapter.d(TAG, "No infusion data found in the intent extras, ABORT!");
			throw new ACActivityMissingDataException("Infusion not found.");
		}
		this.loader = this.createLoader();
	}

	@Override
	protected void restoreState(Bundle extras) throws Exception
	{
		super.restoreState(extras);
		this.maintenances = SerializableBundleSerializer.getList(extras, ACInfusionMaintenance.class);
		// Falls back to the current value, 0 on a fresh instance, when no page was saved.
		this.page = extras.getInt("infusion_maintenance_activity.extra_page", this.page);
	}

	@Override
	protected void saveState(Bundle extras)
	{
		super.saveState(extras);
		// If the list is too large for the bundle, the exception skips writing both the list and
		// the page number.
		try
		{
			SerializableBundleSerializer.putListOrThrow(this.maintenances, extras);
			extras.putInt("infusion_maintenance_activity.extra_page", this.page);
		}
		catch (ACSerializableSizeException ignored)
		{
		}
	}

	@Override
	protected void initPresenter(int viewId) throws Exception
	{
		super.initPresenter(viewId);
		this.setupList();
		this.addButton = findViewById(R.id.maintenance_add_button);
		this.addButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				openCreateScreen();
			}
		});
	}

	@Override
	protected void initForm() throws Exception
	{
		super.initForm();
		this.setTitle(this.infusion.getLocation());
		// Without create permission, the add button is hidden and the list reserves no bottom
		// space for it.
		this.addButton.setVisibility(permission.create() ? View.VISIBLE : View.GONE);
		this.recyclerView.setBottomOffsetEnabled(permission.create());
		// No fetch starts here. The adapter is put into its loading state and page stays 0, so the
		// next onLoadMore requests page 1.
		if (this.maintenances == null)
		{
			this.adapter.setLoading(true);
		}
		else
		{
			this.showPage(this.maintenances);
		}
	}

	@Override
	protected void reset()
	{
		// Clearing the list and the page makes the next load replace rather than append, starting
		// again from page 1.
		super.reset();
		this.maintenances = null;
		this.page = 0;
		this.adapter.showLoading();
	}

	@Override
	public void onItemClick(SelectableRecyclerAdapter<ACInfusionMaintenance> adapter, ACInfusionMaintenance item)
	{
		this.openDetail(item);
	}

	@Override
	public void onLoadMore(DataAdapter<ACInfusionMaintenance> adapter)
	{
		this.loadPage(this.page + 1);
	}

	private void setupList()
	{
		this.adapter = new InfusionMaintenanceAdapter();
		this.recyclerView = findViewById(R.id.infusion_maintenance_recycler_view);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		this.adapter.setLoadMoreListener(this);
		this.adapter.setClickListener(this);
		this.recyclerView.setAdapter(this.adapter);
	}

	private InfusionMaintenanceQuery createLoader()
	{
		InfusionMaintenanceQueryBuilder query = new InfusionMaintenanceQueryBuilder(ApplicationServices.getServices(), this.infusion.getId(), this.getSession());
		// The page size of 10 matches the modulus that showPage uses to decide whether more pages
		// may exist.
		query.setCount(10)
				.filterBy("date_complete", false);
		return query;
	}

	private void loadPage(int page)
	{
		// Stored before the request so that showPage can tell whether to append or replace.
		this.page = page;
		this.loader.limit(page);
		this.loader.load(new ListCallback<ACInfusionMaintenance>()
		{
			@Override
			public void error(Throwable t)
			{
				ACInfusionMaintenanceListActivity.this.showError(t);
			}

			@Override
			public void onSuccess(PagedList<ACInfusionMaintenance> list)
			{
				ACInfusionMaintenanceListActivity.this.showPage(list.getItems());
			}
		});
	}

	private void showPage(List<ACInfusionMaintenance> maintenances)
	{
		// More is expected only when the received list is non-empty and a multiple of 10. A page
		// of 10 keeps loading on, while 7 or 0 ends it. For a restored list, the whole list's size
		// is tested, so 20 restored items keep loading enabled.
		this.adapter.setLoading(maintenances.size() > 0 && (maintenances.size() % 10) == 0);
		// The restored list is passed in as-is and must not be appended to itself
		if (this.page > 1 && this.maintenances != null && this.maintenances != maintenances)
		{
			this.maintenances.addAll(new ArrayList<>(maintenances));
		}
		else
		{
			// Page 1, or having no list yet, replaces the contents. The copy keeps later appends
			// from altering the caller's list.
			this.maintenances = new ArrayList<>(maintenances);
		}
		this.adapter.replaceItems(this.maintenances);
		this.adapter.notifyDataSetChanged();
		this.showEmptyView(this.maintenances.isEmpty());
		// Only the newly received items are scanned for missing creator names, not the whole
		// accumulated list.
		this.loadCreatorNames(maintenances);
	}

	private void loadCreatorNames(List<ACInfusionMaintenance> maintenances)
	{
		// A set, so each employee id is requested once even when that employee created several
		// records.
		Set<Integer> ids = new HashSet<>();
		for (ACInfusionMaintenance maintenance : maintenances)
		{
			if (maintenance.getCreatedByName() == null)
			{
				ids.add(maintenance.getCreatedEmployeeId());
			}
		}

		// When every item already has a name, no service call is made.
		if (ids.isEmpty())
		{
			return;
		}

		CaseloadService caseloadService = new CaseloadService(ApplicationServices.getServices(), this.getSession());
		// Names returned by the call are applied at once, and the callback applies names that
		// arrive later to the same items. Errors are dropped, which leaves those names unset.
		this.setCreatorNames(caseloadService.getEmployeeNames(ids, new CaseloadService.EmployeeNameCallback()
		{
			@Override
			public void error(Throwable t)
			{
				//Ignore;
			}

			@Override
			public void onNamesLoaded(SparseArray<String> names)
			{
				ACInfusionMaintenanceListActivity.this.setCreatorNames(names, maintenances);
			}
		}), maintenances);
	}

	private void setCreatorNames(SparseArray<String> names, List<ACInfusionMaintenance> maintenances)
	{
		for (ACInfusionMaintenance maintenance : maintenances)
		{
			String name = names.get(maintenance.getCreatedEmployeeId());
			// Ids without a returned name leave their items unchanged.
			if (name != null)
			{
				maintenance.setCreatedByName(name);
			}
		}
		this.adapter.notifyDataSetChanged();
	}

	private void openDetail(ACInfusionMaintenance item)
	{
		Intent intent = new Intent(this, ACInfusionMaintenanceDetailActivity.class);
		// The extras carry the client data plus the infusion and the chosen record, which are the
		// two values the detail activity requires.
		Bundle bundle = this.createClientExtras();
		SerializableBundleSerializer.putSerializable(infusion, bundle);
		SerializableBundleSerializer.putSerializable(item, bundle);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}
	private void openCreateScreen()
	{
		Intent i = new Intent(this, ACInfusionMaintenanceCreateActivity.class);
		Bundle b = this.createClientExtras();
		SerializableBundleSerializer.putSerializable(this.infusion, b);
		i.putExtras(b);
		// The 3001 request code identifies this request in onActivityResult.
		this.startActivityForResult(i, 3001);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any other request code goes to the base class.
		if (requestCode != 3001)
		{
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		if (resultCode == RESULT_OK)
		{
			// Only a successful create is forwarded, with its data, as this screen's result. A
			// cancelled create is ignored.
			this.setResult(RESULT_OK, data);
		}
	}

	@Override
	public void onDataUpdated(String tag)
	{
		// Only maintenance updates trigger a reload. Other tags are ignored here.
		if ("infusion_maintenance".equals(tag))
		{
			this.reset();
		}
	}
}
