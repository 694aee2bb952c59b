/*
 * Fills the repository's stored and in-memory data before leaving for the main screen, running one
 * queued step at a time. injectDependencies builds the queue, onActivityCreated starts it, and
 * advanceToNextStep pops each step and starts either a presenter request or a LoadTask. Each step
 * resumes the chain from its own callback: onResponse saves data and advances, LoadTask results
 * advance directly, and onErrorResponse redirects to main after clearing or trimming state. An
 * empty queue also redirects. currentStep is shared by the callbacks to decide how to treat a
 * result, and onDetach clears it so late callbacks are ignored.
 */
package app.building.ui2;

import app.cache.CacheTasks.LoadTask;
import app.support.BuildingHelper;
import app.support.CredentialStore;
import app.support.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.align.android.R;
import com.midanor.building.SmartBuildingApplication;
import com.midanor.building.model.BuildingResponse;
import com.midanor.building.model.Feed;
import com.midanor.building.model.Residence;
import com.midanor.building.model.UserResponse;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ChooseBuildingFragment extends BaseFragment implements Response.Listener, Target {

    /**
     * Static, so it outlives this fragment: once any refresh step has answered, with success or
     * error, later instances in the same process queue no refresh steps.
     */
    private static boolean refreshDone;
    /**
     * The step in flight; null before the first step and after onDetach, which makes both response
     * callbacks return early.
     */
    private FillStep currentStep;
    /**
     * Queue of steps still to run, created in injectDependencies; steps are taken from the front,
     * and callbacks may remove specific steps ahead of time.
     */
    private List<FillStep> pendingSteps;

    /**
     * Takes the head of the queue and starts its work without waiting, so the next call comes from
     * that work's callback. Refresh and plain fetch steps use the same loader and are told apart
     * only later, in the response callbacks.
     */
    private void advanceToNextStep() {
        Logger.d(this, "%s", this);
        // An empty queue ends the chain here; on success nothing else leads to the main screen.
        if (pendingSteps.isEmpty()) {
            Logger.d(this, "no more actions");
            redirectToMain(getContext());
        } else {
            currentStep = pendingSteps.remove(0);
            Logger.d(this, "to execute %s, %d left", currentStep, pendingSteps.size());
            switch (currentStep) {
                case FILL_BUILDING_CACHE_REFRESH:
                case FILL_BUILDING_CACHE:
                    loadBuildingCache();
                    break;

                case FILL_USER_CACHE_REFRESH:
                case FILL_USER_CACHE:
                    loadUserCache();
                    break;

                case FILL_USER_MEMORY_CACHE:
                    loadUserMemoryCache();
                    break;

                case FILL_BUILDING_MEMORY_CACHE:
                    loadBuildingMemoryCache();
                    break;

                case FILL_FEED_MEMORY_CACHE:
                    loadFeedMemoryCache();
                    break;

                default:
                    break;
            }
        }
    }

    private void loadBuildingCache() {
        presenter.getBuilding(this, this);
    }

    private void loadBuildingMemoryCache() {
        asyncTask = new LoadTask<BuildingResponse>(getContext()) {

            @Override
            protected void onPostExecute(BuildingResponse result) {
                super.onPostExecute(result);
                // A null load goes through onErrorResponse(), which clears the repository except the token,
                // because currentStep is a memory step here.
                if (result == null) {
                    ChooseBuildingFragment.this.onErrorResponse(new VolleyError());
                } else {
                    Residence building = BuildingHelper.getCurrentResidence(getContext());
                    if (building != null) {
                        String requiredBuildingId = building.getBuildingId();
                        if (!TextUtils.isEmpty(requiredBuildingId)) {
                            // When the selected residence names a building other than the one
                            // loaded, the loaded building is removed from the repository, yet the
                            // chain still goes on; for example residence building B2 with loaded
                            // building B1 removes it. An empty id skips the check.
                            if (!result.getBuilding().getId().equals(requiredBuildingId)) {
                                repository.remove(BuildingResponse.class);
                            }
                        }
                    }
                    advanceToNextStep();
                }
            }
        }.execute(BuildingResponse.class);
    }

    private void loadFeedMemoryCache() {
        asyncTask = new LoadTask<Feed>(getContext()) {

            @Override
            protected void onPostExecute(Feed result) {
                super.onPostExecute(result);
                // A null feed is not treated as an error, unlike the user and building loads.
                advanceToNextStep();
            }
        }.execute(Feed.class);
    }

    private void loadUserCache() {
        // Without a user id the request is not made, and the step fails through onErrorResponse().
        if (TextUtils.isEmpty(repository.getUserId())) {
            onErrorResponse(new VolleyError());
        } else {
            presenter.getUser(this, this);
        }
    }

    private void loadUserMemoryCache() {
        asyncTask = new LoadTask<UserResponse>(getContext()) {

            @Override
            protected void onPostExecute(UserResponse result) {
                super.onPostExecute(result);
                if (result == null) {
                    ChooseBuildingFragment.this.onErrorResponse(new VolleyError());
                } else {
                    advanceToNextStep();
                }
            }
        }.execute(UserResponse.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.d(this, "%s", this);
        super.onActivityCreated(savedInstanceState);
        // Starts the queue; this relies on pendingSteps having been created by injectDependencies,
        // since advanceToNextStep reads it without a null check.
        advanceToNextStep();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_building, container, false);
    }

    @Override
    public void onDetach() {
        // Cancels image loads aimed at this Target so onBitmapLoaded or onBitmapFailed cannot
        // advance a detached fragment; clearing the queue and currentStep stops the other
        // callbacks from continuing.
        SmartBuildingApplication.getInstance(getContext())
                .getPicasso().cancelRequest(this);
        if (pendingSteps != null) {
            pendingSteps.clear();
        }
        currentStep = null;
        super.onDetach();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public void onResponse(Object data) {
        // Null means the fragment is detached, so a late reply is ignored.
        if (currentStep == null) {
            return;
        }
        switch (currentStep) {
            case FILL_BUILDING_CACHE_REFRESH:
            case FILL_USER_CACHE_REFRESH:
                refreshDone = true;
                break;

            case FILL_USER_CACHE:
                // After a successful user fetch the queued user memory load is removed, so it no
                // longer runs.
                pendingSteps.remove(FillStep.FILL_USER_MEMORY_CACHE);
                break;

            default:
                break;
        }

        // A user with no residences stops the chain: a dialog is shown, data except the token is
        // cleared, and neither advanceToNextStep nor redirectToMain is called.
        if ((data instanceof UserResponse) && ((UserResponse) data).getUser().getResidences().isEmpty()) {
            Context context = getContext();
            String template = context.getResources().getString(R.string.no_residence, CredentialStore.loadCredential(context, "email"));
            String email = context.getString(R.string.email_address);
            String body = "For better support, please provide us with the following<br/><br/><div style=\"color:#333333;\">Property Name:<br/>Unit:<br/>Full Name:</div>";

            BuildingHelper.showNoResidencesDialog(getActivity(), email, template, body);

            repository.clearExceptToken();
        } else {
            // The finally block advances even if save throws; the exception still propagates
            // afterwards.
            try {
                repository.save(data);
            } finally {
                advanceToNextStep();
            }
        }
    }

    @Override
    public boolean injectDependencies(Context context) {
        super.injectDependencies(context);
        // The queue runs disk fetches first, then memory loads, then the feed, then refreshes.
        // Example: user stored but not in memory, building neither stored nor cached, no feed, no
        // refresh yet gives FILL_BUILDING_CACHE, FILL_USER_MEMORY_CACHE,
        // FILL_BUILDING_MEMORY_CACHE, FILL_USER_CACHE_REFRESH, and true is returned.
        pendingSteps = new ArrayList<>();

        boolean gotUser = repository.contains(UserResponse.class);
        if (!gotUser) {
            pendingSteps.add(FillStep.FILL_USER_CACHE);
        }

        boolean gotBuilding = repository.contains(BuildingResponse.class);
        if (!gotBuilding) {
            pendingSteps.add(FillStep.FILL_BUILDING_CACHE);
        }

        if (repository.getCached(UserResponse.class) == null) {
            pendingSteps.add(FillStep.FILL_USER_MEMORY_CACHE);
        }

        if (repository.getCached(BuildingResponse.class) == null) {
            pendingSteps.add(FillStep.FILL_BUILDING_MEMORY_CACHE);
        }

        // The feed is loaded into memory only when it is already stored; no step fetches it.
        if (repository.contains(Feed.class)) {
            if (repository.getCached(Feed.class) == null) {
                pendingSteps.add(FillStep.FILL_FEED_MEMORY_CACHE);
            }
        }

        boolean needToFill = !pendingSteps.isEmpty();
        // Refreshes are added only when some other step is needed, and only for data that was
        // already stored; when nothing is pending the method returns false and queues nothing.
        if (needToFill && !refreshDone) {
            if (gotUser) {
                pendingSteps.add(FillStep.FILL_USER_CACHE_REFRESH);
            }
            if (gotBuilding) {
                pendingSteps.add(FillStep.FILL_BUILDING_CACHE_REFRESH);
            }
        }
        return needToFill;
    }

    @Override
    public void onBitmapFailed(Exception exception, Drawable drawable) {
        advanceToNextStep();
    }

    @Override
    public void onErrorResponse(VolleyError err) {
        if (currentStep == null) {
            return;
        }
        // A failed refresh marks refreshDone and drops the remaining building fetch and both
        // refreshes; any other failure goes to the base handler and clears the repository except
        // the token. Either way the chain ends with redirectToMain, whatever steps are left.
        switch (currentStep) {
            case FILL_BUILDING_CACHE_REFRESH:
            case FILL_USER_CACHE_REFRESH:
                refreshDone = true;
                pendingSteps.remove(FillStep.FILL_BUILDING_CACHE);
                pendingSteps.remove(FillStep.FILL_BUILDING_CACHE_REFRESH);
                pendingSteps.remove(FillStep.FILL_USER_CACHE_REFRESH);
                break;

            default:
                super.onErrorResponse(err);
                repository.clearExceptToken();
                break;
        }
        redirectToMain(getContext());
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        advanceToNextStep();
    }

    /**
     * Each fetch and its _REFRESH twin call the same presenter method; they differ only in how
     * onResponse and onErrorResponse treat their result.
     */
    private enum FillStep {
        FILL_BUILDING_CACHE,
        FILL_USER_CACHE,

        FILL_BUILDING_MEMORY_CACHE,
        FILL_USER_MEMORY_CACHE,

        FILL_BUILDING_CACHE_REFRESH,
        FILL_USER_CACHE_REFRESH,
        FILL_FEED_MEMORY_CACHE
    }
}
