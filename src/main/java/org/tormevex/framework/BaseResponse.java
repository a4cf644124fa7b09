package org.tormevex.framework;

import lombok.Data;

/**
 * 功能描述：接口返回的统一包装 {status, message, data}
 */
@Data
public class BaseResponse<T> extends BaseModel {

    /**
     * 状态
     */
    private Integer status;

    /**
     * 提示信息
     */
    private String message;

    /**
     * 数据
     */
    private T data;

}
