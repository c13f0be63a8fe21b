/*
 * Subclass of the support FileProvider with no behaviour of its own.
 */
package com.mivorio.dev623845.app681414;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
