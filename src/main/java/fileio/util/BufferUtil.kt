package fileio.util

import okio.Buffer
import okio.Options
import okio.Segment

/**
 * Indexed by a nibble value 0–15 to get its lowercase hex digit.
 */
internal val HEX_DIGITS: ByteArray = "0123456789abcdef".toByteArray()

/**
 * Reads the line that ends at index [newlineLimit] and consumes its terminator, which is either
 * "\r\n" or a single '\n'.
 */
internal fun Buffer.readLineStrict(newlineLimit: Long): String =
    if (newlineLimit > 0 && this[newlineLimit - 1] == '\r'.code.toByte()) {
        // Read everything until '\r\n', then skip the '\r\n'.
        readString(newlineLimit - 1, Charsets.UTF_8).apply {
            // Consumes both "\r" and "\n". For "ab\r\n" with newlineLimit 3, this reads "ab".
            skip(2)
        }

    } else {
        // Read everything until '\n', then skip the '\n'.
        readString(newlineLimit, Charsets.UTF_8).apply {
            skip(1)
        }
    }


/**
 * Returns the index of the option in [options] that is a prefix of this buffer, or -1 if none
 * matches. If the buffer ends before a match is settled, returns -2 when [toSelect] is set and
 * otherwise the last option found to match so far (or -1). No bytes are consumed.
 */
internal fun Buffer.select(options: Options, toSelect: Boolean): Int {
    // An empty buffer means more bytes are needed when selecting, and no match otherwise.
    val s = this.head ?: return if (toSelect) -2 else -1
    var data = s.data
    var pos = s.pos
    var limit = s.limit
    var head: Segment? = s

    val trie = options.trie
    var triePos = 0
    var result = -1

    navigateTrie@ while (true) {
        // Every trie node starts with its scan/select count and the option that ends at this node,
        // or -1.
        val scanOrSelect = trie[triePos++]
        val possibleResult = trie[triePos++]
        // The longest match so far is kept, so a later mismatch still returns it.
        if (possibleResult != -1) {
            result = possibleResult
        }

        // A null head means every buffered byte was used, so the match found so far stands.
        if (head == null) break

        val nextStep: Int
        if (scanOrSelect < 0) {
            // Scan: the following bytes must match the trie one by one.
            val trieLimit = triePos + -scanOrSelect
            while (true) {
                val byte = data[pos++].toInt() and 0xff
                if (byte != trie[triePos++]) return result
                val scanComplete = triePos == trieLimit

                if (pos == limit) {
                    // Proceed to the next segment.
                    head = head!!.next!!
                    pos = head.pos
                    data = head.data
                    limit = head.limit
                    // The segment list is circular, so returning to s is the buffer's end. Ending
                    // mid-scan falls through to the final return.
                    if (head === s) {
                        if (!scanComplete) break@navigateTrie
                        head = null
                    }
                }

                if (scanComplete) {
                    nextStep = trie[triePos]
                    break
                }
            }
        } else {
            // Select: the next byte picks one of the listed branches.
            val selectChoiceCount = scanOrSelect
            val byte = data[pos++].toInt() and 0xff
            val selectLimit = triePos + selectChoiceCount
            while (true) {
                // No branch matches this byte.
                if (triePos == selectLimit) return result
                if (byte == trie[triePos]) {
                    // Each branch's next step sits selectChoiceCount entries after its byte.
                    nextStep = trie[triePos + selectChoiceCount]
                    break
                }
                triePos++
            }

            if (pos == limit) {
                // Proceed to the next segment.
                head = head.next!!
                pos = head.pos
                data = head.data
                limit = head.limit
                if (head === s) {
                    head = null
                }
            }
        }

        // A non-negative step is an option index. A negative one is the negated trie position of
        // the next node.
        if (nextStep >= 0) return nextStep
        triePos = -nextStep
    }

    return if (toSelect) -2 else result
}
