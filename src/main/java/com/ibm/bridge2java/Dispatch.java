/*
 * Wraps a COM automation object whose native pointer is held as an int in IDispatch and driven
 * through native methods. A constructor creates or adopts the object; the invoke methods then pass
 * that pointer with Jvariant arguments, the returning ones allocating a Jvariant for native code
 * to fill. Event listener handles are kept per event name until removed, and ReleaseObject hands
 * the pointer back to native code.
 */
package com.ibm.bridge2java;

import java.util.EventListener;
import java.util.HashMap;

public class Dispatch implements COMconstants {

	public Dispatch( String progid) {
		 IDispatch = CreateObjectB2J( progid);
	}

	/**
	 * Binds the new object to a native window handle, such as the value from
	 * ActiveXCanvas.getCanvasHwnd.
	 */
	public Dispatch( String progid,int hwnd) {
		 IDispatch = CreateObjectCanvas( progid, hwnd);
	}

	public Dispatch( String progid, String servername) {
		IDispatch = CreateObjectDCOM( progid, servername);
	}

	/**
	 * Adopts an existing native pointer without creating an object.
	 */
	public Dispatch( int object) {
		IDispatch = object;
	}

	/**
	 * The argument must be an Integer or the cast throws ClassCastException; containedDispatch
	 * wraps the same pointer, so both objects share one COM object.
	 */
	public Dispatch(Object object) {
		IDispatch = ((Integer)object).intValue();
		containedDispatch = new Dispatch(IDispatch);
	}

	public void ReleaseObject() {
		 ReleaseObject(IDispatch);
	}

	protected synchronized void finalize() {
                if (containedDispatch == null ) {}
	}

	/**
	 * flags pick the kind of invoke; jvret starts empty and IDispatch_Invoke fills it, with length
	 * passed separately from jvars.
	 */
	public Jvariant invoke_method(Jvariant[] jvars, int length,  short flags) {
		Jvariant jvret = new Jvariant();
		 IDispatch_Invoke( IDispatch, jvars, length, flags, jvret) ;
		return jvret;
	}

	public Jvariant invoke_method_clsid(Jvariant[] jvars, int length, String clsidID, short flags) {
		Jvariant jvret = new Jvariant();
		 IDispatch_Invoke_CLSID( IDispatch, clsidID,jvars, length, flags, jvret) ;
		return jvret;
	}

	public void invoke_method_void(Jvariant[] jvars, int length,  short flags) {
		 // A null return slot means no result is collected.
		 IDispatch_Invoke( IDispatch, jvars, length, flags, null) ;
	}

	public Jvariant invoke_propget(  int propID) {
		Jvariant jvret = new Jvariant();
		 IDispatch_Invoke_propget( IDispatch, propID, jvret) ;
		// Each fetched value is printed to standard output before being returned.
		System.out.println("propget - " + jvret);
		return jvret;
	}

	public void invoke_propput( Jvariant jvars, int propID) {
		 IDispatch_Invoke_propput( IDispatch, jvars, propID) ;
	}

	public void addListener( String eventname, EventListener where) {		
		// Takes the package of the listener's superclass, so a superclass named a.b.CAdapter gives
		// "a.b"; a superclass name with no dot makes lastIndexOf return -1 and substring throw.
		String szlistenerNameExt = (where.getClass().getSuperclass().getName());
		String szlistenerName = szlistenerNameExt.substring(0,szlistenerNameExt.lastIndexOf("."));
		// Each listener's handle is kept by its event name; pCEventListener holds the latest.
		pCEventListener = IDispatch_addListener( IDispatch, eventname, where,szlistenerName);
		// A second add under the same event name replaces the stored handle, so removeListener
		// then detaches only the latest one.
		listeners.put(eventname, new Integer(pCEventListener));
	}	

	public void removeListener( String eventname, EventListener where) {		
		// Detaches the listener added for eventname; where is not used.
		Integer listener = (Integer)listeners.remove(eventname);
		if (listener != null)
			IDispatch_removeListener(listener.intValue());
	}	

	public synchronized native int CreateObjectB2J( String progid) throws ComException;
	public synchronized native int CreateObjectDCOM( String progid, String servername);
	public synchronized native int CreateObjectCanvas( String progid, int hwnd);
	public static native int IsServerRunning( String progid);
	public synchronized native void ReleaseObject( int object);
	public native void IDispatch_Invoke( int object, Jvariant[] jvars, int length, short flags, Jvariant jvRet) throws ComException;
	public native void IDispatch_Invoke_CLSID( int object, String clsidID, Jvariant[] jvars, int length, short flags, Jvariant jvRet) throws ComException;
    public native void IDispatch_Invoke_propget( int object, int propID, Jvariant jvRet) ;
	public native void IDispatch_Invoke_propput( int object, Jvariant jvarsPut, int propID) ;
	public native int  IDispatch_addListener( int object, String eventname, EventListener where, String szlistenerName) ;
	public native void IDispatch_removeListener( int listenerptr) ;

	public String getClassName (Object object) {
		return object.getClass().getName();
	}

	public int IDispatch;
	public int AppIDispatch;
	public Dispatch containedDispatch;
	public int pCEventListener ;
	private HashMap listeners = new HashMap();

	static OleEnvironment oleEnv;
}
