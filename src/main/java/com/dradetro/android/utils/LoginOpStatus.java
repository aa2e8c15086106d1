/*
 * Outcomes of the login and password-change operations.
 */
package com.dradetro.android.utils;

public enum LoginOpStatus {
    LOGIN_SUCCESS,
    LOGIN_FAIL,
    CHANGE_PASSWORD_SENT,
    CHANGE_PASSWORD_FAIL
}
