/* Stand-in: Play services measurement upload init config (internals, not served) that ComponentInitTask (a copy)
   holds without reading. */
package com.ixvonix.lib;

public class InitConfig {}
