/*
 * Checks the library screens of MainActivity against three videos that TestLibrary installs before
 * each test: the folder list, the all-videos and favourites tabs, row taps, the star, delete and
 * share actions, and back handling. Helpers idle the main looper before reading the RecyclerView,
 * and rows returns each row as "title | second line", sorted.
 */
package com.veldavia.world.saxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldavia.world.saxplayer.activities.MainActivity;
import com.veldavia.world.saxplayer.activities.SettingActivity;
import com.veldavia.world.saxplayer.activities.VideoPlayerActivity;
import com.veldavia.world.saxplayer.stubs.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.folders.FolderViewHolder;
import app.folders.VideoViewHolder;
import app.player.model.VideoEntry;
import app.settings.HomeFragment;
import app.video.data.VideoRepository;

/** Jobs 7 to 11: the folder, all-videos and favourites lists, and the main navigation. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    MainActivity main;

    @Before
    public void library() throws Exception {
        // The videos go in before the activity is created, so its first listing already sees them.
        TestLibrary.installThreeVideos();
        main = Robolectric.setupActivity(MainActivity.class);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling first lets adapter updates posted by a click reach the RecyclerView.
     */
    RecyclerView list() {
        idle();
        return main.findViewById(R.id.recycleview);
    }

    /** The two texts of each row: title and second line. */
    List<String> rows() {
        RecyclerView list = list();
        List<String> rows = new ArrayList<>();
        // Only children laid out are read, so rows covers the rows on screen, not the whole
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText() + " | "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.txtSize)).getText());
        }
        // Sorting by the whole string makes the result independent of the adapter's order.
        rows.sort(null);
        return rows;
    }

    VideoViewHolder row(int position) {
        // Positions are adapter positions; the cast fails if the list is still showing folders.
        return (VideoViewHolder) list().findViewHolderForAdapterPosition(position);
    }

    @Test
    public void foldersListTheirVideos() {
        assertEquals("Home", main.titleText.getText().toString());
        // Folder rows show a video count, singular for one: Camera holds one video and Movies two.
        assertEquals(List.of("Camera | 1 Video", "Movies | 2 Videos"), rows());
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            FolderViewHolder cell = (FolderViewHolder) list.getChildViewHolder(list.getChildAt(i));
            // Clicking the Movies folder replaces the list with its videos, whose second line is
            // the duration as minutes and seconds, with hours once it reaches one.
            if (cell.titleTextView.getText().toString().equals("Movies")) {
                cell.itemView.performClick();
            }
        }
        assertEquals(List.of("beach.mp4 | 01:40", "city.mp4 | 01:02:05"), rows());
    }

    @Test
    public void allVideosTab() {
        main.findViewById(R.id.sel_video).performClick();
        assertEquals("All Videos", main.titleText.getText().toString());
        assertEquals(List.of("beach.mp4 | 01:40", "city.mp4 | 01:02:05", "party.mp4 | 00:04"), rows());
        // The selected tab's container gets a background and the other two lose theirs.
        assertNotNull(main.findViewById(R.id.rel_sel_video).getBackground());
        assertNull(main.findViewById(R.id.rel_sel_home).getBackground());
        assertNull(main.findViewById(R.id.rel_sel_fav).getBackground());
        // A video that is not a favourite shows the plain star.
        assertEquals(R.drawable.star, shadowOf(row(0).favoritesImageView.getDrawable()).getCreatedFromResId());

        // a row tap plays its video
        row(1).containerLayout.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The tapped row's VideoEntry goes to the player under "videoclass".
        assertEquals("city.mp4", ((VideoEntry) play.getParcelableExtra("videoclass")).title);
    }

    /** The stand-in's video table, keeping each cursor it hands out; with noInternal its internal volume answers null. */
    public static class CursorKeepingMediaStore extends MediaStoreStandIn {
        /**
         * Every cursor handed out is kept so the test can check afterwards that the listing closed
         * it.
         */
        final List<Cursor> cursors = new ArrayList<>();
        boolean noInternal;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The volume is the first path segment of the query URI, so only queries on the
            // internal volume get null.
            if (noInternal && uri.getPathSegments().get(0).equals("internal")) {
                return null;
            }
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void listingClosesTheTableCursorsAndNeedsNoInternalVolume() throws Exception {
        // Registering this provider under "media" replaces the earlier one, so the listing sees
        // only the one video added next.
        CursorKeepingMediaStore mediaStore = Robolectric.setupContentProvider(CursorKeepingMediaStore.class, "media");
        TestLibrary.add("Movies", "beach.mp4", 100000, 2048);
        main.findViewById(R.id.sel_video).performClick();
        assertEquals(List.of("beach.mp4 | 01:40"), rows());
        // The all-videos listing made two queries, and each cursor must be closed once the rows
        // are read.
        assertEquals(2, mediaStore.cursors.size());
        for (Cursor cursor : mediaStore.cursors) {
            assertTrue(cursor.isClosed());
        }
        // With internal queries answering null, the Home folder list must still build from the
        // external volume alone.
        mediaStore.noInternal = true;
        main.findViewById(R.id.sel_home).performClick();
        assertEquals(List.of("Movies | 1 Video"), rows());
    }

    @Test
    public void starTogglesTheFavouriteAndTheFavoritesTabListsThem() {
        main.findViewById(R.id.sel_video).performClick();
        // The title is kept to check that the favourites tab lists this same video.
        String path = row(1).titleTextView.getText().toString();
        row(1).favoritesImageView.performClick();
        idle();
        // The favourite is stored in the app container by the video's path, read from the static
        // adapter the row holders share.
        assertTrue(((MyApplication) main.getApplication()).appContainer.isFavorite(VideoViewHolder.adapter.videos.get(1).path));
        assertEquals(R.drawable.sel_star, shadowOf(row(1).favoritesImageView.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.sel_fav).performClick();
        assertEquals("Favorites", main.titleText.getText().toString());
        // Only the starred video is listed; unstarring it in that tab clears the record and the
        // plain star returns.
        assertEquals(1, list().getChildCount());
        assertEquals(path, row(0).titleTextView.getText().toString());

        row(0).favoritesImageView.performClick();
        idle();
        assertFalse(((MyApplication) main.getApplication()).appContainer.isFavorite(VideoViewHolder.adapter.videos.get(0).path));
        assertEquals(R.drawable.star, shadowOf(row(0).favoritesImageView.getDrawable()).getCreatedFromResId());
    }

    int tableRows() {
        return main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount();
    }

    @Test
    public void deleteAsksThenRemovesTheVideo() {
        main.findViewById(R.id.sel_video).performClick();
        row(0).optionButton.performClick();
        row(0).onMenuItemClick(new RoboMenuItem(R.id.imageView_deleteoption));
        Dialog ask = ShadowDialog.getLatestDialog();
        // No closes the confirmation dialog and leaves both the media table and the list at three.
        ask.findViewById(R.id.no).performClick();
        assertFalse(ask.isShowing());
        assertEquals(3, tableRows());
        assertEquals(3, list().getAdapter().getItemCount());

        row(0).onMenuItemClick(new RoboMenuItem(R.id.imageView_deleteoption));
        // Yes deletes the row from the media table, updates the adapter, and a fresh
        // VideoRepository load sees two.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(2, tableRows());
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals(2, new VideoRepository().loadVideos(main).videos.size());
    }

    String shared(int position) {
        // Share goes through a chooser whose wrapped send intent carries the video as a content
        // URI of the app's FileProvider authority; the URI path is returned for comparison.
        row(position).onMenuItemClick(new RoboMenuItem(R.id.share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.veldavia.world.saxplayer.provider", stream.getAuthority());
        return stream.getPath();
    }

    @Test
    public void shareSendsTheFileProviderUri() {
        // a video on a removable card, which the external volume also lists
        ContentValues card = new ContentValues();
        // A row inserted straight into the external table with a path outside the external storage
        // root.
        card.put("_data", "/storage/1A2B-3C4D/Movies/x.mp4");
        card.put("_display_name", "x.mp4");
        card.put("bucket_display_name", "Movies");
        main.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, card);
        main.findViewById(R.id.sel_video).performClick();
        // A video under the external root maps to the /external prefix, while the card video maps
        // to /root followed by its full path.
        assertEquals("/external/Movies/beach.mp4", shared(0));
        // The card video is the fourth row.
        assertEquals("x.mp4", row(3).titleTextView.getText().toString());
        assertEquals("/root/storage/1A2B-3C4D/Movies/x.mp4", shared(3));
    }

    @Test
    public void mainNavigation() {
        // back on another tab returns to Home
        main.findViewById(R.id.sel_video).performClick();
        idle();
        // Back from the videos tab returns to the Home fragment and title instead of leaving.
        main.onBackPressed();
        idle();
        assertEquals("Home", main.titleText.getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment);

        // the back icon acts as back: on Home, the rate/exit dialog
        main.findViewById(R.id.ic_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.lout_rate).performClick();
        assertTrue(main.isFinishing());
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.veldavia.world.saxplayer"), shadowOf(main).getNextStartedActivity().getData());

        // A second activity checks the exit choice, which finishes without starting anything, and
        // the settings icon, which opens SettingActivity.
        MainActivity other = Robolectric.setupActivity(MainActivity.class);
        idle();
        other.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.lout_exit).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());

        other.findViewById(R.id.ic_settings).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }
}
