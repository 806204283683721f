package app.callback;

// Each option is a singleton.
public interface Choice {

    /**
     * Each option class has only a private constructor, so INSTANCE is its one object and options
     * can be compared with == or instanceof.
     */
    final class ChoiceA implements Choice {
        /**
         * Built during class initialisation, so INSTANCE is set before outside code can read it.
         */
        public static final ChoiceA INSTANCE = new ChoiceA();
        // Do not allow callers to instantiate new objects using this
        // constructor. Use the singleton provided instead.
        private ChoiceA() { }
    }

    final class ChoiceB implements Choice {
        public static final ChoiceB INSTANCE = new ChoiceB();
        // Do not allow callers to instantiate new objects using this
        // constructor. Use the singleton provided instead.
        private ChoiceB() { }
    }

    final class ChoiceC implements Choice {
        public static final ChoiceC INSTANCE = new ChoiceC();
        // Do not allow callers to instantiate new objects using this
        // constructor. Use the singleton provided instead.
        private ChoiceC() { }
    }

    final class ChoiceD implements Choice {
        public static final ChoiceD INSTANCE = new ChoiceD();
        // Do not allow callers to instantiate new objects using this
        // constructor. Use the singleton provided instead.
        private ChoiceD() { }
    }
}
