package fragments;

import android.content.Intent;

/** A fragment of the host, known by its who, that gets the results of what it launched. */
public abstract class FragmentRecord {
    public final String who;

    protected FragmentRecord(String who) {
        this.who = who;
    }

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
