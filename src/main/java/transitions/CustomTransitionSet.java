package transitions;

import androidx.transition.k_2;

public class CustomTransitionSet extends k_2 {

    /**
     * The child transitions are added during construction, so a new set is ready to use without
     * further setup.
     */
    public CustomTransitionSet() {
        initTransitions();
    }

    private void initTransitions() {
        o0(1);
        // Children are added in this order: c_2(2), then b_2, then c_2(1).
        g0(new androidx.transition.c_2(2))
                .g0(new androidx.transition.b_2())
                .g0(new androidx.transition.c_2(1));
    }
}
