/*
 * Runs MediaLibrary.loadMedia against a fake MediaStore provider under Robolectric and inspects
 * the albumsLoaded event it posts. FakeMediaStore answers every query with rows the test keeps in
 * static lists: video rows when the URI path contains "video", image rows otherwise. The rows are
 * placed positionally into a cursor built from the caller's projection, so each row's value order
 * must match the column order MediaLibrary asks for. Each test registers an observer, adds rows,
 * triggers a load and then pumps the main looper until the event arrives, because the result is
 * delivered asynchronously.
 */
package app.media.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.facebook.client.AppUtils;
import app.facebook.client.DownloadManager2;

@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {

    /** Answers MediaStore's video and image queries with the rows a test puts in. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the test code see the same rows;
         * register empties this list and images before each test, so no rows carry over.
         */
        public static final ArrayList<Object[]> videos = new ArrayList<>();
        /** Image rows: id, bucket, bucket name, path, date taken, orientation, size. */
        public static final ArrayList<Object[]> images = new ArrayList<>();

        /** A video row: id, bucket, bucket name, path, date taken, duration in ms, name, size. */
        public static void addVideo(int id, int bucket, String path, long durationMs) {
            // Date taken is 1000 × id, so higher ids are newer. The name is the text after the
            // last slash, for example "a.mp4"; an empty path gives "" because lastIndexOf returns
            // -1. The size is always 1024.
            videos.add(new Object[]{id, bucket, "bucket" + bucket, path, 1000L * id, durationMs, path.substring(path.lastIndexOf('/') + 1), 1024L});
        }

        public static String appFolder() {
            // Videos whose paths start with this folder belong to the app's own album.
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/FB Video Downloader";
        }

        public static void register() {
            videos.clear();
            images.clear();
            // Registers under the "media" authority, so MediaStore content URIs resolve to this
            // fake instead of the real provider.
            Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The projection and selection are ignored, so every query of a kind returns all
            // stored rows of that kind.
            for (Object[] row : uri.getPath().contains("video") ? videos : images) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The argument array of each albumsLoaded event, in arrival order.
     */
    public final ArrayList<Object[]> events = new ArrayList<>();

    @Before
    public void observe() {
        AppUtils.initialize();
        // Runs before any observer is added or rows are inserted, so each test starts from empty
        // video and image lists.
        FakeMediaStore.register();
        DownloadManager2.getInstance().addObserver(new DownloadManager2.Observer() {
            @Override
            public void didReceivedEvent(int id, Object... args) {
                events.add(args);
            }
        }, DownloadManager2.albumsLoaded);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void appFolderAlbumComesFirstThenAllVideosWithDurationInSeconds() throws Exception {
        // Without this grant the load lists nothing, as the permission test below shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FakeMediaStore.addVideo(1, 22, "/sdcard/DCIM/b.mp4", 5000);
        FakeMediaStore.addVideo(2, 11, FakeMediaStore.appFolder() + "/a.mp4", 90500);
        // This row has an empty path. The assertions expect it to be dropped entirely: it forms no
        // album and is not counted in "All videos".
        FakeMediaStore.addVideo(3, 0, "", 1000);
        MediaLibrary.loadMedia(7);
        // Polls for up to 200 rounds of 10 ms, about 2 s. Each round idles the main looper so a
        // posted event is delivered, and polling stops as soon as one arrives.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Object[] args = events.get(0);
        // Index 0 echoes the id passed to loadMedia, and index 4 holds the bucket id of the
        // app-folder album, 11 here.
        assertEquals(7, args[0]);
        assertNull(args[2]);
        assertEquals(11, args[4]);
        ArrayList<MediaLibrary.Album> albums = (ArrayList<MediaLibrary.Album>) args[3];
        // Expected order: the app-folder album (bucket 11), then "All videos" with the two usable
        // videos, then bucket 22.
        assertEquals(3, albums.size());
        assertEquals(11, albums.get(0).bucketId);
        // 90500 ms is truncated to 90 s, not rounded up to 91.
        assertEquals(90, albums.get(0).items.get(0).duration);
        assertEquals("All videos", albums.get(1).name);
        assertEquals(2, albums.get(1).items.size());
        assertEquals(22, albums.get(2).bucketId);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void imageRowsMakePhotoAlbums() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Values follow the image column order: id 5, bucket 33, its name, path, date taken,
        // orientation 90, size 2048.
        FakeMediaStore.images.add(new Object[]{5, 33, "bucket33", "/sdcard/DCIM/p.jpg", 5000L, 90, 2048L});
        MediaLibrary.loadMedia(3);
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Photo albums are read from index 1 of the event, not index 3 where the video albums sit.
        ArrayList<MediaLibrary.Album> albums = (ArrayList<MediaLibrary.Album>) events.get(0)[1];
        // The photo list starts with an "All photos" album, followed by one album per bucket, here
        // bucket 33.
        assertEquals(2, albums.size());
        assertEquals("All photos", albums.get(0).name);
        MediaLibrary.MediaItem photo = albums.get(1).items.get(0);
        assertEquals(33, photo.bucketId);
        assertEquals(2048L, photo.size);
        assertEquals(false, photo.isVideo);
    }

    @Test
    public void withoutPermissionNothingIsListedButTheEventIsPosted() throws Exception {
        // No permission is granted here, so the stored row must not be read.
        FakeMediaStore.addVideo(2, 11, FakeMediaStore.appFolder() + "/a.mp4", 90500);
        MediaLibrary.loadMedia(1);
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The video album list is empty and the app-bucket slot is null, yet the event is still
        // posted, so observers are never left waiting.
        assertEquals(0, ((ArrayList<?>) events.get(0)[3]).size());
        assertNull(events.get(0)[4]);
    }

    @Test
    public void deliverResultsDeliversOnlyTheLatestCall() {
        // Two calls with the same trailing 100, then 150 ms of looper time. Only the second call's
        // id 2 arrives, and only once, so a newer call replaces the pending one. pendingTask is
        // cleared after delivery.
        MediaLibrary.deliverResults(1, new ArrayList<MediaLibrary.Album>(), null, new ArrayList<MediaLibrary.Album>(), 5, null, 100);
        MediaLibrary.deliverResults(2, new ArrayList<MediaLibrary.Album>(), null, new ArrayList<MediaLibrary.Album>(), 6, null, 100);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        assertEquals(1, events.size());
        assertEquals(2, events.get(0)[0]);
        assertNull(MediaLibrary.pendingTask);
    }
}
