package com.sahooz.library;

import java.io.IOException;

/**
 * Part of the stand-in for sahooz's country picker: told when the country list can't be read.
 */
public interface ExceptionCallback {
    void onIOException(IOException e);
}
