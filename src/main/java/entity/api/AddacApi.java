package entity.api;

import entity.QQQQApi;

/**
 * QQQQApi already sends this request (AddacServer.add); these setters give its fields the names
 * PeopleActivity uses. The tag stays "QQQQApi".
 */
public class AddacApi extends QQQQApi {

    // The applicant.
    public void setUid(String uid) {
        setApply_user_id(uid);
    }

    // The logged-in user who decides.
    public void setOid(String oid) {
        setOperate_user_id(oid);
    }

    public void setMid(String mid) {
        setMission_id(mid);
    }
}
