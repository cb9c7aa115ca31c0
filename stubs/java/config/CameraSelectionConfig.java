// Stand-in for the image selector's camera settings (not served by Maven Central): a plain
// stand-in holding what the Builder was given.
package config;

public class CameraSelectionConfig {
    public final boolean cropEnabled;
    public final int aspectX, aspectY, outputX, outputY;

    private CameraSelectionConfig(Builder b) {
        cropEnabled = b.cropEnabled;
        aspectX = b.aspectX;
        aspectY = b.aspectY;
        outputX = b.outputX;
        outputY = b.outputY;
    }

    public static class Builder {
        private boolean cropEnabled;
        private int aspectX = 1, aspectY = 1, outputX = 500, outputY = 500;

        public Builder setCropEnabled(boolean cropEnabled) {
            this.cropEnabled = cropEnabled;
            return this;
        }

        public Builder setCropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public CameraSelectionConfig build() {
            return new CameraSelectionConfig(this);
        }
    }
}
