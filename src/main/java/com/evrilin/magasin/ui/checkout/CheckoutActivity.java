/*
 * Collects customer details and a payment choice for the current cart, shows subtotal, delivery
 * fee and total, and posts the order. onCreate pre-fills fields from the session and starts two
 * independent requests, one for delivery settings and one for payment methods. Each request falls
 * back to local defaults on error and ends by refreshing the totals, so the amounts settle once
 * both have returned. The selected payment code drives the fee: STORE_PICKUP costs nothing, and
 * other codes use the delivery settings. validerCommande builds the request from the cart and
 * empties the cart only after the server confirms.
 */
package com.evrilin.magasin.ui.checkout;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evrilin.magasin.R;
import com.evrilin.magasin.api.ApiClient;
import com.evrilin.magasin.model.CartItem;
import com.evrilin.magasin.model.CommandeItem;
import com.evrilin.magasin.model.CommandeRequest;
import com.evrilin.magasin.model.CommandeResponse;
import com.evrilin.magasin.model.DeliverySettings;
import com.evrilin.magasin.model.LoginResponse;
import com.evrilin.magasin.model.PaymentMethod;
import com.evrilin.magasin.utils.CartManager;
import com.evrilin.magasin.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutActivity extends AppCompatActivity {

    private EditText etNom, etTel, etEmail, etAdresse, etVille;
    private LinearLayout llPaymentMethods;
    private TextView tvSousTotal, tvFraisLivraison, tvTotal, tvLivraisonInfo;
    private Button btnConfirmer;
    private View progressBar;

    /**
     * Null until the delivery request returns; while it is null, mettreAJourTotal treats the fee
     * as 0.
     */
    private DeliverySettings deliverySettings;
    private List<PaymentMethod> paymentMethods = new ArrayList<>();
    /**
     * Initial value only; afficherModesPayment replaces it with the first method received, so the
     * loaded list decides the first selection.
     */
    private String selectedPaymentCode = "STORE_PICKUP"; // par défaut : enlèvement en magasin

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Finaliser la commande");
        }

        // Bindings
        etNom          = findViewById(R.id.et_nom);
        etTel          = findViewById(R.id.et_tel);
        etEmail        = findViewById(R.id.et_email_cmd);
        etAdresse      = findViewById(R.id.et_adresse);
        etVille        = findViewById(R.id.et_ville);
        llPaymentMethods = findViewById(R.id.ll_payment_methods);
        tvSousTotal    = findViewById(R.id.tv_sous_total);
        tvFraisLivraison = findViewById(R.id.tv_frais_livraison);
        tvTotal        = findViewById(R.id.tv_total_commande);
        tvLivraisonInfo = findViewById(R.id.tv_livraison_info);
        btnConfirmer   = findViewById(R.id.btn_confirmer);
        progressBar    = findViewById(R.id.progress_bar);

        // Pré-remplissage si connecté
        SessionManager session = SessionManager.getInstance(this);
        // Name and email come from the logged-in user; the phone is set only when present, and all
        // fields stay editable.
        if (session.isLoggedIn()) {
            LoginResponse user = session.getUser();
            etNom.setText(user.getNomComplet());
            etEmail.setText(user.getEmail());
            if (user.getPhone() != null) etTel.setText(user.getPhone());
        }

        btnConfirmer.setOnClickListener(v -> validerCommande());

        // Charger les paramètres (livraison + modes de paiement)
        chargerParametres();
    }

    private void chargerParametres() {
        // Shows the subtotal at once, so the screen has an amount before either request returns.
        double sousTotal = CartManager.getInstance().getTotal();
        tvSousTotal.setText(String.format("%.2f €", sousTotal));

        // Frais de livraison
        ApiClient.getService().getDeliverySettings().enqueue(new Callback<DeliverySettings>() {
            @Override
            public void onResponse(Call<DeliverySettings> call, Response<DeliverySettings> r) {
                // A new DeliverySettings replaces a missing body, so later calls to calculerFrais
                // have an object to work on.
                deliverySettings = (r.isSuccessful() && r.body() != null) ? r.body() : new DeliverySettings();
                mettreAJourTotal();
            }
            @Override
            public void onFailure(Call<DeliverySettings> call, Throwable t) {
                deliverySettings = new DeliverySettings();
                mettreAJourTotal();
            }
        });

        // Modes de paiement
        ApiClient.getService().getPaymentMethods().enqueue(new Callback<List<PaymentMethod>>() {
            @Override
            public void onResponse(Call<List<PaymentMethod>> call, Response<List<PaymentMethod>> r) {
                // An empty list counts as unusable, so the radio group always gets at least one
                // option.
                if (r.isSuccessful() && r.body() != null && !r.body().isEmpty()) {
                    paymentMethods = r.body();
                } else {
                    // Liste par défaut si l'API ne renvoie rien d'exploitable
                    paymentMethods = getPaymentMethodsParDefaut();
                }
                afficherModesPayment();
            }
            @Override
            public void onFailure(Call<List<PaymentMethod>> call, Throwable t) {
                paymentMethods = getPaymentMethodsParDefaut();
                afficherModesPayment();
            }
        });
    }

    /**
     * Recomputes the summary from the cart on each call: after delivery settings load, after
     * payment methods are drawn, and on every radio change, in whichever order the two requests
     * finish.
     */
    private void mettreAJourTotal() {
        // Si le mode de paiement sélectionné est "STORE_PICKUP" → gratuit
        boolean isSurPlace = "STORE_PICKUP".equals(selectedPaymentCode);

        // Pickup ignores the delivery settings entirely, so the total equals the subtotal.
        if (isSurPlace) {
            double sousTotal = CartManager.getInstance().getTotal();
            tvSousTotal.setText(String.format("%.2f €", sousTotal));
            tvFraisLivraison.setText("🏪 Gratuit");
            tvFraisLivraison.setTextColor(getColor(R.color.green));
            tvTotal.setText(String.format("%.2f €", sousTotal));
            tvLivraisonInfo.setText("🏪 Retrait et paiement au magasin\n📍 12 Rue de l'Exemple, Bourgville");
            tvLivraisonInfo.setVisibility(View.VISIBLE);
            return;
        }

        double sousTotal = CartManager.getInstance().getTotal();
        // The fee comes from calculerFrais on the subtotal, e.g. a subtotal of 30.00 with a fee of
        // 4.50 shows + 4.50 € and a total of 34.50 €.
        double frais = deliverySettings != null ? deliverySettings.calculerFrais(sousTotal) : 0;
        double total = sousTotal + frais;

        tvSousTotal.setText(String.format("%.2f €", sousTotal));
        // A fee of exactly 0 shows as free in green; any other fee is shown in white with a plus
        // sign.
        tvFraisLivraison.setText(frais == 0 ? "🎁 Gratuit" : String.format("+ %.2f €", frais));
        tvFraisLivraison.setTextColor(getColor(frais == 0 ? R.color.green : R.color.white));
        tvTotal.setText(String.format("%.2f €", total));

        if (deliverySettings != null && deliverySettings.isDeliveryEnabled()) {
            double seuil = deliverySettings.getDeliveryFreeAboveEuros();
            // A threshold of 0 or less means no free-delivery threshold; e.g. a threshold of 50
            // and a subtotal of 42.30 asks the customer to add 7.70 €. The fee comment is appended
            // only on this path.
            if (seuil > 0 && sousTotal < seuil) {
                double encore = seuil - sousTotal;
                String msg = String.format("🚚 Ajoutez %.2f € pour la livraison gratuite à %s",
                        encore, deliverySettings.getDeliveryFreeCity());
                // Afficher le commentaire de frais si disponible
                String comment = deliverySettings.getDeliveryFeeComment();
                if (comment != null && !comment.isEmpty()) msg += "\n📋 " + comment;
                tvLivraisonInfo.setText(msg);
            } else {
                tvLivraisonInfo.setText("🎁 Livraison gratuite pour votre commande !");
            }
        } else {
            // Reached when the settings are null or delivery is disabled.
            tvLivraisonInfo.setText("🎁 Livraison offerte !");
        }
        tvLivraisonInfo.setVisibility(View.VISIBLE);
    }

    private void afficherModesPayment() {
        llPaymentMethods.removeAllViews();

        // Both fetch paths supply a non-empty list, so this guard only keeps get(0) below from
        // failing.
        if (paymentMethods.isEmpty()) return;

        // Sélectionner le premier par défaut
        selectedPaymentCode = paymentMethods.get(0).getCode();

        RadioGroup group = new RadioGroup(this);
        group.setOrientation(RadioGroup.VERTICAL);

        for (int i = 0; i < paymentMethods.size(); i++) {
            PaymentMethod pm = paymentMethods.get(i);
            RadioButton rb = new RadioButton(this);
            // Generated ids let the RadioGroup tell the buttons apart; the payment code itself
            // travels in the tag and is read back in the listener.
            rb.setId(View.generateViewId());
            rb.setTag(pm.getCode());
            // Checked before the listener is attached, so the initial selection fires no callback;
            // this is why the method calls mettreAJourTotal explicitly at the end.
            rb.setChecked(i == 0);
            rb.setTextSize(14);
            rb.setPadding(16, 20, 16, 20);
            rb.setButtonTintList(ColorStateList.valueOf(getColor(R.color.orange)));

            // Montrer label + description si elle existe
            String texte = (pm.getLabel() != null ? pm.getLabel() : pm.getCode());
            String desc = pm.getDescription();
            if (desc != null && !desc.isEmpty()) texte += "\n" + desc;
            rb.setText(texte);

            group.addView(rb);
        }

        group.setOnCheckedChangeListener((g, checkedId) -> {
            RadioButton selected = g.findViewById(checkedId);
            // findViewById can return nothing, for instance when checkedId is -1 after the group's
            // check is cleared; the null check skips that case.
            if (selected != null) {
                selectedPaymentCode = (String) selected.getTag();
                // Mettre à jour le total quand le mode de paiement change
                mettreAJourTotal();
            }
        });

        llPaymentMethods.addView(group);

        // Appliquer le total au chargement initial (premier mode sélectionné)
        mettreAJourTotal();
    }

    /**
     * Two local methods, used when the payment request fails or returns nothing usable; pickup
     * comes first, so it becomes the default selection.
     */
    private List<PaymentMethod> getPaymentMethodsParDefaut() {
        List<PaymentMethod> list = new ArrayList<>();

        PaymentMethod surPlace = new PaymentMethod();
        surPlace.setCode("STORE_PICKUP");
        surPlace.setLabel("🏪  Enlèvement en magasin");
        surPlace.setDescription("Retrait et paiement au magasin · Bourgville");
        list.add(surPlace);

        PaymentMethod livraison = new PaymentMethod();
        livraison.setCode("CASH_ON_DELIVERY");
        livraison.setLabel("💵  Paiement à la livraison");
        livraison.setDescription("En espèces à la réception");
        list.add(livraison);

        return list;
    }

    private void validerCommande() {
        String nom     = etNom.getText().toString().trim();
        String tel     = etTel.getText().toString().trim();
        String email   = etEmail.getText().toString().trim();
        String adresse = etAdresse.getText().toString().trim();
        String ville   = etVille.getText().toString().trim();

        // Email is optional; the other four fields must be non-empty after trimming.
        if (nom.isEmpty() || tel.isEmpty() || adresse.isEmpty() || ville.isEmpty()) {
            Toast.makeText(this, "Remplissez tous les champs obligatoires (*).", Toast.LENGTH_SHORT).show();
            return;
        }

        List<CommandeItem> items = new ArrayList<>();
        for (CartItem ci : CartManager.getInstance().getItems()) {
            // Each line carries the product id, the quantity and the product's displayed price at
            // checkout time.
            items.add(new CommandeItem(
                ci.getProduit().getId(),
                ci.getQuantite(),
                ci.getProduit().getPrixAffiche()
            ));
        }

        // Sends the code of the selected radio, or STORE_PICKUP if the methods have not been drawn
        // yet.
        CommandeRequest request = new CommandeRequest(
            nom, tel, email, adresse, ville, selectedPaymentCode, items);

        progressBar.setVisibility(View.VISIBLE);
        // The button stays disabled until a callback runs, so a second tap cannot post the same
        // order twice.
        btnConfirmer.setEnabled(false);

        ApiClient.getService().passerCommande(request).enqueue(new Callback<CommandeResponse>() {
            @Override
            public void onResponse(Call<CommandeResponse> call, Response<CommandeResponse> response) {
                progressBar.setVisibility(View.GONE);
                btnConfirmer.setEnabled(true);

                if (response.isSuccessful() && response.body() != null) {
                    // The cart is emptied only after a successful response, so a failed attempt
                    // leaves it intact for a retry.
                    CartManager.getInstance().vider();
                    // The order number may be null in the response; the toast then leaves it out.
                    String num = response.body().getOrderNumber();
                    Toast.makeText(CheckoutActivity.this,
                        "✅ Commande confirmée !" + (num != null ? "\nN° " + num : ""),
                        Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(CheckoutActivity.this,
                        "Erreur lors de la commande. Réessayez.", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<CommandeResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                btnConfirmer.setEnabled(true);
                Toast.makeText(CheckoutActivity.this, "Erreur réseau.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) { onBackPressed(); return true; }
        return super.onOptionsItemSelected(item);
    }
}
