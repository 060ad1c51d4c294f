/*
 * Holds one lazily created process-wide object that caches the application context, its files
 * directory path and a flag recording whether a chart has been loaded. getInstance uses
 * double-checked locking on the volatile field, so the constructor runs at most once.
 */
package com.prilania.cysdk.circle;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.prilania.cysdk.collection.DeviceHelper;

public class PCircleCircleCf {
	private static volatile PCircleCircleCf instance;
	/**
	 * Starts false, and only setHasLoadChart changes it, without synchronization.
	 */
	private boolean hasLoadChart = false;
	private AsyncTask asyncTask;
	private Context ctx;

	private String filesDir;

	private PCircleCircleCf(){
		// DeviceHelper must already hold the application context before the first getInstance
		// call, because it is read here.
		ctx = DeviceHelper.getInstance().getApplicationContext();
		filesDir = ctx.getFilesDir().toString();
	}

	public String getFileDir(){
		return filesDir;
	}
	public static PCircleCircleCf getInstance(){
		if(instance == null){
			synchronized (PCircleCircleCf.class) {
				if(instance == null){
					instance = new PCircleCircleCf();
				}
			}
		}
		return instance;
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void warmUp(){
	}

	public boolean hasLoadChart() {
		return hasLoadChart;
	}


	public void setHasLoadChart(boolean hasLoadChart) {
		this.hasLoadChart = hasLoadChart;
	}

	public Context getContext() {
		return ctx;
	}

}
