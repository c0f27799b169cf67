package com.zallavia.epa.service.notifications;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.BaseTSD;
import com.sun.jna.platform.win32.Guid;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

/**
 * The user32 calls and values the power broadcast listener needs: power setting notifications,
 * the default window procedure and replacing a window procedure.
 */
public interface Windows extends StdCallLibrary {

	Windows INSTANCE = Native.load("user32", Windows.class, W32APIOptions.DEFAULT_OPTIONS);

	/**
	 * GUID_SYSTEM_AWAYMODE from WinNT.h.
	 */
	Guid.GUID GUID_SYSTEM_AWAYMODE = new Guid.GUID("{98A7F580-01F7-48AA-9C0F-44352C29E5C0}");

	/**
	 * WM_POWERBROADCAST event: the system is suspending.
	 */
	WinDef.WPARAM PBT_APMSUSPEND = new WinDef.WPARAM(4);

	/**
	 * WM_POWERBROADCAST event: the system resumed from suspend.
	 */
	WinDef.WPARAM PBT_APMRESUMESUSPEND = new WinDef.WPARAM(7);

	/**
	 * A window procedure.
	 */
	interface WNDPROC extends StdCallCallback {
		int WndProc(WinDef.HWND hWnd, int uMsg, WinDef.WPARAM wParam, WinDef.LPARAM lParam);
	}

	Pointer RegisterPowerSettingNotification(WinDef.HWND hRecipient, Guid.GUID powerSettingGuid, int flags);

	boolean UnregisterPowerSettingNotification(Pointer handle);

	int DefWindowProc(WinDef.HWND hWnd, int uMsg, WinDef.WPARAM wParam, WinDef.LPARAM lParam);

	BaseTSD.LONG_PTR SetWindowLong(WinDef.HWND hWnd, int nIndex, WNDPROC wndProc);
}
