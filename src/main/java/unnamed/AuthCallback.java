package unnamed;

/**
 * A request a login step hands to a CallbackHandler (name, password ...), as
 * javax.security.auth.callback.Callback; implementations carry their own data.
 */
public interface AuthCallback {
}
