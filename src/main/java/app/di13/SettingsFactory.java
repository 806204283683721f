/*
 * Supplies the UploadDispatcher from AppModule2's createUploadHelper, which takes no other inputs.
 * get forwards the stored module to the static provide, which rejects a null result with
 * NullPointerException. PreferenceFactory takes an UploadDispatcher as an input.
 */
package app.di13;

import app.upload.UploadDispatcher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsFactory implements Factory<UploadDispatcher> {
  private final AppModule2 module;

  public SettingsFactory(AppModule2 module) {
    this.module = module;
  }

  public static SettingsFactory create(AppModule2 module) {
    return new SettingsFactory(module);
  }

  public static UploadDispatcher provide(AppModule2 instance) {
    return Preconditions.checkNotNullFromProvides(instance.createUploadHelper());
  }

  @Override
  public UploadDispatcher get() {
    return provide(module);
  }
}
