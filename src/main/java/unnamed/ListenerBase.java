package unnamed;

/**
 * Common parent of the listener interfaces; it declares no methods of its own.
 */
public interface ListenerBase {
}
