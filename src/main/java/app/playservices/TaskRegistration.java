package app.playservices;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.zai;

/**
 * Holds a task together with an id and its associated value.
 */
public final class TaskRegistration {

  /**
   * References are assigned as given, not copied, and are fixed once the registration is built.
   */
  public final zai task;
  public final int id;
  public final GoogleApi feature;

  public TaskRegistration(zai method, int id, GoogleApi minimumFeature) {
    task = method;
    this.id = id;
    this.feature = minimumFeature;
  }
}
