package com.ixvonix.lib;

import java.io.Serializable;

/**
 * Holds a separator made of a single space (0x20).
 */
public class SpaceSeparator
    implements OutputPrinter,
        Serializable
{
    /**
     * One shared instance holding a single space.
     */
    public final static FixedString SPACE = new FixedString( " " );
}
