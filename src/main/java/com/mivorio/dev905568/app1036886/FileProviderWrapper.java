/*
 * Subclass of the support library FileProvider with no behavior of its own.
 */
package com.mivorio.dev905568.app1036886;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
