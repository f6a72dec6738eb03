package com.ralsalia.weibo;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * A WeiboException that carries an integer error code alongside its message.
 */
public class WeiboErrorException extends WeiboException {
    private final int errorCode;

    public WeiboErrorException(String message, int errorCode)
    {
        super(message);
        this.errorCode = errorCode;
    }
}
