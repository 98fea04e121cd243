package com.calbevel.image;

/**
 * How large ImageCacheManager decodes a picture: SCALED for thumbnails, ORIGIN for a full-screen
 * page.
 */
public enum ImageScaleType {
    SCALED,
    ORIGIN
}
