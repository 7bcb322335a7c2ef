// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient: keeps the APIs and
// their options; there is no Play services connection to make, so it never fails.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Map<Api<?>, Object> apiOptions;

    private GoogleApiClient(Map<Api<?>, Object> apiOptions) {
        this.apiOptions = apiOptions;
    }

    /** Stand-in only: the options the client was built with for this API, or null. */
    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(Api<O> api) {
        return (O) apiOptions.get(api);
    }

    public static final class Builder {
        private final Map<Api<?>, Object> apiOptions = new HashMap<>();

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this; // connects with the activity's lifecycle: nothing to connect to here
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apiOptions.put(api, options);
            return this;
        }

        /**
         * Builds even when no API was added, unlike Play services, whose build() throws
         * IllegalArgumentException then.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(apiOptions);
        }
    }
}
