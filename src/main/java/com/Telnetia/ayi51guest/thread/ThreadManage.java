/*
 * Base class that holds the one listener shared by each request manager and its inner worker
 * threads.
 */
package com.Telnetia.ayi51guest.thread;

public class ThreadManage {

	private static final String TAG = "ThreadManage";
	/**
	 * Public so inner Thread subclasses in the managers can call it directly. The manager
	 * constructors set it once.
	 */
	public DataListener mDataListener;

	public void setDataListener(DataListener mDataListener) {
		this.mDataListener = mDataListener;
	}

	/**
	 * Single callback for every request. The tag string identifies which request finished and how
	 * to read the payload, and it is invoked on the worker thread that made the request.
	 */
	public interface DataListener {
		public void onDataEnd(String tag, Object object);
	}

}
