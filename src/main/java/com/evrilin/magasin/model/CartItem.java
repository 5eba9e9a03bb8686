package com.evrilin.magasin.model;

/**
 * Cart line: one product and its quantity. The total uses the displayed price, promo included.
 */
public class CartItem {

    private final Produit produit;
    private int quantite;

    public CartItem(Produit produit, int quantite) {
        this.produit  = produit;
        this.quantite = quantite;
    }

    public Produit getProduit()           { return produit; }
    public int     getQuantite()          { return quantite; }
    /**
     * Stored as given, with no check; CartManager only ever sets it to 1 or more.
     */
    public void    setQuantite(int q)     { this.quantite = q; }

    // En euros
    public double  getTotal()             { return produit.getPrixAffiche() * quantite; }
}
