/*
 * Declares the Retrofit endpoints for the backend. Two calls use fixed paths relative to the base
 * URL, send an Authorization header and return a plain Object. The other calls take a full URL
 * through @Url and return the raw ResponseBody.
 */
package com.cyravio.premium.rest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface ApiInterface {

    @GET("client/app_data/{userName}")
    Call<Object> getData(@Header("Authorization") String authHeader, @Path("userName") String userName);

    /**
     * The getData and postData overloads share a name but differ in their parameters, so the
     * argument types decide which request is sent.
     */
    @GET
    Call<ResponseBody> getData(@Url String url);

    @GET
    Call<ResponseBody> getDataAuth(@Url String url, @Header("Authorization") String value);

    @GET
    Call<ResponseBody> getVodData(@Url String url);

    @FormUrlEncoded
    @POST("client/app_data")
    Call<Object> postData(@Header("Authorization") String authHeader, @Field("username") String param1, @Field("app_data") String param2);

    @POST
    Call<ResponseBody> postData(@Url String url);

}
