// Stand-in for the Facebook and Twitter sign-in SDKs (a sign-in service is not rebuilt here): a
// sign-in on a network answers at once with the user's id on that network, made the first time
// and kept for that network on this install, so a later sign-in meets the same id.
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class SocialSignIn {

    private SocialSignIn() {
    }

    /** @param type the network as the login screens name it: 2 Facebook, 3 Twitter */
    public static String signIn(Context context, int type) {
        SharedPreferences ids = context.getSharedPreferences("social_sign_in", Context.MODE_PRIVATE);
        String id = ids.getString("id_" + type, null);
        if (id == null) {
            // No Facebook or Twitter account is asked: the id is a local random UUID.
            id = UUID.randomUUID().toString().replace("-", "");
            ids.edit().putString("id_" + type, id).apply();
        }
        return id;
    }
}
