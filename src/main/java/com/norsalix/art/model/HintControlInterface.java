/*
 * Lets a host dismiss a dialog fragment without knowing its class.
 */
package com.norsalix.art.model;

/** A dialog the host activity can close. */
public interface HintControlInterface {
    void closeDialogFragment();
}
