/*
 * Runs a countdown measured in minutes on a java.util.Timer thread and publishes the remaining
 * time as an "mm:ss" string in a static field exposed through getCountDownTimer. The timer and the
 * text are static, so every instance shares one countdown, and starting a new one cancels the one
 * before.
 */
package com.zallavia.epa.helper.utils;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PBCountDownTimer {
	private static Logger logger = LoggerFactory
			.getLogger(PBCountDownTimer.class);
	private static Timer timer;
	private static String countDownTimer;

	/* Initialize the count down timer */
	public void startCountDownTimer(int minutes) {

		
		// Cancelling first keeps an older task from writing over the shared text.
		if (timer != null) {
			timer.cancel();
		}

		System.out.println("minutes:" + minutes);
		int timerDelay = 1000;
		int period = 1000;

		timer = new Timer();
		// The first run comes after one second, then one follows every second. Each run also
		// sleeps a second, so runs follow each other almost at once and the text changes about
		// once a second.
		timer.scheduleAtFixedRate(new TimerTask() {

			// For minutes = 2: remainingSeconds = 120 and delay = 120000; ticks show "02:00" down to "00:01",
			// and the timer is cancelled after the 120th tick.
			int remainingSeconds = minutes * 60;
			long delay = remainingSeconds * 1000L;

			DecimalFormat df = new DecimalFormat("00");

			@Override
			public void run() {

				int min = remainingSeconds / 60;
				int sec = remainingSeconds % 60;
				
				setCountDownTimer(df.format(min) + ":" + df.format(sec));
				countDownTimer = (df.format(min) + ":" + df.format(sec));

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					logger.trace("Interrupted Exception : " + e);
					logger.error("Interrupted Exception : " + e.getMessage());

				}
				remainingSeconds--;
				delay-= 1000;
				
				if(delay == 0) {
					timer.cancel();
				}
				
			}

		}, timerDelay, period);

		System.out.println("exiting the timer");
	}

	// getters and setter for count down timer.
	public static String getCountDownTimer() {
		return countDownTimer;
	}

	public static void setCountDownTimer(String countDownTimer) {
		PBCountDownTimer.countDownTimer = countDownTimer;
	}
}
