package app.callbacks;

import java.io.File;

/** Delivers a File result */
public interface FileCallback { void onFile(File file); }
