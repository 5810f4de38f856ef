/* Stand-in: zendesk belvedere media-intent provider (internals, not served) that MediaButtonListener (a copy) asks. */
package com.ixvonix.lib;

import zendesk.belvedere.MediaIntent;

public interface MediaIntentProvider {
    MediaIntent createIntent();
}
