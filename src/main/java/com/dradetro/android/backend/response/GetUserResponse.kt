/*
 * A Gson model of a user reply. SerializedName maps the JSON keys code, user, height, weight,
 * date_of_birth, gender and medication onto these properties, with user nullable.
 */
package com.dradetro.android.backend.response

import com.google.gson.annotations.SerializedName

class GetUserResponse {
    @SerializedName("code")
    var resultCode: Int = 0

    @SerializedName("user")
    var user: User? = null

    inner class User {
        @SerializedName("height")
        var height: Int = 0;

        @SerializedName("weight")
        var weight: Int = 0;

        @SerializedName("date_of_birth")
        var birthday: String = ""

        @SerializedName("gender")
        var gender: String = ""

        @SerializedName("medication")
        var medication: String = ""
    }
}
