/*
 * Part of the stand-in for the app's server (see AppServer): the in-memory records it keeps
 * (users, goods, shows, comments, messages, home panels, files) and small helpers.
 */
package appserver;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Store {

    static class User {
        String id, tel, password, openid, username, image, sex = "1", constellation = "", autograph = "";
        String tigaseUserName = "", token, wxNickname;
        long birthTime, locationTime, nearbyReadTime;
        int role;
        double lng = Double.NaN, lat = Double.NaN;
        String walletAccount = "", walletName = "";
        double balance;
        final LinkedHashSet<String> following = new LinkedHashSet<>();
        final LinkedHashSet<String> blacklist = new LinkedHashSet<>();
        final Map<Integer, Long> panelReadTime = new HashMap<>();
    }

    static class Goods {
        String id, userId, name, desc, firstClassifyName, secondClassifyName, masterUrl, cityName, distinctName;
        List<String> images = new ArrayList<>();
        double price, activityPrice, postFee, lng, lat;
        int isNew;
        long time;
    }

    static class Show {
        String id, userId, content;
        List<String> images = new ArrayList<>();
        double lng, lat;
        long time;
        final List<String> likes = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        String id, showId, userId, content, replyUserId;
        long time;
    }

    /** 动态消息: 别人对自己的动态点赞或评论 (type 1 点赞, 2 评论). */
    static class Message {
        String id, toUserId, fromUserId, showId, content;
        int type;
        long time;
        boolean read;
    }

    /** 首页面板 (HomePageInfo) 及其二级消息. */
    static class Panel {
        int id, parentId, state = 1, isTop, clickType, clicks;
        String image, name, url, city = "深圳", message, sourceUrlId = "", homeUrl = "";
        long pushTime;
        final List<Panel> childs = new ArrayList<>();
        final List<Map<String, Object>> msgs = new ArrayList<>();
    }

    static class FileEntry {
        final byte[] bytes;
        final String contentType;

        FileEntry(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, Show> shows = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Panel> panels = new ArrayList<>();
    final Map<String, FileEntry> files = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> wxTokens = new HashMap<>();   // access_token -> openid
    final List<String> reports = new ArrayList<>();
    final List<String> dataPoints = new ArrayList<>();
    String latestVersion = "1.0", upgradeContent = "";
    private int nextId = 10001;

    String newId() {
        return String.valueOf(nextId++);
    }

    User userByTel(String tel) {
        for (User u : users.values()) {
            if (tel != null && tel.equals(u.tel)) return u;
        }
        return null;
    }

    User userByOpenid(String openid) {
        for (User u : users.values()) {
            if (openid != null && openid.equals(u.openid)) return u;
        }
        return null;
    }

    Panel panel(int id) {
        for (Panel p : panels) {
            if (p.id == id) return p;
            for (Panel c : p.childs) {
                if (c.id == id) return c;
            }
        }
        return null;
    }

    // 发布商品用的两级分类: 一级 id, 一级名称, 二级标签
    static final String[][] CLASSIFY = {
            {"1", "数码", "手机", "电脑", "相机", "耳机"},
            {"2", "服饰", "女装", "男装", "鞋包", "配饰"},
            {"3", "家居", "家具", "家电", "厨具", "摆件"},
            {"4", "图书", "小说", "教材", "漫画", "杂志"},
            {"5", "美妆", "护肤", "彩妆", "香水", "个护"},
            {"6", "其他", "运动", "母婴", "宠物", "票券"},
    };

    static String classifyIdOf(String firstName) {
        for (String[] c : CLASSIFY) {
            if (c[1].equals(firstName)) return c[0];
        }
        return "6";
    }

    /** 二级标签的编号: 一级 id * 100 + 序号. */
    static int labelId(String label) {
        for (String[] c : CLASSIFY) {
            for (int i = 2; i < c.length; i++) {
                if (c[i].equals(label)) return Integer.parseInt(c[0]) * 100 + i - 1;
            }
        }
        return 0;
    }

    /** 两点间的球面距离 (米). */
    static double distance(double lng1, double lat1, double lng2, double lat2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static int age(long birthTime) {
        if (birthTime <= 0) return 0;
        return (int) ((System.currentTimeMillis() - birthTime) / (365.25 * 24 * 3600 * 1000L));
    }

    static String intervalTime(long time) {
        long s = (System.currentTimeMillis() - time) / 1000;
        if (s < 60) return "刚刚";
        if (s < 3600) return s / 60 + "分钟前";
        if (s < 86400) return s / 3600 + "小时前";
        return s / 86400 + "天前";
    }

    /** A solid-colour PNG (placeholder picture). */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            DeflaterOutputStream d = new DeflaterOutputStream(z);
            d.write(raw.toByteArray());
            d.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** An APK-like file: a zip holding a manifest note with the version. */
    static byte[] apk(String version) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest versionName=\"" + version + "\"/>").getBytes("UTF-8"));
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
