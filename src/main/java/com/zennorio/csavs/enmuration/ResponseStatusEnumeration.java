/*
 * Maps response status codes to names: 0 for the normal case and negative codes for the others.
 * Each static lookup scans values() and returns null for a null or unknown code, which contains
 * turns into false. For example, getElementName(-2) returns "业务异常".
 */
package com.zennorio.csavs.enmuration;

public enum ResponseStatusEnumeration {
	_正常(0, "正常"),
	_参数异常(-1, "参数异常"),
	_业务异常(-2, "业务异常"),
	_未登录(-3, "未登录");

	private Integer index;
	private String name;

	private ResponseStatusEnumeration(Integer index, String name) {
		this.index = index;
		this.name = name;
	}

	public static ResponseStatusEnumeration getElement(Integer index) {
		if (index == null) {
			return null;
		}
		ResponseStatusEnumeration[] elements = ResponseStatusEnumeration.values();
		for (ResponseStatusEnumeration element : elements) {
			// Negative codes such as -3 are compared by value through intValue(), not by Integer
			// identity.
			if (element.getIndex().intValue() == index.intValue()) {
				return element;
			}
		}
		return null;
	}

	public static String getElementName(Integer index) {
		ResponseStatusEnumeration element = getElement(index);
		return element == null ? null : element.name;
	}

	public static boolean contains(Integer index) {
		return ResponseStatusEnumeration.getName(index) != null;
	}

	public static String getName(Integer index) {
		if (index == null) {
			return null;
		}
		ResponseStatusEnumeration[] elements = ResponseStatusEnumeration.values();
		for (ResponseStatusEnumeration element : elements) {
			// Unboxing here is reached only after the null check, so a null code never gets this
			// far.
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
