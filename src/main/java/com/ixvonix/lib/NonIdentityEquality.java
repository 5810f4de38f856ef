/*
 * An event hub listener whose equals and hashCode always throw NoSuchMethodError.
 */
package com.ixvonix.lib;

public final class NonIdentityEquality implements EventHub.Listener {

    @Override
    public final boolean equals(Object other) {
        throw new NoSuchMethodError();
    }

    @Override
    public final int hashCode() {
        throw new NoSuchMethodError();
    }
}
