/*
 * Tests CartManager's merging, removal and totals directly, using Produit objects parsed from JSON
 * by Gson. Before each test the shared singleton is emptied while no listener is attached. A
 * listener that appends each reported value to signales is then attached, so the list records only
 * the test's own changes. In these tests the reported values match the article count after each
 * change.
 */
package com.evrilin.magasin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrilin.magasin.model.Produit;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CartManagerTest {

    private final CartManager panier = CartManager.getInstance();
    private final List<Integer> signales = new ArrayList<>();
    // Deux copies du même produit, comme après un passage par un extra d'Intent
    private final Produit cafe      = produit("{\"productCode\":\"CAF\",\"price\":450}");
    private final Produit cafeCopie = produit("{\"productCode\":\"CAF\",\"price\":450}");
    private final Produit the       = produit("{\"productCode\":\"THE\",\"price\":300,\"promoPrice\":250}");

    /**
     * Order matters here: detaching the listener first keeps the clearing out of signales, and
     * clearing stops lines from earlier tests from leaking in.
     */
    @Before
    public void panierVide() {
        panier.setListener(null);
        panier.vider();
        panier.setListener(signales::add);
    }

    @Test
    public void leMemeProduitDeuxFoisFaitUneLigneEtLesTotauxSuivent() {
        // cafe and cafeCopie are distinct objects with the same productCode, and they merge into
        // one line worth 2 × 4.50 = 9.00. Thé adds its promo price of 2.50, for a total of 11.50.
        panier.ajouter(cafe);
        panier.ajouter(cafeCopie);
        panier.ajouter(the);

        assertEquals(2, panier.getItems().size());
        assertEquals(2, panier.getItems().get(0).getQuantite());
        assertEquals(9.0, panier.getItems().get(0).getTotal(), 1e-9);
        assertEquals(3, panier.getNbArticles());
        assertEquals(9.0 + 2.5, panier.getTotal(), 1e-9);
        assertEquals(List.of(1, 2, 3), signales);
    }

    @Test
    public void retirerJusquaZeroOteLaLigneEtSupprimerOteTout() {
        panier.ajouter(cafe);
        panier.ajouter(cafe);
        panier.ajouter(the);

        // Removing through the copy still decrements the café line, so lines are not matched by
        // object identity.
        panier.retirer(cafeCopie);
        assertEquals(1, panier.getItems().get(0).getQuantite());
        panier.retirer(cafe);
        assertEquals(1, panier.getItems().size());
        assertEquals("THE", panier.getItems().get(0).getProduit().getProductCode());

        // supprimer drops the whole line, so the reported counts run 3 after adding, then 2, 1 and
        // finally 0.
        panier.supprimer(the);
        assertTrue(panier.isEmpty());
        assertEquals(0.0, panier.getTotal(), 1e-9);
        assertEquals(List.of(1, 2, 3, 2, 1, 0), signales);
    }

    private static Produit produit(String json) {
        return new Gson().fromJson(json, Produit.class);
    }
}
