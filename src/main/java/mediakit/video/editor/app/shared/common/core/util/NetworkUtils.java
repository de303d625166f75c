/*
 * Reports whether the device has a connected network, using ConnectivityManager's active network
 * info.
 */
package mediakit.video.editor.app.shared.common.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    /**
     * True when the connectivity service reports an active, connected network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null result means there is no active network, which counts as not connected.
        return network != null && network.isConnected();
    }
}
