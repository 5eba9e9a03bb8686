/*
 * Bundles the customer, delivery and payment details plus the line items that are posted to place
 * an order. There are no getters, so a field-based converter writes these Java names as the JSON
 * keys. The items list is kept as the same reference the caller passes in.
 */
package com.evrilin.magasin.model;

import java.util.List;

public class CommandeRequest {

    private String customerName;
    private String customerPhone;
    private String customerEmail;
    private String deliveryAddress;
    private String city;
    private String paymentMethod;
    private List<CommandeItem> items;

    public CommandeRequest(String customerName, String customerPhone,
                           String customerEmail, String deliveryAddress,
                           String city, String paymentMethod,
                           List<CommandeItem> items) {
        this.customerName    = customerName;
        this.customerPhone   = customerPhone;
        this.customerEmail   = customerEmail;
        this.deliveryAddress = deliveryAddress;
        this.city            = city;
        this.paymentMethod   = paymentMethod;
        this.items           = items;
    }
}
