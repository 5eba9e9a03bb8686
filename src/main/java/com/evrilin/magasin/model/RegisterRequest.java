/*
 * Carries the sign-up form to the server: Gson writes each of the five fields under its own name,
 * so renaming a field renames its JSON key.
 */
package com.evrilin.magasin.model;

/**
 * Body for register. The field names are the JSON keys.
 */
public class RegisterRequest {

    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String password;

    public RegisterRequest(String firstName, String lastName,
                           String email, String phone, String password) {
        this.firstName = firstName;
        this.lastName  = lastName;
        this.email     = email;
        this.phone     = phone;
        this.password  = password;
    }
}
