/*
 * Stand-in for AudioSampleRate of AndroidAudioRecorder (adrielcafe), called members only: the
 * sample rate AudioRecorderActivity records at.
 */
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSampleRate {
    HZ_48000(48000);

    private final int sampleRate;

    AudioSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
