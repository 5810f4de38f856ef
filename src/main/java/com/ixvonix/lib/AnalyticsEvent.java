/*
 * Holds one analytics event: a random UUID id, the event name, a parameter map that also carries
 * the super properties under one fixed key, and the creation time. Equality and hashing cover all
 * four fields.
 */
package com.ixvonix.lib;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AnalyticsEvent
{
    public final String id;
    public final String name;
    public final Map<String, Object> parameters;
    public final long creationTimestampMillis;

    public AnalyticsEvent(final String eventName, final Map<String, String> params, final Map<String, Object> superProperties)
    {
        this.id = UUID.randomUUID().toString();
        this.name = eventName;

        // Copies the caller's params into a new map, so later changes to that map do not reach
        // this event. The super-property map is stored as a single value under the fixed key,
        // which replaces any caller parameter with that name.
        parameters = new HashMap<String, Object>();
        parameters.putAll( params );
        parameters.put("applovin_sdk_super_properties", superProperties );

        creationTimestampMillis = System.currentTimeMillis();
    }

    @Override
    public boolean equals(final Object o)
    {
        if ( this == o ) return true;
        if ( o == null || AnalyticsEvent.class != o.getClass() ) return false;

        // Each constructor call draws a new random id, so two events built separately with the
        // same name, parameters and time still differ by id.
        final AnalyticsEvent that = (AnalyticsEvent) o;

        if ( creationTimestampMillis != that.creationTimestampMillis ) return false;
        if ( name != null ? !name.equals( that.name ) : that.name != null ) return false;
        if ( parameters != null ? !parameters.equals( that.parameters ) : that.parameters != null )
            return false;
        return id != null ? id.equals( that.id ) : that.id == null;
    }

    @Override
    public int hashCode()
    {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + ( parameters != null ? parameters.hashCode() : 0 );
        // Folds the 64-bit timestamp into an int by XOR-ing its high and low halves, the same mix
        // Long.hashCode uses.
        result = 31 * result + (int) ( creationTimestampMillis ^ ( creationTimestampMillis >>> 32 ) );
        result = 31 * result + ( id != null ? id.hashCode() : 0 );
        return result;
    }

    @Override
    public String toString()
    {
        return "Event{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", creationTimestampMillis=" + creationTimestampMillis +
                ", parameters=" + parameters +
                '}';
    }
}
