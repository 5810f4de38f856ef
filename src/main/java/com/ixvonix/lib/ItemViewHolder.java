/*
 * Plain mutable holder bundling two ImageViews, two TextViews, a position and an ItemListener.
 */
package com.ixvonix.lib;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    public ImageView actionView;
    public ItemListener listener;
    public int position;
    public TextView subtitleView;
    public TextView titleView;
    public ImageView iconView;
}
