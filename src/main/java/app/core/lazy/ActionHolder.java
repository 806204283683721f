/*
 * Reads the composable action from ActionSingletons once, when the class loads, and gives back
 * that same instance on every getAction call.
 */
package app.core.lazy;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

public final class ActionHolder {
    private static final Function2<Composer, Integer, Unit> ACTION = ActionSingletons.INSTANCE.getAction();

    public static final Function2 getAction() {
        return ACTION;
    }
}
