/* Stand-in: AppLovin SDK REST client (internals, not served); its Callback is what JsonPostTask (a copy) reports to. */
package com.ixvonix.lib;

public final class RestClient {
    public interface Callback<T> {
        void onSuccess(T response, int responseCode);

        void onError(int errorCode);
    }
}
