/*
 * Pairs a quality name with a video URL; both are set once, and only the URL has a getter.
 */
package util.avod.model;

/**
 * 一种清晰度的视频: 名字 (如 "普通") 和地址.
 */
public class SwitchVideoModel {
    private String name;
    private String url;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
