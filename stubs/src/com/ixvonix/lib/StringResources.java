/* Stand-in: zendesk belvedere string resource ids (not served) that MediaPermissionCallback (a copy) shows; the
   string is in res/values/strings.xml. */
package com.ixvonix.lib;

import com.norsalix.art.coloring.color.number.paint.fantasy.R;

public final class StringResources {
    public static final int belvedere_permissions_denied = R.string.belvedere_permissions_denied;
}
