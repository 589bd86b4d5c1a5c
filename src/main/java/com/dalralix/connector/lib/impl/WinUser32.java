/*
 * Holds no fields and keeps no state, so its methods can be called in any order and from any
 * thread with the same outcome. Every argument, including window handles and strings, is ignored:
 * methods returning int give 0 and the void methods return at once.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.connector.lib.interfaces.IWinUser32;

/**
 * Stub implementation of the WinUser32 library functions; every call does nothing and returns 0.
 */
public class WinUser32 implements IWinUser32 {

	/**
	 * No message is delivered anywhere, so a caller waiting on a reply always reads 0.
	 */
	@Override
	public int SendMessageA(int hWnd, int Msg, int wParam, int lParam) {
		return 0;
	}

	@Override
	public int SendNotifyMessageA(int hWnd, int Msg, int wParam, int lParam) {
		return 0;
	}

	@Override
	public int PostMessageA(int hWnd, int Msg, int wParam, int lParam) {
		return 0;
	}

	/**
	 * Neither this nor mouse_event synthesizes any input; the call has no effect.
	 */
	@Override
	public void keybd_event(int bVk, int bScan, int dwFlags, int dwExtraInfo) {
	}

	@Override
	public void mouse_event(int dwFlags, int dx, int dy, int dwData, int dwExtraInfo) {
	}

	/**
	 * Every class or window name yields the same handle 0, so callers cannot tell one window from
	 * another.
	 */
	@Override
	public int FindWindowA(String lpClassName, String lpWindowName) {
		return 0;
	}

	@Override
	public int SetWindowTextA(int hWnd, String lpString) {
		return 0;
	}

	/**
	 * A Java String cannot be changed in place, so no text could be written back through lpString;
	 * the result is always 0 characters copied.
	 */
	@Override
	public int GetWindowTextA(int hWnd, String lpString, int nMaxCount) {
		return 0;
	}

	@Override
	public int GetWindowTextLengthA(int hWnd) {
		return 0;
	}

	@Override
	public int GetWindow(int hWnd, int uCmd) {
		return 0;
	}

	@Override
	public int UpdateWindow(int hWnd) {
		return 0;
	}

	@Override
	public int EnableWindow(int hWnd, int bEnable) {
		return 0;
	}

	@Override
	public int DestroyWindow(int hWnd) {
		return 0;
	}

	@Override
	public int ShowWindow(int hWnd, int nCmdShow) {
		return 0;
	}

	@Override
	public int SetActiveWindow(int hWnd) {
		return 0;
	}

	@Override
	public int AnimateWindow(int hWnd, int dwTime, int dwFlags) {
		return 0;
	}

	@Override
	public int FlashWindow(int hWnd, int dwFlags) {
		return 0;
	}

	@Override
	public int CloseWindow(int hWnd) {
		return 0;
	}

	@Override
	public int MoveWindow(int hWnd, int X, int Y, int nWidth, int nHeight, int bRepaint) {
		return 0;
	}

	@Override
	public int SetWindowPos(int hWnd, int hWndInsertAfter, int X, int Y, int cx, int cy, int uFlags) {
		return 0;
	}

	/**
	 * This and the other Is* queries answer 0 for every handle.
	 */
	@Override
	public int IsWindowVisible(int hWnd) {
		return 0;
	}

	@Override
	public int IsIconic(int hWnd) {
		return 0;
	}

	@Override
	public int IsZoomed(int hWnd) {
		return 0;
	}

	@Override
	public int SetFocus(int hWnd) {
		return 0;
	}

	@Override
	public int GetFocus() {
		return 0;
	}

	@Override
	public int GetActiveWindow() {
		return 0;
	}

	@Override
	public int IsWindowEnabled(int hWnd) {
		return 0;
	}

	/**
	 * No dialog is shown and nothing waits for a user, so the call returns immediately.
	 */
	@Override
	public int MessageBoxA(int hWnd, String lpText, String lpCaption, int uType) {
		return 0;
	}

	@Override
	public int MessageBoxExA(int hWnd, String lpText, String lpCaption, int uType, int wLanguageId) {
		return 0;
	}

	@Override
	public int MessageBeep(int uType) {
		return 0;
	}

	@Override
	public int GetSystemMetrics(int nIndex) {
		return 0;
	}

	/**
	 * The request is dropped; the session keeps running.
	 */
	@Override
	public int ExitWindowsEx(int uFlags, int dwReserved) {
		return 0;
	}

	@Override
	public int SwapMouseButton(int fSwap) {
		return 0;
	}

}
