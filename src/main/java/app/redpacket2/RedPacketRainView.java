/*
 * Runs a timed red packet rain as an overlay on an activity's content view. start3 stores the
 * duration and listener, then setupViews hands a TextureView's surface to a RainVideoPlayer and
 * starts a countdown. Taps are resolved to packet indices by the player and answered with a sound
 * and a short vibration. The player's finish callback and the close button both lead into
 * dismissInternal, which posts removeRainViews to the UI thread.
 */
package app.redpacket2;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.DebouncedClickListener;
import com.braletia.shape.AnsenTextView;
import com.app.model.RuntimeData;
import com.snn.giftrain.R;

import java.io.IOException;

public class RedPacketRainView {
	public int durationSeconds = 30;
	/**
	 * This flag makes start3 refuse a second run; removeRainViews clears it.
	 */
	public boolean started;
	public RainListener listener;
	public Activity activity;
	public Vibrator vibrator;
	public SoundPool soundPool;
	public TextureView textureView;
	public ViewGroup gameView;
	public RainVideoPlayer player;
	public ImageView closeButton;
	public AnsenTextView countdownText;
	public CountDownTimer countDownTimer;
	public ViewGroup rootView;
	/**
	 * Only the top close icon reacts, and it dismisses without notifying the listener, so the
	 * activity is finished instead.
	 */
	public DebouncedClickListener closeClickListener = new DebouncedClickListener() {

		@Override
		public void onNormalClick(View v) {
			if (v.getId() == R.id.iv_close_top) {
				dismiss();
			}
		}
	};

	public RedPacketRainView(Activity activity) {
		this.activity = activity;
		this.vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public RainVideoPlayer.PlayerListener playerListener = new RainVideoPlayer.PlayerListener() {
		@Override
		public void onReady() {
			// The view change goes through runOnUiThread whatever thread calls onReady, and it is
			// skipped once the texture is cleared or the activity is finishing.
			if (textureView != null && activity != null && !activity.isFinishing()) {
				activity.runOnUiThread(() -> showTextureAndStart());
			}
		}

		private void showTextureAndStart() {
			textureView.setVisibility(View.VISIBLE);
			listener.onPause();
		}

		@Override
		public void onFinish(boolean needNotify) {
			dismissInternal(needNotify);
		}
	};

	public interface RainListener {
		void onStart();
		void onPause();
		void onClick();
		void onFinish3();
	}

	/**
	 * While a rain is running this returns false with no side effects; otherwise listener.onStart
	 * fires before any view is built.
	 */
	public boolean start3(int duration, RainListener listener) {
		if (started) {
			return false;
		} else {
			started = true;
			durationSeconds = duration;
			this.listener = listener;
			listener.onStart();
			setupViews();
			return true;
		}
	}

	/**
	 * Clearing started lets start3 run again. When notifyListener is true and a listener is set,
	 * onFinish3 is called; in every other case the activity is finished.
	 */
	private void removeRainViews(boolean notifyListener) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (textureView != null) {
			textureView.setVisibility(View.GONE);
			textureView.setSurfaceTextureListener((TextureView.SurfaceTextureListener) null);
			rootView.removeView(gameView);
			textureView = null;
			player = null;
			started = false;
		}
		if (listener != null && notifyListener) {
			listener.onFinish3();
		} else {
			activity.finish();
		}
	}

	/**
	 * Only ACTION_DOWN is hit-tested, using raw screen coordinates, and a non-negative index
	 * counts as a hit. Returning true for every event keeps the texture consuming the touch
	 * stream.
	 */
	private boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int index;
			if ((index = player.findHitIndex((int) event.getRawX(), (int) event.getRawY())) >= 0) {
				onPacketClicked(index);
			}
		}

		return true;
	}

	/**
	 * The extra second lets the first tick show the full duration: for 30 seconds the timer runs
	 * 31000 ms, and integer division turns a tick at 30990 ms into 30.
	 */
	public final void startCountdown() {
		// 创建一个 CountDownTimer，总时间为 `durationSeconds + 1` 秒，间隔为 1 秒
		countDownTimer = new CountDownTimer((durationSeconds + 1) * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// 每秒更新倒计时
				long seconds = millisUntilFinished / 1000;
				updateCountdownText(seconds);
			}

			@Override
			public void onFinish() {
				if (RedPacketRainView.this.player != null) {
					// 倒计时结束时执行
					RedPacketRainView.this.player.finishPlaying();

				}
			}
		};

		countDownTimer.start(); // 启动倒计时
	}

	/**
	 * A null player means the rain was torn down, so late taps are ignored. Failures in sound or
	 * vibration are swallowed and leave the recorded click in place.
	 */
	public final void onPacketClicked(int packetIndex) {
		if (player == null) {
			return;
		}
		listener.onClick();
		player.recordClick(packetIndex);
		try {
			initSoundPool();
			vibrator.vibrate(100L);
		} catch (Exception ex) {
		}
	}

	/**
	 * Builds a fresh pool on each tap, using SoundPool.Builder from API 21 and the older
	 * constructor below that. It then loads the bundled asset and plays it once if loading reports
	 * status 0.
	 */
	public void initSoundPool() throws IOException {
		// The previous tap's pool is released before a new one replaces it.
		if (soundPool != null) {
			soundPool.release();
		}
		// 初始化soundPool
		if (Build.VERSION.SDK_INT >= 21) {
			SoundPool.Builder builder = new SoundPool.Builder();
			//同时流播放个数
			builder.setMaxStreams(20);
			AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
			//设置音频流的合适的属性
			attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
			//加载音频属性
			builder.setAudioAttributes(attrBuilder.build());
			soundPool = builder.build();
		} else { //版本过低采用此方法
			soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		}
		Context context = RuntimeData.getInstance().getContext();

		AssetFileDescriptor afd = context.getAssets().openFd("redpacket_rain_sonud.mp3");
		// 加载音频文件
		int soundID = soundPool.load(afd, 1);
		afd.close();
		// 设置监听，soundPool调用load方法后执行异步加载操作，所以要设置监听、监听加载是否成功
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
									   int status) {
				if (status == 0) {
					try {
						// 参数依次为：音效ID、左声道音量、右声道音量、优先级、循环次数、播放速率
						soundPool.play(soundID, 1, 1, 1, 0, 1);
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * The number starts at index 5, right after the five-character prefix "倒计时: ". For 30 the text
	 * is "倒计时: 30s", and only "30" (indices 5 to 7) turns white at 19 dp.
	 */
	public void updateCountdownText(long miao) {
		//利用ForegroundColorSpan 更改字体颜色
		SpannableStringBuilder ss = new SpannableStringBuilder(
				String.format("倒计时: %ds", miao));
		int start = 5, end = start + String.valueOf(miao).length();
		ss.setSpan(new ForegroundColorSpan(Color.WHITE),
				start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//参数1为字体大小，参数2为true表示单位为dp
		ss.setSpan(new AbsoluteSizeSpan(19, true),
				start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		countdownText.setText(ss);
	}

	public void dismiss() {
		dismissInternal(false);
	}

	/**
	 * The method returns at once when activity is null, so clearing activity below turns later
	 * calls into no-ops. View teardown is posted to the UI thread, while the vibrator and sound
	 * pool are released here.
	 */
	public final void dismissInternal(final boolean notifyListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(() -> removeRainViews(notifyListener));
		activity = null;
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
		if (soundPool != null) {
			soundPool.release();
		}
	}

	/**
	 * gameView is inflated and added only on the first call, then reused. The player becomes the
	 * texture's surface listener before it starts, and the countdown shows the full duration
	 * before the timer begins.
	 */
	public final void setupViews() {
		rootView = (ViewGroup) activity.findViewById(android.R.id.content);
		if (gameView == null) {
			gameView = (ViewGroup) LayoutInflater.from(activity)
					.inflate(R.layout.layout_giftrain_view, null);
			rootView.addView(gameView);
		}

		// 初始化控件
		closeButton = gameView.findViewById(R.id.iv_close_top);
		countdownText = gameView.findViewById(R.id.tv_time_down);
		textureView = gameView.findViewById(R.id.texture_giftrain);
		closeButton.setOnClickListener(closeClickListener);
		textureView.setOnTouchListener((v, event) -> onTouch(v, event));
		textureView.setOpaque(false);
		player = new RainVideoPlayer(activity.getResources());
		player.setPlayerListener(playerListener);
		textureView.setSurfaceTextureListener(player);
		player.start();
		updateCountdownText(durationSeconds);
		startCountdown();
	}
}
