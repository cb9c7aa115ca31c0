// Stand-in for the classic-Bluetooth SPP library (not served by Maven Central): the body of the
// observer's default onChanged method, which does nothing.
package observer;

public final class ObserverDefaults {
    private ObserverDefaults() {
    }

    public static void onChanged(Object observer, Object o) {
    }
}
