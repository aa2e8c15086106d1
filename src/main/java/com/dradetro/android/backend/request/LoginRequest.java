/*
 * Request body that Gson writes with the keys email and password. The constructor sets both, and
 * neither field has a getter.
 */
package com.dradetro.android.backend.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("password")
    private String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
