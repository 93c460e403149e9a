package unnamed;

import android.view.View;
import android.widget.ImageView;

/**
 * Told by SetMealDishFragment when a dish went into the cart, so the host can fly the dish image
 * from the add button to the cart.
 */
public interface DishCallback {
    /**
     * dishImage is the picture to animate and addButton is where the animation starts.
     */
    void startAddAnimation(ImageView dishImage, View addButton);
}
