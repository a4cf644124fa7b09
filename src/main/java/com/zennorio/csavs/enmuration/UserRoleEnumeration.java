/*
 * Maps role codes 1 and 2 to display names. The static lookups scan values(), return the first
 * constant whose code matches, and return null for a null or unknown code. contains is true only
 * when getName finds a name.
 */
package com.zennorio.csavs.enmuration;

public enum UserRoleEnumeration {
	_兽医(1, "兽医"),
	_专家(2, "专家");

	private Integer index;
	private String name;

	private UserRoleEnumeration(Integer index, String name) {
		this.index = index;
		this.name = name;
	}

	public static UserRoleEnumeration getElement(Integer index) {
		if (index == null) {
			return null;
		}
		UserRoleEnumeration[] elements = UserRoleEnumeration.values();
		for (UserRoleEnumeration element : elements) {
			// intValue() compares the numeric codes rather than the Integer references.
			if (element.getIndex().intValue() == index.intValue()) {
				return element;
			}
		}
		return null;
	}

	public static String getElementName(Integer index) {
		UserRoleEnumeration element = getElement(index);
		return element == null ? null : element.name;
	}

	public static boolean contains(Integer index) {
		return UserRoleEnumeration.getName(index) != null;
	}

	public static String getName(Integer index) {
		if (index == null) {
			return null;
		}
		UserRoleEnumeration[] elements = UserRoleEnumeration.values();
		for (UserRoleEnumeration element : elements) {
			// Both codes are unboxed after the null check, so == here is a numeric comparison.
			int aa = element.getIndex();
			int bb = index;
			if (aa == bb) {
				return element.name;
			}
		}
		return null;
	}

	public Integer getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}
	
	}
