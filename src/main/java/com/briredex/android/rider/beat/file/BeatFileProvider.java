/*
 * Empty subclass of the library FileProvider, with no behaviour of its own.
 */
package com.briredex.android.rider.beat.file;

import androidx.core.content.FileProvider;

public class BeatFileProvider extends FileProvider {
}
