package app.callbacks;

/** Told when the printer has finished the job it was sent. */
public interface AlignmentHolder { void onPrintFinished(); }
