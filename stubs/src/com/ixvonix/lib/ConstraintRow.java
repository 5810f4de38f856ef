/* Stand-in: constraintlayout-core's solver row (ArrayRow) as the copies SolverVariable and PriorityRowSystem (which
   named it SolverRow) use it; the served ArrayRow only holds the served SolverVariable, not the
   copy. A row reads variable = constant + the sum of value x variable over its variables. Only the members the copies
   call or override. */
package com.ixvonix.lib;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.LinearSystem;

import java.util.ArrayList;

public class ConstraintRow {
    public SolverVariable variable;
    public float constant;
    public final VariableList variables = new VariableList();

    /**
     * The cache is ignored here. Terms live in two parallel lists searched with indexOf, whereas
     * constraintlayout-core's ArrayRow keeps them in linked variables built from the cache.
     */
    public ConstraintRow(Cache cache) {
    }

    public static class VariableList {
        private final ArrayList<SolverVariable> vars = new ArrayList<>();
        private final ArrayList<Float> values = new ArrayList<>();

        public int getCount() {
            return vars.size();
        }

        public SolverVariable getVariable(int index) {
            return vars.get(index);
        }

        public float getValue(int index) {
            return values.get(index);
        }

        // Adds amount to the variable's value; a value that drops to zero leaves the list. True if it is listed after.
        boolean add(SolverVariable variable, float amount) {
            int index = vars.indexOf(variable);
            if (index < 0) {
                if (amount == 0) {
                    return false;
                }
                vars.add(variable);
                values.add(amount);
                return true;
            }
            float sum = values.get(index) + amount;
            if (Math.abs(sum) < 0.001f) {
                vars.remove(index);
                values.remove(index);
                return false;
            }
            values.set(index, sum);
            return true;
        }

        // Takes the variable out and returns its value (0 if it was not listed).
        float remove(SolverVariable variable) {
            int index = vars.indexOf(variable);
            if (index < 0) {
                return 0;
            }
            vars.remove(index);
            return values.remove(index);
        }

        void clear() {
            vars.clear();
            values.clear();
        }
    }

    // The variable now has a fixed value: its term becomes part of the constant.
    public void updateFromVariable(LinearSystem system, SolverVariable variable, boolean removeFromDefinition) {
        float amount = variables.remove(variable);
        constant += amount * variable.value;
        if (removeFromDefinition) {
            variable.removeClient(this);
        }
    }

    // Replaces the definition's variable in this row by the definition's right-hand side.
    public void updateFromRow(LinearSystem system, ConstraintRow definition, boolean removeFromDefinition) {
        float amount = variables.remove(definition.variable);
        if (amount == 0) {
            return;
        }
        if (removeFromDefinition && definition.variable != null) {
            definition.variable.removeClient(this);
        }
        constant += amount * definition.constant;
        VariableList terms = definition.variables;
        for (int i = 0; i < terms.getCount(); i++) {
            SolverVariable term = terms.getVariable(i);
            if (variables.add(term, amount * terms.getValue(i))) {
                term.addClient(this);
            } else {
                term.removeClient(this);
            }
        }
    }

    // The variable with the most negative value that is not flagged in avoid, or null.
    public SolverVariable getPivotCandidate(LinearSystem system, boolean[] avoid) {
        SolverVariable candidate = null;
        float lowest = 0;
        for (int i = 0; i < variables.getCount(); i++) {
            SolverVariable term = variables.getVariable(i);
            float value = variables.getValue(i);
            if (value < lowest && (avoid == null || !avoid[term.id])) {
                candidate = term;
                lowest = value;
            }
        }
        return candidate;
    }

    public void addVariable(SolverVariable variable) {
        if (variables.add(variable, 1)) {
            variable.addClient(this);
        }
    }

    public void clear() {
        variable = null;
        constant = 0;
        variables.clear();
    }

    public boolean isEmpty() {
        return variable == null && constant == 0 && variables.getCount() == 0;
    }
}
