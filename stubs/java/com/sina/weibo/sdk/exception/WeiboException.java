// Stand-in for the Sina Weibo SDK's WeiboException: the checked exception that Weibo requests
// and sign-in report (WeiboErrorException extends it; RequestThread catches it).
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboException() {
		super();
	}

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(String message, Throwable cause) {
		super(message, cause);
	}

	public WeiboException(Throwable cause) {
		super(cause);
	}
}
