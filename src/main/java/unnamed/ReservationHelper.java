package unnamed;

/**
 * ReservationActivity keeps a field of this type but calls nothing on it.
 */
public class ReservationHelper {
}
