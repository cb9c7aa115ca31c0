/*
 * Tells the upgrade flow whether the VCI link must be opened again after the boot-loader command.
 */
package upgrade;

/**
 * Decides, after "EnterDFU0" was sent, whether the VCI restarts into its boot loader, so that the
 * RFCOMM link has to be opened again before the firmware is sent.
 */
public class UpgradeChecker {

    public static final UpgradeChecker checker = new UpgradeChecker();

    /**
     * A firmware image is written by the boot loader, which the device enters by restarting: any
     * image to send needs the reconnect.
     */
    public boolean needsEnterDfu(byte[] firmwareData) {
        // Null or empty data gives false, so no reconnect is done when there is nothing to send.
        return firmwareData != null && firmwareData.length > 0;
    }
}
