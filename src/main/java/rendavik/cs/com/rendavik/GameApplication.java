/*
 * Application subclass that hands itself to ReflectionOaIdUtils.initApplication once the base
 * setup has finished.
 */
package rendavik.cs.com.rendavik;

import android.app.Application;

import rendavik.cs.com.rendavik.util.ReflectionOaIdUtils;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ReflectionOaIdUtils.initApplication(this);
    }
}
