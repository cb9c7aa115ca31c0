// Stand-in for the image selector's list of chosen photos (not served by Maven Central): a plain
// stand-in, the paths chosen so far.
package photo;

import java.util.ArrayList;
import java.util.List;

public final class SelectedPhotos {
    private SelectedPhotos() {
    }

    public static final List<String> paths = new ArrayList<>();
}
