package app.playservices;

import com.google.android.gms.common.api.b_2;
import com.google.android.gms.common.api.internal.g0_2;

/**
 * Holds a task together with an id and its associated value.
 */
public final class TaskRegistration {

  /**
   * References are assigned as given, not copied, and are fixed once the registration is built.
   */
  public final g0_2 task;
  public final int id;
  public final b_2 feature;

  public TaskRegistration(g0_2 method, int id, b_2 minimumFeature) {
    task = method;
    this.id = id;
    this.feature = minimumFeature;
  }
}
