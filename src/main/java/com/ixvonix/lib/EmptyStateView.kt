package com.ixvonix.lib

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The empty view of a collect list. */
class EmptyStateView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
