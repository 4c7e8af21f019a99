/*
 * Subclass of the support FileProvider that adds no behaviour of its own.
 */
package com.mivorio.dev680484.app767226;

import android.support.v4.content.FileProvider;

@SuppressWarnings({"ClassNameSameAsAncestorName", "WeakerAccess"})
public class FileProviderWrapper extends FileProvider {
}
