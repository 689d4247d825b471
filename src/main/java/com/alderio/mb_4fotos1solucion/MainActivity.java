package com.alderio.mb_4fotos1solucion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Main screen. It validates the twelve letters, the answer length and the optional level, then
 * publishes the results through static fields that SolucionesActivity and SolucionFragment read.
 */
public class MainActivity extends AppCompatActivity {

    // Views
    EditText letras;
    Spinner longitud;
    EditText nivel;
    Button btn_buscar_niveles;
    Button btn_reiniciar;
    ImageButton btn_info;
    AdView banner;

    // AdMob
    public static InterstitialAd mInterstitialAd;
    /**
     * This is assigned only inside the MobileAds initialization callback, so it stays null until
     * that callback runs.
     */
    public static AdRequest adRequest;

    // Other
    public static List<Solucion> soluciones;
    /**
     * This counts reveal-button presses across every SolucionFragment. It is reset to 0 only when
     * this activity is created, and an odd count shows an interstitial if one is loaded.
     */
    public static int contador;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Inicializamos Views
        letras = findViewById(R.id.letras);
        longitud = findViewById(R.id.longitud);
        nivel = findViewById(R.id.nivel);
        btn_buscar_niveles = findViewById(R.id.btn_buscar_niveles);
        btn_reiniciar = findViewById(R.id.btn_reiniciar);
        btn_info = findViewById(R.id.imageButtonInfo);
        banner = findViewById(R.id.banner);

        // Inicializamos soluciones
        soluciones = new ArrayList<>();

        // Reset
        contador = 0;

        // Inicializamos el SDK de AdMob y cargamos el banner
        MobileAds.initialize(MainActivity.this, initializationStatus -> {
            // One request is reused for the banner and for every interstitial load below.
            adRequest = new AdRequest.Builder().build();
            banner.loadAd(adRequest);
            InterstitialAd.load(MainActivity.this, getString(R.string.admob_interstitial_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            // Once the ad is shown, the reference is cleared so the same ad is
                            // never shown twice, and another ad is requested for the next time.
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;

                                    // Cargamos el anuncio para la próxima vez
                                    InterstitialAd.load(MainActivity.this, getString(R.string.admob_interstitial_id), adRequest,
                                            new InterstitialAdLoadCallback() {
                                                @Override
                                                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                                    mInterstitialAd = interstitialAd;
                                                    InterstitialAdLoadCallback recarga = this;
                                                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                                        @Override
                                                        public void onAdShowedFullScreenContent() {
                                                            mInterstitialAd = null;
                                                            InterstitialAd.load(MainActivity.this, getString(R.string.admob_interstitial_id), adRequest, recarga);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                                    mInterstitialAd = null;
                                                }
                                            });
                                }
                            });
                        }
                                
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // While this is null, fragments skip the ad and reveal the solution
                            // directly.
                            mInterstitialAd = null;
                        }
                    });
        });

        // Establecemos llamadas a métodos
        btn_buscar_niveles.setOnClickListener(view -> buscarNiveles(findViewById(R.id.rootLayout)));
        btn_reiniciar.setOnClickListener(view -> reiniciar(findViewById(R.id.rootLayout)));
        btn_info.setOnClickListener(view -> openActivityInfo());

        // Spinner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.longitud, R.layout.spinner);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);
        longitud.setAdapter(adapter);
        // Length is position + 2, so position 3 selects five-letter answers. reiniciar restores
        // the same default.
        longitud.setSelection(3);

        // Input filters
        InputFilter filter_letras = (source, start, end, dest, dstart, dend) -> {
            // Only keep alphabet characters (including ñ and Ñ)
            StringBuilder builder = new StringBuilder(end - start);
            // Returning null keeps the input unchanged. Otherwise only the accepted characters are
            // returned, capped at 12 to match the field's LengthFilter.
            boolean allCharactersAccepted = true;
            for (int i = start; i < end; ++i) {
                char character = source.charAt(i);
                // Ñ and ñ are accepted in addition to the ASCII letters.
                if (Character.toString(character).matches("[a-zA-ZñÑ]"))
                    builder.append(character);
                else
                    allCharactersAccepted = false;
            }
            if (allCharactersAccepted) return null;

            // Otherwise return the filtered characters
            if (source instanceof Spanned) {
                SpannableString sp = new SpannableString(builder);
                TextUtils.copySpansFrom((Spanned) source, start, builder.length(),
                        null, sp, 0);
                return sp.toString().substring(0, Math.min(sp.length(), 12));
            } else
                return builder.substring(0, Math.min(builder.length(), 12));
        };

        // This works the same way as filter_letras, but for digits only, capped at 4 to match the
        // level field's LengthFilter.
        InputFilter filter_numeros = (source, start, end, dest, dstart, dend) -> {
            StringBuilder builder = new StringBuilder(end - start);
            boolean allCharactersAccepted = true;
            for (int i = start; i < end; ++i) {
                char character = source.charAt(i);
                if (Character.toString(character).matches("[0-9]"))
                    builder.append(character);
                else
                    allCharactersAccepted = false;
            }
            if (allCharactersAccepted) return null;

            // Otherwise return the filtered characters
            if (source instanceof Spanned) {
                SpannableString sp = new SpannableString(builder);
                TextUtils.copySpansFrom((Spanned) source, start, builder.length(),
                        null, sp, 0);
                return sp.toString().substring(0, Math.min(sp.length(), 4));
            } else
                return builder.substring(0, Math.min(builder.length(), 4));
        };

        // Input filters
        letras.setFilters(new InputFilter[]{ new InputFilter.AllCaps(), new InputFilter.LengthFilter(12), filter_letras });
        // Four digits allow up to 9999; the 1..1385 range is enforced in buscarNiveles.
        nivel.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(4), filter_numeros });
    }


    /**
     * Comprueba si una solución es solución de una serie de letras dada.
     *
     * @param letras Las doce letras disponibles.
     * @param longitud Número de letras que se deben utilizar.
     * @param solucion La posible solución.
     *
     * @return TRUE si es solución; de lo contrario, FALSE.
     */
    private boolean esSolucion(String letras, int longitud, String solucion) {
        // Convertimos a minúsculas para manejarnos mejor
        String letras_min = letras.toLowerCase();

        // Comparamos si la longitud es la misma o no
        if (solucion.length() != longitud) return false;

        // Tratamos de encontrar las letras en la solución, una a una
        int count = 0;
        // Each letter consumes at most one matching character of solucion, so a repeated character
        // needs that many copies in letras. For example, with letras "CASAXXXXXXXX", "casa"
        // reaches count 4 and matches, but with only one A it reaches 3 and fails. Only lowercase
        // characters in solucion can match, because the letters are lowercased.
        for (int i=0 ; i < letras_min.length() ; i++) {
            if (solucion.contains(String.valueOf(letras_min.charAt(i)))) {
                count++;
                // Pattern.quote makes the letter match literally in replaceFirst, and only its
                // first occurrence is removed.
                solucion = solucion.replaceFirst(Pattern.quote(String.valueOf(letras_min.charAt(i))), "");
            }
        }

        // Count cannot exceed longitud, because every match removes a character from a solucion of
        // exactly that length.
        return count == longitud;
    }


    /**
     * Obtiene todas las posibles soluciones (números de nivel) para una serie de letras y una
     * longitud, ordenadas por cercanía al nivel indicado.
     *
     * @param letras Las doce letras disponibles.
     * @param longitud Número de letras que se deben utilizar.
     * @param nivel Nivel de referencia para ordenar las soluciones.
     *
     * @return Una lista de posibles soluciones.
     */
    private List<Solucion> obtenerSoluciones(String letras, int longitud, int nivel) {
        // Leemos todos los niveles para saber las soluciones disponibles
        List<String> all_soluciones = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.niveles)));
        // Level number is index + 1 in R.array.niveles. orden is the distance to the chosen level:
        // with nivel 10, a match at index 11 (level 12) gets orden 2.
        int n_solucion;
        List<Solucion> solucionDataList = new ArrayList<>();

        for (n_solucion = 0; n_solucion < all_soluciones.size(); n_solucion++) {
            if (esSolucion(letras, longitud, all_soluciones.get(n_solucion)))
                solucionDataList.add(new Solucion(n_solucion + 1, all_soluciones.get(n_solucion).toUpperCase(), Math.abs((n_solucion + 1) - nivel)));
        }
        // Collections.sort is stable, so on equal distance the lower level, which was added first,
        // stays first.
        Collections.sort(solucionDataList);

        return solucionDataList;
    }


    /**
     * Se ejecuta al pulsar el botón "Buscar niveles".
     * Obtiene las listas de todas las posibles soluciones, si las hay, y se las pasa a la otra Activity.
     * @param view View pulsado.
     */
    public void buscarNiveles(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

        // Variables locales
        boolean error = false;
        int opcion_dialogo = 0;
        // This stays 1 when the level field is empty, so results are then ordered from the first
        // level upward.
        int int_nivel = 1;

        // Comprobamos si las letras están introducidas
        Pattern p_letras = Pattern.compile("^[A-ZÑ]{12}$");
        Matcher valida_letras = p_letras.matcher(letras.getText());
        if (!valida_letras.matches()) {
            error = true;
            opcion_dialogo = 1;
        }
        else if ( !nivel.getText().toString().isEmpty() ) {
            String str_nivel = nivel.getText().toString();

            // Comprobamos si el número de nivel es correcto
            Pattern p_nivel = Pattern.compile("^[0-9]{1,4}$");
            Matcher valida_nivel = p_nivel.matcher(nivel.getText());
            if ( !valida_nivel.matches() ) {
                error = true;
                opcion_dialogo = 2;
            }
            // Comprobamos si el número es válido, por estar entre el 1 y el 1385
            else {
                // parseInt cannot overflow here, because at most four digits pass the pattern.
                int_nivel = Integer.parseInt(str_nivel);
                // The 1385 bound also appears in the dialog text below, so change both together.
                if (int_nivel < 1 || int_nivel > 1385) {
                    error = true;
                    opcion_dialogo = 2;
                }
            }
        }

        // Mostramos un diálogo explicando el error
        if (error) {
            String titulo = "";
            String texto = "";

            // Generales
            switch (opcion_dialogo) {
                case 1:
                    titulo = "Introduce las letras";
                    texto = "Debes introducir las 12 letras que se encuentran disponibles.";
                    break;
                case 2:
                    titulo = "Nivel no válido";
                    texto = "El número de nivel (opcional) debe ser un número comprendido entre 1 y 1385.";
                    break;
            }

            new AlertDialog.Builder(this)
                    .setTitle(titulo)
                    .setMessage(texto)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {  })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        // No hay error
        else {
            String str_letras = letras.getText().toString();
            // Spinner position 0 means 2 letters, and every later position adds one letter.
            int int_longitud = longitud.getSelectedItemPosition() + 2;
            // SolucionesActivity reads this static list, so it must be assigned before
            // startActivity.
            soluciones = obtenerSoluciones(str_letras, int_longitud, int_nivel);

            // Mostramos un mensaje si no hay soluciones; de lo contrario, llamamos a la otra Activity
            if (soluciones.size() == 0 ) {
                new AlertDialog.Builder(this)
                        .setTitle("No hay soluciones")
                        .setMessage("Lo sentimos, pero no hemos encontrado ninguna solución de " + (longitud.getSelectedItemPosition() + 2) + " caracteres con las letras que has introducido.")
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> {  })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                // No extras are passed; the results travel only through MainActivity.soluciones.
                Intent soluciones = new Intent(MainActivity.this, SolucionesActivity.class);
                startActivity(soluciones);
            }
        }
    }


    /**
     * Se ejecuta al pulsar el botón "Reiniciar".
     * Limpia los campos para volver a empezar de cero.
     * @param view View pulsado.
     */
    public void reiniciar(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

        letras.setText("");
        longitud.setSelection(3);
        nivel.setText("");
        letras.requestFocus();
    }


    /**
     * Abre una nueva Activity con información sobre la aplicación.
     */
    public void openActivityInfo() {
        Intent info = new Intent(MainActivity.this, ActivityInfo.class);
        startActivity(info);
    }

}
