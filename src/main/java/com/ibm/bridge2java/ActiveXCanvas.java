/*
 * Registers itself as its own resize listener, reads its native window handle once its peer
 * exists, and passes that handle to native ResizeCanvas on every resize.
 */
package com.ibm.bridge2java;

import java.awt.Canvas;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class ActiveXCanvas extends Canvas implements ComponentListener {
	public synchronized native void ResizeCanvas(int hwnd);
	public synchronized native int  GetNativeHwnd();
	
	public ActiveXCanvas()
	{
		addComponentListener(this);
	}
	
	private int getHWND() {
		return GetNativeHwnd();
	}

	public void componentResized(ComponentEvent e)
	{
		ResizeCanvas( m_hWnd);
	} 

	public void componentShown(ComponentEvent e) {}
	public void componentMoved(ComponentEvent e) {}
	public void componentHidden(ComponentEvent e) {}

	public void addNotify() {
		super.addNotify();
		// This must follow super.addNotify, since the native window exists only once the peer
		// does; until then m_hWnd is 0.
		m_hWnd = getHWND();
	}

	public int getCanvasHwnd() {
		return m_hWnd;
	}

	private int m_hWnd;
}
