package com.evrilin.magasin.model;

/**
 * Order line sent with passerCommande. The field names are the JSON keys; unitPrice is the
 * displayed price in euros, the server prices the line from its catalogue.
 */
public class CommandeItem {

    /**
     * A null id is left out of the body, since the default Gson used by ApiClient skips null
     * fields.
     */
    private Long   productId;
    private int    quantity;
    private double unitPrice;

    public CommandeItem(Long productId, int quantity, double unitPrice) {
        this.productId = productId;
        this.quantity  = quantity;
        this.unitPrice = unitPrice;
    }
}
