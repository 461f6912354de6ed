/*
 * Mutable holder for four strings: key, value, label and extra.
 */
package com.evravan.jewelflowpro.common.models;

public final class KeyValueRecord {
    public String key;
    public String value;
    public String label;
    public String extra;
}
