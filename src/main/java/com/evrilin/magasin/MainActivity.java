/*
 * Hosts the app's four tabs: a bottom navigation bar swaps a new fragment into fragment_container
 * for each tab, and a badge on the cart tab shows the article count. onCreate registers this
 * activity as the CartManager singleton's listener so that onCartChanged keeps the badge current,
 * then sets the badge from getNbArticles. navigateTo lets other code switch tabs through the same
 * selection listener.
 */
package com.evrilin.magasin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evrilin.magasin.ui.catalogue.CatalogueFragment;
import com.evrilin.magasin.ui.compte.CompteFragment;
import com.evrilin.magasin.ui.home.HomeFragment;
import com.evrilin.magasin.ui.panier.PanierFragment;
import com.evrilin.magasin.utils.CartManager;

/**
 * Activité principale — hôte de la navigation par BottomNavigationView.
 * Gère aussi le badge panier via le listener CartManager.
 */
public class MainActivity extends AppCompatActivity implements CartManager.OnCartChangeListener {

    private BottomNavigationView bottomNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Assigned before registering with CartManager, since a cart callback reaches
        // updateCartBadge, which dereferences bottomNav.
        bottomNav = findViewById(R.id.bottom_nav);
        CartManager.getInstance().setListener(this);

        // Fragment par défaut
        if (savedInstanceState == null) {
            // Only on a first launch; after recreation the fragment manager restores the previous
            // fragment, and replacing it here would discard it.
            loadFragment(new HomeFragment());
        }

        bottomNav.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_accueil)   { loadFragment(new HomeFragment());     return true; }
            if (id == R.id.nav_catalogue) { loadFragment(new CatalogueFragment()); return true; }
            if (id == R.id.nav_panier)    { loadFragment(new PanierFragment());    return true; }
            if (id == R.id.nav_compte)    { loadFragment(new CompteFragment());    return true; }
            // Unknown ids return false, so the bar leaves its current selection unchanged.
            return false;
        });

        // Badge initial
        updateCartBadge(CartManager.getInstance().getNbArticles());
    }

    /**
     * Replaces without addToBackStack, so Back leaves the activity instead of returning to the
     * previous tab.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    public void onCartChanged(int nbArticles) {
        updateCartBadge(nbArticles);
    }

    private void updateCartBadge(int count) {
        BadgeDrawable badge = bottomNav.getOrCreateBadge(R.id.nav_panier);
        // Example: a count of 3 shows a red badge reading 3, while a count of 0 or below hides the
        // badge instead of showing 0.
        if (count > 0) {
            badge.setVisible(true);
            badge.setNumber(count);
            badge.setBackgroundColor(getColor(R.color.red));
        } else {
            badge.setVisible(false);
        }
    }

    // Sélectionne un onglet de la navigation depuis l'extérieur de l'activité
    public void navigateTo(int navItemId) {
        bottomNav.setSelectedItemId(navItemId);
    }
}
