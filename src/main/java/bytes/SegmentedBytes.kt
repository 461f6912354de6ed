package bytes

/**
 * Bytes kept in segments. directory holds, for each segment, the running byte count up to its
 * end, followed by each segment's start offset.
 */
class SegmentedBytes(val segments: Array<ByteArray>, val directory: IntArray)
