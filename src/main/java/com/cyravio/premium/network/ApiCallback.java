/*
 * Adapts a Retrofit Callback into two listeners. A transport failure such as a timeout or
 * unreachable host reaches onFailure and is passed to the failure listener if one was given. Every
 * HTTP response with a 2xx, 4xx or 5xx code is handed to the success listener. For 4xx codes other
 * than 401, the JSON error body is read first and its messages are appended to errorMessage by
 * parseErrors.
 */
package com.cyravio.premium.network;

import android.content.Context;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallback<T> implements Callback<T> {

    private OnResponseListener successListener;
    private OnFailureListener failureListener;
    private String errorMessage = "";

    public ApiCallback(OnResponseListener successListener, OnFailureListener failureListener) {
        this.successListener = successListener;
        this.failureListener = failureListener;
    }

    /**
     * Accepts two shapes of the errors key: an array of strings, or an object whose values are
     * arrays of strings. Each message gets a "* " prefix and the messages of one array are joined
     * by newlines, so {"errors":["a","b"]} adds "* a\n* b". A missing errors key adds nothing, and
     * an object value that is not an array throws JSONException to the caller.
     */
    private void parseErrors(JSONObject json) throws JSONException {
        JSONArray actionsArray;
        if ((actionsArray = json.optJSONArray("errors")) != null) {
            for (int i = 0; i < actionsArray.length(); i++) {
                errorMessage += "* " + actionsArray.getString(i)
                        + (i == actionsArray.length() - 1 ? "" : "\n");
            }
        }

        JSONObject actionsArrayJson;
        if ((actionsArrayJson = json.optJSONObject("errors")) != null) {
            for (int i = 0; i < actionsArrayJson.names().length(); i++) {
                actionsArray = actionsArrayJson.getJSONArray(actionsArrayJson.names().getString(i));

                for (int j = 0; j < actionsArray.length(); j++) {
                    errorMessage += "* " + actionsArray.getString(j)
                            + (j == actionsArray.length() - 1 ? "" : "\n");
                }
            }
        }
    }

    public ApiCallback(OnResponseListener successListener, OnFailureListener failureListener, Context context, String all) {
        this.successListener = successListener;
        this.failureListener = failureListener;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        // The failure listener is optional, unlike the success listener.
        if (failureListener != null) {
            failureListener.onFailure(call, t);
        }

        if (t instanceof SocketTimeoutException) {

        } else if (t instanceof UnknownHostException) {

        } else if (t instanceof IOException) {

        } else {

        }
    }

    /**
     * successListener must be non-null and receives 2xx, 401, other 4xx and 5xx responses alike,
     * so it has to check the status code itself. 1xx and 3xx codes call no listener.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        int code = response.code();

        if (code >= 200 && code < 300) {
            // success
            successListener.onResponse(call, response);
        } else if (code == 401) {
            // Unauthorized
            successListener.onResponse(call, response);

        } else if (code >= 400 && code < 500) {
            // bad request with errors
            try {

                // Any failure here, such as a body that is not JSON, is swallowed so the success
                // listener is still called below.
                JSONObject errorBody = new JSONObject(response.errorBody().string());

                parseErrors(errorBody);
            } catch (Exception e) {

            }

            successListener.onResponse(call, response);
        } else if (code >= 500) {
            // server error
            successListener.onResponse(call, response);
        }
    }

    public interface OnResponseListener {
        void onResponse(Call call, Response response);
    }

    public interface OnFailureListener {
        void onFailure(Call call, Throwable t);
    }
}
