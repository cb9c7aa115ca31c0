// Stand-in for the push SDK's version numbers (not served by Maven Central): a plain stand-in.
package version;

public final class PushVersion {
    private PushVersion() {
    }

    public static int coreVersion = 0;
    public static int sdkVersion = 0;
}
