/*
 * Value holder that pairs an image Uri with an index, plus a reference to the ImageViewActivity
 * that owns it.
 */
package com.calbevel.patient.activity;

import android.net.Uri;

public class ImagePageInfo {
  
  final ImageViewActivity activity;

  public Uri uri;
  public int index;
  
  public ImagePageInfo(ImageViewActivity activity, Uri uri, int index){
    this.activity = activity;
    this.uri = uri;
    this.index = index;
  }
}
