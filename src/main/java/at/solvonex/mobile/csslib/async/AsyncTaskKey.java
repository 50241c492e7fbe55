/*
 * Identifies an asynchronous task by a category plus optional data, with equality and hash code
 * both derived from the string form.
 */
package at.solvonex.mobile.csslib.async;

import android.text.TextUtils;

public class AsyncTaskKey {
	private String category;
	private Object identificationData;
	
	public AsyncTaskKey(String category) {
		this.category = category;
	}

	public AsyncTaskKey(String category, Object identificationData) {
		this.category = category;
		this.identificationData = identificationData;
	}
	
	public String getCategory() {
		return category;
	}

	public Object getIdentificationData() {
		return identificationData;
	}
	
	@Override
	public boolean equals(Object o) {
		// Keys compare by string form: category "load" with data 42 and category "load" with data
		// "42" both give "load|42" and are equal.
		return o instanceof AsyncTaskKey ? TextUtils.equals(o.toString(), this.toString()) : super.equals(o);
	}
	
	@Override
	public int hashCode() {
		return toString().hashCode();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(category);
		// Without data the string is only the category, so a null category gives "null".
		if (identificationData != null) {
			sb.append("|");
			sb.append(identificationData.toString());
		}
		return sb.toString();
	}
	
	/**
	 * Either setter changes the hash code, so a key must not change while it is stored in a hash
	 * map.
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	public void setIdentificationData(Object identificationData) {
		this.identificationData = identificationData;
	}	
}
