// Stand-in for Material's SwipeDismissBehavior, which is not served: d is the swipe direction
// (0 start to end, 1 end to start), and an enabled view can be swiped away.
package com.google.android.material.behavior;

import android.view.View;

public class SwipeDismissBehavior {
    public int d;

    public boolean r(View view) {
        return view.isEnabled();
    }
}
