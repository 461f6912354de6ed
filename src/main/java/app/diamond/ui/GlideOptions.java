/*
 * Glide RequestOptions subclass whose overrides only cast each chained setter's result back to
 * GlideOptions. The superclass setters return this object or a clone of it, so the casts hold,
 * though most methods still declare RequestOptions as their return type. GlideRequestManager uses
 * applyOptions to turn options of any other class into an instance of this one.
 */
package app.diamond.ui;

import android.content.res.Resources;

import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions
  extends RequestOptions
{
  /**
   * After autoClone, a later setter works on a copy instead of throwing on the locked object, so
   * the value each setter returns is the one to keep.
   */
  @Override
  public final RequestOptions autoClone()
  {
    return (GlideOptions)super.autoClone();
  }

  /**
   * Object.clone keeps the runtime class, so the copy is a GlideOptions too.
   */
  @Override
  public final RequestOptions clone()
  {
    return (GlideOptions)super.clone();
  }

  @Override
  public final RequestOptions centerCrop()
  {
    return (GlideOptions)super.centerCrop();
  }

  @Override
  public final RequestOptions dontAnimate()
  {
    return (GlideOptions)super.dontAnimate();
  }

  @Override
  public final RequestOptions decode(Class<?> type)
  {
    return (GlideOptions)super.decode(type);
  }

  @Override
  public final RequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy setting)
  {
    return (GlideOptions)super.diskCacheStrategy(setting);
  }

  @Override
  public final RequestOptions centerInside()
  {
    return (GlideOptions)super.centerInside();
  }

  @Override
  public final RequestOptions circleCrop()
  {
    return (GlideOptions)super.circleCrop();
  }

  @Override
  public final RequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy setting)
  {
    return (GlideOptions)super.downsample(setting);
  }

  /**
   * Once locked, any further setter throws unless autoClone is on.
   */
  @Override
  public final RequestOptions lock()
  {
    return (GlideOptions)super.lock();
  }

  @Override
  public final RequestOptions optionalCenterCrop()
  {
    return (GlideOptions)super.optionalCenterCrop();
  }

  @Override
  public final RequestOptions optionalCenterInside()
  {
    return (GlideOptions)super.optionalCenterInside();
  }

  @Override
  public final RequestOptions optionalCircleCrop()
  {
    return (GlideOptions)super.optionalCircleCrop();
  }

  /**
   * Target size in pixels, width first, then height.
   */
  @Override
  public final RequestOptions override(int first, int second)
  {
    return (GlideOptions)super.override(first, second);
  }

  /** The image at its original size (Target.SIZE_ORIGINAL both ways). */
  public final RequestOptions r()
  {
    return (GlideOptions)super.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  /**
   * The int is a drawable resource id shown while the image loads.
   */
  @Override
  public final RequestOptions placeholder(int value)
  {
    return (GlideOptions)super.placeholder(value);
  }

  /**
   * Drawable resource id shown when the load fails.
   */
  @Override
  public final RequestOptions error(int value)
  {
    return (GlideOptions)super.error(value);
  }

  @Override
  public final RequestOptions format(com.bumptech.glide.load.DecodeFormat setting)
  {
    return (GlideOptions)super.format(setting);
  }

  @Override
  public final RequestOptions priority(com.bumptech.glide.Priority priority)
  {
    return (GlideOptions)super.priority(priority);
  }

  @Override
  public final RequestOptions set(com.bumptech.glide.load.Option setting, Object value)
  {
    return (GlideOptions)super.set(setting, value);
  }

  @Override
  public final RequestOptions signature(com.bumptech.glide.load.Key setting)
  {
    return (GlideOptions)super.signature(setting);
  }

  @Override
  public final RequestOptions fitCenter()
  {
    return (GlideOptions)super.fitCenter();
  }

  @Override
  public final RequestOptions theme(Resources.Theme theme)
  {
    return (GlideOptions)super.theme(theme);
  }

  /**
   * Merges options into this object and returns it typed as GlideOptions; GlideRequestManager
   * calls it on a fresh instance to convert options of another class.
   */
  public final GlideOptions applyOptions(RequestOptions options)
  {
    return (GlideOptions)super.apply(options);
  }

  /**
   * Only settings marked as set in options are copied, so values already set here and absent from
   * options remain.
   */
  @Override
  public final RequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> options)
  {
    return (GlideOptions)super.apply(options);
  }
}
