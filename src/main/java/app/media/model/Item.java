/*
 * A mutable record for an item: an id with an optional title and image URL, in public fields that
 * also have getters and setters.
 */
package app.media.model;

public class Item {

	public String id;
	public String title;
	public String imageUrl;

	/**
	 * Title and imageUrl stay null until they are set.
	 */
	public Item(String id) {
		this.id = id;
	}

	public Item(String id, String title, String imageUrl) {
		this.id = id;
		this.title = title;
		this.imageUrl = imageUrl;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
