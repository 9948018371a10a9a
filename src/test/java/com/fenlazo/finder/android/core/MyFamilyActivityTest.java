/*
 * Covers My Family against the test server: adding a member from contacts or from the map's
 * picker, renaming, changing the photo, removing, and the add button's two refusals, no phone left
 * and limit reached. Most tests sign in, leave the map for My Family and keep that screen's
 * controller in family, which open, tap, manage, shownRow and row all read, so openMyFamily must
 * run before them. Members a test adds on the server are removed again after every test. Results
 * arrive asynchronously, so each check waits through Session.await rather than asserting at once.
 */
package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlazo.finder.android.core.model.Asset;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.function.Predicate;

import standin.FinderTestRunner;

/** My Family, reached from the side menu after sign-in: adding, renaming, a new photo and removing a member. */
@RunWith(FinderTestRunner.class)
public class MyFamilyActivityTest {
    /** The seed account's one line that is not a family member yet. */
    private static final String FREE_LINE = "5555550103";
    /**
     * Signs in an account that starts with no members of its own; the member the map-picker test
     * gives it is removed after each test.
     */
    private static final String NO_MEMBERS = "5555550420";
    /**
     * Lines that manage and addingStopsAtTheLimit add to the seed parent; manage only ever uses
     * the first.
     */
    private static final String[] OWN = {"5555550181", "5555550182"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the My Family screen opened last; null until openMyFamily runs.
     */
    private ActivityController<MyFamilyActivity> family;

    /**
     * Runs after every test, passed or failed, and removes each line any test may add, whether or
     * not this test added it, so no member carries over into the next test.
     */
    @After
    public void removeOwnMembers() {
        FinderTestRunner.server().removeMember(Session.PHONE, FREE_LINE);
        FinderTestRunner.server().removeMember(NO_MEMBERS, "5555550421");
        for (String phone : OWN) {
            FinderTestRunner.server().removeMember(Session.PHONE, phone);
        }
    }

    @Test
    public void anAddedMemberShowsInTheListWithItsPhoto() throws InterruptedException {
        // The click starts the add screen; the contacts permission is granted before that screen
        // is built from the started intent.
        openMyFamily().findViewById(R.id.add_family_member_button).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddFamilyMemberActivity add = open(AddFamilyMemberActivity.class);
        Session.await(() -> add.listView.getCount() > 0);
        // Picking the first offered phone opens the name dialog, read back as the latest dialog.
        add.listView.performItemClick(null, 0, 0);
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.name_view)).setText("Robin Robinson-Smith");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Session.await(add::isFinishing);

        // The row is matched on a name shorter than the one typed and must carry some photo, any
        // non-null drawable.
        View row = shownRow("Robin Robinson", photo -> photo != null);
        // The phone shows formatted, not as the raw digits of FREE_LINE.
        assertEquals("(555) 555-0103", ((TextView) row.findViewById(R.id.asset_phone)).getText().toString());
    }

    @Test
    public void membersPickedFromTheMapShowInTheList() throws InterruptedException {
        SignInActivity signIn = Session.signIn(NO_MEMBERS, "Passw0rd4");
        // Sign-in ends asynchronously, so its next started activity is awaited before openMap
        // leaves the interstitial for the map.
        ActivityController<FinderMapActivity> map = openMap(Session.await(() -> shadowOf(signIn).getNextStartedActivity()));
        Session.await(() -> map.get().findViewById(R.id.add_family_members_button).isShown());
        map.get().findViewById(R.id.add_family_members_button).performClick();
        AddFamilyMembersActivity add = Robolectric.buildActivity(AddFamilyMembersActivity.class,
                shadowOf(map.get()).getNextStartedActivity()).setup().get();
        // The screen picks every phone it offers while they are within the limit.
        Session.await(() -> add.listSelected != null && add.listSelected.size() == 1);
        // Done closes the picker; the wait confirms the screen finished before the map comes back.
        add.doneButton.performClick();
        Session.await(add::isFinishing);
        // Restart and resume bring the map back to the foreground, as returning to it would,
        // before its side menu is used again.
        map.restart().resume();

        ListView list = openMyFamily(map).familyMemberListView;
        // Exactly one row: the one phone the picker offered and selected.
        Session.await(() -> list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("(555) 555-0421", ((TextView) row.findViewById(R.id.asset_phone)).getText().toString());
    }

    @Test
    public void aRenameShowsTheNewName() throws InterruptedException {
        // manage adds the member on the server first, then opens My Family and the member's
        // screen.
        ManageFamilyMemberActivity member = manage("Kit");
        member.childNameTextView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_view)).setText("Kitty");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Session.await(() -> "Kitty".equals(member.childNameTextView.getText().toString()));
        // Finishing the member screen leaves My Family for shownRow to bring back; any photo
        // passes here.
        member.finish();

        shownRow("Kitty", photo -> true);
    }

    @Test
    public void aNewPhotoShowsInTheList() throws IOException, InterruptedException {
        // Storage permission is granted before the photo flow starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The second choice goes through tap, not manage, so the member is not added twice; its
        // white photo must replace the black one in the list.
        choosePhoto(manage("Jo"), Color.BLACK);
        choosePhoto(tap("Jo"), Color.WHITE);
    }

    @Test
    public void aRemovalDropsTheMember() throws InterruptedException {
        ManageFamilyMemberActivity member = manage("Lou");
        member.removeChildTextView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Session.await(member::isFinishing);

        // The wait needs the removed row gone and another member's row present, which shows the
        // list has reloaded rather than merely being empty mid-load.
        family.restart().resume();
        Session.await(() -> row("Lou", photo -> true) == null && row("Alex", photo -> true) != null);
    }

    @Test
    public void theAddScreenClosesWhenNoPhoneIsLeft() throws InterruptedException {
        // With FREE_LINE already a member, the account has no line left for the add screen to
        // offer.
        FinderTestRunner.server().addMember(Session.PHONE, "Ray", FREE_LINE);
        openMyFamily().findViewById(R.id.add_family_member_button).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddFamilyMemberActivity add = open(AddFamilyMemberActivity.class);
        // A gone loading screen means the phone lookup ended; the latest dialog is then the
        // no-phones one.
        Session.await(() -> add.loadingScreen.getVisibility() == View.GONE);
        AlertDialog none = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_phones_message), Session.message(none));
        // The neutral button of that dialog closes the add screen, awaited next.
        none.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Session.await(add::isFinishing);
    }

    @Test
    public void addingStopsAtTheLimit() throws InterruptedException {
        // FREE_LINE and both OWN lines are added so the list reaches the five rows awaited below.
        FinderTestRunner.server().addMember(Session.PHONE, "Ray", FREE_LINE);
        for (String phone : OWN) {
            FinderTestRunner.server().addMember(Session.PHONE, "Own " + phone, phone);
        }
        MyFamilyActivity screen = openMyFamily();
        Session.await(() -> screen.familyMemberListView.getCount() == 5);
        screen.findViewById(R.id.add_family_member_button).performClick();
        // At the limit the button starts no screen and shows the limit dialog instead.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(app.getString(R.string.limit_reached_message), Session.message((AlertDialog) ShadowDialog.getLatestDialog()));
    }

    /** Signs in as the seed parent, leaves the interstitial for the map and opens My Family from its side menu. */
    private MyFamilyActivity openMyFamily() throws InterruptedException {
        // Uses the seed parent's sign-in intent.
        return openMyFamily(openMap(Session.signIn()));
    }

    /** Leaves the interstitial that the sign-in opened for the map. */
    private ActivityController<FinderMapActivity> openMap(Intent signedIn) {
        // The URL lookup runs before toMap, as the application start would run it.
        Session.runUrlLookup();
        return Session.toMap(signedIn);
    }

    private MyFamilyActivity openMyFamily(ActivityController<FinderMapActivity> map) throws InterruptedException {
        map.get().findViewById(R.id.shell_menu_button).performClick();
        map.get().findViewById(R.id.slide_menu_my_family).performClick();
        // The map is paused and stopped as it would be behind the new screen, before the wait lets
        // its queued work end.
        map.pause().stop();
        // The map's locates run first on the app's one task thread, about a second each.
        Session.settle();
        // The controller is kept in family for every helper that reads the screen later.
        family = Robolectric.buildActivity(MyFamilyActivity.class, shadowOf(map.get()).getNextStartedActivity()).setup();
        return family.get();
    }

    /** My Family started a screen: it goes to the background, and the screen comes up. */
    private <T extends Activity> T open(Class<T> screen) {
        // The intent is taken before My Family pauses; taking it also consumes it, so a later call
        // sees only the next start.
        Intent intent = shadowOf(family.get()).getNextStartedActivity();
        family.pause().stop();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Adds a member of this test's own, opens My Family and taps the member. */
    private ManageFamilyMemberActivity manage(String name) throws InterruptedException {
        // Always OWN[0], so a test calls manage at most once.
        FinderTestRunner.server().addMember(Session.PHONE, name, OWN[0]);
        openMyFamily();
        return tap(name);
    }

    /** Taps the member's row in My Family and returns the screen that opens, once it shows the member. */
    private ManageFamilyMemberActivity tap(String name) {
        ListView list = family.get().familyMemberListView;
        // Waits until the member's row is in; the loop then clicks each position whose asset has
        // this name.
        Session.await(() -> row(name, photo -> true));
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((Asset) list.getItemAtPosition(i)).getName())) {
                list.performItemClick(null, i, i);
            }
        }
        ManageFamilyMemberActivity member = open(ManageFamilyMemberActivity.class);
        // The member screen fills its name asynchronously; the wait means the member has loaded.
        Session.await(() -> name.equals(member.childNameTextView.getText().toString()));
        return member;
    }

    /** Picks a one-colour photo from the gallery for the member, crops it, goes back and waits until the list shows it. */
    private void choosePhoto(ManageFamilyMemberActivity member, int colour) throws IOException {
        member.mPhotoImageView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent gallery = shadowOf(member).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A 1×1 PNG of the given colour goes into the cache, so a later check can compare pixel
        // (0,0) with that colour.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(new int[] {colour}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file's URI as the gallery result makes the screen start the crop for
        // result.
        shadowOf(member).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(member).getNextStartedActivityForResult().intent;
        // The cropper is only created, then its result code and intent are handed back to the
        // member screen as the crop result.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        shadowOf(member).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Passes only a rounded drawable whose first pixel is the chosen colour, so a photo of the
        // other colour fails.
        Predicate<Drawable> shown = photo -> photo instanceof RoundedBitmapDrawable && ((RoundedBitmapDrawable) photo).getBitmap().getPixel(0, 0) == colour;
        Session.await(() -> shown.test(member.mPhotoImageView.getDrawable()));
        member.finish();
        // The name comes from the member's own asset rather than being passed in.
        shownRow(member.mAsset.getName(), shown);
    }

    /** Back on My Family: waits until its list shows the member with a photo that passes the test, and returns the row. */
    private View shownRow(String name, Predicate<Drawable> photo) {
        // Restart and resume bring My Family back to the foreground before its list is searched.
        family.restart().resume();
        return Session.await(() -> row(name, photo));
    }

    /**
     * Returns the first row whose name matches and whose photo passes the test, or null; rows are
     * built fresh from the adapter, with no recycled view.
     */
    private View row(String name, Predicate<Drawable> photo) {
        ListView list = family.get().familyMemberListView;
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.asset_name)).getText().toString())
                    && photo.test(((ImageView) row.findViewById(R.id.asset_photo)).getDrawable())) {
                return row;
            }
        }
        return null;
    }
}
