/*
 * Builds a recents-screen task description from a label and colour, passing 0 as the icon
 * resource.
 */
package embedding;

import android.app.ActivityManager;

public final class TaskDescriptionFactory {
    public static ActivityManager.TaskDescription create(String label, int color) {
        return new ActivityManager.TaskDescription(label, 0, color);
    }
}
