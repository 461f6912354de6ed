package app.callbacks;

import com.evravan.jewelflowpro.common.models.DesignItem;

import java.util.ArrayList;

/**
 * Delivers a design item, a list of design items and a string.
 */
public interface InviteCallback {
    /**
     * Callers receive all three values in a single call, in this argument order.
     */
    void onInvite(DesignItem parent, ArrayList<DesignItem> designs, String phoneNumber);
}
