/*
 * Maps login type codes to names. The codes are 1 and 9, not consecutive, so lookups search by
 * value instead of indexing values() by ordinal. getElement, getElementName and getName(Integer)
 * return null for a null or unknown code, and contains reports whether getName found one.
 */
package com.zennorio.csavs.enmuration;

public enum LoginTypeEnumeration {
	_手机号码(1, "手机号码"),
	_其他(9, "其他");

	private Integer index;
	private String name;

	private LoginTypeEnumeration(Integer index, String name) {
		this.index = index;
		this.name = name;
	}

	public static LoginTypeEnumeration getElement(Integer index) {
		if (index == null) {
			return null;
		}
		LoginTypeEnumeration[] elements = LoginTypeEnumeration.values();
		for (LoginTypeEnumeration element : elements) {
			if (element.getIndex().intValue() == index.intValue()) {
				return element;
			}
		}
		return null;
	}

	public static String getElementName(Integer index) {
		LoginTypeEnumeration element = getElement(index);
		return element == null ? null : element.name;
	}

	public static boolean contains(Integer index) {
		return LoginTypeEnumeration.getName(index) != null;
	}

	public static String getName(Integer index) {
		if (index == null) {
			return null;
		}
		LoginTypeEnumeration[] elements = LoginTypeEnumeration.values();
		for (LoginTypeEnumeration element : elements) {
			// Both sides are unboxed to int after the null check, so == compares values, not
			// Integer references.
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
