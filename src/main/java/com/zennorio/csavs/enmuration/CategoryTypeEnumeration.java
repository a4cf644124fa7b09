/*
 * Maps category codes 1 to 3 to display names. Each static lookup scans values() in declaration
 * order and returns the first entry with an equal code. It returns null when the code is null or
 * matches no entry, and contains is true exactly when getName finds a name.
 */
package com.zennorio.csavs.enmuration;

public enum CategoryTypeEnumeration {
    _课程(1, "课程"),
    _视频(2, "视频"),
    _专家(3, "专家");

    private Integer index;
    private String name;

    private CategoryTypeEnumeration(Integer index, String name) {
        this.index = index;
        this.name = name;
    }

    public static CategoryTypeEnumeration getElement(Integer index) {
        if (index == null) {
            return null;
        }
        CategoryTypeEnumeration[] elements = CategoryTypeEnumeration.values();
        for (CategoryTypeEnumeration element : elements) {
            // Codes are compared through intValue(), so equal values held in different Integer
            // objects still match.
            if (element.getIndex().intValue() == index.intValue()) {
                return element;
            }
        }
        return null;
    }

    public static String getElementName(Integer index) {
        CategoryTypeEnumeration element = getElement(index);
        return element == null ? null : element.name;
    }

    public static boolean contains(Integer index) {
        // contains builds on getName rather than getElement, but both return null in the same
        // cases, so the result is the same.
        return CategoryTypeEnumeration.getName(index) != null;
    }

    /**
     * Static overload next to the instance getName(); it gives the same answer as getElementName
     * but scans directly.
     */
    public static String getName(Integer index) {
        if (index == null) {
            return null;
        }
        CategoryTypeEnumeration[] elements = CategoryTypeEnumeration.values();
        for (CategoryTypeEnumeration element : elements) {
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
