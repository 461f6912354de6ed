package com.evravan.jewelflowpro.common.models;

/** A tag kept in the session (AppSession holds a list of them; nothing reads their fields yet). */
public class TagInfo {
}
