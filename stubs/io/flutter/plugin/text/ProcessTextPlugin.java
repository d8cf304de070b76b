// Stand-in for Flutter's process-text plugin, which is not to be had: lists the activities that
// take ACTION_PROCESS_TEXT, starts one with the text and replies with the text it returns.
package io.flutter.plugin.text;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import processtext.TextProcessHandler;
import channels.Reply;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each call queries the package manager again for ACTION_PROCESS_TEXT activities, whereas
 * Flutter's plugin caches them from its first query and looks ids up in that cache.
 */
public final class ProcessTextPlugin implements TextProcessHandler {
    public final Activity activity;
    private final Map<Integer, Reply> pending = new HashMap<>();
    private int nextRequestCode = 1;

    public ProcessTextPlugin(Activity activity) {
        this.activity = activity;
    }

    private List<ResolveInfo> activities() {
        return activity.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), 0);
    }

    @Override
    public Map<String, String> queryTextActions() {
        Map<String, String> actions = new HashMap<>();
        for (ResolveInfo info : activities()) {
            actions.put(info.activityInfo.name, info.loadLabel(activity.getPackageManager()).toString());
        }
        return actions;
    }

    @Override
    public void processTextAction(String id, String text, boolean readOnly, Reply result) {
        for (ResolveInfo info : activities()) {
            if (info.activityInfo.name.equals(id)) {
                Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                        .setClassName(info.activityInfo.packageName, id)
                        .putExtra(Intent.EXTRA_PROCESS_TEXT, text)
                        .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, readOnly);
                int requestCode = nextRequestCode++;
                pending.put(requestCode, result);
                activity.startActivityForResult(intent, requestCode);
                return;
            }
        }
        result.error("error", "Text processing activity not found", null);
    }

    /** Replies to the call that started the activity with the text it returned, or null. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Reply result = pending.remove(requestCode);
        if (result == null) {
            return false;
        }
        result.success(resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra(Intent.EXTRA_PROCESS_TEXT) : null);
        return true;
    }
}
