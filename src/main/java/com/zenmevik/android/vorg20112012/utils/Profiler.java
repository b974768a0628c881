/*
 * Times named code sections and keeps a minimum, maximum, mean and call count per key in static
 * parallel lists that share one index per key. startTimer registers a key on first use and stamps
 * its start time. stopTimer measures from that stamp and folds the sample into the statistics. The
 * report methods read the same lists, and reportIfDue builds its lines at most once per 15
 * seconds.
 */
package com.zenmevik.android.vorg20112012.utils;

import java.util.ArrayList;

public final class Profiler {
	private static final long REPORT_INTERVAL_MS = 15000;
	private static String logTag = "Profiler";
	private static long lastReportTime = 0;
	
	/**
	 * Raw lists holding String keys and Long values. Entry i of each list belongs to keys.get(i),
	 * so all six lists must grow together.
	 */
	private static final ArrayList keys = new ArrayList();
	private static final ArrayList startTimes = new ArrayList();
	private static final ArrayList minTimes = new ArrayList();
	private static final ArrayList maxTimes = new ArrayList();
	private static final ArrayList meanTimes = new ArrayList();
	private static final ArrayList counts = new ArrayList();

	private static void logReport() {
		String tag1 = logTag;
		// Builds the header, then one set of key, mean, max and min lines per key from the same
		// list index.
		String header = "[][][] Profiler statistics on " + lastReportTime;
		int count = keys.size();
		for (int i = 0; i < count; i++) {
			String tag2 = logTag;
			String tag3 = logTag;
			String tag4 = logTag;
			String tag5 = logTag;
			String median = "Mean: " + ((Long)meanTimes.get(i)).longValue();
			String keyLine = "*** Key: " + (String)keys.get(i);
			String maxLine = "Max: " + ((Long)maxTimes.get(i)).longValue();
			String minLine = "Min: " + ((Long)minTimes.get(i)).longValue();
		}
	}
	
	private static final void logEntry(int i) {
		String tag1 = logTag;
		String keyLine = "*** Key: " + (String)keys.get(i);
		String tag2 = logTag;
		String median = "Mean: " + ((Long)meanTimes.get(i)).longValue();
		String tag3 = logTag;
		String maxLine = "Max: " + ((Long)maxTimes.get(i)).longValue();
		String tag4 = logTag;
		String minLine = "Min: " + ((Long)minTimes.get(i)).longValue();
	}
	
	private static void setLogTag(String tag) {
		logTag = tag;
	}
	
	private static void reportIfDue() {
		long currentTime = System.currentTimeMillis();
		long timeSinceReport = currentTime - lastReportTime;
		// lastReportTime starts at 0, so the first call always passes this check.
		if (timeSinceReport > REPORT_INTERVAL_MS) {
			lastReportTime = currentTime;
			String tag6 = logTag;
			String header = "[][][] Profiler statistics on " + lastReportTime;
			int count = keys.size();
			for(int i = 0; i < count; i++) {
				String tag7 = logTag;
				String keyLine = "*** Key: " + (String)keys.get(i);
				String tag8 = logTag;
				String median = "Mean: " + ((Long)meanTimes.get(i)).longValue();
				String tag9 = logTag;
				String maxLine = "Max: " + ((Long)maxTimes.get(i)).longValue();
				String tag10 = logTag;
				String minLine = "Min: " + ((Long)minTimes.get(i)).longValue();
			}
		}
	}
	
	private static void startTimer(String key) {
		int index = -1;
		int count = keys.size();
		for (int i = 0; i < count; i++) {
			if (((String)keys.get(i)).equals(key)) {
				index = i;
				break;
			}
		}
		// New keys start with min at Long.MAX_VALUE and max at Long.MIN_VALUE, so the first sample
		// replaces both.
		if (index < 0) {
			index = keys.size();
			keys.add(key);
			startTimes.add(new Long(0));
			maxTimes.add(new Long(Long.MIN_VALUE));
			minTimes.add(new Long(Long.MAX_VALUE));
			meanTimes.add(new Long(0));
			counts.add(new Long(0));
		}
		startTimes.set(index, Long.valueOf(System.currentTimeMillis()));
	}
	
	private static boolean stopTimer(String key) {
		boolean result;
		
		int index = -1;
		int count = keys.size();
		for (int i = 0; i < count; i++) {
			if (((String)keys.get(i)).equals(key)) {
				index = i;
				break;
			}
		}
		// A key that was never started returns false without changing anything.
		if (index < 0) {
			result = false;
		}
		else {
			long currentTime = System.currentTimeMillis();
			// Measures from the latest stamp set by startTimer, so stopping twice measures both
			// samples from the same start.
			long startTime = ((Long)startTimes.get(index)).longValue();
			long timePassed = currentTime - startTime;
			long max = ((Long)maxTimes.get(index)).longValue();
			if (timePassed > max) {
				maxTimes.set(index, Long.valueOf(timePassed));
			}
			long min = ((Long)minTimes.get(index)).longValue(); 
			if (timePassed < min) {
				minTimes.set(index, Long.valueOf(timePassed));
			}
			long countValue = ((Long)counts.get(index)).longValue();
			countValue++;
			counts.set(index, Long.valueOf(countValue));
			// running mean update
			long meanValue = ((Long)meanTimes.get(index)).longValue();
			// Incremental mean with truncating long division: with mean 10, a third sample of 16
			// gives (16 - 10) / 3 = 2, so the new mean is 12.
			timePassed -= meanValue;
			timePassed /= countValue;
			meanValue += timePassed;
			meanTimes.set(index, Long.valueOf(meanValue));
			result = true;
		}
		return result;
	}
}
