/*
 * Immutable holder for one image path, set once in the constructor.
 */
package me.stefan.pickturelib.domain;

/**
 * 一张图片 (本地文件路径).
 */
public class Pic {
    private final String path;

    public Pic(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
