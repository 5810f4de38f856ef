/* Stand-in: Facebook Audience Network AudienceNetworkAds (not served): initialisation succeeds at once, as
   the SDK does in test mode, and reports to the InitListener. */
package com.facebook.ads;

import android.content.Context;
import java.util.List;

public final class AudienceNetworkAds {
    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static final class InitSettingsBuilder {
        private InitListener listener;

        /**
         * The service name is not kept. initialize reports success synchronously, on the calling
         * thread, before it returns; the real SDK initialises in the background and calls the
         * listener later.
         */
        public InitSettingsBuilder withMediationService(String service) {
            return this;
        }

        public InitSettingsBuilder withPlacementIds(List<String> placements) {
            return this;
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            if (listener != null) {
                listener.onInitialized(new InitResult() {
                    @Override
                    public boolean isSuccess() {
                        return true;
                    }

                    @Override
                    public String getMessage() {
                        return "Initialized";
                    }
                });
            }
        }
    }
}
