/*
 * Subclasses the AndroidX FileProvider unchanged, giving the app its own provider class.
 */
package com.MyApp.file;

import androidx.core.content.FileProvider;

public class BmFileProvider extends FileProvider {
}
