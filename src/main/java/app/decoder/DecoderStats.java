package app.decoder;

/** Counts of what a decoder did. */
public final class DecoderStats {
}
