/*
 * Pairs a title, which must be set before it is read, with an untyped, nullable item list.
 */
package attachments

import java.util.ArrayList

class NamedItems {
  lateinit var title: String
  var items: ArrayList<*>? = null
}
