/* Stand-in: empty type of unknown origin in the signature of the orphan copy ActionListener. */
package com.ixvonix.lib;

public class ActionContext {}
