package com.zennorio.csavs.model;

import java.util.Date;
import java.util.List;

import org.tormevex.framework.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The account tests expect status 2 while in review, 1 once passed and -1 once refused. Lombok
 * names the boolean accessors isAlreadyShowSh(), isOtherTrain(), setAlreadyShowSh() and
 * setOtherTrain().
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class UserModel extends BaseModel {
    private Long id;
    /**
     * Session token sent with every request that needs a login.
     */
    private String usertoken;
    private String username;
    private String realname;
    private String mobile;
    private String email;
    private String company;
    private String introduce;
    private String idCardNo;
    /**
     * URLs of the two uploaded ID card photos.
     */
    private List<String> idCardImgList;
    private String headerImageUrl;
    /**
     * Real-name audit status, see UserInfomationAuditionStatusEnumeration.
     */
    private Integer status;
    /**
     * Whether the one-time "audit passed" screen has been shown.
     */
    private boolean isAlreadyShowSh;
    /**
     * See UserRoleEnumeration.
     */
    private Integer role;
    /**
     * Membership level; 2 is VIP.
     */
    private Integer userLevelId;
    private String userLevelName;
    /**
     * End of the VIP membership.
     */
    private Date endTime;
    /**
     * Boxed points total; null until set, so unboxing it then throws.
     */
    private Integer point;
    private boolean isOtherTrain;
    private String fromOtherTrain;
    /**
     * Choices offered for fromOtherTrain.
     */
    private List<String> fromOtherTrainList;
    private String fromMyApp;
    /**
     * Choices offered for fromMyApp.
     */
    private List<String> fromMyAppList;
    /**
     * Same element type as the certificate list replies.
     */
    private List<AssistantQualificationCertificateModel> licensedList;
    private String region;
    private Date publicTime;
    private Integer viewCount;
    private String bodyUrl;
}
