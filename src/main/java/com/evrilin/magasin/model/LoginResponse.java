package com.evrilin.magasin.model;

import com.google.gson.annotations.SerializedName;

/**
 * Logged-in customer as the server answers the login. Kept as JSON by SessionManager.
 */
public class LoginResponse {

    @SerializedName("firstName") private String firstName;
    @SerializedName("lastName")  private String lastName;
    @SerializedName("email")     private String email;
    @SerializedName("phone")     private String phone;

    public String getEmail() { return email; }
    public String getPhone() { return phone; }

    // "Marie Dupont", ou le seul prénom quand le nom manque
    public String getNomComplet() {
        // A missing part becomes empty before the trim, so with neither name the result is an
        // empty string, never null.
        return ((firstName != null ? firstName : "") + " " + (lastName != null ? lastName : "")).trim();
    }
}
