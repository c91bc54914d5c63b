// Stand-in for the LitePal ORM (org.litepal), which no registry serves: only the members this app calls.
package org.litepal;

import android.app.Application;

/**
 * An Application that hands itself to LitePal, so models can be used from its start.
 */
public class LitePalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
    }
}
