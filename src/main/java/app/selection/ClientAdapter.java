/*
 * Rows are built from the items list, and getItemCount reads its size, so the list and the count
 * always agree. Changing the list does not refresh the rows; the caller must notify the adapter.
 * The callback is read when a row is tapped, not when it is bound, so a callback set after binding
 * still receives taps.
 */
package app.selection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ClientItem;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The client search list: one row a client (name, company, mobile); a tapped row goes to callback. */
public class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.ClientHolder> {
    public ArrayList<ClientItem> items = new ArrayList<>();
    /**
     * While this is null, taps on rows are ignored.
     */
    public Function1<ClientItem, Unit> callback;

    public static final class ClientHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding a reused row does no view search.
         */
        final TextView name, company, mobile;

        ClientHolder(View view) {
            super(view);
            name = view.findViewById(R.id.client_name);
            company = view.findViewById(R.id.client_company);
            mobile = view.findViewById(R.id.client_mobile);
        }
    }

    @Override
    public ClientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ClientHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_client_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ClientHolder holder, int position) {
        ClientItem item = items.get(position);
        holder.name.setText(item.userName);
        holder.company.setText(item.companyName);
        holder.mobile.setText(item.mobileNo);
        // A new listener replaces the old one each time a holder is rebound. It captures this
        // item, so a reused row never reports the item it showed before.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.invoke(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
