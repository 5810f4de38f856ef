package com.ixvonix.lib;

import java.util.ArrayList;

/**
 * Node that owns an ordered list of child nodes. Reset and cache operations reach the whole
 * subtree.
 */
public class ContainerNode extends ViewNode {
    public ArrayList<ViewNode> children = new ArrayList<>();

    @Override
    public void reset() {
        // Children are dropped before the base reset, so a reused node starts empty.
        this.children.clear();
        super.reset();
    }

    @Override
    public void resetCache(NodeCache info) {
        super.resetCache(info);
        int i = 0;
        for (int size = this.children.size(); i < size; ++i) {
            this.children.get(i).resetCache(info);
        }
    }

    public void invalidateChildren() {
        ArrayList<ViewNode> list = this.children;
        if (list != null) {
            int i = 0;

            for (int size = list.size(); i < size; ++i) {
                ViewNode node = this.children.get(i);
                // Only container children are recursed into, so leaf nodes are visited but left
                // unchanged.
                if (node instanceof ContainerNode) {
                    ContainerNode container = (ContainerNode) node;
                    container.invalidateChildren();
                }
            }
        }
    }

}
