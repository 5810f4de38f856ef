/* Stand-in: datatransport-cct AndroidClientInfo.Builder (not served), the unused last argument of the AutoValue copy AndroidClientInfo. */
package com.ixvonix.lib;

public class AndroidClientInfoBuilder {}
