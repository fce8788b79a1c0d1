/*
 * Pairs a list of UserInfo entries with a cursor string, in public fields that also have
 * accessors.
 */
package app.media.model;

import java.util.List;

public class ItemGroup {

	public List<UserInfo> items;
	public String cursor;

	/**
	 * The list reference is stored as passed, so later changes the caller makes to that list show
	 * through getItems.
	 */
	public ItemGroup(List<UserInfo> items, String cursor) {
		this.items = items;
		this.cursor = cursor;
	}

	public List<UserInfo> getItems() {
		return items;
	}

	public String getCursor() {
		return cursor;
	}

	public void setItems(List<UserInfo> items) {
		this.items = items;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}
}
