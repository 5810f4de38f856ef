/*
 * Callback interface that receives an action with its info, context and result.
 */
package com.ixvonix.lib;

public interface ActionListener {
    void onAction(com.ixvonix.lib.Action<?> action, com.ixvonix.lib.ActionInfo actionInfo, com.ixvonix.lib.ActionContext actionContext, com.ixvonix.lib.ActionResult actionResult);
}
