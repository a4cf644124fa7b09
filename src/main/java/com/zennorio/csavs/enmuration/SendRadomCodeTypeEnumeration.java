/*
 * Maps codes 1 and 2 to display names with the usual set of static lookups. Each lookup scans
 * values() in declaration order and stops at the first equal code. A null or unknown code yields
 * null, which contains reports as false.
 */
package com.zennorio.csavs.enmuration;

public enum SendRadomCodeTypeEnumeration {
    _注册(1, "注册"),
    _找回密码(2, "找回密码");

    private Integer index;
    private String name;

    private SendRadomCodeTypeEnumeration(Integer index, String name) {
        this.index = index;
        this.name = name;
    }

    /**
     * Worked case: getElement(2) passes _注册 (code 1) and returns _找回密码. getElement(0) finds
     * nothing and returns null.
     */
    public static SendRadomCodeTypeEnumeration getElement(Integer index) {
        if (index == null) {
            return null;
        }
        SendRadomCodeTypeEnumeration[] elements = SendRadomCodeTypeEnumeration.values();
        for (SendRadomCodeTypeEnumeration element : elements) {
            // intValue() on both sides makes the test a numeric comparison, not a reference
            // comparison between Integer objects.
            if (element.getIndex().intValue() == index.intValue()) {
                return element;
            }
        }
        return null;
    }

    public static String getElementName(Integer index) {
        SendRadomCodeTypeEnumeration element = getElement(index);
        return element == null ? null : element.name;
    }

    public static boolean contains(Integer index) {
        return SendRadomCodeTypeEnumeration.getName(index) != null;
    }

    /**
     * Same result as getElementName, but the scan is repeated here instead of calling getElement.
     */
    public static String getName(Integer index) {
        if (index == null) {
            return null;
        }
        SendRadomCodeTypeEnumeration[] elements = SendRadomCodeTypeEnumeration.values();
        for (SendRadomCodeTypeEnumeration element : elements) {
            if (element.getIndex().intValue() == index.intValue()) {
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
