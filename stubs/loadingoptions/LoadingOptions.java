// Stand-in for MNProgressHUD's dialog settings and their builder (com.maning.mndialoglibrary),
// which no registry serves: a dim-less window, a dark rounded card, a white wheel and text.
package loadingoptions;

public class LoadingOptions {

    public interface OnDismissListener {
        void onDismiss();
    }

    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public int windowAnimations;
    public int backgroundColor = 0x00000000;
    public int dialogBackgroundColor = 0xB2000000;
    /** dp */
    public int strokeWidth;
    public int strokeColor = 0x00000000;
    /** dp */
    public int cornerRadius = 6;
    public int barColor = 0xFFFFFFFF;
    /** dp */
    public int barWidth = 2;
    public int rimColor = 0x33FFFFFF;
    /** px */
    public int rimWidth = 2;
    public int messageColor = 0xFFFFFFFF;
    public OnDismissListener dismissListener;

    public static class LoadingOptionsBuilder {
        private final LoadingOptions options = new LoadingOptions();

        public LoadingOptionsBuilder setCancelable(boolean cancelable) {
            options.cancelable = cancelable;
            return this;
        }

        public LoadingOptionsBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            options.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public LoadingOptions build() {
            return options;
        }
    }
}
