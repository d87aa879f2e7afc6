package co.classplus.app.data.model.base;

import com.google.gson.annotations.SerializedName;

public class AuthTokenModel {
    @SerializedName("data")
    private AuthToken authToken;

    public AuthTokenModel() {
    }

    public AuthToken getAuthToken() {
        return authToken;
    }

    public static class AuthToken {
        private String token;
        private long tokenExpiryTime;

        public AuthToken() {
        }

        public String getToken() {
            return token;
        }

        public long getTokenExpiryTime() {
            return tokenExpiryTime;
        }
    }
}
