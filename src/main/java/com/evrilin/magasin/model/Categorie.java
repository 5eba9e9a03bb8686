/*
 * Holds a category read from JSON: a display name, an icon string and a product count. The count
 * getter turns a missing value into 0, and the setters let a category be built locally as well.
 */
package com.evrilin.magasin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Categorie implements Serializable {

    @SerializedName("nom")   private String nom;
    @SerializedName("icone") private String icone;
    @SerializedName("count") private Integer count;

    public String getNom()   { return nom; }
    public String getIcone() { return icone; }
    public Integer getCount() { return count != null ? count : 0; }

    public void setNom(String nom)     { this.nom = nom; }
    public void setIcone(String icone) { this.icone = icone; }
    public void setCount(Integer count){ this.count = count; }
}
