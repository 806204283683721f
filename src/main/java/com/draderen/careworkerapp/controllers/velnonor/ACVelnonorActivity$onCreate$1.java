package com.draderen.careworkerapp.controllers.velnonor;

import android.text.style.URLSpan;

import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorAppUrl;

import callback.ResultCallback;

import app.data.model.ValueHolder;

/**
 * Opens the velnonor app URL once it arrives. The holder, its value and the URL must all be
 * non-null, or nothing happens. Errors are ignored.
 */
public final class ACVelnonorActivity$onCreate$1
  implements ResultCallback<ACVelnonorAppUrl>
{
  final ACVelnonorActivity activity;

  ACVelnonorActivity$onCreate$1(ACVelnonorActivity paramACVelnonorActivity)
  {
    activity = paramACVelnonorActivity;
  }
  
  @Override
  public void onResult(ValueHolder<ACVelnonorAppUrl> paramValueHolder)
  {
    if (paramValueHolder != null)
    {
      ACVelnonorAppUrl localACVelnonorAppUrl = paramValueHolder.getValue();
      if (localACVelnonorAppUrl != null)
      {
        String str = localACVelnonorAppUrl.getAppUrl();
        if (str != null) {
          activity.openUrl(new URLSpan(str));
        }
      }
    }
  }
  
  @Override
  public void error(Throwable paramThrowable) {}
}
