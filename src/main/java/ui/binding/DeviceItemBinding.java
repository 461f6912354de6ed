package ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Views of the image share sheet (ImageShareSheet): its panel, share button, close icon, image list and title. */
public final class DeviceItemBinding {
  public final LinearLayout root;
  public final LinearLayout layout;
  public final Button button;
  public final ImageView imageView;
  public final RecyclerView recyclerView;
  public final TextView title;

  public DeviceItemBinding(LinearLayout root, LinearLayout layout, Button button, ImageView imageView,
      RecyclerView recyclerView, TextView title) {
    this.root = root;
    this.layout = layout;
    this.button = button;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.title = title;
  }
}
