/*
 * Holder for a nearby place: location, image, name and city name, all as strings. location is one
 * combined string, so a reader has to split it into its coordinates.
 */
package bean;

//周边搜索的一个地点（location为"经度,纬度"）
public class PlaceBean {
    private String location;
    private String img;
    private String name;
    private String cityname;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
