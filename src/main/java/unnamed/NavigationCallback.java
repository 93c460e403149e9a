/*
 * Callbacks for navigating by key, with either a bundle or a request plus options, and for opening
 * or closing pages.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.os.Bundle;

public interface NavigationCallback {
    void navigate(@NonNull String key, @NonNull Bundle bundle);

    void navigateWithOptions(@NonNull String key, @NonNull NavigationRequest request, @NonNull NavigationOptions options);

    void openPage(@NonNull String key);

    void closePage(@NonNull String key);
}
