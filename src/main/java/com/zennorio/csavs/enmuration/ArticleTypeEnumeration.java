/*
 * Maps article type codes 1 to 5 to display names through static lookups that scan values() and
 * return null for a null or unknown code. getElement and getElementName return the matching
 * constant or its name. getName(Integer) repeats the scan on its own, and contains reports whether
 * that scan found a name.
 */
package com.zennorio.csavs.enmuration;

public enum ArticleTypeEnumeration {
	_资讯(1, "资讯"),
	_视频(2, "视频"),
	_活动(3, "活动"),
	_专家(4, "专家"),
	_课程(5, "课程");

	private Integer index;
	private String name;

	private ArticleTypeEnumeration(Integer index, String name) {
		this.index = index;
		this.name = name;
	}

	public static ArticleTypeEnumeration getElement(Integer index) {
		if (index == null) {
			return null;
		}
		ArticleTypeEnumeration[] elements = ArticleTypeEnumeration.values();
		for (ArticleTypeEnumeration element : elements) {
			// intValue() compares the numbers, because == on two Integer objects would compare
			// references.
			if (element.getIndex().intValue() == index.intValue()) {
				return element;
			}
		}
		return null;
	}

	public static String getElementName(Integer index) {
		ArticleTypeEnumeration element = getElement(index);
		return element == null ? null : element.name;
	}

	public static boolean contains(Integer index) {
		return ArticleTypeEnumeration.getName(index) != null;
	}

	public static String getName(Integer index) {
		if (index == null) {
			return null;
		}
		ArticleTypeEnumeration[] elements = ArticleTypeEnumeration.values();
		for (ArticleTypeEnumeration element : elements) {
			// The code is unboxed only after the null check above, so == compares plain int values
			// here.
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
