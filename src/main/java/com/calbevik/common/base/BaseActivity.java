package com.calbevik.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the app's activities: hosts PrivacyPolicyDialog and opens other activities.
 */
public class BaseActivity extends Activity {

    /** Starts the given activity with the bundle as its extras. */
    public void toClass(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
