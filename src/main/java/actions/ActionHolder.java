package actions;

/**
 * A screen that takes a position as two decimal strings, latitude first; RequestItemClickAction
 * hands it the values of a one-off location update.
 */
public interface ActionHolder {
    int DEFAULT_INDEX = 0;

    void updateValues(String latitude, String longitude);
}
