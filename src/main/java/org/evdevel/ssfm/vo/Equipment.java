package org.evdevel.ssfm.vo;

/**
 * 道具 (equipment 表的一行). type: 1-4 武器(职业 0-3), 5-6 防具, 7-9 灵技, 17-18 礼包.
 * Fields stay public because the parse filters find them with getField and read them through these
 * getters.
 */
public class Equipment {
	public int id;			//编号
	public int type;		//类型
	public int level;		//星级
	public String name;		//名称
	public String desc;		//描述
	public int buy_hcoin;	//元宝价格, -1 不出售
	public int buy_mcoin;	//铜钱价格, -1 不出售
	public int up_hcoin;	//强化所需元宝
	public int up_mcoin;	//强化所需铜钱

	public int getId() {
		return id;
	}
	public int getType() {
		return type;
	}
	public int getLevel() {
		return level;
	}
	public String getName() {
		return name;
	}
	public String getDesc() {
		return desc;
	}
	public int getBuy_hcoin() {
		return buy_hcoin;
	}
	public int getBuy_mcoin() {
		return buy_mcoin;
	}
	public int getUp_hcoin() {
		return up_hcoin;
	}
	public int getUp_mcoin() {
		return up_mcoin;
	}
	/**
	 * 图集 atlas_public 中的图片名: "e" + 类型, 例如 e1
	 */
	public String getImage() {
		return "e" + type;
	}
}
