/*
 * Hands out one cached Retrofit instance with Gson conversion and callbacks posted to the main
 * looper. The instance is built from the museum.api.base_url system property, or BASE_URL when the
 * property is absent, and is rebuilt when that URL changes.
 */
package com.talrato.aerospace_museum.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL = "https://museum.example/service/";

    private static Retrofit retrofit = null;
    private static String retrofitBaseUrl = null;

    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty("museum.api.base_url", BASE_URL);
        // Retrofit requires a base URL ending in a slash, so an override given through the
        // property must end with one too.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // enqueue() callbacks on the main thread, as on a device
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
