package compat;

import android.content.ClipData;
import android.view.ContentInfo;

/** A view of a ContentInfo's parts. */
public interface ContentInfoView {
    int getFlags();

    int getSource();

    ContentInfo unwrap();

    ClipData getClip();
}
