/*
 * Immutable pair of a module id and message text that MLogger queues and later writes out.
 */
package com.norvara.logger;

class LogEntry
{
	private final int mModuleId;
	private final String mMessage;
	LogEntry(int ModuleId,String msg)
	{
		mMessage = msg;
		mModuleId=ModuleId;
	}
	int getModuleId()
	{
		return mModuleId;
	}
	String getMsg()
	{
		return mMessage;
	}
}
