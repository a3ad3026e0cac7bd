package slider;

/**
 * One slide of a banner: the link it opens and whether the ad SDK serves it.
 */
public class SliderView {
    private final String url;
    private final boolean ad;

    public SliderView(String url, boolean ad) {
        this.url = url;
        this.ad = ad;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAd() {
        return ad;
    }

    public interface OnSliderClickListener {
        void onSliderClick(SliderView slider);
    }
}
