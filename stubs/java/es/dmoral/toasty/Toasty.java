// Stand-in for Toasty (es.dmoral:toasty, not served by Maven Central): an error toast is a plain
// android.widget.Toast with the text.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    private Toasty() {
    }

    public static Toast error(Context context, int message, int duration) {
        return error(context, context.getString(message), duration);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        // Plain toast; Toasty's error toast is red with an icon.
        return Toast.makeText(context, message, duration);
    }
}
