package unnamed;

/**
 * The tag MyOrderActivity adds its ReservationFragment under.
 */
public class ReservationTags {
    /**
     * Taken from ReservationFragment's simple class name, so renaming that class changes the tag.
     */
    public static final String TAG = ReservationFragment.class.getSimpleName();
}
