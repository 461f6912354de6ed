package app.render;

import app.media.MetadataFormat;

/** Takes the formats handed to it. */
public interface CommandSink {
    void submit(MetadataFormat format);
}
