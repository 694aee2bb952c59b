/*
 * Builds the add-visitor dialog: it inflates the data-binding layout, keeps the name,
 * instructions, arrival and access views, fills the access spinner and wires a photo picker whose
 * URI goes into the binder's extras. The arrival is set in two steps. The host passes on the
 * picked date, which opens the time dialog, and only the time callback writes the field text,
 * raises arrivalSet and re-checks the action. isActionEnabled gates the action. On click, the
 * field values are copied into the Visitor the binder also holds, and then the base class handles
 * the click.
 */
package app.building.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.align.android.R;
import com.midanor.building.model.Action;
import com.midanor.building.model.ResidenceResponseObject;
import com.midanor.building.model.Visitor;
import com.midanor.building.model.binder.AbstractBinder;
import com.midanor.building.model.binder.AddVisitorBinder;
import com.midanor.building.model.util.TextUtil;

import java.text.DateFormat;
import java.util.Calendar;

import app.adapter.DropDownHeaderAdapter;
import app.adapter.VisitorAdapter;
import app.binding.FragmentAddVisitorBinding;
import app.listener.DateSelectionListener;
import app.listener.TimeSelectionListener;
import app.support.BuildingHelper;
import app.support.DialogNavigator;
import app.support.PhotoPicker;
import app.validation.ValidatingTextWatcher;

/**
 * Form that announces a visitor: name, access type, arrival date and time, instructions and an
 * optional photo. The values are copied into the Visitor when the action is clicked; the host
 * activity sends it. The date and time pickers report to the host, which passes them on here.
 */
public class VisitorFormFragment extends ActionDialogFragment<Object>
        implements DateSelectionListener, TimeSelectionListener {

    /**
     * One Visitor per fragment, handed to the binder and filled in place by the click handler.
     */
    private final Visitor visitor = new Visitor();
    /**
     * Starts at the current moment; the date and time callbacks overwrite its fields.
     */
    private final Calendar arrival = Calendar.getInstance();
    /**
     * Raised only in onTimeChanged, so a date without a time never enables the action.
     */
    private boolean arrivalSet;
    private EditText nameField;
    private ValidatingTextWatcher nameWatcher;
    private EditText instructionsField;
    private EditText arrivalField;
    private Spinner accessSpinner;

    /**
     * The action is stored as a serializable argument under INTENT_EXTRA_ACTION, and arguments are
     * kept when the fragment is recreated.
     */
    public static DialogFragment newInstance(Action action) {
        VisitorFormFragment fragment = new VisitorFormFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_EXTRA_ACTION", action);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        FragmentAddVisitorBinding binding = FragmentAddVisitorBinding.inflate(inflater, parent, false);
        View root = binding.getRoot();
        AddVisitorBinder binder = new AddVisitorBinder(requireContext(), visitor);
        setTitle2(R.string.add_to, root);

        binding.setViewModel(this);
        binding.setBinder(binder);
        binding.setAction(action);

        nameField = binding.name;
        // Valid once the name has a non-blank character; a name of spaces only counts as empty.
        nameWatcher = new ValidatingTextWatcher(this) {
            @Override
            protected boolean validate(String text) {
                return !text.trim().isEmpty();
            }
        };
        nameField.addTextChangedListener(nameWatcher);
        instructionsField = binding.instructions;
        arrivalField = binding.arrivalDate;
        accessSpinner = binding.actionSpinner;

        // Position 0 is the header, never accepted as an access type.
        DropDownHeaderAdapter accessAdapter = new DropDownHeaderAdapter(requireContext(), R.layout.spinner_item,
                R.string.visitor_access_asterisk);
        accessAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // Entries follow AccessType order after the header, so spinner position p stands for
        // values()[p - 1]; position 2 means the second type.
        for (VisitorAdapter.AccessType type : VisitorAdapter.AccessType.values()) {
            accessAdapter.add(TextUtil.getString(requireContext(), type.getApiValue()));
        }
        accessSpinner.setAdapter(accessAdapter);
        accessSpinner.setOnItemSelectedListener(this);

        // Not focusable, so a tap opens the date dialog instead of the keyboard; the text is only
        // written by onTimeChanged.
        arrivalField.setFocusable(false);
        arrivalField.setOnClickListener(v -> DialogNavigator.showPlainSubDialog(getParentFragmentManager()));

        bindImagePicker(binding, binder);
        bindViews(root);
        return root;
    }

    private void bindImagePicker(FragmentAddVisitorBinding binding, AddVisitorBinder binder) {
        ImageView placeholder = binding.imagePlaceholder;
        // Shows the picked image, swaps the pick button for the close button and keeps the URI in
        // the binder's extras.
        PhotoPicker picker = new PhotoPicker(this, uri -> {
            placeholder.setImageURI(uri);
            binding.pickImageButton.setVisibility(View.GONE);
            binding.imageCloseButton.setVisibility(View.VISIBLE);
            binder.extras.imageUri = uri;
        });
        binding.pickImageButton.setOnClickListener(v -> picker.launchCrop());
        // Clearing the image restores the pick button and drops the URI from the binder.
        binding.imageCloseButton.setOnClickListener(v -> {
            placeholder.setImageDrawable(null);
            binding.pickImageButton.setVisibility(View.VISIBLE);
            binding.imageCloseButton.setVisibility(View.GONE);
            binder.extras.imageUri = null;
        });
    }

    /** The date comes first; the time picker follows. */
    @Override
    public void onDateSelected(int year, int month, int day) {
        arrival.set(year, month, day);
        // Opens the time dialog next; the field text and arrivalSet wait for the time.
        DialogNavigator.showSupportDialog(getParentFragmentManager());
    }

    @Override
    public void onTimeChanged(int hourOfDay, int minute) {
        arrival.set(Calendar.HOUR_OF_DAY, hourOfDay);
        arrival.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so the timestamp falls on a whole minute, for
        // example 14:30:00.000.
        arrival.set(Calendar.SECOND, 0);
        arrival.set(Calendar.MILLISECOND, 0);
        arrivalSet = true;
        // Medium date with short time, in the default locale.
        arrivalField.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                .format(arrival.getTime()));
        updateActionEnabled();
    }

    /** A name, an access type and the arrival time are needed. */
    @Override
    protected boolean isActionEnabled() {
        // The null check covers calls made before onCreateView creates the watcher; position 0 is
        // the header, so only a real access type passes.
        return nameWatcher != null && nameWatcher.isValid() && accessSpinner.getSelectedItemPosition() > 0 && arrivalSet;
    }

    @Override
    public void onClickListener(Fragment fragment, View view, AbstractBinder binder) {
        visitor.setName(nameField.getText().toString().trim());
        // The minus one skips the header; the action gate keeps position 0 from reaching this
        // line, where it would index -1.
        visitor.setAction(VisitorAdapter.AccessType.values()[accessSpinner.getSelectedItemPosition() - 1].getApiValue());
        visitor.setArrivalTimestamp(arrival.getTimeInMillis());
        visitor.setInstructions(instructionsField.getText().toString().trim());
        // Without a current residence, the visitor keeps whatever residence id it already had.
        ResidenceResponseObject residence = BuildingHelper.getCurrentResidence(requireContext());
        if (residence != null) {
            visitor.setResidenceId(residence.getId());
        }
        // Runs last, so the base handler sees the filled visitor.
        super.onClickListener(fragment, view, binder);
    }
}
