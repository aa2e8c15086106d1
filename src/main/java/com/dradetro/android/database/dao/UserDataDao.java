package com.dradetro.android.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.dradetro.android.models.UserData;

/**
 * The queries treat user_data as holding the user at id 0. insertUserData replaces the row with
 * the same id. Both updatePurchaseStatus overloads load, change and replace that row inside one
 * transaction, so no other write lands between the read and the write.
 */
@Dao
public interface UserDataDao {

    /**
     * This method is used for inserting user information in
     * user_data table
     * @param userData User data information
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUserData(UserData userData);


    /**
     * Update user name
     * @param username user name to update
     */
    @Query("UPDATE user_data SET userName = :username WHERE id = 0")
    void updateUsername(String username);

    /**
     * Update saved user information
     * @param userData user information
     * @return number of updated rows
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    int updateUserData(UserData userData);

    /**
     * Load saved user data from database
     * @return saved user data
     */
    @Query("SELECT * FROM user_data")
    LiveData<UserData> loadUserLiveData();

    /**
     * It is used for remove saved user data
     * and make table empty
     */
    @Query("DELETE FROM user_data")
    void emptyUserData();


    /**
     * Load saved user token from database
     * @return saved user token
     */
    @Query("SELECT authToken FROM user_data WHERE id LIKE 0")
    LiveData<String> loadUserToken();



    /**
     * Load saved user data from database
     * @return saved user data
     */
    @Query("SELECT * FROM user_data WHERE id = 0")
    UserData loadUserData();


    /**
     * Method to update purchase status of a user.
     * @param isPurchased A boolean indicating whether the user has made a purchase.
     */
    @Transaction
    default void updatePurchaseStatus(boolean isPurchased) {
        // Retrieve the current user data from the database.
        UserData userData = loadUserData();

        // Update the purchase status field with the provided value.
        userData.setPurchased(isPurchased);
        // If the purchase status is being set to false, reset the purchase token and
        // purchased product ID fields to default values.
        if (!isPurchased) {
            // These fixed values replace the token and product id whenever purchase is set to
            // false. The purchased time is left as it was.
            userData.setPurchaseToken("invalidToken");
            userData.setPurchasedProductId("PLN_INSOMNEO_V0");
        }

        // Save the updated user data back to the database.
        insertUserData(userData);
    }

    /**
     * Method to update purchase information of a user in database.
     * @param isPurchased A boolean indicating whether the user has made a purchase.
     * @param productId The ID of the purchased product.
     * @param purchaseToken The token received from the payment service provider.
     * @param time The time of the purchase.
     */
    @Transaction
    default void updatePurchaseStatus(boolean isPurchased, String productId, String purchaseToken, long time) {
        // Load existing user data from the database.
        UserData userData = loadUserData();

        // Update the user's purchase status, product ID, purchase token, and purchase time.
        userData.setPurchased(isPurchased);
        // Unlike the single-argument overload, these fields are always overwritten with what the
        // caller passes, even when isPurchased is false.
        userData.setPurchasedProductId(productId);
        userData.setPurchaseToken(purchaseToken);
        // The time is stored exactly as given, with no unit conversion.
        userData.setPurchasedTime(time);

        // Save the updated user data back to the database.
        insertUserData(userData);
    }

    /**
     * Checks if a product has already been purchased by the current user.
     * @return A LiveData object containing a boolean value indicating whether the product has been purchased by the current user or not.
     */
    @Query("SELECT isPurchased FROM user_data WHERE id LIKE 0")
    LiveData<Boolean> loadPurchaseStatus();

}
