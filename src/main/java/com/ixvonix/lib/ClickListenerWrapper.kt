/*
 * Forwards each click, with its view, unchanged to the wrapped listener.
 */
package com.ixvonix.lib

import android.view.View

/** Passes clicks on to [delegate]. */
class ClickListenerWrapper(private val delegate: View.OnClickListener) : View.OnClickListener {
    override fun onClick(v: View?) = delegate.onClick(v)
}
