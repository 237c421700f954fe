/*
 * Sorts Equipment objects into weapon, skill and gift lists by their numeric type, and also keeps
 * each one in a combined list and an id-keyed map. The condition getters pass a list to parse,
 * which reads each condition as JSON and tests items by reflection on a public field and its
 * getter. The lists and the map are returned directly, not copied.
 */
package org.evdevel.ssfm.vo;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Equipments<T>{
	private List<Equipment>	skills	= new ArrayList<Equipment>();
	private List<Equipment>	gifts	= new ArrayList<Equipment>();
	private List<Equipment>	weapons	= new ArrayList<Equipment>();
	private List<Equipment> allLists = new ArrayList<Equipment>();
	private Map<Integer, Equipment> equipMap = new HashMap<Integer, Equipment>();
	
	/**
	 * Types 1-6 go to weapons, 7-9 to skills and 17-18 to gifts; other types land only in allLists
	 * and equipMap. A repeated id replaces the map entry but appears twice in the lists.
	 */
	public void add(T t) {
		if(t != null && t instanceof Equipment){
			Equipment equipment = (Equipment) t;
			switch(equipment.getType()){
			case 1: case 2: case 3: case 4: case 5: case 6:{
				weapons.add(equipment);
				break;
			}
			case 7: case 8: case 9:{
				skills.add(equipment);
				break;
			}
			case 17: case 18: {
				gifts.add(equipment);
				break;
			}
			}
			allLists.add(equipment);
			equipMap.put(equipment.getId(), equipment);
		}
	}
	
	/**
	 * A call with no arguments passes an empty array, which parse treats as no condition, so it
	 * returns every item of the group.
	 */
	public List<Equipment> getGifts(String... condition) {
		return parse(gifts, condition);
	}
	public List<Equipment> getWeapons(String... condition) {
		return parse(weapons, condition);
	}
	public List<Equipment> getSkills(String... condition) {
		return parse(skills, condition);
	}
	
	public List<Equipment> getAllLists(String... condition) {
		return parse(allLists, condition);
	}
	
	public Map<Integer, Equipment> getEquipMap() {
		return equipMap;
	}
	
	// 每个条件的键为"字段名+运算符"；同一条件内的键全部满足即保留该对象，多个条件之间为或关系
	public List<Equipment> parse(List<Equipment> srcList, final String... condition){
		if(condition != null && condition.length > 0){
			List<Equipment> list = new ArrayList<Equipment>();
			JSONObject[] jsonArray = new JSONObject[condition.length];
			for(int i = 0; i < condition.length; i++){
				try {
					// Braces are added here, so a caller passes only pairs such as "cd<":"10"; a
					// string that fails to parse leaves a null slot.
					jsonArray[i] = new JSONObject("{"+condition[i]+"}");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			a:for(Equipment equipment : srcList){
				b:for(JSONObject jsonObject : jsonArray){
					// A condition that did not parse matches nothing.
					if(jsonObject == null)
						continue b;
					for(Iterator<String> it = jsonObject.keys(); it.hasNext();){
						try {
							String key = it.next(), value = jsonObject.getString(key);
							// The key's last character is the operator and the rest is the field
							// name, so "cd<" gives '<' and cd, which is read through getCd.
							char op = key.charAt(key.length() - 1);
							key = key.substring(0, key.length() -1);
							// getField sees only public fields and is used just for the String
							// type test below; the compared value comes from the getter.
							Field field = equipment.getClass().getField(key);
							String mname = key.charAt(0)+"";
							mname = mname.toUpperCase()+key.substring(1);
							Method method = equipment.getClass().getMethod("get"+mname);
							String itemValue = method.invoke(equipment).toString();
							System.err.println(itemValue+"----"+mname);
							int flag;
							// For String fields '<' and '>' compare lexicographically (so "9" is
							// above "10"); otherwise both sides become doubles, so cd 5 passes
							// "cd<":"10". '!' needs unequal text, '~' equal text and '%' a
							// substring, and any other operator fails the condition.
							switch(op){
							case '<':{
								if(field.getType().equals(String.class)){
									flag = itemValue.compareTo(value);
									if(flag >= 0)
										continue b;
								}else{
									if((new Double(itemValue)).doubleValue() >= (new Double(value)).doubleValue())
										continue b;
								}
								break;
							}case '>':{
								if(field.getType().equals(String.class)){
									flag = itemValue.compareTo(value);
									if(flag <= 0)
										continue b;
								}else{
									if((new Double(itemValue)).doubleValue() <= (new Double(value)).doubleValue())
										continue b;
								}
								break;
							}case '!':{
								if(itemValue.equals(value))
									continue b;
								break;
							}case '~':{
								if(!itemValue.equals(value))
									continue b;
								break;
							}case '%':{
								if(!itemValue.contains(value))
									continue b;
								break;
							}default:{
								continue b;
							}
							}
						} catch (Exception e) {
							// A missing field, a null getter result or an unparsable number
							// rejects the condition.
							e.printStackTrace();
							continue b;
						}
					}
					// Every key passed, so the item is kept, and continue a stops it from being
					// added again for a later condition.
					list.add(equipment);
					continue a;
				}
			}
			return list;
		}
		return srcList;
	}

	/**
	 * A call with no arguments binds to this overload rather than the varargs one, so it returns
	 * the live list without filtering.
	 */
	public List<Equipment> getSkills() {
		return skills;
	}

	public void setSkills(List<Equipment> skills) {
		this.skills = skills;
	}

	public List<Equipment> getWeapons() {
		return weapons;
	}

	public void setWeapons(List<Equipment> weapons) {
		this.weapons = weapons;
	}

	public void setGifts(List<Equipment> gifts) {
		this.gifts = gifts;
	}
}
