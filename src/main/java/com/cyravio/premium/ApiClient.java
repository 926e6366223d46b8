/*
 * Wraps the app's outgoing HTTP calls and the credentials they carry. The constructor copies the
 * stored username and password into fields when isLoggedIn finds a non-empty username in the
 * default shared preferences. requestApi appends those credentials as query parameters, prefixes
 * getServerUrl, and sends a GET through ApplicationCore's API service, handing the body text to a
 * ResponseCallback. requestWithAuth and postForm use baseUrl instead and send the stored token as
 * a Bearer header. The static getSeriesUrl and getMovieUrl build a new client on each call, so the
 * URL uses the credentials stored at that moment.
 */
package com.cyravio.premium;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cyravio.premium.database.Series;
import com.cyravio.premium.database.VodItem;
import com.cyravio.premium.network.ApiCallback;
import com.cyravio.premium.sync.Base64Decoder;
import com.cyravio.premium.ui.HomeActivity;
import com.cyravio.premium.ui.LoginActivity;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class ApiClient {

    private String username = null;
    private String password = null;
    /**
     * Read once when the client is created, so a later change to AppConfig.backendUrl does not
     * reach an existing instance.
     */
    String baseUrl = AppConfig.backendUrl;

    private Context context;
    private AppPreferences prefs;

    public ApiClient(Context context) {
        this.context = context;
        this.prefs = new AppPreferences(context);


        // Credentials are loaded only when a username is stored; otherwise both fields stay null
        // and requestApi sends the path without them.
        if (isLoggedIn()) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.context);
            this.setUsername(settings.getString("username", null));
            this.setPassword(settings.getString("password", null));
        }
    }

    /**
     * Returns Base64Decoder.decodedCache as it is; every path passed to requestApi and to the
     * stream URL builders is appended straight after it, with no separator inserted.
     */
    public String getServerUrl() {

        return Base64Decoder.decodedCache ;
    }

    /**
     * The path must already end in '?' or '&' because the credentials are concatenated directly
     * onto it: "player_api.php?action=get_live_categories&" becomes "...&username=U&password=P",
     * and "player_api.php?" becomes "player_api.php?username=U&password=P". When logged out, the
     * path is sent unchanged.
     */
    public void requestApi(String path,  ResponseCallback callback) {
        if (isLoggedIn()) {
            // Lets add our credentials if we're logged in
            path += "username=" + getUsername() + "&password=" + getPassword();
        }


        path = getServerUrl() + path;

        // On success the whole body is read into a String. A null body, a failed read or an
        // exception thrown by the caller's onResponse is reported through onException, not
        // onFailure. A transport failure calls onFailure, and calls onException only if onFailure
        // itself throws.
        ApiCallback<ResponseBody> stringArrayCallback2 = new ApiCallback<>((call, response) -> {
            try {
                callback.onResponse(((ResponseBody) response.body()).string());
            } catch (Exception e) {
                Log.i("test", "e  $e" + e);
                callback.onException(e);
            }

        }, (call, t) -> {
            try {
                callback.onFailure();

            } catch (Exception e) {
                callback.onException(e);

            }
            Log.i("test", "t get " + t);
        });



       ApplicationCore.getApiService()
                .getData(path)
                .enqueue(stringArrayCallback2);
    }

    /**
     * Unlike requestApi, this prefixes baseUrl rather than the server URL and adds no username or
     * password; the token from preferences goes into the Bearer value. A throwing successListener
     * and a transport failure both end in errorCallback.onError.
     */
    public void requestWithAuth(int requestMethod, String path,final SuccessListener successListener, VolleyErrorListener volleyErrorListener, RequestOptions requestoption, ErrorCallback errorCallback) {

        path = baseUrl + path;
        ApiCallback<ResponseBody> stringArrayCallback2 = new ApiCallback<>((call, response) -> {
            try {
                successListener.onResponse(((ResponseBody) response.body()).string());
            } catch (Exception e) {
                errorCallback.onError();
            }

        }, (call, t) -> {

            try {
                errorCallback.onError();

            } catch (Exception e) {
                errorCallback.onError();


            }
            Log.i("test", "t get " + t);
        });


        ApplicationCore.getApiService()
                .getDataAuth(path, "Bearer " + ApplicationCore.getPrefs().getToken(""))
                .enqueue(stringArrayCallback2);


    }


    /**
     * Sends params as a form POST through Volley rather than the Retrofit service, creating a new
     * RequestQueue on every call. Success and error go straight to the two listeners.
     */
    public void postForm( final Map<String, String> params, String path, final SuccessListener successListener,
                          final VolleyErrorListener volleyErrorListener, final RequestOptions requestoption, ErrorCallback errorCallback) {

        String url = baseUrl + path;

        RequestQueue requestQueue = Volley.newRequestQueue(context);

        // POST request
        com.android.volley.Request<String> jsonRequest = new StringRequest(1, url, successListener::onResponse, volleyErrorListener::onErrorResponse) {

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                // The Authorization header is sent only when a non-empty token is stored;
                // otherwise the base class's default headers are returned.
                String token = ApplicationCore.getPrefs().getToken("");
                if (!token.isEmpty()) {

                    return new HashMap<String, String>() {{
                        put("Authorization", "Bearer " + ApplicationCore.getPrefs().getToken(""));
                    }};
                }

                return super.getHeaders();
            }
        };
        // The initial timeout is 50000 ms with up to 5 retries; with multiplier 1.0 Volley doubles
        // the timeout on each retry (50 s, 100 s, 200 s and so on).
        jsonRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(50000, 5, 1.0f));
        requestQueue.add(jsonRequest);



    }
    private String buildSeriesUrl(int id, String extension) {

        // With id 42 and extension "mkv" this gives server + "series/U/P/42.mkv". On a client that
        // is not logged in, both credential segments read "null".
        return getServerUrl() + "series/" + this.username + "/" + this.password + "/" + id + "." + extension;
    }


    public static String getSeriesUrl(Context context, Series series) {
        ApiClient apiClient = new ApiClient(context);
        return apiClient.buildSeriesUrl(series.getSeriesId(), series.getContainerExtension());
    }
    //movies

    public String buildMovieUrl(int id, String extension) {

        // Same layout as the series URL under "movie/": stream id 7 with "mp4" gives server +
        // "movie/U/P/7.mp4".
        return getServerUrl() + "movie/" + this.username + "/" + this.password + "/" + id + "." + extension;
    }

    public static String getMovieUrl(Context context, VodItem streamItem) {
        ApiClient apiClient = new ApiClient(context);
        return apiClient.buildMovieUrl(streamItem.getStreamId(), streamItem.getContainerExtension());
    }


    /**
     * True only for a stored username that is non-null and non-empty; the password is not checked.
     */
    public boolean isLoggedIn() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        String username = settings.getString("username", null);

        if (username == null) return false;

        return username.length() >= 1;
    }


    public void showLogoutDialog() {

        new AlertDialog.Builder(context)
                .setTitle("Confirm Logout")
                .setMessage("Do you really want to logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    // The progress dialog is shown and dismissed within this one synchronous
                    // handler. Removing "username" alone is enough for isLoggedIn to return false
                    // on later checks.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final ProgressDialog d = new ProgressDialog(context);
                        d.setTitle("Logout");
                        d.setMessage("Logging you out...");
                        d.setCancelable(false);
                        d.show();

                        prefs.removeKey("username");

                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);

                        // Only a HomeActivity host is finished, so the login screen replaces it;
                        // other hosts remain beneath the login screen.
                        if (context instanceof HomeActivity) {
                            ((HomeActivity) context).finish();
                        }

                        d.dismiss();
                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public interface SuccessListener{
        void onResponse(String response);
    }

    public interface VolleyErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public interface ErrorCallback{
        void onError();
    }

    /**
     * Empty type; it only fills a parameter slot in requestWithAuth and postForm.
     */
    public interface RequestOptions{
    }



}
