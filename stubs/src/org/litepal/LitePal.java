// Stand-in for the LitePal ORM (org.litepal), which no registry serves: only the members this app calls.
package org.litepal;

import android.content.Context;

/**
 * Holds the context whose database Connector opens.
 */
public class LitePal {

    private static Context context;

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        LitePal.context = app != null ? app : context;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return context;
    }
}
