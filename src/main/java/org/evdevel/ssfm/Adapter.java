package org.evdevel.ssfm;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.ssfm.assets.Assets;

/**
 * 列表数据源：builds one row actor per item for a ListView.
 */
public abstract class Adapter<T> {

	protected List<T> items = new ArrayList<T>();
	/** A copy of the skin's default label style, for row labels. */
	protected Label.LabelStyle style = new Label.LabelStyle(Assets.skin.get(Label.LabelStyle.class));
	private AdapterListener adapterListener;

	public abstract Actor getView(int position);

	public int getCount() {
		return items.size();
	}

	public T getItem(int position) {
		return items.get(position);
	}

	/**
	 * Keeps the list itself, so later changes through this adapter show in the caller's list too.
	 * The listener is not told; the ListView rebuilds its rows when the adapter is set again.
	 */
	public void setItems(List<T> items) {
		this.items = items;
	}

	/**
	 * Appends the item and tells the listener its index.
	 */
	public void addItem(T item) {
		items.add(item);
		if (adapterListener != null)
			adapterListener.add(items.size() - 1);
	}

	public void removeItem(int position) {
		items.remove(position);
		if (adapterListener != null)
			adapterListener.remove(position);
	}

	public void setAdapterListener(AdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	public interface AdapterListener {
		void add(int index);

		void remove(int index);
	}
}
