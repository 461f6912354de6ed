// Stand-in for the video call room of 100ms' room kit, which VideoCalling loads by name. A video
// room is an outside service this build can't reach: the room shows which room and user it was
// given, and no call connects.
package live.hms.roomkit.ui.meeting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class HMSRoomFragment extends Fragment {
    public static HMSRoomFragment newInstance(String apiKey, String token, String displayName, String userId, String endpoint,
            String roleName, boolean presenter, String authToken, String userName, String roomCode, String roomId, boolean video) {
        HMSRoomFragment room = new HMSRoomFragment();
        Bundle args = new Bundle();
        args.putString("roomCode", roomCode);
        args.putString("userName", userName);
        room.setArguments(args);
        return room;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView room = new TextView(inflater.getContext());
        room.setText("Room " + requireArguments().getString("roomCode") + ": " + requireArguments().getString("userName"));
        room.setTextColor(0xFFFFFFFF);
        return room;
    }
}
