/*
 * Receives the email-check reply from JSON, mapping "available", "whitelisted" and "code" onto
 * fields, and the account-flag accessors invert their value.
 */
package com.dradetro.android.backend.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckEmailResponse {

    @Expose
    @SerializedName("available")
    private boolean isAccountExist;
    @Expose
    @SerializedName("whitelisted")
    private boolean isWhiteListed;
    @Expose
    @SerializedName("code")
    private int resultCode;
    private String message;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isWhiteListed() {
        return isWhiteListed;
    }

    public void setWhiteListed(boolean whiteListed) {
        isWhiteListed = whiteListed;
    }

    /**
     * Returns the opposite of the stored "available" value, so "available": true yields false
     * here, and the setter inverts in the same way.
     */
    public boolean isAccountExist() {
        return !isAccountExist;
    }

    public void setAccountExist(boolean accountExist) {
        isAccountExist = !accountExist;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
