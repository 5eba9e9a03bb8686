/*
 * Sends a customer service ticket from a form and offers buttons that open the dialer or a mail
 * app on a fixed contact. The form is prefilled from the session when the user is logged in.
 * envoyerTicket maps the spinner choice to a category code, reads the priority from the checked
 * radio button and validates the required fields. It then posts a SupportTicket asynchronously and
 * shows inline success or error text.
 */
package com.evrilin.magasin.ui.serviceClient;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evrilin.magasin.R;
import com.evrilin.magasin.api.ApiClient;
import com.evrilin.magasin.model.SupportTicket;
import com.evrilin.magasin.utils.SessionManager;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceClientActivity extends AppCompatActivity {

    private EditText etNom, etEmail, etTel, etSujet, etMessage;
    private Spinner spinnerCategorie;
    private RadioGroup rgPriorite;
    private Button btnEnvoyer;
    private TextView tvSuccess, tvError;
    private ProgressBar progressBar;

    /**
     * These codes run parallel to CATEGORIES_LABELS: the spinner shows the labels, and
     * envoyerTicket uses the selected position to pick the code at the same index, so both arrays
     * must keep the same length and order.
     */
    private final String[] CATEGORIES = {"COMMANDE", "LIVRAISON", "PRODUIT", "RETOUR", "AUTRE"};
    private final String[] CATEGORIES_LABELS = {"Ma commande", "Livraison", "Un produit", "Retour / remboursement", "Autre"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_client);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Service Client");
        }

        // Init vues
        etNom = findViewById(R.id.et_nom);
        etEmail = findViewById(R.id.et_email);
        etTel = findViewById(R.id.et_tel);
        etSujet = findViewById(R.id.et_sujet);
        etMessage = findViewById(R.id.et_message);
        spinnerCategorie = findViewById(R.id.spinner_categorie);
        rgPriorite = findViewById(R.id.rg_priorite);
        btnEnvoyer = findViewById(R.id.btn_envoyer);
        tvSuccess = findViewById(R.id.tv_success);
        tvError = findViewById(R.id.tv_error);
        progressBar = findViewById(R.id.progress_bar);

        // Spinner catégories
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, CATEGORIES_LABELS);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategorie.setAdapter(spinnerAdapter);

        // Remplir si connecté
        SessionManager session = SessionManager.getInstance(this);
        // Only name, email and phone are prefilled here; subject and message are not touched.
        if (session.isLoggedIn()) {
            etNom.setText(session.getUser().getNomComplet());
            etEmail.setText(session.getUser().getEmail());
            if (session.getUser().getPhone() != null) {
                etTel.setText(session.getUser().getPhone());
            }
        }

        // Boutons contact
        findViewById(R.id.btn_appeler).setOnClickListener(v ->
                ouvrirContact(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:0123456789")), "Aucune application de téléphone."));

        // Using a mailto URI with ACTION_SENDTO limits the choice to apps that handle email.
        findViewById(R.id.btn_email_direct).setOnClickListener(v ->
                ouvrirContact(new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:support@shop.example")), "Aucune application de messagerie."));

        btnEnvoyer.setOnClickListener(v -> envoyerTicket());
    }

    /** Starts the phone or mail app; without one on the device, says so instead of crashing. */
    private void ouvrirContact(Intent intent, String siAucuneAppli) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, siAucuneAppli, Toast.LENGTH_SHORT).show();
        }
    }

    private void envoyerTicket() {
        String nom = etNom.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String tel = etTel.getText().toString().trim();
        String sujet = etSujet.getText().toString().trim();
        String message = etMessage.getText().toString().trim();
        // Choosing Retour / remboursement at position 3 sends RETOUR; if the user never touches
        // the spinner it stays on position 0 and COMMANDE is sent.
        String categorie = CATEGORIES[spinnerCategorie.getSelectedItemPosition()];

        // Unlike the return form there is no View.NO_ID fallback here; the layout has to provide a
        // priority that is already checked, or findViewById returns null and getTag() throws.
        RadioButton rb = findViewById(rgPriorite.getCheckedRadioButtonId());
        // The radio button's tag, not its visible label, is the priority value sent.
        String priorite = rb.getTag().toString();

        // Reset messages
        tvSuccess.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);

        // Phone is the only optional field here, and text made only of spaces counts as empty
        // because every field was trimmed.
        if (nom.isEmpty() || email.isEmpty() || sujet.isEmpty() || message.isEmpty()) {
            tvError.setText("Remplissez tous les champs obligatoires (*)");
            tvError.setVisibility(View.VISIBLE);
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        // Keeping the button disabled until a callback runs stops a second tap from sending the
        // same ticket twice.
        btnEnvoyer.setEnabled(false);

        SupportTicket ticket = new SupportTicket(nom, email, tel, categorie, sujet, message, priorite);

        ApiClient.getService().envoyerTicket(ticket).enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                progressBar.setVisibility(View.GONE);
                btnEnvoyer.setEnabled(true);
                // On success only subject and message are cleared, so identity fields stay filled
                // for another ticket; category and priority keep their selection too.
                if (response.isSuccessful()) {
                    tvSuccess.setText("✅ Message envoyé ! Nous vous répondrons sous 24h.");
                    tvSuccess.setVisibility(View.VISIBLE);
                    // Vider le formulaire
                    etSujet.setText("");
                    etMessage.setText("");
                } else {
                    tvError.setText("Erreur lors de l'envoi. Réessayez.");
                    tvError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                btnEnvoyer.setEnabled(true);
                // The network error text points the user to the call and email buttons above as
                // another way to reach the team.
                tvError.setText("Erreur réseau. Contactez-nous directement.");
                tvError.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) { onBackPressed(); return true; }
        return super.onOptionsItemSelected(item);
    }
}
