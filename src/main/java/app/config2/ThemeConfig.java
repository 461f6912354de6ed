package app.config2;

import android.graphics.Color;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import theme.ThemeColors;

public final class ThemeConfig {
  public static final boolean enabled = true;

  /**
   * Mutable, unlike the other fields; any code can reassign it.
   */
  public static String theme = "dark";

  public static void setTheme(String value) { theme = value; }

  public static final int WHITE = Color.parseColor("#ffffff");

  /** A theme colour by its setting name, as ThemeColors gives it. */
  public static int getColor(String name) { return ThemeColors.getColor(name); }

  /** Returns the brand name encoded as Base64. */
  public static String getBrandToken() {
    // Base64.DEFAULT ends the output with a newline; trim() strips it so the token is one line.
    return Base64.encodeToString("NORTHWIND".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).trim();
  }

  /** The company_code request value: the brand token. */
  public static String getCompanyCode() { return getBrandToken(); }
}
