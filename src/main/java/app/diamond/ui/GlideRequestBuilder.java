package app.diamond.ui;

import Y2.k$c;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Like GlideOptions, each override narrows the parent's result to this class. The casts rely on
 * GlideRequestManager.as building every builder as this type.
 */
public final class GlideRequestBuilder<TranscodeType>
  extends RequestBuilder
{
  @Override
  public final o3.a_2 c_5()
  {
    // clone and c_5 both route through I_4.
    return (GlideRequestBuilder)super.I_4();
  }

  @Override
  public final Object clone()
  {
    return (GlideRequestBuilder)super.I_4();
  }

  @Override
  public final o3.a_2 d(Class<?> type)
  {
    return (GlideRequestBuilder)super.d(type);
  }

  @Override
  public final o3.a_2 e(Y2.k setting)
  {
    return (GlideRequestBuilder)super.e(setting);
  }

  @Override
  public final o3.a_2 g()
  {
    return (GlideRequestBuilder)super.g();
  }

  @Override
  public final o3.a_2 h(f3.j_2 setting)
  {
    return (GlideRequestBuilder)super.h(setting);
  }

  @Override
  public final o3.a_2 m()
  {
    // Sets the field directly and returns this instead of delegating.
    o = true;
    return this;
  }

  @Override
  public final o3.a_2 n()
  {
    return (GlideRequestBuilder)super.n();
  }

  @Override
  public final o3.a_2 o()
  {
    return (GlideRequestBuilder)super.o();
  }

  @Override
  public final o3.a_2 p()
  {
    return (GlideRequestBuilder)super.p();
  }

  @Override
  public final o3.a_2 s(int first, int second)
  {
    return (GlideRequestBuilder)super.s(first, second);
  }

  @Override
  public final o3.a_2 t(int value)
  {
    return (GlideRequestBuilder)super.t(value);
  }

  @Override
  public final o3.a_2 u(com.bumptech.glide.Priority priority)
  {
    return (GlideRequestBuilder)super.u(priority);
  }

  @Override
  public final o3.a_2 x(W2.f_2 setting, Object value)
  {
    return (GlideRequestBuilder)super.x(setting, value);
  }

  @Override
  public final o3.a_2 y(W2.e_2 setting)
  {
    return (GlideRequestBuilder)super.y(setting);
  }

  @Override
  public final o3.a_2 z()
  {
    return (GlideRequestBuilder)super.z();
  }

  @Override
  public final RequestBuilder I_4()
  {
    return (GlideRequestBuilder)super.I_4();
  }

  @Override
  public final RequestBuilder E(o3.f_2 listener)
  {
    return (GlideRequestBuilder)super.E(listener);
  }

  @Override
  public final RequestBuilder F_4(o3.a_2 options)
  {
    return (GlideRequestBuilder)super.F_4(options);
  }

  @Override
  public final RequestBuilder load(String string)
  {
    // Both load(String) and O route through Q rather than super.load.
    return (GlideRequestBuilder)Q(string);
  }

  @Override
  public final RequestBuilder O(Object source)
  {
    return (GlideRequestBuilder)Q(source);
  }

  @Override
  public final RequestBuilder load(Uri uri)
  {
    return (GlideRequestBuilder)super.load(uri);
  }

  @Override
  public final RequestBuilder R(h3.d_2 setting)
  {
    return (GlideRequestBuilder)super.R(setting);
  }

  @Override
  public final o3.a_2 A(Resources.Theme theme)
  {
    return (GlideRequestBuilder)super.A(theme);
  }

  @Override
  public final o3.a_2 D()
  {
    return (GlideRequestBuilder)super.D();
  }

  @Override
  public final RequestBuilder L(o3.f_2 listener)
  {
    return (GlideRequestBuilder)super.L(listener);
  }

  @Override
  public final RequestBuilder M()
  {
    return (GlideRequestBuilder)super.M();
  }

  // Not usable: always fails
  public GlideRequestBuilder()
  {
    super(null, null, null, null);
    throw null;
  }

  /**
   * The constructor used by GlideRequestManager.as.
   */
  public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class type, Context context)
  {
    super(glide, requestManager, type, context);
  }

  /**
   * Same path as a(options) below; both go through F_4.
   */
  public final GlideRequestBuilder<TranscodeType> applyOptions(o3.a_2<?> options)
  {
    return (GlideRequestBuilder)super.F_4(options);
  }

  public final GlideRequestBuilder transition(k$c setting)
  {
    return (GlideRequestBuilder)super.e(setting);
  }

  public final GlideRequestBuilder<TranscodeType> cloneOptions()
  {
    return (GlideRequestBuilder)super.g();
  }

  @Override
  public final GlideRequestBuilder<TranscodeType> i(int value)
  {
    return (GlideRequestBuilder)super.i(value);
  }

  public final GlideRequestBuilder<TranscodeType> addListener(o3.f_2<TranscodeType> listener)
  {
    return (GlideRequestBuilder)super.L(listener);
  }

  public final GlideRequestBuilder<TranscodeType> placeholder(int value)
  {
    return (GlideRequestBuilder)super.t(value);
  }

  @Override
  public final o3.a_2 a(o3.a_2 options)
  {
    return (GlideRequestBuilder)super.F_4(options);
  }
}
