/*
 * Room entity holding a user's profile, auth token, login and sign-up flags, and purchase record
 * in one user_data row. Fields outside the primary constructor default to empty, zero or false, so
 * a row built from a token alone is complete. setDataAfterLogin fills the identity fields and sets
 * both status flags together, while the set* helpers each write one purchase field.
 */
package com.dradetro.android.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_data")
data class UserData(
    @ColumnInfo(name = "user_name")     var name: String,
    @ColumnInfo(name = "user_username") var username: String,
    @ColumnInfo(name = "user_email")    var email: String,
    @ColumnInfo(name = "user_token")    var token: String
) {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0 // ROOM needs default id to generate it automatically


    // after login
    @ColumnInfo(name = "login_status")      var loginStatus: Boolean = false

    @ColumnInfo(name = "medication_flag")  var medicationFlag: Int = 0

    @ColumnInfo(name = "purchase_date")  var purchaseDate: Long = 0

    @ColumnInfo(name = "purchase_status")  var purchaseStatus: Boolean = false

    @ColumnInfo(name = "signup_status")  var signUpStatus: Boolean = false

    @ColumnInfo(name = "purchase_token")  var purchaseToken: String = ""

    @ColumnInfo(name = "gender")  var gender: String = ""
    @ColumnInfo(name = "height")  var height: String = ""
    @ColumnInfo(name = "weight")  var weight: String = ""
    @ColumnInfo(name = "birthday")  var birthday: String = ""

    @ColumnInfo(name = "order_id") var orderId: String = ""

    /**
     * These helpers write straight to the mapped columns, and the product id is stored in
     * order_id.
     */
    fun setPurchased(purchased: Boolean) { purchaseStatus = purchased }
    fun setPurchasedProductId(productId: String) { orderId = productId }
    fun setPurchasedTime(time: Long) { purchaseDate = time }

    /**
     * Builds a row with blank name, username and email, keeping only the token.
     */
    constructor(token: String): this("","","",token)


    fun setDataAfterLogin(email: String, username: String, token: String) {
        this.email = email
        this.username = username
        this.token = token
        this.signUpStatus = true
        this.loginStatus = true
    }

}
