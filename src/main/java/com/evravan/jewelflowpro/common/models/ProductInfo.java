package com.evravan.jewelflowpro.common.models;

/** Product details kept in the session (AppSession holds a list of them; nothing reads their fields yet). */
public class ProductInfo {
}
