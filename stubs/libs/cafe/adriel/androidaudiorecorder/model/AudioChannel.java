/*
 * Stand-in for AudioChannel of AndroidAudioRecorder (adrielcafe), called members only: how many
 * channels AudioRecorderActivity records.
 */
package cafe.adriel.androidaudiorecorder.model;

public enum AudioChannel {
    STEREO(2);

    private final int channels;

    AudioChannel(int channels) {
        this.channels = channels;
    }

    public int getChannels() {
        return channels;
    }
}
