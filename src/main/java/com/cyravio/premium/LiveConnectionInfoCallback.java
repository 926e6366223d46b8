/*
 * The last step of the live-only load. It reads user_info.max_connections from the account
 * response into CategoryCache.maxConnections and then signals onDone. A parse problem still ends
 * in onDone after the stack trace is printed, while transport errors become onFailure or
 * onException.
 */
package com.cyravio.premium;

import com.cyravio.premium.sync.CategoryCache;

import org.json.JSONObject;

class LiveConnectionInfoCallback implements ResponseCallback {
    final ContentLoader loader;


    LiveConnectionInfoCallback(ContentLoader loader) {

        this.loader = loader;
    }
    @Override
    public void onResponse(String response1) {
        try {
                // Unlike ConnectionInfoCallback, this always parses inline on the delivering
                // thread, with no executor hop.
                JSONObject object = new JSONObject(response1);
                JSONObject userInfo = object.getJSONObject("user_info");
                int allowedConnections = Integer.parseInt(userInfo.getString("max_connections"));
                CategoryCache.maxConnections = allowedConnections;

            loader.callback.onDone();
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

    @Override
    public void onDone() {

    }
}
