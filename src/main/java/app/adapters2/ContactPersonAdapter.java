/*
 * Lists a store's contact persons in a RecyclerView, each row showing a name and number line with
 * call and message buttons. onCreateViewHolder inflates item_contact_person, finds its three
 * required views and wraps them in a CardMaterialBinding. The view holder wires both buttons once,
 * and each tap looks up its contact again by adapter position, so contactPersons must match what
 * the adapter last reported.
 */
package app.adapters2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.b_2;
import com.evravan.jewelflowpro.common.models.ModelStoreListing;
import com.evravan.jewelflowpro.feature_store.StoreListing;

import java.util.ArrayList;

import app.config.RemoteConfigHelper;
import databinding.CardMaterialBinding;
import app.util3.ContactActions;
import urls.UrlBuilder;
import com.evravan.jewelflowpro.R;

public final class ContactPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be assigned before the RecyclerView asks for the item count, since getItemCount reads
     * its size with no null check.
     */
    public ArrayList<ModelStoreListing.Contact_person> contactPersons;
    public StoreListing store;

    public final class ContactPersonViewHolder extends RecyclerView.ViewHolder {
        public final CardMaterialBinding binding;

        public ContactPersonViewHolder(CardMaterialBinding binding) {
            super((LinearLayout) binding.root);
            this.binding = binding;

            //call handler
            ((ImageView) binding.callButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // The position is -1 when the holder is not bound to an item, for example
                        // while it is being removed, so the check drops such taps instead of
                        // indexing the list with it.
                        int absolutePosition = getAbsoluteAdapterPosition();
                        if (absolutePosition >= 0) {
                            ModelStoreListing.Contact_person contact = ContactPersonAdapter.this.contactPersons.get(absolutePosition);
                            // Code and number are joined with no separator: code "44" and number
                            // "2071" give "442071".
                            ContactActions.call(view.getContext(), contact.contact_person_country_code + contact.contact_person_number);
                        }
                    }
                    catch (Exception ex) {
                        // Any failure while placing the call, including a stale index, is only
                        // printed, so the tap does nothing instead of crashing the app.
                        ex.printStackTrace();
                    }
                }
            });

            //message handler
            ((ImageView) binding.messageButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int absolutePosition = getAbsoluteAdapterPosition();
                        if (absolutePosition >= 0) {
                            ModelStoreListing.Contact_person contact = ContactPersonAdapter.this.contactPersons.get(absolutePosition);

                            // Unlike the call path, this passes the adapter's store field instead
                            // of the view's context, with the same joined number.
                            ContactActions.message(
                                    ContactPersonAdapter.this.store,
                                    contact.contact_person_country_code + contact.contact_person_number
                            );
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.contactPersons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactPersonViewHolder viewHolder = (ContactPersonViewHolder) holder;
        int absolutePosition = viewHolder.getBindingAdapterPosition();
        // The row is hidden only when both name and number are empty, so a name with no number
        // still shows. Both fields are read with isEmpty, so neither may be null.
        ModelStoreListing.Contact_person contact = this.contactPersons.get(absolutePosition);

        // validate name and number
        boolean valid = !contact.contact_person_name.isEmpty() || !contact.contact_person_number.isEmpty();
        // GONE (8) and VISIBLE (0) are both set because holders are recycled: a row hidden for an
        // empty contact would otherwise stay hidden when reused for a valid one. The container is
        // the row's root view, so hiding it hides the whole row.
        CardMaterialBinding binding = viewHolder.binding;

        // hide container if no data
        if (!valid) {
            ((LinearLayout) binding.container).setVisibility(8);
        }
        else {
            ((LinearLayout) binding.container).setVisibility(0);
            TextView authorText = (TextView) binding.numberText;
            // The prefix has the form name, colon, code, dash, for example "Sales: 44-", and goes
            // with the number and the text view to RemoteConfigHelper.appendToView.
            RemoteConfigHelper.appendToView(
                    new StringBuilder()
                            .append(contact.contact_person_name).append(": ")
                            .append(contact.contact_person_country_code).append("-"),
                    contact.contact_person_number, authorText
            );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = UrlBuilder.inflate(parent, R.layout.item_contact_person, parent, false);

        // call_btn always holds the id of the view being looked up, so the exception below names
        // the first required view that is missing.
        int call_btn = R.id.contact_call_button;
        ImageView callButton = (ImageView) b_2.findViewByIdRecursive(view, R.id.contact_call_button);
        if (callButton != null) {
            call_btn = R.id.contact_message_button;
            ImageView messageButton = (ImageView) b_2.findViewByIdRecursive(view, R.id.contact_message_button);
            if (messageButton != null) {
                LinearLayout container = (LinearLayout) view;
                call_btn = R.id.contact_number_text;
                TextView authorText = (TextView) b_2.findViewByIdRecursive(view, R.id.contact_number_text);
                if (authorText != null) {
                    return new ContactPersonViewHolder(new CardMaterialBinding(container, callButton, messageButton, container, authorText));
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(call_btn)));
    }
}
