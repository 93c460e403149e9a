package unnamed;

/**
 * Told by SlideBottomLayout when a drag ends too short to open or close it.
 */
public interface ShortSlideListener {
    void onShortSlide(float y);
}
