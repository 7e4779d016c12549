/*
 * Reads the process environment by running the external env command and parsing each output line
 * into a Properties entry. Any I/O failure or interruption gives null instead of a partial result.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class SmartSystemEnvironment {
	public static Properties getEnvironment() {
		Properties ret = new Properties();

		Runtime rt = Runtime.getRuntime();
		Process p = null;
		try {
			String line = null;
			// If the command cannot be started, exec throws IOException and the method returns
			// null.
			p = rt.exec("env");
			InputStream is = p.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {
				int idx = line.indexOf('=');
				// continuation lines of multi-line values have no '='
				if (idx < 0)
					continue;
				// Splits at the first '=', so "A=b=c" gives key "A" and value "b=c"; a later
				// duplicate key replaces the earlier one.
				ret.put(line.substring(0, idx), line.substring(idx + 1));
			}
			// Output is read fully before waiting, so the child is not left blocked writing to a
			// full pipe.
			p.waitFor();
		} catch (IOException ex) {
			System.out
					.println("SmartSystemEnvironment IOException "
							+ ex.getMessage());
			return null;
		} catch (InterruptedException ex) {
			System.out
					.println("SmartSystemEnvironment InterruptedException "
							+ ex.getMessage());
			return null;
		} finally {
			// The child's pipes are closed whether reading ended or threw.
			if (p != null)
				try {
					p.getInputStream().close();
					p.getErrorStream().close();
					p.getOutputStream().close();
				} catch (IOException ex) {
				}
		}
		return ret;
	}

	/**
	 * Starts a new env process on each call; null when reading fails or the name is absent.
	 */
	public static String getEnv(String envName) {
		Properties prop = getEnvironment();
		if (prop == null)
			return null;
		return (String) (prop.get(envName));
	}
}
