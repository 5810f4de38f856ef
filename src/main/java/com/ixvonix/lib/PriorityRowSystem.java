/*
 * Keeps a solver goal as a list of variables, each weighted by nine coefficients in tempValues,
 * one per strength. Vectors are compared from index 8 down to 0, so higher strengths dominate.
 * rows holds the variables sorted by id, and size counts the live entries. addVariable seeds a
 * variable with 1 at its strength. updateFromRow substitutes a pivot row into the goal, folding
 * its vector and constant into each affected variable. getPivotCandidate then picks the variable
 * with the smallest negative vector.
 */
package com.ixvonix.lib;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.LinearSystem;

import java.util.Arrays;
import java.util.Comparator;

public class PriorityRowSystem extends ConstraintRow {

    /**
     * Holds the variable being examined; toString prints its nine coefficients.
     */
    public class RowCursor {
        public SolverVariable row;

        public RowCursor(PriorityRowSystem system) {

        }

        @Override
        public String toString() {
            String result = "[ ";
            if (row != null) {
                for (int i = 0; i < 9; i++) {
                    result += row.tempValues[i] + " ";
                }
            }
            // With no row set, this prints "[ ] null".
            return result + "] " + row;
        }
    }

    /**
     * Only the first size entries of rows are live; later slots may hold stale references.
     */
    public int size = 0;
    public SolverVariable[] rows = new SolverVariable[128];
    public int capacity = 128;
    /**
     * Scratch space for re-sorting rows by id in addRow.
     */
    public SolverVariable[] sortBuffer = new SolverVariable[128];
    public RowCursor cursor = new RowCursor(this);

    public PriorityRowSystem(Cache watchableSystem) {
        super(watchableSystem);
    }
    /**
     * Returns the entry with the lexicographically smallest vector among those whose highest
     * nonzero coefficient is negative, skipping ids flagged in mValid, or null if none qualifies.
     * For example, with -1 and -2 in slot 8, the -2 entry wins. Only a strictly smaller vector
     * replaces the best, so on a tie the earlier, lower-id entry is kept.
     */
    @Override
    public SolverVariable getPivotCandidate(LinearSystem mSystem, boolean[] mValid) {
        int bestIndex = -1;
        for (int i = 0; i < size; i++) {
            SolverVariable candidate = rows[i];
            if (mValid[candidate.id]) {
                continue;
            }
            this.cursor.row = candidate;

            if (bestIndex == -1) {
                boolean negative = false;
                // Scans from the highest strength down. The first nonzero entry decides the sign,
                // and an all-zero vector does not count as negative.
                for (int k = 8; k >= 0; k--) {
                    float value = candidate.tempValues[k];
                    if (value > 0) {
                        break;
                    } else if (value < 0) {
                        negative = true;
                        break;
                    }
                }
                if (!negative) {
                    continue;
                }
            } else {
                SolverVariable bestCandidate = rows[bestIndex];
                boolean hasDefinition = false;
                // The candidate replaces the best only if it is strictly smaller at the first
                // index, counting down from 8, where the two differ.
                for (int k = 8; k >= 0; k--) {
                    float currentValue = bestCandidate.tempValues[k];
                    float value = cursor.row.tempValues[k];
                    if (value == currentValue) {
                        continue;
                    }
                    if (value < currentValue) {
                        hasDefinition = true;
                        break;
                    } else {
                        break;
                    }
                }
                if (!hasDefinition) {
                    continue;
                }
            }
            bestIndex = i;
        }
        if (bestIndex == -1) {
            return null;
        }
        return rows[bestIndex];
    }

    /**
     * Resets the vector to 1 at the variable's strength and 0 elsewhere (strength 3 gives 1 at
     * index 3), then inserts it. strength must be a valid index into tempValues.
     */
    @Override
    public void addVariable(SolverVariable solverVariable) {
        cursor.row = solverVariable;
        Arrays.fill(solverVariable.tempValues, 0);
        solverVariable.tempValues[solverVariable.strength] = 1;
        addRow(solverVariable);
    }

    @Override
    public void clear() {
        // Resets only the count and the constant. Entries past size stay in the array until later
        // adds overwrite them, and those variables keep isInBasis true.
        size = 0;
        constant = 0;
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * For each variable in row with coefficient value, an entry already in the goal adds the
     * pivot's vector times value to its own, and one not yet in the goal takes that product as its
     * vector and is added. For example, an existing -1 at index 4 plus a pivot 2 times 0.5 gives
     * 0, and the entry is removed if all nine are 0. The pivot is removed at the end.
     */
    @Override
    public void updateFromRow(LinearSystem mCache, ConstraintRow row, boolean removeFromDefinition) {
        SolverVariable pivotCandidate = row.variable;
        // A row with no pivot variable leaves the goal unchanged.
        if (pivotCandidate == null) {
            return;
        }
        ConstraintRow.VariableList variables = row.variables;
        int variableSize = variables.getCount();
        for (int i = 0; i < variableSize; i++) {
            SolverVariable variable = variables.getVariable(i);
            float value = variables.getValue(i);
            cursor.row = variable;
            boolean addToGoal;
            if (variable.isInBasis) {
                addToGoal = true;
                for (int j = 0; j < 9; j++) {
                    cursor.row.tempValues[j] += pivotCandidate.tempValues[j] * value;
                    // Magnitudes under 0.0001 snap to 0, so rounding noise cannot keep a variable
                    // alive or set the sign in getPivotCandidate.
                    if (Math.abs(cursor.row.tempValues[j]) < 0.0001f) {
                        cursor.row.tempValues[j] = 0;
                    } else {
                        addToGoal = false;
                    }
                }
                if (addToGoal) {
                    removeRow(cursor.row);
                }
                // Cleared so that an entry already in the goal is not added a second time below.
                addToGoal = false;
            } else {
                for (int j = 0; j < 9; j++) {
                    float v = pivotCandidate.tempValues[j];
                    if (v != 0) {
                        float mult = v * value;
                        if (Math.abs(mult) < 0.0001f) {
                            mult = 0;
                        }
                        cursor.row.tempValues[j] = mult;
                    } else {
                        cursor.row.tempValues[j] = 0;
                    }
                }
                addToGoal = true;
            }
            if (addToGoal) {
                addRow(variable);
            }
            // The goal constant grows by row.constant times value once for each variable in row.
            constant += row.constant * value;
        }
        removeRow(pivotCandidate);
    }

    /**
     * Appends the variable and, if its id is smaller than the previous last id, re-sorts the live
     * prefix so rows stays in id order. For example, ids 2,5 followed by 3 give 2,5,3, which sorts
     * to 2,3,5. When full, rows doubles in length, first from 128 to 256.
     */
    public final void addRow(SolverVariable solverVariable) {
        if (size + 1 > rows.length) {
            rows = Arrays.copyOf(rows, rows.length * 2);
            sortBuffer = Arrays.copyOf(rows, rows.length * 2);
        }
        rows[size] = solverVariable;
        SolverVariable last = size > 0 ? rows[size - 1] : solverVariable;
        size++;
        if (size > 1 && last.id > solverVariable.id) {
            for (int i = 0; i < size; i++) {
                sortBuffer[i] = rows[i];
            }
            Arrays.sort(sortBuffer, 0, size, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return ((SolverVariable)o1).id - ((SolverVariable)o2).id;
                }
            });
            for (int i = 0; i < size; i++) {
                rows[i] = sortBuffer[i];
            }
        }
        solverVariable.isInBasis = true;
        solverVariable.addClient(this);
    }

    /**
     * Removes only the first matching entry and shifts later ones left, so id order is kept. It
     * then clears isInBasis. A variable that is not present is ignored.
     */
    public final void removeRow(SolverVariable solverVariable) {
        for (int i = 0; i < size; i++) {
            if (rows[i] == solverVariable) {
                for (int j = i; j < size - 1; j++) {
                    rows[j] = rows[j + 1];
                }
                size--;
                solverVariable.isInBasis = false;
                return;
            }
        }
    }

    /**
     * Prints the constant and then each entry's coefficients through the shared cursor, which is
     * left pointing at the last entry.
     */
    @Override
    public String toString() {
        String result = "";
        result += " goal -> (" + constant + ") : ";
        for (int i = 0; i < size; i++) {
            SolverVariable v = rows[i];
            cursor.row = v;
            result += cursor + " ";
        }
        return result;
    }
}
