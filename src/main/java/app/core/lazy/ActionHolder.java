package app.core.lazy;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import r0.m_2;

public final class ActionHolder {
    /**
     * Read once at class initialization, so getAction always returns this same instance.
     */
    private static final Function2<m_2, Integer, Unit> ACTION = ActionSingletons.INSTANCE.getAction();

    public static final Function2 getAction() {
        return ACTION;
    }
}
