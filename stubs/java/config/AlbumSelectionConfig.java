// Stand-in for the image selector's album settings (not served by Maven Central): a plain
// stand-in holding what the Builder was given.
package config;

public class AlbumSelectionConfig {
    public final boolean lightStatusBar, showCamera, showCount, rememberSelected;
    public final int buttonBackgroundColor, statusBarColor, buttonTextColor, backIcon, titleBackgroundColor, titleColor, maxCount;
    public final String title;

    private AlbumSelectionConfig(Builder b) {
        lightStatusBar = b.lightStatusBar;
        showCamera = b.showCamera;
        showCount = b.showCount;
        rememberSelected = b.rememberSelected;
        buttonBackgroundColor = b.buttonBackgroundColor;
        statusBarColor = b.statusBarColor;
        buttonTextColor = b.buttonTextColor;
        backIcon = b.backIcon;
        titleBackgroundColor = b.titleBackgroundColor;
        titleColor = b.titleColor;
        maxCount = b.maxCount;
        title = b.title;
    }

    public static class Builder {
        private boolean lightStatusBar, showCamera = true, showCount = true, rememberSelected = true;
        private int buttonBackgroundColor, statusBarColor, buttonTextColor, backIcon, titleBackgroundColor, titleColor, maxCount = 9;
        private String title;

        public Builder setLightStatusBar(boolean v) { lightStatusBar = v; return this; }

        public Builder setShowCamera(boolean v) { showCamera = v; return this; }

        public Builder setButtonBackgroundColor(int v) { buttonBackgroundColor = v; return this; }

        public Builder setStatusBarColor(int v) { statusBarColor = v; return this; }

        public Builder setButtonTextColor(int v) { buttonTextColor = v; return this; }

        public Builder setBackIcon(int v) { backIcon = v; return this; }

        public Builder setTitle(String v) { title = v; return this; }

        public Builder setTitleBackgroundColor(int v) { titleBackgroundColor = v; return this; }

        public Builder setTitleColor(int v) { titleColor = v; return this; }

        public Builder setShowCount(boolean v) { showCount = v; return this; }

        public Builder setRememberSelected(boolean v) { rememberSelected = v; return this; }

        public Builder setMaxCount(int v) { maxCount = v; return this; }

        public AlbumSelectionConfig build() {
            return new AlbumSelectionConfig(this);
        }
    }
}
