/*
 * Contract for a component that fills a MainActivity's injected members.
 */
package app.di2;

import com.draderen.careworkerapp.MainActivity;

public interface ActivityInjector {
  void inject(MainActivity app);
}
