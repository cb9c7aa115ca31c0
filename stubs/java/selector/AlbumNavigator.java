// Stand-in for the image selector's entry point (not served by Maven Central): a plain stand-in.
// It has no picker screen of its own (none is in the manifest), so opening the album or the
// camera only records the request; no result comes back to the caller.
package selector;

import android.app.Activity;

import config.AlbumSelectionConfig;
import config.CameraSelectionConfig;

public final class AlbumNavigator {
    private static final AlbumNavigator INSTANCE = new AlbumNavigator();
    /** The last request made, for a test to read. */
    public Object lastConfig;
    public int lastRequestCode;

    private AlbumNavigator() {
    }

    public static AlbumNavigator getInstance() {
        return INSTANCE;
    }

    public void openAlbum(Activity activity, AlbumSelectionConfig config, int requestCode) {
        lastConfig = config;
        lastRequestCode = requestCode;
    }

    public void openCamera(Activity activity, CameraSelectionConfig config, int requestCode) {
        lastConfig = config;
        lastRequestCode = requestCode;
    }
}
