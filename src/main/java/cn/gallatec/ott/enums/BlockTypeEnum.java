/*
 * Names the kinds of content blocks: paid knowledge, the preschool, primary and middle school
 * sections, and home-page, recommendation, new-course and play-ranking blocks for preschool and
 * primary.
 */
package cn.gallatec.ott.enums;

/**
 * @description: 区块类型
 */
public enum BlockTypeEnum {
    PAY("知识付费"),
    PRESCHOOL("学前"),
    PRIMARY("小学"),
    MIDDLE("中学"),
    
    INDEX("首页"),
    INDEX_RECOMMEND("首页推荐"),
    
    PRESCHOOL_INDEX("学前首页"),
    PRESCHOOL_INDEX_RECOMMEND("学前首页推荐"),
    
    PRIMARY_INDEX("小学首页"),
    PRIMARY_INDEX_RECOMMEND("小学首页推荐"),
    PRESCHOOL_NEW_COURSE_INDEX("学前新上架课程"),
    PRESCHOOL_TOP_PLAY_INDEX_RECOMMEND("学前播放排行版"),
    
    PRIMARY_NEW_COURSE_INDEX("小学新上架课程"),
    PRIMARY_TOP_PLAY_INDEX_RECOMMEND("小学播放排行版");
    
    
    String name;
    
    BlockTypeEnum(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    
    /**
     * Returns the Chinese display name rather than the constant name, so string concatenation
     * shows the label.
     */
    @Override
    public String toString() {
        return name;
    }

}
