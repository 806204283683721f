/*
 * Shows a privacy agreement fetched as HTML from the clinical API, rendering it in a TextView with
 * a loading indicator while the request runs. The raw HTML is kept in agreementHtml and written to
 * the state bundle, so onLayoutReady fetches only when nothing was restored. loadAgreement relies
 * on the fetcher created in onPreCreate, and showAgreement relies on the view bound in bindViews.
 */
package com.draderen.careworkerapp.controllers.login;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivity;

import app.api2.ClinicalApiClient;
import callback.ResultCallback;
import app.config.StringFetcher;
import app.data.model.ValueHolder;
import app.services.ApplicationServices;

public class ACPrivacyAgreementActivity extends ACActivity {

   public static final String EXTRA_AGREEMENT = ACPrivacyAgreementActivity.class.getCanonicalName() + ".PrivacyAgreementExtra";
   private TextView agreementView;
   private String agreementHtml;
   private StringFetcher agreementRepository;

   private void loadAgreement() {
      this.showLoading(true);
      // Both callbacks hide the loading indicator first, so it is cleared whether the fetch
      // succeeds or fails.
      this.agreementRepository.fetchString(new ResultCallback<String>() {
         @Override
         public void error(Throwable error) {
            ACPrivacyAgreementActivity.this.showLoading(false);
            ACPrivacyAgreementActivity.this.showError(error);
         }

         @Override
         public void onResult(ValueHolder<String> result) {
            ACPrivacyAgreementActivity.this.showLoading(false);
            ACPrivacyAgreementActivity.this.showAgreement(result.getValue());
         }
      });
   }

   private void showAgreement(String agreement) {
      this.agreementHtml = agreement;
      TextView textView = this.agreementView;
      CharSequence text;
      // A null agreement clears the text instead of passing null to Html.fromHtml.
      if(agreement == null) {
         text = null;
      } else {
         text = Html.fromHtml(agreement);
      }

      textView.setText(text);
   }

   @Override
   protected void onLayoutReady() throws Exception {
      super.onLayoutReady();
      String html = this.agreementHtml;
      // Fetch only when no HTML survived from saved state; otherwise render the cached copy
      // without a network call.
      if(html == null) {
         this.loadAgreement();
      } else {
         this.showAgreement(html);
      }
   }

   @Override
   public void onSaveState(Bundle outState) {
      super.onSaveState(outState);
      outState.putString(EXTRA_AGREEMENT, this.agreementHtml);
   }

   @Override
   protected int getLayoutResId() {
      return R.layout.activity_privacy;
   }

   @Override
   public void onRetry() {
      // Retry fetches the agreement again from scratch.
      super.onRetry();
      this.loadAgreement();
   }

   @Override
   protected void onPreCreate(Bundle saved) throws Exception {
      super.onPreCreate(saved);
      this.agreementRepository = new ClinicalApiClient(ApplicationServices.getServices(), this.getRequestContext());
      // Takes the saved HTML only if none is held yet, whereas onRestoreState overwrites it
      // unconditionally, with null when the key is absent.
      if(saved != null && this.agreementHtml == null) {
         this.agreementHtml = saved.getString(EXTRA_AGREEMENT, null);
      }

   }

   @Override
   public void onRestoreState(Bundle saved) throws Exception {
      super.onRestoreState(saved);
      this.agreementHtml = saved.getString(EXTRA_AGREEMENT);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);
      this.setupOptionsMenu(menu);
      return true;
   }

   @Override
   protected void bindViews(int layoutId) throws Exception {
      super.bindViews(layoutId);
      this.agreementView = (TextView)this.findViewById(R.id.text_view);
   }
}
