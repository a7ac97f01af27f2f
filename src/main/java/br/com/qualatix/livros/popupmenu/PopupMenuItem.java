/*
 * Read-only menu entry pairing an id, a title, an icon resource id and a target activity class,
 * all fixed at construction.
 */
package br.com.qualatix.livros.popupmenu;

public class PopupMenuItem {

	private int itemId;
	private int itemImageId;
	private String titleText;
	private Class<?> activityClassName;
	
	/**
	 * Takes the title before the image id, unlike the field order.
	 */
	public PopupMenuItem(int itemId, String titleText, int itemImageId, Class<?> activityClassName) {
		this.itemId = itemId;
		this.titleText = titleText;
		this.itemImageId = itemImageId;
		this.activityClassName = activityClassName;
	}
	
	public int getItemId() {
		return itemId;
	}
	
	public int getItemImageId() {
		return itemImageId;
	}
	
	public String getTitleText() {
		return titleText;
	}
	
	public Class<?> getActivityClassName() {
		return activityClassName;
	}
}
