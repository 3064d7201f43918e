/*
 * Holds one lazily created ApiManager, made under the class lock; requestSender is
 * ApiRequestSender's shared instance, fetched once when that manager is built.
 */
package unnamed;

/**
 * Entry to the app's restful request sender (the older /api/... endpoints).
 */
public class ApiManager {
    private static ApiManager instance;

    public ApiRequestSender requestSender = ApiRequestSender.getInstance();

    private ApiManager() {
    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }
}
