/* Stand-in for fetch2 (not served). */
package com.tonyodev.fetch2;

public enum Priority {
    LOW, NORMAL, HIGH
}
