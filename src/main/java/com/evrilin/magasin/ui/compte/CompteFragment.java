/*
 * Drives the account tab, which shows either the sign-in/sign-up panel or the profile panel
 * depending on the stored session. afficherVue makes that choice and is called when the view is
 * created, on every resume, after a successful login and after logout. Login posts the credentials
 * and stores the returned user in the session singleton. Registration only creates the account and
 * then switches to the login tab; it does not sign the user in. Three buttons open the orders,
 * customer-service and product-return screens.
 */
package com.evrilin.magasin.ui.compte;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.evrilin.magasin.R;
import com.evrilin.magasin.api.ApiClient;
import com.evrilin.magasin.model.LoginRequest;
import com.evrilin.magasin.model.LoginResponse;
import com.evrilin.magasin.model.RegisterRequest;
import com.evrilin.magasin.ui.commandes.MesCommandesActivity;
import com.evrilin.magasin.ui.retour.RetourProduitActivity;
import com.evrilin.magasin.ui.serviceClient.ServiceClientActivity;
import com.evrilin.magasin.utils.SessionManager;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompteFragment extends Fragment {

    /**
     * viewAuth and viewProfil are mutually exclusive; afficherVue always sets one visible and the
     * other gone.
     */
    private View viewAuth, viewProfil;
    private TabLayout tabLayout;
    private View panelLogin, panelRegister;
    private EditText etEmail, etPwd, etFn, etLn, etEm, etPh, etPw;
    private Button btnLogin, btnRegister, btnLogout;
    private TextView tvErrLogin, tvErrReg, tvOkReg, tvNom, tvEmailProfil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_compte, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewAuth        = view.findViewById(R.id.view_auth);
        viewProfil      = view.findViewById(R.id.view_profil);
        tabLayout       = view.findViewById(R.id.tab_auth);
        panelLogin      = view.findViewById(R.id.panel_login);
        panelRegister   = view.findViewById(R.id.panel_register);
        etEmail         = view.findViewById(R.id.et_email);
        etPwd           = view.findViewById(R.id.et_pwd);
        btnLogin        = view.findViewById(R.id.btn_login);
        tvErrLogin      = view.findViewById(R.id.tv_err_login);
        etFn            = view.findViewById(R.id.et_fn);
        etLn            = view.findViewById(R.id.et_ln);
        etEm            = view.findViewById(R.id.et_em);
        etPh            = view.findViewById(R.id.et_ph);
        etPw            = view.findViewById(R.id.et_pw);
        btnRegister     = view.findViewById(R.id.btn_register);
        tvErrReg        = view.findViewById(R.id.tv_err_reg);
        tvOkReg         = view.findViewById(R.id.tv_ok_reg);
        tvNom           = view.findViewById(R.id.tv_nom_profil);
        tvEmailProfil   = view.findViewById(R.id.tv_email_profil);
        btnLogout       = view.findViewById(R.id.btn_logout);

        // Tab 0 shows the login panel and tab 1 the registration panel. Which panel shows before
        // any tab selection depends on the layout.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                panelLogin.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                panelRegister.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) {}
            @Override public void onTabReselected(TabLayout.Tab tab) {}
        });

        btnLogin.setOnClickListener(v -> doLogin());
        btnRegister.setOnClickListener(v -> doRegister());
        btnLogout.setOnClickListener(v -> doLogout());

        // Boutons navigation
        view.findViewById(R.id.btn_mes_commandes).setOnClickListener(v ->
            startActivity(new Intent(getActivity(), MesCommandesActivity.class)));
        view.findViewById(R.id.btn_service_client).setOnClickListener(v ->
            startActivity(new Intent(getActivity(), ServiceClientActivity.class)));
        view.findViewById(R.id.btn_retour_produit).setOnClickListener(v ->
            startActivity(new Intent(getActivity(), RetourProduitActivity.class)));

        afficherVue();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on each resume so the screen follows session changes made elsewhere. One
        // example is a login whose reply arrived while this fragment was detached.
        afficherVue();
    }

    /**
     * requireContext throws if the fragment is not attached; the login callback guards its call
     * with isAdded for that reason.
     */
    private void afficherVue() {
        SessionManager session = SessionManager.getInstance(requireContext());
        if (session.isLoggedIn()) {
            viewAuth.setVisibility(View.GONE);
            viewProfil.setVisibility(View.VISIBLE);
            LoginResponse user = session.getUser();
            tvNom.setText(user.getNomComplet());
            tvEmailProfil.setText(user.getEmail());
        } else {
            viewAuth.setVisibility(View.VISIBLE);
            viewProfil.setVisibility(View.GONE);
        }
    }

    private void doLogin() {
        // The e-mail is trimmed but the password is not, so leading or trailing spaces in a
        // password are sent as typed.
        String email = etEmail.getText().toString().trim();
        String pwd   = etPwd.getText().toString();
        tvErrLogin.setVisibility(View.GONE);
        if (email.isEmpty() || pwd.isEmpty()) {
            tvErrLogin.setText("Remplissez tous les champs.");
            tvErrLogin.setVisibility(View.VISIBLE);
            return;
        }
        // Disabled to block duplicate submissions while the request is pending; both callbacks
        // turn it back on.
        btnLogin.setEnabled(false);
        // Taken now: the fragment may be detached when the reply arrives, and the session is
        // saved all the same.
        Context appContext = requireContext().getApplicationContext();
        ApiClient.getService().login(new LoginRequest(email, pwd))
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> r) {
                        btnLogin.setEnabled(true);
                        if (r.isSuccessful() && r.body() != null) {
                            // Once the fragment is detached, the profile shows when the account tab
                            // opens again.
                            SessionManager.getInstance(appContext).saveUser(r.body());
                            if (isAdded()) afficherVue();
                        } else {
                            // Any non-success status, or a success with an empty body, is reported
                            // as wrong credentials, with no finer distinction.
                            tvErrLogin.setText("Identifiants incorrects.");
                            tvErrLogin.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        btnLogin.setEnabled(true);
                        tvErrLogin.setText("Erreur de connexion.");
                        tvErrLogin.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void doRegister() {
        String fn = etFn.getText().toString().trim();
        String ln = etLn.getText().toString().trim();
        String em = etEm.getText().toString().trim();
        String ph = etPh.getText().toString().trim();
        String pw = etPw.getText().toString();
        tvErrReg.setVisibility(View.GONE);
        tvOkReg.setVisibility(View.GONE);
        // Only first name, e-mail and password are required. Last name and phone may be sent as
        // empty strings.
        if (fn.isEmpty() || em.isEmpty() || pw.isEmpty()) {
            tvErrReg.setText("Prénom, e-mail et mot de passe obligatoires.");
            tvErrReg.setVisibility(View.VISIBLE);
            return;
        }
        btnRegister.setEnabled(false);
        ApiClient.getService().register(new RegisterRequest(fn, ln, em, ph, pw))
                .enqueue(new Callback<Map<String, Object>>() {
                    @Override
                    public void onResponse(Call<Map<String, Object>> call,
                                          Response<Map<String, Object>> r) {
                        btnRegister.setEnabled(true);
                        // Only the HTTP status is checked; the response map is not read.
                        if (r.isSuccessful()) {
                            tvOkReg.setText("Compte créé ! Connectez-vous.");
                            tvOkReg.setVisibility(View.VISIBLE);
                            // Selecting tab 0 fires the tab listener, which hides the registration
                            // panel and shows the login panel.
                            tabLayout.selectTab(tabLayout.getTabAt(0));
                        } else {
                            tvErrReg.setText("Erreur lors de l'inscription.");
                            tvErrReg.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                        btnRegister.setEnabled(true);
                        tvErrReg.setText("Erreur réseau.");
                        tvErrReg.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void doLogout() {
        // The session is cleared before afficherVue runs, so the check sees the user as signed out
        // and shows the auth panel.
        SessionManager.getInstance(requireContext()).logout();
        afficherVue();
        Toast.makeText(getContext(), "Déconnecté", Toast.LENGTH_SHORT).show();
    }
}
