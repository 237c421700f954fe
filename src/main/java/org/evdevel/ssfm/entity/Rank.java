/*
 * Holds one ranking row: a player's nickname, energy and win and loss counts. Each is reachable
 * both as a public field and through a getter/setter pair.
 */
package org.evdevel.ssfm.entity;

public class Rank {
	public String user_nickname;		//用户昵称
	public int user_energy;			//用户能量
	public int user_win;				//胜利次数
	public int user_lose;				//失败次数
	public String getUser_nickname() {
		return user_nickname;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public int getUser_energy() {
		return user_energy;
	}
	public void setUser_energy(int user_energy) {
		this.user_energy = user_energy;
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
}
