package bits

/** A growable row of bits; appendBits adds a value's bits most significant first. */
class BitBuffer {
    private var words = IntArray(1)

    var size = 0
        private set

    fun get(index: Int): Boolean = (words[index ushr 5] and (1 shl (index and 31))) != 0

    fun ensureCapacity(newSize: Int) {
        if (newSize > words.size * 32) {
            words = words.copyOf((newSize + 31) / 32 * 2)
        }
    }

    fun appendBit(bit: Boolean) {
        ensureCapacity(size + 1)
        if (bit) {
            words[size ushr 5] = words[size ushr 5] or (1 shl (size and 31))
        }
        size++
    }

    fun appendBits(value: Int, numBits: Int) {
        require(numBits in 0..32) { "Num bits must be between 0 and 32" }
        ensureCapacity(size + numBits)
        for (n in numBits - 1 downTo 0) {
            appendBit(((value shr n) and 1) == 1)
        }
    }

    /** Whole bytes needed for the bits: 17 bits need 3. */
    fun sizeInBytes(): Int = (size + 7) / 8
}
