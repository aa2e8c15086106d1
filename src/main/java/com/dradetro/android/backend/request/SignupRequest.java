/*
 * Request body with four fields, name, username, email and password, each written by Gson under
 * the key of the same name. All are set once by the constructor and have no getters.
 */
package com.dradetro.android.backend.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignupRequest {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("password")
    private String password;

    public SignupRequest(String name, String username, String email, String password) {
        this.name = name;
        this.username = username;
        this.email = email;
        this.password = password;
    }
}
