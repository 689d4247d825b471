// Stand-in for the AdMob SDK, which no registry serves: only the members the app calls, no network and no ad screen.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once; real MobileAds calls back after initializing.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
