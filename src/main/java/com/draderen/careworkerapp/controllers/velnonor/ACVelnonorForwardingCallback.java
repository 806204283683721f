/*
 * Passes the results and errors of an app URL request unchanged to a wrapped callback; when that
 * callback is null, both are dropped.
 */
package com.draderen.careworkerapp.controllers.velnonor;

import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorAppUrl;

import callback.ResultCallback;

import app.data.model.ValueHolder;

public final class ACVelnonorForwardingCallback
  implements ResultCallback<ACVelnonorAppUrl>
{
  /**
   * May be null; each method checks it before forwarding.
   */
  final ResultCallback<ACVelnonorAppUrl> callback;

  ACVelnonorForwardingCallback(ResultCallback<ACVelnonorAppUrl> callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void onResult(ValueHolder<ACVelnonorAppUrl> holder)
  {
    if (callback != null) {
      callback.onResult(holder);
    }
  }
  
  @Override
  public void error(Throwable error)
  {
    if (callback != null) {
      callback.error(error);
    }
  }
}
