/* Stand-in: AppLovin MAX style resource ids (not served) that CommunicatorActivity (a copy) sets; the style is in
   res/values/styles.xml. */
package com.ixvonix.lib;

import com.norsalix.art.coloring.color.number.paint.fantasy.R;

public final class StyleResources {
    public static final int com_applovin_mediation_MaxDebuggerActivity_Theme_Live =
            R.style.com_applovin_mediation_MaxDebuggerActivity_Theme_Live;
}
