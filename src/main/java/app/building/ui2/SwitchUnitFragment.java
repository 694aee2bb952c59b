/*
 * Shows the user's residences in a dialog list and switches to the one picked. newInstance stores
 * the UserResponse under "DATA", and onCreateView reads it back to build a SwitchUnitBinder and
 * fill a ResidenceAdapter whose selections come back to onItemSelected. onResume and onPause
 * bracket an analytics timing of the fragment.
 */
package app.building.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemSelectionListener;
import app.adapter.ResidenceAdapter;
import app.binding.FragmentSwitchUnitBinding;
import app.decoration.ItemSpacingDecoration;
import app.support.AnalyticsTracker;
import app.support.BuildingHelper;

import com.align.android.R;
import com.midanor.building.model.ResidenceResponseObject;
import com.midanor.building.model.UserResponse;
import com.midanor.building.model.binder.AbstractBinder;
import com.midanor.building.model.binder.SwitchUnitBinder;

import java.util.HashMap;
import java.util.List;

public class SwitchUnitFragment extends ActionDialogFragment implements ItemSelectionListener<ResidenceResponseObject> {

    private RecyclerView recyclerView;
    private ResidenceAdapter adapter;

    /**
     * Use this factory: onCreateView casts the "DATA" argument without a null check, so a fragment
     * created any other way has no user to show.
     */
    public static SwitchUnitFragment newInstance(UserResponse object) {
        SwitchUnitFragment fragment = new SwitchUnitFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", object);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSwitchUnitBinding binding = FragmentSwitchUnitBinding.inflate(inflater, container, false);
        binding.setViewModel(this);

        UserResponse object = (UserResponse) getArguments().getSerializable("DATA");

        AbstractBinder<List<ResidenceResponseObject>> binder = new SwitchUnitBinder(getContext(), object.getUser().getResidences());
        binding.setBinder(binder);

        View view = binding.getRoot();

        recyclerView = view.findViewById(R.id.itemsView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getContext(), 14));

        adapter = new ResidenceAdapter(this);
        adapter.replaceItems(binder.getObject());

        recyclerView.setAdapter(adapter);
        bindViews(view);
        return view;
    }

    @Override
    public void onItemSelected(ResidenceResponseObject residence) {
        // Saves the chosen residence id, then finishAffinity closes this activity and those
        // beneath it that share its task affinity.
        BuildingHelper.selectResidence(getContext(), residence.getId());

        getActivity().finishAffinity();
    }

    @Override
    public void onClickListener(Fragment fragment, View source, AbstractBinder object) {
        dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the timing started in onResume and attaches a residence count read from the adapter. The
        // adapter exists only after onCreateView has run.
        AnalyticsTracker.getInstance2(requireActivity()).endFragmentTracking(getClass(), new HashMap<String, String>() {
            {
                put("residenceCount",
                        String.valueOf(adapter.getItemCount()));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance2(requireActivity()).beginFragmentTiming(getClass());
    }
}
