/*
 * Builds the add-work-order form shown inside an action dialog and turns the user's input into a
 * WorkOrder. onCreateView reads the cached BuildingResponse from the session store, creates a
 * fresh WorkOrder shared with an AddWorkOrderBinder, and fills the location and priority spinners
 * with names from the building's work-order options. Building capabilities can hide the priority
 * spinner, or force permission-to-enter on and hide its checkbox. The image picker writes the
 * chosen Uri into the binder's extras, and the close button clears it. isActionEnabled gates the
 * action on a valid description and real spinner choices, and onClickListener copies the
 * selections into the WorkOrder before the superclass handles the click.
 */
package app.building.ui2

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import androidx.fragment.app.Fragment
import app.adapter.DropDownHeaderAdapter
import app.binding.FragmentAddWorkOrderBinding
import app.building.ui.PreferencesStore
import app.support.BuildingHelper
import app.support.PhotoPicker
import app.validation.PasswordTextWatcher
import com.align.android.R
import com.midanor.building.SmartBuildingApplication
import com.midanor.building.model.Action
import com.midanor.building.model.BuildingResponse
import com.midanor.building.model.WorkOrder
import com.midanor.building.model.binder.AddWorkOrderBinder
import com.midanor.building.model.binder.AbstractBinder

class ActionFormFragment : ActionDialogFragment<Any>() {
    /**
     * Assigned in onAttach, so the getCached calls in onCreateView and onClickListener depend on
     * attachment having happened first.
     */
    private var repository: PreferencesStore? = null
    private var locationSpinner: Spinner? = null
    private var prioritySpinner: Spinner? = null
    private var allowAccessBox: CheckBox? = null
    private var descriptionField: EditText? = null
    private var descriptionWatcher: PasswordTextWatcher? = null
    /**
     * Replaced with a new instance on every onCreateView, so a recreated view starts from an empty
     * order; onClickListener fills it just before the superclass runs.
     */
    private var workOrder: WorkOrder? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        repository = SmartBuildingApplication.getInstance(context).sessionStore
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentAddWorkOrderBinding.inflate(inflater, parent, false)
        val root = binding.root

        // A missing response, building or capabilities leaves these null, so neither hide flag
        // applies and both spinners get no option names.
        val response = repository?.getCached(BuildingResponse::class.java)
        val building = response?.building
        val options = building?.capabilities

        val model = WorkOrder()
        workOrder = model

        val binder = AddWorkOrderBinder(context, model)
        setTitle2(R.string.add_to, root)

        binding.setViewModel(this)
        binding.setBinder(binder)
        binding.setAction(action)

        locationSpinner = root.findViewById(R.id.location)
        prioritySpinner = root.findViewById(R.id.priority)
        allowAccessBox = root.findViewById(R.id.allowAccess)
        descriptionField = root.findViewById(R.id.description)
        // The watcher is given this fragment, and isActionEnabled asks it whether the description
        // is currently valid.
        val watcher = PasswordTextWatcher(this)
        descriptionWatcher = watcher
        descriptionField?.addTextChangedListener(watcher)

        // Comparing with true treats a null flag the same as false. A hidden priority spinner is
        // also skipped by isActionEnabled, which checks priority only while it is visible.
        if (options?.hideWorkOrderPriorities == true) {
            prioritySpinner?.visibility = View.GONE
        }

        // With the option hidden, the box is pre-checked, so onClickListener always sends
        // allowAccess as true.
        if (options?.hidePermissionToEnterOptionForWorkOrders == true) {
            allowAccessBox?.isChecked = true
            allowAccessBox?.visibility = View.GONE
        }

        val details = building?.workOrderOptions

        val locationAdapter = DropDownHeaderAdapter(context, R.layout.spinner_item, R.string.location_asterisk)
        locationAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

        // Only names go into the adapter; onClickListener maps the chosen name back to an id by
        // first match, so duplicate names resolve to the earlier entry's id.
        details?.locations?.forEach { item ->
            locationAdapter.add(item.name)
        }

        locationSpinner?.adapter = locationAdapter
        locationSpinner?.onItemSelectedListener = this

        val priorityAdapter = DropDownHeaderAdapter(context, R.layout.spinner_item, R.string.priority_asterisk)
        priorityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

        details?.priorities?.forEach { item ->
            priorityAdapter.add(item.name)
        }

        prioritySpinner?.adapter = priorityAdapter
        prioritySpinner?.onItemSelectedListener = this

        bindImagePicker(root, binder)
        bindViews(root)

        return root
    }

    private fun bindImagePicker(root: View, binder: AddWorkOrderBinder) {
        val placeholder = root.findViewById<ImageView>(R.id.imagePlaceholder)
        val pickImage = root.findViewById<ImageView>(R.id.pickImageButton)
        val closeImage = root.findViewById<ImageButton>(R.id.imageCloseButton)

        // The listener updates the preview and the binder once a picture is chosen, mirroring what
        // the close button undoes.
        val picker = PhotoPicker(this, ImageSelectionListener(placeholder, pickImage, closeImage, binder))

        pickImage?.setOnClickListener {
            onPickImageClick(picker, it)
        }

        // The view reset and clearing the binder's Uri go together, so the form never shows no
        // image while still holding one.
        closeImage?.setOnClickListener {
            onCloseImageClick(placeholder, pickImage, closeImage, it)
            binder.extras.imageUri = null
        }
    }

    private fun onPickImageClick(picker: PhotoPicker, root: View) {
        picker.launchCrop()
    }

    private fun onCloseImageClick(placeholder: ImageView?, pickImage: ImageView?, closeImage: ImageButton, root: View) {
        placeholder?.setImageDrawable(null)
        pickImage?.visibility = View.VISIBLE
        closeImage.visibility = View.GONE
    }

    /**
     * Each id is resolved by matching the selected text against the cached options. For example,
     * if the spinner shows "Kitchen" and the locations list holds an entry named "Kitchen" with id
     * 7, locationId becomes 7; when nothing matches, the field keeps whatever value it had.
     */
    override fun onClickListener(fragment: Fragment, view: View, binder: AbstractBinder<*>?) {
        val response = repository?.getCached(BuildingResponse::class.java)
        val details = response?.building?.workOrderOptions

        val locationName = locationSpinner?.selectedItem as String
        val location = details?.locations?.firstOrNull { it.name == locationName }
        if (location != null) {
            workOrder?.locationId = location.id
        }

        val priorityName = prioritySpinner?.selectedItem as String
        val priority = details?.priorities?.firstOrNull { it.name == priorityName }
        if (priority != null) {
            workOrder?.priorityId = priority.id
        }

        // residenceId is set only when a current residence is found.
        val residence = BuildingHelper.getCurrentResidence(context)
        if (residence != null) {
            workOrder?.residenceId = residence.id
        }

        workOrder?.allowAccess = allowAccessBox?.isChecked
        // The trim drops leading and trailing spaces and control characters, so "  leaking tap\n"
        // is stored as "leaking tap".
        workOrder?.description = descriptionField?.text.toString().trim { it <= ' ' }

        // Runs last so the superclass sees a fully populated WorkOrder.
        super.onClickListener(fragment, view, binder)
    }

    /**
     * Position 0 counts as no choice. Examples: valid text, visible priority at position 0 gives
     * false; hidden priority and location at position 2 gives true; a null spinner yields -1 and
     * so fails the check.
     */
    override fun isActionEnabled(): Boolean {
        val watcher = descriptionWatcher
        val isValid = watcher != null && watcher.isValid()
        if (isValid) {
            val hasPriorities = prioritySpinner?.visibility == View.VISIBLE
            if (hasPriorities && (prioritySpinner?.selectedItemPosition ?: -1) <= 0) {
                return false
            }

            return (locationSpinner?.selectedItemPosition ?: -1) > 0
        }

        return false
    }

    /**
     * Captures the views found in bindImagePicker so the picker callback can swap the pick button
     * for the preview and close button.
     */
    private class ImageSelectionListener(
        private val placeholder: ImageView?,
        private val pickImage: ImageView?,
        private val closeImage: View?,
        private val binder: AddWorkOrderBinder
    ) : PhotoPicker.ResultListener {
        override fun onImageSelected(uri: Uri) {
            placeholder?.setImageURI(uri)
            pickImage?.visibility = View.GONE
            closeImage?.visibility = View.VISIBLE
            binder.extras.imageUri = uri
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(action: Action): ActionFormFragment {
            val fragment = ActionFormFragment()

            val bundle = Bundle()
            bundle.putSerializable("INTENT_EXTRA_ACTION", action)
            fragment.setArguments(bundle)

            return fragment
        }
    }
}
