/*
 * Holds one product review read from the server through Gson field names, and turns its rating
 * into a five-star text line. The fields are boxed so that missing JSON values stay null, and the
 * rating and approval getters map null to 0 and false.
 */
package com.evrilin.magasin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Avis implements Serializable {

    @SerializedName("id")          private Long    id;
    @SerializedName("productCode") private String  productCode;
    @SerializedName("clientName")  private String  clientName;
    @SerializedName("clientEmail") private String  clientEmail;
    @SerializedName("rating")      private Integer rating;
    @SerializedName("comment")     private String  comment;
    @SerializedName("approved")    private Boolean approved;
    @SerializedName("createdAt")   private String  createdAt;

    public Long   getId()           { return id; }
    public String getProductCode()  { return productCode; }
    public String getClientName()   { return clientName; }
    public Integer getRating()      { return rating != null ? rating : 0; }
    public String getComment()      { return comment; }
    public Boolean getApproved()    { return approved != null && approved; }
    public String getCreatedAt()    { return createdAt; }

    /**
     * The rating must be between 0 and 5, because String.repeat throws on a negative count. For
     * example, rating 3 gives three filled stars followed by two empty ones.
     */
    public String getStars() {
        int r = getRating();
        return "★".repeat(r) + "☆".repeat(5 - r);
    }
}
