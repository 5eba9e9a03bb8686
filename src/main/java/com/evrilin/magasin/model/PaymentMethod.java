/*
 * Holds one payment option as the server sends it: Gson fills the three fields from the keys code,
 * label and description, and the setters let an option be built in code.
 */
package com.evrilin.magasin.model;

import com.google.gson.annotations.SerializedName;

/**
 * Payment method offered at checkout, e.g. STORE_PICKUP or CASH_ON_DELIVERY.
 */
public class PaymentMethod {

    @SerializedName("code")        private String code;
    @SerializedName("label")       private String label;
    @SerializedName("description") private String description;

    public String getCode()        { return code; }
    public String getLabel()       { return label; }
    public String getDescription() { return description; }

    public void setCode(String code)               { this.code = code; }
    public void setLabel(String label)             { this.label = label; }
    public void setDescription(String description) { this.description = description; }
}
