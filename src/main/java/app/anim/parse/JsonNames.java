/*
 * Shared table of the JSON keys nm, p, s, r and hd, used to match keys.
 */
package app.anim.parse;

import json.JsonTokenReader;

public final class JsonNames {
   public static final JsonTokenReader.Names NAMES = JsonTokenReader.Names.of(new String[]{"nm", "p", "s", "r", "hd"});
}
