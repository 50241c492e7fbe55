/*
 * Plays the video whose address arrives in the "videoURL" intent extra in a VideoView with a
 * MediaController, and closes itself when playback completes. When the device is offline it sets
 * up no video and instead shows an error dialog whose Ok button dismisses it and finishes the
 * activity. playbackPosition survives recreation in three steps: onSaveInstanceState pauses and
 * stores the position under "position", onRestoreInstanceState reads it back, and onResume seeks
 * to it and resumes.
 */
package at.rentavik.wetterserv.ui.mediaplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import at.rentavik.wetterserv.R;

import util.NetworkUtils;

public class MediaPlayerActivity extends Activity {

    private VideoView videoView;
    /**
     * Playback position in milliseconds; it stays 0 on a first launch, so onResume seeks to the
     * start.
     */
    int playbackPosition = 0;

    /**
     * The dialog is cancelable, so closing it with back cancels it without calling listenerOk.
     */
    protected void showMessageDialog(String title, String errorMessage, DialogInterface.OnClickListener listenerOk) {
        AlertDialog.Builder messageDialogBuilder = new AlertDialog.Builder(this);
        messageDialogBuilder.setTitle(title);
        messageDialogBuilder.setMessage(errorMessage)
                .setCancelable(true)
                .setNeutralButton("Ok", listenerOk);
        messageDialogBuilder.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediaplayer);

        videoView = findViewById(R.id.videoView);

        // Offline, no URI or controller is attached, yet onResume still seeks and resumes the
        // empty view.
        if(!NetworkUtils.isOnline(this)) {

            //show Error
            showMessageDialog(getString(R.string.media_player_error_title), getString(R.string.error_no_connection),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            dialogInterface.dismiss();

                            MediaPlayerActivity.this.finish();
                        }
                    });
        }
        else {

            //show mediacontroller
            MediaController mediaController = new MediaController(this);
            // The controller is anchored to the video view so its playback bar is placed over the
            // video.
            mediaController.setAnchorView(videoView);

            //check intent
            if( getIntent() != null && getIntent().getExtras() != null &&
                    getIntent().hasExtra("videoURL")) {
                // Without a "videoURL" extra this branch is skipped and the activity shows an
                // empty video view.
                Uri videoUri = Uri.parse(getIntent().getExtras().getString("videoURL"));

                //handle playing video
                videoView.setMediaController(mediaController);
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        //close when done
                        MediaPlayerActivity.this.finish();
                    }
                });

                //start video
                videoView.setVideoURI(videoUri);
                videoView.start();

            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null)
            playbackPosition = savedInstanceState.getInt("position");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onRestoreInstanceState, so a restored position is applied here.
        videoView.seekTo(playbackPosition);
        videoView.resume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(videoView != null) {
            // Pausing first makes the stored position match where playback stopped.
            videoView.pause();
            playbackPosition = videoView.getCurrentPosition();
        }

        outState.putInt("position", playbackPosition);
    }
}
