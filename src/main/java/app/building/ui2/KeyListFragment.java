package app.building.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;
import com.midanor.building.BaseBuildingActivity;

import app.adapter.SetupKeyAdapter;

import app.binding.FragmentMobileAccessKeyBinding;

import java.util.Collections;
import java.util.List;

import app.sollavia.LockController;
import app.sollavia.LockManager;

public class KeyListFragment extends AppCompatDialogFragment {
    private TextView descriptionView;
    private SetupKeyAdapter keysAdapter;
    private RecyclerView keysList;
    /**
     * Starts empty so updateViews works before the first keys arrive.
     */
    private List<LockController.KeyInfo> keyItems = Collections.emptyList();
    private List<LockController>keyGroups;
    /**
     * Starts IDLE, so the setup button shows until a controller reports another state.
     */
    private LockController.LockState loadState = LockController.LockState.IDLE;
    private Button setupButton;

    /**
     * IDLE or FAILED shows the setup button and setup text. Any other state hides the button and
     * shows either the key list or, when there are no keys, the placeholder text.
     */
    private void updateViews() {
        if (loadState == LockController.LockState.IDLE || loadState == LockController.LockState.FAILED) {
            setupButton.setVisibility(View.VISIBLE);
            descriptionView.setText(R.string.setup_key_information);
        } else {
            if (keyItems.isEmpty()) {
                descriptionView.setVisibility(View.VISIBLE);
                keysList.setVisibility(View.INVISIBLE);
            } else {
                descriptionView.setVisibility(View.INVISIBLE);
                keysList.setVisibility(View.VISIBLE);
            }
            setupButton.setVisibility(View.INVISIBLE);
            descriptionView.setText(R.string.keys_will_appear_here);
        }
        // Disabled only while BUSY.
        setupButton.setEnabled(loadState != LockController.LockState.BUSY);
    }

    public void onSetupClick(View button) {
        // Each tap replaces the tap's state observer on every controller and triggers a new
        // refresh.
        keyGroups.forEach(this::observeKeyGroupState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void observeKeyGroupState(LockController keyGroup) {
        keyGroup.getState().removeObservers(this);
        keyGroup.getState().observe(this, this::onLoadStateChanged);
        keyGroup.refreshKeys();
        updateViews();
    }

    private void observeKeyGroup(LockController group) {
        // Current values are applied first so the views match the controller before any change
        // arrives.
        onLoadStateChanged(group.getState().getValue());
        group.getState().observe(getViewLifecycleOwner(), this::onLoadStateChanged);
        showKeyItems(group.getKeys().getValue());
        group.getKeys().observe(getViewLifecycleOwner(), this::showKeyItems);
        group.refreshKeys();
    }

    public static KeyListFragment newInstance() {
        return new KeyListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Controllers are fetched here so keyGroups is set before onCreateView iterates it.
        keyGroups = LockManager.Companion.getManager().getClients();
    }

    private void onLoadStateChanged(LockController.LockState state) {
        loadState = state;
        updateViews();
    }

    private void showKeyItems(List<LockController.KeyInfo> items) {
        // The list shows every controller's keys, not only those of the one that changed.
        keyItems = new java.util.ArrayList<>();
        keyGroups.forEach(group -> keyItems.addAll(group.getKeys().getValue() == null ? Collections.emptyList() : group.getKeys().getValue()));
        keysAdapter.setItems(keyItems);
        updateViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentMobileAccessKeyBinding binding = FragmentMobileAccessKeyBinding.inflate(inflater, container, false);
        binding.setViewModel(this);
        View root = binding.getRoot();
        setupButton = root.findViewById(R.id.setupButton);
        descriptionView = root.findViewById(R.id.description);
        keysList = root.findViewById(R.id.keysList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        keysList.setLayoutManager(layoutManager);
        keysAdapter = new SetupKeyAdapter((BaseBuildingActivity)getActivity());
        keysList.setAdapter(keysAdapter);
        // Must run after the views and adapter are assigned, because observeKeyGroup immediately
        // calls updateViews and the adapter.
        keyGroups.forEach(this::observeKeyGroup);
        return root;
    }
}
