/*
 * Robolectric tests that drive the app, which finds words from a set of letters, through its real
 * screens: launching the manifest's launcher activity, filling the letters, length and level
 * fields, and checking the SolucionesActivity pages and the interstitial ad flow. The helpers
 * chain together: start() builds a fresh MainActivity, search() fills and submits its form and
 * takes the Intent it started, levelsFound() reads the static MainActivity.soluciones that the
 * search filled, and openResults() feeds that Intent to a SolucionesActivity. Results and ads live
 * in static fields of MainActivity, so levelsFound() and the ad checks must come after the search
 * or results screen they describe.
 */
package com.alderio.mb_4fotos1solucion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the manifest's launcher activity, as Android does. */
    private static MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest declares no launcher, which would
        // end the test with a NullPointerException on the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher is not a MainActivity, so a
        // manifest change fails the test here.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, resume and makes the activity visible, so the form's
        // listeners are live before any click.
        return (MainActivity) Robolectric.buildActivity(launcher.asSubclass(MainActivity.class), launch).setup().get();
    }

    /** Fills the form, presses Buscar niveles and returns the Intent of the activity it started, or null. */
    private static Intent search(MainActivity main, String letters, int lengthPosition, String level) {
        ((EditText) main.findViewById(R.id.letras)).setText(letters);
        ((Spinner) main.findViewById(R.id.longitud)).setSelection(lengthPosition);
        ((EditText) main.findViewById(R.id.nivel)).setText(level);
        main.findViewById(R.id.btn_buscar_niveles).performClick();
        // getNextStartedActivity removes the Intent from the shadow's queue, and Robolectric never
        // launches it, so callers build the next activity themselves; null means the click started
        // nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private static List<Integer> levelsFound() {
        List<Integer> levels = new ArrayList<>();
        // soluciones holds the matches in the order they are shown, so this list always reflects
        // whichever search() ran most recently.
        for (Solucion solucion : MainActivity.soluciones) levels.add(solucion.getNivel());
        return levels;
    }

    private static SolucionesActivity openResults(String letters) throws Exception {
        // Spinner position 2 and an empty level are used for every results screen here; the
        // answers these tests expect, GATO and PATO, are four letters long.
        Intent results = search(start(), letters, 2, "");
        return Robolectric.buildActivity(SolucionesActivity.class, results).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheForm() throws Exception {
        MainActivity main = start();
        View form = main.findViewById(R.id.rootLayout);
        Spinner length = main.findViewById(R.id.longitud);
        // Position 3, "5 letras", is the length the form starts with and the one reset restores.
        assertEquals(3, length.getSelectedItemPosition());
        assertEquals("5 letras", length.getSelectedItem().toString());
        assertEquals("", text(form, R.id.letras));
        assertEquals("Buscar niveles", text(form, R.id.btn_buscar_niveles));
        assertEquals("Reiniciar", text(form, R.id.btn_reiniciar));
        assertNotNull(((ImageView) main.findViewById(R.id.imageButtonInfo)).getDrawable());
        assertTrue(main.findViewById(R.id.banner) instanceof AdView);
    }

    @Test
    public void typingKeepsOnlyLettersAndDigits() throws Exception {
        MainActivity main = start();
        EditText letters = main.findViewById(R.id.letras);
        EditText level = main.findViewById(R.id.nivel);
        // Lowercase is raised to uppercase, the digit and hyphen are dropped and ñ survives as Ñ,
        // so "ab1ñ-c" becomes "ABÑC"; sixteen letters are cut to the first twelve.
        letters.setText("ab1ñ-c");
        assertEquals("ABÑC", letters.getText().toString());
        letters.setText("abcdefghijklmnop");
        assertEquals("ABCDEFGHIJKL", letters.getText().toString());
        // The level field keeps digits only, and at most four of them: "123456" becomes "1234".
        level.setText("1x2");
        assertEquals("12", level.getText().toString());
        level.setText("123456");
        assertEquals("1234", level.getText().toString());
    }

    @Test
    public void searchListsMatchingLevelsNearestFirst() throws Exception {
        // With level 20 the matches sort by distance: level 23 is 3 away and level 3 is 17 away,
        // so 23 comes first, and its answer is PATO.
        Intent results = search(start(), "GATOPZZZZZZZ", 2, "20");
        assertEquals(SolucionesActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(Arrays.asList(23, 3), levelsFound());
        assertEquals("PATO", MainActivity.soluciones.get(0).getSolucion());
    }

    @Test
    public void searchRules() throws Exception {
        // Without a level the order starts at level 1.
        search(start(), "GATOPZZZZZZZ", 2, "");
        // Counting from 1, level 3 is 2 away and level 23 is 22 away.
        assertEquals(Arrays.asList(3, 23), levelsFound());
        // A repeated letter needs as many copies: one A spells "saco" but not "casa".
        search(start(), "CASOZZZZZZZZ", 2, "");
        assertEquals(Arrays.asList(22), levelsFound());
        // Ñ is a letter of its own.
        search(start(), "NIÑOZZZZZZZZ", 2, "");
        assertEquals(Arrays.asList(17), levelsFound());
    }

    @Test
    public void searchErrorsShowADialogAndStartNothing() throws Exception {
        // Each row is letters, level and the expected dialog title: five letters are too few,
        // levels 0 and 1386 are rejected, and twelve letters with no match give no results.
        String[][] cases = {
                {"GATOP", "", "Introduce las letras"},
                {"GATOPZZZZZZZ", "0", "Nivel no válido"},
                {"GATOPZZZZZZZ", "1386", "Nivel no válido"},
                {"QQQQQQQQQQQQ", "", "No hay soluciones"},
        };
        for (String[] c : cases) {
            // The case's title is the assertion message, so a failure names its case.
            assertNull(c[2], search(start(), c[0], 2, c[1]));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Dismissing each dialog matters: if a case showed none, getLatestDialog would return
            // the previous one, which is no longer showing, so this check fails instead of passing
            // on a stale dialog.
            assertTrue(c[2], dialog.isShowing());
            // The text is read from AppCompat's alertTitle view, so the message must be the
            // dialog's title.
            assertEquals(c[2], text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
            dialog.dismiss();
        }
    }

    @Test
    public void resetClearsTheForm() throws Exception {
        MainActivity main = start();
        ((EditText) main.findViewById(R.id.letras)).setText("GATOP");
        ((EditText) main.findViewById(R.id.nivel)).setText("7");
        ((Spinner) main.findViewById(R.id.longitud)).setSelection(0);
        main.findViewById(R.id.btn_reiniciar).performClick();
        View form = main.findViewById(R.id.rootLayout);
        assertEquals("", text(form, R.id.letras));
        assertEquals("", text(form, R.id.nivel));
        assertEquals(3, ((Spinner) main.findViewById(R.id.longitud)).getSelectedItemPosition());
        assertTrue(main.findViewById(R.id.letras).hasFocus());
    }

    @Test
    public void infoButtonOpensInfo() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.imageButtonInfo).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        // ActivityInfo here is the app's own class in this package, not
        // android.content.pm.ActivityInfo, which is not imported.
        assertEquals(ActivityInfo.class.getName(), info.getComponent().getClassName());
        View screen = Robolectric.buildActivity(ActivityInfo.class, info).setup().get().findViewById(android.R.id.content);
        assertTrue(screen.isShown());
    }

    @Test
    public void resultsShowOnePagePerLevel() throws Exception {
        SolucionesActivity results = openResults("GATOPZZZZZZZ");
        ViewPager2 pager = results.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getItemCount());
        for (int page = 0; page < 2; page++) {
            pager.setCurrentItem(page, false);
            // Idling the main looper lets ViewPager2 create and attach the page's fragment before
            // it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            // FragmentStateAdapter tags each page fragment "f" plus its item id, which by default
            // is the position.
            View view = results.getSupportFragmentManager().findFragmentByTag("f" + page).requireView();
            assertEquals("Solución " + (page + 1) + " de 2", text(view, R.id.n_solucion));
            assertNotNull(((ImageView) view.findViewById(R.id.img_solucion)).getDrawable());
            assertEquals(View.VISIBLE, view.findViewById(R.id.btn_mostrar_solucion).getVisibility());
            assertEquals(View.INVISIBLE, view.findViewById(R.id.solucion).getVisibility());
        }
    }

    @Test
    public void revealShowsAnAdOnOddPressesThenTheAnswer() throws Exception {
        SolucionesActivity results = openResults("GATOPZZZZZZZ");
        View page = results.getSupportFragmentManager().findFragmentByTag("f0").requireView();
        View button = page.findViewById(R.id.btn_mostrar_solucion);
        // The stub's load succeeds at once, so an ad is already loaded here.
        InterstitialAd first = MainActivity.mInterstitialAd;

        button.performClick();
        // Advancing the looper one second runs any work the click posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first press shows the ad, which replaces the static ad with a freshly loaded one,
        // while the answer stays hidden.
        assertNotSame(first, MainActivity.mInterstitialAd);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.solucion).getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());

        // The results came from a search with no level, so page 0 is level 3, whose answer is
        // GATO.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.solucion).getVisibility());
        assertEquals("GATO", text(page, R.id.solucion));
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void adsLoadAtStartAndAfterEachShow() throws Exception {
        SolucionesActivity results = openResults("GATOPZZZZZZZ");
        assertNotNull(MainActivity.adRequest);
        InterstitialAd first = MainActivity.mInterstitialAd;
        assertNotNull(first);
        // No idling is needed here: in the stub, show() reports the ad as shown at once and load()
        // calls back at once, so the replacement is already in place when this returns.
        results.showInterstitialAd();
        InterstitialAd second = MainActivity.mInterstitialAd;
        assertNotNull(second);
        assertNotSame(first, second);
        results.showInterstitialAd();
        assertNotNull(MainActivity.mInterstitialAd);
        assertNotSame(second, MainActivity.mInterstitialAd);
    }
}
