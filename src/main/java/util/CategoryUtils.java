package util;

import com.evravan.jewelflowpro.common.models.DesignItem;

import java.util.List;

/** Category list helpers. */
public final class CategoryUtils {
    private CategoryUtils() {
    }

    /** The total product count of the given categories, as the home screen's all-products button shows it. */
    public static int countProducts(List<DesignItem> categories) {
        int total = 0;
        for (DesignItem category : categories) {
            total += Integer.parseInt(category.product_count);
        }
        return total;
    }
}
