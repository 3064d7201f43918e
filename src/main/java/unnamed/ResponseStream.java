package unnamed;

/**
 * The wrapper that ApConfigApi's two device requests return. No Retrofit call adapter in the build produces it and
 * nothing calls ApConfigApi (BaseApConnectPresenter sends those requests through OkHttp itself), so it carries nothing.
 */
public final class ResponseStream<T> {
}
