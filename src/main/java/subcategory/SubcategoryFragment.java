package subcategory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.DesignItem;

import java.util.ArrayList;

import app.adapters.CategoryCardAdapter;
import app.stories.ActivityStoriesBinding;
import app.util3.AppSession;
import app.util3.ViewUtils;
import theme.ThemeColors;

/**
 * The subcategories of one category (or collection) over the screen that opened it: the name as a
 * title, then the "subcat" list in the category grid. Arguments: subcat, selectedCatName (or
 * catName), mode, catMode and subcategory_height_ratio. A tap on an entry with its own
 * subcategories opens the next level the same way (ActivityStoriesBinding).
 */
public class SubcategoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        ArrayList<DesignItem> subcategories = args.getParcelableArrayList("subcat");
        if (subcategories == null) {
            subcategories = new ArrayList<>();
        }
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ThemeColors.color("body_background"));
        // Taps on empty space must not reach the screen underneath.
        root.setClickable(true);

        TextView title = new TextView(requireContext());
        int padding = ViewUtils.dpToPx(requireContext(), 12);
        title.setPadding(padding, padding, padding, padding);
        title.setTextColor(ThemeColors.color("highlight_color"));
        title.setText(args.getString("selectedCatName", args.getString("catName", "")));
        root.addView(title);

        // Each category carries its subcategories' image-button style; the app setting is the
        // fallback. The minibgimg grid styles get two columns, the others one; tablets get 3 in
        // landscape and 2 in portrait, as on the home screen.
        String style = subcategories.isEmpty() ? null : subcategories.get(0).display_style_for_imagebutton;
        if (style == null || style.isEmpty()) {
            style = AppSession.getInstance().config.get("homescreen_subcategory_display_style_for_imagebutton");
        }
        int columns = style != null && style.startsWith("minibgimg") && !style.endsWith("horizontalscroll") ? 2 : 1;
        if (ViewUtils.isTablet(requireContext())) {
            columns = ViewUtils.isLandscape(requireContext()) ? 3 : 2;
        }
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new GridLayoutManager(requireContext(), columns));
        list.setAdapter(new CategoryCardAdapter(requireActivity(), columns, subcategories, style,
                args.getString("subcategory_height_ratio"), new ActivityStoriesBinding(this)));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return root;
    }
}
