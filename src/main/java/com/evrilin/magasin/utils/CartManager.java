package com.evrilin.magasin.utils;

import com.evrilin.magasin.model.CartItem;
import com.evrilin.magasin.model.Produit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Panier partagé, en mémoire. Une ligne par produit (reconnu par son code) ; chaque changement
 * est signalé au listener avec le nombre d'articles.
 */
public class CartManager {

    public interface OnCartChangeListener {
        void onCartChanged(int nbArticles);
    }

    /**
     * Created on the first getInstance call; the lock covers only that creation, not the list.
     */
    private static CartManager instance;

    private final List<CartItem> items = new ArrayList<>();
    /**
     * A single listener: each setListener replaces the previous one, and null stops the notices.
     */
    private OnCartChangeListener listener;

    public static synchronized CartManager getInstance() {
        if (instance == null) instance = new CartManager();
        return instance;
    }

    public void setListener(OnCartChangeListener listener) {
        this.listener = listener;
    }

    /** Une unité de plus ; un produit nouveau ouvre une ligne. */
    public void ajouter(Produit produit) {
        CartItem item = trouver(produit);
        if (item != null) item.setQuantite(item.getQuantite() + 1);
        else items.add(new CartItem(produit, 1));
        notifier();
    }

    /** Une unité de moins ; la ligne disparaît à zéro. */
    public void retirer(Produit produit) {
        CartItem item = trouver(produit);
        if (item == null) return;
        if (item.getQuantite() > 1) item.setQuantite(item.getQuantite() - 1);
        else items.remove(item);
        notifier();
    }

    /**
     * Notifies even when the product was not in the cart.
     */
    public void supprimer(Produit produit) {
        CartItem item = trouver(produit);
        if (item != null) items.remove(item);
        notifier();
    }

    public void vider() {
        items.clear();
        notifier();
    }

    /**
     * The list is a copy, so adding or removing here leaves the cart alone, but the CartItem
     * objects are shared and setQuantite on them changes the cart.
     */
    public List<CartItem> getItems() { return new ArrayList<>(items); }
    public boolean isEmpty()         { return items.isEmpty(); }

    // Total en euros
    public double getTotal() {
        double total = 0;
        for (CartItem item : items) total += item.getTotal();
        return total;
    }

    /**
     * Counts units, not lines: two of A and one of B give 3.
     */
    public int getNbArticles() {
        int nb = 0;
        for (CartItem item : items) nb += item.getQuantite();
        return nb;
    }

    // Le produit peut arriver d'un extra d'Intent, donc comme copie : on compare les codes.
    private CartItem trouver(Produit produit) {
        for (CartItem item : items) {
            // Objects.equals also matches two null codes, so products without a code all share one
            // line.
            if (Objects.equals(item.getProduit().getProductCode(), produit.getProductCode())) return item;
        }
        return null;
    }

    private void notifier() {
        if (listener != null) listener.onCartChanged(getNbArticles());
    }
}
