/*
 * Response body whose login_token key holds a nested object. Gson reads that object into
 * LoginToken, which carries token, username and email. loginToken stays null when the key is
 * missing from the JSON.
 */
package com.dradetro.android.backend.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @Expose
    @SerializedName("login_token")
    private LoginToken loginToken;

    public LoginToken getLoginToken() {
        return loginToken;
    }

    public static class LoginToken {
        @Expose
        @SerializedName("token")
        private String token;
        @Expose
        @SerializedName("username")
        private String username;
        @Expose
        @SerializedName("email")
        private String email;

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }

        /**
         * The only setter, so the email can be replaced after parsing while the token and username
         * stay as received.
         */
        public void setEmail(String email) {
            this.email = email;
        }
    }
}
