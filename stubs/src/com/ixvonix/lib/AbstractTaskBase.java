/* Stand-in: unidentified empty base of the orphan copy BaseTask (origin unknown, not served). */
package com.ixvonix.lib;

public abstract class AbstractTaskBase {}
