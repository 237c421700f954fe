/*
 * Builds the task screen: a scrollable task list on the left and a detail panel on the right
 * showing the selected task's goal, coin reward and progress. build lays out the panel first, then
 * fills the list from the shared task table, then shows the first entry. A list click passes the
 * row index to refreshTaskInfo. taskInfos and the adapter's rows are filled in the same loop, so a
 * row index picks the matching TaskInfo. Completion comes from today's points and the user's
 * highest finished task, both held in Singleton.
 */
package org.evdevel.ssfm.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.ListView;
import org.evdevel.ssfm.VerticalGroup;
import org.evdevel.ssfm.adapter.TaskAdapter;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.entity.Task;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.TaskInfo;
import org.evdevel.ssfm.vo.Tasks;

public class TaskScreen extends UIScreen{

	private ListView listView;		//左边任务列表
	private TaskAdapter adapter;
	
	@Override
	protected Image setTitle() {		//任务界面标题
		return new Image(LoadHomeAssets.taskFont);
	}
	
	/**
	 * Filled only by taskLeft, in list order, so entry i describes row i of listView.
	 */
	private List<TaskInfo> taskInfos;
	
	/**
	 * Task definitions from PubAssets.tasks keyed by id; refreshTaskInfo reads it again for rows
	 * at index 6 and up.
	 */
	private Map<Integer, TaskInfo> tasksMap;
	
	/**
	 * Today's points, read once in taskLeft and not reread while the screen is open; status and
	 * progress texts compare each task's receive threshold against it.
	 */
	private int day_integral;
	
	private int book_number;
	/**
	 * These three detail labels are created in taskRight and rewritten by refreshTaskInfo on each
	 * selection.
	 */
	private Label taskTargetLabel;
	private Label taskRewardLabel;
	private Label taskProgressLabel;
	
	/**
	 * Order matters. taskRight must run first because taskTitle sizes bars from rightgroup and
	 * refreshTaskInfo writes to its labels. taskLeft must fill taskInfos before
	 * refreshTaskInfo(0), which throws if the list is empty.
	 */
	protected void build() {
		super.build();
		
		taskInfos = new ArrayList<TaskInfo>();
		
		taskRight();
		
		taskLeft();
		
		refreshTaskInfo(0);		//加载第一项任务的数据
	}
	
	public void taskLeft(){		//左边任务
		DivisionDrawable.DivisionDrawableStyle leftstyle = new DivisionDrawable.DivisionDrawableStyle(new NinePatch(PubAssets.atlas_public.findRegion("21"), 63, 63, 63, 63), 10, 10);
		DivisionDrawable leftBackground = new DivisionDrawable(PubAssets.registBackground, leftstyle);
		leftBackground.setPosition(68, 23);
		
		listView = new ListView(leftBackground.getWidth() - 60, leftBackground.getHeight() - 40, 10);
		listView.setPosition(30, 20);
		
		adapter = new TaskAdapter();
		
		List<Task> tasks = new ArrayList<Task>();
		
		Tasks<TaskInfo> tasksList = PubAssets.tasks;
		tasksMap = tasksList.getTasksMap();
		
		// Both reads dereference Singleton's day task info, so it must be set before this screen
		// is built.
		day_integral = Singleton.getIntance().getDayTaskInfo().getDay_integral();
		book_number = Singleton.getIntance().getDayTaskInfo().getBook_number();
		// Only ids below 7 and ids 10 and up become rows; 7, 8 and 9 are skipped. Row order
		// follows the map's key iteration.
		for(Integer i :tasksMap.keySet()){
			if (i < 7) {
				TaskInfo taskInfo = tasksMap.get(i);
				taskInfos.add(taskInfo);
				
				Task task = new Task();
				// receive is parsed as an int, so a non-numeric value throws
				// NumberFormatException. Example: receive "50" with day_integral 30 is not done;
				// with 50 or more it is.
				if (Integer.valueOf(taskInfo.getReceive()) <= day_integral) {
					task.setStated("已完成");
				} else {
					task.setStated("未完成");
				}
				task.setContent(taskInfo.getTaskname());
				tasks.add(task);
			}else if(i >= 10){
				TaskInfo taskInfo = tasksMap.get(i);
				taskInfos.add(taskInfo);
				
				Task task = new Task();
				// Id i counts as done once user_max_task reaches i - 9: id 10 needs 1, id 12 needs
				// 3.
				if(Singleton.getIntance().getUserInfo().getUser_max_task() >= (i + 1 - 10)){
					task.setStated("已完成");
				}else{
					task.setStated("未完成");
				}
				task.setContent(taskInfo.getTaskname());
				tasks.add(task);
			}
		}
		
		adapter.setItems(tasks);
		
		listView.setAdapter(adapter);
		
		// The callback gets the row index, which indexes taskInfos directly.
		listView.setListViewSelectedIndex(new ListView.ListViewSelectedIndex() {
			
			@Override
			public void click(int index) {
				refreshTaskInfo(index);
			}
		});
		
		listView.setFixed(true);
		
		leftBackground.addActor(listView);
		gameLayout.addActor(leftBackground);
	}
	private VerticalGroup rightgroup;
	
	public void taskRight(){			//右边任务详细信息
		
		DivisionDrawable.DivisionDrawableStyle style = new DivisionDrawable.DivisionDrawableStyle(new NinePatch(PubAssets.atlas_public.findRegion("21"), 63, 63, 63, 63), 10, 10);
		DivisionDrawable background = new DivisionDrawable(PubAssets.registBackground, style);
		// x is the panel's own width plus 80, placing it right of the left panel, which sits at x
		// 68.
		background.setPosition(background.getWidth() + 80, 23);
		
		NinePatch ninePatch = new NinePatch(PubAssets.atlas_ui.findRegion("45"), 3, 3, 3, 3);
		
		rightgroup = new VerticalGroup();
		rightgroup.setBackground(new NinePatchDrawable(ninePatch));
		// taskTitle reads this width, so the group must be sized before any title bar is made.
		rightgroup.setSize(background.getWidth() - 60, background.getHeight() - 50);
		rightgroup.setPosition(30, 25);
		
		HorizontalGroup taskTargetDiv = taskTitle();
		Label taskTargetTitle = new Label("任务目标", Assets.skin);
		taskTargetDiv.addActor(taskTargetTitle);
		Division taskTarget = new Division(taskTargetDiv.getWidth(), 108);
		// These initial texts are replaced when build calls refreshTaskInfo(0).
		taskTargetLabel = new Label("与好友对抗5次第三方的发生地方文档发热王菲", Assets.skin);
		taskTargetLabel.setWidth(taskTarget.getWidth());
		taskTargetLabel.setWrap(true);
		taskTarget.add(taskTargetLabel, true).left().padLeft(15).expand();
		
		HorizontalGroup taskRewardDiv = taskTitle();
		Label taskRewardTitle = new Label("任务奖励", Assets.skin);
		taskRewardDiv.addActor(taskRewardTitle);
		// All three sections use the target title bar's width because taskTitle gives every bar
		// the same width.
		Division taskReward = new Division(taskTargetDiv.getWidth(), 88);
		
		Image usercoinImage = new Image(LoadHomeAssets.coin);
		taskRewardLabel = new Label("10000", Assets.skin);
		// Width leaves room for the coin image placed before it in the same row.
		taskRewardLabel.setWidth(taskTarget.getWidth() - usercoinImage.getWidth());
		taskRewardLabel.setWrap(true);
		taskReward.add(usercoinImage, true).left().padLeft(15).expand();
		taskReward.add(taskRewardLabel, true).left().padLeft(40).expand();
		
		HorizontalGroup taskProgressDiv = taskTitle();
		Label taskProgressTitle = new Label("完成进度", Assets.skin);
		taskProgressDiv.addActor(taskProgressTitle);
		Division taskProgress = new Division(taskTargetDiv.getWidth(), 55);
		taskProgressLabel = new Label("小试牛刀(5/5)", Assets.skin);
		taskProgressLabel.setWidth(taskTarget.getWidth());
		taskProgressLabel.setWrap(true);
		taskProgress.add(taskProgressLabel, true).left().padLeft(15).expand();
		
		// Title bars and content alternate so each heading sits above its section.
		rightgroup.addActor(taskTargetDiv);
		rightgroup.addActor(taskTarget);
		rightgroup.addActor(taskRewardDiv);
		rightgroup.addActor(taskReward);
		rightgroup.addActor(taskProgressDiv);
		rightgroup.addActor(taskProgress);
		background.addActor(rightgroup);
		gameLayout.addActor(background);
	}
	
	/**
	 * 刷新任务数值
	 */
	private void refreshTaskInfo(int index){
		System.out.println(index);
		// Throws IndexOutOfBoundsException if index is outside taskInfos, for example when the
		// task table gave no rows.
		taskTargetLabel.setText(taskInfos.get(index).getTaskdesc());
		taskRewardLabel.setText(taskInfos.get(index).getReward() + "");
		
		int taskReceive = Integer.valueOf(taskInfos.get(index).getReceive());
		// Rows below 6 show points progress capped at the threshold: receive 50 with day_integral
		// 30 gives (30/50), with 80 gives (50/50).
		if(index < 6){
			if (taskReceive <= day_integral) {
				taskProgressLabel.setText("今日已经获得(" + taskReceive + "/" + taskReceive + ")积分");
			}else{
				taskProgressLabel.setText("今日已经获得("+ day_integral + "/" + taskReceive +")积分");
			}
		}else if(index >= 6){
			// Row 6 maps to id 10 (index + 4), and completion needs user_max_task of index - 5,
			// matching the i - 9 rule in taskLeft.
			TaskInfo taskInfo = tasksMap.get(index + 4);
			taskInfos.add(taskInfo);
			if(Singleton.getIntance().getUserInfo().getUser_max_task() >= index - 5){
				taskProgressLabel.setText("已完成");
			}else{
				taskProgressLabel.setText("" + taskInfo.getTaskdesc());
			}
			
		}
	}
	
	/**
	 * Makes one 35-pixel title bar as wide as rightgroup; the caller adds the heading label.
	 */
	private HorizontalGroup taskTitle(){
		HorizontalGroup div = new HorizontalGroup();
		NinePatch ninePatch = new NinePatch(PubAssets.taskTitle, 20, 20, 20, 20);
		
		div.setBackground(new NinePatchDrawable(ninePatch));
		div.setSize(rightgroup.getWidth(), 35);
		return div;
	}
}
