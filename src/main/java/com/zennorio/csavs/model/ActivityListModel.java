package com.zennorio.csavs.model;

import java.util.List;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Paged activity reply. Both fields are null rather than zero or empty until set.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ActivityListModel extends BaseModel {
    /**
     * Total count of rows on the server, which may exceed the size of list.
     */
    private Integer total;
    private List<ActivityModel> list;
}
