package com.ralsalia.adapter;

/**
 * One choice of a select popup (class, hot tag, order, sort): the id sent to the server and the
 * name shown. SelectListAdapter shows the name and passes both back through ResultCallback.
 */
public class FilterItem {

	private String id;
	private String name;

	public FilterItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
