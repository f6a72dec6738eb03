/*
 * Lists the network kinds Mobile, WIFI and NOWAY.
 */
package com.ralsalia.weibo;

public enum NetworkType {
    Mobile,
    WIFI,
    NOWAY
}
