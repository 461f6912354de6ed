/*
 * Glide RequestBuilder subclass whose overrides call the superclass and cast the result back to
 * GlideRequestBuilder, so chained calls stay on this type. GlideRequestManager creates instances
 * through as(Class) with the four-argument constructor. The option setters and load return this
 * builder or a clone of it, so the casts hold. Many methods still declare BaseRequestOptions or
 * RequestBuilder as their return type, while error, placeholder, addListener and applyOptions
 * declare GlideRequestBuilder<TranscodeType>.
 */
package app.diamond.ui;


import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class GlideRequestBuilder<TranscodeType>
  extends RequestBuilder
{
  /**
   * After autoClone, a later setter returns a new builder instead of changing this one, so the
   * returned reference is the one to keep.
   */
  @Override
  public final com.bumptech.glide.request.BaseRequestOptions autoClone()
  {
    return (GlideRequestBuilder)super.autoClone();
  }

  /** A copy of this request. */
  public final RequestBuilder cloneRequest()
  {
    return (GlideRequestBuilder)super.clone();
  }

  /**
   * Sets the resource class to decode to, for example Bitmap.class.
   */
  @Override
  public final com.bumptech.glide.request.BaseRequestOptions decode(Class type)
  {
    return (GlideRequestBuilder)super.decode(type);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy setting)
  {
    return (GlideRequestBuilder)super.diskCacheStrategy(setting);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions circleCrop()
  {
    return (GlideRequestBuilder)super.circleCrop();
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy setting)
  {
    return (GlideRequestBuilder)super.downsample(setting);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions lock()
  {
    return (GlideRequestBuilder)super.lock();
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions optionalCenterCrop()
  {
    return (GlideRequestBuilder)super.optionalCenterCrop();
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions optionalCenterInside()
  {
    return (GlideRequestBuilder)super.optionalCenterInside();
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions optionalCircleCrop()
  {
    return (GlideRequestBuilder)super.optionalCircleCrop();
  }

  /**
   * Requested image size in pixels, width first, then height.
   */
  @Override
  public final com.bumptech.glide.request.BaseRequestOptions override(int first, int second)
  {
    return (GlideRequestBuilder)super.override(first, second);
  }

  /** The placeholder option alone, typed as plain options. */
  public final com.bumptech.glide.request.BaseRequestOptions placeholderOptions(int value)
  {
    return (GlideRequestBuilder)super.placeholder(value);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions priority(com.bumptech.glide.Priority priority)
  {
    return (GlideRequestBuilder)super.priority(priority);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions set(com.bumptech.glide.load.Option setting, Object value)
  {
    return (GlideRequestBuilder)super.set(setting, value);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions signature(com.bumptech.glide.load.Key setting)
  {
    return (GlideRequestBuilder)super.signature(setting);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions fitCenter()
  {
    return (GlideRequestBuilder)super.fitCenter();
  }

  /**
   * Gives the same result as cloneRequest, with the return type declared by this override.
   */
  @Override
  public final RequestBuilder clone()
  {
    return (GlideRequestBuilder)super.clone();
  }

  /**
   * Replaces any listeners set so far with this one, whereas addListener adds to them.
   */
  @Override
  public final RequestBuilder listener(com.bumptech.glide.request.RequestListener listener)
  {
    return (GlideRequestBuilder)super.listener(listener);
  }

  @Override
  public final RequestBuilder apply(com.bumptech.glide.request.BaseRequestOptions options)
  {
    return (GlideRequestBuilder)super.apply(options);
  }

  /**
   * Stores the string as the model to load, such as a URL or a file path.
   */
  @Override
  public final RequestBuilder load(String string)
  {
    return (GlideRequestBuilder)super.load(string);
  }

  /**
   * Accepts a model of any type; Glide picks how to fetch it from the model's class when the
   * request runs.
   */
  @Override
  public final RequestBuilder load(Object source)
  {
    return (GlideRequestBuilder)super.load(source);
  }

  @Override
  public final RequestBuilder load(Uri uri)
  {
    return (GlideRequestBuilder)super.load(uri);
  }

  /**
   * Sets how the loaded resource is shown in its target, for example as a cross-fade.
   */
  @Override
  public final RequestBuilder transition(com.bumptech.glide.TransitionOptions setting)
  {
    return (GlideRequestBuilder)super.transition(setting);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions theme(Resources.Theme theme)
  {
    return (GlideRequestBuilder)super.theme(theme);
  }

  @Override
  public final com.bumptech.glide.request.BaseRequestOptions dontAnimate()
  {
    return (GlideRequestBuilder)super.dontAnimate();
  }

  /** Adds a listener, typed as a plain request. */
  public final RequestBuilder addRequestListener(com.bumptech.glide.request.RequestListener listener)
  {
    return (GlideRequestBuilder)super.addListener(listener);
  }

  /**
   * Drops the transformations set so far, including crops such as circleCrop.
   */
  @Override
  public final com.bumptech.glide.request.BaseRequestOptions dontTransform()
  {
    return (GlideRequestBuilder)super.dontTransform();
  }

  // Not usable: always fails
  public GlideRequestBuilder()
  {
    super(null, null, null, null);
    // Throwing null raises a NullPointerException, if the superclass call has not failed already.
    throw null;
  }

  /**
   * The constructor that GlideRequestManager.as uses; type is the resource class the request
   * delivers, such as Bitmap or Drawable.
   */
  public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class type, Context context)
  {
    super(glide, requestManager, type, context);
  }

  /**
   * Same merge as apply, but declared to return GlideRequestBuilder<TranscodeType> so typed calls
   * can follow.
   */
  public final GlideRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.request.BaseRequestOptions<?> options)
  {
    return (GlideRequestBuilder)super.apply(options);
  }

  public final GlideRequestBuilder transition(com.bumptech.glide.load.engine.DiskCacheStrategy setting)
  {
    return (GlideRequestBuilder)super.diskCacheStrategy(setting);
  }

  public final GlideRequestBuilder<TranscodeType> cloneOptions()
  {
    return (GlideRequestBuilder)super.circleCrop();
  }

  /**
   * Drawable resource id shown when the load fails.
   */
  @Override
  public final GlideRequestBuilder<TranscodeType> error(int value)
  {
    return (GlideRequestBuilder)super.error(value);
  }

  /**
   * Appends to the listeners already added, and each of them is notified.
   */
  @Override
  public final GlideRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener listener)
  {
    return (GlideRequestBuilder)super.addListener(listener);
  }

  /**
   * Drawable resource id shown until the load completes.
   */
  @Override
  public final GlideRequestBuilder<TranscodeType> placeholder(int value)
  {
    return (GlideRequestBuilder)super.placeholder(value);
  }

  /** Same as apply(options). */
  public final com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.request.BaseRequestOptions options)
  {
    return (GlideRequestBuilder)super.apply(options);
  }
}
