/*
 * A Room entity for table execute_state, keyed by id, that holds the executed regions, a status,
 * an update time and a section count. Its equals, hashCode and toString all use the same five
 * fields in the same order, so two instances are equal only when every field matches.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "execute_state")
public final class ExecuteState implements Serializable {

    @PrimaryKey
    @NonNull
    public String id;
    public String executedRegions;
    public String status;
    public long updatedTime;
    public int sectionCount;

    public ExecuteState(String id, String executedRegions, String status,
                        long updatedTime, int sectionCount) {
        // Null strings are rejected with an exception that names the parameter.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(executedRegions, "executedRegions");
        Intrinsics.checkNotNullParameter(status, "status");
        this.id = id;
        this.executedRegions = executedRegions;
        this.status = status;
        this.updatedTime = updatedTime;
        this.sectionCount = sectionCount;
    }

    /**
     * Sets every string to empty and every number to zero, which passes the null checks of the
     * main constructor.
     */
    public ExecuteState() {
        this("", "", "", 0L, 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ExecuteState)) {
            return false;
        }
        ExecuteState state = (ExecuteState) other;
        // Strings are compared by value, and a null is equal only to another null.
        if (!Intrinsics.areEqual(id, state.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(executedRegions, state.executedRegions)) {
            return false;
        }
        if (!Intrinsics.areEqual(status, state.status)) {
            return false;
        }
        if (updatedTime != state.updatedTime) {
            return false;
        }

        return sectionCount == state.sectionCount;
    }

    @Override
    public int hashCode() {
        // Uses the standard multiply-by-31 combination in field order; int overflow just wraps,
        // and equal objects get equal hashes because equals uses the same fields.
        int resultHash = id.hashCode() * 31;
        resultHash = (resultHash + executedRegions.hashCode()) * 31;
        resultHash = (resultHash + status.hashCode()) * 31;
        return (Long.hashCode(updatedTime) + resultHash) * 31 + sectionCount;
    }

    @Override
    public String toString() {
        return new StringBuilder("ExecuteState(id=").append(id)
                .append(", executedRegions=").append(executedRegions).append(", status=")
                .append(status).append(", updatedTime=").append(updatedTime).append(", sectionCount=").append(sectionCount).append(')').toString();
    }
}
