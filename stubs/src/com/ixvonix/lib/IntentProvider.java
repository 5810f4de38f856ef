/* Stand-in: zendesk belvedere picker-intent provider (internals, not served) that MediaPickerClickListener (a copy) asks. */
package com.ixvonix.lib;

import zendesk.belvedere.MediaIntent;

public interface IntentProvider {
    MediaIntent getMediaIntent();
}
