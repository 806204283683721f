package transitions;

/**
 * Aliases for transition ids declared in com.draderen.core.R.
 */
public final class TransitionIds {

    public static final int slideTransitionId = com.draderen.core.R.id.slideTransitionId;
    public static final int fadeTransitionId = com.draderen.core.R.id.fadeTransitionId;
}
