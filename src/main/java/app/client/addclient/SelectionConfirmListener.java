/*
 * Confirms the selection screen's choice: on tap it gathers every account whose verified flag is
 * set, joins their names with commas and returns them to the caller. It shows a toast instead when
 * no flag is set.
 */
package app.client.addclient;

import android.content.Intent;
import android.view.View;

import app.ui.dialogs.ToastHelper;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Account;
import com.evravan.jewelflowpro.feature_client.UserOrClientSelectionActivity;

import java.util.ArrayList;

public final class SelectionConfirmListener implements View.OnClickListener {
    public final UserOrClientSelectionActivity activity;

    public SelectionConfirmListener(UserOrClientSelectionActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ArrayList arrayList = new ArrayList();
        StringBuilder sb = new StringBuilder();
        UserOrClientSelectionActivity userOrClientSelectionActivity = this.activity;
        // It scans users, not visibleItems, so accounts hidden by the current search filter still
        // count.
        ArrayList<Account> arrayList2 = userOrClientSelectionActivity.users;
        int size = arrayList2.size();
        int i = 0;
        while (i < size) {
            Object obj = arrayList2.get(i);
            i++;
            Account account = (Account) obj;
            if (account.verified) {
                arrayList.add(account);
                sb.append(account.name);
                sb.append(",");
            }
        }
        // Drops the trailing comma: names "A" and "B" build "A,B," and become "A,B".
        if (sb.toString().length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        if (arrayList.size() <= 0) {
            ToastHelper.show(userOrClientSelectionActivity, 0, userOrClientSelectionActivity.getString(R.string.select_at_least_one));
            return;
        }
        // Result code -1 is RESULT_OK; selectedIds carries the joined names and selectedCount the
        // number of flagged accounts.
        Intent intent = new Intent();
        intent.putExtra("selectedIds", sb.toString());
        intent.putExtra("selectedCount", arrayList.size());
        userOrClientSelectionActivity.setResult(-1, intent);
        userOrClientSelectionActivity.finish();
    }
}
