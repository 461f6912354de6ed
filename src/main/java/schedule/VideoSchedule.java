package schedule;

import com.evravan.jewelflowpro.common.models.DesiredProduct;
import com.evravan.jewelflowpro.common.models.LabelValue;

import java.util.ArrayList;

/**
 * One scheduled video call as the schedule list gives it (VideoCallApi.fetchVcSchedules); the
 * session list shows it.
 */
public class VideoSchedule {
    public String id = "";
    public String date = "";
    public String timeSlot = "";
    public String status = "";
    public String duration = "";
    public String userCompany = "";
    public String userName = "";
    public String userMobile = "";
    public final ArrayList<LabelValue> labelValues = new ArrayList<>();
    public final ArrayList<DesiredProduct> desiredProducts = new ArrayList<>();
    /** Texts the session list shows beside the date and status. */
    public String time = "";
    public String completedText = "";
    public String detail = "";
    public String extraDetail = "";
    public String note = "";
}
