/*
 * Dialog fragment that shows the app name with its version and offers two tap targets: the logo
 * opens the website address held in a string resource through ActivityUtils.openFile, and the
 * email address view starts a support email through BuildingHelper.emailSupport.
 */
package app.building.ui2;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.align.android.R;

import app.support.ActivityUtils;
import app.support.BuildingHelper;

public class AboutFragment extends AppCompatDialogFragment {

    private void onOpenWebsite(View v) {
        ActivityUtils.openFile(getActivity(), Uri.parse(getString(R.string.midanor_url)));
    }

    private void onEmailClick(View v) {
        BuildingHelper.emailSupport(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about, container);

        TextView appName = view.findViewById(R.id.appName);
        String versionName = ActivityUtils.getVersionName(getContext());
        // The app_name_ver format string takes the version name as its argument, so the title
        // reads as the app name followed by the installed version.
        appName.setText(getContext().getString(R.string.app_name_ver, versionName));

        ImageView logo = view.findViewById(R.id.logo);
        logo.setOnClickListener(v -> onOpenWebsite(v));

        TextView emailAddress = view.findViewById(R.id.emailAddress);
        emailAddress.setOnClickListener(v -> onEmailClick(v));

        return view;
    }
}
