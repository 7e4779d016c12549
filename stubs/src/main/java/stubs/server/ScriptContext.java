package stubs.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrapFactory;

/**
 * STAND-IN for the server's script context (not the real server): the object a script sent to
 * Execute sees as "Context", with only the members the client's scripts call. Script code runs
 * in Rhino (JavaScript); a named script gets the same object from Java.
 */
public class ScriptContext {
	/** Context.Params: the Execute parameters in the order sent. */
	public final Params Params;
	/** Context.SmSession: the session the script runs in. */
	public final Session SmSession;
	/** Context.Result: what Execute answers. */
	public Object Result;

	ScriptContext(Session session, List<Object[]> parameters) {
		Params = new Params(parameters);
		SmSession = session;
	}

	/** The stand-in serves one database, so the choice changes nothing. */
	public void SetDefaultBrariLioDatabaseByReplicationId(String replicaId) {
	}

	public Object CreateObject(String progId) {
		if ("BrariLio.Std.Nls.Translator".equalsIgnoreCase(progId))
			return new Translator();
		throw new IllegalArgumentException("Cannot create object " + progId);
	}

	/** Runs JavaScript code with this object as "Context" and gives its Result as text. */
	String run(String code) {
		Context cx = Context.enter();
		try {
			WrapFactory wrap = new WrapFactory();
			wrap.setJavaPrimitiveWrap(false); // strings and numbers from Java are plain JS values
			cx.setWrapFactory(wrap);
			Scriptable scope = cx.initSafeStandardObjects();
			ScriptableObject.putProperty(scope, "Context", Context.javaToJS(this, scope));
			cx.evaluateString(scope, code, "Script", 1, null);
			return Result == null ? "" : Context.toString(Result);
		} finally {
			Context.exit();
		}
	}

	/** A user session opened by CreateUserSession. */
	public static class Session {
		public final String DefaultLanguage;

		Session(String language) {
			DefaultLanguage = language;
		}
	}

	public static class Params {
		private final List<Object[]> items;

		Params(List<Object[]> items) {
			this.items = items;
		}

		/** By position (from 0) or by the first parameter of that name; null when there is none. */
		public Object Item(Object key) {
			if (key instanceof Number)
				return items.get(((Number) key).intValue())[1];
			for (Object[] item : items)
				if (item[0].equals(String.valueOf(key)))
					return item[1];
			return null;
		}
	}

	/**
	 * BrariLio.Std.Nls.Translator: looks a message up in stubs/server/nls/{language}/{namespace}.properties
	 * by its key; a message that is not there is empty.
	 */
	public static class Translator {
		private String language;
		private final Map<String, Properties> loaded = new HashMap<String, Properties>();

		public void Init(String language) {
			this.language = language;
		}

		public String GetMessage_2(String language, String namespace, String key, String appendixId, String version) throws IOException {
			String path = "nls/" + (language != null ? language : this.language) + "/" + namespace + ".properties";
			Properties messages = loaded.get(path);
			if (messages == null) {
				messages = EmbeddedScriptsHandler.resource(path);
				loaded.put(path, messages);
			}
			return messages.getProperty(key, "");
		}
	}
}
