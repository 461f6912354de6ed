/*
 * RequestManager subclass that hands out GlideRequestBuilder instances and keeps its default
 * options as GlideOptions. as(Class) is the factory: asBitmap, asDrawable and the superclass load
 * methods build their requests through it, which is why their results can be cast to
 * GlideRequestBuilder.
 */
package app.diamond.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class GlideRequestManager
  extends RequestManager
{
  /**
   * The arguments pass unchanged to RequestManager, which ties pausing and clearing of requests to
   * the given lifecycle.
   */
  public GlideRequestManager(Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context)
  {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public final GlideRequestBuilder<Bitmap> asBitmap()
  {
    return (GlideRequestBuilder)super.asBitmap();
  }

  @Override
  public final RequestBuilder asDrawable()
  {
    return (GlideRequestBuilder)as(Drawable.class);
  }

  public final GlideRequestBuilder<Drawable> loadUri(Uri uri)
  {
    return (GlideRequestBuilder)super.load(uri);
  }

  public final GlideRequestBuilder<Drawable> loadString(String string)
  {
    return (GlideRequestBuilder)super.load(string);
  }

  /** A bitmap request, typed as a plain request. */
  public final RequestBuilder bitmapRequest()
  {
    return (GlideRequestBuilder)super.asBitmap();
  }

  @Override
  public final RequestBuilder as(Class type)
  {
    // glide and context are superclass fields, so each builder made here shares this manager's
    // Glide instance and context.
    return new GlideRequestBuilder<>(glide, this, type, context);
  }

  @Override
  public final RequestBuilder load(Uri uri)
  {
    return (GlideRequestBuilder)super.load(uri);
  }

  @Override
  public final RequestBuilder load(String string)
  {
    return (GlideRequestBuilder)super.load(string);
  }

  @Override
  protected final void setRequestOptions(com.bumptech.glide.request.RequestOptions options)
  {
    // Options of another type are copied into a new GlideOptions, so super.setRequestOptions always receives that
    // type.
    if ((options instanceof GlideOptions)) {
      super.setRequestOptions(options);
    } else {
      super.setRequestOptions(new GlideOptions().applyOptions(options));
    }
  }
}
