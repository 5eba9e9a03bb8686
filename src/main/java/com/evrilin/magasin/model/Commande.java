/*
 * Models an order read from the orders endpoint, with its line items in the nested
 * CommandeItemDetail type. Amounts arrive in cents and are converted to euros only inside the
 * getters. The raw status code is mapped both to a display label and to a color resource, which
 * needs an Android Context to resolve.
 */
package com.evrilin.magasin.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.evrilin.magasin.R;

import java.io.Serializable;
import java.util.List;

public class Commande implements Serializable {

    @SerializedName("id")              private Long id;
    @SerializedName("orderNumber")     private String orderNumber;
    @SerializedName("customerName")    private String customerName;
    @SerializedName("customerPhone")   private String customerPhone;
    @SerializedName("customerEmail")   private String customerEmail;
    @SerializedName("paymentMethod")   private String paymentMethod;
    @SerializedName("deliveryAddress") private String deliveryAddress;
    @SerializedName("city")            private String city;
    @SerializedName("deliveryFee")     private Double deliveryFee;
    @SerializedName("totalAmount")     private Double totalAmount; // en centimes
    @SerializedName("status")          private String status;
    @SerializedName("createdAt")       private String createdAt;
    @SerializedName("items")           private List<CommandeItemDetail> items;

    public Long   getId()              { return id; }
    public String getOrderNumber()     { return orderNumber; }
    public String getCustomerName()    { return customerName; }
    public String getCustomerPhone()   { return customerPhone; }
    public String getPaymentMethod()   { return paymentMethod; }
    public String getDeliveryAddress() { return deliveryAddress; }
    public String getCity()            { return city; }
    public String getStatus()          { return status; }
    public String getCreatedAt()       { return createdAt; }
    public List<CommandeItemDetail> getItems() { return items; }

    /**
     * The stored cents are divided by 100, so 2599 becomes 25.99, and a missing total gives 0.0
     * rather than null.
     */
    public Double getTotalAmount() {
        return totalAmount != null ? totalAmount / 100.0 : 0.0;
    }

    /**
     * A null status gives the fallback label, and an unlisted code is shown as its raw text.
     */
    public String getStatusLabel() {
        if (status == null) return "Inconnu";
        switch (status) {
            case "EN_ATTENTE":     return "⏳ En attente";
            case "EN_PREPARATION": return "🔧 En préparation";
            case "PRET":           return "✅ Prêt";
            case "LIVRE":          return "📦 Livré";
            case "ANNULE":         return "❌ Annulé";
            default:               return status;
        }
    }

    /**
     * Returns a resolved color int, not a resource id. PRET and LIVRE share green, and null or
     * unknown codes fall back to gray.
     */
    public int getStatusColor(Context ctx) {
        if (status == null) return ctx.getColor(R.color.gray);
        switch (status) {
            case "EN_ATTENTE":     return ctx.getColor(R.color.accent);
            case "EN_PREPARATION": return ctx.getColor(R.color.orange);
            case "PRET":           return ctx.getColor(R.color.green);
            case "LIVRE":          return ctx.getColor(R.color.green);
            case "ANNULE":         return ctx.getColor(R.color.red);
            default:               return ctx.getColor(R.color.gray);
        }
    }

    /**
     * One line of an order as returned by the server, with a unit price in cents and a quantity
     * that may be missing.
     */
    public static class CommandeItemDetail implements Serializable {
        @SerializedName("productName") private String productName;
        @SerializedName("quantity")    private Integer quantity;
        @SerializedName("unitPrice")   private Double unitPrice; // en centimes

        public String  getProductName() { return productName; }
        public Integer getQuantity()    { return quantity != null ? quantity : 0; }
        public double  getUnitPrice()   {
            return unitPrice != null ? unitPrice / 100.0 : 0.0;
        }
        /**
         * The unit price in euros is multiplied by the quantity. For example, 450 cents times 3
         * gives 4.5 × 3 = 13.5, and a missing quantity gives 0.
         */
        public double  getTotal()       { return getUnitPrice() * getQuantity(); }
    }
}
