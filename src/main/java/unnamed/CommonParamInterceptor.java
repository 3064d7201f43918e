/*
 * Adds a fixed set of client parameters to every request sent through an OkHttp client. The
 * parameters are client type, OS and client version, network type, client number, an optional
 * session id, area and language, and they go either in headers or in the request body. Mode 0
 * rewrites the body of non-GET requests and mode 1 adds headers. Any other mode, or mode 0 with a
 * GET request, leaves the parameters out. The values are read from DeviceInfo3, UserSession and
 * the default locale each time a request passes through.
 */
package unnamed;

import com.videogo.util.Utils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class CommonParamInterceptor implements Interceptor {
    private static LocalInfo app;
    private int mode;
    private boolean replaceHost;
    private boolean skipSession;

    /**
     * HttpClientFactory builds the three arguments from bits of its flags value.
     */
    CommonParamInterceptor(int mode, boolean replaceHost, boolean skipSession) {
        app = LocalInfo.getInstance();
        this.mode = mode;
        this.replaceHost = replaceHost;
        this.skipSession = skipSession;
    }

    // Mode 0 adds the common parameters to the body of non-GET requests, mode 1 adds them as headers.
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request newRequest;
        Request request = chain.request();
        RequestBody body = request.body();
        Request.Builder newBuilder = request.newBuilder();
        DeviceInfo3 deviceInfo = DeviceInfo3.getInstance();
        if (this.mode != 0 || "GET".equals(request.method())) {
            if (this.mode == 1) {
                // Only header mode sends customno. Header mode also sends areaId even when it is
                // zero or negative.
                newBuilder.addHeader("clientType", deviceInfo.clientType).addHeader("osVersion", deviceInfo.osVersion).addHeader("clientVersion", deviceInfo.clientVersion).addHeader("netType", deviceInfo.getNetType()).addHeader("clientNo", deviceInfo.getClientNo()).addHeader("customno", deviceInfo.customNo);
                if (!this.skipSession) {
                    newBuilder.addHeader("sessionId", UserSession.getSessionIdValue());
                }
                newBuilder.addHeader("areaId", Integer.toString(deviceInfo.getAreaId()));
                // The header form of lang is language-country from the default locale, such as
                // "en-US". The body forms send the numeric Utils.getLanguageCode() instead.
                newBuilder.addHeader("lang", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            }
        } else {
            RequestBody newBody;
            // The original fields are copied first, in order, and the common parameters are
            // appended after them. A field with the same name is added again, not replaced.
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                FormBody.Builder builder = new FormBody.Builder();
                for (int i = 0; i < formBody.size(); i++) {
                    builder.add(formBody.name(i), formBody.value(i));
                }
                builder.add("clientType", deviceInfo.clientType).add("osVersion", deviceInfo.osVersion).add("clientVersion", deviceInfo.clientVersion).add("netType", deviceInfo.getNetType()).add("clientNo", deviceInfo.getClientNo());
                if (!this.skipSession) {
                    builder.add("sessionId", UserSession.getSessionIdValue());
                }
                // Only this form-body branch leaves out areaId when it is zero or negative. The
                // multipart and fallback branches always send it.
                if (deviceInfo.getAreaId() > 0) {
                    builder.add("areaId", Integer.toString(deviceInfo.getAreaId()));
                }
                builder.add("lang", Integer.toString(Utils.getLanguageCode()));
                newBody = builder.build();
            } else if (body instanceof MultipartBody) {
                // The multipart type and all existing parts are kept unchanged, and the common
                // fields are appended as extra form-data parts.
                MultipartBody multipartBody = (MultipartBody) body;
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(multipartBody.type());
                for (int i = 0; i < multipartBody.size(); i++) {
                    builder.addPart(multipartBody.part(i));
                }
                builder.addFormDataPart("clientType", deviceInfo.clientType).addFormDataPart("osVersion", deviceInfo.osVersion).addFormDataPart("clientVersion", deviceInfo.clientVersion).addFormDataPart("netType", deviceInfo.getNetType()).addFormDataPart("clientNo", deviceInfo.getClientNo());
                if (!this.skipSession) {
                    builder.addFormDataPart("sessionId", UserSession.getSessionIdValue());
                }
                builder.addFormDataPart("areaId", Integer.toString(deviceInfo.getAreaId()));
                builder.addFormDataPart("lang", Integer.toString(Utils.getLanguageCode()));
                newBody = builder.build();
            } else {
                // Any other body, including a null body or a JSON body, is replaced by a form body
                // that holds only the common parameters. The original content is not carried over.
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("clientType", deviceInfo.clientType).add("osVersion", deviceInfo.osVersion).add("clientVersion", deviceInfo.clientVersion).add("netType", deviceInfo.getNetType()).add("clientNo", deviceInfo.getClientNo());
                if (!this.skipSession) {
                    builder.add("sessionId", UserSession.getSessionIdValue());
                }
                builder.add("areaId", Integer.toString(deviceInfo.getAreaId()));
                builder.add("lang", Integer.toString(Utils.getLanguageCode()));
                newBody = builder.build();
            }
            // The HTTP method is kept and only the body is swapped.
            newBuilder.method(request.method(), newBody);
        }
        if (this.replaceHost) {
            // Only the scheme, host and port come from the server address. The path, query and
            // fragment of the original URL stay as they were.
            okhttp3.HttpUrl server = okhttp3.HttpUrl.get(LocalInfo.getServerAddressWithFlags(false, true));
            newBuilder.url(request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build());
        }
        try {
            newRequest = newBuilder.build();
            try {
                Logger2.debugLog("ServerApi", "okhttp " + newRequest.url());
                return chain.proceed(newRequest);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                // A non-IO exception is wrapped in an IOException that carries its message and its
                // cause, not the exception itself, so callers only ever see IOException here.
                throw new IOException(e.getMessage(), e.getCause());
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }
}
