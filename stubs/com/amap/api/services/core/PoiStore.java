// Stand-in for AMap's POI server (its data): the POIs of a tab-separated data file, read by path
// relative to the working directory from the system property amap.pois (default below). Columns:
// title, type code, type description, lat, lng, city code, city, adcode, district, photo urls
// (comma-separated, may be empty). Lines starting with '#' are comments.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.poisearch.Photo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PoiStore {
    public static final String DEFAULT_FILE = "stubs/com/amap/api/services/pois.txt";

    private PoiStore() {
    }

    /**
     * POIs whose title contains keyword (empty: any), whose type matches one of the '|'-separated
     * types (a type code, a code with trailing "00" pairs as a prefix like "050000", or a category
     * name like "餐饮服务"; empty: any), in city (a city code, city name or adcode; null or empty:
     * any) and, when center is given, within radius metres (nearest first).
     */
    public static List<PoiItem> find(String keyword, String types, String city, LatLonPoint center, int radius) {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem p : read()) {
            if ((keyword == null || p.getTitle().contains(keyword)) && typeMatches(p, types)
                    && (city == null || city.isEmpty() || city.equals(p.cityCode) || city.equals(p.cityName) || city.equals(p.adCode))
                    && (center == null || distance(center, p) <= radius)) {
                found.add(p);
            }
        }
        if (center != null) {
            final LatLonPoint c = center;
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Float.compare(distance(c, a), distance(c, b));
                }
            });
        }
        return found;
    }

    // The cities of the given POIs, each once.
    public static List<SuggestionCity> cities(List<PoiItem> pois) {
        Map<String, SuggestionCity> cities = new LinkedHashMap<>();
        for (PoiItem p : pois) {
            if (!cities.containsKey(p.cityCode)) {
                cities.put(p.cityCode, new SuggestionCity(p.cityName, p.cityCode, p.adCode.substring(0, 4) + "00"));
            }
        }
        return new ArrayList<>(cities.values());
    }

    private static boolean typeMatches(PoiItem p, String types) {
        if (types == null || types.isEmpty()) {
            return true;
        }
        for (String t : types.split("\\|")) {
            String prefix = t;
            while (prefix.matches("\\d+") && prefix.endsWith("00")) {
                prefix = prefix.substring(0, prefix.length() - 2);
            }
            if (!t.isEmpty() && (p.getTypeCode().startsWith(prefix) || p.getTypeDes().contains(t))) {
                return true;
            }
        }
        return false;
    }

    private static float distance(LatLonPoint c, PoiItem p) {
        return AMapUtils.calculateLineDistance(new LatLng(c.getLatitude(), c.getLongitude()),
                new LatLng(p.getLatLonPoint().getLatitude(), p.getLatLonPoint().getLongitude()));
    }

    private static List<PoiItem> read() {
        String path = System.getProperty("amap.pois", DEFAULT_FILE);
        List<PoiItem> pois = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t", -1);
                List<Photo> photos = new ArrayList<>();
                for (String url : f[9].split(",")) {
                    if (!url.trim().isEmpty()) {
                        photos.add(new Photo(f[0], url.trim()));
                    }
                }
                pois.add(new PoiItem(f[0], f[1], f[2], new LatLonPoint(Double.parseDouble(f[3]), Double.parseDouble(f[4])),
                        f[5], f[6], f[7], f[8], photos));
            }
        } catch (IOException e) {
            throw new IllegalStateException("POI data file " + path + " (system property amap.pois) cannot be read", e);
        }
        return pois;
    }
}
