/*
 * Declares the Retrofit HTTP endpoints the shop client calls: login and registration, product and
 * category lists, order placement and lookup, delivery settings, active payment methods, reviews,
 * support tickets and return requests. Each method only builds a Call, and nothing is sent until
 * that Call is executed or enqueued. Request bodies are the model request classes, and replies are
 * parsed into model types or, where the reply shape is loose, into Map<String, Object>.
 */
package com.evrilin.magasin.api;

import com.evrilin.magasin.model.Avis;
import com.evrilin.magasin.model.AvisRequest;
import com.evrilin.magasin.model.Categorie;
import com.evrilin.magasin.model.Commande;
import com.evrilin.magasin.model.CommandeRequest;
import com.evrilin.magasin.model.CommandeResponse;
import com.evrilin.magasin.model.DeliverySettings;
import com.evrilin.magasin.model.LoginRequest;
import com.evrilin.magasin.model.LoginResponse;
import com.evrilin.magasin.model.PaymentMethod;
import com.evrilin.magasin.model.Produit;
import com.evrilin.magasin.model.RegisterRequest;
import com.evrilin.magasin.model.RetourRequest;
import com.evrilin.magasin.model.SupportTicket;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Relative paths such as api/orders are resolved against the base URL of the Retrofit instance
 * that creates this interface.
 */
public interface ApiService {

    // ── SESSION BOUTIQUE EN LIGNE ──
    @POST("api/accounts/login")
    Call<LoginResponse> login(@Body LoginRequest request);

    /**
     * The reply is an untyped key-value map, so callers must look up and cast each field
     * themselves.
     */
    @POST("api/accounts/register")
    Call<Map<String, Object>> register(@Body RegisterRequest request);

    // ── PRODUITS ──
    @GET("api/products/public")
    Call<List<Produit>> getProduits();

    @GET("api/products/public")
    Call<List<Produit>> getProduitsByCategorie(@Query("category") String categorie);

    /**
     * A null filter is left out of the URL, so calling this with both values null behaves like
     * getProduits.
     */
    @GET("api/products/public")
    Call<List<Produit>> getProduitsFiltres(
            @Query("category") String categorie,
            @Query("search")   String recherche);

    @GET("api/categories")
    Call<List<Categorie>> getCategories();

    // ── COMMANDES ──
    @POST("api/orders")
    Call<CommandeResponse> passerCommande(@Body CommandeRequest commande);

    /**
     * Orders are selected by the email sent in the query string, and Retrofit URL-encodes that
     * value.
     */
    @GET("api/orders")
    Call<List<Commande>> getCommandesClient(@Query("email") String email);

    // ── LIVRAISON ──
    @GET("api/delivery/settings")
    Call<DeliverySettings> getDeliverySettings();

    // ── MODES DE PAIEMENT ──
    @GET("api/payment-methods/active")
    Call<List<PaymentMethod>> getPaymentMethods();

    // ── AVIS ──
    @GET("api/reviews/{productCode}")
    Call<List<Avis>> getAvis(@Path("productCode") String productCode);

    /**
     * The statistics come back as a loose map rather than a typed model.
     */
    @GET("api/reviews/{productCode}/stats")
    Call<Map<String, Object>> getAvisStats(@Path("productCode") String productCode);

    @POST("api/reviews")
    Call<Map<String, Object>> publierAvis(@Body AvisRequest avis);

    // ── SAV / RETOURS ──
    @POST("api/support/tickets")
    Call<Map<String, Object>> envoyerTicket(@Body SupportTicket ticket);

    @POST("api/returns")
    Call<Map<String, Object>> demanderRetour(@Body RetourRequest retour);
}
