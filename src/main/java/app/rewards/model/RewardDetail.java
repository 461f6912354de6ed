package app.rewards.model;

import com.evravan.jewelflowpro.common.models.BrandingItem;

import java.util.ArrayList;

import model.BannerItem;
import model.HistoryEntry;

/** What the rewards screen shows: its banners, heading, history and point totals. */
public class RewardDetail {
    public ArrayList<BrandingItem> brandings = new ArrayList<>();
    public BannerItem banner = new BannerItem();
    public ArrayList<HistoryEntry> history = new ArrayList<>();
    public String scheduledTotal = "0", estimatedTotal = "0", previousMonthTotal = "0", cumulativeTotal = "0";
}
