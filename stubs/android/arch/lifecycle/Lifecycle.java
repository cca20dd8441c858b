// Stand-in for android.arch.lifecycle 1.1.1 (not served): the members the support 28.0.0 AARs reference.
package android.arch.lifecycle;

/**
 * Lacks the library's addObserver and removeObserver.
 */
public abstract class Lifecycle {

    public abstract State getCurrentState();

    public enum Event {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
    }

    public enum State {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED;

        public boolean isAtLeast(State state) {
            return compareTo(state) >= 0;
        }
    }
}
