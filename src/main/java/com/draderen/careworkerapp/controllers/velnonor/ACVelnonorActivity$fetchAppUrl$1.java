package com.draderen.careworkerapp.controllers.velnonor;

import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorAppUrl;

import callback.ResultCallback;

import app.data.model.ValueHolder;

/**
 * Passes the result and the error on to the wrapped callback. When that callback is null, both are
 * dropped.
 */
public final class ACVelnonorActivity$fetchAppUrl$1
  implements ResultCallback<ACVelnonorAppUrl>
{
  final ResultCallback<ACVelnonorAppUrl> callback;

  ACVelnonorActivity$fetchAppUrl$1(ResultCallback<ACVelnonorAppUrl> $completion)
  {
    callback = $completion;
  }
  
  @Override
  public void onResult(ValueHolder<ACVelnonorAppUrl> paramValueHolder)
  {
    if (callback != null) {
      callback.onResult(paramValueHolder);
    }
  }
  
  @Override
  public void error(Throwable paramThrowable)
  {
    if (callback != null) {
      callback.error(paramThrowable);
    }
  }
}
