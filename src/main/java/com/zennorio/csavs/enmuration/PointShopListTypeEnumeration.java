/*
 * Maps codes 1 and 2 to display names. getElementName goes through getElement, while
 * getName(Integer) runs its own linear scan. Both return null for a null or unknown code, and
 * contains returns whether getName found a name.
 */
package com.zennorio.csavs.enmuration;

public enum PointShopListTypeEnumeration {
    _全部(1, "全部"),
    _可用(2, "可用");

    private Integer index;
    private String name;

    /**
     * The enum constructor is implicitly private, and each constant's code and name are set once
     * here. No setter changes them afterwards.
     */
    private PointShopListTypeEnumeration(Integer index, String name) {
        this.index = index;
        this.name = name;
    }

    public static PointShopListTypeEnumeration getElement(Integer index) {
        if (index == null) {
            return null;
        }
        PointShopListTypeEnumeration[] elements = PointShopListTypeEnumeration.values();
        for (PointShopListTypeEnumeration element : elements) {
            // intValue() on both sides compares values, so any Integer holding 1 or 2 matches.
            if (element.getIndex().intValue() == index.intValue()) {
                return element;
            }
        }
        return null;
    }

    public static String getElementName(Integer index) {
        PointShopListTypeEnumeration element = getElement(index);
        return element == null ? null : element.name;
    }

    public static boolean contains(Integer index) {
        return PointShopListTypeEnumeration.getName(index) != null;
    }

    /**
     * Worked case: getName(3) checks both constants, finds no code 3 and returns null, so
     * contains(3) is false.
     */
    public static String getName(Integer index) {
        if (index == null) {
            return null;
        }
        PointShopListTypeEnumeration[] elements = PointShopListTypeEnumeration.values();
        for (PointShopListTypeEnumeration element : elements) {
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
