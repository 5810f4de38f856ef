/* Stand-in: AppLovin communicator messaging service (internals, not served); its context field a. */
package com.applovin.impl.communicator;

import android.content.Context;

public class MessagingServiceImpl {
    public Context a;
}
