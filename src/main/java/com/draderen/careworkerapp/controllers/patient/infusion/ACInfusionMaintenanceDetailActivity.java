/*
 * Shows one infusion maintenance record together with its lumens. loadArguments reads the infusion
 * and the maintenance from the intent extras and builds a query scoped to the infusion's id.
 * initForm then either reuses lumens brought back by restoreState or fetches them by the
 * maintenance id. Every lumen list that arrives goes through showLumens, which keeps it for
 * saveState and passes it, wrapped with the maintenance in a formatter, to the detail layout.
 */
package com.draderen.careworkerapp.controllers.patient.infusion;

import android.os.Bundle;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusion;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenance;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenanceLumen;
import com.draderen.careworkerapp.views.infusion.ACInfusionMaintenanceDetailLayout;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.List;

import callback.ListCallback;

import app.data.model.PagedList;
import adapter.InfusionMaintenanceQuery;
import adapter.InfusionMaintenanceQueryBuilder;
import app.infusion.InfusionMaintenanceFormatter;
import app.services.ApplicationServices;

public class ACInfusionMaintenanceDetailActivity extends ACClientActivity
{
	private static final String TAG = ACInfusionDetailActivity.class.getSimpleName();

	private ACInfusionMaintenanceDetailLayout detailLayout;
	private ACInfusion infusion;
	private ACInfusionMaintenance maintenance;
	private List<ACInfusionMaintenanceLumen> lumens;
	/**
	 * Rebuilt on every showLumens call from the current maintenance and lumen list.
	 */
	private InfusionMaintenanceFormatter maintenanceAdapter;
	private InfusionMaintenanceQuery lumenLoader;

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_infusion_maintenance_detail;
	}

	@Override
	protected void loadArguments(Bundle extras) throws Exception
	{
		super.loadArguments(extras);
		this.infusion = SerializableBundleSerializer.getSerializable(extras, ACInfusion.class);
		this.maintenance = SerializableBundleSerializer.getSerializable(extras, ACInfusionMaintenance.class);
		// Both extras are required. The missing one is logged and reported with its own message,
		// and the infusion is checked first when both are absent.
		if (this.infusion == null)
		{
			SentryLogcatAdapter.d(TAG, "No infusion data found in the intent extras, ABORT!");
			throw new ACActivityMissingDataException(getString(R.string.error_infusion_not_found));
		}
		else if (this.maintenance == null)
		{
			SentryLogcatAdapter.d(TAG, "No infusion maintenance data found in the intent extras, ABORT!");
			throw new ACActivityMissingDataException(getString(R.string.error_infusion_maintenance_not_found));
		}
		// Built only after both checks pass, because it needs the infusion id and the session.
		this.lumenLoader = new InfusionMaintenanceQueryBuilder(ApplicationServices.getServices(), this.infusion.getId(), this.getSession());
	}

	@Override
	protected void restoreState(Bundle extras) throws Exception
	{
		super.restoreState(extras);
		// Stays null when nothing was saved, which makes initForm fetch the lumens from the
		// server.
		this.lumens = SerializableBundleSerializer.getList(extras, ACInfusionMaintenanceLumen.class);
	}

	@Override
	protected void saveState(Bundle extras)
	{
		super.saveState(extras);
		// Keeping the loaded lumens lets a recreated activity show them without another request.
		SerializableBundleSerializer.putList(this.lumens, extras);
	}

	@Override
	protected void initPresenter(int viewId) throws Exception
	{
		super.initPresenter(viewId);
		this.detailLayout = findViewById(R.id.infusion_maintenance_detail_layout);
	}

	@Override
	protected void initForm() throws Exception
	{
		super.initForm();
		this.setTitle(this.infusion.getLocation());
		// A restored list is shown directly. Only a fresh start goes to the server.
		if (this.lumens == null)
		{
			this.loadLumens();
		}
		else
		{
			this.showLumens(this.lumens);
		}
	}

	private void loadLumens()
	{
		// The loading indicator is cleared on both outcomes before either the error or the lumens
		// are shown.
		this.showLoading(true);
		this.lumenLoader.loadLumens(this.maintenance.getId(), new ListCallback<ACInfusionMaintenanceLumen>()
		{
			@Override
			public void error(Throwable t)
			{
				ACInfusionMaintenanceDetailActivity.this.showLoading(false);
				ACInfusionMaintenanceDetailActivity.this.showError(t);
			}

			@Override
			public void onSuccess(PagedList<ACInfusionMaintenanceLumen> list)
			{
				ACInfusionMaintenanceDetailActivity.this.showLoading(false);
				ACInfusionMaintenanceDetailActivity.this.showLumens(list.getItems());
			}
		});
	}

	private void showLumens(List<ACInfusionMaintenanceLumen> lumens)
	{
		// Stored here so that saveState persists whatever list is currently displayed, whether it
		// was fetched or restored.
		this.lumens = lumens;
		this.maintenanceAdapter = new InfusionMaintenanceFormatter(this, this.maintenance, lumens);
		this.detailLayout.setInfusionMaintenance(this.maintenanceAdapter);
	}
}
