/*
 * Checks that the microphone can capture audio. It opens a 44.1 kHz mono 16-bit AudioRecord,
 * starts it, reads one buffer and then releases it. It returns 1 when the read yields samples, -1
 * when the recorder fails to enter the recording state, and -2 when startRecording throws or the
 * read returns nothing. Every path releases the recorder before returning.
 */
package mic;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class MicProbe {

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * @return 1: 启动成功, -1: 录制状态异常, -2: 启动录音或读取数据失败
     */
    public static int probe() {
        // Stays 1 only on the branch where the read returns a positive count.
        int result = 1;
        int audioSource = MediaRecorder.AudioSource.DEFAULT;

        int sampleRateInHz = SAMPLE_RATE;
        int channelConfig = CHANNEL_CONFIG;
        int audioFormat = AUDIO_FORMAT;
        int bufferSizeInBytes = 0;

        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        // The recorder's internal buffer is 100 times the minimum, while each read asks for only
        // the minimum size as a count of shorts.
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes * 100);
        short[] audioData = new short[bufferSizeInBytes];

        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            // Released before the early return so the microphone is not left held.
            audioRecord.release();
            return -2;
        }

        // 判断过程
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
            audioRecord.release();
            result = -1;
        } else {
            int readSize = audioRecord.read(audioData, 0, bufferSizeInBytes);
            // AudioRecord.read reports errors as negative codes, so both errors and an empty read
            // end as -2.
            if (readSize <= 0) {
                audioRecord.stop();
                audioRecord.release();
                result = -2;
            } else {
                audioRecord.stop();
                audioRecord.release();
            }
        }
        return result;
    }
}
