/*
 * Shows one product handed over in the launching Intent, lets the user choose a quantity and add
 * that many units to the cart, and lists and collects customer reviews for it. onCreate reads the
 * product, binds the product views and wires the listeners, then calls chargerAvis. chargerAvis
 * fires two independent asynchronous requests, one for the average rating and one for the review
 * list, and each callback fills only its own views. Two fields carry state between listeners:
 * quantite, changed by the minus and plus buttons and read by the add-to-cart button, and
 * selectedRating, set by the rating bar and read and reset by publierAvis.
 */
package com.evrilin.magasin.ui.detail;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrilin.magasin.R;
import com.evrilin.magasin.adapter.AvisAdapter;
import com.evrilin.magasin.api.ApiClient;
import com.evrilin.magasin.model.Avis;
import com.evrilin.magasin.model.AvisRequest;
import com.evrilin.magasin.model.Produit;
import com.evrilin.magasin.utils.CartManager;
import com.evrilin.magasin.utils.SessionManager;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProduitDetailActivity extends AppCompatActivity {

    /**
     * Assigned once in onCreate and non-null for the rest of the activity, because onCreate
     * finishes early when the extra is missing.
     */
    private Produit produit;
    /**
     * Number of units to add to the cart: it starts at 1, each plus tap adds 1, and the minus
     * button never takes it below 1; no upper bound is enforced here.
     */
    private int quantite = 1;

    // Avis
    private RecyclerView  rvAvis;
    private TextView      tvAvisVide, tvNoteMoyenne, tvNbAvis;
    private AvisAdapter   avisAdapter;

    // Formulaire avis
    private EditText      etAvisNom, etAvisEmail, etAvisCommentaire;
    private RatingBar     ratingBar;
    private Button        btnPublierAvis;
    private TextView      tvAvisSuccess, tvAvisError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produit_detail);

        // The product arrives as a Serializable extra under the key "produit", the same key
        // HomeFragment.onProduitClick writes; without it the screen closes before any view is
        // bound.
        produit = (Produit) getIntent().getSerializableExtra("produit");
        if (produit == null) { finish(); return; }

        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(produit.getNom());
        }

        // Vues produit
        ImageView ivProduit        = findViewById(R.id.iv_produit);
        TextView  tvNom            = findViewById(R.id.tv_nom);
        TextView  tvCategorie      = findViewById(R.id.tv_categorie);
        TextView  tvPrix           = findViewById(R.id.tv_prix);
        TextView  tvPrixOriginal   = findViewById(R.id.tv_prix_original);
        TextView  tvDescription    = findViewById(R.id.tv_description);
        TextView  tvQuantite       = findViewById(R.id.tv_quantite);
        Button    btnMoins         = findViewById(R.id.btn_moins);
        Button    btnPlus          = findViewById(R.id.btn_plus);
        Button    btnAjouterPanier = findViewById(R.id.btn_ajouter_panier);

        Glide.with(this)
                .load(produit.getImageUrl())
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .centerCrop()
                .into(ivProduit);

        tvNom.setText(produit.getNom());
        tvCategorie.setText(produit.getCategorie());
        tvDescription.setText(produit.getDescription());

        // With a promotion the main price shows getPrixAffiche and the regular getPrix appears
        // struck through beside it; otherwise only getPrix shows and the second view is removed
        // from layout. String.format uses the device locale, so 12.5 gives "12.50 €" or "12,50 €".
        if (produit.hasPromo()) {
            tvPrix.setText(String.format("%.2f €", produit.getPrixAffiche()));
            tvPrixOriginal.setVisibility(View.VISIBLE);
            // OR-ing keeps the view's existing paint flags and only adds the strike-through.
            tvPrixOriginal.setPaintFlags(tvPrixOriginal.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
            tvPrixOriginal.setText(String.format("%.2f €", produit.getPrix()));
        } else {
            tvPrix.setText(String.format("%.2f €", produit.getPrix()));
            tvPrixOriginal.setVisibility(View.GONE);
        }

        // Quantité
        tvQuantite.setText(String.valueOf(quantite));
        btnMoins.setOnClickListener(v -> {
            // The pre-decrement changes the field before it is displayed; at 1 the tap does
            // nothing.
            if (quantite > 1) tvQuantite.setText(String.valueOf(--quantite));
        });
        btnPlus.setOnClickListener(v ->
                tvQuantite.setText(String.valueOf(++quantite)));

        // Ajouter au panier
        btnAjouterPanier.setOnClickListener(v -> {
            // Each call adds the same product object once, so a quantity of 3 means three calls;
            // the screen then closes and returns to its caller.
            for (int i = 0; i < quantite; i++) {
                CartManager.getInstance().ajouter(produit);
            }
            Toast.makeText(this,
                    produit.getNom() + " ajouté au panier ✓",
                    Toast.LENGTH_SHORT).show();
            finish();
        });

        // ── Vues avis ─────────────────────────────────────────
        rvAvis             = findViewById(R.id.rv_avis);
        tvAvisVide         = findViewById(R.id.tv_avis_vide);
        tvNoteMoyenne      = findViewById(R.id.tv_note_moyenne);
        tvNbAvis           = findViewById(R.id.tv_nb_avis);
        etAvisNom          = findViewById(R.id.et_avis_nom);
        etAvisEmail        = findViewById(R.id.et_avis_email);
        etAvisCommentaire  = findViewById(R.id.et_avis_commentaire);
        ratingBar          = findViewById(R.id.rating_bar);
        btnPublierAvis     = findViewById(R.id.btn_publier_avis);
        tvAvisSuccess      = findViewById(R.id.tv_avis_success);
        tvAvisError        = findViewById(R.id.tv_avis_error);

        rvAvis.setLayoutManager(new LinearLayoutManager(this));
        // Turns off the list's own nested scrolling with its parent, so the reviews move with the
        // surrounding page.
        rvAvis.setNestedScrollingEnabled(false);
        avisAdapter = new AvisAdapter();
        rvAvis.setAdapter(avisAdapter);

        // Pré-remplir le formulaire si l'utilisateur est connecté
        SessionManager sm = SessionManager.getInstance(this);
        // Only prefills name and email when a session exists; both fields stay editable and are
        // still validated in publierAvis.
        if (sm.isLoggedIn()) {
            etAvisNom.setText(sm.getUser().getNomComplet());
            etAvisEmail.setText(sm.getUser().getEmail());
        }

        // Listener rating
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) ->
                selectedRating = (int) rating);

        btnPublierAvis.setOnClickListener(v -> publierAvis());

        // Charger les avis
        chargerAvis();
    }

    /**
     * Star count chosen in the form, with 0 meaning none picked, which publierAvis rejects. The
     * initializer runs when the activity object is built, before onCreate.
     */
    private int selectedRating = 0;

    // ── Charger avis + stats ──────────────────────────────────

    private void chargerAvis() {
        // Without a product code neither request is sent, so the rating header and the list keep
        // their layout defaults.
        if (produit.getProductCode() == null) return;

        // Stats note moyenne
        ApiClient.getService().getAvisStats(produit.getProductCode())
                .enqueue(new Callback<Map<String, Object>>() {
                    @Override
                    public void onResponse(Call<Map<String, Object>> call,
                                           Response<Map<String, Object>> res) {
                        if (res.isSuccessful() && res.body() != null) {
                            // A missing or non-numeric entry falls back to 0. Example: {"moyenne":
                            // 4.26, "count": 8} shows "4.3" and "(8 avis)".
                            Object m = res.body().get("moyenne");
                            Object c = res.body().get("count");
                            double moy   = m instanceof Number ? ((Number) m).doubleValue() : 0;
                            int    count = c instanceof Number ? ((Number) c).intValue()    : 0;
                            tvNoteMoyenne.setText(String.format("%.1f", moy));
                            tvNbAvis.setText("(" + count + " avis)");
                        }
                    }
                    // A failed stats request leaves the header as it was.
                    @Override public void onFailure(Call<Map<String, Object>> c, Throwable t) {}
                });

        // Liste des avis
        ApiClient.getService().getAvis(produit.getProductCode())
                .enqueue(new Callback<List<Avis>>() {
                    @Override
                    public void onResponse(Call<List<Avis>> call,
                                           Response<List<Avis>> res) {
                        // An error status, a null body or an empty list all show the empty message
                        // instead of the list; a network failure below changes neither view.
                        if (res.isSuccessful() && res.body() != null
                                && !res.body().isEmpty()) {
                            avisAdapter.setAvis(res.body());
                            rvAvis.setVisibility(View.VISIBLE);
                            tvAvisVide.setVisibility(View.GONE);
                        } else {
                            tvAvisVide.setVisibility(View.VISIBLE);
                            rvAvis.setVisibility(View.GONE);
                        }
                    }
                    @Override public void onFailure(Call<List<Avis>> c, Throwable t) {}
                });
    }

    // ── Publier un avis ───────────────────────────────────────

    private void publierAvis() {
        // Trimming makes a whitespace-only name or email count as empty; the comment may be empty
        // and the email format is not checked.
        String nom        = etAvisNom.getText().toString().trim();
        String email      = etAvisEmail.getText().toString().trim();
        String commentaire= etAvisCommentaire.getText().toString().trim();

        // Both messages are hidden first so only the outcome of this attempt is visible.
        tvAvisSuccess.setVisibility(View.GONE);
        tvAvisError.setVisibility(View.GONE);

        if (nom.isEmpty() || email.isEmpty()) {
            tvAvisError.setText("Nom et email obligatoires.");
            tvAvisError.setVisibility(View.VISIBLE);
            return;
        }
        if (selectedRating == 0) {
            tvAvisError.setText("Sélectionnez une note (1 à 5 étoiles).");
            tvAvisError.setVisibility(View.VISIBLE);
            return;
        }

        // Blocks a second tap while the request is in flight; each callback re-enables it.
        btnPublierAvis.setEnabled(false);
        AvisRequest req = new AvisRequest(
                produit.getProductCode(), nom, email,
                selectedRating, commentaire);

        ApiClient.getService().publierAvis(req).enqueue(
                new Callback<Map<String, Object>>() {
                    @Override
                    public void onResponse(Call<Map<String, Object>> call,
                                           Response<Map<String, Object>> res) {
                        // An HTTP error keeps the form as typed so the review can be sent again.
                        btnPublierAvis.setEnabled(true);
                        if (!res.isSuccessful()) {
                            tvAvisError.setText("Erreur lors de l'envoi. Réessayez.");
                            tvAvisError.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The list is not reloaded, since the review is only shown after
                        // moderation; name and email are kept for a further review.
                        tvAvisSuccess.setText("✅ Merci ! Votre avis sera publié après modération.");
                        tvAvisSuccess.setVisibility(View.VISIBLE);
                        // Réinitialiser le formulaire
                        etAvisCommentaire.setText("");
                        // Resetting the field as well keeps selectedRating at 0 whether or not the
                        // listener fires for this programmatic change.
                        ratingBar.setRating(0);
                        selectedRating = 0;
                    }
                    @Override
                    public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                        btnPublierAvis.setEnabled(true);
                        tvAvisError.setText("Erreur réseau. Réessayez.");
                        tvAvisError.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) { onBackPressed(); return true; }
        return super.onOptionsItemSelected(item);
    }
}
