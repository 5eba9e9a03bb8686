/*
 * Shows the store catalogue as a horizontal strip of categories above a two-column product grid,
 * all built from one product request. chargerDonnees fetches every product, keeps them in
 * tousProduits, derives the category strip from them and then calls filtrerProduits. The search
 * box and category clicks only change the filter state and call filtrerProduits again, so they
 * make no network call. Products whose visibleWeb is 0 are hidden from both the grid and the
 * category counts. Tapping a product opens the detail activity with that product as an extra.
 */
package com.evrilin.magasin.ui.catalogue;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrilin.magasin.R;
import com.evrilin.magasin.adapter.CategorieAdapter;
import com.evrilin.magasin.adapter.ProduitAdapter;
import com.evrilin.magasin.api.ApiClient;
import com.evrilin.magasin.model.Categorie;
import com.evrilin.magasin.model.Produit;
import com.evrilin.magasin.ui.detail.ProduitDetailActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatalogueFragment extends Fragment
        implements ProduitAdapter.OnProduitClickListener,
                   CategorieAdapter.OnCategorieClickListener {

    private RecyclerView rvCategories;
    private RecyclerView rvProduits;
    private EditText etRecherche;
    private SwipeRefreshLayout swipeRefresh;

    private ProduitAdapter produitAdapter;
    private CategorieAdapter categorieAdapter;

    /**
     * Null means no category filter; only onCategorieClick sets it, and it survives a
     * pull-to-refresh.
     */
    private String categorieSelectionnee = null;
    /**
     * Trimmed search text; the empty string turns the name filter off.
     */
    private String recherche = "";
    /**
     * Full unfiltered list from the last successful load; filtrerProduits rebuilds the grid from
     * it each time, so filtering never shrinks this list.
     */
    private List<Produit> tousProduits = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                              @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalogue, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefresh  = view.findViewById(R.id.swipe_refresh);
        rvCategories  = view.findViewById(R.id.rv_categories);
        rvProduits    = view.findViewById(R.id.rv_produits);
        etRecherche   = view.findViewById(R.id.et_recherche);

        swipeRefresh.setColorSchemeResources(R.color.orange, R.color.primary);

        // Catégories (scroll horizontal)
        rvCategories.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        categorieAdapter = new CategorieAdapter(this);
        rvCategories.setAdapter(categorieAdapter);

        // Produits (grille 2 colonnes)
        rvProduits.setLayoutManager(new GridLayoutManager(getContext(), 2));
        produitAdapter = new ProduitAdapter(this);
        rvProduits.setAdapter(produitAdapter);

        // Recherche en temps réel
        etRecherche.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int st, int co, int af) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because of the trim, a query of only spaces behaves like an empty one and shows
                // every product.
                recherche = s.toString().trim();
                filtrerProduits();
            }
        });

        swipeRefresh.setOnRefreshListener(this::chargerDonnees);
        // Called only after both adapters exist, because the response handler fills both of them.
        chargerDonnees();
    }

    private void chargerDonnees() {
        swipeRefresh.setRefreshing(true);

        // Charge tous les produits
        ApiClient.getService().getProduits().enqueue(new Callback<List<Produit>>() {
            @Override
            public void onResponse(Call<List<Produit>> call, Response<List<Produit>> response) {
                swipeRefresh.setRefreshing(false);
                // On an error status or a null body, the previous products, categories and grid
                // stay as they were; only the spinner stops.
                if (response.isSuccessful() && response.body() != null) {
                    tousProduits = response.body();
                    // Extrait les catégories présentes dans les produits reçus
                    List<Categorie> categories = extraireCategoriesDepuisProduits(tousProduits);
                    categorieAdapter.setCategories(categories);
                    filtrerProduits();
                }
            }
            @Override
            public void onFailure(Call<List<Produit>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /** Déduit les catégories uniques depuis la liste des produits chargés */
    private List<Categorie> extraireCategoriesDepuisProduits(List<Produit> produits) {
        // Compte les produits par catégorie
        LinkedHashMap<String, Integer> compteur = new LinkedHashMap<>();
        // LinkedHashMap keeps categories in the order first met, e.g. products in Fruits, Légumes,
        // Fruits give Fruits (2) then Légumes (1); keys are case-sensitive, so Fruits and fruits
        // become two entries.
        for (Produit p : produits) {
            // A null visibleWeb counts as visible; only an explicit 0 hides the product, the same
            // rule filtrerProduits applies.
            if (p.getVisibleWeb() != null && p.getVisibleWeb() == 0) continue;
            String cat = p.getCategorie();
            // Null or blank category names get no entry in the strip.
            if (cat != null && !cat.trim().isEmpty()) {
                compteur.put(cat, compteur.getOrDefault(cat, 0) + 1);
            }
        }
        List<Categorie> result = new ArrayList<>();
        for (Map.Entry<String, Integer> e : compteur.entrySet()) {
            Categorie cat = new Categorie();
            cat.setNom(e.getKey());
            cat.setCount(e.getValue());
            result.add(cat);
        }
        return result;
    }

    private void filtrerProduits() {
        List<Produit> filtres = new ArrayList<>();
        for (Produit p : tousProduits) {
            // Exclure les produits non visibles web
            if (p.getVisibleWeb() != null && p.getVisibleWeb() == 0) continue;
            // The category match ignores case; a product with no category shows only when no
            // category is selected.
            boolean matchCat = categorieSelectionnee == null
                    || (p.getCategorie() != null && p.getCategorie().equalsIgnoreCase(categorieSelectionnee));
            // Case-insensitive substring match on the name, e.g. pom matches Pomme verte; with a
            // non-empty query, products without a name are left out.
            boolean matchRecherche = recherche.isEmpty()
                    || (p.getNom() != null && p.getNom().toLowerCase().contains(recherche.toLowerCase()));
            if (matchCat && matchRecherche) filtres.add(p);
        }
        produitAdapter.setProduits(filtres);
    }

    @Override
    public void onCategorieClick(String nomCategorie) {
        categorieSelectionnee = nomCategorie;
        filtrerProduits();
    }

    @Override
    public void onProduitClick(Produit produit) {
        Intent intent = new Intent(getActivity(), ProduitDetailActivity.class);
        // Passes the whole Produit object under the key produit rather than an id.
        intent.putExtra("produit", produit);
        startActivity(intent);
    }
}
