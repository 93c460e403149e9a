/*
 * Listener type that nests a callback reporting a boolean success result.
 */
package unnamed;

public interface ResultCallbackHost extends ListenerBase {
    public interface BooleanResultListener {
        void onResult(boolean success);
    }

}
