/*
 * Holder for one map point: a name, latitude and longitude as strings, a red-packet flag string
 * and a list of image paths. The reader must parse the coordinates. imgList is stored by reference
 * and stays null until it is set.
 */
package bean;

import java.util.List;

//地图上的一个点（经纬度为字符串）
public class MapBean {
    private String name;
    private String latitude;
    private String longitude;
    private String is_redPackets;
    private List<String> imgList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getIs_redPackets() {
        return is_redPackets;
    }

    public void setIs_redPackets(String is_redPackets) {
        this.is_redPackets = is_redPackets;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
