/*
 * A TransitionSet that plays a fade-out, then a bounds change, then a fade-in, one after another.
 */
package transitions;

import androidx.transition.TransitionSet;

public class CustomTransitionSet extends TransitionSet {

    public CustomTransitionSet() {
        initTransitions();
    }

    private void initTransitions() {
        // Sequential ordering starts each child only after the previous one ends. TransitionSet's
        // default ordering plays them together.
        setOrdering(ORDERING_SEQUENTIAL);
        // Children are added in this order: Fade(OUT), then ChangeBounds, then Fade(IN).
        addTransition(new androidx.transition.Fade(androidx.transition.Fade.OUT))
                .addTransition(new androidx.transition.ChangeBounds())
                .addTransition(new androidx.transition.Fade(androidx.transition.Fade.IN));
    }
}
