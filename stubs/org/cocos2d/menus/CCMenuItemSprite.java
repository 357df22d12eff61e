// Stand-in for the 2D engine: a button shown by a normal, a selected and a disabled image.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItemSprite extends CCMenuItem {
	private CCNode normalImage;
	private final CCNode selectedImage;
	private final CCNode disabledImage;

	public static CCMenuItemSprite item(CCNode normalSprite, Object target, String selector) {
		return new CCMenuItemSprite(normalSprite, null, null, target, selector);
	}

	public static CCMenuItemSprite item(CCNode normalSprite, CCNode selectedSprite, CCNode disabledSprite, Object target, String selector) {
		return new CCMenuItemSprite(normalSprite, selectedSprite, disabledSprite, target, selector);
	}

	protected CCMenuItemSprite(CCNode normal, CCNode selected, CCNode disabled, Object target, String selector) {
		super(target, selector);
		normalImage = normal;
		selectedImage = selected;
		disabledImage = disabled;
		for (CCNode image : new CCNode[] { normal, selected, disabled }) {
			if (image != null) {
				addImage(image);
			}
		}
		setContentSize(normal.getContentSize());
		showImage();
	}

	private void addImage(CCNode image) {
		image.setAnchorPoint(0, 0);
		image.setPosition(0, 0);
		addChild(image);
	}

	/** Replaces the normal image; the item takes its size. */
	public void setNormalImage(CCNode image) {
		removeChild(normalImage, true);
		normalImage = image;
		addImage(image);
		setContentSize(image.getContentSize());
		showImage();
	}

	/** Shows the image of the state: disabled, selected or normal (falling back to normal). */
	private void showImage() {
		CCNode shown = normalImage;
		if (!isEnabled() && disabledImage != null) {
			shown = disabledImage;
		} else if (isEnabled() && isSelected() && selectedImage != null) {
			shown = selectedImage;
		}
		for (CCNode image : new CCNode[] { normalImage, selectedImage, disabledImage }) {
			if (image != null) {
				image.setVisible(image == shown);
			}
		}
	}

	@Override
	public void selected() {
		super.selected();
		showImage();
	}

	@Override
	public void unselected() {
		super.unselected();
		showImage();
	}

	@Override
	public void setIsEnabled(boolean enabled) {
		super.setIsEnabled(enabled);
		showImage();
	}
}
