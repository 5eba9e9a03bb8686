/*
 * Drives the cart screen of MainActivity and the CheckoutActivity under Robolectric, with HTTP
 * replies set per method and path through repondre. It checks the displayed prices, totals,
 * navigation badge, required-field check, order submission and payment-mode fallback. Prices are
 * given in cents and shown in euros, so price 650 with promoPrice 520 shows as 5.20 €. Every test
 * fills the cart through the CartManager singleton before building an activity, and the screens
 * show those items.
 */
package com.evrilin.magasin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrilin.magasin.MainActivity;
import com.evrilin.magasin.R;
import com.evrilin.magasin.ServeurSimule;
import com.evrilin.magasin.ui.checkout.CheckoutActivity;
import com.evrilin.magasin.utils.CartManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8: the cart and the checkout. */
public class PanierCommandeTest extends ServeurSimule {

    /**
     * This is the same instance the activities display, so items added here appear on the screens
     * built afterwards.
     */
    private final CartManager panier = CartManager.getInstance();

    @Test
    public void panierPlusMoinsSupprimerTotalVideEtBadge() {
        // The catalogue reply is an empty list, so only the two items added below count.
        repondre("GET /api/products/public", 200, "[]");
        // Café counts at its promo price of 5.20 € and Thé at 8.90 €, so the total is 14.10 €.
        panier.ajouter(produit("{'productCode':'A','name':'Café','price':650,'promoPrice':520}"));
        panier.ajouter(produit("{'productCode':'B','name':'Thé','price':890}"));
        MainActivity activite = Robolectric.buildActivity(MainActivity.class).setup().get();
        activite.navigateTo(R.id.nav_panier);
        // Runs pending main-looper work so that navigation to the cart has finished before the
        // views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView lignes = activite.findViewById(R.id.rv_panier);
        TextView total = activite.findViewById(R.id.tv_total);
        assertEquals(2, lignes.getAdapter().getItemCount());
        assertEquals("14.10 €", total.getText().toString());
        assertEquals("5.20 €", texte(ligne(lignes, 0), R.id.tv_cart_prix));

        // Plus on Café gives quantity 2, a subtotal of 2 × 5.20 = 10.40 € and a total of 10.40 +
        // 8.90 = 19.30 €. The badge counts articles, not lines: 2 + 1 = 3.
        ligne(lignes, 0).findViewById(R.id.btn_cart_plus).performClick();
        assertEquals("2", texte(ligne(lignes, 0), R.id.tv_cart_quantite));
        assertEquals("10.40 €", texte(ligne(lignes, 0), R.id.tv_cart_sous_total));
        assertEquals("19.30 €", total.getText().toString());
        BottomNavigationView nav = activite.findViewById(R.id.bottom_nav);
        assertEquals(3, nav.getOrCreateBadge(R.id.nav_panier).getNumber());

        // Ordering is checked while the cart still holds items, because the button is expected to
        // be disabled once the cart is empty.
        activite.findViewById(R.id.btn_commander).performClick();
        assertEquals(CheckoutActivity.class.getName(),
                shadowOf(activite).getNextStartedActivity().getComponent().getClassName());

        // Deleting Thé removes its whole line. Two minus clicks then take Café from 2 to 0, which
        // removes the last line and switches the screen to its empty state.
        ligne(lignes, 1).findViewById(R.id.btn_cart_supprimer).performClick();
        assertEquals(1, lignes.getAdapter().getItemCount());
        ligne(lignes, 0).findViewById(R.id.btn_cart_moins).performClick();
        ligne(lignes, 0).findViewById(R.id.btn_cart_moins).performClick();
        assertEquals(View.VISIBLE, activite.findViewById(R.id.tv_panier_vide).getVisibility());
        assertEquals(View.GONE, lignes.getVisibility());
        assertFalse(activite.findViewById(R.id.btn_commander).isEnabled());
        assertEquals("0,00 €", total.getText().toString());
        assertFalse(nav.getOrCreateBadge(R.id.nav_panier).isVisible());
    }

    @Test
    public void commandeFraisChampsObligatoiresEchecPuisSucces() throws Exception {
        // The fee is 4.90 €, with free delivery from 50.00 € in Bourgville. For a 10.40 € cart the
        // amount still needed is 50.00 − 10.40 = 39.60 €.
        repondre("GET /api/delivery/settings", 200, "{'delivery_fee':490,'delivery_free_above':5000,"
                + "'delivery_free_city':'Bourgville','delivery_enabled':'1'}");
        repondre("GET /api/payment-methods/active", 200, "[{'code':'STORE_PICKUP','label':'Magasin'},"
                + "{'code':'CASH_ON_DELIVERY','label':'Livraison'}]");
        // Adding the same product twice gives one line of quantity 2 at 5.20 €, so the subtotal is
        // 10.40 €.
        panier.ajouter(produit("{'productCode':'A','name':'Café','price':650,'promoPrice':520}"));
        panier.ajouter(produit("{'productCode':'A','name':'Café','price':650,'promoPrice':520}"));
        CheckoutActivity commande = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        LinearLayout modes = commande.findViewById(R.id.ll_payment_methods);
        // Payment modes appear only after the server reply is handled, so the test waits until the
        // radio group has been added.
        attendre(() -> modes.getChildCount() > 0);
        RadioGroup groupe = (RadioGroup) modes.getChildAt(0);
        // The first mode, store pickup, is selected by default.
        assertTrue(((RadioButton) groupe.getChildAt(0)).isChecked());

        ((RadioButton) groupe.getChildAt(1)).setChecked(true);
        // Choosing delivery adds the fee: 10.40 + 4.90 = 15.30 €.
        attendre(() -> "+ 4.90 €".equals(texte(commande, R.id.tv_frais_livraison)));
        assertEquals("15.30 €", texte(commande, R.id.tv_total_commande));
        assertTrue(texte(commande, R.id.tv_livraison_info)
                .startsWith("🚚 Ajoutez 39.60 € pour la livraison gratuite à Bourgville"));
        ((RadioButton) groupe.getChildAt(0)).setChecked(true);
        // Switching back to store pickup removes the fee, so the total returns to 10.40 €.
        assertEquals("🏪 Gratuit", texte(commande, R.id.tv_frais_livraison));
        assertEquals("10.40 €", texte(commande, R.id.tv_total_commande));

        // Champs obligatoires : rien n'est envoyé
        saisir(commande, R.id.et_nom, "Marie");
        commande.findViewById(R.id.btn_confirmer).performClick();
        assertEquals("Remplissez tous les champs obligatoires (*).", ShadowToast.getTextOfLatestToast());
        // Only the two GET requests were made, because the missing phone, address and city stopped
        // the POST from being sent.
        assertEquals(2, serveur.getRequestCount());

        saisir(commande, R.id.et_tel, "0601020304");
        saisir(commande, R.id.et_adresse, "1 rue Haute");
        saisir(commande, R.id.et_ville, "Bourgville");
        // A 500 reply must leave the cart untouched so that the customer can retry.
        repondre("POST /api/orders", 500, "{}");
        commande.findViewById(R.id.btn_confirmer).performClick();
        attendre(() -> "Erreur lors de la commande. Réessayez.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, panier.getNbArticles());

        // A 201 reply finishes the activity, empties the cart and shows the order number the
        // server returned.
        repondre("POST /api/orders", 201, "{'id':1,'orderNumber':'CMD-1'}");
        commande.findViewById(R.id.btn_confirmer).performClick();
        attendre(commande::isFinishing);
        assertTrue(panier.isEmpty());
        assertEquals("✅ Commande confirmée !\nN° CMD-1", ShadowToast.getTextOfLatestToast());
        // Two orders were posted, and requete is called once for each. The body checked comes from
        // the second call, which is the successful attempt.
        requete("POST /api/orders");
        String corps = requete("POST /api/orders").getBody().readUtf8();
        // unitPrice is the promo price in euros (520 cents gives 5.2), and paymentMethod is store
        // pickup, which was left selected.
        assertTrue(corps, corps.contains("\"customerName\":\"Marie\"") && corps.contains("\"paymentMethod\":\"STORE_PICKUP\"")
                && corps.contains("\"items\":[{\"productId\":65,\"quantity\":2,\"unitPrice\":5.2}]"));
    }

    @Test
    public void sansModesDuServeurLesDeuxModesIntegres() throws Exception {
        // An empty list from the server makes the screen fall back to its two built-in modes, each
        // tagged with its code.
        repondre("GET /api/payment-methods/active", 200, "[]");
        panier.ajouter(produit("{'productCode':'A','name':'Café','price':650}"));
        CheckoutActivity commande = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        LinearLayout modes = commande.findViewById(R.id.ll_payment_methods);
        attendre(() -> modes.getChildCount() > 0);
        RadioGroup groupe = (RadioGroup) modes.getChildAt(0);
        assertEquals(2, groupe.getChildCount());
        assertEquals("STORE_PICKUP", groupe.getChildAt(0).getTag());
        assertEquals("CASH_ON_DELIVERY", groupe.getChildAt(1).getTag());
        assertTrue(((RadioButton) groupe.getChildAt(1)).getText().toString().contains("Paiement à la livraison"));
    }
}
