/*
 * Drives the shop screens against the simulated server: the home list and its links, the
 * catalogue's chips, filter and search, the promotions screen, and the product detail with its
 * quantity picker and reviews. Each test sets answers by method and path, builds the activity, and
 * waits until the loaded data shows. It then checks views, the cart, started intents and the
 * requests the server received.
 */
package com.evrilin.magasin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrilin.magasin.MainActivity;
import com.evrilin.magasin.R;
import com.evrilin.magasin.ServeurSimule;
import com.evrilin.magasin.model.LoginResponse;
import com.evrilin.magasin.model.Produit;
import com.evrilin.magasin.ui.catalogue.CatalogueFragment;
import com.evrilin.magasin.ui.detail.ProduitDetailActivity;
import com.evrilin.magasin.ui.promotions.PromotionsActivity;
import com.evrilin.magasin.utils.CartManager;
import com.evrilin.magasin.utils.SessionManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 6: home, catalogue, promotions, product detail and its reviews. */
public class BoutiqueTest extends ServeurSimule {

    /**
     * Prices are in cents. H is hidden by visibleWeb 0 despite its promo, while products with no
     * visibleWeb count as visible. Seven products therefore show, and only A and D are visible
     * promotions; "Épicerie" and "épicerie" differ only by case.
     */
    private static final String PRODUITS = "["
            + "{'productCode':'A','name':'Café','category':'Épicerie','price':650,'promoPrice':520,'visibleWeb':1},"
            + "{'productCode':'B','name':'Thé vert','category':'Épicerie','price':890},"
            + "{'productCode':'C','name':'Miel','category':'épicerie','price':1190},"
            + "{'productCode':'D','name':'Savon','category':'Maison','price':450,'promoPrice':390},"
            + "{'productCode':'E','name':'Bougie','category':'Maison','price':1590},"
            + "{'productCode':'F','name':'Tasse','category':'Cadeaux','price':1200},"
            + "{'productCode':'G','name':'Coffret','category':'Cadeaux','price':3490},"
            + "{'productCode':'H','name':'Caché','category':'Cadeaux','price':2990,'promoPrice':100,'visibleWeb':0}]";

    @Test
    public void accueilSixVisiblesPromosEtLiens() throws Exception {
        repondre("GET /api/products/public", 200, PRODUITS);
        MainActivity activite = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView vedettes = activite.findViewById(R.id.rv_vedettes);
        // Products arrive through a Retrofit callback on the main looper, so the test waits until
        // the list has rows.
        attendre(() -> vedettes.getAdapter().getItemCount() > 0);

        assertEquals(6, vedettes.getAdapter().getItemCount());
        TextView promos = activite.findViewById(R.id.tv_promo_count);
        // The count is two, not three, because the hidden product's promo does not count.
        assertEquals("🔥 2 promotion(s) en cours", promos.getText().toString());
        assertEquals("PROMO", ((TextView) ligne(vedettes, 0).findViewById(R.id.tv_badge_promo)).getText().toString());

        // Row 1 is B: a row click starts the detail screen with the product as the serializable
        // extra "produit", which is read back from the intent.
        ligne(vedettes, 1).performClick();
        Intent detail = shadowOf(activite).getNextStartedActivity();
        assertEquals(ProduitDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("B", ((Produit) detail.getSerializableExtra("produit")).getProductCode());
        // The add button on row A puts one unit in the cart without opening the detail.
        ligne(vedettes, 0).findViewById(R.id.btn_ajouter).performClick();
        assertEquals(1, CartManager.getInstance().getNbArticles());

        activite.findViewById(R.id.banner_promos).performClick();
        assertEquals(PromotionsActivity.class.getName(),
                shadowOf(activite).getNextStartedActivity().getComponent().getClassName());
        // This button goes through the activity's navigation, so the catalogue fragment replaces
        // home and the bottom bar's selection follows.
        activite.findViewById(R.id.btn_voir_catalogue).performClick();
        attendre(() -> activite.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof CatalogueFragment);
        assertEquals(R.id.nav_catalogue, ((BottomNavigationView) activite.findViewById(R.id.bottom_nav)).getSelectedItemId());
    }

    @Test
    public void accueilErreurServeurEnToast() throws Exception {
        // A 500 answer ends in a toast that carries the code; String.valueOf copes with there
        // being no toast yet.
        repondre("GET /api/products/public", 500, "{}");
        Robolectric.buildActivity(MainActivity.class).setup();
        attendre(() -> "Erreur serveur: 500".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void catalogueChipsCompteesFiltreEtRecherche() throws Exception {
        repondre("GET /api/products/public", 200, PRODUITS);
        MainActivity activite = Robolectric.buildActivity(MainActivity.class).setup().get();
        activite.navigateTo(R.id.nav_catalogue);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView chips = activite.findViewById(R.id.rv_categories);
        RecyclerView grille = activite.findViewById(R.id.rv_produits);
        // A count above one needs at least one category beside the first chip.
        attendre(() -> chips.getAdapter().getItemCount() > 1);

        // "Tous", puis chaque catégorie telle qu'écrite (la casse sépare), sans le produit caché
        assertEquals(5, chips.getAdapter().getItemCount());
        // Chips follow the order in which categories first appear, with a leading space before
        // each count. The first "Épicerie" chip counts A and B, and the last chip counts two,
        // leaving hidden H out.
        assertEquals("Tous", texte(ligne(chips, 0), R.id.tv_cat_nom));
        assertEquals("Épicerie", texte(ligne(chips, 1), R.id.tv_cat_nom));
        assertEquals(" 2", texte(ligne(chips, 1), R.id.tv_cat_count));
        assertEquals("épicerie", texte(ligne(chips, 2), R.id.tv_cat_nom));
        assertEquals(" 2", texte(ligne(chips, 4), R.id.tv_cat_count));
        assertEquals(7, grille.getAdapter().getItemCount());

        // Le filtre ignore la casse ; la chip choisie est mise en avant
        ligne(chips, 1).performClick();
        // The count is three because the filter ignores case: A and B, plus C from the lower-case
        // category.
        assertEquals(3, grille.getAdapter().getItemCount());
        assertEquals(Color.WHITE, ((TextView) ligne(chips, 1).findViewById(R.id.tv_cat_nom)).getCurrentTextColor());
        assertFalse(Color.WHITE == ((TextView) ligne(chips, 0).findViewById(R.id.tv_cat_nom)).getCurrentTextColor());

        // Typing filters at once, with no looper run. The query is trimmed and compared without
        // case, so only the green tea matches.
        saisir(activite, R.id.et_recherche, "  THÉ ");
        assertEquals(1, grille.getAdapter().getItemCount());
        assertEquals("Thé vert", texte(ligne(grille, 0), R.id.tv_nom));
        ligne(chips, 0).performClick();
        saisir(activite, R.id.et_recherche, "");
        assertEquals(7, grille.getAdapter().getItemCount());
    }

    @Test
    public void promotionsVisiblesEtTexteVide() throws Exception {
        repondre("GET /api/products/public", 200, PRODUITS);
        PromotionsActivity promos = Robolectric.buildActivity(PromotionsActivity.class).setup().get();
        TextView compte = promos.findViewById(R.id.tv_count);
        attendre(() -> compte.getVisibility() == View.VISIBLE);
        assertEquals("2 promotion(s) en cours", compte.getText().toString());
        assertEquals(2, ((RecyclerView) promos.findViewById(R.id.rv_promos)).getAdapter().getItemCount());

        // Putting the same key again replaces the earlier answer. With no promo at all, the empty
        // text shows and the count line stays gone.
        repondre("GET /api/products/public", 200, "[{'productCode':'B','name':'Thé','price':890}]");
        PromotionsActivity aucune = Robolectric.buildActivity(PromotionsActivity.class).setup().get();
        attendre(() -> aucune.findViewById(R.id.tv_vide).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, aucune.findViewById(R.id.tv_count).getVisibility());
    }

    @Test
    public void detailQuantiteAjouteEtFerme() {
        // With a promo, the promo price is the displayed price and the regular one appears beside
        // it, both with two decimals.
        ProduitDetailActivity detail = ouvrirDetail("{'productCode':'A','name':'Café','price':650,'promoPrice':520}");
        assertEquals("5.20 €", texte(detail, R.id.tv_prix));
        assertEquals("6.50 €", texte(detail, R.id.tv_prix_original));
        detail.findViewById(R.id.btn_plus).performClick();
        detail.findViewById(R.id.btn_plus).performClick();
        // Quantity starts at 1 and never goes below it: two plus give 3, and three minus give 2,
        // then 1, then stay at 1.
        for (int i = 0; i < 3; i++) detail.findViewById(R.id.btn_moins).performClick();
        assertEquals("1", texte(detail, R.id.tv_quantite));
        detail.findViewById(R.id.btn_plus).performClick();
        detail.findViewById(R.id.btn_ajouter_panier).performClick();

        // One more plus makes 2, and adding puts two units at the promo price in the cart: 2 ×
        // 5.20 = 10.40 €.
        assertEquals(2, CartManager.getInstance().getNbArticles());
        assertEquals(10.40, CartManager.getInstance().getTotal(), 1e-9);
        // The detail closes after adding; opened with no "produit" extra, it closes at once.
        assertTrue(detail.isFinishing());
        assertTrue(Robolectric.buildActivity(ProduitDetailActivity.class).setup().get().isFinishing());
    }

    @Test
    public void avisStatsListeEtPublication() throws Exception {
        // The dispatcher matches the whole path, so the stats and the reviews of product A need
        // separate answers.
        repondre("GET /api/reviews/A/stats", 200, "{'moyenne':4.5,'count':2}");
        repondre("GET /api/reviews/A", 200, "[{'clientName':'Claire','rating':5,'comment':'Très bon','createdAt':'2026-10-02T09:15:00'},"
                + "{'clientName':'Paul','rating':4}]");
        // A saved session is what prefills the reviewer's name and supplies the email sent with
        // the review.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(new Gson().fromJson(
                "{'firstName':'Marie','lastName':'Dupont','email':'marie@exemple.fr'}", LoginResponse.class));
        ProduitDetailActivity detail = ouvrirDetail("{'productCode':'A','name':'Café','price':650}");
        RecyclerView liste = detail.findViewById(R.id.rv_avis);
        attendre(() -> liste.getAdapter().getItemCount() == 2 && "(2 avis)".equals(texte(detail, R.id.tv_nb_avis)));
        assertEquals("4.5", texte(detail, R.id.tv_note_moyenne));
        // A rating of 5 fills all five stars and the timestamp is cut to its date part. A review
        // with no comment shows a placeholder.
        assertEquals("★★★★★", texte(ligne(liste, 0), R.id.tv_avis_stars));
        assertEquals("2026-10-02", texte(ligne(liste, 0), R.id.tv_avis_date));
        assertEquals("Aucun commentaire", texte(ligne(liste, 1), R.id.tv_avis_comment));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_avis_vide).getVisibility());

        // Prérempli par la session ; nom obligatoire, puis note obligatoire
        assertEquals("Marie Dupont", texte(detail, R.id.et_avis_nom));
        // A blank name counts as empty once trimmed.
        saisir(detail, R.id.et_avis_nom, " ");
        detail.findViewById(R.id.btn_publier_avis).performClick();
        assertEquals("Nom et email obligatoires.", texte(detail, R.id.tv_avis_error));
        saisir(detail, R.id.et_avis_nom, "Marie");
        detail.findViewById(R.id.btn_publier_avis).performClick();
        assertEquals("Sélectionnez une note (1 à 5 étoiles).", texte(detail, R.id.tv_avis_error));
        // Both refusals are local: only the two loading requests reached the server.
        assertEquals(2, serveur.getRequestCount());

        RatingBar note = detail.findViewById(R.id.rating_bar);
        note.setRating(4);
        saisir(detail, R.id.et_avis_commentaire, "Parfait");
        // On a 500 the error shows, the success line stays hidden, and the typed comment is kept
        // for another try.
        repondre("POST /api/reviews", 500, "{}");
        detail.findViewById(R.id.btn_publier_avis).performClick();
        attendre(() -> "Erreur lors de l'envoi. Réessayez.".equals(texte(detail, R.id.tv_avis_error)));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_avis_success).getVisibility());
        assertEquals("Parfait", texte(detail, R.id.et_avis_commentaire));
        repondre("POST /api/reviews", 201, "{'id':9}");
        detail.findViewById(R.id.btn_publier_avis).performClick();
        attendre(() -> detail.findViewById(R.id.tv_avis_success).getVisibility() == View.VISIBLE);
        // The first POST recorded is the failed try, whose body carries the same fields as the
        // accepted one. The email comes from the session, not from the form.
        String corps = requete("POST /api/reviews").getBody().readUtf8();
        assertTrue(corps, corps.contains("\"productCode\":\"A\"") && corps.contains("\"rating\":4")
                && corps.contains("\"clientEmail\":\"marie@exemple.fr\"") && corps.contains("Parfait"));
        // After success, the comment field and the rating are reset.
        assertEquals("", texte(detail, R.id.et_avis_commentaire));
        assertEquals(0f, note.getRating(), 0f);

        // Product B's stats call gets the default 404, yet an empty review list still shows the
        // empty text.
        repondre("GET /api/reviews/B", 200, "[]");
        ProduitDetailActivity sansAvis = ouvrirDetail("{'productCode':'B','name':'Thé','price':890}");
        attendre(() -> sansAvis.findViewById(R.id.tv_avis_vide).getVisibility() == View.VISIBLE);
    }

    /**
     * Passes the product as the serializable extra "produit", the same key the home list uses when
     * it opens the detail.
     */
    private static ProduitDetailActivity ouvrirDetail(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProduitDetailActivity.class)
                .putExtra("produit", produit(json));
        return Robolectric.buildActivity(ProduitDetailActivity.class, intent).setup().get();
    }

}
