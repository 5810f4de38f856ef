/* Stand-in: AppLovin SDK network request description (internals, not served) that JsonPostTask (a copy) builds
   and RequestTask sends. */
package com.ixvonix.lib;

import org.json.JSONObject;

import java.util.Map;

public class HttpRequestSpec<T> {
    public final String endpoint;
    public final String backupEndpoint;
    public final Map<String, String> parameters;
    public final String httpMethod;
    public final JSONObject body;
    public final boolean postOption;
    public final T emptyResponse;
    public final int requestType;

    public HttpRequestSpec(Builder<T> builder) {
        endpoint = builder.endpoint;
        backupEndpoint = builder.backupEndpoint;
        parameters = builder.parameters;
        httpMethod = builder.httpMethod;
        body = builder.body;
        postOption = builder.postOption;
        emptyResponse = builder.emptyResponse;
        requestType = builder.requestType;
    }

    public static class Builder<T> {
        public final AppEnvironment environment;
        public String endpoint;
        public String backupEndpoint;
        public Map<String, String> parameters;
        public String httpMethod = "GET";
        public JSONObject body;
        public boolean postOption;
        public T emptyResponse;
        public int requestType;

        public Builder(AppEnvironment environment) {
            this.environment = environment;
        }
    }
}
