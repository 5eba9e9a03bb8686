package com.evrilin.magasin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrilin.magasin.model.Produit;
import com.evrilin.magasin.utils.CartManager;
import com.evrilin.magasin.utils.SessionManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Shared test helper: the shop's server played by MockWebServer on the base URL's port, answers
 * chosen per path, and an empty cart and no session before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServeurSimule {

    /**
     * A new server for each test, stopped in arreterServeur.
     */
    protected MockWebServer serveur;
    private final Map<String, MockResponse> reponses = new HashMap<>();

    @Before
    public void demarrerServeur() throws Exception {
        serveur = new MockWebServer();
        serveur.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest requete) {
                // The key is the method, a space and the path without its query string, so "GET
                // /api/orders?email=..." matches "GET /api/orders"; there is no prefix matching.
                MockResponse r = reponses.get(requete.getMethod() + " " + requete.getPath().split("\\?")[0]);
                // A request with no answer gets 404 instead of waiting.
                return r != null ? r : new MockResponse().setResponseCode(404);
            }
        });
        // Fixed port 8080, the port of ApiClient's base URL; start fails if another process holds
        // it.
        serveur.start(8080);
        // The cart and the session outlive a test, so both are cleared before each one.
        CartManager.getInstance().vider();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    @After
    public void arreterServeur() throws Exception {
        serveur.shutdown();
    }

    /** Answer of the server for "GET /api/..." or "POST /api/..."; ' stands for " in the JSON. */
    protected void repondre(String requete, int code, String json) {
        // Every ' is replaced, so a body cannot hold a literal apostrophe. Answers are read at
        // dispatch time, so calling again with the same key changes the answer for all later
        // requests.
        reponses.put(requete, new MockResponse().setResponseCode(code).setBody(json.replace('\'', '"')));
    }

    /** Runs the main looper until the condition holds, the callbacks of Retrofit included. */
    protected static void attendre(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 10 ms, roughly five seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition jamais remplie");
    }

    /** The next request received for "METHOD /path", the ones before it skipped. */
    protected RecordedRequest requete(String attendue) throws InterruptedException {
        RecordedRequest r;
        // Each request taken is consumed, so a later call only sees requests after it; waits up to
        // 2 seconds per request.
        while ((r = serveur.takeRequest(2, TimeUnit.SECONDS)) != null) {
            if ((r.getMethod() + " " + r.getPath().split("\\?")[0]).equals(attendue)) return r;
        }
        throw new AssertionError("aucune requête " + attendue);
    }

    /** The view of a RecyclerView's row, once the list is laid out. */
    protected static View ligne(RecyclerView liste, int position) {
        // 100 ms of looper time lets the list lay out; a row not bound on screen comes back null
        // and reading itemView then throws NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return liste.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String texte(Activity activite, int id) {
        return texte(activite.getWindow().getDecorView(), id);
    }

    protected static String texte(View vue, int id) {
        return ((TextView) vue.findViewById(id)).getText().toString();
    }

    protected static void saisir(Activity activite, int id, String texte) {
        ((EditText) activite.findViewById(id)).setText(texte);
    }

    protected static Produit produit(String json) {
        return new Gson().fromJson(json, Produit.class);
    }
}
