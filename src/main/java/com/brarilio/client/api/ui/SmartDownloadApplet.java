package com.brarilio.client.api.ui;

/**
 * Downloads a zip from the server and extracts the files added with AddFile into their folders.
 */
public class SmartDownloadApplet extends SmartApplet {

	public void AddFile(String fileName, String destDir) {
		streamer.AddFile(fileName, destDir);
	}

	/**
	 * @param overwrite replace files that already exist
	 * @param zipUrl    the zip to fetch
	 */
	public void Download(boolean overwrite, String zipUrl) throws Exception {
		try {
			streamer.DownloadZip(overwrite, zipUrl);
			setExceptionRaised(false);
		} catch (Exception e) {
			setExceptionRaised(true);
			setErrorMessage(e.getMessage());
			throw e;
		}
	}
}
