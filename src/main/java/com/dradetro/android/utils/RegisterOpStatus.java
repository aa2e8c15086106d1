/*
 * Outcome of a registration operation: success or failure.
 */
package com.dradetro.android.utils;

public enum RegisterOpStatus {
    SUCCESS,
    FAIL
}
