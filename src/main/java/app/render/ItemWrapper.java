package app.render;

/** Wraps an item; unwrap gives it back. */
public interface ItemWrapper {
    Object unwrap();
}
