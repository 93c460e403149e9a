package unnamed;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * An interface for keys that uniquely identify a piece of data.
 */
public interface UpdatableKey {
  /**
   * Encoding used to convert keys to byte arrays.
   */
  String CHARSET_NAME = "UTF-8";
  /**
   * A fixed UTF-8 charset keeps the digest bytes of a key identical on every device.
   */
  Charset CHARSET = Charset.forName(CHARSET_NAME);


  /**
   * Updates the given {@link MessageDigest} with this key's uniquely identifying information.
   *
   * @param messageDigest The {@link MessageDigest} to update with unique information about this
   *                      object.
   */
  void updateDigest(@NonNull MessageDigest messageDigest);

  /**
   * Keys that are equal should feed identical bytes to updateDigest.
   */
  @Override boolean equals(Object o);

  @Override int hashCode();
}
