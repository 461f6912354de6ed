package updates;

import java.io.Serializable;

/**
 * One news update: texts, its image (imagePath, under the cdn) and video (path), and the type that
 * decides which images show ("0" none, "1" the image, "2" the image and the play button).
 */
public class UpdateItem implements Serializable {
    public String id = "", title = "", subtitle = "", description = "", imagePath = "", path = "", type = "0";
}
