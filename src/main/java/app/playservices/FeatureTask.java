package app.playservices;

import connection.Feature;

import com.google.android.gms.common.api.internal.g0_2;
import com.google.android.gms.common.api.internal.r_2;

/**
 * A task that can tell whether it applies and which features it requires.
 */
public abstract class FeatureTask extends g0_2 {
  /**
   * commandId goes to the superclass unchanged. Subclasses must supply both per-context checks.
   */
  public FeatureTask(int commandId) {
    super(commandId);
  }

  public abstract boolean isApplicable(r_2 context);

  public abstract Feature[] getRequiredFeatures(r_2 context);
}
