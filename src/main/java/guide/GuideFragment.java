package guide;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evravan.jewelflowpro.R;

/**
 * The app guide over a screen, named by the "for_which" argument. Closing it marks that screen's
 * guide as seen ("1" under its name in jewelflowSettings) and hides the container it sits in.
 */
public class GuideFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        view.findViewById(R.id.btn_guide_close).setOnClickListener(v -> close(container));
        return view;
    }

    private void close(ViewGroup container) {
        String forWhich = getArguments() == null ? null : getArguments().getString("for_which");
        if (forWhich != null) {
            requireContext().getSharedPreferences("jewelflowSettings", Context.MODE_PRIVATE)
                    .edit().putString(forWhich, "1").apply();
        }
        if (container != null) container.setVisibility(View.GONE);
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }
}
