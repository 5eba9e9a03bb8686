/*
 * Pins down how the model classes read the server's JSON: which flags count as true, cents turned
 * into euros, delivery fees against the free threshold, review stars and order status labels.
 */
package com.evrilin.magasin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** Rules of the server's models that the screens rest on. */
public class ModelesTest {

    /**
     * Gson's default parsing accepts single-quoted JSON, so the literals need no escaping.
     */
    private static <T> T lire(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void livraisonActiveeSeuilEtFrais() {
        // Delivery counts as on for the string "1", the boolean true and the number 1, but not for
        // the string "true" nor when the key is absent.
        assertTrue(lire("{'delivery_enabled':'1'}", DeliverySettings.class).isDeliveryEnabled());
        assertTrue(lire("{'delivery_enabled':true}", DeliverySettings.class).isDeliveryEnabled());
        assertTrue(lire("{'delivery_enabled':1}", DeliverySettings.class).isDeliveryEnabled());
        assertFalse(lire("{'delivery_enabled':'true'}", DeliverySettings.class).isDeliveryEnabled());
        assertFalse(lire("{}", DeliverySettings.class).isDeliveryEnabled());

        // A fee of 490 cents gives 4.90 €, and the threshold of 5000 cents is 50 €. An order of
        // 49.99 € therefore pays 4.90, and one of exactly 50 € pays nothing.
        DeliverySettings r = lire("{'delivery_fee':'490','delivery_free_above':5000,'delivery_enabled':'1'}", DeliverySettings.class);
        assertEquals(4.9, r.getDeliveryFeeEuros(), 1e-9);
        assertEquals(4.9, r.calculerFrais(49.99), 1e-9);
        assertEquals(0, r.calculerFrais(50.0), 1e-9);
        // A threshold of zero means no free delivery, even at 500 €; delivery switched off or an
        // unreadable fee both give zero.
        assertEquals(4.9, lire("{'delivery_fee':490,'delivery_free_above':0,'delivery_enabled':'1'}",
                DeliverySettings.class).calculerFrais(500), 1e-9);
        assertEquals(0, lire("{'delivery_fee':490,'delivery_enabled':'0'}", DeliverySettings.class).calculerFrais(10), 1e-9);
        assertEquals(0, lire("{'delivery_fee':'gratuit','delivery_enabled':'1'}", DeliverySettings.class).calculerFrais(10), 1e-9);
        assertEquals("Montélimar", r.getDeliveryFreeCity());
    }

    @Test
    public void etoilesDesAvis() {
        assertEquals("★★★☆☆", lire("{'rating':3}", Avis.class).getStars());
        assertEquals("☆☆☆☆☆", lire("{}", Avis.class).getStars());
    }

    @Test
    public void commandeCentimesStatutsEtLignes() {
        // 2590 cents reads as 25.90 €. A line of 2 × 450 cents totals 9.00 €, and a line with no
        // quantity totals zero.
        Commande c = lire("{'totalAmount':2590,'status':'EN_PREPARATION','items':[{'quantity':2,'unitPrice':450},{'unitPrice':300}]}",
                Commande.class);
        assertEquals(25.9, c.getTotalAmount(), 1e-9);
        assertEquals("🔧 En préparation", c.getStatusLabel());
        assertEquals(9.0, c.getItems().get(0).getTotal(), 1e-9);
        assertEquals(0.0, c.getItems().get(1).getTotal(), 1e-9);
        assertEquals(0.0, lire("{}", Commande.class).getTotalAmount(), 1e-9);
        // A status with no label of its own comes back as its raw code.
        assertEquals("EXPEDIE", lire("{'status':'EXPEDIE'}", Commande.class).getStatusLabel());
    }
}
