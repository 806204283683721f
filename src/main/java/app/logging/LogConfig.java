/*
 * Singleton holding the log level. The private constructor forces use of instance, and getLevel
 * always returns the fixed QUIET level.
 */
package app.logging;

/** Log configuration. */
public final class LogConfig {
  public static final LogConfig instance = new LogConfig();

  private LogConfig() {}

  private static final ClientMedicationViewModel.LogLevel level = ClientMedicationViewModel.LogLevel.QUIET;

  public ClientMedicationViewModel.LogLevel getLevel() {
    return level;
  }
}
