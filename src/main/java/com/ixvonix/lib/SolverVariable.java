/*
 * Variable of a linear constraint solver that tracks the constraint rows using it. Rows register
 * with addClient, which ignores duplicates and doubles the array when full, and leave with
 * removeClient. update fixes the value and pushes it into every client row, and removeFromClients
 * substitutes a row into each client; both then empty the client list. reset returns an instance
 * to its initial field values, and instances order by id.
 */
package com.ixvonix.lib;

import androidx.constraintlayout.core.LinearSystem;

import java.util.Arrays;

public class SolverVariable implements Comparable {
    public static int nextId = 1;
    public boolean isInBasis;
    public float value;
    public int id = -1;
    public int definitionId = -1;
    public int strength = 0;
    public boolean isUpdated = false;
    public float[] values = new float[9];
    public float[] tempValues = new float[9];
    /**
     * Only the first clientCount entries are meaningful.
     */
    public ConstraintRow[] clients = new ConstraintRow[16];
    public int clientCount = 0;
    public int usageCount = 0;
    public int aliasId = -1;
    public int kind;

    @Override
    public String toString() {
        return "" + id;
    }

    public SolverVariable(int kind) {
        this.kind = kind;
    }

    public final void addClient(ConstraintRow client) {
        for (int i = 0; i < clientCount; i++) {
            if (clients[i] == client) {
                return;
            }
        }
        if (clientCount >= clients.length) {
            // Capacity doubles when full: 16, then 32, then 64.
            clients = Arrays.copyOf(clients, clients.length * 2);
        }
        clients[clientCount] = client;
        clientCount++;
    }

    public final void removeClient(ConstraintRow client) {
        for (int i = 0; i < clientCount; i++) {
            if (clients[i] == client) {
                // Later entries shift left by one, keeping the registration order.
                for (int j = i; j < clientCount - 1; j++) {
                    clients[j] = clients[j + 1];
                }
                clientCount--;
                return;
            }
        }
    }

    @Override
    public int compareTo(Object o) {
        SolverVariable solverVariable = (SolverVariable) o;
        // Lower id sorts first; for example, ids 3 and 7 give -4.
        return this.id - solverVariable.id;
    }

    public void reset() {
        kind = 5;
        strength = 0;
        id = -1;
        definitionId = -1;
        value = 0;
        isUpdated = false;
        aliasId = -1;

        // Client slots are nulled so the rows are no longer referenced from here.
        final int count = clientCount;
        for (int i = 0; i < count; i++) {
            clients[i] = null;
        }
        clientCount = 0;
        usageCount = 0;
        isInBasis = false;
        Arrays.fill(tempValues, 0);
    }

    /**
     * Sets the value of this variable and pushes it into every client row.
     *
     * @param system
     * @param value
     */
    public void update(LinearSystem system, float value) {
        this.value = value;
        this.isUpdated = true;
        aliasId = -1;
        // The count is captured before the loop and the list is emptied after it, so each row
        // registered on entry is updated once.
        int count = clientCount;
        definitionId = -1;
        for (int i = 0; i < count; i++) {
            ConstraintRow row = clients[i];
            row.updateFromVariable(system, this, false);
        }
        clientCount = 0;
    }

    public final void removeFromClients(LinearSystem system, ConstraintRow row) {
        final int count = clientCount;
        for (int i = 0; i < count; i++) {
            // Each client gets the given row substituted through updateFromRow.
            clients[i].updateFromRow(system, row, false);
        }
        clientCount = 0;
    }
}
