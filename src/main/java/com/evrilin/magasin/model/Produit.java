package com.evrilin.magasin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Catalogue product. Price arrives in cents. There is no numeric id field.
 */
public class Produit implements Serializable {

    @SerializedName("productCode")   private String    productCode;
    @SerializedName("name")          private String    nom;
    @SerializedName("description")   private String    description;
    @SerializedName("price")         private Double    prix;
    @SerializedName("promoPrice")    private Double    prixPromo;
    @SerializedName("category")      private String    categorie;
    @SerializedName("stockQuantity") private Integer   stock;
    @SerializedName("imageUrl")      private String    imageUrl;
    @SerializedName("inStock")       private Boolean   inStock;
    @SerializedName("visibleWeb")    private Integer   visibleWeb;

    /**
     * The id is derived from the productCode hash. It can collide for different codes, and a null
     * code gives 0.
     */
    public Long    getId()           { return productCode != null ? productCode.hashCode() : 0L; }
    public String  getProductCode()  { return productCode; }
    public String  getNom()          { return nom; }
    public String  getDescription()  { return description; }
    public String  getCategorie()    { return categorie; }
    public String  getImageUrl()     { return imageUrl; }
    public Integer getStock()        { return stock != null ? stock : 0; }
    public Boolean getInStock()      { return inStock != null && inStock; }
    /**
     * Promotional price in euros from the server's promoPrice in cents; null without a promotion.
     */
    public Double  getPrixPromo()    { return prixPromo != null ? prixPromo / 100.0 : null; }
    public boolean hasPromo()        { return prixPromo != null; }
    public Integer getVisibleWeb()   { return visibleWeb; }

    // Prix stocké en centimes — conversion en euros
    public Double getPrix() {
        return prix != null ? prix / 100.0 : 0.0;
    }

    /**
     * Price shown and charged, in euros: the promotional price when there is one, else getPrix.
     * For 1299 cents it returns 12.99.
     */
    public double getPrixAffiche() { return hasPromo() ? getPrixPromo() : getPrix(); }
}
