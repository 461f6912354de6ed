/*
 * Binds ContactDetails entries as testimonial rows showing an avatar from the cdn, a name and a
 * review text. The caller sets the activity and testimonials fields, and both must be non-null
 * before counting or binding, because each is dereferenced directly. lastName supplies the avatar
 * file name, firstName the shown name and email the review text.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ContactDetails;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.diamond.ui.GlideRequestManager;
import app.util3.AppSession;
import com.bumptech.glide.request.RequestOptions;
import views.ViewInflater;

public final class TestimonialAdapter extends RecyclerView.Adapter {
    public androidx.fragment.app.FragmentActivity activity;
    public ArrayList<ContactDetails> testimonials;

    @Override
    public int getItemCount() {
        return this.testimonials.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TestimonialViewHolder testimonialViewHolder = (TestimonialViewHolder) viewHolder;
        // The avatar URL is the cdn setting, then "uploads/testimonial_image/", then lastName.
        // Glide bound to the activity cancels the request when that activity is destroyed, and the
        // placeholder shows while loading.
        ContactDetails contactDetails = this.testimonials.get(i);
        ((GlideRequestManager) com.bumptech.glide.Glide.with(this.activity)).loadString(AppSession.getInstance().settings.get("cdn") + "uploads/testimonial_image/" + contactDetails.lastName).applyOptions(new RequestOptions().placeholder(R.drawable.placeholder)).into(testimonialViewHolder.avatarImage);
        testimonialViewHolder.nameText.setText(contactDetails.firstName);
        testimonialViewHolder.reviewText.setText(contactDetails.email);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // menu_testimonial_item must provide imgAvatar as a CircleImageView plus txtName and
        // txtReview, matching the casts in the holder.
        return new TestimonialViewHolder(ViewInflater.inflate(viewGroup, R.layout.menu_testimonial_item, viewGroup, false));
    }

    public final class TestimonialViewHolder extends RecyclerView.ViewHolder {
        public final CircleImageView avatarImage;
        public final TextView nameText;
        public final TextView reviewText;

        public TestimonialViewHolder(View view) {
            super(view);
            this.avatarImage = (CircleImageView) view.findViewById(R.id.imgAvatar);
            this.nameText = (TextView) view.findViewById(R.id.txtName);
            this.reviewText = (TextView) view.findViewById(R.id.txtReview);
        }
    }
}
