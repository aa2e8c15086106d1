/*
 * Declares the backend's HTTP endpoints for Retrofit, which generates the implementation. Each
 * method returns an unexecuted Call that the caller runs with execute or enqueue, and the paths
 * resolve against the Retrofit base URL.
 */
package com.dradetro.android.backend;

import com.dradetro.android.backend.request.AddAnamnesisRequest;
import com.dradetro.android.backend.request.ForgotPasswordRequest;
import com.dradetro.android.backend.request.IsiAnswerRequest;
import com.dradetro.android.backend.request.LoginRequest;
import com.dradetro.android.backend.request.SetDeviceTokenRequest;
import com.dradetro.android.backend.request.SignupRequest;
import com.dradetro.android.backend.response.BasicResponse;
import com.dradetro.android.backend.response.CheckEmailResponse;
import com.dradetro.android.backend.response.GetUserResponse;
import com.dradetro.android.backend.response.LoginResponse;
import com.dradetro.android.backend.response.RegisterResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WebService {

    @GET("auth/checkemailavailability")
    Call<CheckEmailResponse> getCheckEmail(@Query("email") String email);

    /**
     * The Authorization value is sent exactly as passed, so callers add any scheme prefix
     * themselves. This holds for every method that takes a Header.
     */
    @GET("auth/checkwhitelist")
    Call<BasicResponse> getCheckWhiteList(@Header("Authorization") String bearer);

    @POST("auth/login")
    Call<LoginResponse> postLogin(@Body LoginRequest loginData, @Header("Authorization") String bearer);

    @POST("auth/signup")
    Call<BasicResponse> postSignup(@Body SignupRequest signupData, @Header("Authorization") String bearer);


    @GET("data/getuser")
    Call<GetUserResponse> getUserDetail(@Header("Authorization") String token);

    @POST("data/setdevicetoken")
    Call<BasicResponse> postDeviceToken(@Body SetDeviceTokenRequest request, @Header("Authorization") String bearer);

    @POST("data/isianswers")
    Call<BasicResponse> postIsiAnswers(@Body IsiAnswerRequest isiAnswerRequest, @Header("Authorization") String bearer);

    @POST("data/addanamnesis")
    Call<BasicResponse> postAddAnamnesis(@Body AddAnamnesisRequest request, @Header("Authorization") String bearer);

    /**
     * The map is serialized by the Retrofit converter, so its keys become the body's field names.
     */
    @POST("data/addpractices")
    Call<BasicResponse> postAddPractice(@Body HashMap<String, Object> practices, @Header("Authorization") String bearer);

    @POST("data/updateuser")
    Call<BasicResponse> updateProfileData(@Body HashMap<String, Object> data, @Header("Authorization") String bearer);

    /**
     * This call, getCheckEmail and postRegisterAnonymous send no Authorization header.
     */
    @POST("auth/forgotpassword")
    Call<BasicResponse> postForgotPassword(@Body ForgotPasswordRequest request);

    /**
     * Has no body parameter, so the POST carries an empty body.
     */
    @POST("auth/register")
    Call<RegisterResponse> postRegisterAnonymous();
}
