/*
 * Response body holding the single string read by Gson from the key token.
 */
package com.dradetro.android.backend.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterResponse {
    @Expose
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
