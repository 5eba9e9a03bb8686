/*
 * Carries a product return request to the returns endpoint: who is asking, which order and product
 * are involved, how many units, and why. It has no getters, so the field names themselves become
 * the JSON keys.
 */
package com.evrilin.magasin.model;

public class RetourRequest {

    private String clientName;
    private String clientEmail;
    private String clientPhone;
    private String orderNumber;
    private String productCode;
    private String productName;
    /**
     * As a primitive, the quantity is always serialized, and it is 0 when the caller passes 0.
     */
    private int    quantity;
    private String reason;
    private String description;

    public RetourRequest(String clientName, String clientEmail,
                         String clientPhone, String orderNumber,
                         String productCode, String productName,
                         int quantity, String reason, String description) {
        this.clientName  = clientName;
        this.clientEmail = clientEmail;
        this.clientPhone = clientPhone;
        this.orderNumber = orderNumber;
        this.productCode = productCode;
        this.productName = productName;
        this.quantity    = quantity;
        this.reason      = reason;
        this.description = description;
    }
}
