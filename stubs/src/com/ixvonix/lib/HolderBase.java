/* Stand-in: unidentified empty base of the orphan copy BaseDialogHolder (origin unknown, not served). */
package com.ixvonix.lib;

public class HolderBase {}
