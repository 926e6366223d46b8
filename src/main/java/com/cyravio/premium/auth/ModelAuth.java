/*
 * Holds a token response that Gson fills from the JSON keys access_token, token_type and
 * expires_in; only the access token has a getter, and toString prints all three fields.
 */
package com.cyravio.premium.auth;

import com.google.gson.annotations.SerializedName;

public class ModelAuth {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("expires_in")
    private int expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "ModelAuth{" +
                "access_token = '" + accessToken + '\'' +
                ",token_type = '" + tokenType + '\'' +
                ",expires_in = '" + expiresIn + '\'' +
                "}";
    }
}
