/*
 * Maps each constant to a string key, which the constructor stores in eventName and getEventName
 * returns. The inline comments mark which keys describe promotions, goods, positions or an ISO
 * 4217 currency code.
 */
package unnamed;

public enum HaEventKey {

    /**
     * Declaration order fixes ordinal() and the order of values(), so inserting a constant here
     * shifts the ordinal of every later one.
     */
    HA_ACHIEVEMENT_ID("$HA_ACHIEVEMENT_ID"),
    HA_ACLID("$HA_ACLID"),
    HA_AFFILIATION("$HA_AFFILIATION"),
    HA_CAMPAIGN("$HA_CAMPAIGN"), //优惠促销信息
    HA_CHARACTER("$HA_CHARACTER"), //游戏人物
    HA_CHECKOUT_OPTION("$HA_CHECKOUT_OPTION"),
    HA_CHECKOUT_STEP("$HA_CHECKOUT_STEP"),
    HA_CONTENT("$HA_CONTENT"),
    HA_CONTENT_TYPE("$HA_CONTENT_TYPE"),
    HA_COUPON("$HA_COUPON"), //码券
    HA_CP1("$HA_CP1"), //自定义描述
    HA_CREATIVE_NAME("$HA_CREATIVE_NAME"),//优惠文本
    HA_CREATIVE_SLOT("$HA_CREATIVE_SLOT"), //优惠位置
    HA_CURRENCY("$HA_CURRENCY"), // 货币ISO_4217代码

    HA_DESTINATION("$HA_DESTINATION"),
    HA_END_DATE("$HA_END_DATE"),

    HA_FLIGHT_NUMBER("$HA_FLIGHT_NUMBER"),
    HA_GROUP_ID("$HA_GROUP_ID"),
    HA_INDEX("$HA_INDEX"), //位置索引
    HA_ITEM_BRAND("$HA_ITEM_BRAND"), //商品品牌
    HA_ITEM_CATEGORY("$HA_ITEM_CATEGORY"), //商品分类
    HA_ITEM_ID("$HA_ITEM_ID"), //商品ID
    HA_ITEM_LIST("$HA_ITEM_LIST"), //商品列表
    HA_ITEM_NAME("$HA_ITEM_NAME"), //商品名称

    HA_ITEM_VARIANT("$HA_ITEM_VARIANT"), //商品种类
    HA_LEVEL("$HA_LEVEL"),
    HA_ITEM_LOCATION_ID("$HA_ITEM_LOCATION_ID"), //位置ID
    HA_LEVEL_NAME("$HA_LEVEL_NAME"),
    HA_LOCATION("$HA_LOCATION"),
    HA_MEDIUM("$HA_MEDIUM"),
    HA_METHOD("$HA_METHOD"),

    HA_NUMBER_OF_NIGHTS("$HA_NUMBER_OF_NIGHTS"),
    HA_NUMBER_OF_PASSENGERS("$HA_NUMBER_OF_PASSENGERS"),
    HA_NUMBER_OF_ROOMS("$HA_NUMBER_OF_ROOMS"),
    HA_ORIGIN("$HA_ORIGIN"),

    HA_PRICE("$HA_PRICE"),

    HA_QUANTITY("$HA_QUANTITY"),
    HA_SCORE("$HA_SCORE"),
    HA_SEARCH_TERM("$HA_SEARCH_TERM"),
    HA_SHIPPING("$HA_SHIPPING"),

    HA_SOURCE("$HA_SOURCE"),
    HA_START_DATE("$HA_START_DATE"),
    HA_SUCCESS("$HA_SUCCESS"),

    HA_TAX("$HA_TAX"),
    HA_TERM("$HA_TERM"),
    HA_TRANSACTION_ID("$HA_TRANSACTION_ID"),
    HA_TRAVEL_CLASS("$HA_TRAVEL_CLASS"),

    HA_VALUE("$HA_VALUE"),
    HA_VIRTUAL_CURRENCY_NAME("$HA_VIRTUAL_CURRENCY_NAME"),

    HA_RATING_VALUE("$HA_RATING_VALUE "),
    HA_MAX_RATING_VALUE("$HA_MAX_RATING_VALUE");


    /**
     * The field is public and not final. Because each constant is one shared instance, assigning
     * it anywhere changes the key that constant reports everywhere.
     */
    public String eventName;

    /**
     * Enum constructors are implicitly private and run once per constant when the enum class is
     * initialised.
     */
    HaEventKey(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

}
