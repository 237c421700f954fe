/*
 * Shows adapter rows in a vertical group inside a fixed-size scroll pane. setAdapter builds every
 * row and registers adapterListener, so the adapter's later add and remove calls change the group
 * in place. Rows built by setAdapter always get the shared clickListener. Rows added later get it
 * only after setListViewSelectedIndex has been called. When select mode or fixed mode is on,
 * clickListener highlights rows by casting them to DivisionDrawable, and it reports each clicked
 * row's index to listViewSelectedIndex.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;

import org.evdevel.ssfm.adapter.FriendAdapter;
import org.evdevel.ssfm.adapter.TaskAdapter;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.drawable.DivisionDrawable.SelectType;

/**
 * listView
 * 
 */
public class ListView extends Group {
	/**
	 * Children are kept in adapter order, so a child's position is its row index.
	 */
	private VerticalGroup table;
	private boolean isClick;// 是否可点击
	private ScrollPane scrollPane;
	/**
	 * When true, each row added through the adapter scrolls the pane to the bottom.
	 */
	private boolean isScrollY;// 是否能滚动到底部
	private Adapter<?> adapter;
	private ListViewSelectedIndex listViewSelectedIndex;
	private boolean selectModel;// 列表是否是可选中
	private boolean isFixed;//是否固定选中一个

	public void setListViewSelectedIndex(ListViewSelectedIndex listViewSelectedIndex) {
		this.listViewSelectedIndex = listViewSelectedIndex;
		// From now on, rows that the adapter adds later also get clickListener.
		this.isClick = true;
	}

	public ListView(float width, float height, float margin){
		table = new VerticalGroup();
		table.setGravity(Align.top | Align.left);
		table.setMargin(margin);
		isScrollY = false;
		scrollPane = new ScrollPane(table);
		scrollPane.setWidth(width);
		scrollPane.setHeight(height);
		// The group takes the pane's size, and setAdapter sizes the inner group from it.
		this.setSize(scrollPane.getWidth(), scrollPane.getHeight());
		this.addActor(scrollPane);
	}

	ClickListener clickListener = new ClickListener_sound() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			System.out.println(selectModel);
			// In select mode the pressed row must be a DivisionDrawable. It is highlighted only
			// while it is held down.
			if (selectModel)
				((DivisionDrawable) event.getListenerActor()).setSelect(true,SelectType.BACKGROUD);
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if (selectModel)
				((DivisionDrawable) event.getListenerActor()).setSelect(false,SelectType.BACKGROUD);
			super.touchUp(event, x, y, pointer, button);
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			Array<Actor> children = table.getChildren();

			// Matches by identity and gives -1 if the actor is not a child.
			int index = children.indexOf(event.getListenerActor(), true);
			if (listViewSelectedIndex != null) {
				listViewSelectedIndex.click(index);
				// Clears the highlight on every row and then highlights the clicked one, so
				// exactly one row stays marked. Every child must be a DivisionDrawable for this to
				// work.
				if(isFixed){//当isFixed为true的时候可以固定选中一个位置
					for(int i =0;i<children.size;i++){
						((DivisionDrawable)children.get(i)).setSelect(false,SelectType.BACKGROUD);
					}
					((DivisionDrawable) event.getListenerActor()).setSelect(true, SelectType.BACKGROUD);
					
				}
			}
		}
	};

	Adapter.AdapterListener adapterListener = new Adapter.AdapterListener() {

		@Override
		public void add(int index) {
			Actor div = adapter.getView(index);
			if (isClick){
				div.addListener(clickListener);
			}
			table.addActor(div);
			if (isScrollY) {
				// Lays the pane out first so that getMaxY already counts the new row. Without
				// this, the scroll would stop short of that row.
				scrollPane.layout();
				scrollPane.setScrollY(scrollPane.getMaxY());
			}
		}

		@Override
		public void remove(int index) {
			Array<Actor> children = table.getChildren();
			// Indices outside the range, such as -1 or children.size, are ignored.
			if (index > -1 && index < children.size) {
				children.get(index).remove();
				table.setHeight(0);
				table.layout();
				scrollPane.layout();
			}
		}
	};

	public void setAdapter(Adapter<?> adapter) {
		// Detaches the old adapter so that its add and remove calls no longer reach this list.
		if (this.adapter != null) {
			this.adapter.setAdapterListener(null);
		}
		if (adapter != null) {
			this.adapter = adapter;
			this.adapter.setAdapterListener(adapterListener);
			table.clear();
			table.setSize(getWidth(), getHeight());
			for (int i = 0; i < adapter.getCount(); i++) {
				Actor view = adapter.getView(i);
				// For TaskAdapter and FriendAdapter, the first row starts out highlighted.
				if(i==0&&(adapter instanceof TaskAdapter|| adapter instanceof FriendAdapter)){
					((DivisionDrawable)view).setSelect(true,SelectType.BACKGROUD);
				}
				
				// Each row is named with its index as text, for example "0", "1", "2".
				view.setName(i+"");
				view.addListener(clickListener);

				
				table.addActor(view);
			}
			scrollPane.layout();
		} else {
			this.adapter = null;
			table.clear();
			scrollPane.layout();
		}
	}

	public Adapter<?> getAdapter() {
		return adapter;
	}

	public void setSelectModel(boolean selectModel) {
		this.selectModel = selectModel;
	}

	public boolean isScrollY() {
		return isScrollY;
	}

	public void setScrollY(boolean isScrollY) {
		this.isScrollY = isScrollY;
	}

	public ScrollPane getScrollPane() {
		return scrollPane;
	}
	public boolean isFixed() {
		return isFixed;
	}

	public void setFixed(boolean isFixed) {
		this.isFixed = isFixed;
	}

	public interface ListViewSelectedIndex {
		public void click(int index);
	}

}
