// Stand-in for AdMob's AdRequest: AdMob can't be had here. A request fills when the ad unit id has
// AdMob's form, and fails as an invalid request otherwise.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
import java.util.regex.Pattern;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    private AdRequest() {
    }

    /** Answers later on the main thread, never inside the call, then tells the listener of that time. */
    void send(String adUnitId, Consumer<Boolean> answer) {
        // Fills from the id's form alone, with no network request, unlike AdMob.
        boolean filled = adUnitId != null && AD_UNIT_ID.matcher(adUnitId).matches();
        new Handler(Looper.getMainLooper()).post(() -> answer.accept(filled));
    }

    static void tell(AdListener listener, boolean filled) {
        if (listener == null) {
            return;
        }
        if (filled) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        }
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
