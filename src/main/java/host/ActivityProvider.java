package host;

import com.tordatro.vpn.MainActivity;

import emoji.EmojiFontConfig;

/**
 * Gives the running app's MainActivity; as a load callback, it is told the emoji font setup or
 * why it failed.
 */
public abstract class ActivityProvider {
    public static MainActivity getMainActivity() {
        return MainActivity.instance;
    }

    public abstract void onLoaded(EmojiFontConfig config);

    public abstract void onFailed(Throwable error);
}
