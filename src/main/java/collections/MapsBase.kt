/*
 * Declares MapsBase as an open PreferenceStore subclass with no members.
 */
package collections

import android.content.Context
import prefs.PreferenceStore

open class MapsBase(context: Context): PreferenceStore(context)
