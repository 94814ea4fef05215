/*
 * Stand-in for the recording screen of AndroidAudioRecorder (adrielcafe), opened by
 * AndroidAudioRecorder.record(): records the microphone with MediaRecorder (AAC in an ADTS
 * stream, at the asked channels and sample rate) into the given file path. "Record" starts and
 * "Stop" ends a take (a new take overwrites the file); OK returns RESULT_OK once a take exists;
 * Cancel or Back returns RESULT_CANCELED.
 */
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class AudioRecorderActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String filePath;
    private int channels;
    private int sampleRate;
    private MediaRecorder recorder;
    private long startedAt;
    private boolean hasTake = false;
    private TextView timeText;
    private Button recordButton;
    private Button okButton;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000;
            timeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra(AndroidAudioRecorder.EXTRA_FILE_PATH);
        channels = getIntent().getIntExtra(AndroidAudioRecorder.EXTRA_CHANNELS, 2);
        sampleRate = getIntent().getIntExtra(AndroidAudioRecorder.EXTRA_SAMPLE_RATE, 48000);
        if (getIntent().getBooleanExtra(AndroidAudioRecorder.EXTRA_KEEP_DISPLAY_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(getIntent().getIntExtra(AndroidAudioRecorder.EXTRA_COLOR, Color.DKGRAY));
        timeText = new TextView(this);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
        timeText.setText("00:00");
        root.addView(timeText);
        recordButton = new Button(this);
        recordButton.setText("Record");
        recordButton.setOnClickListener(v -> {
            if (recorder == null) startRecording();
            else stopRecording();
        });
        root.addView(recordButton);
        okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setEnabled(false);
        okButton.setOnClickListener(v -> {
            stopRecording();
            setResult(RESULT_OK);
            finish();
        });
        root.addView(okButton);
        Button cancelButton = new Button(this);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(v -> cancel());
        root.addView(cancelButton);
        setContentView(root);

        if (savedInstanceState == null && getIntent().getBooleanExtra(AndroidAudioRecorder.EXTRA_AUTO_START, false)) {
            startRecording();
        }
    }

    private void startRecording() {
        MediaRecorder mr = new MediaRecorder();
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            // This stub records AAC in an ADTS stream, unlike the AndroidAudioRecorder library,
            // which records WAV, so the file at the path has a different format from what the
            // library writes.
            mr.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mr.setAudioChannels(channels);
            mr.setAudioSamplingRate(sampleRate);
            mr.setOutputFile(filePath);
            mr.prepare();
            mr.start();
        } catch (Exception e) {
            mr.release();
            Toast.makeText(this, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
            return;
        }
        recorder = mr;
        startedAt = SystemClock.elapsedRealtime();
        handler.post(tick);
        recordButton.setText("Stop");
        okButton.setEnabled(false);
    }

    private void stopRecording() {
        if (recorder == null) return;
        handler.removeCallbacks(tick);
        try {
            recorder.stop();
            hasTake = true;
        } catch (RuntimeException e) {
            // stop() right after start() has no data to write: no take
            hasTake = false;
        }
        recorder.release();
        recorder = null;
        recordButton.setText("Record");
        okButton.setEnabled(hasTake);
    }

    private void cancel() {
        stopRecording();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    protected void onDestroy() {
        stopRecording();
        super.onDestroy();
    }
}
