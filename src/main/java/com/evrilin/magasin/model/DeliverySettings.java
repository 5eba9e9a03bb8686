/*
 * Reads the shop's delivery settings and works out the delivery fee for an order total. The fee,
 * the free-delivery threshold and the enabled flag are typed Object because the JSON may carry
 * them as numbers or strings. Amounts are stored in cents and returned in euros, and calculerFrais
 * combines the enabled flag, the threshold and the fee.
 */
package com.evrilin.magasin.model;

import com.google.gson.annotations.SerializedName;

public class DeliverySettings {

    @SerializedName("delivery_fee")         private Object deliveryFee;
    @SerializedName("delivery_free_above")  private Object deliveryFreeAbove;
    @SerializedName("delivery_free_city")   private String deliveryFreeCity;
    @SerializedName("delivery_fee_comment") private String deliveryFeeComment;
    @SerializedName("delivery_enabled")     private Object deliveryEnabled;

    /**
     * Enabled when the value is true, prints as "1" or is the number 1 (Gson reads it as 1.0).
     * Null, "0" and "true" as a string count as disabled.
     */
    public boolean isDeliveryEnabled() {
        if (deliveryEnabled == null) return false;
        return "1".equals(String.valueOf(deliveryEnabled))
                || (deliveryEnabled instanceof Number && ((Number) deliveryEnabled).doubleValue() == 1)
                || Boolean.TRUE.equals(deliveryEnabled);
    }

    /**
     * The value is turned to text and parsed, so both the number 500 and the string "500" give
     * 5.0. Null or unparsable input gives 0.
     */
    public double getDeliveryFeeEuros() {
        if (deliveryFee == null) return 0;
        try { return Double.parseDouble(String.valueOf(deliveryFee)) / 100.0; }
        catch (Exception e) { return 0; }
    }

    public double getDeliveryFreeAboveEuros() {
        if (deliveryFreeAbove == null) return 0;
        try { return Double.parseDouble(String.valueOf(deliveryFreeAbove)) / 100.0; }
        catch (Exception e) { return 0; }
    }

    /**
     * The total is in euros. A threshold of 0 means no free-delivery threshold. For example, with
     * a fee of 500 cents and a threshold of 5000 cents, a 60.0 order costs 0 and a 30.0 order
     * costs 5.0.
     */
    public double calculerFrais(double totalCommande) {
        if (!isDeliveryEnabled()) return 0;
        double seuil = getDeliveryFreeAboveEuros();
        if (seuil > 0 && totalCommande >= seuil) return 0;
        return getDeliveryFeeEuros();
    }

    public String getDeliveryFeeComment() { return deliveryFeeComment; }
    /**
     * When the server sends no city, a fixed default city name is returned instead of null.
     */
    public String getDeliveryFreeCity() {
        return deliveryFreeCity != null ? deliveryFreeCity : "Montélimar";
    }
}
