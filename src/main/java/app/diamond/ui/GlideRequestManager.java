package app.diamond.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Every builder it returns is a GlideRequestBuilder because as() constructs one. The casts in the
 * other methods depend on that.
 */
public final class GlideRequestManager
  extends RequestManager
{
  public GlideRequestManager(Glide glide, l3.g_2 lifecycle, l3.m_2 treeNode, Context context)
  {
    super(glide, lifecycle, treeNode, context);
  }

  public final GlideRequestBuilder<Bitmap> asBitmap()
  {
    return (GlideRequestBuilder)super.m();
  }

  @Override
  public final RequestBuilder n()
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

  @Override
  public final RequestBuilder m()
  {
    return (GlideRequestBuilder)super.m();
  }

  @Override
  public final RequestBuilder as(Class type)
  {
    return new GlideRequestBuilder<>(a, this, type, b);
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
  public final void u(o3.g_2 options)
  {
    // Options of another type are copied into a new GlideOptions, so super.u always receives that
    // type.
    if ((options instanceof GlideOptions)) {
      super.u(options);
    } else {
      super.u(new GlideOptions().applyOptions(options));
    }
  }
}
