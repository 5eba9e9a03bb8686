/*
 * Carries a new review to the reviews endpoint. The fields have no getters and no @SerializedName,
 * so a field-based JSON converter writes them under their Java names.
 */
package com.evrilin.magasin.model;

public class AvisRequest {

    private String productCode;
    private String clientName;
    private String clientEmail;
    private int    rating;
    private String comment;

    public AvisRequest(String productCode, String clientName,
                       String clientEmail, int rating, String comment) {
        this.productCode = productCode;
        this.clientName  = clientName;
        this.clientEmail = clientEmail;
        this.rating      = rating;
        this.comment     = comment;
    }
}
