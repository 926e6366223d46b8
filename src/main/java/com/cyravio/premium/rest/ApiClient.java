package com.cyravio.premium.rest;

import com.cyravio.premium.AppConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds one lazily built Retrofit and OkHttp client that every caller shares, so cancelRequests
 * reaches all of their calls.
 */
public class ApiClient {

    private static Retrofit retrofit = null;

    // shared okhttp client, kept static so that all calls can be cancelled at once
    private static OkHttpClient httpClient = null;
    /**
     * Applied separately to connect, read and write, so one call can take longer than 30 seconds
     * in total.
     */
    private static int timeoutSeconds = 30;

    /**
     * Does nothing if getRetrofit has never run, because the client is only built there.
     */
    public static void cancelRequests() {
        // cancel all queued and running calls
        if (httpClient != null) {
            httpClient.dispatcher().cancelAll();
        }
    }

    public static Retrofit getRetrofit() {

        // also create the Gson instance used for deserialization
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient parsing accepts slightly malformed JSON instead of throwing.
        gsonBuilder.setLenient();
        // Built on every call, but only the instance from the first call is used, because retrofit
        // is cached below.
        Gson gson = gsonBuilder.create();

        if (httpClient == null) {
            buildHttpClient();

        }

        //retrieve retrofit object
        if (retrofit == null) {
            // Converter order matters: scalars is tried first, so String and primitive bodies
            // bypass Gson. ResponseBody returns are handled by Retrofit's built-in converter.
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.backendUrl)
                    .client(httpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }

    private static void buildHttpClient() {

        // the connection spec and the dispatcher are built but not attached to the client
        new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build();

        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequestsPerHost(1);
        dispatcher.setMaxRequests(1);

        httpClient = new OkHttpClient().newBuilder()
                // set default timeout
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();


        // add an interceptor that sets the content-type header on every request
        httpClient = httpClient.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = originalRequest.newBuilder()
                        .addHeader("content-type", "application/json");

                Request newRequest = requestBuilder.build();
                return chain.proceed(newRequest);
            }
        }).build();

    }


}
