package model;

/** The rewards screen's heading row: its title. */
public class BannerItem {
    public String title = "";
}
