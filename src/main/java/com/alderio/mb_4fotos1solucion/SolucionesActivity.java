/*
 * Pages through the solutions that MainActivity stored in its static soluciones list, with one
 * SolucionFragment per entry inside a ViewPager2. The adapter reads that shared list each time it
 * builds a page and passes the one-based position, level number and solution text to the fragment
 * as arguments. A fragment's button calls showInterstitialAd, which shows the interstitial held in
 * MainActivity.mInterstitialAd; the fragment checks that it is not null first.
 */
package com.alderio.mb_4fotos1solucion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

public class SolucionesActivity extends FragmentActivity {
    ViewPager2 mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soluciones);

        mPager = findViewById(R.id.pager);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentStateAdapter pagerAdapter = new SolucionesPageAdapter(fragmentManager, getLifecycle());
        mPager.setAdapter(pagerAdapter);
    }


    public void showInterstitialAd() {
        MainActivity.mInterstitialAd.show(SolucionesActivity.this);
    }


    private static class SolucionesPageAdapter extends FragmentStateAdapter {
        public SolucionesPageAdapter(FragmentManager fm, Lifecycle lifecycle) {
            super(fm, lifecycle);
        }

        @Override
        public Fragment createFragment(int position) {
            SolucionFragment fragment = new SolucionFragment();
            Bundle bundle = new Bundle();
            // Positions start at 0, so page 0 becomes solution 1, the number the fragment shows as
            // "n of total".
            bundle.putInt("n_solucion", position + 1);
            bundle.putInt("nivel", MainActivity.soluciones.get(position).getNivel());
            bundle.putString("solucion", MainActivity.soluciones.get(position).getSolucion());
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getItemCount() {
            // Returning 0 when the list is null leaves the pager empty instead of failing on
            // size().
            if (MainActivity.soluciones == null) return 0;
            return MainActivity.soluciones.size();
        }
    }
}
