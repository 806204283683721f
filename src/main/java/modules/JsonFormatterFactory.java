/*
 * Supplies a JsonFormatter for Dagger from AppModule.createSerializer on every get(), with no
 * other dependencies. A null from createSerializer makes checkNotNullFromProvides throw.
 */
package modules;

import app.di13.AppModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import privacy.JsonFormatter;

public final class JsonFormatterFactory implements Factory<JsonFormatter> {
    private final AppModule module;

    public JsonFormatterFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public JsonFormatter get() {
        return provide(module);
    }

    public static JsonFormatterFactory create(AppModule module) {
        return new JsonFormatterFactory(module);
    }

    public static JsonFormatter provide(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.createSerializer());
    }
}
