package app.building.ui2;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.OnRebindCallback;
import androidx.databinding.ViewDataBinding;

import com.align.android.R;
import com.midanor.building.model.AmenityResponseObject;
import com.midanor.building.model.Announcement;
import com.midanor.building.model.Comment;
import com.midanor.building.model.FitnessClassResponseObject;
import com.midanor.building.model.RewardResponseObject;
import com.midanor.building.model.ServiceResponseObject;
import com.midanor.building.model.binder.AbstractBinder;

import app.binding.FragmentViewModelImageTopBinding;
import app.binding.SimpleDialogBinding;

import app.support.ImageUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Shows a serialized AbstractBinder as a dialog. The binder's layout resource id decides which
 * binding is inflated.
 */
public class BinderFragment extends ActionDialogFragment {

    private AbstractBinder binder;

    private ViewDataBinding binding;

    private OnRebindCallback rebindCallback;

    public OnCommentsChangeListener commentsListener;

    /**
     * Reached only through commentsListener, which bindComments sets. It forwards the list to a
     * commentable binder and then calls binding.u().
     */
    private void notifyCommentsChanged(List<Comment> comments) {
        if (binder instanceof AbstractBinder.Commentable) {
            ((AbstractBinder.Commentable) binder).onCommentsChange(comments);
        }

        binding.u();
    }

    public static BinderFragment newInstance(Serializable data, long timestamp, String commentId) {
        BinderFragment fragment = new BinderFragment();

        Bundle args = new Bundle();
        args.putSerializable("DATA", data);
        // The timestamp is stored as a boxed Long; getLong in L0 reads it back because the stored
        // object is a Long.
        args.putSerializable("TIMESTAMP", timestamp);
        args.putString("COMMENT_ID", commentId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Used only for the image-top layout, so commentsListener stays null for the simple dialog or
     * for binders that are not Commentable.
     */
    private void bindComments(FragmentViewModelImageTopBinding binding, String commentId) {
        if (binder instanceof AbstractBinder.Commentable) {
            binding.setCommentable((AbstractBinder.Commentable) binder);
            commentsListener = comments -> notifyCommentsChanged(comments);

            // A non-empty comment id makes the comments open right away through onCommentsClick.
            if (!TextUtils.isEmpty(commentId)) {
                ((AbstractBinder.Commentable) binder).onCommentsClick(this);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();

        switch (binder.getLayoutResId()) {
            case R.layout.fragment_view_model_simple_dialog: {
                SimpleDialogBinding dialogBinding = SimpleDialogBinding.inflate(inflater, container, false);
                dialogBinding.setBinder(binder);
                dialogBinding.setFragment(this);
                dialogBinding.setTimestamp(args.getLong("TIMESTAMP"));
                binding = dialogBinding;
                break;
            }
            case R.layout.fragment_view_model_image_top: {
                FragmentViewModelImageTopBinding modelBinding = FragmentViewModelImageTopBinding.inflate(inflater, container, false);
                modelBinding.setBinder(binder);
                modelBinding.setFragment(this);
                modelBinding.setTimestamp(args.getLong("TIMESTAMP"));
                bindComments(modelBinding, args.getString("COMMENT_ID"));
                binding = modelBinding;
                break;
            }
        }

        View view = binding.r();

        bindViews(view);

        // At most one border is applied: the first matching object type with a non-null border
        // color.
        if (binder.getObject() instanceof Announcement && ((Announcement) binder.getObject()).getBorderColor() != null)
            ImageUtils.applyBorder(view, ((Announcement) binder.getObject()).getBorderColor());
        else if (binder.getObject() instanceof RewardResponseObject && ((RewardResponseObject) binder.getObject()).getBorderColor() != null)
            ImageUtils.applyBorder(view, ((RewardResponseObject) binder.getObject()).getBorderColor());
        else if (binder.getObject() instanceof AmenityResponseObject && ((AmenityResponseObject) binder.getObject()).getBorderColor() != null)
            ImageUtils.applyBorder(view, ((AmenityResponseObject) binder.getObject()).getBorderColor());
        else if (binder.getObject() instanceof ServiceResponseObject && ((ServiceResponseObject) binder.getObject()).getBorderColor() != null)
            ImageUtils.applyBorder(view, ((ServiceResponseObject) binder.getObject()).getBorderColor());
        else if (binder.getObject() instanceof FitnessClassResponseObject && ((FitnessClassResponseObject) binder.getObject()).getBorderColor() != null)
            ImageUtils.applyBorder(view, ((FitnessClassResponseObject) binder.getObject()).getBorderColor());

        // On each rebind, the TextView with id android.R.id.content is linkified for every link
        // type. If the layout has no such view, nothing happens.
        rebindCallback = new OnRebindCallback() {
            @Override
            public void a(ViewDataBinding binding) {
                super.a(binding);

                // Linkify the content text of the bound layout
                TextView textView = BinderFragment.this.binding.r().findViewById(android.R.id.content);
                if (textView != null) {
                    int mask = Linkify.ALL;
                    Linkify.addLinks(textView, mask);
                }
            }
        };

        // The same callback instance is later passed to binding.A in O0, so this field must keep
        // that reference.
        binding.i(rebindCallback);

        // A delete action gets the dangerous text color. Other actions keep the default color.
        if (binder.getActionResourceId() == R.string.delete) {
            actionButton.setTextColor(ContextCompat.c(actionButton.getContext(), R.color.dangerousActionText));
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.A(rebindCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        binder.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        binder.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dim applies only when the theme's themeType attribute resolves to the string "dark".
        // Other themes keep the window attributes unchanged.
        TypedValue typedValue = new TypedValue();

        boolean resolvedType = getContext().getTheme()
                .resolveAttribute(R.attr.themeType, typedValue, true);

        if (resolvedType && "dark".equals(typedValue.string)) {
            Window window = getDialog()
                    .getWindow();

            WindowManager.LayoutParams layoutParams = window.getAttributes();

            // dimAmount ranges from 0 (no dim) to 1 (opaque). FLAG_DIM_BEHIND must be set for it
            // to take effect.
            layoutParams.dimAmount = 0.84F;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            window.setAttributes(layoutParams);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // binder is null until this runs; L0 and the lifecycle overrides dereference it.
        // bottomSheet has to be set before super.p2, which reads it to choose the dialog type.
        binder = (AbstractBinder) getArguments().getSerializable("DATA");
        binder.setContext(getContext());
        bottomSheet = binder.isBottomSheet();
        return super.onCreateDialog(savedInstanceState);
    }


    public interface OnCommentsChangeListener {
        void onCommentsChange(List<Comment> comments);
    }
}
