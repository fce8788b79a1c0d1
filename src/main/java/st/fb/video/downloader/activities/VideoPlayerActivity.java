/*
 * Plays a video or audio URL taken from the launching intent with ExoPlayer, and offers download
 * and share actions on the player's controls. onCreate reads the intent extras and wires the
 * views. onStart and onResume build the player through initPlayer, and onPause tears it down
 * through releasePlayer, so a player exists only while the activity is in the foreground. Remote
 * http URLs can be handed to the system DownloadManager, or fetched by the inner DownloadTask and
 * then shared, while local paths are shared directly. Writing to storage goes through
 * checkStoragePermission, and a Handler timer plus the controller visibility callback keep the
 * toolbar in step with the controls.
 */
package st.fb.video.downloader.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import app.facebook.client.AppUtils;

import st.fb.video.downloader.R;
import st.fb.video.downloader.main.MainApplication;

/**
 * Acts as its own click listener for the download, share and back buttons, and as the controller's
 * visibility listener, so toolbar state follows the playback controls.
 */
public class VideoPlayerActivity extends AppCompatActivity implements PlayerControlView.VisibilityListener, View.OnClickListener {

    public SimpleExoPlayerView playerView;
    public SimpleExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public DataSource.Factory dataSourceFactory;
    /**
     * Static, so other classes can read it; it is true between onResume and onPause of the current
     * instance.
     */
    public static boolean isResumed;

    public BandwidthMeter bandwidthMeter;
    public boolean playWhenReady;
    public Timeline.Window window;
    /**
     * videoUrl is either an http(s) address or a local file path; the "http" prefix test in
     * onCreate and shareVideo picks between the two behaviours.
     */
    public String videoUrl, videoId;
    public TextView nameView;
    public ImageButton backButton, moreButton;
    public View artworkView;

    public Button downloadButton, shareButton;
    public RelativeLayout toolbar;
    public boolean isAudio;
    public ProgressBar progressBar;
    public static final String METHOD_GET = "GET";
    /**
     * Tracks whether the toolbar is showing so toggleControls knows which way to flip; it starts
     * true in onCreate.
     */
    public boolean controlsVisible;

    /**
     * Intent extra key for the media location; the id and audio flag use the literal keys
     * "videoId" and "isAudio".
     */
    public static final String VIDEO_URL_KEY = "video_url_key";
    /**
     * Matched in onRequestPermissionsResult to tell this activity's storage request apart from any
     * other.
     */
    public final int PERMISSION_REQUEST_CODE = 121;
    /**
     * Set by the download button before asking for permission, so that a grant arriving later in
     * onRequestPermissionsResult can resume the download; downloadVideo clears it.
     */
    public boolean pendingDownload;

    public static final int CONTROLS_HIDE_DELAY_MS = 3000;
    public static final int SHORT_DELAY_MS = 300;

    /**
     * Each touch on the player pushes the auto-hide back to 3000 ms after the latest touch.
     * Returning false leaves the event unconsumed, so the view's click listener still fires and
     * toggles the controls.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            postHideControls(CONTROLS_HIDE_DELAY_MS);
            return false;
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so the hide runnable runs on
     * the UI thread and may touch views.
     */
    public final Handler handler = new Handler();

    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * Removing the pending runnable first means only one hide is ever queued; without it, earlier
     * touches would still hide the controls at their own earlier deadlines.
     */
    private void postHideControls(int delay) {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, delay);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.exo_download_button:
                // Download
                pendingDownload = true;
                // checkStoragePermission returns true only if access is already granted; otherwise
                // the download waits for onRequestPermissionsResult, which reads pendingDownload.
                if (checkStoragePermission()) {
                    downloadVideo();
                }
                break;
            case R.id.exo_share_button:
                shareVideo();
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    /**
     * Returns true only when write access is already held; every other path returns false and may
     * start an asynchronous request whose answer lands in onRequestPermissionsResult.
     */
    @SuppressLint("ResourceType")
    private boolean checkStoragePermission() {
        if (hasStoragePermission(this)) {
            return true;
        }
        // Before API 23 permissions are granted at install time and cannot be requested at
        // runtime, so the only option is to tell the user and fail.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Toast.makeText(this, "No permission to write on storage!", Toast.LENGTH_LONG).show();
            return false;
        }

        // When the system says a rationale is due (the user declined before), a dialog explains
        // why and its OK button triggers the request; closing the dialog any other way asks for
        // nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            new AlertDialog.Builder(VideoPlayerActivity.this)
                    .setTitle(R.string.storage_videos_permission_explanation)
                    .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ActivityCompat.requestPermissions(VideoPlayerActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISSION_REQUEST_CODE);
                            }
                        }
                    })
                    .show();

        } else {
            // No rationale needed, so the system prompt is shown straight away.
            ActivityCompat.requestPermissions(VideoPlayerActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before setContentView because the layout setup below branches on
        // videoUrl and isAudio.
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra(VIDEO_URL_KEY);
            videoId = getIntent().getStringExtra("videoId");
            isAudio = getIntent().getBooleanExtra("isAudio", false);
        }

        setContentView(R.layout.activity_play_video);

        playerView = findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.setControllerAutoShow(true);
        playerView.requestFocus();
        PlaybackControlView exoControlView = playerView.findViewById(R.id.exo_controller);
        nameView = findViewById(R.id.tvName);
        backButton = findViewById(R.id.btnBack);
        moreButton = findViewById(R.id.btnMore);
        toolbar = findViewById(R.id.toolbar);
        // Audio has no picture, so the player's artwork view is shown in place of video frames.
        if (isAudio) {
            artworkView = playerView.findViewById(R.id.artwork);
            artworkView.setVisibility(View.VISIBLE);
        }


        // The download and share buttons live inside the ExoPlayer controller layout, so they are
        // looked up from the controller view rather than the activity root.
        downloadButton = exoControlView.findViewById(R.id.exo_download_button);
        shareButton = exoControlView.findViewById(R.id.exo_share_button);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);


        progressBar = findViewById(R.id.progressBar);

        // A non-http value is treated as a local file: nothing to download, and the title is the
        // last path segment, e.g. "/sdcard/Movies/clip.mp4" shows "clip.mp4". A path ending in '/'
        // yields an empty name and the title is left unchanged.
        if (!videoUrl.startsWith("http")) {
            downloadButton.setVisibility(View.INVISIBLE);
            moreButton.setVisibility(View.GONE);
            String name = videoUrl.substring(videoUrl.lastIndexOf('/') + 1);
            if (!TextUtils.isEmpty(name)) {
                nameView.setText(name);
            }
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        playWhenReady = true;
        bandwidthMeter = new DefaultBandwidthMeter();

        // The default data source factory serves both network and local file URIs, so one factory
        // covers both kinds of videoUrl.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,
                "ExoPlayer"));
        window = new Timeline.Window();

        controlsVisible = true;

        // The touch listener reschedules the auto-hide and the click listener flips visibility;
        // both fire for the same tap because the touch listener does not consume the event.
        playerView.setOnTouchListener(touchListener);
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleControls();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * On API 24 and above the player is built in onStart; onResume then sees a non-null player and
     * skips a second build.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initPlayer();
        }
    }

    /**
     * Up to API 23 the player is built here. On newer versions it is rebuilt here only when
     * onPause released it while onStart did not run again, which leaves player null.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initPlayer();
        }
    }

    /**
     * Releasing on every pause frees the decoder whenever the activity leaves the foreground; the
     * null reference is what makes onResume rebuild it.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        releasePlayer();
    }

    /**
     * Gives the controls a longer first showing of 5000 ms before the first auto-hide, instead of
     * the 3000 ms used after touches.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        postHideControls(5000);
    }

    /**
     * Only this activity's storage request is handled here. A grant resumes a download only if the
     * download button set pendingDownload; a share that asked for permission must be tapped again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(findViewById(R.id.root), getString(R.string.permission_not_granted),
                    Snackbar.LENGTH_LONG).show();
        } else if (pendingDownload) {
            downloadVideo();
        }
    }

    /**
     * Builds a fresh player, track selector and listener each time, since releasePlayer discards
     * all of them; playback starts as soon as the source is ready because setPlayWhenReady(true)
     * is set before prepare.
     */
    private void initPlayer() {
        trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
        player = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector, new DefaultLoadControl());
        player.addListener(new Player.EventListener() {

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups,
                                        TrackSelectionArray trackSelections) {
            }

            // Shows the spinner only while buffering. On STATE_ENDED it rewinds to the start and
            // pauses, so the clip sits on its first frame ready to replay rather than staying at
            // the end.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_BUFFERING) {
                    showProgressBar();
                } else {
                    hideProgressBar();
                }
                if (playbackState == Player.STATE_ENDED) {
                    if (player != null) {
                        player.seekTo(0);
                        player.setPlayWhenReady(false);
                    }
                }
            }

            @Override
            public void onLoadingChanged(boolean b) {

            }

            @Override
            public void onPositionDiscontinuity(int i) {

            }

            @Override
            public void onRepeatModeChanged(int i) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean b) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }
        });
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);

        // Without a URL the player stays unprepared and shows nothing. The null arguments mean no
        // event handler or listener is attached to the media source.
        if (!AppUtils.isNullOrEmpty(videoUrl)) {
            MediaSource mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl),
                    dataSourceFactory, new DefaultExtractorsFactory(), null, null);
            player.prepare(mediaSource);
        }
    }

    /**
     * Records the player's play flag, then frees the player. Nulling the reference is required:
     * onResume uses player == null to decide whether to rebuild.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Called by the player view when its controller appears or disappears, keeping the toolbar in
     * step with the built-in controls.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        if (visibility == View.GONE) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Hands the URL to the system DownloadManager. The file name is the video id if present, else
     * the URL's hash code (a URL of "a" gives "97"), else a dash-separated timestamp; the result
     * of AppUtils.getFileExtension for the URL is appended in every case.
     */
    public void downloadVideo() {
        pendingDownload = false;
        Calendar calendar = Calendar.getInstance();
        StringBuilder stringBuilder = new StringBuilder();
        if (!AppUtils.isNullOrEmpty(videoId)) {
            stringBuilder.append(videoId);
        } else if (!TextUtils.isEmpty(videoUrl)) {
            stringBuilder.append(videoUrl.hashCode());
        } else {
            stringBuilder.append(calendar.get(Calendar.YEAR));
            stringBuilder.append("-").append(calendar.get(Calendar.MONTH));
            stringBuilder.append("-").append(calendar.get(Calendar.DAY_OF_MONTH));
            stringBuilder.append("-").append(calendar.get(Calendar.HOUR_OF_DAY));
            stringBuilder.append("-").append(calendar.get(Calendar.MINUTE));
            stringBuilder.append("-").append(calendar.get(Calendar.SECOND));
        }
        stringBuilder.append(AppUtils.getFileExtension(videoUrl));

        // This directory is the same place the request below writes to (Downloads plus the app
        // folder), so the existence check looks at the file the download would create.
        String fileOutputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
                File.separator + MainApplication.appFolderName;
        File fileCreate = new File(fileOutputDir);

        if (!fileCreate.exists()) {
            fileCreate.mkdirs();
        }
        // Because names come from the id or the URL hash, downloading the same video twice yields
        // the same name and is stopped here with a message.
        if (new File(fileOutputDir, stringBuilder.toString()).isFile()) {
            Toast.makeText(getApplicationContext(), R.string.file_exists, Toast.LENGTH_LONG).show();
            return;
        }

        Toast.makeText(getApplicationContext(), R.string.in_progress, Toast.LENGTH_LONG).show();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));
        request.setDescription("Facebook file");
        request.setTitle("Downloading by Videos Download");
        // allowScanningByMediaScanner and the visibility setting need API 11, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        }
        // The app folder goes into the sub-path: from Android 10 on, the directory type must be a
        // standard public directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, MainApplication.appFolderName + File.separator + stringBuilder.toString());

// get download service and enqueue file
        try {
            // enqueue only queues the work; the download runs in the system service and its
            // progress appears in the notification shade.
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        } catch (Exception e) {
            pendingDownload = false;
            Toast.makeText(getApplicationContext(), "Download error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A remote URL is first fetched by DownloadTask (which needs storage permission) and shared
     * from onPostExecute; a local path is scanned so the media store knows it, then shared
     * directly.
     */
    public void shareVideo() {
        if (!TextUtils.isEmpty(videoUrl) && videoUrl.startsWith("http")) {
            if (!checkStoragePermission()) {
                return;
            }
            AppUtils.executeTask(new DownloadTask(this, videoUrl));
        } else {
            MediaScannerConnection.scanFile(this, new String[]{videoUrl}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // Prefers a FileProvider content URI built from the context held by
                            // AppUtils; getUriForFile throws when the file lies outside the
                            // provider's configured paths, and then a plain file URI is used
                            // instead.
                            try {
                                File localFile = new File(videoUrl);
                                Uri localUri = null;
                                try {
                                    localUri = FileProvider.getUriForFile(AppUtils.context,
                                            getString(R.string.file_provider_authority), localFile);
                                } catch (NullPointerException e) {
                                    localUri = Uri.fromFile(localFile);
                                } catch (Exception e) {
                                    localUri = Uri.fromFile(localFile);
                                }
                                if (localUri != null) {
                                    Intent localIntent = new Intent();
                                    localIntent.setAction(Intent.ACTION_SEND);
                                    localIntent.putExtra(Intent.EXTRA_STREAM, localUri);
                                    localIntent.setType("video/*");
                                    startActivity(Intent.createChooser(localIntent, "Share via"));
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
        }
    }

    /**
     * checkCallingOrSelfPermission also counts this app's own grant, so it reports whether the app
     * itself holds write access.
     */
    public boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Background fetch used only for sharing remote videos: doInBackground writes the file to DCIM
     * under the app folder and returns its path, or null on any failure, and onPostExecute shares
     * it.
     */
    public class DownloadTask extends AsyncTask<Void, Integer, String> {

        public String url;
        public Context context;

        public DownloadTask(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                // The name is a timestamp year-month-day-hour-minute-second. Calendar.MONTH counts
                // from zero, hence the +1, so the fifth month shows as 5.
                Calendar calendar = Calendar.getInstance();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(calendar.get(Calendar.YEAR));
                stringBuilder.append("-").append(calendar.get(Calendar.MONTH) + 1);
                stringBuilder.append("-").append(calendar.get(Calendar.DAY_OF_MONTH));
                stringBuilder.append("-").append(calendar.get(Calendar.HOUR_OF_DAY));
                stringBuilder.append("-").append(calendar.get(Calendar.MINUTE));
                stringBuilder.append("-").append(calendar.get(Calendar.SECOND));
                stringBuilder.append(AppUtils.getFileExtension(url));
                File fileOutputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() +
                        File.separator + MainApplication.appFolderName);
                // mkdir creates only the app folder itself, not missing parents.
                fileOutputDir.mkdir();
                URL url = new URL(this.url);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    connection
                            .setRequestProperty(
                                    "User-Agent",
                                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36");
                    connection.setRequestMethod(METHOD_GET);
                    connection.setDoOutput(false);
                    connection.connect();
                    // Content length is -1 when the server does not send it, so lengthOfFile
                    // becomes 0 and the check below skips progress. With 1000 bytes it is 1001,
                    // and after 500 bytes read the progress is 500*100/1001 = 49.
                    int lengthOfFile = connection.getContentLength() + 1;
                    int bytesRead = 0;
                    int prog = 0;
                    int chunkCount = 0;
                    byte[] buffer = new byte[5048];
                    OutputStream outputStream = new FileOutputStream(new File(fileOutputDir, stringBuilder.toString()));
                    try {
                        InputStream is = connection.getInputStream();
                        // read returns -1 at end of stream, which ends the loop; the bytes written
                        // per pass are exactly those read, not the full buffer.
                        while ((bytesRead = is.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, bytesRead);
                            prog += bytesRead;
                            // publishing the progress....
                            if (lengthOfFile > 0) { // only if total length is known
                                // Progress is published on the first read and then on every third
                                // one (chunk counts 0, 3, 6, ...).
                                if ((chunkCount++ % 3) == 0)
                                    publishProgress((int) (prog * 100 / lengthOfFile));
                            }
                        }
                        // The full path is computed before the streams close so it can be returned
                        // even if closing throws, since close errors are ignored.
                        String path = fileOutputDir.getAbsolutePath() + File.separator + stringBuilder.toString();
                        try {
                            outputStream.close();
                            if (is != null) {
                                is.close();
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                        } catch (Exception e) {
                        }
                        return path;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                        }
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    try {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the main thread before doInBackground, so showing the toast and spinner here is
         * allowed.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(context, "Downloading ...", Toast.LENGTH_LONG).show();
            showProgressBar();
        }

        /**
         * Runs on the main thread with doInBackground's result. A null or empty path means the
         * fetch failed; otherwise the file is scanned so it appears in the media store before the
         * share chooser opens.
         */
        @Override
        public void onPostExecute(String filePath) {
            hideProgressBar();
            if (AppUtils.isNullOrEmpty(filePath)) {
                Toast.makeText(context, "Download error: ", Toast.LENGTH_LONG).show();
                return;
            }
            MediaScannerConnection.scanFile(VideoPlayerActivity.this, new String[]{
                            filePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            try {
                                // Uses the path reported by the scanner, which names the file just
                                // scanned; the URI fallback works as in shareVideo.
                                File localFile = new File(path);
                                Uri localUri = null;
                                try {
                                    localUri = FileProvider.getUriForFile(AppUtils.context,
                                            getString(R.string.file_provider_authority), localFile);
                                } catch (NullPointerException e) {
                                    localUri = Uri.fromFile(localFile);
                                } catch (Exception e) {
                                    localUri = Uri.fromFile(localFile);
                                }
                                if (localUri != null) {
                                    Intent localIntent = new Intent();
                                    localIntent.setAction(Intent.ACTION_SEND);
                                    localIntent.putExtra(Intent.EXTRA_STREAM, localUri);
                                    localIntent.setType("video/*");
                                    startActivity(Intent.createChooser(localIntent, "Share via"));
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
        }
    }


    /**
     * Hides both the action bar and the custom toolbar. It is called by the delayed runnable, by
     * toggleControls and when the controller reports GONE.
     */
    private void hideControls() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        if (toolbar != null) {
            toolbar.setVisibility(View.INVISIBLE);
        }
        controlsVisible = false;
    }

    /**
     * Restores only the custom toolbar and the flag; the action bar hidden by hideControls stays
     * hidden.
     */
    private void showControls() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
        controlsVisible = true;
    }

    /**
     * Null checks let the player listener call these before onCreate has found the views or after
     * teardown without crashing.
     */
    private void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Triggered by a tap on the player view, flipping the toolbar against the controlsVisible flag
     * rather than the view's actual visibility.
     */
    public void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }
}
