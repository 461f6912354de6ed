package app.diamond.ui;

import android.content.res.Resources;

/**
 * Each override casts the parent's result back to GlideOptions so chained calls keep this type. A
 * cast throws ClassCastException if the parent returns an instance of another class.
 */
public final class GlideOptions
  extends o3.g_2
{
  @Override
  public final o3.a_2 c_5()
  {
    return (GlideOptions)super.c_5();
  }

  @Override
  public final Object clone()
  {
    // clone goes through c_5 rather than Object.clone.
    return (GlideOptions)super.c_5();
  }

  @Override
  public final o3.a_2 b()
  {
    return (GlideOptions)super.b();
  }

  @Override
  public final o3.a_2 D()
  {
    return (GlideOptions)super.D();
  }

  @Override
  public final o3.a_2 d(Class<?> type)
  {
    return (GlideOptions)super.d(type);
  }

  @Override
  public final o3.a_2 e(Y2.k setting)
  {
    return (GlideOptions)super.e(setting);
  }

  @Override
  public final o3.a_2 f()
  {
    return (GlideOptions)super.f();
  }

  @Override
  public final o3.a_2 g()
  {
    return (GlideOptions)super.g();
  }

  @Override
  public final o3.a_2 h(f3.j_2 setting)
  {
    return (GlideOptions)super.h(setting);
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
    return (GlideOptions)super.n();
  }

  @Override
  public final o3.a_2 o()
  {
    return (GlideOptions)super.o();
  }

  @Override
  public final o3.a_2 p()
  {
    return (GlideOptions)super.p();
  }

  @Override
  public final o3.a_2 s(int first, int second)
  {
    return (GlideOptions)super.s(first, second);
  }

  @Override
  public final o3.a_2 r()
  {
    // Passes Integer.MIN_VALUE for both arguments of s.
    return (GlideOptions)super.s(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  @Override
  public final o3.a_2 t(int value)
  {
    return (GlideOptions)super.t(value);
  }

  @Override
  public final o3.a_2 i(int value)
  {
    return (GlideOptions)super.i(value);
  }

  @Override
  public final o3.a_2 j(W2.b_2 setting)
  {
    return (GlideOptions)super.j(setting);
  }

  @Override
  public final o3.a_2 u(com.bumptech.glide.Priority priority)
  {
    return (GlideOptions)super.u(priority);
  }

  @Override
  public final o3.a_2 x(W2.f_2 setting, Object value)
  {
    return (GlideOptions)super.x(setting, value);
  }

  @Override
  public final o3.a_2 y(W2.e_2 setting)
  {
    return (GlideOptions)super.y(setting);
  }

  @Override
  public final o3.a_2 z()
  {
    return (GlideOptions)super.z();
  }

  @Override
  public final o3.a_2 A(Resources.Theme theme)
  {
    return (GlideOptions)super.A(theme);
  }

  /**
   * Delegates to a(options). GlideRequestManager.u uses it to wrap options of other types.
   */
  public final GlideOptions applyOptions(o3.g_2 options)
  {
    return (GlideOptions)super.a(options);
  }

  @Override
  public final o3.a_2 a(o3.a_2 options)
  {
    return (GlideOptions)super.a(options);
  }
}
