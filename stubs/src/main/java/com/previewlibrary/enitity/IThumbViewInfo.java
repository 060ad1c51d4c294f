/* Replacement for ImagePreview's IThumbViewInfo (com.previewlibrary.enitity): an image to preview, by URL. */
package com.previewlibrary.enitity;

public interface IThumbViewInfo {
    String getUrl();
}
