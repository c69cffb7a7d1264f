/*
 * Plain bean mirroring one pushed message's JSON. Every scalar is kept as a string, and nested
 * objects hold the style, the click action and the dialog buttons. Which fields matter depends on
 * the type: speed, count, position and direction describe a marquee, while title, buttons and the
 * popup flags describe dialogs. Flags hold text such as "1" rather than booleans, so readers
 * compare strings. Any field absent from the JSON stays null.
 */
package com.lorlenix.wygamesdk.subscribe.MqttMessage;

import java.util.List;

/**
 * 推送消息内容，字段名即 JSON 键名
 */
public class MqttMessageBody {

    private String type;    //消息类型 red_dot/marquee/alert/popup/ucenter/offline/system
    private String action;    //动作
    /**
     * These marquee fields stay as text; BarrageView.initParam accepts the same kind of string
     * parameters and substitutes defaults for empty or non-numeric ones.
     */
    private String speed;    //跑马灯速度
    private String count;    //跑马灯次数
    private String position;    //跑马灯位置
    private String direction;    //跑马灯方向
    /**
     * Null unless set, so code reading nested text or background styles must check this first.
     */
    private MqttMessageStyle style;    //样式
    private MqttMessageClick click;    //点击行为
    private String message;    //消息内容
    /**
     * Null rather than an empty list when no buttons were given.
     */
    private List<MqttMessageButtons> buttons;    //对话框按钮
    private String title;    //标题
    private String is_alpha;    //弹窗是否半透明 "1"
    private String close_button;    //弹窗是否显示关闭按钮 "1"
    /**
     * Kept encoded as received; nothing in this bean decodes it.
     */
    private String url;    //链接(已编码)
    private String shade_close;    //点击弹窗外是否关闭 "0"/"1"
    private String retry;    //下线后重连秒数，"0" 不重连
    private String icon_url;    //系统通知图标(已编码)

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getSpeed() {
        return speed;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDirection() {
        return direction;
    }

    public void setStyle(MqttMessageStyle style) {
        this.style = style;
    }

    public MqttMessageStyle getStyle() {
        return style;
    }

    public void setClick(MqttMessageClick click) {
        this.click = click;
    }

    public MqttMessageClick getClick() {
        return click;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setButtons(List<MqttMessageButtons> buttons) {
        this.buttons = buttons;
    }

    public List<MqttMessageButtons> getButtons() {
        return buttons;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIs_alpha(String is_alpha) {
        this.is_alpha = is_alpha;
    }

    public String getIs_alpha() {
        return is_alpha;
    }

    public void setClose_button(String close_button) {
        this.close_button = close_button;
    }

    public String getClose_button() {
        return close_button;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setShade_close(String shade_close) {
        this.shade_close = shade_close;
    }

    public String getShade_close() {
        return shade_close;
    }

    public void setRetry(String retry) {
        this.retry = retry;
    }

    public String getRetry() {
        return retry;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
