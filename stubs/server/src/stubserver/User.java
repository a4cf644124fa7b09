package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * An account the replacement server holds. The public fields are the server's state: tests may
 * read them, and change them (under the server's lock, see ApiServer.user) to set up a case.
 * The app sees an account through ApiServer.userJson, shaped as its UserModel.
 */
public class User {
    public long id;
    public String mobile;
    public String password;
    /** Token of the current login; null when logged out. */
    public String usertoken;
    public String username;
    public String realname;
    public String email;
    public String company;
    public String introduce;
    public String idCardNo;
    public List<String> idCardImgList = new ArrayList<>();
    public String headerImageUrl;
    /** Audit status: -1 审核未通过, 0 未审核, 1 审核通过, 2 处理中. */
    public int status;
    /** Set once the app has shown the "audit passed" screen. */
    public boolean alreadyShowSh;
    /** 1 兽医, 2 专家. */
    public int role = 1;
    /** 1 普通用户, 2 VIP会员 (until endTime). */
    public int userLevelId = 1;
    /** VIP expiry, epoch ms; null when not VIP. */
    public Long endTime;
    public int point;
    public boolean otherTrain;
    public String fromOtherTrain;
    public String fromMyApp;
    public long publicTime;
}
