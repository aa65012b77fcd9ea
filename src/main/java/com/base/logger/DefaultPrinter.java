package com.base.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Prints to android.util.Log under the current tag: an optional thread line, the calling methods
 * and then the message, each line on its own. Nothing is printed at LogLevel.NONE.
 */
public class DefaultPrinter implements Printer {

	private static final String DEFAULT_TAG = "PRETTYLOGGER";

	/**
	 * Log drops the end of longer entries, so longer lines are split.
	 */
	private static final int CHUNK_SIZE = 4000;

	private static final int JSON_INDENT = 2;

	private final LogSettings settings;

	private String tag;

	/**
	 * -1 takes the count from the settings.
	 */
	private final int methodCount;

	public DefaultPrinter() {
		this(new LogSettings(), DEFAULT_TAG, -1);
	}

	private DefaultPrinter(LogSettings settings, String tag, int methodCount) {
		this.settings = settings;
		this.tag = tag;
		this.methodCount = methodCount;
	}

	@Override
	public Printer withTagAndCount(String tag, int methodCount) {
		return new DefaultPrinter(settings, tag == null ? this.tag : tag, methodCount);
	}

	@Override
	public LogSettings defaultSettings() {
		return settings;
	}

	/**
	 * Makes tag the tag of later entries and returns the settings, which every printer made from
	 * this one shares.
	 */
	@Override
	public LogSettings settings(String tag) {
		if (tag != null) {
			this.tag = tag;
		}
		return settings;
	}

	@Override
	public void debug(String message, Object... args) {
		log(Log.DEBUG, null, message, args);
	}

	@Override
	public void exception(Throwable throwable, String message, Object... args) {
		log(Log.ERROR, throwable, message, args);
	}

	@Override
	public void error(String message, Object... args) {
		log(Log.ERROR, null, message, args);
	}

	@Override
	public void info(String message, Object... args) {
		log(Log.INFO, null, message, args);
	}

	@Override
	public void warn(String message, Object... args) {
		log(Log.WARN, null, message, args);
	}

	@Override
	public void verbose(String message, Object... args) {
		log(Log.VERBOSE, null, message, args);
	}

	@Override
	public void wtf(String message, Object... args) {
		log(Log.ASSERT, null, message, args);
	}

	/**
	 * Prints a JSON object or array indented; anything else is logged as an error.
	 */
	@Override
	public void json(String json) {
		if (json == null || json.trim().length() == 0) {
			debug("Empty/Null json content");
			return;
		}
		String text = json.trim();
		try {
			if (text.startsWith("{")) {
				debug(new JSONObject(text).toString(JSON_INDENT));
				return;
			}
			if (text.startsWith("[")) {
				debug(new JSONArray(text).toString(JSON_INDENT));
				return;
			}
			error("Invalid Json: " + text);
		} catch (JSONException e) {
			error(e.getMessage() + "\n" + text);
		}
	}

	/**
	 * Prints well-formed XML indented; anything else is logged as an error.
	 */
	@Override
	public void xml(String xml) {
		if (xml == null || xml.trim().length() == 0) {
			debug("Empty/Null xml content");
			return;
		}
		try {
			Source input = new StreamSource(new StringReader(xml));
			StringWriter writer = new StringWriter();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(input, new StreamResult(writer));
			debug(writer.toString());
		} catch (TransformerException e) {
			error(e.getMessage() + "\n" + xml);
		}
	}

	private void log(int priority, Throwable throwable, String message, Object... args) {
		if (settings.getLogLevel() == LogLevel.NONE) {
			return;
		}
		String text = message == null ? "" : message;
		if (args != null && args.length > 0) {
			text = String.format(text, args);
		}
		if (throwable != null) {
			text = text + "\n" + Log.getStackTraceString(throwable);
		}
		if (settings.isShowThreadInfo()) {
			Log.println(priority, tag, "Thread: " + Thread.currentThread().getName());
		}
		logMethods(priority);
		for (String line : text.split("\n")) {
			for (int i = 0; i < line.length() || i == 0; i += CHUNK_SIZE) {
				Log.println(priority, tag, line.substring(i, Math.min(line.length(), i + CHUNK_SIZE)));
			}
		}
	}

	/**
	 * Prints the methods that called the logger, nearest first, skipping stackOffset of them.
	 */
	private void logMethods(int priority) {
		int count = methodCount < 0 ? settings.getMethodCount() : methodCount;
		if (count <= 0) {
			return;
		}
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		int first = 0;
		for (int i = 0; i < trace.length; i++) {
			String name = trace[i].getClassName();
			if (name.equals(DefaultPrinter.class.getName()) || name.equals(PrettyLogger.class.getName())) {
				first = i + 1;
			}
		}
		first += settings.getStackOffset();
		for (int i = first; i < trace.length && i < first + count; i++) {
			StackTraceElement element = trace[i];
			Log.println(priority, tag, element.getClassName() + "." + element.getMethodName()
					+ " (" + element.getFileName() + ":" + element.getLineNumber() + ")");
		}
	}
}
