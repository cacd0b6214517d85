// Stand-in for the Umeng social SDK's SocializeException (named by UMAuthListener.onError; never thrown here).
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	public SocializeException(String msg) {
		super(msg);
	}
}
