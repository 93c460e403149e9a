package unnamed;

/**
 * The request that NavigationCallback.navigateWithOptions passes along; nothing reads from it yet.
 */
public class NavigationRequest {
}
