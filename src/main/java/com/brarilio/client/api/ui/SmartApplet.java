/*
 * Abstract Swing applet base that forwards file-transfer settings to the one SmartFileStreamer it
 * creates with each instance: the request USID, file removal, zip compression level, IXF format
 * support and HTTP proxy host and port. The default directory goes to SmartUtils instead. An
 * exception flag and error message are also kept for subclasses to set and read.
 */
package com.brarilio.client.api.ui;

import com.brarilio.client.api.ui.io.SmartFileStreamer;
import com.brarilio.framework.jutil.SmartUtils;

import javax.swing.JApplet;

public abstract class SmartApplet extends JApplet {
	public boolean dispose = false;
	public boolean _behaviors = false;
	public boolean self = false;
	public boolean control = false;
    /**
     * Only the protected accessors below touch these two fields, and nothing in this class reads
     * them itself.
     */
    private boolean exceptionRaised = false;
    private String errorMessage;

    protected boolean getIsExceptionRaised(){
        return exceptionRaised;
    }

    protected void setExceptionRaised(boolean boVal){
        exceptionRaised = boVal;
    }

    protected void setErrorMessage(String strVal) {
        errorMessage = strVal;
    }

    protected String getErrorMessage() {
        return errorMessage;
    }

	protected SmartFileStreamer streamer = new SmartFileStreamer();

	public void setUSID(String USID) {
		streamer.setRequestUSID(USID);
	}

	public final void RemoveFile(String fildFullPath) {
		streamer.RemoveFile(fildFullPath);
	}

	public final void RemoveAllFiles() {
		streamer.RemoveAllFiles();
	}

	public final int getZipCompressionLevel() {
		return streamer.getZipCompressionLevel();
	}

	/**
	 * Levels outside 0 to 9, the range the zip deflater accepts, are ignored rather than clamped.
	 * For example, 10 or -1 leaves the streamer's current level in place.
	 */
	public final void setZipCompressionLevel(int zipCompressionLevel) {
		if (zipCompressionLevel >= 0 && zipCompressionLevel <= 9)
			streamer.setZipCompressionLevel(zipCompressionLevel);
	}

	public final boolean isSupportIxfFormat() {
		return streamer.isSupportIxfFormat();
	}

	public final void setSupportIxfFormat(boolean supportIxfFormat) {
		streamer.setSupportIxfFormat(supportIxfFormat);
	}

	public final String getHttpProxyHost() {
		return streamer.getHttpProxyHost();
	}

	public final void setHttpProxyHost(String httpProxyHost) {
		streamer.setHttpProxyHost(httpProxyHost);
	}

	public final String getHttpProxyPort() {
		return streamer.getHttpProxyPort();
	}

	public final void setHttpProxyPort(String httpProxyPort) {
		streamer.setHttpProxyPort(httpProxyPort);
	}

	public String getDefaultDir() {
		return SmartUtils.getDefaultDir();
	}
	
	/**
	 * The directory is held by SmartUtils and not by this applet, so the change is seen by
	 * anything that calls SmartUtils.getDefaultDir.
	 */
	public void setDefaultDir(String directory) {
		SmartUtils.setDefaultDir(directory);
	}
}
