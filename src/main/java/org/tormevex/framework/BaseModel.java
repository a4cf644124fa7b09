package org.tormevex.framework;

import java.io.Serializable;

/**
 * 功能描述：数据基础类
 */
public class BaseModel implements Serializable {
}
