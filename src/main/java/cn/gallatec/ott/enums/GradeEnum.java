/*
 * Lists kindergarten classes and primary grades one to six, each with a Chinese display name, and
 * resolves a grade from text with a fallback.
 */
package cn.gallatec.ott.enums;

/**
 * @description: 年级相关枚举
 */
public enum GradeEnum {
    SUBLOT("小班"),
    MIDDLE("中班"),
    SENIOR("大班"),
    
    PRIMARY_FIRST_GRADE("小学一年级"),
    PRIMARY_SECOND_GRADE("小学二年级"),
    PRIMARY_THREE_GRADE("小学三年级"),
    PRIMARY_SENIOR_GRADE("小学四年级"),
    PRIMARY_FIVE_GRADE("小学五年级"),
    PRIMARY_SIX_GRADE("小学六年级"),
    ;
    
    String name;
    
    GradeEnum(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    
    @Override
    public String toString() {
        return name;
    }
    
    /**
     * Matches the constant name, not the display name, so "MIDDLE" finds MIDDLE but "中班" does not.
     * Null or no match gives PRIMARY_FIRST_GRADE, so the result is never null.
     */
    public static GradeEnum getByNameWithDefault(String name){
        if(name == null){
            return PRIMARY_FIRST_GRADE;
        }
         for(GradeEnum gradeEnum : GradeEnum.values()){
            if(gradeEnum.name().equals(name)){
                return gradeEnum;
            }
        }
         return PRIMARY_FIRST_GRADE;
    }

}
