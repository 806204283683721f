package app.playservices;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.api.internal.zai;
import com.google.android.gms.common.api.internal.zabq;

/**
 * A task that can tell whether it applies and which features it requires.
 */
public abstract class FeatureTask extends zai {
  /**
   * commandId goes to the superclass unchanged. Subclasses must supply both per-context checks.
   */
  public FeatureTask(int commandId) {
    super(commandId);
  }

  public abstract boolean isApplicable(zabq context);

  public abstract Feature[] getRequiredFeatures(zabq context);
}
