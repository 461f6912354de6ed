package app.util2;

/** Marks an object that holds cached data for the code it is handed to. */
public interface DataCacheHolder {
}
