/*
 * The last step of the full-playlist load. It parses the account response, stores
 * user_info.max_connections in CategoryCache.maxConnections, and then reports completion through
 * the loader's callback.onDone. A parse error still ends in onDone, so the caller is told the load
 * finished even when no limit was read. Transport failures and request-handling exceptions are
 * forwarded as onFailure and onException.
 */
package com.cyravio.premium;

import android.util.Log;

import com.cyravio.premium.sync.CategoryCache;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

class ConnectionInfoCallback implements ResponseCallback {
    final ContentLoader loader;
    final AtomicBoolean firstRun;
    ConnectionInfoCallback(ContentLoader loader, AtomicBoolean firstRun) {

        this.loader = loader;
        this.firstRun = firstRun;
    }

    @Override
    public void onResponse(String response1) {
        try {


            // When firstRun is true, the parse is queued on the network executor from a new
            // thread; otherwise it runs inline on the delivering thread. ContentLoader creates the
            // flag as false, so the inline branch is the usual one.
            if (firstRun.get()) {
                Thread th1 = new Thread(() -> {
                    ContentLoader.executors.getNetworkIO().execute(() -> {
                        try {
                            Log.i("test", "event size initial run :  after delay");
                            JSONObject object = new JSONObject(response1);
                            JSONObject userInfo = object.getJSONObject("user_info");
                            int allowedConnections = Integer.parseInt(userInfo.getString("max_connections"));
                            CategoryCache.maxConnections = allowedConnections;
                            loader.callback.onDone();
                        } catch (JSONException | NumberFormatException e) {
                            loader.callback.onDone();
                            e.printStackTrace();
                        }
                    });
                });
                th1.start();
            } else {

                JSONObject object = new JSONObject(response1);
                JSONObject userInfo = object.getJSONObject("user_info");
                // max_connections arrives as a string inside user_info:
                // {"user_info":{"max_connections":"2"}} yields 2. A missing key or a non-numeric
                // value jumps to the catch, which still calls onDone.
                int allowedConnections = Integer.parseInt(userInfo.getString("max_connections"));
                CategoryCache.maxConnections = allowedConnections;

                loader.callback.onDone();
            }
        } catch (Exception e) {
            loader.callback.onDone();
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() {
        loader.callback.onFailure();
    }

    @Override
    public void onException(Exception e) {
        loader.callback.onException(e);
    }

    /**
     * ApiClient.requestApi never calls onDone, so nothing is needed here.
     */
    @Override
    public void onDone() {

    }
}
