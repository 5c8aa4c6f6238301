package com.garralio.ninjapainter.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.PrintStream;
import java.util.Calendar;

/**
 * Writes every message to logcat and to a file on external storage once startDebugging has opened
 * it. Writes lock on the class, so they also work, to logcat alone, while logStream is null.
 */
public class Debug
{
	private static Calendar calendar;
	public static PrintStream logStream;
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
		// constructor throws, the exception is caught and logStream stays null.
		folder.mkdirs();
		File fileDebug;
		calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DATE);
		String month;
		if (calendar.get(Calendar.MONTH) + 1 < 10) month = "0"+(calendar.get(Calendar.MONTH) + 1);
		else month = ""+(calendar.get(Calendar.MONTH) + 1);
		int year = calendar.get(Calendar.YEAR);
		String hour;
		if (calendar.get(Calendar.HOUR_OF_DAY) < 10) hour = "0"+calendar.get(Calendar.HOUR_OF_DAY);
		else hour = ""+calendar.get(Calendar.HOUR_OF_DAY);
		String minute;
		if (calendar.get(Calendar.MINUTE) < 10) minute = "0"+calendar.get(Calendar.MINUTE);
		else minute = ""+calendar.get(Calendar.MINUTE);
		String second;
		if (calendar.get(Calendar.SECOND) < 10) second = "0"+calendar.get(Calendar.SECOND);
		else second = ""+calendar.get(Calendar.SECOND);
		// The day is not zero-padded, but month, hour, minute and second are padded to two digits.
		fileDebug = new File (folder.getAbsolutePath() + "/Debug_" + day + "." + month + "." + year + "_" + hour + "." + minute + "." + second + ".txt");
		try
		{
			logStream = new PrintStream (fileDebug);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (debug) d ("Application", "Игра запущена");
	}
	
	private static void updateTimetag ()
	{
		calendar = Calendar.getInstance();
		hour = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + calendar.get(Calendar.HOUR_OF_DAY) : "" + calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE) < 10 ? "0" + calendar.get(Calendar.MINUTE) : "" + calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND) < 10 ? "0" + calendar.get(Calendar.SECOND) : "" + calendar.get(Calendar.SECOND);
		// Milliseconds are padded to three digits: 7 becomes "07" and then "007", and 45 becomes
		// "045".
		msecond = calendar.get(Calendar.MILLISECOND) < 10 ? "0" + calendar.get(Calendar.MILLISECOND) : "" + calendar.get(Calendar.MILLISECOND);
		if (msecond.length() == 2) msecond = "0" + msecond;
		timetag = "[" + hour + ":" + minute + ":" + second + "." + msecond + "] ";
	}
	
	public static void d (String tag, String message)
	{
		// With logStream null, the message still reaches logcat; the file write throws inside the try.
		synchronized (Debug.class) 
		{
			updateTimetag();
			try 
			{
				Log.d (tag, message);
				logStream.println (timetag + tag + ": " + message);
				logStream.flush();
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
					logStream.println("\tat " + trace[i]);
				}
				Throwable ourCause = e.getCause();
				if (ourCause != null)
				{
					ourCause.printStackTrace (logStream);
				}
			}
		}
		catch (Exception e_)
		{
			// Any failure here, including a null logStream, ends the trace after the logcat line.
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
			logStream.println (timetag + tag + ": " + object.toString());
			logStream.flush();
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
		logStream.flush();
		logStream.close();
	}
}
