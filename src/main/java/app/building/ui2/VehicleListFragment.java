package app.building.ui2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;
import com.midanor.building.model.Action;
import com.midanor.building.model.ErrorResponse;
import com.midanor.building.model.VehicleBaseObject;
import com.midanor.building.model.VehicleResponseObject;
import com.midanor.building.model.binder.AbstractBinder;
import com.midanor.building.model.binder.CallVehicleBinder;

import app.adapter.BaseItemAdapter;
import app.adapter.ItemSelectionListener;
import app.adapter.VehicleAdapter;
import app.binding.FragmentCallVehicleBinding;

import java.util.ArrayList;
import java.util.List;

import app.decoration.ItemSpacingDecoration;

/**
 * Lets the user pick a vehicle, or preselects the only one, then runs a 2-second progress
 * countdown. When the countdown ends, the action is submitted through the parent's click handler
 * with the bound binder.
 */
public class VehicleListFragment extends ActionDialogFragment implements ItemSelectionListener<VehicleResponseObject>, Animator.AnimatorListener {
    private View emptyView;
    private List<VehicleResponseObject> vehicles;
    private RecyclerView vehicleList;
    private CallVehicleBinder vehicleBinder;
    private ProgressBar progressBar2;
    private ObjectAnimator progressAnimator;
    private boolean animationCancelled;
    private FragmentCallVehicleBinding binding;

    /**
     * These argument keys are read back elsewhere: "DATA" in onAttach, "IS_ALL_CARS" in
     * onCreateView. Keep the key strings in step.
     */
    public static VehicleListFragment newInstance(ArrayList<VehicleResponseObject> data, boolean areAllCars, Action action) {
        VehicleListFragment fragment = new VehicleListFragment();
        Bundle args = new Bundle();
        args.putSerializable("DATA", data);
        args.putBoolean("IS_ALL_CARS", areAllCars);
        args.putSerializable("INTENT_EXTRA_ACTION", action);
        fragment.setArguments(args);
        return fragment;
    }

    private void showEmptyView() {
        vehicleList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Progress goes from 0 to 100 over 2000 ms. A new animator replaces the field on every call,
     * so onDismiss cancels only the latest one.
     */
    private void startProgressAnimation() {
        progressAnimator = ObjectAnimator.ofInt(progressBar2, "progress", 0, 100);
        progressAnimator.addListener(this);
        progressAnimator.setDuration(2000);
        progressAnimator.start();
    }

    @Override
    public void onItemUpdated(Object object) {
        super.onItemUpdated(object);
        // Nothing to show until a vehicle is selected.
        if (vehicleBinder.getSelectedVehicle() == null) {
            return;
        }
        VehicleBaseObject vehicle = vehicleBinder.getSelectedVehicle();
        emptyView.setVisibility(View.GONE);
        statusMessage.setText(getResources().getString(
                R.string.car_should_be_ready_when_zero,
                vehicle.getBrand(),
                vehicle.getModel())
        );
    }

    @Override
    public void onErrorResponse(ErrorResponse error) {
        super.onErrorResponse(error);
        if (error == null) {
            return;
        }
        // With no selected vehicle, only the parent's error handling applies.
        VehicleBaseObject vehicle = vehicleBinder.getSelectedVehicle();

        if (vehicle != null) {
            defaultErrorMessage.setVisibility(View.GONE);
            customErrorMessage.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            String readyCarMessageString = getResources().getString(
                    R.string.car_should_be_ready_when_zero,
                    vehicle.getBrand(), vehicle.getModel());
            // The user message and the ready-car text are joined with a newline, giving two lines.
            customErrorMessage.setText(String.format("%s\n%s", error.getUserMessage(), readyCarMessageString));
        }
    }

    @Override
    public void onItemSelected(VehicleResponseObject object) {
        binding.setVehicle(object);
        // The binder's selection matters because onAnimationEnd submits the binder taken from the
        // binding.
        vehicleBinder.setSelectedVehicle(object);
        binding.invalidateAll();

        // Hides the list, then starts a fresh countdown for the chosen vehicle.
        showEmptyView();
        startProgressAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty list yields no view at all. The list is assigned in onAttach, which runs before
        // this.
        if (vehicles.isEmpty()) {
            return null;
        } else {
            binding = FragmentCallVehicleBinding.inflate(inflater, container, false);
            binding.setViewModel(this);
            View root = binding.getRoot();

            setTitle2(R.string.empty_template, root);
            vehicleList = binding.vehicleList;
            emptyView = binding.footer;
            progressBar2 = binding.progressBar;
            vehicleBinder = new CallVehicleBinder(getContext(), vehicles);
            binding.setBinder(vehicleBinder);
            binding.setLoading(getArguments().getBoolean("IS_ALL_CARS"));
            binding.setAction(action);


            // With more than one vehicle the user chooses from the list. With exactly one, it is
            // preselected and onStart starts the countdown.
            if (vehicles.size() > 1) {
                showVehicleList();
            } else {
                VehicleResponseObject firstVehicle = vehicles.get(0);
                vehicleBinder.setSelectedVehicle(firstVehicle);
                binding.setVehicle(firstVehicle);
                showEmptyView();
            }

            bindViews(root);
            return root;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        vehicles = (List<VehicleResponseObject>) getArguments().getSerializable("DATA");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Multi-vehicle dialogs wait for onItemSelected before counting down.
        if (vehicles.size() == 1 && progressAnimator == null) {
            startProgressAnimation();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Submits the call once the countdown has run out, unless it was cancelled
        if (!animationCancelled) {
            super.onClickListener(this, null, binding.getBinder());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // cancel() triggers onAnimationCancel before onAnimationEnd, so the flag is set in time
        // and dismissing never submits.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // The flag is never reset, so after one cancel this instance never submits from any later
        // countdown.
        animationCancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onClickListener(Fragment fragment, View view, AbstractBinder binder) {
        dismiss();
    }

    private void showVehicleList() {
        vehicleList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        vehicleList.setLayoutManager(new LinearLayoutManager(getContext()));
        vehicleList.addItemDecoration(new ItemSpacingDecoration(getContext(), 14));
        BaseItemAdapter<VehicleResponseObject> adapter = new VehicleAdapter(this);
        // The binder's object is treated as the vehicle list through a raw cast.
        adapter.replaceItems((List) vehicleBinder.getObject());
        vehicleList.setAdapter(adapter);
    }
}
