/*
 * Wraps an Intent; the Bundle given to the constructor is not kept.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.os.Bundle;

public final class IntentHolder {
    public final Intent intent;

    public IntentHolder(Intent intent, Bundle settings) {
        this.intent = intent;
    }

}
