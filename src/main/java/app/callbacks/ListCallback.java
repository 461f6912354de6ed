package app.callbacks;

import com.evravan.jewelflowpro.common.models.MetalRate;

import java.util.ArrayList;

/** Delivers a list of items */
public interface ListCallback { void onList(ArrayList<MetalRate> list); }
