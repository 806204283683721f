/*
 * Shows one web page in a WebView within the app's base activity lifecycle. bindViews finds the
 * view, onPrepare sets a cancelled result and reads the URL and then the title from the
 * saved-state bundle, and loadContent finally loads the URL. A missing URL stops preparation with
 * ACActivityMissingDataException. The cookie helpers act on the process-wide CookieManager.
 */
package com.draderen.careworkerapp.controllers.web;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivity;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;

public class ACWebViewActivity extends ACActivity
{
    // region Properties
    protected WebView webView;

    protected String  url;
    // endregion

    // region Lifecycle Methods
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_web_view;
    }

    @Override
    protected void bindViews(int layoutId) throws Exception
    {
        super.bindViews(layoutId);

        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) throws Exception
    {
        super.onPrepare(savedInstanceState);

        // Cancelled is the default result, so a caller gets RESULT_CANCELED unless another result
        // is set before the activity finishes.
        setResult(RESULT_CANCELED);

        // The URL is read first, so if it is missing the exception stops onPrepare before the
        // title is applied.
        readUrl(savedInstanceState);
        applyTitle(savedInstanceState);
    }

    @Override
    protected void loadContent() throws Exception
    {
        super.loadContent();
        webView.loadUrl(url);
    }
    // endregion

    // region Helper Methods
    protected void applyTitle(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
        {
            return;
        }

        String title = savedInstanceState.getString("ACWebViewActivity.TitleExtra");
        if (title != null)
        {
            setTitle(title);
        }
    }

    protected void setAcceptCookies(boolean accept)
    {
        CookieManager.getInstance().setAcceptCookie(accept);
    }

    protected void clearCookies()
    {
        // Passing null means no callback is run when removal completes; flush then asks the cookie
        // store to persist its current state.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    protected void readUrl(Bundle savedInstanceState) throws ACActivityMissingDataException
    {
        // With no bundle the field keeps any value it already holds; the exception is raised only
        // if url is still null after this.
        if (savedInstanceState != null)
        {
            url = savedInstanceState.getString("ACWebViewActivity.UrlExtra");
        }

        if (url == null)
        {
            throw new ACActivityMissingDataException(getString(R.string.error_url_not_found));
        }
    }
    // endregion
}
