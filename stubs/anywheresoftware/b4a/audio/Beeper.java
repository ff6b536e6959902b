// Stand-in for B4A's Audio library Beeper: a sine tone of the given length (ms) and pitch (Hz).
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Beeper {
	private static final int SAMPLE_RATE = 8000;
	private byte[] samples;
	private AudioTrack track;

	@SuppressWarnings("deprecation")
	public void Initialize(int duration, int frequency) {
		samples = new byte[SAMPLE_RATE * duration / 1000];
		for (int i = 0; i < samples.length; i++)
			samples[i] = (byte) (128 + 127 * Math.sin(2 * Math.PI * i * frequency / SAMPLE_RATE));
		track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_8BIT, samples.length, AudioTrack.MODE_STREAM);
	}

	public void Beep() {
		track.play();
		track.write(samples, 0, samples.length);
	}
}
