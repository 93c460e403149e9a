/*
 * Two color space choices a caller can pick from: sRGB and Display P3.
 */
package unnamed;

public enum ColorSpace {
    SRGB,
    DISPLAY_P3
}
