/*
 * Turns Windows power and taskbar messages into calls on registered PowerStateListener objects.
 * The constructor hands setup to the common fork-join pool, which shows a tiny off-screen window,
 * registers it for away-mode power notifications and swaps in a window procedure that walks the
 * listener queue. The taskbar message id lives in a static field that must be set before those
 * messages can be matched, and destroy undoes the registration and the window.
 */
package com.zallavia.epa.service.notifications;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.BaseTSD;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinDef;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;

import javax.swing.JWindow;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Listener {

	private JWindow broadcastTarget;
	private ExecutorService service = ForkJoinPool.commonPool();

	private WinDef.HWND broadcastWindow;
	private Pointer notificationHandle;
	/**
	 * Held in a field so the JNA callback stays reachable for as long as the native window may
	 * call it.
	 */
	private Windows.WNDPROC proc;
	private static int s_uTaskbarRestart;
	private static Logger logger = LoggerFactory.getLogger(Listener.class);

	/**
	 * A concurrent queue lets the window-procedure thread iterate while other threads add or
	 * remove listeners, without a ConcurrentModificationException.
	 */
	private final ConcurrentLinkedQueue<PowerStateListener> listeners = new ConcurrentLinkedQueue<>();

	public Listener() {
		final Windows user32 = Windows.INSTANCE;

		Runnable edtTask = new Runnable() {

			@Override
			public void run() {

				broadcastTarget = new JWindow();
				broadcastTarget.setSize(0, 0);
				broadcastTarget.setLocation(-9999, 0);
				broadcastTarget.setFocusable(false);
				// The window must be displayable to have a native peer, so its handle can be read
				// on the next line.
				broadcastTarget.setVisible(true);
				broadcastWindow = new WinDef.HWND(Native
						.getWindowPointer(broadcastTarget));
				// 0: notifications are delivered to a window handle
				notificationHandle = user32.RegisterPowerSettingNotification(
						broadcastWindow, Windows.GUID_SYSTEM_AWAYMODE, 0);
				// On failure setup stops here, so the window stays open but its procedure is never
				// replaced and no listener is ever called.
				if (notificationHandle == null) {
					logger.debug("Failed to register for PowerSettingNotification");
					return;
				}

				proc = new Windows.WNDPROC() {

					@Override
					public int WndProc(WinDef.HWND hWnd, int uMsg, WinDef.WPARAM wParam,
							WinDef.LPARAM lParam) {
						logger.debug(uMsg + "Mesaage from listner..."
								+ wParam);
						logger.debug("s_uTaskbarRestart.........."+s_uTaskbarRestart);
						// 536 is WM_POWERBROADCAST
						if (uMsg == 536) {
							if (Windows.PBT_APMSUSPEND.equals(wParam)) {
								for (PowerStateListener l : listeners) {
									l.suspend();
								}
								return 0;
							} else if (Windows.PBT_APMRESUMESUSPEND
									.equals(wParam)) {
								for (PowerStateListener l : listeners) {
									l.resume();
								}
								return 0;
							}
						} if (uMsg == s_uTaskbarRestart) {
							for (PowerStateListener l : listeners) {
								l.taskbarCreated();
							}
							return 0;
				        }

						return user32.DefWindowProc(hWnd, uMsg, wParam,
								lParam);
					}
				};

				// -4 replaces the window procedure
				BaseTSD.LONG_PTR ptr = user32.SetWindowLong(broadcastWindow,
						-4, proc);
				// SetWindowLong returns the previous procedure, so 0 is treated as a failed swap,
				// which is only logged.
				if (ptr.longValue() == 0) {
					logger.debug("Failed to set new address of window procedure");
				}

			}
		};

		// The constructor returns before setup runs, so destroy called too early may still see a
		// null handle and window.
		service.submit(edtTask);
	}

	public void addPowerStateListener(PowerStateListener listener) {
		// Nulls are skipped because the queue rejects them.
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removePowerStateListener(PowerStateListener listener) {

		if (listener != null) {
			listeners.remove(listener);
		}

	}

	/**
	 * Listeners are cleared first. The window is disposed if there is no handle or unregistering succeeds.
	 */
	public void destroy() {
		final Windows user32 = Windows.INSTANCE;
		listeners.clear();

		// When unregistering fails, the handle and window are kept, so a later call can retry.
		if (notificationHandle == null
				|| user32.UnregisterPowerSettingNotification(notificationHandle)) {
			notificationHandle = null;
			if (broadcastTarget != null) {
				broadcastTarget.dispose();
			}
		}
	}

	/**
	 * A result of 0 means the call failed, and the thread's last error code is thrown in a
	 * Win32Exception; a valid id can be stored with setS_uTaskbarRestart.
	 */
	public static final int registerWindowMessage(String lpString) {
		  int messageId = User32.INSTANCE.RegisterWindowMessage(lpString);
		  if (messageId == 0) {
		    throw new Win32Exception(Kernel32.INSTANCE.GetLastError());
		  }
		  return messageId; 
		 }
	
	@SuppressWarnings("deprecation")
	@Override
	protected void finalize() throws Throwable {

		destroy();
	}

	public static int getS_uTaskbarRestart() {
		return s_uTaskbarRestart;
	}

	/**
	 * Static, so the value is shared by every Listener's window procedure.
	 */
	public static void setS_uTaskbarRestart(int s_uTaskbarRestart) {
		Listener.s_uTaskbarRestart = s_uTaskbarRestart;
	}

}
