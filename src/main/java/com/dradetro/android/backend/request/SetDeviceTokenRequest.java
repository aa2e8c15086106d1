/*
 * Request body whose Java field token is written by Gson under the JSON key device_token.
 */
package com.dradetro.android.backend.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetDeviceTokenRequest {
    @Expose
    @SerializedName("device_token")
    private String token;

    public SetDeviceTokenRequest(String token) {
        this.token = token;
    }
}
