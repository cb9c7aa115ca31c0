// Stand-in for the push SDK's alias and tag calls (not served by Maven Central): a plain stand-in;
// the last alias and tags set are kept, nothing is sent anywhere.
package push;

import android.content.Context;

import java.util.Set;

public final class AliasOperator {
    private AliasOperator() {
    }

    public static String alias;
    public static Set<String> tags;

    public static void setAlias(Context context, int sequence, String alias) {
        AliasOperator.alias = alias;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        AliasOperator.tags = tags;
    }
}
