/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members the app calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain view that draws nothing: no banner is ever fetched. */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
