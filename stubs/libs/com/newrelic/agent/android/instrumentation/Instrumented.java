/*
 * Stand-in for the New Relic agent's marker for classes whose calls the agent has wrapped (the
 * agent is not served here). It marks; it does nothing at run time.
 */
package com.newrelic.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface Instrumented {
}
