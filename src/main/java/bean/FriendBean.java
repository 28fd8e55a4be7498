/*
 * Holder for a friend's id, image and name. Friendadapter loads img exactly as given, so it must
 * already be a full address.
 */
package bean;

//好友列表的一位好友（img为完整地址）
public class FriendBean {
    private String id;
    private String img;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
