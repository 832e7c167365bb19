/*
 * Stand-in for MediaItem of androidx.media3:media3-common, which no registry serves here: the address of
 * a video for the stand-in Player.
 */
package androidx.media3.common;

import android.net.Uri;

public final class MediaItem {
    private final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }
}
