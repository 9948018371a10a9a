/*
 * Reports onboarding progress as a map from each OnboardingTask to 1 (done) or 0 (not done), read
 * from flags cached in DataStore. For the family-member, place and schedule-check tasks, a flag
 * that is still false starts an asynchronous fetch whose callback rewrites the flag. The value
 * returned now reflects the earlier cached state, and a later call sees the refreshed one. The
 * other two tasks are read straight from DataStore with no fetch, and once a flag is true no
 * further request is made for that task.
 */
package com.fenlazo.finder.android.core.util;

import android.app.Activity;

import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheckList;

import dagger.Component;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class contains functionality to check for the different
 * onboarding steps.
 */
public class OnboardingUtils {

    /**
     * Builds a new map on each call holding all five tasks; HashMap keeps no order, so callers
     * must look values up by key. Calling this also starts up to three background requests as a
     * side effect.
     */
    public static Map<OnboardingTask, Integer> checkProgress(Activity activity) {
        Map<OnboardingTask, Integer> onboardingTaskProgress = new HashMap<>();

        onboardingTaskProgress.put(OnboardingTask.ADD_FAMILY_MEMBER, checkAddFamilyMember(activity));
        onboardingTaskProgress.put(OnboardingTask.ADD_PLACE, checkAddPlace(activity));
        onboardingTaskProgress.put(OnboardingTask.CREATE_SAFETY_CHECK, checkCreateScheduleCheck(activity));
        onboardingTaskProgress.put(OnboardingTask.EDIT_FAMILY_VISITED, checkEditFamilyVisited());
        onboardingTaskProgress.put(OnboardingTask.IMPROVE_LOCATION_RESULTS, checkViewImproveLocationResults());

        return onboardingTaskProgress;
    }

    /**
     * check to see if a user has not added a family member yet
     */
    protected static int checkAddFamilyMember(final Activity activity) {
        // Returns 1 only when the cached flag is already true. For example, a fresh install
        // returns 0 here even if the server holds assets, and the callback below sets the flag to
        // true for the next call.
        boolean taskCompleted = DataStore.hasAddedFamilyMember();

        if (!taskCompleted) {
            AssetManager.getAssets(new LocatorCallback(activity) {
                @Override
                public void handleOnSuccess(Object response) {
                    handleAssets((List<Asset>) response);
                }

                public void handleAssets(List<Asset> assets) {
                    // An empty asset list stores false, as does the failure path, so the fetch
                    // repeats on every check until at least one asset comes back.
                    DataStore.setHasAddedFamilyMember(!assets.isEmpty());
                }

                @Override
                public void handleOnFailure(Exception e) {
                    DataStore.setHasAddedFamilyMember(false);
                }
            });
        }
        return taskCompleted ? 1 : 0;
    }

    /**
     * Checks to see if a user has not added a place yet
     */
    protected static int checkAddPlace(final Activity activity) {
        boolean taskCompleted = DataStore.hasAddedPlace();

        if (!taskCompleted) {
            LandmarkManager.getLandmarks(new LocatorCallback(activity) {
                @Override
                public void handleOnSuccess(Object response) {
                    handleLandmarks((List<Landmark>) response);
                }

                public void handleLandmarks(List<Landmark> landmarks) {
                    // Same rule as for assets: the flag becomes true only when at least one
                    // landmark is returned.
                    DataStore.setHasAddedPlace(!landmarks.isEmpty());
                }

                @Override
                public void handleOnFailure(Exception e) {
                    DataStore.setHasAddedPlace(false);
                }
            });
        }

        return taskCompleted ? 1 : 0;
    }

    /**
     * checks to see if the user has not created a schedule check yet
     */
    protected static int checkCreateScheduleCheck(final Activity activity) {
        boolean taskCompleted = DataStore.hasCreatedScheduleCheck();

        if (!taskCompleted) {
            // A new component and API instance are built on each call that needs a fetch, tied to
            // the given activity through FinderCommonApiModule.
            OnboardingUtilsComponent finderApiComponent = DaggerOnboardingUtils_OnboardingUtilsComponent
                                                    .builder()
                                                    .finderCommonApiModule(new FinderCommonApiModule(activity))
                                                    .build();
            // enqueue runs the request asynchronously, so the result reaches DataStore only after
            // this method has already returned the old flag.
            finderApiComponent.finderCommonApi()
                              .getScheduleChecks()
                              .enqueue(new ScheduleChecksCallback());
        }

        return taskCompleted ? 1 : 0;
    }

    /**
     * checks to determined if the user has viewed the improve location results page or not
     */
    protected static int checkViewImproveLocationResults() {
        return DataStore.hasViewedImproveLocationResults() ? 1 : 0;
    }

    /**
     * checks to determine if the user has visited the Edit Family page
     */
    protected static int checkEditFamilyVisited() {
        return DataStore.isEditFamilyVisited() ? 1 : 0;
    }

    /**
     * Stores the schedule-check flag from the server reply. A response code other than 200 leaves
     * the flag as it was, while onFailure sets it to false.
     */
    static class ScheduleChecksCallback implements Callback<TScheduleCheckList> {
        private ScheduleChecksCallback() {
        }

        @Override
        public void onResponse(Call<TScheduleCheckList> call, Response<TScheduleCheckList> response) {
            if (response.code() == 200) {
                DataStore.setHasCreatedScheduleCheck(!response.body().getItems().isEmpty());
            }
        }

        @Override
        public void onFailure(Call<TScheduleCheckList> call, Throwable t) {
            DataStore.setHasCreatedScheduleCheck(false);
        }
    }

    @ActivityScope
    @Component(modules = FinderCommonApiModule.class)
    interface OnboardingUtilsComponent {
        FinderCommonApis finderCommonApi();
    }
}
