/*
 * Lazily builds one shared holder under the class lock; its ServerManager takes the
 * ApiRequestSender instance once, when the holder is first made.
 */
package unnamed;

/**
 * Holds the app's server manager, through which the restful request sender is reached.
 */
public class AppServiceHolder {
    private static AppServiceHolder instance;

    public final ServerManager serverManager = new ServerManager();

    public static synchronized AppServiceHolder getInstance() {
        if (instance == null) {
            instance = new AppServiceHolder();
        }
        return instance;
    }

    public static class ServerManager {
        public ApiRequestSender apiRequestSender = ApiRequestSender.getInstance();
    }
}
