// Stand-in for the push SDK's alias/tag operation result (not served by Maven Central): a plain
// stand-in carrying the alias, tags and error code.
package push;

import java.util.Set;

public class PushMessage {
    private final String alias;
    private final Set<String> tags;
    private final int errorCode;

    public PushMessage(String alias, Set<String> tags, int errorCode) {
        this.alias = alias;
        this.tags = tags;
        this.errorCode = errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Set<String> getTags() {
        return tags;
    }
}
