/*
 * Drives the account screens against the simulated server: login and sign-up in the account tab,
 * the orders list, the support form with its call and mail buttons, and the return form. Helpers
 * save a customer straight into SessionManager so a test can start logged in. Each test checks the
 * shown texts and the bodies the server received, including after refusals and with the server
 * shut down.
 */
package com.evrilin.magasin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrilin.magasin.MainActivity;
import com.evrilin.magasin.R;
import com.evrilin.magasin.ServeurSimule;
import com.evrilin.magasin.model.LoginResponse;
import com.evrilin.magasin.ui.commandes.MesCommandesActivity;
import com.evrilin.magasin.ui.retour.RetourProduitActivity;
import com.evrilin.magasin.ui.serviceClient.ServiceClientActivity;
import com.evrilin.magasin.utils.SessionManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 to 12: account, my orders, customer service and returns. */
public class CompteTest extends ServeurSimule {

    /**
     * A login answer that includes a phone number, which the support form uses to prefill its
     * phone field.
     */
    private static final String MARIE = "{'firstName':'Marie','lastName':'Dupont','email':'marie@exemple.fr','phone':'0601020304'}";

    private static SessionManager session() {
        // Each call builds a new SessionManager, but all of them read the same preferences, so the
        // tests see what the screens wrote.
        return SessionManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void connecter() {
        session().saveUser(new Gson().fromJson(MARIE, LoginResponse.class));
    }

    private static MainActivity ongletCompte() {
        MainActivity activite = Robolectric.buildActivity(MainActivity.class).setup().get();
        activite.navigateTo(R.id.nav_compte);
        // Idles so that the tab's fragment transaction runs and its views can be found.
        shadowOf(Looper.getMainLooper()).idle();
        return activite;
    }

    @Test
    public void connexionErreursProfilSessionEtDeconnexion() throws Exception {
        repondre("POST /api/accounts/login", 401, "{}");
        MainActivity a = ongletCompte();
        // The orders button opens its screen even when nobody is logged in.
        a.findViewById(R.id.btn_mes_commandes).performClick();
        assertEquals(MesCommandesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Empty fields are refused before any request is sent.
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("Remplissez tous les champs.", texte(a, R.id.tv_err_login));
        saisir(a, R.id.et_email, "marie@exemple.fr");
        saisir(a, R.id.et_pwd, "secret");
        a.findViewById(R.id.btn_login).performClick();
        // A 401 gives the wrong-credentials message, which differs from the connection error
        // checked at the end.
        attendre(() -> "Identifiants incorrects.".equals(texte(a, R.id.tv_err_login)));

        repondre("POST /api/accounts/login", 200, MARIE);
        a.findViewById(R.id.btn_login).performClick();
        // On success the session is saved and the profile view replaces the login view.
        attendre(() -> a.findViewById(R.id.view_profil).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.view_auth).getVisibility());
        assertEquals("Marie Dupont", texte(a, R.id.tv_nom_profil));
        assertEquals("marie@exemple.fr", session().getUser().getEmail());
        // The first login POST recorded is the refused one, whose body is the same. The body holds
        // exactly the email and password keys, in field order.
        String corps = requete("POST /api/accounts/login").getBody().readUtf8();
        assertEquals("{\"email\":\"marie@exemple.fr\",\"password\":\"secret\"}", corps);

        // Logout needs no server call: it clears the session and brings the login view back at
        // once.
        a.findViewById(R.id.btn_logout).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_auth).getVisibility());
        assertFalse(session().isLoggedIn());

        // Onglet quitté avant la réponse : pas de plantage, et la connexion est gardée
        a.findViewById(R.id.btn_login).performClick();
        // Leaves the tab while the login is in flight. Executing the pending transaction removes
        // the fragment before the answer arrives, yet the session still gets saved.
        a.navigateTo(R.id.nav_accueil);
        a.getSupportFragmentManager().executePendingTransactions();
        attendre(() -> session().isLoggedIn());
        // Back on the tab, the new fragment reads the saved session and shows the profile.
        a.navigateTo(R.id.nav_compte);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Marie Dupont", texte(a, R.id.tv_nom_profil));
        a.findViewById(R.id.btn_logout).performClick();
        // The login fields of the new fragment start empty, so they are filled again.
        saisir(a, R.id.et_email, "marie@exemple.fr");
        saisir(a, R.id.et_pwd, "secret");

        // With the server down, the call fails without any HTTP answer, which shows the connection
        // error.
        serveur.shutdown();
        a.findViewById(R.id.btn_login).performClick();
        attendre(() -> "Erreur de connexion.".equals(texte(a, R.id.tv_err_login)));
    }

    @Test
    public void inscriptionPrenomObligatoirePuisRetourALaConnexion() throws Exception {
        repondre("POST /api/accounts/register", 201, "{'id':1}");
        MainActivity a = ongletCompte();
        TabLayout onglets = a.findViewById(R.id.tab_auth);
        // Tab 1 of the auth tabs is sign-up, and choosing it swaps which panel is visible.
        onglets.selectTab(onglets.getTabAt(1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.panel_register).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.panel_login).getVisibility());

        saisir(a, R.id.et_em, "marie@exemple.fr");
        saisir(a, R.id.et_pw, "secret");
        // Without a first name the form is refused locally and nothing is sent.
        a.findViewById(R.id.btn_register).performClick();
        assertEquals("Prénom, e-mail et mot de passe obligatoires.", texte(a, R.id.tv_err_reg));

        saisir(a, R.id.et_fn, "Marie");
        a.findViewById(R.id.btn_register).performClick();
        // Success shows the confirmation and switches back to the login panel.
        attendre(() -> a.findViewById(R.id.tv_ok_reg).getVisibility() == View.VISIBLE);
        assertEquals("Compte créé ! Connectez-vous.", texte(a, R.id.tv_ok_reg));
        assertEquals(View.VISIBLE, a.findViewById(R.id.panel_login).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.panel_register).getVisibility());
        // La première inscription reçue est la seconde saisie : la première n'est pas partie
        assertTrue(requete("POST /api/accounts/register").getBody().readUtf8().contains("\"firstName\":\"Marie\""));
    }

    @Test
    public void mesCommandesInviteCartesVideEtErreur() throws Exception {
        // A guest sees the not-logged-in message, and no orders request is made.
        MesCommandesActivity invite = Robolectric.buildActivity(MesCommandesActivity.class).setup().get();
        assertEquals(View.VISIBLE, invite.findViewById(R.id.tv_non_connecte).getVisibility());
        assertEquals(0, serveur.getRequestCount());

        connecter();
        // The second order carries only an id and a payment method, to exercise the fallbacks.
        repondre("GET /api/orders", 200, "[{'orderNumber':'CMD-1','createdAt':'2026-03-15T10:00:00','status':'PRET',"
                + "'totalAmount':2590,'deliveryAddress':'1 rue Haute','city':'Bourgville','paymentMethod':'CASH_ON_DELIVERY',"
                + "'items':[{'productName':'Café','quantity':2,'unitPrice':450}]},{'id':7,'paymentMethod':'STORE_PICKUP'}]");
        MesCommandesActivity m = Robolectric.buildActivity(MesCommandesActivity.class).setup().get();
        LinearLayout cartes = m.findViewById(R.id.ll_commandes);
        attendre(() -> cartes.getChildCount() == 2);
        // The email goes as a URL-encoded query parameter, so @ becomes %40.
        assertEquals("/api/orders?email=marie%40exemple.fr", requete("GET /api/orders").getPath());
        View carte = cartes.getChildAt(0);
        assertEquals("Commande N° CMD-1", texte(carte, R.id.tv_cmd_num));
        assertEquals("15/03/2026", texte(carte, R.id.tv_cmd_date));
        // Status PRET gets its label and the green colour.
        assertEquals("✅ Prêt", texte(carte, R.id.tv_cmd_statut));
        assertEquals(m.getColor(R.color.green), ((TextView) carte.findViewById(R.id.tv_cmd_statut)).getCurrentTextColor());
        // 2590 cents show as 25.90 €. Address and city are joined, and the payment code maps to
        // its label.
        assertEquals("Total : 25.90 €", texte(carte, R.id.tv_cmd_total));
        assertEquals("📍 1 rue Haute, Bourgville", texte(carte, R.id.tv_cmd_adresse));
        assertEquals("💵 Paiement à la livraison", texte(carte, R.id.tv_cmd_paiement));
        // Each item line multiplies quantity by unit price: 2 × 4.50 = 9.00 €.
        assertEquals("• Café × 2  —  9.00 €",
                ((TextView) ((LinearLayout) carte.findViewById(R.id.ll_cmd_items)).getChildAt(0)).getText().toString());
        // With no order number the card falls back to '#' and the id, and a missing status reads
        // Inconnu.
        assertEquals("Commande N° #7", texte(cartes.getChildAt(1), R.id.tv_cmd_num));
        assertEquals("Inconnu", texte(cartes.getChildAt(1), R.id.tv_cmd_statut));

        repondre("GET /api/orders", 200, "[]");
        MesCommandesActivity vide = Robolectric.buildActivity(MesCommandesActivity.class).setup().get();
        attendre(() -> vide.findViewById(R.id.tv_vide).getVisibility() == View.VISIBLE);

        // Offline, the same empty-text view carries the connection error.
        serveur.shutdown();
        MesCommandesActivity horsLigne = Robolectric.buildActivity(MesCommandesActivity.class).setup().get();
        attendre(() -> "Erreur de connexion. Réessayez.".equals(texte(horsLigne, R.id.tv_vide)));
    }

    @Test
    public void serviceClientChampsTicketEtContacts() throws Exception {
        connecter();
        repondre("POST /api/support/tickets", 201, "{'id':1}");
        ServiceClientActivity s = Robolectric.buildActivity(ServiceClientActivity.class).setup().get();
        // The phone field is prefilled from the session.
        assertEquals("0601020304", texte(s, R.id.et_tel));
        s.findViewById(R.id.btn_envoyer).performClick();
        // Subject and message are required, so the prefilled fields alone are not enough.
        assertEquals("Remplissez tous les champs obligatoires (*)", texte(s, R.id.tv_error));

        saisir(s, R.id.et_sujet, "Colis");
        saisir(s, R.id.et_message, "Pas reçu");
        s.findViewById(R.id.btn_envoyer).performClick();
        attendre(() -> s.findViewById(R.id.tv_success).getVisibility() == View.VISIBLE);
        String corps = requete("POST /api/support/tickets").getBody().readUtf8();
        // The name comes from the session, and category and priority keep their defaults, COMMANDE
        // and NORMALE, when left untouched.
        assertTrue(corps, corps.contains("\"clientName\":\"Marie Dupont\"") && corps.contains("\"category\":\"COMMANDE\"")
                && corps.contains("\"subject\":\"Colis\"") && corps.contains("\"priority\":\"NORMALE\""));
        // After success, subject and message are cleared.
        assertEquals("", texte(s, R.id.et_sujet));
        assertEquals("", texte(s, R.id.et_message));

        s.findViewById(R.id.btn_appeler).performClick();
        // The call and mail buttons start dial and send-to intents.
        assertEquals(Intent.ACTION_DIAL, shadowOf(s).getNextStartedActivity().getAction());
        s.findViewById(R.id.btn_email_direct).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(s).getNextStartedActivity().getAction());
        // From here Robolectric refuses to start an activity that no installed app resolves, so
        // both buttons fall back to their toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        s.findViewById(R.id.btn_email_direct).performClick();
        assertEquals("Aucune application de messagerie.", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.btn_appeler).performClick();
        assertEquals("Aucune application de téléphone.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void retourChampsMotifEtReponses() throws Exception {
        repondre("POST /api/returns", 500, "{}");
        RetourProduitActivity r = Robolectric.buildActivity(RetourProduitActivity.class).setup().get();
        saisir(r, R.id.et_nom, "Marie");
        saisir(r, R.id.et_email, "marie@exemple.fr");
        // Name and email alone are not enough: the order number and product fields are required
        // too.
        r.findViewById(R.id.btn_soumettre).performClick();
        assertEquals("Remplissez tous les champs obligatoires (*)", texte(r, R.id.tv_error));

        saisir(r, R.id.et_commande, "CMD-1");
        saisir(r, R.id.et_code_produit, "A");
        saisir(r, R.id.et_nom_produit, "Café");
        r.findViewById(R.id.btn_soumettre).performClick();
        attendre(() -> "Erreur. Réessayez ou contactez-nous directement.".equals(texte(r, R.id.tv_error)));
        // With no reason chosen, the request sends AUTRE.
        assertTrue(requete("POST /api/returns").getBody().readUtf8().contains("\"reason\":\"AUTRE\""));

        repondre("POST /api/returns", 201, "{'id':1}");
        ((RadioButton) r.findViewById(R.id.rg_motif).findViewWithTag("DEFECTUEUX")).setChecked(true);
        // Ticking the radio tagged DEFECTUEUX changes the reason, and the 201 answer shows
        // success.
        r.findViewById(R.id.btn_soumettre).performClick();
        attendre(() -> r.findViewById(R.id.tv_success).getVisibility() == View.VISIBLE);
        // The first POST was already taken above, so this reads the second one; quantity defaults
        // to 1.
        String corps = requete("POST /api/returns").getBody().readUtf8();
        assertTrue(corps, corps.contains("\"reason\":\"DEFECTUEUX\"") && corps.contains("\"orderNumber\":\"CMD-1\"")
                && corps.contains("\"quantity\":1"));
    }

}
