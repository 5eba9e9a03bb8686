/*
 * Lists products on promotion in a two-column grid that supports pull-to-refresh. chargerPromos
 * fetches the full product list asynchronously and keeps promoted products that are not hidden
 * from the web. It then switches between the grid with a count and an empty message. Tapping a
 * product opens its detail screen with the product passed as an intent extra.
 */
package com.evrilin.magasin.ui.promotions;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrilin.magasin.R;
import com.evrilin.magasin.adapter.ProduitAdapter;
import com.evrilin.magasin.api.ApiClient;
import com.evrilin.magasin.model.Produit;
import com.evrilin.magasin.ui.detail.ProduitDetailActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotionsActivity extends AppCompatActivity implements ProduitAdapter.OnProduitClickListener {

    private RecyclerView rvPromos;
    private TextView tvVide, tvCount;
    private SwipeRefreshLayout swipeRefresh;
    private ProduitAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("🔥 Promotions");
        }

        swipeRefresh = findViewById(R.id.swipe_refresh);
        rvPromos = findViewById(R.id.rv_promos);
        tvVide = findViewById(R.id.tv_vide);
        tvCount = findViewById(R.id.tv_count);

        swipeRefresh.setColorSchemeResources(R.color.orange, R.color.primary);

        rvPromos.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ProduitAdapter(this);
        rvPromos.setAdapter(adapter);

        // Both the swipe gesture and the first load go through chargerPromos, which turns the
        // spinner on itself, so the initial load shows it too.
        swipeRefresh.setOnRefreshListener(this::chargerPromos);
        chargerPromos();
    }

    private void chargerPromos() {
        swipeRefresh.setRefreshing(true);

        // Charger tous les produits et filtrer ceux avec promo
        ApiClient.getService().getProduits().enqueue(new Callback<List<Produit>>() {
            @Override
            public void onResponse(Call<List<Produit>> call, Response<List<Produit>> response) {
                // The spinner stops on every response; an unsuccessful status or a null body
                // leaves the screen as it was, with no message.
                swipeRefresh.setRefreshing(false);
                if (response.isSuccessful() && response.body() != null) {
                    List<Produit> promos = new ArrayList<>();
                    for (Produit p : response.body()) {
                        // getVisibleWeb is compared with null first, so only an explicit 0 hides a
                        // product: null or 1 keeps it, 0 drops it.
                        if (p.hasPromo() && (p.getVisibleWeb() == null || p.getVisibleWeb() != 0)) {
                            promos.add(p);
                        }
                    }
                    // When nothing qualifies, the grid is hidden rather than given an empty list.
                    if (promos.isEmpty()) {
                        tvVide.setVisibility(View.VISIBLE);
                        tvCount.setVisibility(View.GONE);
                        rvPromos.setVisibility(View.GONE);
                    } else {
                        tvVide.setVisibility(View.GONE);
                        tvCount.setVisibility(View.VISIBLE);
                        // With three matching products, the counter reads 3 promotion(s) en cours.
                        tvCount.setText(promos.size() + " promotion(s) en cours");
                        rvPromos.setVisibility(View.VISIBLE);
                        adapter.setProduits(promos);
                    }
                }
            }
            @Override
            public void onFailure(Call<List<Produit>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                // A network failure only shows a toast and leaves the current grid in place.
                Toast.makeText(PromotionsActivity.this, "Erreur de connexion.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onProduitClick(Produit produit) {
        Intent intent = new Intent(this, ProduitDetailActivity.class);
        // This putExtra call only compiles if Produit is Serializable or Parcelable, and the
        // detail screen must read it back under the same "produit" key.
        intent.putExtra("produit", produit);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) { onBackPressed(); return true; }
        return super.onOptionsItemSelected(item);
    }
}
