/*
 * Result values: the shared Empty instance, whose constructor is private, or a Status2 that
 * carries an int code.
 */
package velnenex.state;

public interface Outcome {

    final class Empty implements Outcome {

        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }

    final class Status2 implements Outcome {

        private final int code;

        public Status2(int code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }
    }
}
