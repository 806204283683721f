/*
 * Shows one schedule offer and lets the user accept or decline it. onRestoreState builds the
 * services and resolves the offer id, and findFragments locates the card views and the map
 * fragment. onSessionReady then either binds a restored offer or loads it by id. Binding fills the
 * views and, the first time, loads the user's visits for the offer's start day so the map can show
 * visits adjacent to the offer. A successful accept or decline turns the initial RESULT_CANCELED
 * into RESULT_OK carrying the updated offer.
 */
package com.draderen.careworkerapp.controllers.schedule.offers;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOffer;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;
import com.draderen.careworkerapp.fragments.schedule.offer.ACScheduleOfferCardMapFragment;
import com.draderen.careworkerapp.fragments.schedule.offer.IACScheduleOfferMapDataSource;
import com.draderen.careworkerapp.views.schedule.offer.ACScheduleOfferCardServiceView;
import com.draderen.careworkerapp.views.schedule.offer.ACScheduleOfferCardVisitView;
import com.draderen.careworkerapp.views.schedule.offer.ScheduleOfferItem;
import com.draderen.careworkerapp.views.widgets.dialog.ACEditTextDialogLayout;
import com.draderen.careworkerapp.views.widgets.dialog.EditTextDialogBuilder;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.util.DateUtil;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import callback.ListCallback;
import callback.ResultCallback;

import app.data.model.PagedList;
import app.data.model.ValueHolder;

import app.dialog.Dialogs;

import app.scheduler.adapter.ScheduleOfferQuery;
import app.scheduler.adapter.VisitDataAdapter;

import app.services.ApplicationServices;

import app.visit.schedule.VisitFinder;

import androidx.core.util.Pair;

public class ACScheduleOfferDetailActivity extends ACSessionActivity implements IACScheduleOfferMapDataSource
{
	/**
	 * Zero means no id was given; any value of zero or below is treated as missing.
	 */
	private int offerId = 0;

	/**
	 * Its view() result decides whether risk details are shown and whether a missing-risks message
	 * appears.
	 */
	private IACPermission permissions;
	private VisitFinder<ACVisit> visitFinder;
	private ScheduleOfferQuery offerService;
	private VisitDataAdapter visitService;

	/**
	 * Null until loaded or restored; while null, accept and decline stay hidden and a load error
	 * closes the screen.
	 */
	private ACScheduleOffer offer;
	/**
	 * Null means not loaded yet, which makes bindOffer start a load for the offer's start day.
	 */
	private List<ACVisit> visits;

	private ACScheduleOfferCardVisitView visitView;
	private ACScheduleOfferCardServiceView serviceView;
	private ACScheduleOfferCardMapFragment offerMapFragment;

	@Override
	protected int getLayoutResId()
	{
		return R.layout.activity_schedule_offer_details;
	}

	@Override
	public void onSessionReady() throws Exception
	{
		super.onSessionReady();
		// A restored offer is bound without a network call; otherwise it is fetched by offerId.
		if (this.offer == null)
			loadOffer();
		else
			bindOffer(this.offer);
	}

	@Override
	public void refreshData()
	{
		super.refreshData();
		// A refresh always refetches by id, even when an offer is already shown.
		loadOffer();
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) throws Exception
	{
		super.onRestoreState(savedInstanceState);
		// Stays cancelled unless an accept or decline succeeds.
		setResult(RESULT_CANCELED);
		permissions = sessionPresenter.hasPermission("risk_assessment");
		offerService = new ScheduleOfferQuery(ApplicationServices.getServices(), getRequestOwner());
		visitService = new VisitDataAdapter(ApplicationServices.getServices(), getRequestOwner());
		visitFinder = new VisitFinder<>(new ArrayList<>());

		// Defaults to 0 when the extra is absent, which the checks below treat as missing.
		this.offerId = getIntent().getIntExtra("ACScheduleOfferDetailActivity.ExtraOfferId", 0);

		// With the flag on, only a positive intent id is accepted, and a serialized offer in the
		// bundle is not consulted here.
		if (FeatureFlagsKt.isEnabled(FeatureFlag2.OFFERS_LIST_IMPROVEMENT))
		{
			if (this.offerId <= 0)
			{
				throw new ACActivityMissingDataException(this, getString(R.string.offers));
			}
		}
		else
		{
			if (this.offer == null)
				this.offer = SerializableBundleSerializer.getSerializable(savedInstanceState, ACScheduleOffer.class);

			if (this.offer == null && this.offerId <= 0)
				throw new ACActivityMissingDataException(this, getString(R.string.offers));

			// A bundled offer's id wins over the extra; for example, extra 12 with a bundled offer
			// of id 40 gives offerId 40.
			this.offerId = this.offer == null ? this.offerId : this.offer.getId();
		}

		// Rebuilds the menu so accept and decline visibility matches the offer now held.
		invalidateOptionsMenu();
	}

	@Override
	public void restoreSavedState(Bundle savedInstanceState) throws Exception
	{
		super.restoreSavedState(savedInstanceState);
		// Restored visits keep bindOffer from loading them again, and a restored offer lets
		// onSessionReady bind instead of load.
		this.offer = SerializableBundleSerializer.getSerializable(savedInstanceState, ACScheduleOffer.class);
		this.visits = SerializableBundleSerializer.getList(savedInstanceState, ACVisit.class);
	}

	@Override
	public void saveState(Bundle outState)
	{
		super.saveState(outState);
		SerializableBundleSerializer.putSerializable(offer, outState);
		SerializableBundleSerializer.putList(visits, outState);
	}

	@Override
	public List<ACVisit> getVisits()
	{
		// Returns an empty list until both offer and visits exist; visitFinder is reused, with its
		// list replaced on each call before filtering by the offer's start date.
		if (visits == null || offer == null)
			return new ArrayList<>();

		visitFinder.setVisits(visits);
		return visitFinder.findAdjacent(offer.getDetails().getStartDate());
	}

	@Override
	public ACScheduleOffer getOffer()
	{
		return offer;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.inflateMenu(R.menu.menu_schedule_offer_detail, menu);

		// Both actions appear only for a loaded offer that reports itself open.
		boolean show = this.offer != null && this.offer.isOpen();

		MenuItem acceptItem = menu.findItem(R.id.action_accept);
		acceptItem.setVisible(show);

		MenuItem declineItem = menu.findItem(R.id.action_decline);
		declineItem.setVisible(show);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == R.id.action_accept)
		{
			confirmAccept();
			return true;
		}
		else if (id == R.id.action_decline)
		{
			showDeclineDialog();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	/**
	 * On error the screen closes only if no offer is displayed yet, so a failed refresh keeps the
	 * current offer.
	 */
	private void loadOffer()
	{
		setLoading(true);
		this.offerService.loadById(this.offerId, new ResultCallback<ACScheduleOffer>()
		{
			@Override
			public void error(Throwable e)
			{
				setLoading(false);
				showError(e);
				if (offer == null)
					finish();
			}

			@Override
			public void onResult(ValueHolder<ACScheduleOffer> result)
			{
				setLoading(false);
				bindOffer(result.getValue());
			}
		});
	}

	/**
	 * Requests visits from the start to the end of the given day. On success it stores them and
	 * reloads the map, which then reads them through getVisits. On error visits stay null, so the
	 * next bindOffer retries.
	 */
	private void loadVisits(Date date)
	{
		visitService
			.filterByVisitId(sessionPresenter.getUserId())
			.byStartDate(DateUtil.startOfDay(date))
			.byEndDate(DateUtil.endOfDay(date))
			.load(new ListCallback<ACVisit>()
			{
				@Override
				public void error(Throwable e)
				{
					showError(e);
				}

				@Override
				public void onSuccess(PagedList<ACVisit> result)
				{
					visits = result.getItems();
					offerMapFragment.reloadMap();
				}
			});
	}

	private void finishWithOffer(ACScheduleOffer offer)
	{
		// The result intent carries the returned offer; rebinding recomputes menu visibility from
		// its isOpen state, and the change notifier tells listeners of the update.
		this.setActivityResult(RESULT_OK, new Intent().putExtras(SerializableBundleSerializer.putSerializable(offer, null)));
		bindOffer(offer);
		this.changeNotifier.notifyChanged();
	}

	/**
	 * Reached only through the confirmation dialog. It sends the current offer through
	 * offerService.withdrawOffer, and a success result is finished like a decline.
	 */
	private void acceptOffer()
	{
		setLoading(true);

		this.offerService.withdrawOffer(this.offer, new ResultCallback<ACScheduleOffer>()
		{
			@Override
			public void error(Throwable e)
			{
				// Failure clears the loading state and shows the error; the offer and menu stay as they were.
				setLoading(false);
				showError(e);
			}

			@Override
			public void onResult(ValueHolder<ACScheduleOffer> result)
			{
				setLoading(false);
				finishWithOffer(result.getValue());
			}
		});
	}

	/**
	 * The reason comes from the decline dialog, which marks it required.
	 */
	private void declineOffer(String reason)
	{
		setLoading(true);
		this.offerService.respondToOffer(this.offer, reason, new ResultCallback<ACScheduleOffer>()
		{
			@Override
			public void error(Throwable e)
			{
				setLoading(false);
				showError(e);
			}

			@Override
			public void onResult(ValueHolder<ACScheduleOffer> result)
			{
				setLoading(false);
				finishWithOffer(result.getValue());
			}
		});
	}

	/**
	 * Expects a non-null offer, with the views and permissions already set by findFragments and
	 * onRestoreState. The risks message is shown only when risks are absent and the user is
	 * allowed to view them.
	 */
	private void bindOffer(ACScheduleOffer offer)
	{
		this.offer = offer;

		if (this.offer.getDetails().getRisks() == null && this.permissions.view())
			showMessage(R.string.api_error_risks);

		ScheduleOfferItem offerItem = new ScheduleOfferItem(sessionPresenter.getUserId(), offer);
		serviceView.setOffer(offerItem, this.permissions.view());
		visitView.setOffer(offerItem);
		offerMapFragment.reloadMap();

		// Visits are loaded only once; later binds reuse them.
		if (visits == null)
			loadVisits(offer.getDetails().getStartDate());

		invalidateOptionsMenu();
	}

	private void confirmAccept()
	{
		Dialogs.showResHtmlDialog(this, R.string.offer_accept_confirm_title,
			R.string.offer_accept_confirm_message,
			R.string.action_accept,
			new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					acceptOffer();
				}
			},
			R.string.cancel,
			null);
	}

	private void showDeclineDialog()
	{
		EditTextDialogBuilder d = new EditTextDialogBuilder(this);

		d.setTextDialogListener(new ACEditTextDialogLayout.TextDialogListener()
		{
			@Override
			public void onAccept(String reason)
			{
				declineOffer(reason);
			}

			@Override
			public void cancel()
			{
				// Nothing
			}
		}).setTitle(R.string.offer_decline_confirm_title).setHintRes(R.string.offer_hint_reason)
				.setAcceptTextRes(R.string.action_decline).setRequired(true).show();
	}

	/**
	 * Does nothing before an offer is loaded. Otherwise it opens the schedule list for the offer's
	 * date range, passing both ends as ISO dates.
	 */
	private void openScheduleForOfferDates()
	{
		if (this.offer == null)
			return;

		ScheduleOfferItem offerItem = new ScheduleOfferItem(sessionPresenter.getUserId(), this.offer);
		Pair<Date, Date> dateRange = offerItem.getDateRange();
		startActivity(new Intent(this, ACScheduleListActivity.class)
				.putExtra("ACScheduleListActivity.extra_start_date", DateUtil.formatIsoDate((Date) dateRange.first))
				.putExtra("ACScheduleListActivity.extra_end_date", DateUtil.formatIsoDate((Date) dateRange.second))
		);
	}

	@Override
	public void findFragments(int phase) throws Exception
	{
		super.findFragments(phase);
		serviceView = findViewById(R.id.schedule_offer_service_view);
		visitView = findViewById(R.id.schedule_offer_visit_view);
		// Tapping details on the visit card opens the schedule for the offer's dates.
		visitView.setOnDetailsClickListener(new ACScheduleOfferCardVisitView.DetailsClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openScheduleForOfferDates();
			}
		});
		offerMapFragment = (ACScheduleOfferCardMapFragment) getSupportFragmentManager().findFragmentById(R.id.schedule_offer_map_fragment);
	}

}
