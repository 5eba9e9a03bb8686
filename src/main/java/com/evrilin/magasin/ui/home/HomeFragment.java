/*
 * Home tab that loads the full product list when shown and on each swipe-to-refresh, skips
 * products hidden from the web, counts promotions for a badge and shows the first six visible
 * products in a two-column grid. Taps on a product open the detail screen with that product as an
 * extra; two other buttons go to the catalogue through the host activity or open the promotions
 * screen. The refresh indicator is switched on before each request and off again in both
 * callbacks.
 */
package com.evrilin.magasin.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrilin.magasin.MainActivity;
import com.evrilin.magasin.R;
import com.evrilin.magasin.adapter.ProduitAdapter;
import com.evrilin.magasin.api.ApiClient;
import com.evrilin.magasin.model.Produit;
import com.evrilin.magasin.ui.detail.ProduitDetailActivity;
import com.evrilin.magasin.ui.promotions.PromotionsActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passing this fragment to the adapter routes product taps back to onProduitClick.
 */
public class HomeFragment extends Fragment implements ProduitAdapter.OnProduitClickListener {

    private ProduitAdapter adapter;
    private RecyclerView rvVedettes;
    private SwipeRefreshLayout swipeRefresh;
    private TextView tvPromoCount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefresh  = view.findViewById(R.id.swipe_refresh);
        rvVedettes    = view.findViewById(R.id.rv_vedettes);
        tvPromoCount  = view.findViewById(R.id.tv_promo_count);

        swipeRefresh.setColorSchemeResources(R.color.orange, R.color.primary);
        rvVedettes.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        adapter = new ProduitAdapter(this);
        rvVedettes.setAdapter(adapter);

        // Bouton catalogue
        view.findViewById(R.id.btn_voir_catalogue).setOnClickListener(v -> {
            // Navigation only happens when the host is MainActivity; under any other host the tap
            // does nothing.
            if (getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).navigateTo(R.id.nav_catalogue);
        });

        // ── Clic sur la bannière promotions ──────────────────
        view.findViewById(R.id.banner_promos).setOnClickListener(v ->
                startActivity(new Intent(getActivity(),
                        PromotionsActivity.class)));

        swipeRefresh.setOnRefreshListener(this::chargerProduits);
        chargerProduits();
    }

    private void chargerProduits() {
        // Set by hand because the initial load is not triggered by a swipe, which would show the
        // spinner on its own.
        swipeRefresh.setRefreshing(true);
        ApiClient.getService().getProduits().enqueue(new Callback<List<Produit>>() {
            @Override
            public void onResponse(Call<List<Produit>> call, Response<List<Produit>> response) {
                swipeRefresh.setRefreshing(false);
                Log.e("EVRILIN", "Code: " + response.code() + " Body: " +
                        (response.body() != null ? response.body().size() : "NULL"));

                // isAdded guards requireContext, which throws once the fragment is detached from
                // its activity.
                if (isAdded()) {
                    Toast.makeText(requireContext(),
                            "Code:" + response.code() + " Body:" + (response.body() != null ? response.body().size() : "NULL"),
                            Toast.LENGTH_LONG).show();
                }

                if (response.isSuccessful() && response.body() != null) {
                    List<Produit> tous = response.body();
                    List<Produit> vedettes = new ArrayList<>();
                    int promoCount = 0;

                    // One pass over the server order: products whose visibleWeb is exactly 0 are
                    // skipped (null counts as visible), promotions are counted across every
                    // visible product, and only the first six visible ones are kept. Example: 10
                    // products, 2 hidden, 3 promotions among the rest gives 8 visible, a count of
                    // 3 and 6 shown.
                    for (Produit p : tous) {
                        // Ignorer les produits cachés en ligne
                        if (p.getVisibleWeb() != null && p.getVisibleWeb() == 0) continue;

                        // Compter les REELS produits en promo
                        if (p.hasPromo()) promoCount++;

                        // Vedettes — 6 produits au maximum
                        if (vedettes.size() < 6) vedettes.add(p);
                    }

                    // Badge promo
                    if (promoCount > 0 && tvPromoCount != null) {
                        // Example: a count of 3 shows "🔥 3 promotion(s) en cours"; with no
                        // promotions the badge is hidden.
                        tvPromoCount.setText("🔥 " + promoCount + " promotion(s) en cours");
                        tvPromoCount.setVisibility(View.VISIBLE);
                    } else if (tvPromoCount != null) {
                        tvPromoCount.setVisibility(View.GONE);
                    }

                    // Afficher les vedettes
                    adapter.setProduits(vedettes);

                } else {
                    // On an error status the grid keeps whatever it showed before, including an
                    // earlier successful load.
                    Log.e("EVRILIN", "Code: " + response.code());
                    if (isAdded()) {
                        Toast.makeText(requireContext(),
                                "Erreur serveur: " + response.code(),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Produit>> call, Throwable t) {
                // The spinner is cleared on failure too, so a swipe never leaves it running.
                swipeRefresh.setRefreshing(false);
                Log.e("EVRILIN", "Echec: " + t.getMessage());
                if (isAdded()) {
                    Toast.makeText(requireContext(),
                            "Echec: " + t.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onProduitClick(Produit produit) {
        Intent intent = new Intent(getActivity(), ProduitDetailActivity.class);
        // The key must match the one ProduitDetailActivity reads, or that screen closes at once.
        intent.putExtra("produit", produit);
        startActivity(intent);
    }
}
