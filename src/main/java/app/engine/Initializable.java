/*
 * Contract for an object with a single no-argument initialize step.
 */
package app.engine;

public interface Initializable {
  void initialize();
}
