// Stand-in for the Kuaishou ad SDK's BaseProxyActivity (the SDK's own ad screen); the app only tests for it with instanceof.
package com.kwad.sdk.api.proxy;

import android.app.Activity;

public class BaseProxyActivity extends Activity {
}
