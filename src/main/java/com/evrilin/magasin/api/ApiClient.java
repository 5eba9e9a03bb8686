package com.evrilin.magasin.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the whole app, built on first use, with Gson for the JSON bodies.
 */
public class ApiClient {

    // Serveur de la boutique, sur cette machine
    private static final String BASE_URL = "http://localhost:8080/";

    /**
     * Null until the first getService call; after that it always holds the same instance.
     */
    private static ApiService service;

    /**
     * synchronized so two first calls from different threads build only one service.
     */
    public static synchronized ApiService getService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
