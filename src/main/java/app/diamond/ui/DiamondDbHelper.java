/*
 * Reads diamond rates and clarity options from the SQLite file diamond_v3.sqlite under the app's
 * databases directory, and can overwrite that file with a copy of another file. The constructor
 * sets the static databasePath, and both file paths used here are built from it. Each query method
 * calls openDatabase, which stores a read-write connection in the static database field. It then
 * runs a parameterised query on a table chosen by the session setting diamond_rate_based_on,
 * closes the cursor and calls close, which shuts both connections. So openDatabase must come
 * before any use of database.
 */
package app.diamond.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.catalogue.model.CatalogueItem;
import app.util3.AppLogger;
import app.util3.AppSession;

public final class DiamondDbHelper extends SQLiteOpenHelper implements AutoCloseable
{
  // Replaced in the constructor by the app's own databases directory
  public static String databasePath = "/data/data/com.example.catalogapp/databases/";

  /**
   * Registers the file name with schema version 3, then rebuilds databasePath from the
   * application's data directory, so static methods called after any instance exists use this
   * app's path instead of the initial value.
   */
  public DiamondDbHelper(Context context) {
    super(context, "diamond_v3.sqlite", null, 3);
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(context.getApplicationInfo().dataDir);
    stringBuilder.append("/databases/");
    databasePath = stringBuilder.toString();
  }

  /**
   * Static, so all instances share it; each openDatabase call replaces it, and close shuts
   * whichever connection it holds at that moment.
   */
  public static SQLiteDatabase database;

  /**
   * Empty, so a file created by getWritableDatabase gets no tables, and the tables the queries
   * read have to be in the file already.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {}

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

  // Copies the given file over the database file
  public static void replaceDatabase(File source) throws IOException {
    // The target path comes from the static databasePath, so it points at this app's directory
    // only once a helper has been constructed.
    StringBuilder stringBuilder1 = new StringBuilder();
    stringBuilder1.append(databasePath);
    stringBuilder1.append("diamond_v3.sqlite");
    File dstFile = new File(stringBuilder1.toString());
    dstFile.deleteOnExit();
    AppLogger.logDebug("REPLACING_DB", "diamond_v3.sqlite");
    InputStream in = new FileInputStream(source);

    StringBuilder stringBuilder2 = new StringBuilder();
    stringBuilder2.append(databasePath);
    stringBuilder2.append("diamond_v3.sqlite");
    OutputStream out = new FileOutputStream(stringBuilder2.toString());

    // Copies in 1024-byte chunks until read returns -1 at end of stream; FileOutputStream has
    // already truncated the target, so an empty source leaves an empty file.
    byte[] buffer = new byte[1024]; int length;
    while ((length = in.read(buffer)) > 0)
      out.write(buffer, 0, length);
    out.flush();
    out.close();
    in.close();
  }

  /**
   * Closes the connection in the static field first, then lets the superclass close the one it
   * opened through getWritableDatabase.
   */
  @Override
  public synchronized void close() {
    if (database != null) {
      database.close();
    }
    super.close();
  }

  /**
   * Returns the rate of the matching row, or 0.0 when none matches; the connection is opened at
   * the start and closed before returning, so a constructed helper is all a caller needs.
   */
  public double getDiamondRate(String colour_id, String cliarity_id, String shape_id, String cut_id, String slab_id, String from_cts, String to_cts, String seive_size) {
    String fromCtsFormat = com.google.gson.internal.b_2.formatStringDigits(from_cts, "3");
    String toCtsFormat = com.google.gson.internal.b_2.formatStringDigits(to_cts, "3");
    openDatabase();
    StringBuilder sb = new StringBuilder();
    // Values are bound as text; a null value binds as "null"
    String[] args;

    // A setting of wt_range, ignoring case, selects the table keyed by carat bounds; any other
    // value selects the one keyed by seive_size_id, and the carat arguments then go unused.
    if (AppSession.getInstance().settings.get("diamond_rate_based_on").equalsIgnoreCase("wt_range")) {
      sb.append("SELECT rate FROM set_rate_diamond_wt_range WHERE color_id = ?");
      sb.append(" AND clarity_id = ?");
      sb.append(" AND shape_id = ?");
      sb.append(" AND cut_id = ?");
      sb.append(" AND user_slab_id = ?");
      // A row matches only if its range encloses the requested one: compared as numbers, a row
      // from 0.10 to 0.20 matches a request of 0.12 to 0.15, not one of 0.12 to 0.25.
      sb.append(" AND from_cts <= ?");
      sb.append(" AND to_cts >= ?");
      args = new String[] {
          String.valueOf(colour_id), String.valueOf(cliarity_id), String.valueOf(shape_id),
          String.valueOf(cut_id), String.valueOf(slab_id), String.valueOf(fromCtsFormat),
          String.valueOf(toCtsFormat) };
    } else {
      sb.append("SELECT rate FROM set_rate_diamond WHERE color_id = ?");
      sb.append(" AND clarity_id = ?");
      sb.append(" AND shape_id = ?");
      sb.append(" AND cut_id = ?");
      sb.append(" AND user_slab_id = ?");
      sb.append(" AND seive_size_id = ?");
      args = new String[] {
          String.valueOf(colour_id), String.valueOf(cliarity_id), String.valueOf(shape_id),
          String.valueOf(cut_id), String.valueOf(slab_id), String.valueOf(seive_size) };
    }
    String query = sb.toString();
    AppLogger.logDebug("Diamond_DB", query);

    double rate = 0.0D;
    AppLogger.logDebug("Diamond_DB", query);
    Cursor cursor = database.rawQuery(query, args);
    // Each matching row overwrites rate, so the last row in cursor order wins: rows of 120.5 then
    // 118 return 118.
    if (cursor.getCount() > 0) {
      if (cursor.moveToFirst()) {
        do { rate = Double.parseDouble(cursor.getString(0));
          AppLogger.logDebug("Diamond_DB", rate + "");
        } while (cursor.moveToNext());
      }
    }
    cursor.close();
    close();
    return rate;
  }

  /**
   * Lists the clarities that have a rate row for the given colour, as id and name pairs sorted by
   * name; the list is empty, not null, when nothing matches.
   */
  public ArrayList<CatalogueItem.ClarityOption> getClarities(String colour_id, String from_range, String to_range, String seive_size, String shape_id, String cut_id) {
    String fromCtsFormat = com.google.gson.internal.b_2.formatStringDigits(from_range, "3");
    String toCtsFormat = com.google.gson.internal.b_2.formatStringDigits(to_range, "3");
    ArrayList<CatalogueItem.ClarityOption> clarities = new ArrayList<>();
    openDatabase();
    StringBuilder sb = new StringBuilder();
    // Values are bound as text; a null value binds as "null"
    String[] args;
    // This branch filters only on colour and carat range, ignoring shape_id, cut_id and
    // seive_size; the other filters on colour, sieve size, shape and cut and ignores the carat
    // range.
    if (AppSession.getInstance().settings.get("diamond_rate_based_on").equalsIgnoreCase("wt_range")) {
      sb.append("SELECT id AS clarity_id, clarity AS clarity_name FROM clarity_master WHERE id IN (SELECT DISTINCT(clarity_id) FROM set_rate_diamond_wt_range WHERE color_id = ?");
      sb.append(" AND from_cts <= ?");
      sb.append(" AND to_cts >= ?");
      sb.append(") ORDER BY clarity ASC");
      args = new String[] {
          String.valueOf(colour_id), String.valueOf(fromCtsFormat), String.valueOf(toCtsFormat) };
    } else {
      sb.append("SELECT id AS clarity_id, clarity AS clarity_name FROM clarity_master WHERE id IN (SELECT DISTINCT(clarity_id) FROM set_rate_diamond WHERE color_id = ?");
      sb.append(" AND seive_size_id = ?");
      sb.append(" AND shape_id = ?");
      sb.append(" AND cut_id = ?");
      sb.append(") ORDER BY clarity ASC");
      args = new String[] {
          String.valueOf(colour_id), String.valueOf(seive_size), String.valueOf(shape_id),
          String.valueOf(cut_id) };
    }
    String query = sb.toString();
    AppLogger.logDebug("Diamond_DB", query);

    Cursor cursor = database.rawQuery(query, args);
    if (cursor.getCount() > 0) {
      if (cursor.moveToFirst()) {
        do { CatalogueItem.ClarityOption clarity = new CatalogueItem.ClarityOption();
          clarity.clarityId = cursor.getString(0);
          clarity.clarityName = cursor.getString(1);
          clarities.add(clarity);
        } while (cursor.moveToNext());
      }
    } else {
      AppLogger.logDebug("Diamond_DB", "error");
    }
    cursor.close();
    close();
    return clarities;
  }

  /**
   * getWritableDatabase makes the helper create or open its file and run its version check; the
   * connection actually used is opened separately from databasePath with flags 0, which is
   * SQLiteDatabase.OPEN_READWRITE.
   */
  public void openDatabase() {
    getWritableDatabase();

    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(databasePath);
    stringBuilder.append("diamond_v3.sqlite");
    database = SQLiteDatabase.openDatabase(stringBuilder.toString(), null, 0);
  }
}
