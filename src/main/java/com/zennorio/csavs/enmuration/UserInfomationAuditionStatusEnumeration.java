/*
 * Maps status codes -1 through 2 to display names. Code 0 is a real entry, so an unknown code is
 * signalled by a null result, never by zero. Each static lookup scans values() in declaration
 * order and returns the first constant whose code equals the argument. A null argument returns
 * null before any unboxing.
 */
package com.zennorio.csavs.enmuration;

public enum UserInfomationAuditionStatusEnumeration {
    _审核未通过(-1, "审核未通过"),
    _未审核(0, "未审核"),
    _审核通过(1, "审核通过"),
    _处理中(2, "处理中");

    private Integer index;
    private String name;

    private UserInfomationAuditionStatusEnumeration(Integer index, String name) {
        this.index = index;
        this.name = name;
    }

    public static UserInfomationAuditionStatusEnumeration getElement(Integer index) {
        if (index == null) {
            return null;
        }
        UserInfomationAuditionStatusEnumeration[] elements = UserInfomationAuditionStatusEnumeration.values();
        for (UserInfomationAuditionStatusEnumeration element : elements) {
            // Codes are compared as ints via intValue(), so the negative code -1 matches by value.
            if (element.getIndex().intValue() == index.intValue()) {
                return element;
            }
        }
        return null;
    }

    public static String getElementName(Integer index) {
        UserInfomationAuditionStatusEnumeration element = getElement(index);
        return element == null ? null : element.name;
    }

    /**
     * contains(0) is true because _未审核 has code 0, while contains(null) and contains(3) are false.
     */
    public static boolean contains(Integer index) {
        return UserInfomationAuditionStatusEnumeration.getName(index) != null;
    }

    /**
     * Static overload of the instance getName(); it does its own scan rather than calling
     * getElement.
     */
    public static String getName(Integer index) {
        if (index == null) {
            return null;
        }
        UserInfomationAuditionStatusEnumeration[] elements = UserInfomationAuditionStatusEnumeration.values();
        for (UserInfomationAuditionStatusEnumeration element : elements) {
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
