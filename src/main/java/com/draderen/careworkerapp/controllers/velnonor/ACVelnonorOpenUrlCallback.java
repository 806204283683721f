package com.draderen.careworkerapp.controllers.velnonor;

import android.text.style.URLSpan;

import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorAppUrl;

import callback.ResultCallback;

import app.data.model.ValueHolder;

/**
 * Opens the velnonor app URL once it arrives. The holder, its value and the URL must all be
 * non-null, or nothing happens. Errors are ignored.
 */
public final class ACVelnonorOpenUrlCallback
  implements ResultCallback<ACVelnonorAppUrl>
{
  final ACVelnonorActivity activity;

  ACVelnonorOpenUrlCallback(ACVelnonorActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onResult(ValueHolder<ACVelnonorAppUrl> holder)
  {
    if (holder != null)
    {
      ACVelnonorAppUrl appUrl = holder.getValue();
      if (appUrl != null)
      {
        String url = appUrl.getAppUrl();
        if (url != null) {
          activity.openUrl(new URLSpan(url));
        }
      }
    }
  }
  
  @Override
  public void error(Throwable error) {}
}
