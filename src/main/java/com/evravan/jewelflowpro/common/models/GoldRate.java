package com.evravan.jewelflowpro.common.models;

/** A live metal rate: the calculator's rate row and the home screen's price ticker. */
public class GoldRate {
    public String metal_type = "", code = "", rate = "0", mcx_rate = "0", rtgs_rate = "0", cash_rate = "0";
    public String time = "", desc = "", location = "", display_icon = "", bgcolor = "", fgcolor = "";
    public String name = "", price = "0", change = "", changeColor = "", changeBackground = "";
    public String buy = "", sell = "", value = "", timestamp = "", dateTime = "";

    public String getDateTime() { return dateTime; }
}
