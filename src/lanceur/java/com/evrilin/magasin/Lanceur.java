/*
 * Runs the app's start screen under Robolectric against whatever server answers at the base URL,
 * with no simulated server in between. The test builds MainActivity and lets the main looper run
 * so that network answers can land. It then prints the visible texts and the latest toast, and
 * paints the window into a PNG whose size the screen qualifiers fix; native graphics make the
 * drawing produce real pixels.
 */
package com.evrilin.magasin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * Démarrage de l'appli sur cette machine, où Robolectric tient lieu d'Android : crée MainActivity
 * contre le serveur de l'URL de base (http://localhost:8080/), laisse arriver les premières
 * données, affiche les textes de l'écran et le dessine dans target/ecran.png.
 * Hors des tests : mvn -q test -Dtest=Lanceur -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class Lanceur {

    @Test
    public void demarrer() throws Exception {
        MainActivity activite = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loop runs for about five seconds in all, 100 rounds of 50 ms. The sleep gives
        // Retrofit's background calls time to answer, and idle then runs the callbacks they posted
        // to the main looper.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View ecran = activite.getWindow().getDecorView();
        System.out.println("── Écran ──");
        afficher(ecran);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }

        Bitmap image = Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888);
        ecran.draw(new Canvas(image));
        // The path is relative to the working directory, and the target folder has to exist there
        // or the stream fails to open.
        try (FileOutputStream sortie = new FileOutputStream("target/ecran.png")) {
            image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
        }
        System.out.println("Image de l'écran : target/ecran.png");
    }

    /**
     * Walks the view tree depth-first. A view that is not VISIBLE hides its whole subtree, and
     * buttons and fields print too because they are TextViews.
     */
    private static void afficher(View vue) {
        if (vue.getVisibility() != View.VISIBLE) return;
        if (vue instanceof TextView && ((TextView) vue).getText().length() > 0) {
            System.out.println(((TextView) vue).getText());
        }
        if (vue instanceof ViewGroup) {
            ViewGroup groupe = (ViewGroup) vue;
            for (int i = 0; i < groupe.getChildCount(); i++) afficher(groupe.getChildAt(i));
        }
    }
}
