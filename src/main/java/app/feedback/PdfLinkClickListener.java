/*
 * Opens the activity's orderUrl when the order link is tapped. It first asks the package manager
 * whether any activity handles a data-less application/pdf VIEW intent, and the answer picks a
 * plain VIEW of the URL or a VIEW typed as PDF. Each path catches ActivityNotFoundException and
 * ends with a short toast if nothing opens.
 */
package app.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;

// Feedback order-link click handler.
public final class PdfLinkClickListener implements android.view.View.OnClickListener {

    public final FeedbackActivity activity;

    public PdfLinkClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    // Opens the order link in a PDF viewer when one is installed, otherwise hands
    // it to any app that can view it (usually a browser).
    @Override
    public final void onClick(android.view.View view) {
        FeedbackActivity activity = this.activity;
        String s = activity.orderUrl;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setType("application/pdf");
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities accepting default intents
        // are counted. Zero matches takes the plain-URL path.
        if(activity.getPackageManager().queryIntentActivities(intent, 65536).size() <= 0)
        {
            try
            {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
            }
            catch(ActivityNotFoundException activitynotfoundexception)
            {
                activitynotfoundexception.printStackTrace();
                Toast.makeText(activity, "No browser app found.", Toast.LENGTH_SHORT).show();
            }
        } else
        {
            Uri uri = Uri.parse(s);
            Intent intent1 = new Intent("android.intent.action.VIEW");
            intent1.setDataAndType(uri, "application/pdf");
            // 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
            intent1.setFlags(0x4000000);
            try
            {
                activity.startActivity(intent1);
            }
            catch(ActivityNotFoundException activitynotfoundexception)
            {
                activitynotfoundexception.printStackTrace();
                // If the PDF-typed intent finds no handler, a plain VIEW of the URL is tried
                // before giving up.
                try
                {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
                }
                catch(ActivityNotFoundException activitynotfoundexception2)
                {
                    activitynotfoundexception2.printStackTrace();
                    Toast.makeText(activity, "No PDF viewer app found.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
