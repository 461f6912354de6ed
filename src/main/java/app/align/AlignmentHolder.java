package app.align;

/** Told when the printer reports a finished print job. */
public interface AlignmentHolder {
    void notifyStatusChanged();
}
