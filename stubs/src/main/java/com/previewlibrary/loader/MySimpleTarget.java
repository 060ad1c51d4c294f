/*
 * Replacement for ImagePreview's MySimpleTarget (com.previewlibrary.loader): the load callback a
 * preview loader is handed. The app's loader never reports to it, so it carries no members.
 */
package com.previewlibrary.loader;

public interface MySimpleTarget {
}
