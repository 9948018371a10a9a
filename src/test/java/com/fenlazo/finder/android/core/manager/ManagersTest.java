package com.fenlazo.finder.android.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.Session;
import com.fenlazo.finder.android.core.exception.AssetLocationFailure;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule_ProvideFinderCommonApiFactory;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.AlertDirection;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.Weekday;
import com.fenlazo.finder.android.core.model.persister.HistoryPersister;
import com.fenlazo.finder.android.core.services.UpdateCommonApiUrlIntentService;
import com.fenlazo.finder.android.core.task.FinderApiFactory;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.finderapi.common.Util;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.PersistentApiTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Consumer;

import standin.FinderTestRunner;

/** The managers as the screens call them, against the stand-in server (seed parent, Alex, Sam). */
@RunWith(FinderTestRunner.class)
public class ManagersTest {
    static final String ALEX = "5555550101";
    static final String SAM = "5555550102";

    /** What a task delivered; the test holds it, as tasks hold their callbacks weakly. */
    public static class Result<T> extends Callback<T> {
        public T value;
        public Exception error;
        public boolean done;

        @Override
        public void success(T result) {
            value = result;
            done = true;
        }

        @Override
        public void failure(Exception e) {
            error = e;
            done = true;
        }
    }

    /** Starts a manager call and waits for what it delivers (persistent tasks: call with an empty cache). */
    public static <T> Result<T> call(Consumer<Callback<T>> call) {
        Result<T> result = new Result<>();
        call.accept(result);
        Session.await(() -> result.done);
        return result;
    }

    /** Signs in as the seed parent the way the sign-in screen does. */
    public static void signIn() {
        assertEquals(Boolean.TRUE, call((Callback<Boolean> cb) -> AuthManager.auth(Session.PHONE, Session.PASSWORD, cb)).value);
    }

    /** The member with this phone number in a freshly fetched list, as the family screens get it. */
    static Asset member(String phone) {
        AssetManager.persister.clear();
        for (Asset asset : call((Callback<List<Asset>> cb) -> AssetManager.getAssets(cb, PersistentApiTask.NEVER)).value) {
            if (phone.equals(asset.getPhoneNumber())) {
                return asset;
            }
        }
        return null;
    }

    @Test
    public void signInTakesOnlyTheRightPassword() {
        Result<Boolean> wrong = call(cb -> AuthManager.auth(Session.PHONE, "Wrong0ne", cb));
        assertEquals(M.exception_authentication_bad_credentials.toString(), wrong.error.getMessage());
        assertNotEquals("Wrong0ne", DataStore.getPassword());

        signIn();
        assertEquals(Session.PHONE, DataStore.getPhoneNumber());
    }

    @Test
    public void accountDataAndFamilyMembers() {
        signIn();
        AccountDataManager.persister.clear();
        AccountData data = call((Callback<AccountData> cb) -> AccountDataManager.getAccountData(cb, true)).value;
        assertEquals("pat@example.com", data.getEmail());
        assertNotNull(AccountDataManager.cachedAccountData());
        assertEquals("Alex", member(ALEX).getName());
        assertEquals("Sam", member(SAM).getName());
    }

    @Test
    public void locateFindsTheMemberAndLeavesAHistoryRecord() {
        signIn();
        Asset alex = member(ALEX);
        Result<Asset> located = call(cb -> AssetManager.getLocation(alex, cb));
        assertNull(located.error);
        assertEquals(AssetStatus.LOCATED, alex.getStatus());
        assertEquals(47.6205, alex.getLocateData().getLongLat().getLatitude() / 1e6, 1e-4);
        assertEquals(alex.getLocateData().getLongLat(), AssetManager.getLastLocation());

        new HistoryPersister(alex.getId(), null, null).clear();
        List<LocationHistory> history = call((Callback<List<LocationHistory>> cb) -> HistoryManager.getHistory(alex.getId(), cb)).value;
        assertFalse(history.get(0).getRecordedDate().before(alex.getLastLocationRequestTime()));
        assertEquals(alex.getLocateData().getLongLat(), history.get(0).getLocateData().getLongLat());
    }

    @Test
    public void locateOfAMemberWithoutPositionFails() {
        signIn();
        Asset added = new Asset();
        added.setName("NoFix");
        added.setPhoneNumber("555" + (1000000 + (int) (Math.random() * 8999999)));
        assertNull(call((Callback<Asset> cb) -> AssetManager.addAsset(added, cb)).error);
        Asset asset = member(added.getPhoneNumber());
        try {
            Result<Asset> located = call(cb -> AssetManager.getLocation(asset, cb));
            assertTrue(located.error instanceof AssetLocationFailure);
            assertEquals(AssetStatus.LOCATING_FAILED, asset.getStatus());
        } finally {
            assertNull(call((Callback<Void> cb) -> AssetManager.deleteAsset(asset, cb)).error);
        }
        assertNull(member(added.getPhoneNumber()));
    }

    @Test
    public void placeAddedChangedAndRemoved() throws Exception {
        signIn();
        String name = "Park " + System.nanoTime();
        Landmark landmark = new Landmark();
        landmark.setName(name);
        landmark.setAddress(new Address("500 Oak Ave", "Seattle", "WA", "98103", "USA"));
        landmark.setLocation(new LongLat(-122.3420, 47.6615));
        Landmark added = call((Callback<Landmark> cb) -> LandmarkManager.addLandmark(landmark, cb)).value;
        assertEquals(name, added.getName());
        assertEquals("98103", added.getAddress().getZipcode());

        added.setName(name + " East");
        assertNull(call((Callback<Landmark> cb) -> LandmarkManager.updateLandmark(added, cb)).error);
        assertEquals(name + " East", LandmarkManager.convert(FinderApiFactory.getApi().getLandmarks()).get(added.getId()).getName());

        assertNull(call((Callback<Void> cb) -> LandmarkManager.deleteLandmark(added, cb)).error);
        assertNull(call((Callback<Landmark> cb) -> LandmarkManager.getLandmark(added.getId(), cb)).value);
    }

    @Test
    public void scheduleCheckAddedThroughTheCommonApiReachesTheMember() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!UpdateCommonApiUrlIntentService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildIntentService(UpdateCommonApiUrlIntentService.class, started).create().handleIntent();
        FinderCommonApis commonApis = FinderCommonApiModule_ProvideFinderCommonApiFactory.create(new FinderCommonApiModule(app)).get();

        long sam = member(SAM).getId();
        long home = FinderApiFactory.getApi().getLandmarks().get(0).getId();
        ScheduleCheck check = new ScheduleCheck(0, sam, home, EnumSet.of(Weekday.MONDAY, Weekday.FRIDAY), 480,
                true, false, false, false, null, null, AlertDirection.INSIDE);
        TScheduleCheck added = commonApis.addScheduleCheck(Util.toTAddScheduleCheckRequest(check)).execute().body();
        try {
            ScheduleCheckManager.resetScheduleChecks();
            List<ScheduleCheck> checks = call((Callback<List<ScheduleCheck>> cb) -> ScheduleCheckManager.getScheduleChecksForAsset(sam, cb)).value;
            ScheduleCheck got = ScheduleCheckManager.convert(checks).get(added.getId());
            assertEquals(EnumSet.of(Weekday.MONDAY, Weekday.FRIDAY), got.getWeekDaysToFire());
            assertEquals(480, got.getTimeToFire());
            assertEquals(AlertDirection.INSIDE, got.getAlertDirection());
            assertTrue(got.isNotifyParentViaEmail());
        } finally {
            assertEquals(204, commonApis.deleteScheduleCheck(added.getId()).execute().code());
        }
    }
}
