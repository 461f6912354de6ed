package model;

/** One line of the rewards history: points gained, or a penalty when points is 0. */
public class HistoryEntry {
    public String date = "", title = "";
    public int points, penalty;
}
