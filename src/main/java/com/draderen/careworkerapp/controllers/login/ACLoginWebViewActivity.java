/*
 * Runs the SAML sign-in in a WebView, either directly or through Cognito, and finishes with
 * RESULT_OK once navigation reaches the completion URL. readUrl builds both the start URL and the
 * completion URL. onPreCreate requires a java.net CookieManager and links it to the WebView's
 * cookie store through CookieHelper. The client then watches each navigation for the completion
 * URL and hands it to that helper.
 */
package com.draderen.careworkerapp.controllers.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.web.ACWebViewActivity;

import cookies.CookieHelper;
import device.DebugLogger;
import app.net.EndpointUrl;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URISyntaxException;

@Deprecated
public class ACLoginWebViewActivity extends ACWebViewActivity {
   private String completeUrl;
   private CookieHelper cookieHelper;

   /**
    * Stores both flags as extras under the keys use_cognito and clear_cookies, which are the names
    * readUrl and onPreCreate read.
    */
   public static Intent createIntent(Context context, boolean useCognito, boolean clearCookies) {
      return (new Intent(context, ACLoginWebViewActivity.class))
            .putExtra("use_cognito", useCognito)
            .putExtra("clear_cookies", clearCookies);
   }

   @Override
   protected void readUrl(Bundle saved) {
      // A null bundle means the direct SAML path, because the flag defaults to false.
      boolean useCognito = saved != null && saved.getBoolean("use_cognito", false);
      String hostName = this.getServerConfig().getHostName();
      String returnTo = "";
      if (!useCognito) {
         returnTo = "api/v1/auth/saml/sso_redirect_complete";
      }

      String endPoint;
      if (useCognito) {
         endPoint = "api/v1/auth/cognito/saml/login";
      } else {
         // Direct SAML example: the start endpoint becomes
         // api/v1/auth/saml/sso?return_to=api/v1/auth/saml/sso_redirect_complete, and completeUrl
         // is built from the same redirect path, so the client can recognise the return.
         endPoint = "api/v1/auth/saml/sso".concat("?return_to=").concat(returnTo);
      }

      this.url = (new EndpointUrl(hostName, endPoint)).buildUrl();
      this.completeUrl = (new EndpointUrl(hostName, returnTo)).buildUrl();
   }

   @Override
   public void onPreCreate(Bundle saved) throws Exception {
      super.onPreCreate(saved);
      // CookieHelper below casts the default handler, so any handler other than a java.net
      // CookieManager stops creation here.
      if (!(CookieHandler.getDefault() instanceof CookieManager)) {
         throw new ACActivityMissingDataException("No cookie manager defined");
      } else {
         if (saved != null && saved.getBoolean("clear_cookies", false)) {
            this.clearCookies();
         }

         this.setAcceptCookies(true);
         this.cookieHelper = new CookieHelper(
               android.webkit.CookieManager.getInstance(), (CookieManager)CookieHandler.getDefault()
         );
      }
   }

   @Override
   @SuppressLint({"SetJavaScriptEnabled"})
   public void bindViews(int layoutId) throws Exception {
      super.bindViews(layoutId);
      this.webView.setWebViewClient(new ACWebViewClient());
      android.webkit.WebSettings settings = this.webView.getSettings();
      settings.setJavaScriptEnabled(true);
      // Cache and history are dropped so a previous login page is not reused.
      this.webView.clearCache(true);
      this.webView.clearHistory();
   }

   private class ACWebViewClient extends WebViewClient {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         DebugLogger.logTrace(this, "shouldOverrideUrlLoading: " + url);
         // Only an exact string match ends the flow. Returning true keeps the WebView from loading
         // the completion URL, and a URISyntaxException leaves the activity open and shows the
         // error.
         if (url.equals(completeUrl)) {
            try {
               cookieHelper.handleCompleteUrl(url);
               ACLoginWebViewActivity.this.setResult(RESULT_OK);
               ACLoginWebViewActivity.this.finish();
            } catch (URISyntaxException e) {
               ACLoginWebViewActivity.this.showError(e);
            }

            return true;
         } else {
            return super.shouldOverrideUrlLoading(view, url);
         }
      }
   }
}
