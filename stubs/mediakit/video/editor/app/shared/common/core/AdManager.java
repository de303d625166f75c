package mediakit.video.editor.app.shared.common.core;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it loads and shows no ads. An
 * interstitial has nothing to show, so it is dismissed at once and the screen goes on.
 */
public class AdManager {

    public static final String MAIN_INTERSTITIAL_AD_ID = "main_interstitial";
    public static final String MAIN_INTERSTITIAL_AD_ID_BACKUP = "main_interstitial_backup";
    public static final String MY_VIDEOS_INTERSTITIAL_AD_ID = "my_videos_interstitial";
    public static final String MY_VIDEOS_INTERSTITIAL_AD_ID_BACKUP = "my_videos_interstitial_backup";
    public static final String PLAY_VIBES_INTERSTITIAL_AD_ID = "play_vibes_interstitial";
    public static final String PLAY_DETAILS_INTERSTITIAL_AD_ID = "play_details_interstitial";
    public static final String BANNER_AD_ID = "banner";
    public static final String BANNER_AD_ID_BACKUP = "banner_backup";

    private static final AdManager INSTANCE = new AdManager();

    public interface AdDismissCallback {
        void onAdDismissed();
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void initInterstitialAd(Activity activity, String adId, String backupAdId) {
    }

    public void initBannerAd(Activity activity, LinearLayout container, String adId, String backupAdId) {
    }

    public void showInterstitialAd(Activity activity, AdDismissCallback callback, String adId) {
        callback.onAdDismissed();
    }
}
