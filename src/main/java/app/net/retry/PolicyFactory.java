package app.net.retry;

import androidx.compose.ui.node.DelegatableNode;

public final class PolicyFactory {
    /**
     * Wraps the policy and the delegate together, exposed only through the DelegatableNode type.
     */
    public static final DelegatableNode create(BackoffPolicy policy, RetryOperation delegate) {
        return new BackoffRetryPolicy(policy, delegate);
    }
}
