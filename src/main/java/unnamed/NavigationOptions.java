package unnamed;

/**
 * The options that NavigationCallback.navigateWithOptions passes along; nothing reads from it yet.
 */
public class NavigationOptions {
}
