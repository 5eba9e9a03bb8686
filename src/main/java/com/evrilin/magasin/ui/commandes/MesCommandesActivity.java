/*
 * Loads the signed-in customer's orders from the API and shows each one as a card in a vertical
 * list. onCreate binds the views and calls chargerCommandes. That method reads the e-mail from the
 * session and requests the orders asynchronously. On reply, afficherCommandes builds one card per
 * order, with a sub-list of its line items. If nobody is signed in, no request is made and only
 * the not-signed-in message is shown.
 */
package com.evrilin.magasin.ui.commandes;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evrilin.magasin.R;
import com.evrilin.magasin.api.ApiClient;
import com.evrilin.magasin.model.Commande;
import com.evrilin.magasin.utils.SessionManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MesCommandesActivity extends AppCompatActivity {

    private LinearLayout llCommandes;
    private TextView tvVide;
    private TextView tvNonConnecte;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mes_commandes);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Mes commandes");
        }

        llCommandes     = findViewById(R.id.ll_commandes);
        tvVide          = findViewById(R.id.tv_vide);
        tvNonConnecte   = findViewById(R.id.tv_non_connecte);
        progressBar     = findViewById(R.id.progress_bar);

        chargerCommandes();
    }

    /**
     * Views start in their layout state, so each branch only turns on the one view it needs: the
     * spinner, the not-signed-in text, the empty text or the cards.
     */
    private void chargerCommandes() {
        SessionManager session = SessionManager.getInstance(this);
        if (!session.isLoggedIn()) {
            tvNonConnecte.setVisibility(View.VISIBLE);
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        String email = session.getUser().getEmail();

        ApiClient.getService().getCommandesClient(email)
                .enqueue(new Callback<List<Commande>>() {
                    @Override
                    public void onResponse(Call<List<Commande>> call,
                                           Response<List<Commande>> response) {
                        progressBar.setVisibility(View.GONE);
                        // An empty list, a null body and an HTTP error status are all treated
                        // alike: tvVide is shown with its layout text. Only a network failure
                        // replaces that text with an error message.
                        if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                            afficherCommandes(response.body());
                        } else {
                            tvVide.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Commande>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        tvVide.setText("Erreur de connexion. Réessayez.");
                        tvVide.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void afficherCommandes(List<Commande> commandes) {
        // Cleared first so a second call rebuilds the list instead of appending duplicate cards.
        llCommandes.removeAllViews();
        for (Commande cmd : commandes) {
            // Passing false gives the card the parent's layout params without attaching it; it is
            // added explicitly once filled in.
            View item = getLayoutInflater().inflate(R.layout.item_commande, llCommandes, false);

            TextView tvNum   = item.findViewById(R.id.tv_cmd_num);
            TextView tvDate  = item.findViewById(R.id.tv_cmd_date);
            TextView tvStat  = item.findViewById(R.id.tv_cmd_statut);
            TextView tvTotal = item.findViewById(R.id.tv_cmd_total);
            TextView tvAdr   = item.findViewById(R.id.tv_cmd_adresse);
            TextView tvPay   = item.findViewById(R.id.tv_cmd_paiement);
            LinearLayout llItems = item.findViewById(R.id.ll_cmd_items);

            // Numéro commande
            tvNum.setText("Commande N° " + (cmd.getOrderNumber() != null ? cmd.getOrderNumber() : "#" + cmd.getId()));

            // Date formatée dd/MM/yyyy
            String d = cmd.getCreatedAt();
            // Reads characters 8–10 as the day, 5–7 as the month and 0–4 as the year. A value in
            // yyyy-MM-dd order therefore prints as dd/MM/yyyy. Values shorter than 10 characters
            // leave the date view untouched.
            if (d != null && d.length() >= 10) {
                tvDate.setText(d.substring(8, 10) + "/" + d.substring(5, 7) + "/" + d.substring(0, 4));
            }

            // Statut couleur
            tvStat.setText(cmd.getStatusLabel());
            tvStat.setTextColor(cmd.getStatusColor(this));

            // Total
            tvTotal.setText(String.format("Total : %.2f €", cmd.getTotalAmount()));

            // Adresse
            if (cmd.getDeliveryAddress() != null)
                tvAdr.setText("📍 " + cmd.getDeliveryAddress() + ", " + cmd.getCity());

            // Paiement
            String pay = cmd.getPaymentMethod();
            // The two known codes get a label. Any other code is shown raw after the card icon,
            // and a null code shows the icon alone.
            if ("CASH_ON_DELIVERY".equals(pay)) tvPay.setText("💵 Paiement à la livraison");
            else if ("STORE_PICKUP".equals(pay)) tvPay.setText("🏪 Retrait en magasin");
            else tvPay.setText("💳 " + (pay != null ? pay : ""));

            // Items
            if (cmd.getItems() != null) {
                for (Commande.CommandeItemDetail detail : cmd.getItems()) {
                    // Item rows are built in code. setTextSize(12) is in sp, while the padding of
                    // 4 is in raw pixels.
                    TextView tvItem = new TextView(this);
                    tvItem.setText("• " + detail.getProductName() + " × " + detail.getQuantity()
                            + "  —  " + String.format("%.2f €", detail.getTotal()));
                    tvItem.setTextSize(12);
                    tvItem.setTextColor(getColor(R.color.text_secondary));
                    tvItem.setPadding(0, 4, 0, 0);
                    llItems.addView(tvItem);
                }
            }

            llCommandes.addView(item);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed to the same handling as the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
