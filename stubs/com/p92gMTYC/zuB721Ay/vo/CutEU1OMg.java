// Stand-in for the pay SDK's pay-info value object (outside code, not part of the game).
package com.p92gMTYC.zuB721Ay.vo;

/** What a pay task is for, as its screen would show it */
public class CutEU1OMg {
	private String title;
	private String gameName;
	private String itemName;
	private String price;
	private String serviceText;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setServiceText(String serviceText) {
		this.serviceText = serviceText;
	}

	@Override
	public String toString() {
		return title + " | " + gameName + " | " + itemName + " | " + price + " | " + serviceText;
	}
}
