/*
 * Checks MainActivity's shell: it opens on home, each bottom-navigation tab puts its own fragment
 * in the container, and the cart tab's badge follows CartManager's article count through its
 * listener.
 */
package com.evrilin.magasin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.evrilin.magasin.ui.catalogue.CatalogueFragment;
import com.evrilin.magasin.ui.compte.CompteFragment;
import com.evrilin.magasin.ui.home.HomeFragment;
import com.evrilin.magasin.ui.panier.PanierFragment;
import com.evrilin.magasin.utils.CartManager;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ServeurSimule {

    @Test
    public void demarreSurAccueilLesOngletsChangentLeFragmentEtLeBadgeSuitLePanier() {
        // Home loads the public products at start; answering with an empty list keeps that call
        // from getting the default 404.
        repondre("GET /api/products/public", 200, "[]");
        MainActivity activite = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = activite.findViewById(R.id.bottom_nav);
        assertTrue(affiche(activite) instanceof HomeFragment);

        // Tabs and expected fragments pair by index, and ending on home also checks going back to
        // the first tab.
        int[] onglets = {R.id.nav_catalogue, R.id.nav_panier, R.id.nav_compte, R.id.nav_accueil};
        Class<?>[] ecrans = {CatalogueFragment.class, PanierFragment.class, CompteFragment.class, HomeFragment.class};
        for (int i = 0; i < onglets.length; i++) {
            nav.setSelectedItemId(onglets[i]);
            // The tab switch runs as a fragment transaction on the main looper, so the looper must
            // idle before the container is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ecrans[i].isInstance(affiche(activite)));
        }

        BadgeDrawable badge = nav.getOrCreateBadge(R.id.nav_panier);
        assertFalse(badge.isVisible());
        // Two units of A and one of B make two cart lines but three articles, and the badge shows
        // articles.
        CartManager.getInstance().ajouter(produit("{\"productCode\":\"A\",\"price\":100}"));
        CartManager.getInstance().ajouter(produit("{\"productCode\":\"A\",\"price\":100}"));
        CartManager.getInstance().ajouter(produit("{\"productCode\":\"B\",\"price\":100}"));
        assertTrue(badge.isVisible());
        assertEquals(3, badge.getNumber());
        // An empty cart reports zero, which hides the badge.
        CartManager.getInstance().vider();
        assertFalse(badge.isVisible());
    }

    private static Fragment affiche(MainActivity activite) {
        return activite.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
