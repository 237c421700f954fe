/*
 * Groups RoleInfo objects into four lists by type 13 to 16, alongside a combined list and an
 * id-keyed map. Each varargs getter filters one list through parse, which turns every condition
 * into a JSON object and tests roles by reflection on a public field and its getter. Setters
 * replace the lists and the map, and getters hand them out, without copying.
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

public class Roles<T> {

	private List<RoleInfo> jianxia = new ArrayList<RoleInfo>();
	private List<RoleInfo> xiantong = new ArrayList<RoleInfo>();
	private List<RoleInfo> shenv = new ArrayList<RoleInfo>();
	private List<RoleInfo> nvwu = new ArrayList<RoleInfo>();
	private List<RoleInfo> allLists = new ArrayList<RoleInfo>();
	private Map<Integer, RoleInfo> rolesMap = new HashMap<Integer, RoleInfo>();

	/**
	 * Null and non-RoleInfo arguments are skipped; a type outside 13-16 still reaches allLists and
	 * rolesMap, where a repeated id overwrites the earlier role.
	 */
	public void add(T t) {
		if (t != null && t instanceof RoleInfo) {
			RoleInfo role = (RoleInfo) t;
			switch (role.getType()) {
			case 13: {
				jianxia.add(role);
				break;
			}
			case 14: {
				xiantong.add(role);
				break;
			}
			case 15: {
				shenv.add(role);
				break;
			}
			case 16: {
				nvwu.add(role);
				break;
			}
			}
			allLists.add(role);
			rolesMap.put(role.getId(), role);
		}
	}

	public List<RoleInfo> getJianxia(String... condition) {
		return parse(jianxia, condition);
	}

	public List<RoleInfo> getXiantong(String... condition) {
		return parse(xiantong, condition);
	}

	public List<RoleInfo> getShenv(String... condition) {
		return parse(shenv, condition);
	}

	public List<RoleInfo> getNvwu(String... condition) {
		return parse(nvwu, condition);
	}

	public List<RoleInfo> getAllLists(String... condition) {
		return parse(allLists, condition);
	}

	// 每个条件的键为"字段名+运算符"；同一条件内的键全部满足即保留该对象，多个条件之间为或关系
	public List<RoleInfo> parse(List<RoleInfo> srcList, final String... condition) {
		// A null or empty condition array returns the source list itself rather than a filtered
		// copy.
		if (condition != null && condition.length > 0) {
			List<RoleInfo> list = new ArrayList<RoleInfo>();
			JSONObject[] jsonArray = new JSONObject[condition.length];
			for (int i = 0; i < condition.length; i++) {
				try {
					// Each string is wrapped in braces, so it holds only key-value pairs; one that
					// fails to parse stays null.
					jsonArray[i] = new JSONObject("{" + condition[i] + "}");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			a: for (RoleInfo role : srcList) {
				b: for (JSONObject jsonObject : jsonArray) {
					// A condition that did not parse matches nothing.
					if (jsonObject == null)
						continue b;
					for (Iterator<String> it = jsonObject.keys(); it
							.hasNext();) {
						try {
							String key = it.next(), value = jsonObject
									.getString(key);
							// The key's final character is the operator and the rest names the
							// field, so a key x> with value 13 keeps roles whose x exceeds 13.
							char op = key.charAt(key.length() - 1);
							key = key.substring(0, key.length() - 1);
							// The public field is looked up only to learn its type; the compared
							// value is the toString of the getter named get plus the capitalised
							// field name.
							Field field = role.getClass().getField(key);
							String mname = key.charAt(0) + "";
							mname = mname.toUpperCase() + key.substring(1);
							Method method = role.getClass().getMethod(
									"get" + mname);
							String itemValue = method.invoke(role).toString();
							System.err.println(itemValue + "----" + mname);
							int flag;
							switch (op) {
							// For a String field compareTo orders the text, so "10" sorts below
							// "9"; for any other field both sides become doubles, so 12 passes x<
							// with 13 but 13 does not.
							case '<': {
								if (field.getType().equals(String.class)) {
									flag = itemValue.compareTo(value);
									if (flag >= 0)
										continue b;
								} else {
									if ((new Double(itemValue)).doubleValue() >= (new Double(
											value)).doubleValue())
										continue b;
								}
								break;
							}
							case '>': {
								if (field.getType().equals(String.class)) {
									flag = itemValue.compareTo(value);
									if (flag <= 0)
										continue b;
								} else {
									if ((new Double(itemValue)).doubleValue() <= (new Double(
											value)).doubleValue())
										continue b;
								}
								break;
							}
							// '!' and '~' compare the text exactly, so an int 13 never equals
							// "13.0"; '%' checks for a substring.
							case '!': {
								if (itemValue.equals(value))
									continue b;
								break;
							}
							case '~': {
								if (!itemValue.equals(value))
									continue b;
								break;
							}
							case '%': {
								if (!itemValue.contains(value))
									continue b;
								break;
							}
							default: {
								// An unknown operator character rejects the whole condition for
								// this role.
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
					// This is reached only when no key rejected the condition; continue a then
					// moves to the next role, so a role is added at most once.
					list.add(role);
					continue a;
				}
			}
			return list;
		}
		return srcList;
	}

	public Map<Integer, RoleInfo> getRolesMap() {
		return rolesMap;
	}

	public void setRolesMap(Map<Integer, RoleInfo> rolesMap) {
		this.rolesMap = rolesMap;
	}

	/**
	 * As with every no-argument getter in this class, a bare call resolves to this overload
	 * instead of the varargs one and returns the list unfiltered.
	 */
	public List<RoleInfo> getJianxia() {
		return jianxia;
	}

	public void setJianxia(List<RoleInfo> jianxia) {
		this.jianxia = jianxia;
	}

	public List<RoleInfo> getXiantong() {
		return xiantong;
	}

	public void setXiantong(List<RoleInfo> xiantong) {
		this.xiantong = xiantong;
	}

	public List<RoleInfo> getNvwu() {
		return nvwu;
	}

	public void setNvwu(List<RoleInfo> nvwu) {
		this.nvwu = nvwu;
	}

	public List<RoleInfo> getShenv() {
		return shenv;
	}

	public void setShenv(List<RoleInfo> shenv) {
		this.shenv = shenv;
	}

	public List<RoleInfo> getAllLists() {
		return allLists;
	}

	public void setAllLists(List<RoleInfo> allLists) {
		this.allLists = allLists;
	}

}
