// Stand-in for the device-id SDK's callback type (not served by Maven Central): a plain
// stand-in; the app declares it and calls nothing on it.
package miit;

public interface IdentifierCallback {
}
