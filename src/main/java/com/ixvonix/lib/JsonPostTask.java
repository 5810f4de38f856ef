/*
 * Base for tasks that send a JSON body by POST and pass the outcome to a callback. Subclasses give
 * the URL path, the request type and extra body fields. buildRequestJson adds optional token
 * entries and then those fields, and postJson wraps a body in a request spec and submits a
 * dispatching task to the environment's task manager.
 */
package com.ixvonix.lib;

import org.json.JSONObject;

public abstract class JsonPostTask extends LoggingTask {

    public JsonPostTask(String tag, AppEnvironment environment) {
        // Debug logging is always off for these tasks.
        super(tag, environment, false);
    }

    public void postJson(JSONObject postBody, final RestClient.Callback<JSONObject> callback) {
        HttpRequestSpec.Builder<JSONObject> requestBuilder = new HttpRequestSpec.Builder<>(environment);
        // getUrlPath is called once per URL, giving a primary and a backup endpoint for the same
        // path.
        requestBuilder.endpoint = EndpointUtils.endpointUrl(getUrlPath(), environment);
        requestBuilder.backupEndpoint = EndpointUtils.backupEndpointUrl(getUrlPath(), environment);
        requestBuilder.parameters = EndpointUtils.requestParameters(environment);
        requestBuilder.httpMethod = "POST";
        requestBuilder.body = postBody;
        requestBuilder.postOption = environment.getSetting(StringKeys.POST_REQUEST_OPTION);
        requestBuilder.emptyResponse = new JSONObject();
        requestBuilder.requestType = getRequestType();
        final HttpRequestSpec<JSONObject> postRequest = new HttpRequestSpec<>(requestBuilder);

        // The anonymous task passes the response with its code, or the error code, to the callback
        // unchanged.
        RequestTask<JSONObject> postRequestDispatcher = new RequestTask<JSONObject>(postRequest, environment, false) {
            @Override
            public void onSuccess(JSONObject response, int responseCode) {
                callback.onSuccess(response, responseCode);
            }

            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        };
        // The dispatch settings are set on the task after it is built and before it is submitted.
        postRequestDispatcher.primarySetting = StringKeys.DISPATCH_SETTING_PRIMARY;
        postRequestDispatcher.secondarySetting = StringKeys.DISPATCH_SETTING_SECONDARY;
        environment.taskManager.submit(postRequestDispatcher);
    }

    public JSONObject buildRequestJson() {
        JSONObject jsonObject = new JSONObject();
        String cuid = environment.tokens.cuid;
        // cuid goes in only when its setting is on and TextChecks.isValid accepts it, while each
        // random token depends on its setting alone.
        if (environment.getSetting(StringKeys.INCLUDE_CUID) && TextChecks.isValid(cuid)) {
            SdkUtils.putString(jsonObject, "cuid", cuid, environment);
        }
        if (environment.getSetting(StringKeys.INCLUDE_COMPASS_RANDOM_TOKEN)) {
            SdkUtils.putString(jsonObject, "compass_random_token", environment.tokens.compassRandomToken, environment);
        }
        if (environment.getSetting(StringKeys.INCLUDE_APPLOVIN_RANDOM_TOKEN)) {
            SdkUtils.putString(jsonObject, "applovin_random_token", environment.tokens.applovinRandomToken, environment);
        }

        // Subclass fields are added after the token entries.
        appendFields(jsonObject);
        return jsonObject;
    }

    public abstract void onFailure(int errorCode);

    public abstract String getUrlPath();

    public abstract void appendFields(JSONObject jsonObject);

    public abstract int getRequestType();
}
