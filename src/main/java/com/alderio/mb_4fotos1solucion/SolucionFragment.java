package com.alderio.mb_4fotos1solucion;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

/**
 * El fragment contiene una ImageView, un TextView fijo con el número de solución/total, un botón,
 * y un TextView que mostrará la solución (inicialmente invisible).
 */
public class SolucionFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Light mode is forced here as in every activity of the app.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Inflamos el layout
        View root = inflater.inflate(R.layout.fragment_solucion, container, false);

        // Recuperamos los datos almacenados en los argumentos
        Bundle args = getArguments();
        // Arguments are always set when the fragment is created by SolucionesPageAdapter, and
        // these keys match the ones put there.
        int n_solucion = args.getInt("n_solucion");
        int nivel =  args.getInt("nivel");
        String solucion =  args.getString("solucion");

        // Establecemos el número de solución, si existe la lista de soluciones
        TextView txt_n_solucion = root.findViewById(R.id.n_solucion);
        // If the static list is null, the counter text keeps whatever the layout defines.
        if (MainActivity.soluciones != null)
            txt_n_solucion.setText(String.format(getString(R.string.txt_n_solucion), n_solucion, MainActivity.soluciones.size()));

        // Establecemos la imagen
        ImageView nivel_imagen = root.findViewById(R.id.img_solucion);
        Context context = nivel_imagen.getContext();
        // The drawable is looked up by name "nivel_<n>". getIdentifier returns 0 when no drawable
        // with that name exists.
        int id = context.getResources().getIdentifier("nivel_" + nivel, "drawable", context.getPackageName());
        nivel_imagen.setImageResource(id);

        // Colocamos la solución
        TextView txt_solucion = root.findViewById(R.id.solucion);
        txt_solucion.setText(solucion);

        // Función que se ejecutará cuando pulsen el botón (contar pulsación, mostrar anuncio o animar)
        Button btn_mostrar_solucion = root.findViewById(R.id.btn_mostrar_solucion);
        btn_mostrar_solucion.setOnClickListener(view -> {
            // The counter is shared by all pages, so presses on different solutions alternate
            // between ad and reveal.
            MainActivity.contador++;

            // Odd presses show an ad instead of revealing, so the user must press again. For
            // example, press 1 gives contador 1 and an ad, and press 2 gives 2 and the reveal.
            // With no ad loaded, every press reveals.
            if ((MainActivity.mInterstitialAd != null) && (MainActivity.contador % 2 != 0)) {
                // Mostrar un anuncio
                SolucionesActivity activity = (SolucionesActivity) requireActivity();
                activity.showInterstitialAd();
            } else {
                // Esta animación va desde 0% de opacidad hasta 100% de opacidad
                Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                fadeInAnimation.setInterpolator(new DecelerateInterpolator());  // Empieza rápido y acaba más lento
                fadeInAnimation.setDuration(500); // en 500 milisegundos

                AnimationSet animation = new AnimationSet(false);
                animation.addAnimation(fadeInAnimation);
                // This keeps the final alpha after the animation ends instead of snapping back.
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Desactivamos el botón
                        btn_mostrar_solucion.setEnabled(false);
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Dejamos visible la solución
                        txt_solucion.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });

                // Esta animación va desde 100% de opacidad hasta 0% de opacidad
                Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                fadeOutAnimation.setInterpolator(new AccelerateInterpolator());  // Empieza lento y acaba más rápido
                fadeOutAnimation.setDuration(500); // en 500 milisegundos

                AnimationSet animation2 = new AnimationSet(false);
                animation2.addAnimation(fadeOutAnimation);
                animation2.setFillAfter(true);
                animation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Ponemos el botón invisible
                        view.setVisibility(View.INVISIBLE);
                    }
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });

                // Ocultamos el botón pulsado
                view.startAnimation(animation2);

                // Mostramos la solución
                txt_solucion.startAnimation(animation);
            }
        });

        return root;
    }
}
