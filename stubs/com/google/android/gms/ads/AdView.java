// Stand-in for AdMob's banner view: AdMob can't be had here. It takes its ad size and, once an ad
// has loaded, draws a plain solid box where the banner would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener listener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        request.send(adUnitId, filled -> {
            if (filled) {
                loaded = true;
                invalidate();
            }
            AdRequest.tell(listener, filled);
        });
    }

    /** A destroyed banner tells its listener of no later answer. */
    public void destroy() {
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.widthDp * density), Math.round(adSize.heightDp * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loaded) {
            // A loaded banner is only a solid colour here; AdMob's view renders the served ad.
            canvas.drawColor(Color.rgb(0x2E, 0x7D, 0x32));
        }
    }
}
