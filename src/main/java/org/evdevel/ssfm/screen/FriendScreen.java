/*
 * Runs the friends screen: a left panel with four tabs (friends, recommended, search, mail) that
 * share one list view, and a right panel showing the selected player's name, title, points, weapon
 * and an animated role figure. loadData sends three list requests, and the @Request reply handlers
 * store the returned lists. changeTitleBarItem sets the layout, adapter and currentList for the
 * chosen tab, then calls selectOne. selectOne sets index and the right panel. The shared
 * clickListener reads index and currentList to decide which player or mail each action targets.
 * Actions that remove a row call selectOne(0) afterwards, so index keeps pointing into the
 * shrunken list.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.gui.EditView;

import java.util.List;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.ListView;
import org.evdevel.ssfm.MessageDialog;
import org.evdevel.ssfm.actor.EditViewStyleRe;
import org.evdevel.ssfm.actor.TitleBar;
import org.evdevel.ssfm.actor.TitleBarItem;
import org.evdevel.ssfm.adapter.FriendAdapter;
import org.evdevel.ssfm.adapter.MailAdapter;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.SendMailDialog;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.enums.LoadType;
import org.evdevel.ssfm.role.RoleAction;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;

/**
 * 好友
 */
public class FriendScreen extends UIScreen implements TitleBar.TitleBarListener {
	private List<Hero> recommendList;// 推荐
	/**
	 * Filled by the friendlist reply. The add-friend action appends to it and the break-off action
	 * removes from it.
	 */
	private List<Hero> friendList;
	private List<Hero> mailList;
	/**搜索结果**/
	private List<Hero> searchList;
	/**当前展现的数据**/
	private List<Hero> currentList;
	/**
	 * One figure per profession, indexed 0 to 3 by getUser_profession(). selectOne hides all four
	 * and then shows only the one matching the shown player.
	 */
	private RoleAction[] roleActions;
	private DivisionDrawable drawable;// 边框
	private Division listDivision;// 好友列表
	private Division buttonDivision;

	private Division mailButtonDivision;// 邮件

	private Division editdDivision;// 查询好友框模块

	private TitleBar titleBar;
	/**
	 * The three buttons in buttonDivision. selectOne renames buttons[1] between "1" (break off)
	 * and "3" (add), so one slot serves both actions depending on whether the selected hero is a
	 * friend.
	 */
	private Button[] buttons;
	private FriendAdapter recommendAdapter, friendAdapter, searchAdapter;
	private MailAdapter mailAdapter;
	private ListView listView;
	/**
	 * Position of the selected row in currentList, or -1 when the panel shows the player's own
	 * data. Only selectOne assigns it.
	 */
	private int index;
	private EditView editView;
	private Label label;

	/**
	 * Shared by buttons 0 to 6. The action comes from parsing the clicked actor's name as an int,
	 * so each button's name must be its case number.
	 */
	ClickListener clickListener = new ClickListener_sound() {
		private SendMailDialog sendMailDialog;

		public void clicked(InputEvent event, float x, float y) {
			int name = Integer.valueOf(event.getListenerActor().getName());
			System.out.println(name);
			// 不能选择index为-1
			if ((index == -1 || currentList.size() <= index) && name != 4) {
				return;
			}
			try {
				switch (name) {
				case 0:
					// 切磋
					Singleton.getIntance().pickRandomIndex();
					// Opens a PK screen against the selected hero.
					GameManager.getIntance().push(
							new PKScreen(currentList.get(index)),
							LoadType.NODISS_LOAD, 2, true);
					break;
				case 1:
					// 绝交
					if (currentList.get(index).getUser_id() != Singleton
							.getIntance().getUserInfo().getUser_id()) {
						MessageDialog confirm = MessageDialog.make("是", "否",
								"确定绝交？");
						confirm.show(gameStage);
						confirm.setLeftClickListener(new OnClickListener() {
							@Override
							public void onClick(Actor actor) {
								// The delfriend request is sent first. A JSONException is only
								// printed, so the local removal below still runs.
								try {
									JSONObject json = new JSONObject();
									json.put("data", currentList.get(index)
											.getUser_id());
									GameManager.getIntance()
											.controller.send("delfriend", json, false);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The hero is taken before removeItem and selectOne(0), which
								// change both the row at index and index itself.
								Hero hero = currentList.get(index);
								if (listView.getAdapter() != null) {
									listView.getAdapter().removeItem(index);
								}
								// Selects the new first row. If the list is now empty, selectOne
								// shows the player's own data and sets index to -1.
								selectOne(0);
								// On the friends tab (0) the adapter row is friendList's own; on
								// the other tabs friendList is pruned here.
								if (Integer.valueOf(titleBar.getCurrentTitleBar().getName()) != 0) {
									for (int i = 0; i < friendList.size(); i++) {
										if (friendList.get(i).getUser_id() == hero.getUser_id()) {
											friendList.remove(i);
											break;
										}
									}
								}
							}
						});
					} else {
						GameManager.getIntance().getListener()
								.showToast("不能与自己绝交");
					}
					break;
				case 2:
					//发送邮件
					JSONObject object=new JSONObject();
					// Opens the mail dialog for the selected hero and requests that user's mail
					// list by user id.
					object.put("data",currentList.get(index).getUser_id());
					sendMailDialog=new SendMailDialog(currentList.get(index));
					sendMailDialog.show(getGameStage());
					GameManager.getIntance().controller.send("usermaillist", object);
					break;

				case 3:
					// 添加好友
					if (currentList.get(index).getUser_id() != Singleton
							.getIntance().getUserInfo().getUser_id()) {
						JSONObject json = new JSONObject();
						json.put("data", currentList.get(index).getUser_id());
						GameManager.getIntance()
								.controller.send("addfriend", json, false);

						Hero hero = currentList.get(index);
						// Marking the hero as a friend makes selectOne show the break-off button
						// for this hero from now on.
						hero.isFriend = 1;
						friendList.add(hero);

						// The row is removed from whichever adapter is shown, then the first row
						// is selected again.
						if (listView.getAdapter() != null) {
							listView.getAdapter().removeItem(index);
						}
						selectOne(0);
					} else {
						GameManager.getIntance().getListener()
								.showToast("不能添加自己");
					}
					break;
				case 4:
					// 查询
					String keyword = editView.getText().trim();
					if (keyword != null && !"".equals(keyword)) {
						JSONObject json = new JSONObject();
						json.put("keyword", keyword);
						GameManager.getIntance().controller.send("searchlist", json);
					} else {
						BaseGame.getIntance().getListener().showToast("内容不能为空!");
						return;
					}
					break;
				case 5:
					// 回信
					JSONObject object1=new JSONObject();
					object1.put("data",currentList.get(index).getUser_id());
					sendMailDialog = new SendMailDialog(currentList.get(index));
					sendMailDialog.show(getGameStage());
					GameManager.getIntance().controller.send("usermaillist", object1);
					break;
				case 6:
					// 删除邮件
					MessageDialog builder = MessageDialog.make("是", "否",
							"确定删除该邮件！");
					builder.show(BaseGame.getIntance().getBaseScreen()
							.getGameStage());
					builder.setLeftClickListener(new OnClickListener() {
						@Override
						public void onClick(Actor actor) {
							try {
								JSONObject json2 = new JSONObject();
								// Mail rows are deleted by their own id, not by user id.
								json2.put("data", currentList.get(index)
										.getId());
								GameManager.getIntance()
										.controller.send("delmail",json2);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The row is removed only after the player confirms.
							listView.getAdapter().removeItem(index);
							selectOne(0);
						}
					});
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	protected Image setTitle() {
		return new Image(LoadHomeAssets.friendFont);
	}

	@Override
	protected void build() {
		// super.build() runs before both panels are added to gameLayout. createLeft wires the
		// buttons to clickListener.
		super.build();
		createRight();
		createLeft();
		
	}

	/**
	 * Builds the fixed-size info panel with the text label and the four role figures stacked at
	 * one spot.
	 */
	private void createRight() {
		// 右边
		DivisionDrawable.DivisionDrawableStyle style2 = new DivisionDrawable.DivisionDrawableStyle(
				PubAssets.border, 10f, 10f);
		DivisionDrawable drawable = new DivisionDrawable(new NinePatch(
				PubAssets.chatRoomContentBackground), 255, 422, style2);

		Image roleImage = new Image(PubAssets.friend_roleImage);
		label = new Label("姓名:\n称号:\n积分:\n武器:", Assets.skin);
		roleImage.setPosition(50, 200);

		label.setPosition(30, 50);
		drawable.addActor(roleImage);
		drawable.addActor(label);
		drawable.setPosition(658, 23);

		roleActions = new RoleAction[4];
		for (int i = 0; i < 4; i++) {
			Hero user = new Hero();
			user.setUser_profession(i);
			roleActions[i] = new RoleAction(user);
			roleActions[i].setPosition(130, 250);
			roleActions[i].setVisible(false);
			roleActions[i].addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					((RoleAction) event.getListenerActor()).setStated(RoleAction.MELEE_ATTACK);
					super.clicked(event, x, y);
				}
			});
			drawable.addActor(roleActions[i]);

			// Each figure gets its own scale or height so that all four fit the same frame.
			if (i == 2) {
				roleActions[i].setScale(0.8f, 0.8f);
			}
			if (i == 3) {
				roleActions[i].setScale(0.6f, 0.6f);
			}
			if (i == 1) {
				roleActions[i].setY(270);
			}
		}
		gameLayout.addActor(drawable);
	}

	/**
	 * Builds the tabbed list panel, the action buttons and the hidden search box, all inside the
	 * shared drawable that changeTab resizes.
	 */
	private void createLeft() {
		// 左边
		DivisionDrawable.DivisionDrawableStyle style = new DivisionDrawable.DivisionDrawableStyle(
				PubAssets.border, 10f, 10f);
		drawable = new DivisionDrawable(new NinePatch(
				PubAssets.atlas_ui.findRegion("7"), 0, 0, 0, 0), 572, 422,
				style);
		titleBar = new TitleBar(true);
		titleBar.setTitleBarListener(this);
		TextureAtlas.AtlasRegion[] titleBarTitle = LoadHomeAssets.friend_title;
		for (int i = 0; i < titleBarTitle.length; i++) {
			TitleBarItem item = new TitleBarItem(titleBarTitle[i],
					PubAssets.titleBar);
			titleBar.addTitleBarItem(item, i);
		}

		// 好友列表division和button目录
		listDivision = new Division(new NinePatch(LoadHomeAssets.shop_right, 2, 2,
				2, 2));
		listDivision.setSize(543, 252);
		listView = new ListView(533, 232, 10);
		// Tapping a row routes through selectOne, which updates the info panel and the selected
		// index.
		listView.setListViewSelectedIndex(new ListView.ListViewSelectedIndex() {
			@Override
			public void click(int i) {
				selectOne(i);

			}
		});
		listView.setSelectModel(true);
		listView.setFixed(true);
		listDivision.add(listView);

		buttonDivision = new Division(533, 100);
		buttons = new Button[3];
		for (int i = 0; i < 3; i++) {
			buttons[i] = Button.make(LoadHomeAssets.buy_button_big,
					LoadHomeAssets.friend_buttons[i]);
			// The names "0", "1" and "2" become the clickListener case numbers.
			buttons[i].setName(i + "");
			buttons[i].addListener(clickListener);
			buttonDivision.add(buttons[i]).padLeft(60);

		}
		// The mail buttons 5 and 6 go in mailButtonDivision, which only the mail tab (3) shows in
		// place of buttonDivision.
		mailButtonDivision = new Division(533, 100);
		for (int i = 5; i < 7; i++) {
			Button button = Button.make(LoadHomeAssets.buy_button_big,
					LoadHomeAssets.friend_buttons[i]);
			button.setName(i + "");
			button.addListener(clickListener);
			mailButtonDivision.add(button).padLeft(450);

		}
		mailButtonDivision.setVisible(false);

		titleBar.setPosition(285, 371);
		listDivision.setPosition(20, 92);
		buttonDivision.setPosition(-5, 5);
		mailButtonDivision.setPosition(-55, 5);

		drawable.addActor(listDivision);
		drawable.addActor(titleBar);
		drawable.addActor(buttonDivision);
		drawable.addActor(mailButtonDivision);
		drawable.setPosition(65, 23);

		gameLayout.addActor(drawable);
		// 查询框+按钮
		NinePatch ninePatch = new NinePatch(
				LoadHomeAssets.noticeAdapterBackground, 20, 20, 20, 20);
		editdDivision = new Division(ninePatch);
		editdDivision.setSize(522, 70);
		editView = new EditView("", Assets.skin,
				BaseGame.getIntance().keyBoardInterface);
		editView.setStyle(EditViewStyleRe.getEditViewStyle(
				LoadHomeAssets.lightBlue_ARGB, 10, 10, 10, 10));
		editView.setSize(410, 44);

		Button searchButton = Button.make(LoadHomeAssets.searchButtonBack,
				LoadHomeAssets.friend_buttons[4]);
		// Named "4" so the click guard lets a search run with no row selected.
		searchButton.setName("4");
		searchButton.addListener(clickListener);
		editdDivision.add(editView, true).left();
		editdDivision.add(searchButton, true).right();
		editdDivision.setPosition(30, 262);
		// Stays hidden until changeTab shows it for the search tab.
		editdDivision.setVisible(false);
		drawable.addActor(editdDivision);
	}

	@Override
	public void changeTitleBarItem(Actor actor) {
		int key = Integer.valueOf(actor.getName());
		changeTab(key);
		try {
			System.out.println(key);
			switch (key) {
			case 0:
				listView.setAdapter(friendAdapter);
				currentList=friendList;
				selectOne(0);
				break;
			case 1:
				recommendAdapter.setItems(recommendList);
				listView.setAdapter(recommendAdapter);
				currentList=recommendList;
				selectOne(0);
				break;
			case 2:
				// The search tab starts with an empty list and the player's own data. currentList
				// is left unchanged until searchlist replaces it.
				listView.setAdapter(null);
				selectOne(-1);
				break;
			case 3:
				mailAdapter.setItems(mailList);
				listView.setAdapter(mailAdapter);
				currentList=mailList;
				selectOne(0);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every call first resets the default layout (panel 582 wide, list area 543) and then applies
	 * the tab-specific changes.
	 */
	private void changeTab(int key) {
		drawable.setWidth(572 + 10);
		listDivision.setWidth(533 + 10);
		listView.setSize(533, 232);
		editdDivision.setVisible(false);
		buttonDivision.setVisible(true);
		mailButtonDivision.setVisible(false);

		switch (key) {
		case 0:
			listView.getScrollPane().setSize(533, 232);
			listView.getScrollPane().layout();
			break;

		case 1:
			listView.getScrollPane().setSize(533, 232);
			listView.getScrollPane().layout();
			break;
		case 2:
			// The list height drops from 232 to 152 to make room for the search box shown at y
			// 262.
			listView.setSize(533, 152);
			listView.getScrollPane().setSize(533, 152);
			listView.getScrollPane().layout();
			editdDivision.setVisible(true);
			break;
		case 3:
			// The mail tab widens everything by 286 so the wider mail rows fit: the panel becomes
			// 858, the list area 819 and the list 809.
			drawable.setWidth(572 + 286);
			listDivision.setWidth(533 + 286);
			listView.setSize(533 + 276, 232);
			listView.getScrollPane().setSize(533 + 276, 232);
			listView.getScrollPane().layout();
			buttonDivision.setVisible(false);
			mailButtonDivision.setVisible(true);
			break;

		default:
			break;
		}

	}

	/**
	 * 选中对方i
	 * @param i
	 */
	public void selectOne(int i) {
		// An index out of range also lands here. For example, selectOne(0) on an empty list shows
		// the player's own stats and sets index to -1.
		if (i == -1 || currentList.size() <= i) {
			label.setText("姓名:" + Singleton.getIntance().getUserInfo().getUser_nickname()
					+ "\n称号:"
					+ Tools.getChenghaoString(Singleton.getIntance().getUserInfo().user_progress,
									Singleton.getIntance().getUserInfo().getUser_max_task())
					+ "\n积分:" + Singleton.getIntance().getUserInfo().getUser_energy()
					+ "\n武器:"
					+ PubAssets.equipments.getEquipMap().get(Singleton.getIntance().getHero().getWeapon())
							.getName());
			index = -1;
			for (int j = 0; j < 4; j++) {
				roleActions[j].setVisible(false);
			}
			// Shows the figure for the player's own profession.
			roleActions[Singleton.getIntance().getHero().getUser_profession()].setVisible(true);
			return;
		}
		index = i;

		// For mail rows only index changes. The label and buttons keep their last state, and the
		// mail buttons act on index.
		if (currentList != mailList) {
			label.setText("姓名:" + currentList.get(index).getUser_nickname()
					+ "\n称号:"
					+ Tools
							.getChenghaoString(currentList.get(index).user_progress,
									currentList.get(index).getUser_max_task())
					+ "\n积分:" + currentList.get(index).getUser_energy()
					+ "\n武器:"
					+ PubAssets.equipments.getEquipMap()
							.get(currentList.get(index).getWeapon()).getName());

			for (int j = 0; j < 4; j++) {
				roleActions[j].setVisible(false);
			}
			roleActions[currentList.get(index).getUser_profession()].setVisible(true);
			// isFriend 1 shows the break-off action, and any other value shows the add action.
			if (currentList.get(index).getIsFriend() == 1) {
				buttons[1].getTextImage().setDrawable(new TextureRegionDrawable(LoadHomeAssets.friend_buttons[1]));
				buttons[1].setName("1");
			} else {
				buttons[1].getTextImage().setDrawable(new TextureRegionDrawable(LoadHomeAssets.friend_buttons[3]));
				buttons[1].setName("3");
			}
		}
		
	}

	@Override
	protected void loadData() {
		// The lists come with the replies below; the friends tab shows its list on entry.
		friendAdapter=new FriendAdapter();
		recommendAdapter = new FriendAdapter();
		searchAdapter=new FriendAdapter();
		mailAdapter = new MailAdapter();
		// The adapters above must exist before these replies arrive, because the friendlist and
		// searchlist replies fill them.
		GameManager.getIntance().controller.send("friendlist");
		GameManager.getIntance().controller.send("recommendlist");
		GameManager.getIntance().controller.send("maillist");
	}

	/**
	 * Fills the friend adapter. It re-runs the tab switch only if the friends tab is current,
	 * which makes the list appear when the screen opens.
	 */
	@Request("friendlist")
	public void friendlist(@SrcParam JSONArray array) throws Exception {
		friendList = (List<Hero>) Tools.getObjectByList(array, Hero.class);
		friendAdapter.setItems(friendList);
		if (Integer.valueOf(titleBar.getCurrentTitleBar().getName()) == 0)
			changeTitleBarItem(titleBar.getCurrentTitleBar());
	}

	/**
	 * Stores the list only. changeTitleBarItem hands it to its adapter when the tab is chosen.
	 */
	@Request("recommendlist")
	public void recommendlist(@SrcParam JSONArray array) throws Exception {
		recommendList = (List<Hero>) Tools.getObjectByList(array, Hero.class);
	}

	@Request("maillist")
	public void maillist(@SrcParam JSONArray array) throws Exception {
		mailList = (List<Hero>) Tools.getObjectByList(array, Hero.class);
	}

	/**
	 * Shows the results at once, replacing currentList. selectOne(0) falls back to the player's
	 * own data when nothing is found, and the toast then reports it.
	 */
	@Request("searchlist")
	public void searchlist(@SrcParam JSONArray array) throws Exception {
		searchList = (List<Hero>) Tools.getObjectByList(array, Hero.class);
		searchAdapter.setItems(searchList);
		listView.setAdapter(searchAdapter);
		currentList = searchList;
		selectOne(0);
		if (currentList.size() == 0) {
			GameManager.getIntance().getListener()
					.showToast("没有找到要查询玩家");
		}
	}

}
