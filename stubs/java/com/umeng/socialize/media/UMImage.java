// Stand-in for Umeng share (not served by any registry): a picture to share, given as a resource id, URL or Bitmap.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final Object source;

    public UMImage(Context context, Object source) {
        this.source = source;
    }
}
