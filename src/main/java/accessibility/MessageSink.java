package accessibility;

import android.view.View;

/** An accessibility action on a view; true when it was carried out. */
public interface MessageSink {
    boolean perform(View view);
}
