// Stand-in for the classic-Bluetooth SPP library (not served by Maven Central): the thread an
// observer method annotated with @Subscribe is called on.
package dispatch;

public enum ThreadMode {
    /** The thread that fired the event. */
    POSTING,
    /** The main thread. */
    MAIN,
    /** A background thread. */
    BACKGROUND
}
