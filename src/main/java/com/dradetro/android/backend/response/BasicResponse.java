/*
 * Response body that Gson fills from the keys code and message. FirstAnamnesisActivity treats a
 * code of 200 as success and shows the message otherwise.
 */
package com.dradetro.android.backend.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasicResponse {
    @Expose
    @SerializedName("code")
    private int resultCode;
    @Expose
    @SerializedName("message")
    private String message;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
