/*
 * Exposes one custom permission name as a string constant so code can reference it without
 * repeating the literal.
 */
package com.cyladex.tip.n.split.calculator;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.cyladex.tip.n.split.calculator.permission.C2D_MESSAGE";
    }
}
