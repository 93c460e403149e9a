package unnamed;

import android.view.View;
import android.widget.ImageView;

/**
 * Told by DishLisFragment when the restaurant server has added a dish to the cart.
 */
public interface OnAddCartListener {
    /**
     * Called once the server has confirmed the add, not when the button is tapped.
     */
    void onAddSuccess(ImageView addIv, View imageView);
}
