package com.garralio.ninjapainter.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.PrintStream;
import java.util.Calendar;

/**
 * Writes every message to logcat and to a file on external storage once startDebugging has opened
 * it. Writes lock on the class, so they also work, to logcat alone, while f is null.
 */
public class Debug
{
	private static Calendar c;
	public static PrintStream f;
	private static String timetag;
	private static String hour;
	private static String minute;
	private static String second;
	private static String msecond;
	
	private static final boolean debug = true;
	
	public static void startDebugging ()
	{
		File ext = Environment.getExternalStorageDirectory();
		File folder = new File (ext.getAbsolutePath() + "/NinjaPainter/Debug/");
		// The mkdirs result is not checked; if the folder can't be made, the PrintStream
		// constructor throws, the exception is caught and f stays null.
		folder.mkdirs();
		File fileDebug;
		c = Calendar.getInstance();
		int day = c.get(Calendar.DATE);
		String month;
		if (c.get(Calendar.MONTH) + 1 < 10) month = "0"+(c.get(Calendar.MONTH) + 1);
		else month = ""+(c.get(Calendar.MONTH) + 1);
		int year = c.get(Calendar.YEAR);
		String hour;
		if (c.get(Calendar.HOUR_OF_DAY) < 10) hour = "0"+c.get(Calendar.HOUR_OF_DAY);
		else hour = ""+c.get(Calendar.HOUR_OF_DAY);
		String minute;
		if (c.get(Calendar.MINUTE) < 10) minute = "0"+c.get(Calendar.MINUTE);
		else minute = ""+c.get(Calendar.MINUTE);
		String second;
		if (c.get(Calendar.SECOND) < 10) second = "0"+c.get(Calendar.SECOND);
		else second = ""+c.get(Calendar.SECOND);
		// The day is not zero-padded, but month, hour, minute and second are padded to two digits.
		fileDebug = new File (folder.getAbsolutePath() + "/Debug_" + day + "." + month + "." + year + "_" + hour + "." + minute + "." + second + ".txt");
		try
		{
			f = new PrintStream (fileDebug);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (debug) d ("Application", "Игра запущена");
	}
	
	private static void updateTimetag ()
	{
		c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + c.get(Calendar.HOUR_OF_DAY) : "" + c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE) < 10 ? "0" + c.get(Calendar.MINUTE) : "" + c.get(Calendar.MINUTE);
		second = c.get(Calendar.SECOND) < 10 ? "0" + c.get(Calendar.SECOND) : "" + c.get(Calendar.SECOND);
		// Milliseconds are padded to three digits: 7 becomes "07" and then "007", and 45 becomes
		// "045".
		msecond = c.get(Calendar.MILLISECOND) < 10 ? "0" + c.get(Calendar.MILLISECOND) : "" + c.get(Calendar.MILLISECOND);
		if (msecond.length() == 2) msecond = "0" + msecond;
		timetag = "[" + hour + ":" + minute + ":" + second + "." + msecond + "] ";
	}
	
	public static void d (String tag, String message)
	{
		// With f null, the message still reaches logcat; the file write throws inside the try.
		synchronized (Debug.class) 
		{
			updateTimetag();
			try 
			{
				Log.d (tag, message);
				f.println (timetag + tag + ": " + message);
				f.flush();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public static void printStackTrace (Throwable e)
	{
		try
		{
			// d() takes the same monitor again; Java monitors are reentrant, so this nesting does
			// not block.
			synchronized (Debug.class)
			{
				d ("ERROR", e.toString());
				StackTraceElement[] trace = e.getStackTrace();
				for (int i = 0; i < trace.length; i++) 
				{
					f.println("\tat " + trace[i]);
				}
				Throwable ourCause = e.getCause();
				if (ourCause != null)
				{
					ourCause.printStackTrace (f);
				}
			}
		}
		catch (Exception e_)
		{
			// Any failure here, including a null f, ends the trace after the logcat line.
			return;
		}
	}
	
	/**
	 * Takes the same lock as the String overload. A null object throws inside the try and is only
	 * printed to stderr.
	 */
	public static synchronized void d (String tag, Object object)
	{
		updateTimetag();
		try 
		{
			Log.d (tag, object.toString());
			f.println (timetag + tag + ": " + object.toString());
			f.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * After close, PrintStream reports no IOException on later writes; it only sets its error
	 * flag.
	 */
	public static void stopDebugging ()
	{
		f.flush();
		f.close();
	}
}
