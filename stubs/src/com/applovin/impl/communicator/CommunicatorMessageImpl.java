/* Stand-in: AppLovin communicator message (internals, not served): an Intent, as in the SDK. */
package com.applovin.impl.communicator;

import android.content.Intent;

public class CommunicatorMessageImpl extends Intent {}
