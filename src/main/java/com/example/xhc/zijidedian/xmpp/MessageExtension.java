/*
 * Smack extension element carrying chat message metadata. toXML writes the nickname and head image
 * only when they are non-null, and always writes time, type and duration; parseXml reads the same
 * child elements back into the fields. Each field is wrapped in Value, so a getter returns a
 * holder even when the value inside is null.
 */
package com.example.xhc.zijidedian.xmpp;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

/**
 * 聊天消息的扩展信息: 发送者昵称、头像、发送时间、消息类型(2 语音, 3 名片)和语音时长(秒).
 * 发送时作为消息的扩展元素写出; 收到时从扩展元素的 XML 读回(parseXml). 各 getter 从不返回 null.
 */
public class MessageExtension implements ExtensionElement {

    public static final String ELEMENT = "extension";
    public static final String NAMESPACE = "com:example:xhc:zijidedian:extension";

    /** 一个扩展字段的值 */
    public static class Value<T> {
        private final T value;

        Value(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    /**
     * Defaults for the no-argument constructor before parseXml fills them: null texts, zero time,
     * type 0, duration 0.
     */
    private Value<String> nickName = new Value<>(null);
    private Value<String> headImage = new Value<>(null);
    private Value<Long> time = new Value<>(0L);
    private Value<Integer> messageType = new Value<>(0);
    private Value<Float> duration = new Value<>(0f);

    public MessageExtension() {
    }

    public MessageExtension(String nickName, String headImage, long time, int messageType, float duration) {
        this.nickName = new Value<>(nickName);
        this.headImage = new Value<>(headImage);
        this.time = new Value<>(time);
        this.messageType = new Value<>(messageType);
        this.duration = new Value<>(duration);
    }

    public Value<String> getNickName() {
        return nickName;
    }

    public Value<String> getHeadImage() {
        return headImage;
    }

    public Value<Long> getTime() {
        return time;
    }

    public Value<Integer> getMessageType() {
        return messageType;
    }

    public Value<Float> getDuration() {
        return duration;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        // optElement leaves the child out when the value is null, so a missing nickname writes no
        // nickName element at all.
        xml.optElement("nickName", nickName.getValue());
        xml.optElement("headImage", headImage.getValue());
        // Numbers go through String.valueOf, matching the parsing in parseXml; e.g. duration 3.5f
        // is written as 3.5.
        xml.element("time", String.valueOf(time.getValue()));
        xml.element("messageType", String.valueOf(messageType.getValue()));
        xml.element("duration", String.valueOf(duration.getValue()));
        xml.closeElement(this);
        return xml;
    }

    /**
     * 从一个扩展元素的 XML 读出各字段. 别的扩展元素(不是本元素名和命名空间)的 XML 不改动任何字段.
     */
    public void parseXml(String xml) {
        try {
            XmlPullParser parser = PacketParserUtils.getParserFor(xml);
            // The check relies on the parser sitting on the root start tag, so its name and
            // namespace identify the element.
            if (!ELEMENT.equals(parser.getName()) || !NAMESPACE.equals(parser.getNamespace())) {
                return;
            }
            // The loop ends at the end tag at this same depth, so nested children never end it
            // early.
            int depth = parser.getDepth();
            int event = parser.next();
            while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // nextText also consumes the child's end tag, so the next() below moves to the
                    // following sibling.
                    String text = parser.nextText();
                    if ("nickName".equals(name)) {
                        nickName = new Value<>(text);
                    } else if ("headImage".equals(name)) {
                        headImage = new Value<>(text);
                    } else if ("time".equals(name)) {
                        // Non-numeric text throws and is caught below; fields parsed before it
                        // keep their new values and the rest keep their old ones.
                        time = new Value<>(Long.parseLong(text));
                    } else if ("messageType".equals(name)) {
                        messageType = new Value<>(Integer.parseInt(text));
                    } else if ("duration".equals(name)) {
                        duration = new Value<>(Float.parseFloat(text));
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
