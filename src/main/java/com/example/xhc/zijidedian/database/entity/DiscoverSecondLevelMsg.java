/*
 * Entity for a second-level message whose list fields cannot be stored as plain columns. The two
 * nested PropertyConverter classes turn those lists into Gson JSON text on write and back into
 * ArrayList instances on read. The entity therefore keeps its list types while the table holds
 * strings. A null list is stored as null and comes back as null, not as an empty list.
 */
package com.example.xhc.zijidedian.database.entity;

import com.example.xhc.zijidedian.network.bean.nearby.DiscoverMsgResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页某个栏目(pannelId)下的二级消息. type 1-4 决定列表里的样式;
 * 图片地址、跳转地址和选项这些列表存成一列 JSON 文本, 由下面的转换器在读写时转换.
 */
public class DiscoverSecondLevelMsg {

    /**
     * Null until the row is stored.
     */
    private Long id;
    private String pannelId;
    private int type;
    /**
     * time is held as a String, not as a number.
     */
    private String time;
    private String title;
    private String desc;
    private String content;
    /**
     * Each list is written to a single JSON array column by StringListConverter. For example, the
     * list a, b is stored as ["a","b"].
     */
    private List<String> imageUrls;
    private List<String> jumpUrls;
    /**
     * Declared as an ArrayList, because that is the type parameter OptionsConverter works with.
     */
    private ArrayList<DiscoverMsgResponse.Options> options;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getPannelId() { return pannelId; }
    public void setPannelId(String pannelId) { this.pannelId = pannelId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public List<String> getImageUrls() { return imageUrls; }
    public void setImageUrls(List<String> imageUrls) { this.imageUrls = imageUrls; }
    public List<String> getJumpUrls() { return jumpUrls; }
    public void setJumpUrls(List<String> jumpUrls) { this.jumpUrls = jumpUrls; }
    public ArrayList<DiscoverMsgResponse.Options> getOptions() { return options; }
    public void setOptions(ArrayList<DiscoverMsgResponse.Options> options) { this.options = options; }

    /** List<String> 与 JSON 文本列互转 */
    public static class StringListConverter implements PropertyConverter<List<String>, String> {
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken subclass carries the generic type past erasure, so Gson
            // builds an ArrayList of String. Each call creates a new Gson.
            return databaseValue == null ? null
                    : new Gson().<List<String>>fromJson(databaseValue, new TypeToken<ArrayList<String>>() {}.getType());
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            // The inverse of the read above: ["a","b"] comes back as an equal list.
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }

    /** 选项列表与 JSON 文本列互转 */
    public static class OptionsConverter implements PropertyConverter<ArrayList<DiscoverMsgResponse.Options>, String> {
        @Override
        public ArrayList<DiscoverMsgResponse.Options> convertToEntityProperty(String databaseValue) {
            // Same pattern for options. Gson fills DiscoverMsgResponse.Options by field name, so
            // renaming its fields changes how rows already stored read back.
            return databaseValue == null ? null : new Gson().<ArrayList<DiscoverMsgResponse.Options>>fromJson(databaseValue,
                    new TypeToken<ArrayList<DiscoverMsgResponse.Options>>() {}.getType());
        }

        @Override
        public String convertToDatabaseValue(ArrayList<DiscoverMsgResponse.Options> entityProperty) {
            // Writes options as a JSON array of objects. A null list stays null, so the column
            // stays NULL.
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }
}
