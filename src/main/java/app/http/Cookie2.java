/*
 * Holds one cookie's name and value plus its Expires, Domain and Path attributes, filled either
 * through the setters or from a header string by parse. parse takes the first ';'-separated
 * segment as name=value and reads the recognised attributes from the segments after it. toString
 * writes the same fields back in that layout and leaves out any attribute that is unset.
 */
package app.http;

import java.text.ParseException;
import java.util.Date;

import app.util.HttpUtils;

public class Cookie2 {

	/**
	 * Expires=value 设置 HTTP Cookie 的到期时间。<br/>
	 */
	protected Date expires = null;

	/**
	 * Domain=value 设置在其中发送 Cookie 的主机。<br/>
	 */
	protected String domain = "";

	/**
	 * Path=value 指一组 URL 路径前缀。<br/>
	 * */
	protected String path = "";

	protected String name = "";

	protected String value = "";

	/**
	 * Returns null when HttpUtils.isEmpty reports the input empty. Example: "id=42; Path=/;
	 * Max-Age=10" gives name "id", value "42" and path "/", and Max-Age is ignored. A segment
	 * without '=' becomes a name with value "". A repeated attribute keeps its last value.
	 */
	public static Cookie2 parse(String cookie2) {
		if (HttpUtils.isEmpty(cookie2)) {
			return null;
		}

		Cookie2 cookie = new Cookie2();
		String name, value;
		String[] items = cookie2.split(";");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			int separator = item.indexOf('=');
			name = separator < 0 ? item : item.substring(0, separator).trim();
			value = separator < 0 ? "" : item.substring(separator + 1).trim();
			if (0 == i) {
				cookie.setName(name);
				cookie.setValue(value);
			} else {
				if ("Expires".equalsIgnoreCase(name)) {
					try {
						cookie.setExpires(HttpUtils.parseHttpDate(value));
					} catch (ParseException e) {
						cookie.setExpires(null);
						e.printStackTrace();
					}
				} else if ("Path".equalsIgnoreCase(name)) {
					cookie.setPath(value);
				} else if ("Domain".equalsIgnoreCase(name)) {
					cookie.setDomain(value);
				}
			}
		}

		return cookie;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param expires
	 *            the expires to set
	 */
	public void setExpires(Date expires) {
		this.expires = expires;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(name).append("=").append(HttpUtils.firstNonEmpty(value, ""))
				.append("; ");

		if (null != expires) {
			sb.append("Expires").append("=")
					.append(HttpUtils.formatHttpDate(expires)).append("; ");
		}

		if (!HttpUtils.isEmpty(domain)) {
			sb.append("Domain").append("=").append(domain).append("; ");
		}
		
		if (!HttpUtils.isEmpty(path)) {
			sb.append("Path").append("=").append(path).append("; ");
		}
		// Every appended part ends with "; ", so cutting the last two characters removes exactly
		// the trailing separator.
		return sb.toString().substring(0, sb.toString().length() - 2);
	}
}
