package com.evrilin.magasin.model;

/**
 * Body for login. The field names are the JSON keys.
 */
public class LoginRequest {

    private String email;
    private String password;

    /**
     * Both values go out as given, with no trimming or null check.
     */
    public LoginRequest(String email, String password) {
        this.email    = email;
        this.password = password;
    }
}
