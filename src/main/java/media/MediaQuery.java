/*
 * Groups a media source, a list of media URIs, an ArrayPool and a ContentResolver as final
 * references fixed by the constructor.
 */
package media;

import android.content.ContentResolver;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.util.ArrayList;
import java.util.List;

public final class MediaQuery {
  public final MediaSource mediaSource;
  public final ArrayPool mediaEncoder;
  public final ContentResolver contentResolver;
  public final List mediaUriList;

  static {
    // A ServiceHolder is built once when the class loads and then discarded.
    new ServiceHolder(1);
  }

  public MediaQuery(ArrayList mediaUriList, MediaSource mediaSource, ArrayPool mediaEncoder, ContentResolver contentResolver) {
    this.mediaSource = mediaSource;
    this.mediaEncoder = mediaEncoder;
    this.contentResolver = contentResolver;
    // The caller's list is stored itself, not copied, so later changes to it show through
    // mediaUriList.
    this.mediaUriList = mediaUriList;
  }
}
