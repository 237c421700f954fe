/*
 * Holds one user's account, stage progress, currency and level data as public fields with JavaBean
 * accessors. Hero extends it, and Hero.init reads user_profession and user_level from it. None of
 * the setters check ranges, so any int is stored as given.
 */
package org.evdevel.ssfm.entity;

public class UserInfo {
	/**
	 * Combined with user_level in Hero.init as the role key profession*50+level.
	 */
	public int user_profession;
	
	//角色信息
	public int user_id;				//用户id
	public String user_loginname;		//用户登陆账号
	public String user_nickname;		//用户昵称
	public int user_win;				//胜利次数
	public int user_lose;				//失败次数
	
	//关卡信息
	public int user_max_task;			//最大关卡
	public int user_progress;			//关卡进度
	
	//游戏资源
	public int user_mcoin;				//游戏币
	public int user_hcoin;				//钻石
	public int user_isteach;			//是否教学
	
	public int getUser_profession() {
		return user_profession;
	}
	public void setUser_profession(int user_profession) {
		this.user_profession = user_profession;
	}
	/**
	 * Remaining challenge count; like the other counters, it is a plain int that nothing here
	 * clamps or decrements.
	 */
	public int remain_times;	//剩余挑战次数
	public int user_energy;	//能量
	/**
	 * The accessors are named isMall and setMall, following the bean convention for boolean
	 * properties.
	 */
	public boolean isMall;
	
	
	public boolean isMall() {
		return isMall;
	}
	public void setMall(boolean isMall) {
		this.isMall = isMall;
	}
	public int getRemain_times() {
		return remain_times;
	}
	public void setRemain_times(int remain_times) {
		this.remain_times = remain_times;
	}
	public int getUser_energy() {
		return user_energy;
	}
	public void setUser_energy(int user_energy) {
		this.user_energy = user_energy;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getUser_loginname() {
		return user_loginname;
	}
	public void setUser_loginname(String user_loginname) {
		this.user_loginname = user_loginname;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public int getUser_win() {
		return user_win;
	}
	public void setUser_win(int user_win) {
		this.user_win = user_win;
	}
	public int getUser_lose() {
		return user_lose;
	}
	public void setUser_lose(int user_lose) {
		this.user_lose = user_lose;
	}
	public int getUser_max_task() {
		return user_max_task;
	}
	public void setUser_max_task(int user_max_task) {
		this.user_max_task = user_max_task;
	}
	public int getUser_progress() {
		return user_progress;
	}
	public void setUser_progress(int user_progress) {
		this.user_progress = user_progress;
	}
	public int getUser_mcoin() {
		return user_mcoin;
	}
	public void setUser_mcoin(int user_mcoin) {
		this.user_mcoin = user_mcoin;
	}
	public int getUser_hcoin() {
		return user_hcoin;
	}
	public void setUser_hcoin(int user_hcoin) {
		this.user_hcoin = user_hcoin;
	}
	public int getUser_isteach() {
		return user_isteach;
	}
	public void setUser_isteach(int user_isteach) {
		this.user_isteach = user_isteach;
	}
	public int getUser_level() {
		return user_level;
	}
	public void setUser_level(int user_level) {
		this.user_level = user_level;
	}
	public int getUser_exp() {
		return user_exp;
	}
	public void setUser_exp(int user_exp) {
		this.user_exp = user_exp;
	}
	public int getUser_vip() {
		return user_vip;
	}
	public void setUser_vip(int user_vip) {
		this.user_vip = user_vip;
	}
	/**
	 * Keys profession*50+level stay distinct across professions only for levels 0 through 49. For
	 * example, profession 1 at level 50 and profession 2 at level 0 both give 100.
	 */
	public int user_level;		//等级
	public int user_exp;		//经验
	public int user_vip;		//VIP
}
