/*
 * Static member injectors for ACApplication; each method passes one dependency to a setter whose
 * name differs from the injector's, for example injectDbHelper calls setUserSource.
 */
package main;

import com.draderen.careworkerapp.ACApplication;

import java.util.Map;

import app.db2.ACDbHelper;
import app.di.SelfDestructHelper;

/**
 * Sets the ACApplication members that AppComponent.injectApplication fills.
 */
public final class ApplicationInjector {
    /**
     * The private constructor stops this holder of static methods from being instantiated.
     */
    private ApplicationInjector() {
    }

    public static void injectComponentMap(ACApplication instance, Map<Class<?>, Object> dependencies) {
        instance.setDependencies(dependencies);
    }

    public static void injectDbHelper(ACApplication instance, ACDbHelper dbHelper) {
        instance.setUserSource(dbHelper);
    }

    public static void injectSessionSyncManager(ACApplication instance, SelfDestructHelper helper) {
        instance.setDataWindowChecker(helper);
    }
}
