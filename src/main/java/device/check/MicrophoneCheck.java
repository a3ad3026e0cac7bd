/*
 * Probes the microphone by finding a recorder configuration that initializes and then starting a
 * recording. createRecorder walks sample rates, then encodings (8-bit, 16-bit), then channel
 * layouts (mono, stereo), and returns the first AudioRecord that reaches STATE_INITIALIZED; test
 * starts it, then stops and releases it. When no recorder can be made or recording throws, the
 * result is true only on devices without the microphone feature.
 */
package device.check;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class MicrophoneCheck implements DeviceCheck {

    public Context context;

    public MicrophoneCheck(Context context) {
        this.context = context;
    }

    public static boolean hasMicrophone(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    // Valid sample rates. First valid sample rate that works on this device will be chosen.
    public static final int sampleRates[] = {8000, 11025, 22050, 44100};

    /**
     * Tries at most 16 combinations (4 rates × 2 encodings × 2 layouts), starting with 8000 Hz,
     * 8-bit, mono, and returns null when none works. The caller owns a returned recorder and must
     * release it.
     */
    public static AudioRecord createRecorder() {
        for (int rate : sampleRates) {
            for (short audioFormat : new short[]{AudioFormat.ENCODING_PCM_8BIT, AudioFormat.ENCODING_PCM_16BIT}) {
                for (short channelConfig : new short[]{AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO}) {
                    int bufferSize = AudioRecord.getMinBufferSize(rate, channelConfig, audioFormat);

                    if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                        continue;
                    }

                    AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, channelConfig, audioFormat, bufferSize);

                    if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                        return recorder;
                    }
                    // Each recorder that fails to initialize is released before the next
                    // combination is tried.
                    recorder.release();
                }
            }
        }

        return null;
    }


    @Override
    public boolean test() throws Throwable {
        AudioRecord recorder = createRecorder();
        try {
            // Start recording to make sure the microphone is really usable.
            if (recorder != null) {
                recorder.startRecording();
                return true;
            } else {
                return !hasMicrophone(context);
            }
        } catch (Throwable t) {
            return !hasMicrophone(context);
        } finally {
            if (recorder != null) {
                recorder.stop();
                recorder.release();
            }
        }
    }
}
