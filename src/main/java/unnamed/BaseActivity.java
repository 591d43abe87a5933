package unnamed;

/**
 * Base of the app's secondary screens.
 */
public class BaseActivity extends v {
}
