package com.ixvonix.lib;

import com.fasterxml.jackson.core.PrettyPrinter;
import com.fasterxml.jackson.core.io.SerializedString;
import java.io.Serializable;

/**
 * Holds a separator made of a single space (0x20).
 */
public abstract class SpaceSeparator
    implements PrettyPrinter,
        Serializable
{
    /**
     * One shared instance holding a single space.
     */
    public final static SerializedString SPACE = new SerializedString( " " );
}
