package com.evravan.jewelflowpro.common.models;

/** One "lead through" source a lead can be recorded under: its id and name. */
public class LeadThroughOption {
    public String id = "";
    public String name = "";
}
