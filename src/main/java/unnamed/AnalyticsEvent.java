/*
 * Lists the predefined analytics events, each carrying the string that names it when it is logged.
 * Every constant's string is its own identifier with a leading '$', so HA_LOGIN carries
 * "$HA_LOGIN". Callers pick a constant and read getEventName() to get that string.
 */
package unnamed;

/**
 * 事件
 */
public enum AnalyticsEvent {

    /**
     * 添加支付信息事件，这个事件是在用户提交其支付类型的信息时发生的。
     */
    HA_ADD_PAYMENT_INFO("$HA_ADD_PAYMENT_INFO"),

    /**
     * 添加购物项到购物车事件，当用户将商品添加到购物车时发生。
     */
    HA_ADD_TO_CART("$HA_ADD_TO_CART"),

    /**
     * 添加到心愿单事件，当用户向心愿单或愿望列表中添加商品时发生。
     */
    HA_ADD_TO_WISHLIST("$HA_ADD_TO_WISHLIST"),

    /**
     * 应用开启事件，当应用程序被打开时发生。
     */
    HA_APP_OPEN("$HA_APP_OPEN"),

    /**
     * 开始付款事件，表明用户开始了结账进程。
     */
    HA_BEGIN_CHECKOUT("$HA_BEGIN_CHECKOUT"),

    /**
     * 参与活动
     */
    HA_CAMPAIGN_DETAILS("$HA_CAMPAIGN_DETAILS"),

    /**
     * Carries "$HA_CHECKOUT_PROGRESS"; like the other entries without a description, it follows
     * the same identifier-plus-'$' naming.
     */
    HA_CHECKOUT_PROGRESS("$HA_CHECKOUT_PROGRESS"),

    /**
     * 获得虚拟货币
     */
    HA_EARN_VIRTUAL_CURRENCY("$HA_EARN_VIRTUAL_CURRENCY"),

    /**
     * 电商购买
     */
    HA_ECOMMERCE_PURCHASE("$HA_ECOMMERCE_PURCHASE"),

    /**
     * 产生推荐
     */
    HA_GENERATE_LEAD("$HA_GENERATE_LEAD"),

    /**
     * 加入群组，用户成功加入群组功能时发生。
     */
    HA_JOIN_GROUP("$HA_JOIN_GROUP"),

    /**
     * Carries "$HA_LEVEL_END", the counterpart name to HA_LEVEL_START below.
     */
    HA_LEVEL_END("$HA_LEVEL_END"),

    /**
     * 关卡开始事件，用户开始游戏关卡时触发
     */
    HA_LEVEL_START("$HA_LEVEL_START"),


    /**
     * 升级事件，用户在游戏中升级时发生。
     */
    HA_LEVEL_UP("$HA_LEVEL_UP"),

    /**
     * 登录事件，用户登录时发送。
     */
    HA_LOGIN("$HA_LOGIN"),

    /**
     * 提交分数事件，当用户提交分数时发生。
     */
    HA_POST_SCORE("$HA_POST_SCORE"),

    /**
     * 推出限时优惠
     */
    HA_PRESENT_OFFER("$HA_PRESENT_OFFER"),

    /**
     * 退款
     */
    HA_PURCHASE_REFUND("$HA_PURCHASE_REFUND"),

    /**
     * 从购物车中删除
     */
    HA_REMOVE_FROM_CART("$HA_REMOVE_FROM_CART"),

    /**
     * 搜索
     */
    HA_SEARCH("$HA_SEARCH"),

    /**
     * 选择需要浏览的具体内容，可以是图像、视频或任何其他活动标识。
     */
    HA_SELECT_CONTENT("$HA_SELECT_CONTENT"),

    /**
     * 设置或更改支付给用户的选项时，会触发此事件。
     */
    HA_SET_CHECKOUT_OPTION("$HA_SET_CHECKOUT_OPTION"),

    /**
     * 分享事件。
     */
    HA_SHARE("$HA_SHARE"),

    /**
     * 注册事件，表明用户在登录或注册流程中登入。
     */
    HA_SIGN_UP("$HA_SIGN_UP"),

    /**
     * 消耗虚拟货币，事件应该在游戏是当有虚拟货币(积分)被花费时触发。
     */
    HA_SPEND_VIRTUAL_CURRENCY("$HA_SPEND_VIRTUAL_CURRENCY"),

    /**
     * 开始使用事件，表明用户已经开始了应用的使用流程。
     */
    HA_TUTORIAL_BEGIN("$HA_TUTORIAL_BEGIN"),

    /**
     * 完成使用事件，表明用户完成了应用的使用流程。
     */
    HA_TUTORIAL_COMPLETE("$HA_TUTORIAL_COMPLETE"),

    /**
     * 解锁完成事件，这个事件在用户完成某项任务，并解锁任务成就奖励时发生。
     */
    HA_UNLOCK_ACHIEVEMENT("$HA_UNLOCK_ACHIEVEMENT"),

    /**
     * 浏览项目事件，这个事件表明一些购物项被显示给了用户。
     */
    HA_VIEW_ITEM("$HA_VIEW_ITEM"),

    /**
     * 浏览项目列表事件，这个事件表明一些购物项被显示给了用户。
     */
    HA_VIEW_ITEM_LIST("$HA_VIEW_ITEM_LIST"),

    /**
     * 查看搜索结果事件，当用户到达应用可能展示一系列搜索结果页面时，会出现这个事件。
     */
    HA_VIEW_SEARCH_RESULTS("$HA_VIEW_SEARCH_RESULTS"),

    /**
     * Carries "$HA_RATE"; no further meaning is attached to it here.
     */
    HA_RATE("$HA_RATE"),

    /**
     * Last constant: the semicolon closes the constant list, so a new event added after it needs
     * this semicolon turned into a comma.
     */
    HA_INVITE("$HA_INVITE");


    /**
     * Holds the literal from the constant's declaration; it can be read directly or through
     * getEventName, and both give the same value.
     */
    public String eventName;

    /**
     * Runs once per constant when the enum class is initialised, storing the string written in
     * that constant's declaration.
     */
    AnalyticsEvent(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Returns the '$'-prefixed string, for example "$HA_SHARE" for HA_SHARE.
     */
    public String getEventName() {
        return eventName;
    }

}
