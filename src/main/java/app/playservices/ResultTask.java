package app.playservices;

import com.google.android.gms.common.api.Result;

/**
 * Hands a result to its dispatcher when run.
 */
final class ResultTask implements Runnable {
  final Result result;
  final ResultDispatcher owner;

  ResultTask(ResultDispatcher host, Result status) {
    this.owner = host;
    this.result = status;
  }

  @Override
  public final void run() {
    // Delivery goes through a static method on ResultDispatcher, with the owner passed in
    // explicitly.
    ResultDispatcher.deliver(owner, result);
  }
}
