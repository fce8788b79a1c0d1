/*
 * A mutable record for an album, holding id, thumbnail, title, link, set and category strings. Its
 * fields are public, so getters and setters are optional ways to reach the same state.
 */
package app.media.model;

public class AlbumDetails {

	public String id;
	public String thumbnail;
	public String title;
	public String link;
	public String set;
	public String category;


	public String getId() {
		return id;
	}

	public String getLink() {
		return link;
	}

	public String getSet() {
		return set;
	}

	public String getCategory() {
		return category;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		// Category is left out of this text, so two objects that differ only in category print the
		// same.
		return "AlbumDetails{" +
				"id='" + id + '\'' +
				", thumbnail='" + thumbnail + '\'' +
				", title='" + title + '\'' +
				", link='" + link + '\'' +
				", set='" + set + '\'' +
				'}';
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setSet(String set) {
		this.set = set;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public AlbumDetails() {
	}

	/**
	 * The argument order puts category before title, unlike the four-argument form; swapping them
	 * compiles silently because every parameter is a String. Set stays null.
	 */
	public AlbumDetails(String id, String thumbnail, String category, String title, String link) {
		this.id = id;
		this.thumbnail = thumbnail;
		this.category = category;
		this.title = title;
		this.link = link;
	}

	/**
	 * Set and category stay null until their setters are called.
	 */
	public AlbumDetails(String id, String thumbnail, String title, String link) {
		this.id = id;
		this.thumbnail = thumbnail;
		this.title = title;
		this.link = link;
	}
}
