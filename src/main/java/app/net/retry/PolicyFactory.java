package app.net.retry;

import b2.g_2;

public final class PolicyFactory {
    /**
     * Wraps the policy and the delegate together, exposed only through the g_2 type.
     */
    public static final g_2 create(BackoffPolicy policy, RetryOperation delegate) {
        return new BackoffRetryPolicy(policy, delegate);
    }
}
