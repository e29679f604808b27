// Stand-in for the Tencent GDT SDK's ADActivity (the SDK's own ad screen); the app only tests for it with instanceof.
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
