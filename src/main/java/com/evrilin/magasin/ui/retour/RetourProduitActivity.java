/*
 * Collects a product return request and posts it to the server, with name, email and phone
 * prefilled from the logged-in session. soumettreDemande reads and trims every field, takes the
 * return reason from the checked radio button and checks the required fields. It then sends a
 * RetourRequest asynchronously and reports the outcome in inline success or error text while a
 * progress bar runs.
 */
package com.evrilin.magasin.ui.retour;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evrilin.magasin.R;
import com.evrilin.magasin.api.ApiClient;
import com.evrilin.magasin.model.RetourRequest;
import com.evrilin.magasin.utils.SessionManager;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetourProduitActivity extends AppCompatActivity {

    private EditText etNom, etEmail, etTel, etCommande, etCodeProduit, etNomProduit, etDescription;
    private RadioGroup rgMotif;
    private NumberPicker nbQuantite;
    private Button btnSoumettre;
    private TextView tvSuccess, tvError;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retour_produit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Retour produit");
        }

        etNom = findViewById(R.id.et_nom);
        etEmail = findViewById(R.id.et_email);
        etTel = findViewById(R.id.et_tel);
        etCommande = findViewById(R.id.et_commande);
        etCodeProduit = findViewById(R.id.et_code_produit);
        etNomProduit = findViewById(R.id.et_nom_produit);
        etDescription = findViewById(R.id.et_description);
        rgMotif = findViewById(R.id.rg_motif);
        btnSoumettre = findViewById(R.id.btn_soumettre);
        tvSuccess = findViewById(R.id.tv_success);
        tvError = findViewById(R.id.tv_error);
        progressBar = findViewById(R.id.progress_bar);

        // Remplir les infos de la session
        SessionManager session = SessionManager.getInstance(this);
        // Prefilling only happens for a logged-in user, and the phone stays blank when the account
        // has none; the user can still edit all three fields.
        if (session.isLoggedIn()) {
            etNom.setText(session.getUser().getNomComplet());
            etEmail.setText(session.getUser().getEmail());
            if (session.getUser().getPhone() != null) etTel.setText(session.getUser().getPhone());
        }

        btnSoumettre.setOnClickListener(v -> soumettreDemande());
    }

    private void soumettreDemande() {
        // Because of trimming, a field holding only spaces counts as empty in the check below.
        String nom = etNom.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String tel = etTel.getText().toString().trim();
        String commande = etCommande.getText().toString().trim();
        String codeProduit = etCodeProduit.getText().toString().trim();
        String nomProduit = etNomProduit.getText().toString().trim();
        String description = etDescription.getText().toString().trim();

        // With no reason selected, View.NO_ID is returned and the motif falls back to "AUTRE";
        // otherwise the radio button's tag, not its label, is the value sent.
        int selectedId = rgMotif.getCheckedRadioButtonId();
        String motif = "AUTRE";
        if (selectedId != View.NO_ID) {
            RadioButton rb = findViewById(selectedId);
            motif = rb.getTag().toString();
        }

        // Both messages are hidden before validation, so a result from an earlier attempt never
        // stays next to a new one.
        tvSuccess.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);

        // Phone and description are optional and are sent as empty strings when left blank; the
        // other five fields are required.
        if (nom.isEmpty() || email.isEmpty() || commande.isEmpty() ||
            codeProduit.isEmpty() || nomProduit.isEmpty()) {
            tvError.setText("Remplissez tous les champs obligatoires (*)");
            tvError.setVisibility(View.VISIBLE);
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        // The button stays disabled while the request is in flight so a second tap cannot send a
        // duplicate; both callbacks re-enable it.
        btnSoumettre.setEnabled(false);

        // The quantity argument is the literal 1, and the motif is either the checked button's tag
        // or AUTRE.
        RetourRequest req = new RetourRequest(nom, email, tel, commande,
                codeProduit, nomProduit, 1, motif, description);

        ApiClient.getService().demanderRetour(req).enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                progressBar.setVisibility(View.GONE);
                btnSoumettre.setEnabled(true);
                // Any successful HTTP status counts as success whatever the response map holds.
                // The form is left filled in afterwards.
                if (response.isSuccessful()) {
                    tvSuccess.setText("✅ Demande enregistrée ! Notre équipe vous contactera sous 48h.");
                    tvSuccess.setVisibility(View.VISIBLE);
                } else {
                    tvError.setText("Erreur. Réessayez ou contactez-nous directement.");
                    tvError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                // Network failures and unsuccessful statuses share the error view but show
                // different texts.
                progressBar.setVisibility(View.GONE);
                btnSoumettre.setEnabled(true);
                tvError.setText("Erreur réseau.");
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
