/*
 * Shows a client's referral as a list of fixed section titles, and tapping a title opens the
 * referral detail screen for that section. The referral is fetched through ReferralService when
 * the page appears and none is held yet. It is written to and read back from the saved-state
 * bundle with DataModelBundleSerializer, so a restored page reuses it without fetching again. The
 * adapter is created in onFragmentCreated and the list view is found in onViewReady, and
 * onFragmentStart uses both, so those two calls must come first.
 */
package com.draderen.careworkerapp.fragments.patient.referral;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.data.model.PagedList;
import app.sectionlist.ItemViewArrayAdapter;
import app.services.ApplicationServices;
import referrals.ReferralService;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.analytics.events.PageViewEvent;
import com.draderen.careworkerapp.controllers.patient.referral.ACReferralDetailActivity;
import com.draderen.careworkerapp.data_legacy.model.intake.ACReferral;
import com.draderen.careworkerapp.fragments.patient.ACClientPageFragment;
import com.draderen.careworkerapp.views.referral.ReferralTitles;
import com.draderen.careworkerapp.views.widgets.list.item.SimpleListItem;
import com.draderen.core.data.serializers.DataModelBundleSerializer;

import callback.ListCallback;

import java.util.ArrayList;
import java.util.List;

public class ACClientReferralFragment extends ACClientPageFragment implements AdapterView.OnItemClickListener {
   private ListView listView;
   /**
    * Null until a fetch returns one or state is restored, and null again if a fetch comes back
    * with no referral.
    */
   private ACReferral referral;
   private ItemViewArrayAdapter<SimpleListItem> adapter;

   // Used by the load callback to hand the fetched referral back to the fragment.
   static void applyReferral(ACClientReferralFragment fragment, ACReferral referral) {
      fragment.showReferral(referral);
   }

   /**
    * A null referral hides the list and turns on the empty state, while any other referral shows
    * the list.
    */
   private void showReferral(ACReferral referral) {
      this.referral = referral;
      this.listView.setVisibility(referral == null ? 8 : View.VISIBLE);
      this.updateEmptyState(referral == null);
   }

   private void loadReferral() {

      // The list stays hidden while the request runs, so stale section rows are not shown before
      // the result arrives.
      listView.setVisibility(View.GONE);
      showLoading(true);
      ReferralService referralService = new ReferralService(ApplicationServices.getServices(), this.getRequestScope());

      // Asks for page 1 for the current client's id and keeps only the first entry of that page.
      referralService.fetchReferrals(getService2().getId(), 1, new ListCallback<ACReferral>() {
         @Override
         public void error(Throwable error) {
            // On failure the fragment ends loading and shows the error, but it does not change the
            // list or the stored referral.
            ACClientReferralFragment.this.showLoading(false);
            ACClientReferralFragment.this.showError(error);
         }

         @Override
         public void onSuccess(PagedList<ACReferral> referralPagedList) {
            showLoading(false);
            applyReferral(ACClientReferralFragment.this, referralPagedList.getFirst());
         }
      });
   }

   @Override
   protected void notifyPageAppeared() {
      super.notifyPageAppeared();

      // A referral already held, for example one restored from saved state, is shown again without
      // another fetch.
      if (this.referral == null) {
         this.loadReferral();
      } else {
         this.showReferral(this.referral);
      }

      // The page view is logged each time the page appears, whether or not a fetch happens.
      analytics.logEvent(PageViewEvent.FormEvent.REFERRAL.getEvent(), getAnalyticsExtras2());
   }


   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return super.inflatePage(inflater, container, savedInstanceState, R.layout.fragment_patient_referral);
   }

   @Override
   public void onFragmentCreated(Bundle arguments) throws Exception {
      super.onFragmentCreated(arguments);
      this.adapter = new ItemViewArrayAdapter<>(this.getActivity(), R.layout.list_item_view, new ArrayList<>());
   }

   @Override
   public void onRestoreState(Bundle state) throws Exception {
      super.onRestoreState(state);
      this.referral = (ACReferral) DataModelBundleSerializer.fromBundle(state, ACReferral.class);
   }

   @Override
   public void onViewReady(View view) throws Exception {
      super.onViewReady(view);
      this.listView = view.findViewById(R.id.patient_referral_list_view);
      this.listView.setOnItemClickListener(this);
   }

   @Override
   public void onFragmentStart() throws Exception {
      super.onFragmentStart();
      // Rows are rebuilt on every start, one per section enum value, so they come from the enum
      // and not from the referral.
      this.adapter.replaceItems(buildListItems());
      this.listView.setAdapter(this.adapter);

   }

   @Override
   public void saveState(Bundle state) {
      super.saveState(state);
      DataModelBundleSerializer.toBundle(this.referral, state);
   }

   @Override
   public String getTitle() {
      return this.requireContext().getString(R.string.referrals);
   }

   private List<SimpleListItem> buildListItems() {
      List<SimpleListItem> results = new ArrayList<>();

      for (ReferralTitles.ReferralSectionType section : ReferralTitles.ReferralSectionType.values()) {
         // The section's ordinal becomes the item id, and onItemClick relies on this to find the
         // section again.
         SimpleListItem listItem = new SimpleListItem(section.ordinal(), ReferralTitles.getSectionTitle(getActivity(), section));
         results.add(listItem);
      }
      return results;
   }


   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      SimpleListItem listItem = (SimpleListItem) parent.getItemAtPosition(position);
      // Turns the item id back into the section by indexing the enum values. This only works while
      // ids are the ordinals set in buildListItems.
      this.openReferralDetail(ReferralTitles.ReferralSectionType.values()[(int) listItem.getId()]);
   }

   private void openReferralDetail(ReferralTitles.ReferralSectionType section) {
      Intent i = new Intent(getActivity(), ACReferralDetailActivity.class);
      Bundle args = buildArguments();
      // The referral, which may still be null, is put into the same bundle as the base arguments
      // before the section ordinal is added.
      DataModelBundleSerializer.toBundle(this.referral, args);
      args.putInt(ACReferralDetailActivity.SECTION_EXTRA, section.ordinal());
      i.putExtras(args);
      startActivity(i);
   }
}
