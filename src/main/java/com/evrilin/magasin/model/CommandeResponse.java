/*
 * Reads the reply to an order placement: the new order's id and number and a server message. Each
 * of these is null when absent from the JSON.
 */
package com.evrilin.magasin.model;

import com.google.gson.annotations.SerializedName;

public class CommandeResponse {

    @SerializedName("id")          private Long   id;
    @SerializedName("orderNumber") private String orderNumber;
    @SerializedName("message")     private String message;

    public Long   getId()          { return id; }
    public String getOrderNumber() { return orderNumber; }
    public String getMessage()     { return message; }
}
