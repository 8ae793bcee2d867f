/*
 * Stand-in for the GIF decoder's native library, which can't load on the JVM: a Robolectric shadow
 * of pl.droidsonroids.gif.GifViewUtils (registered in robolectric.properties) that reports every
 * resource and URI as not a GIF, so GifImageView falls back to ImageView, as it does on a device
 * for a resource that isn't a GIF.
 */
package gif.shadow;

import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean background, int resId) {
        return false;
    }

    @Implementation
    protected static boolean setGifImageUri(ImageView view, Uri uri) {
        return false;
    }
}
