/*
 * Abstract task type that adds nothing to AbstractTaskBase.
 */
package com.ixvonix.lib;

public abstract class BaseTask extends AbstractTaskBase {

}
