/*
 * Scans the device media store for images and then videos on a low-priority background thread.
 * Each row becomes a MediaItem, grouped into an Album per bucket plus a leading all-items album,
 * and the lists and request code are posted through DownloadManager2.postEvent under albumsLoaded.
 * Static state ties the pieces together: currentAlbum is set just before each post, and
 * pendingTask holds the delayed delivery that deliverResults schedules, cancelling any earlier one
 * still held. A lazily built shared instance adds a counter and a one-shot file player. The two
 * column arrays fix what each query asks for.
 */
package app.media.model;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.facebook.client.AppUtils;
import app.facebook.client.DownloadManager2;
import st.fb.video.downloader.R;
import st.fb.video.downloader.main.MainApplication;

public class MediaLibrary {

	/**
	 * Volatile so that a thread reading instance outside the lock in getInstance never sees a
	 * reference to a half-built object.
	 */
	public static volatile MediaLibrary instance = null;

	/**
	 * Returns its argument so the call can be used inline; the album is shared statically by every
	 * caller.
	 */
	public static Album setCurrentAlbum(final Album newCurrentAlbum) {

		MediaLibrary.currentAlbum = newCurrentAlbum;
		return newCurrentAlbum;

	}

	public MediaPlayer player = null;
	public AudioTrack audioTrack = null;
	/**
	 * Query projection for images. loadMedia looks columns up by name with getColumnIndex, so
	 * reordering this array doesn't change what is read.
	 */
	public static final String[] imageColumns = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.SIZE };

	/**
	 * One bucket of media in the order rows were added. loadMedia adds them newest first and uses
	 * bucketId 0 for the all-photos and all-videos albums.
	 */
	public static class Album {

		/*
		 * bucket_id: the ID of the bucket the media file is placed in.
		 */
		public int bucketId;

		/*
		 * bucket_display_name: the name of the bucket the media file is placed in.
		 */
		public String name;
		/**
		 * The album's first item, which under the DATE_TAKEN DESC query is its most recent.
		 */
		public MediaItem cover;
		public ArrayList<MediaItem> items = new ArrayList<>();
		/**
		 * Keyed by mediaId; a repeated ID replaces the earlier map entry while items keeps both
		 * copies.
		 */
		public HashMap<Integer, MediaItem> itemsById = new HashMap<>();
		public boolean selectable;
		public boolean showHeader;


		public Album( int bucketId, String name, MediaItem cover, boolean selectable ) {

			this.bucketId = bucketId;
			this.name = name;
			this.cover = cover;
			this.selectable = selectable;

		}

		/**
		 * Adding through here keeps items and itemsById in step.
		 */
		public void addItem( MediaItem item ) {

			items.add( item );
			itemsById.put( item.mediaId, item );

		}

	}


	public static class MediaItem {


		/**
		 * mediaId is taken from _ID
		 */
		public int mediaId;

		/*
		* The ID of the bucket the media file is placed in.
		*
		* */
		public int bucketId;

		/*
		* The time the media file was taken.
		*
		* */
		public long dateTaken;

		/*
		* The path to the file, taken from DATA.
		*
		* */
		public String path;

		/*
		* The duration in seconds, if it's video
		*
		* */

		public int duration;

		/**
		 * Filled in after construction from the SIZE column.
		 */
		public long size;
		public String bucketName;
		public String displayName;
		public String uri;
		public boolean selected;
		public int length;
		public boolean isVideo;
		public CharSequence title;


		/**
		 * time goes to duration for a video and to length otherwise, leaving the other at 0.
		 * loadMedia passes whole seconds, so 95500 ms arrives as 95.
		 */
		public MediaItem( int bucketId, int mediaId, long dateTaken, String path, int time, boolean video ) {

			this.mediaId = mediaId;
			this.bucketId = bucketId;
			this.dateTaken = dateTaken;
			this.path = path;

			if( video ) duration = time;
			else  length = time;
			isVideo = video;

		}


	}


	public static class MediaDetails {

		public CharSequence title;
		public int width;
		public int height;
		public String thumbUrl;
		public String previewUrl;
		public String mimeType;

		public String source;
		public int pageCount;
		public String author;
		public String caption;
		public int rotation;
		public int frameCount;


	}

	public static class FileInfo {

		public long length;
		public int rank;
		public String type;
		public String name;
		public String owner;
		public String location;


	}

	public int counter = 0;


	/**
	 * prepare() blocks the calling thread until the file is ready. Errors are printed, and the
	 * player, which is not stored in the player field, is released on an error or at the end.
	 */
	public void playMedia( final String directory, final String fileName ) {

		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			// Joins with File.separator, so "Music" and "a.mp3" give "Music/a.mp3" on Android.
			mediaPlayer.setDataSource( directory + File.separator + fileName );
			mediaPlayer.prepare();
			// Set only after prepare succeeds, so the player is released by this listener when
			// playback ends, or by the catch if a step before start throws.
			mediaPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion( MediaPlayer mp ) {
					mp.release();
				}
			});
			mediaPlayer.start();

		}catch( Exception ignore ){
			ignore.printStackTrace();
			mediaPlayer.release();
		}

	}

	public int nextCounter() {

		// Returns the value before the increment: the first call gives 0 and the next gives 1.
		int result = counter;
		counter += 1;
		return result;

	}


	public static String[] getImageColumns() {

		return imageColumns;

	}

	public static String[] getVideoColumns() {

		return videoColumns;

	}

	public static Album currentAlbum;


	/**
	 * The outer check skips the lock once the instance exists; the inner check stops two threads
	 * that both saw null from each creating one.
	 */
	public static MediaLibrary getInstance() {

		if( instance == null ) {

			synchronized( MediaLibrary.class ) {

				if( instance == null ) {

					instance = new MediaLibrary();

				}
			}
		}

		return instance;

	}

	public static final String[] videoColumns = new String[] { MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.SIZE, };

	/**
	 * The delivery runnable that deliverResults has scheduled and that hasn't run yet; null
	 * otherwise.
	 */
	public static Runnable pendingTask;

	public static Runnable setPendingTask( Runnable value ) {
		pendingTask = value;
		return value;
	}


	/**
	 * Does all its work on a new thread and returns at once. Results arrive later as an
	 * albumsLoaded event whose array holds requestCode, image albums, promoted image bucket ID,
	 * video albums and promoted video bucket ID, in that order. The event is posted even if a
	 * query fails or permission is missing, with empty lists and null IDs in that case.
	 */
	public static void loadMedia( final int requestCode ) {

		Thread t = new Thread( new Runnable() {


			@Override
			public void run() {

				final Album defaultAlbum;
				Cursor cursor = null;
				final ArrayList<Album> imageAlbums = new ArrayList<>();
				final ArrayList<Album> videoAlbums = new ArrayList<>();
				Album allImagesAlbum = null;
				Integer imageAlbumId = null;
				Integer videoAlbumId = null;
				HashMap<Integer, Album> albumsById = new HashMap<>();
				String imagesDir = null;
				String videoDir = null;

				File downloadsDirectory = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS );
				// A bucket whose first item's path starts with Download plus the app folder name
				// is promoted to the front; images and videos use the same prefix.
				imagesDir = downloadsDirectory.getAbsolutePath() + File.separator + MainApplication.appFolderName;
				videoDir = imagesDir;


				// Any failure inside this try ends the image pass with whatever albums were built
				// so far; the finally block closes the cursor and the video pass still runs.
				try {

					// From Android 6 on, without READ_EXTERNAL_STORAGE the query is skipped, and
					// the null cursor leaves the image lists empty.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppUtils.context.checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

						cursor = null;

					} else {

						// DATE_TAKEN DESC puts the newest rows first, which makes each album's
						// cover its newest item.
						cursor = MediaStore.Images.Media.query( AppUtils.context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getImageColumns(), null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC" );

					}

					if( cursor != null ) {
						int colId=cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
						int colBucketId = cursor.getColumnIndex( MediaStore.Images.ImageColumns.BUCKET_ID );
						int colBucketDisplayName = cursor.getColumnIndex( MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME );
						int colData = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
						int colDateTaken = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATE_TAKEN );
						int colOrientation = cursor.getColumnIndex( MediaStore.Images.ImageColumns.ORIENTATION );
						int colDuration = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DURATION );
						int colSize = cursor.getColumnIndex( MediaStore.Images.ImageColumns.SIZE );

						while( cursor.moveToNext() ) {
							int id = cursor.getInt( colId );
							int bucketId = cursor.getInt( colBucketId );
							String bucketName = cursor.getString( colBucketDisplayName );
							String path = cursor.getString( colData );
							long dateTaken = cursor.getLong( colDateTaken );
							int orientation = cursor.getInt( colOrientation );
							// Images have no duration column before Android 10, so imageColumns leaves
							// it out and the time reads as 0.
							long duration = colDuration < 0 ? 0 : cursor.getLong( colDuration );
							long size = cursor.getLong( colSize );

							// Rows without a file path join no album and can't become a cover.
							if( path == null || path.length() == 0 ) {
								continue;
							}

							MediaItem item = new MediaItem( bucketId, id, dateTaken, path, (int) (duration / 1000), false );
							item.size = size;

							// Created on the first kept row, so with no rows imageAlbums stays
							// empty and defaultAlbum ends up null.
							if( allImagesAlbum == null ) {
								allImagesAlbum = new Album( 0, AppUtils.context.getString( R.string.all_photo ), item, true );
								imageAlbums.add( 0, allImagesAlbum );
							}

							if( allImagesAlbum != null ) {
								allImagesAlbum.addItem( item );
							}

							Album album = albumsById.get( bucketId );

							if( album == null ) {
								album = new Album( bucketId, bucketName, item, true );
								albumsById.put( bucketId, album );
								// Only the first bucket under imagesDir is moved to index 0,
								// judged by the path of its first row. For example, rows from
								// Camera and then from the app folder build [all, Camera] and then
								// [app folder, all, Camera].
								if( imageAlbumId == null && imagesDir != null && path != null && path.startsWith( imagesDir ) ) {
									imageAlbums.add( 0, album );
									imageAlbumId = bucketId;
								} else {
									imageAlbums.add( album );
								}
							}

							album.addItem( item );
						}

					}

				} catch( Throwable ignore ) {

				} finally {

					if( cursor != null ) {
						try {
							cursor.close();
						} catch( Exception ignore ) {
						}
					}

				}

				// Final copies are needed because the UI runnable below captures them;
				// defaultAlbum is the all-photos album or null.
				defaultAlbum = allImagesAlbum;
				final Integer fImageAlbumId = imageAlbumId;
				// As with images, any failure here ends the video pass with the albums built so
				// far, and the results are still posted.
				try {


					Album allVideosAlbum = null;

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppUtils.context.checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

						cursor = null;

					} else {

						// Emptied so that a bucket ID already seen among images doesn't make video
						// rows join that image album.
						albumsById.clear();
						cursor = MediaStore.Images.Media.query( AppUtils.context.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaLibrary.getVideoColumns(), null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC" );

					}

					if( cursor != null ) {

						int colId = cursor.getColumnIndex( MediaStore.Video.VideoColumns._ID );
						int colBucketId = cursor.getColumnIndex( MediaStore.Video.VideoColumns.BUCKET_ID );
						int colBucketDisplayName = cursor.getColumnIndex( MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME );
						int colData = cursor.getColumnIndex( MediaStore.Video.VideoColumns.DATA );
						int colDateTaken = cursor.getColumnIndex( MediaStore.Video.VideoColumns.DATE_TAKEN );
						int colDuration = cursor.getColumnIndex( MediaStore.Video.VideoColumns.DURATION );


						int colSize = cursor.getColumnIndex( MediaStore.Video.VideoColumns.SIZE );

						while( cursor.moveToNext() ) {
							int id = cursor.getInt( colId );
							int bucketId = cursor.getInt( colBucketId );
							String bucketName = cursor.getString( colBucketDisplayName );
							String path = cursor.getString( colData );
							long dateTaken = cursor.getLong( colDateTaken );
							// Read in milliseconds and cut to whole seconds below, so 59999 ms
							// becomes 59.
							long duration = cursor.getLong( colDuration );

							if( path == null || path.length() == 0 ) {
								continue;
							}


							long size = cursor.getLong( colSize );

							MediaItem item = new MediaItem( bucketId, id, dateTaken, path, (int) (duration / 1000), true );
							item.size = size;

							// Same scheme as for images: the all-videos album is created on the
							// first kept row and sits at index 0 until a promoted bucket is
							// inserted ahead of it.
							if( allVideosAlbum == null ) {
								allVideosAlbum = new Album( 0, AppUtils.context.getString( R.string.all_video ), item, true );
								videoAlbums.add( 0, allVideosAlbum );
							}

							if( allVideosAlbum != null ) {
								allVideosAlbum.addItem( item );
							}

							Album album = albumsById.get( bucketId );

							if( album == null ) {
								album = new Album( bucketId, bucketName, item, true );
								albumsById.put( bucketId, album );
								if( videoAlbumId == null && videoDir != null && path != null && path.startsWith( videoDir ) ) {
									videoAlbums.add( 0, album );
									videoAlbumId = bucketId;
								} else {
									videoAlbums.add( album );
								}
							}

							album.addItem( item );
						}
					}

				} catch( Throwable ignore ) {

				} finally {

					if( cursor != null ) {
						try {
							cursor.close();
						} catch( Exception ignore ) {
						}
					}
				}

				final Integer fVideoAlbumId = videoAlbumId;

				// The lists are handed off only after both passes have finished writing them, so
				// the receiver gets complete albums.
				AppUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// Set before the event is posted, so a listener reading currentAlbum sees
						// this load's all-photos album.
						MediaLibrary.setCurrentAlbum(defaultAlbum);



						DownloadManager2.getInstance().postEvent( DownloadManager2.albumsLoaded, new Object[] {requestCode, imageAlbums, fImageAlbumId, videoAlbums, fVideoAlbumId });

					}
				});

			}
		});

		// Lowest thread priority, so the scan gives way to the app's other threads.
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();

	}



	/**
	 * Posts an albumsLoaded event with the given lists after delay ms. Calling it again before the
	 * event fires cancels the earlier task through AppUtils.cancelRunOnUiThread before the new one
	 * is scheduled.
	 */
	public static void deliverResults( final int requestCode, final ArrayList<Album> imageAlbums, final Integer fImageAlbumId, final ArrayList<Album> videoAlbums, final Integer fVideoAlbumId, final Album currentAlbum, int delay ) {

		if( pendingTask != null ) {

			AppUtils.cancelRunOnUiThread( pendingTask );

		}

		pendingTask = new Runnable() {
			@Override
			public void run() {

				// Cleared first, so that a later deliverResults call doesn't try to cancel a task
				// that has already run.
				pendingTask = null;
				// Unlike loadMedia, this uses the album the caller passed, which may be any album
				// or null.
				setCurrentAlbum( currentAlbum );

				DownloadManager2.getInstance().postEvent( DownloadManager2.albumsLoaded, new Object[] {requestCode, imageAlbums, fImageAlbumId, videoAlbums, fVideoAlbumId });

			}
		};

		AppUtils.runOnUiThreadDelayed( pendingTask, delay );

	}

}
