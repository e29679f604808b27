// Stand-in for the Kuaishou ad SDK's KsFeedAd: its feed view is a plain grey box.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd {

    public View getFeedView(Context context) {
        View view = new View(context);
        view.setBackgroundColor(0xFFDDDDDD);
        view.setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
