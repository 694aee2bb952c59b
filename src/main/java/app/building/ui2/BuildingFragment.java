/*
 * Home screen fragment showing the building's address as a clickable map link and a menu list,
 * inflated in a forced dark theme. The adapter reports a chosen entry by its string resource id,
 * and onItemSelected maps that id to an activity to start, a web view for the staff list, or the
 * about dialog. The building field and the toolbar view fields come from BaseBuildingFragment.
 */
package app.building.ui2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;
import com.midanor.building.AmenitiesActivity;
import com.midanor.building.ContactActivity;
import com.midanor.building.FitnessActivity;
import com.midanor.building.RewardsActivity;
import com.midanor.building.ServicesActivity;

import app.adapter.HomeMenuAdapter;
import app.adapter.ItemSelectionListener;

import app.support.ActivityUtils;
import app.support.BuildingHelper;
import app.support.DialogNavigator;

public class BuildingFragment extends BaseBuildingFragment implements ItemSelectionListener<Integer> {

    private TextView addressView;

    private RecyclerView itemsView;

    public static BaseBuildingFragment newInstance() {
        return new BuildingFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Force the dark theme on this inflater
        Context context = new ContextThemeWrapper(getActivity(), R.style.AppTheme_Dark_NoActionBar);
        // Cloning the inflater with the themed context makes every inflated view pick up the dark
        // theme instead of the activity's theme.
        LayoutInflater layoutInflater = inflater.cloneInContext(context);
        View view = layoutInflater.inflate(R.layout.fragment_building, container, false);

        // Fills the inherited toolbar fields contentView and logoView.
        this.contentView = view.findViewById(R.id.toolbarContainer);
        this.logoView = view.findViewById(R.id.toolbarImage);
        this.addressView = view.findViewById(R.id.residenceAddress);
        // LinkMovementMethod makes the links in the HTML address text respond to taps.
        this.addressView.setMovementMethod(LinkMovementMethod.getInstance());
        Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        addressView.setTypeface(typeface);

        this.itemsView = view.findViewById(R.id.itemsView);
        this.itemsView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String mapLink = BuildingHelper.getBuildingMapLink(getContext());

        // Without a map link the address view is hidden, but being INVISIBLE rather than GONE it
        // still takes its space in the layout.
        if (mapLink != null) {
            addressView.setText(Html.fromHtml(mapLink));
        } else {
            addressView.setVisibility(View.INVISIBLE);
        }

        // The adapter gets this fragment as its selection listener and the inherited building to
        // build the menu from.
        HomeMenuAdapter adapter = new HomeMenuAdapter(getContext(), this, this.building);
        itemsView.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(Integer itemId) {
        // intent stays null for the team and about entries, which open their own screens, and for
        // any unknown id, so nothing is started then.
        Intent intent = null;
        switch (itemId) {
            case R.string.services:
                intent = new Intent(getContext(), ServicesActivity.class);
                break;
            case R.string.amenities:
                intent = new Intent(getContext(), AmenitiesActivity.class);
                break;
            case R.string.fitness:
                intent = new Intent(getContext(), FitnessActivity.class);
                break;
            case R.string.partners:
                intent = new Intent(getContext(), RewardsActivity.class);
                break;
            case R.string.team:
                // The building's staff list URL opens in a web view; the other two arguments are
                // passed as null.
                ActivityUtils.openWebView(getActivity(), null, building.getStaffListUrl(), null);
                break;
            case R.string.contact:
                intent = new Intent(getContext(), ContactActivity.class);
                break;
            case R.string.about:
                DialogNavigator.showThemedDialog(getFragmentManager());
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }
}
