/*
 * Holds shared integer message codes, SUCCESS 0 and FAILED 1, in classes that can't be
 * instantiated.
 */
package com.misania.library.http;

public class HttpUtils {
	private HttpUtils(){}
	public final static class MessageCode{
		private MessageCode(){}
		public static final int SUCCESS = 0;
		public static final int FAILED = 1;
	}
}
