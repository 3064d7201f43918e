/*
 * Sends one HTTP request described by a RequestInfo using digest authentication and returns a
 * response whose body stays readable after the connection is gone. The single static method parses
 * the URL and builds a client with a short connect timeout and host-scoped credentials. It then
 * picks the request type from the method string, executes the request, buffers the body and closes
 * the client. An IOException from URL parsing or from the exchange becomes a null result, so
 * callers test for null rather than catching.
 */
package com.elvoro.iVMS.ui.control.devices.config;

import com.elvoro.iVMS.ui.control.devices.config.entity.RequestInfo;

import java.io.IOException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.AuthSchemes;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;

import unnamed.Logger2;

public final class HttpCredential {

	/**
	 * Builds a fresh client per call and sends the request with digest credentials bound to the
	 * URL's host and port. Returns null when the URL is malformed or the request fails; on success
	 * the response entity is buffered in memory so the client can be closed before returning.
	 */
	public static HttpResponse executeRequest(RequestInfo request) {
        CloseableHttpClient httpClient = null;
        HttpRequestBase httpRequestBase = null;
        HttpResponse response = null;
        try {
            String credentialId = request.getUrl();
            URL url = new URL(credentialId);
            // Only the connect timeout is set, at 3750 ms; socket and connection-pool waits keep
            // the RequestConfig defaults.
            RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(3750).build();
            CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
            AuthScope authScope = new AuthScope(url.getHost(), url.getPort(), null, AuthSchemes.DIGEST);
            Credentials login = new UsernamePasswordCredentials(request.getUsername(), request.getPassword());
            credentialsProvider.setCredentials(authScope, login);
            HttpClientBuilder httpClientBuilder = HttpClients.custom();
            httpClient = httpClientBuilder.setDefaultRequestConfig(requestConfig).setDefaultCredentialsProvider(credentialsProvider).build();
            // Matching is case-sensitive: a value such as "get" or "PATCH" falls to the default
            // and is sent as GET.
            switch (request.getMethod()) {
                case "GET":
                    httpRequestBase = new HttpGet(request.getUrl());
                    break;
                case "POST":
                    httpRequestBase = new HttpPost(request.getUrl());
                    // Only POST and PUT carry a body; getData() is encoded as UTF-8 and labelled
                    // as XML.
                    StringEntity requestEntity = new StringEntity(request.getData(), "utf-8");
                    requestEntity.setContentType("text/xml; charset=utf-8");
                    ((HttpPost) httpRequestBase).setEntity(requestEntity);
                    break;
                case "PUT":
                    httpRequestBase = new HttpPut(request.getUrl());
                    StringEntity requestEntity1 = new StringEntity(request.getData(), "utf-8");
                    requestEntity1.setContentType("text/xml; charset=utf-8");
                    ((HttpPut) httpRequestBase).setEntity(requestEntity1);
                    break;
                case "DELETE":
                    httpRequestBase = new HttpDelete(request.getUrl());
                    break;
                default:
                    httpRequestBase = new HttpGet(request.getUrl());
                    break;
            }
            try {
                response = httpClient.execute(httpRequestBase);
            } catch (IOException ex) {
                // Aborting releases the connection held by the failed request before the error
                // reaches the outer handler; the client is closed afterwards.
                httpRequestBase.abort();
                throw ex;
            }
            // A response with no entity is returned unchanged; otherwise the whole body is read
            // into memory here, while the connection is still open.
            if (response.getEntity() != null) {
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            }
        } catch (IOException ex) {
            // A MalformedURLException from new URL(...) also lands here, since it is an
            // IOException.
            response = null;
        } finally {
            // The entity has been buffered, so the client is closed on every path
            if (httpClient != null) {
                try {
                    httpClient.close();
                } catch (IOException closeEx) {
                    Logger2.log("HttpCredential", "HttpCredential  " + closeEx.getMessage());
                }
            }
        }

        return response;
    }

}
