/*
 * Declares Java signatures named after Windows user32 calls in their A-suffixed form. Handles,
 * messages, flags, coordinates and boolean-like switches are all passed as int, and texts as
 * String. Nothing here defines behaviour; an implementation decides what each call does. Only
 * keybd_event and mouse_event return nothing and so give a caller no status, while every other
 * method returns an int.
 */
package com.dalralix.connector.lib.interfaces;

public interface IWinUser32 {
	public int SendMessageA(int hWnd, int Msg, int wParam, int lParam);
	public int SendNotifyMessageA(int hWnd, int Msg, int wParam, int lParam);
	public int PostMessageA(int hWnd, int Msg, int wParam, int lParam);
	public void keybd_event(int bVk, int bScan, int dwFlags, int dwExtraInfo);
	public void mouse_event(int dwFlags, int dx, int dy, int dwData, int dwExtraInfo);
	public int FindWindowA(String lpClassName, String lpWindowName);
	public int SetWindowTextA(int hWnd, String lpString);
	public int GetWindowTextA(int hWnd, String lpString, int nMaxCount);
	public int GetWindowTextLengthA(int hWnd);
	public int GetWindow(int hWnd, int uCmd);
	public int UpdateWindow(int hWnd);
	public int EnableWindow(int hWnd, int bEnable);
	public int DestroyWindow(int hWnd);
	public int ShowWindow(int hWnd, int nCmdShow);
	public int SetActiveWindow(int hWnd);
	public int AnimateWindow(int hWnd, int dwTime, int dwFlags);
	public int FlashWindow(int hWnd, int dwFlags);
	public int CloseWindow(int hWnd);
	public int MoveWindow(int hWnd, int X, int Y, int nWidth, int nHeight, int bRepaint);
	public int SetWindowPos(int hWnd, int hWndInsertAfter, int X, int Y, int cx, int cy, int uFlags);
	public int IsWindowVisible(int hWnd);
	public int IsIconic(int hWnd);
	public int IsZoomed(int hWnd);
	public int SetFocus(int hWnd);
	/**
	 * GetFocus and GetActiveWindow are the only methods without parameters.
	 */
	public int GetFocus();
	public int GetActiveWindow();
	public int IsWindowEnabled(int hWnd);
	public int MessageBoxA(int hWnd, String lpText, String lpCaption, int uType);
	/**
	 * Differs from MessageBoxA only by the trailing wLanguageId int.
	 */
	public int MessageBoxExA(int hWnd, String lpText, String lpCaption, int uType, int wLanguageId);
	public int MessageBeep(int uType);
	public int GetSystemMetrics(int nIndex);
	public int ExitWindowsEx(int uFlags, int dwReserved);
	public int SwapMouseButton(int fSwap);
}
