/*
 * Part of the stand-in for the cloud API server (see CloudStandIn): the routes, read from the
 * app's own Retrofit interfaces (their @GET/@POST/... paths and parameter annotations), so the
 * stand-in serves exactly the paths the app calls.
 */
package com.mivarex.cloudstub;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Turns each method of a Retrofit interface into a Route. read() takes the HTTP verb and path
 * template from the method's annotation and skips methods with no verb or an absolute address. It
 * also records, for each parameter, the name it is sent under or whether it is the body. The Route
 * constructor drops the template's query part and leading slashes, then builds a regex in which
 * each {name} matches one path segment, so match() returns segment values in template order.
 * score() lets CloudStandIn.route choose among routes that share a path.
 */
final class CloudRoutes {

    /** The app's Retrofit interfaces that talk to the cloud API; those not (yet) in the build are skipped. */
    static final String[] API_INTERFACES = {
            "com.videogo.pre.http.api.UserApi",
            "com.videogo.pre.http.api.WeakApi",
            "com.videogo.pre.http.api.GuestApi",
            "com.videogo.pre.http.api.ConfigApi",
            "com.videogo.pre.http.api.DeviceApi",
            "com.videogo.pre.http.api.DeviceOperateApi",
            "com.videogo.pre.http.api.DeviceFilterApi",
            "com.videogo.pre.http.api.DeviceOptionApi",
            "com.videogo.pre.http.api.UserDeviceApi",
            "com.videogo.pre.http.api.DeviceUnbindApi",
            "com.videogo.pre.http.api.ShareApi",
            "com.videogo.pre.http.api.MessageApi",
            "com.videogo.pre.http.api.CallingApi",
            "com.videogo.pre.http.api.VideoIntercomApi",
            "com.videogo.pre.http.api.RouteApi",
            "com.videogo.pre.http.api.FileApi",
            "com.videogo.pre.http.api.AlarmQueryApi",
            "com.videogo.pre.http.api.AreaApi",
            "com.videogo.pre.http.api.RegisterApi",
            "com.videogo.pre.http.api.CameraApi",
            "com.mivarex.mira.add.component.wificonfig.ap.http.ApConfigApi",
            "com.mivarex.mira.push.http.PushApi",
    };

    static final class Route {
        final String key;          // "Interface.method"
        final String methodName;
        final String httpMethod;
        final Pattern pattern;
        final List<String> pathNames = new ArrayList<>();
        /** Name each parameter is sent under (query, field, path, header, part); null for a body or a map. */
        final String[] argNames;
        final boolean[] argIsBody;

        Route(String key, String methodName, String httpMethod, String template, String[] argNames, boolean[] argIsBody) {
            this.key = key;
            this.methodName = methodName;
            this.httpMethod = httpMethod;
            this.argNames = argNames;
            this.argIsBody = argIsBody;
            String t = template;
            int q = t.indexOf('?');
            if (q >= 0) {
                t = t.substring(0, q);
            }
            while (t.startsWith("/")) {
                t = t.substring(1);
            }
            // For the template "v3/devices/{deviceSerial}/hiddns", the pattern is "/?", the quoted
            // "v3/devices/", "([^/]+)", the quoted "/hiddns" and "/?". The path
            // "/v3/devices/AB12/hiddns" then matches and gives the values [AB12].
            StringBuilder re = new StringBuilder("/?");
            Matcher m = Pattern.compile("\\{([^}]+)\\}").matcher(t);
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(t.substring(last, m.start()))).append("([^/]+)");
                pathNames.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(t.substring(last))).append("/?");
            this.pattern = Pattern.compile(re.toString());
        }

        /** Path values by name, or null when the path does not match. */
        List<String> match(String method, String path) {
            if (!httpMethod.equalsIgnoreCase(method)) {
                return null;
            }
            Matcher m = pattern.matcher(path);
            if (!m.matches()) {
                return null;
            }
            List<String> values = new ArrayList<>();
            for (int i = 1; i <= m.groupCount(); i++) {
                values.add(m.group(i));
            }
            return values;
        }

        /** How many of the parameters this method sends by name the request carries (to pick among same-path routes). */
        int score(CloudCall call) {
            int s = 0;
            for (String n : argNames) {
                if (n != null && call.params.containsKey(n)) {
                    s++;
                }
            }
            return s;
        }
    }

    static List<Route> read(Class<?> api) {
        List<Route> out = new ArrayList<>();
        for (Method m : api.getMethods()) {
            if (m.getDeclaringClass() == Object.class) {
                continue;
            }
            String httpMethod = null;
            String template = null;
            for (Annotation a : m.getAnnotations()) {
                if (a instanceof GET) {
                    httpMethod = "GET";
                    template = ((GET) a).value();
                } else if (a instanceof POST) {
                    httpMethod = "POST";
                    template = ((POST) a).value();
                } else if (a instanceof PUT) {
                    httpMethod = "PUT";
                    template = ((PUT) a).value();
                } else if (a instanceof DELETE) {
                    httpMethod = "DELETE";
                    template = ((DELETE) a).value();
                } else if (a instanceof PATCH) {
                    httpMethod = "PATCH";
                    template = ((PATCH) a).value();
                } else if (a instanceof HEAD) {
                    httpMethod = "HEAD";
                    template = ((HEAD) a).value();
                } else if (a instanceof HTTP) {
                    httpMethod = ((HTTP) a).method();
                    template = ((HTTP) a).path();
                }
            }
            if (httpMethod == null || template == null || template.startsWith("http")) {
                continue; // @Url or absolute addresses are not the cloud API's paths
            }
            Annotation[][] pa = m.getParameterAnnotations();
            String[] names = new String[pa.length];
            boolean[] body = new boolean[pa.length];
            for (int i = 0; i < pa.length; i++) {
                for (Annotation a : pa[i]) {
                    if (a instanceof Query) {
                        names[i] = ((Query) a).value();
                    } else if (a instanceof Field) {
                        names[i] = ((Field) a).value();
                    } else if (a instanceof Path) {
                        names[i] = ((Path) a).value();
                    } else if (a instanceof Header) {
                        names[i] = ((Header) a).value();
                    } else if (a instanceof Part) {
                        names[i] = ((Part) a).value();
                    } else if (a instanceof retrofit2.http.Body) {
                        body[i] = true;
                    }
                }
            }
            out.add(new Route(api.getSimpleName() + "." + m.getName(), m.getName(), httpMethod, template, names, body));
        }
        return out;
    }
}
