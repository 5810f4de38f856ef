/* Stand-in: AppLovin SDK request task (internals, not served) that JsonPostTask and PluginRequest (copies) make.
   Run, it sends its request over HTTP (to the backup endpoint when the first cannot be reached) and hands
   onSuccess the parsed JSON body (the empty response for an empty body) or onError the HTTP status
   (-1 when no endpoint answered); a task made with a processor is handed to it instead. */
package com.ixvonix.lib;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RequestTask<T> implements Runnable {
    public final HttpRequestSpec<T> request;
    public final AppEnvironment environment;
    public final boolean debug;
    public final RequestProcessor processor;
    public final String connection;
    public String primarySetting;
    public String secondarySetting;

    public RequestTask(HttpRequestSpec<T> request, AppEnvironment environment, boolean debug) {
        this.request = request;
        this.environment = environment;
        this.debug = debug;
        this.processor = null;
        this.connection = null;
    }

    public RequestTask(RequestProcessor processor, String connection) {
        this.request = null;
        this.environment = null;
        this.debug = false;
        this.processor = processor;
        this.connection = connection;
    }

    public void onSuccess(T response, int responseCode) {}

    public void onError(int errorCode) {}

    @Override
    public void run() {
        if (request == null) {
            processor.process(this);
            return;
        }
        int code = -1;
        for (String endpoint : new String[] {request.endpoint, request.backupEndpoint}) {
            if (endpoint == null) {
                continue;
            }
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(withParameters(endpoint)).openConnection();
                http.setRequestMethod(request.httpMethod);
                if (request.body != null) {
                    http.setDoOutput(true);
                    http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = http.getOutputStream()) {
                        out.write(request.body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = http.getResponseCode();
                if (code < 200 || code >= 300) {
                    http.disconnect();
                    break;
                }
                String text;
                try (InputStream in = http.getInputStream()) {
                    text = read(in);
                } finally {
                    http.disconnect();
                }
                onSuccess(parse(text), code);
                return;
            } catch (IOException | JSONException e) {
                if (environment != null) {
                    environment.logger.warn("RequestTask", "Request to " + endpoint + " failed", e);
                }
            }
        }
        onError(code);
    }

    @SuppressWarnings("unchecked")
    private T parse(String text) throws JSONException {
        if (text.trim().isEmpty()) {
            return request.emptyResponse;
        }
        return request.emptyResponse instanceof JSONObject ? (T) new JSONObject(text) : (T) text;
    }

    private String withParameters(String endpoint) throws IOException {
        if (request.parameters == null || request.parameters.isEmpty()) {
            return endpoint;
        }
        StringBuilder url = new StringBuilder(endpoint).append(endpoint.contains("?") ? '&' : '?');
        for (Map.Entry<String, String> entry : request.parameters.entrySet()) {
            url.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append('&');
        }
        return url.substring(0, url.length() - 1);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
