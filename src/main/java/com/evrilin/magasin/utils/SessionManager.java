package com.evrilin.magasin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrilin.magasin.model.LoginResponse;
import com.google.gson.Gson;

/**
 * Session du client connecté, gardée en JSON dans les SharedPreferences : elle survit au
 * redémarrage de l'appli.
 */
public class SessionManager {

    private static final String PREFS = "session";
    private static final String KEY_USER = "user";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private SessionManager(Context context) {
        // The application context, so a kept SessionManager holds no Activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // Les préférences sont la seule mémoire : chaque instance lit les mêmes.
    public static SessionManager getInstance(Context context) {
        return new SessionManager(context);
    }

    public void saveUser(LoginResponse user) {
        // apply() writes to disk later, but the new value is readable at once, so getUser right
        // after sees it.
        prefs.edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    public LoginResponse getUser() {
        String json = prefs.getString(KEY_USER, null);
        // Null when nothing is saved; isLoggedIn rests on that.
        return json != null ? gson.fromJson(json, LoginResponse.class) : null;
    }

    /**
     * Reads and parses the stored JSON on every call.
     */
    public boolean isLoggedIn() { return getUser() != null; }

    public void logout() {
        prefs.edit().remove(KEY_USER).apply();
    }
}
