/*
 * Reads the process environment by running the external env command and parsing each NAME=VALUE
 * output line into a Properties map. getEnv builds that whole map afresh on every lookup, then
 * reads one key from it. Both methods return null when the command cannot be run or the wait is
 * interrupted.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class SmartSystemEnvironment {
	public static Properties getEnvironment() {
		Properties env = new Properties();
		Process p = null;

		try {
			p = Runtime.getRuntime().exec("env");
			InputStream in = p.getInputStream();
			InputStreamReader isReader = new InputStreamReader(in);
			BufferedReader bReader = new BufferedReader(isReader);

			String strLine = null;
			while ((strLine = bReader.readLine()) != null) {
				// Splits at the first '=' only, so the line "A=b=c" yields key A and value b=c.
				int pos = strLine.indexOf('=');
				// continuation lines of multi-line values have no '='
				if (pos < 0)
					continue;
				env.put(strLine.substring(0, pos), strLine.substring(pos + 1));
			}

			// Waits for the child to exit only after its output has been read to the end.
			p.waitFor();
		}

		catch (IOException e) {
			System.out.println("SmartSystemEnvironment IOException " + e.getMessage());
			return null;
		} catch (InterruptedException ie) {
			System.out.println("SmartSystemEnvironment InterruptedException " + ie.getMessage());
			return null;
		} finally {
			// The child's pipes are closed whether reading ended or threw.
			if (p != null)
				try {
					p.getInputStream().close();
					p.getErrorStream().close();
					p.getOutputStream().close();
				} catch (IOException e) {
				}
		}

		return env;
	}

	public static String getEnv(String name) {
		Properties env = getEnvironment();

		if (env == null)
			return null;

		// A name that is absent from the map yields null.
		return (String) env.get(name);
	}
}
