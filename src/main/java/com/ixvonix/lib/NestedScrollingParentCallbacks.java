/*
 * Adds to NestedScrollingParent the overloads that take a trailing type argument, which in
 * AndroidX tells touch scrolls from non-touch (fling) scrolls. A concrete implementer must provide
 * both sets of callbacks.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.core.view.NestedScrollingParent;

/**
 * 嵌套滚动事件回调接口
 */
public interface NestedScrollingParentCallbacks extends NestedScrollingParent {

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    boolean onStartNestedScroll(View child, View target, int axes, int type);

    void onNestedScrollAccepted(View child, View target, int axes, int type);

    void onStopNestedScroll(View target, int type);

}
