/*
 * Keeps a row or column of TitleBarItem tabs and tracks which one is selected. addTitleBarItem
 * lays out each item, selects only the first one added and attaches the same click listener to
 * every item. When clicking is enabled, a click moves the selection to the clicked item and then
 * notifies the TitleBarListener, if one is set.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;

import org.evdevel.ssfm.Division;

/**
 * 标题类，主要用于切换界面上方的标题及相关内容
 */
public class TitleBar extends Division {
	
	/**
	 * Returns the selected item, or null before any item has been added.
	 */
	public TitleBarItem getCurrentTitleBar() {
		return currentTitleBar;
	}

	private TitleBarItem currentTitleBar;
	private TitleBarListener titleBarListener;
	private int paddingLeft;
	// 被点击的Titlebar是否会处于点击的状态
	private boolean isClicked;
	// 在被点击的TitleBar被重复点击时 而发请求
	private boolean repeatedlyClicked;
	/**
	 * One listener instance serves all items, and getListenerActor tells which item was clicked.
	 * currentTitleBar is not null here, because the first add sets it before that item gets this
	 * listener.
	 */
	ClickListener clickListener = new ClickListener_sound() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			if (isClicked) {
				TitleBarItem item = (TitleBarItem) event.getListenerActor();
				// A click on the item that is already selected is ignored unless repeatedlyClicked
				// is set; in that case the item is selected again and the listener is notified
				// again.
				if (!item.isSelected() || repeatedlyClicked) {
					currentTitleBar.setSelected(false);
					currentTitleBar = item;
					currentTitleBar.setSelected(true);
					if (titleBarListener != null)
						titleBarListener.changeTitleBarItem(item);
				}
			}
		}
	};
	
	public TitleBar(boolean isClicked) {
		this(isClicked, 0, false);
	}
	
	public TitleBar(boolean isClicked, int baseIndex, boolean repeatedlyClicked) {
		this.isClicked = isClicked;
		this.repeatedlyClicked = repeatedlyClicked;
	}
	
	/**
	 * The first item added becomes the selection and later items start unselected. When vertical
	 * is true, items stack in rows with 2.5 top padding; when false, they sit side by side with
	 * 2.5 left padding.
	 */
	public void addTitleBarItem(TitleBarItem titleBarItem, int name, Boolean vertical) {
		if(currentTitleBar==null){
			currentTitleBar = titleBarItem;
			currentTitleBar.setSelected(true);
		}else{
			titleBarItem.setSelected(false);
			if (!isClicked) titleBarItem.setSelected(false);
		}
		
		if (vertical) {
			add(titleBarItem,true).padTop(2.5f).row();
		}else {
			add(titleBarItem,true).padLeft(2.5f);
		}
		
		// The int is stored as the actor name in text form, so 3 becomes "3".
		titleBarItem.setName(String.valueOf(name));
		titleBarItem.addListener(clickListener);
	}
	
	public void addTitleBarItem(TitleBarItem titleBarItem, int name) {
		addTitleBarItem(titleBarItem, name, false);
	}
	
	public boolean isClicked() {
		return isClicked;
	}

	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}
	
	public TitleBar() {
	}
	
	public void setTitleBarListener(TitleBarListener titleBarListener) {
		this.titleBarListener = titleBarListener;
	}
	
	/**
	 * Receives the newly selected item after each accepted click.
	 */
	public interface TitleBarListener {
		void changeTitleBarItem(Actor item);
	}

	public int getPaddingLeft() {
		return paddingLeft;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}
	
	
}
