/*
 * Plays a list of GpsBean points back one at a time on a worker thread, pausing interval ms
 * between points and reporting each one through PlayListener. setState drives playback: PLAY
 * starts the current thread, while PASUE and STOP tell it to stop and build a fresh thread so a
 * later PLAY can start again. The shared point field holds the index reached, which the worker
 * writes and a restart resumes from. While playing, the seek bar and list are disabled.
 */
package cn.zendenor.car.utils.android;

import android.widget.ListView;
import android.widget.SeekBar;

import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.bean.LocationCheckUtils;
import cn.zendenor.car.map.amap.AMapListener;

import java.util.List;

public class GuiJiPlay {
	int point = 0;
	State state = State.STOP;
	int interval;
	List<GpsBean> gpsBeans;
	ThreadPlay playThread;
	PlayListener playListener;
	private int size;
	private SeekBar seekBar;
	private ListView playDataListView;

	/**
	 * gpsBeans must not be empty, because its first point is reported at once and size is fixed
	 * here.
	 */
	public GuiJiPlay(int interval, List<GpsBean> gpsBeans, PlayListener playListener,
			int point, AMapListener al, SeekBar seekBar, ListView playDataListView) {
		super();
		this.interval = interval;
		this.gpsBeans = gpsBeans;
		this.point = point;
		this.playListener = playListener;
		this.size = gpsBeans.size();
		this.seekBar = seekBar;
		this.playDataListView = playDataListView;
		initThread();
		if (playListener != null) {
			playListener.onPlay(gpsBeans.get(0), 0);
		}
	}

	public int getPoint() {
		return point;
	}

	public int getSize() {
		return size;
	}

	public State getState() {
		return state;
	}

	private void initThread() {
		playThread = new ThreadPlay();
	}

	private void printLog(String str) {
		LogToastUtils.log("GuiJiPlayThread", str);
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	/**
	 * Indexes past the end wrap to the start: with size 10, setPoint(12) sets 0.
	 */
	public void setPoint(int point) {
		if (point > size - 1) {
			this.point = 0;
		} else {
			this.point = point;
		}
	}
	/**
	 * Posted to the seek bar's thread because the worker thread also reaches this through
	 * setState.
	 */
	private void setSeekBackEnable(final boolean b) {
		seekBar.post(new Runnable() {
			public void run() {
				seekBar.setEnabled(b);
				playDataListView.setEnabled(b);
			}
		});
	}
	/**
	 * A ThreadPlay can be started only once, so each stop builds a replacement before the next
	 * PLAY.
	 */
	public void setState(State state) {

		switch (state) {
		case PASUE:
		case STOP:
			playThread.stopThread();
			initThread();
			setSeekBackEnable(true);
			break;
		case PLAY:
			playThread.start();
			setSeekBackEnable(false);
			break;
		case SEEK:
			break;
		}

		this.state = state;
	}

	public static enum State {
		PASUE, PLAY, SEEK, STOP
	}

	class ThreadPlay extends Thread {
		
		volatile boolean play = true;

		public void run() {

			// Once play is cleared, the remaining iterations do nothing, so a stopped thread runs
			// out quietly without onOver.
			for (int i = point; i < size; i++) {
				if (!play) {
					continue;
				}
				GpsBean gb = gpsBeans.get(i);
				point = i;
				if (playListener != null ) {
					if (i == 0) {
						playListener.onPlay(gb, i);
					} else {
						// When a point is not valid against the one before it, the listener gets
						// null and the pause is skipped, so invalid points pass with no delay.
						if (LocationCheckUtils.isValid(gpsBeans.get(i - 1), gb)) {
							playListener.onPlay(gb, i);

						} else {
							playListener.onPlay(null, i);
							continue;
						}
					}

					try {
						Thread.sleep(interval);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}

				}
				printLog("run->point:" + point);
			}
			printLog("run->play:" + play);
			// Only a run that ends without being stopped resets the state to STOP and reports
			// onOver.
			if (playListener != null && play) {
				printLog("run->playover");
				setState(GuiJiPlay.State.STOP);
				playListener.onOver();
			}
		}

		void stopThread() {
			play = false;
		}

	}

	public interface PlayListener {

		/**
		 * 无效点时gb为空
		 * 
		 * @param gb
		 * @param point
		 *            播放位置
		 */
		void onPlay(GpsBean gb, int point);

		/**
		 * 数据播放完毕
		 */
		void onOver();
	}
}
