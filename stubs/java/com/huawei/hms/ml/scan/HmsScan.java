// Stand-in for Huawei's scan kit (HMS ScanKit), a camera SDK that no registry serves: a code read
// is only its text and where it was seen.
package com.huawei.hms.ml.scan;

import android.graphics.Rect;

public class HmsScan {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int CODE128_SCAN_TYPE = 64;

    private final String originalValue;
    private final Rect borderRect;

    public HmsScan(String originalValue, Rect borderRect) {
        this.originalValue = originalValue;
        this.borderRect = borderRect;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public Rect getBorderRect() {
        return borderRect;
    }
}
